/*
 * Timer task that feeds ActivityHandler after a submit.
 */
package com.zenreria.weixintong.ui.prepaid;

import java.util.TimerTask;

/**
 * 提交后的倒计时：每秒把剩余秒数发给界面（what = 1），到 0 时结束定时器
 */
final class CountdownTask extends TimerTask {

	private PrepaidActivity activity;
	private int seconds = 60;

	CountdownTask(PrepaidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Pre-decrement: starting from 60, the runs send 59 down to 1, and the sixtieth run calls
		// cancelTimer instead of sending 0.
		if (--seconds <= 0) {
			activity.cancelTimer();
		} else {
			activity.handler.obtainMessage(1, seconds, 0).sendToTarget();
		}
	}
}
