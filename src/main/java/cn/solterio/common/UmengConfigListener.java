/*
 * Umeng online-configuration callback holding the application reference; onDataReceived has an
 * empty body, so configuration updates change nothing.
 */
package cn.solterio.common;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

/**
 * 友盟在线参数回调，收到的数据不做处理
 */
class UmengConfigListener implements UmengOnlineConfigureListener {

  final MyApplication application;

  UmengConfigListener(MyApplication application) {
    this.application = application;
  }

  @Override
  public void onDataReceived(JSONObject data) {
  }
}
