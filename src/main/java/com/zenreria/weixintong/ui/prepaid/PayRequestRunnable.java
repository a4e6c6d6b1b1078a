/*
 * Background job that sends the prepared ResponseData to paySuiteAction through a Skey request.
 */
package com.zenreria.weixintong.ui.prepaid;

import com.zenreria.weixintong.config.ApiEndpoints;
import com.zenreria.weixintong.dialogs.Logger;
import com.zenreria.weixintong.net.RequestFactory;
import com.zenreria.weixintong.net.ResponseData;

/**
 * 提交支付宝订单，把服务器的答复交给界面的 handler（what = 1）
 */
final class PayRequestRunnable implements Runnable {

	private PrepaidTypeActivity activity;
	private ResponseData responseData;

	PayRequestRunnable(PrepaidTypeActivity activity, ResponseData responseData) {
		this.activity = activity;
		this.responseData = responseData;
	}

	@Override
	public void run() {
		ResponseData rd = null;
		try {
			rd = RequestFactory.newSkeyRequest(activity).sendRequest(responseData,
					ApiEndpoints.paySuiteAction);
		} catch (Exception e) {
			Logger.error(getClass(), e);
		}
		// Sent even after an exception, with a null obj, so the handler always gets a what = 1
		// message to close the loading dialog and report the outcome.
		activity.handler.obtainMessage(1, rd).sendToTarget();
	}
}
