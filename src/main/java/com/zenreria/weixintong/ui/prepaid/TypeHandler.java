/*
 * Main-thread handler for PrepaidTypeActivity. Any message closes a loading dialog that is
 * showing. Only what = 1, which PayRequestRunnable sends, goes on to show the payment result.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.os.Handler;
import android.os.Message;

import com.zenreria.weixintong.config.ApiEndpoints;
import com.zenreria.weixintong.dialogs.ActivityUtil;
import com.zenreria.weixintong.dialogs.AppUtil;
import com.zenreria.weixintong.net.NetworkRequest;
import com.zenreria.weixintong.net.ResponseData;

import org.json.JSONObject;

/**
 * what = 1：显示支付结果；what = 2：界面销毁时关闭加载对话框
 */
final class TypeHandler extends Handler {

	private PrepaidTypeActivity activity;

	TypeHandler(PrepaidTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what != 1) {
			return;
		}
		PrepaidTypeActivity.clearLoadingDialog(activity);
		ResponseData rd = (ResponseData) msg.obj;
		JSONObject json = rd != null ? rd.getJson() : null;
		// On success the server's msg is shown and OK finishes the screen. Any other JSON goes
		// through getErrorMessage. With no JSON, the HTTP status is described, or the generic
		// failure text is shown when the reply was null.
		if (json != null && "0".equals(json.optString("ret"))) {
			ActivityUtil.showMessageAndFinish(activity, json.optString("msg"));
		} else if (json != null) {
			ActivityUtil.showMessage(activity, AppUtil.getErrorMessage(json, json.optInt("ret")));
		} else {
			ActivityUtil.showMessage(activity, rd != null ? NetworkRequest.describeError(rd.getStatusCode())
					: ApiEndpoints.requestFailedMessage);
		}
	}
}
