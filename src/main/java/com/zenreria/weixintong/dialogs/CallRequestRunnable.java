/*
 * Background job behind ActivityUtil.callNumber. It sends the user's own number as Phone and the
 * target number as Called to userCallAction through a Skey request. It then turns the reply into
 * one message and always posts that message to the UI thread as a dialog.
 */
package com.zenreria.weixintong.dialogs;

import android.app.Activity;

import com.zenreria.weixintong.config.ApiEndpoints;
import com.zenreria.weixintong.net.NetworkRequest;
import com.zenreria.weixintong.net.RequestFactory;
import com.zenreria.weixintong.net.ResponseData;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class CallRequestRunnable implements Runnable {

	private Activity activity;
	private String number;
	private String phoneNumber;

	CallRequestRunnable(Activity activity, String number, String phoneNumber) {
		this.activity = activity;
		this.number = number;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		ResponseData responseData = new ResponseData();
		ArrayList paramlist = new ArrayList();
		paramlist.add(new BasicNameValuePair("Phone", phoneNumber));
		paramlist.add(new BasicNameValuePair("Called", number));
		responseData.setParams(paramlist);
		// Kept when the request throws or returns null, so the user always sees some answer.
		String message = ApiEndpoints.requestFailedMessage;
		try {
			ResponseData rd = RequestFactory.newSkeyRequest(activity).sendRequest(responseData,
					ApiEndpoints.userCallAction);
			if (rd != null) {
				JSONObject json = rd.getJson();
				// Any parsed reply, success included, is shown through getErrorMessage, which
				// prefers the server's msg; without JSON the HTTP status is described instead.
				message = json != null ? AppUtil.getErrorMessage(json, json.optInt("ret"))
						: NetworkRequest.describeError(rd.getStatusCode());
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		}
		activity.runOnUiThread(new MessageRunnable(activity, message));
	}
}
