/*
 * AsyncTask for submitting a card. It shows a loading dialog on the UI thread, then sends
 * params[0] to paySuiteAction through a Skey request in the background. When that finishes it
 * closes the dialog, cancels the countdown and passes the result string to
 * PrepaidActivity.showRechargeResult.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.weixintong.config.ApiEndpoints;
import com.zenreria.weixintong.dialogs.LoadingDialog;
import com.zenreria.weixintong.dialogs.Logger;
import com.zenreria.weixintong.net.NetworkRequest;
import com.zenreria.weixintong.net.RequestFactory;
import com.zenreria.weixintong.net.ResponseData;

import org.json.JSONObject;

/**
 * 提交充值卡：结果为 "OK"、错误码的提示、HTTP 错误的提示，没有答复时为空
 */
final class RechargeTask extends AsyncTask<ResponseData, Void, String> {

	private PrepaidActivity activity;
	private Context context;

	RechargeTask(PrepaidActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// false keeps a touch outside the dialog from cancelling it while the request runs.
		activity.loadingDialog = new LoadingDialog(context, false);
		activity.loadingDialog.setMessage("正在充值...");
		activity.loadingDialog.show();
	}

	@Override
	protected String doInBackground(ResponseData... params) {
		try {
			ResponseData rd = RequestFactory.newSkeyRequest(context).sendRequest(params[0],
					ApiEndpoints.paySuiteAction);
			if (rd == null) {
				return "";
			}
			JSONObject json = rd.getJson();
			if (json == null) {
				return NetworkRequest.describeError(rd.getStatusCode());
			}
			// A ret of "0" gives "OK"; any other ret goes to getRechargeErrorMessage, and optInt
			// gives 0 when ret is missing or not a number.
			return "0".equals(json.optString("ret")) ? "OK"
					: PrepaidActivity.getRechargeErrorMessage(json.optInt("ret"));
		} catch (Exception e) {
			Logger.error(getClass(), e);
			// An exception gives the same empty result as no reply at all.
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.loadingDialog.dismiss();
		activity.cancelTimer();
		PrepaidActivity.showRechargeResult(activity, result);
	}
}
