/*
 * Answers RongIM user lookups from RongHelper.userInfoCache and starts a server request through
 * the given handler on a miss.
 */
package cn.solterio.common;

import android.os.Handler;

import cn.solterio.util.HttpRequestThread;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

final class UserInfoProvider implements RongIM.GetUserInfoProvider {
  
  final Handler handler;

  UserInfoProvider(Handler handler) {
    this.handler = handler;
  }

  @Override
  public RongIMClient.UserInfo getUserInfo(String id) {
    // 缓存中没有时向服务器请求，结果由handler写入缓存，本次返回null
    if (RongHelper.userInfoCache.containsKey(id)) {
      return RongHelper.userInfoCache.get(id);
    } else {
      // Every miss starts a new request, even when one for the same id is still pending; the id is
      // appended to the request path.
      new HttpRequestThread(this.handler, "http://cargo-app.example/mvc/viewUserJson_" + id, 1).start();
    }
    return null;
  }
}
