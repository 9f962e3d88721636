/*
 * A handler callback that reports every message as handled by returning true, without acting on
 * it.
 */
package com.tutk.kalay;

import android.os.Handler;
import android.os.Message;

class SplashHandlerCallback implements Handler.Callback {
	final SplashScreenActivity activity;

    SplashHandlerCallback(SplashScreenActivity activity) {
		this.activity = activity;
	}

    @Override
	public boolean handleMessage(Message msg) {
		return true;
	}
}// SplashHandlerCallback.
