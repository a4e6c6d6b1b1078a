/*
 * Shows a message dialog when run; callers post it to the UI thread because dialogs must be built
 * there.
 */
package com.zenreria.weixintong.dialogs;

import android.app.Activity;

final class MessageRunnable implements Runnable {

	private Activity activity;
	private String message;

	MessageRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		ActivityUtil.showMessage(activity, message);
	}
}
