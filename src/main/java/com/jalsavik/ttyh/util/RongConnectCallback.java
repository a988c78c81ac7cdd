/*
 * Receives the outcome of RongIM.connect started by LoginManager.connectRongIm, and prints the
 * error code or the success result to standard output without a newline.
 */
package com.jalsavik.ttyh.util;

import io.rong.imlib.RongIMClient;

class RongConnectCallback implements RongIMClient.ConnectCallback {
	final LoginManager loginManager;
	RongConnectCallback(LoginManager loginManager) {
		this.loginManager=loginManager;
	}

	@Override
	public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
		System.out.print(errorCode);
	}

	@Override
	public void onSuccess(String result) {
		System.out.print(result);
	}

}
