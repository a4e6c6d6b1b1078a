/*
 * Main-thread handler for PrepaidActivity's submit button, fed by CountdownTask during the wait
 * after a submit.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.os.Handler;
import android.os.Message;

import com.zenreria.weixintong.R;

/**
 * what = 1：提交按钮不可用并显示剩余秒数；what = 2：恢复提交按钮
 */
final class ActivityHandler extends Handler {

	private PrepaidActivity activity;

	ActivityHandler(PrepaidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.submitButton.setEnabled(false);
			// arg1 carries the seconds left, for example 59 on the first tick.
			activity.submitButton.setText(msg.arg1 + "秒后可再次提交");
		} else if (msg.what == 2) {
			activity.submitButton.setEnabled(true);
			activity.submitButton.setText(R.string.btn_recharge);
		}
	}
}
