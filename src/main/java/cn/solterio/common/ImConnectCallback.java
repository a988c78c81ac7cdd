/*
 * Connection callback for the IM client; success and error alike only print the token passed in,
 * with no other action or retry.
 */
package cn.solterio.common;

import io.rong.imlib.RongIMClient;

class ImConnectCallback implements RongIMClient.ConnectCallback {

  final MyApplication application;
  final String token;

  ImConnectCallback(MyApplication application, String token) {
    this.application = application;
    this.token = token;
  }

  @Override
  public void onSuccess(String string) {
    System.out.print(this.token);
  }

  @Override
  public void onError(ErrorCode errorCode) {
    System.out.print(this.token);
  }
}
