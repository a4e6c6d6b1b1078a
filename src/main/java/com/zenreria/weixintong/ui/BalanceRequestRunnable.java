/*
 * Background job behind MoneyPromptActivity.refresh. It asks accountInfoAction for the saved
 * account's balance through a Skey request. Only when ret is "0" does it post the new text to the
 * view. A null reply, any other ret value or an exception leaves the text unchanged.
 */
package com.zenreria.weixintong.ui;

import android.content.Context;

import com.zenreria.weixintong.config.ApiEndpoints;
import com.zenreria.weixintong.dialogs.AccountUtils;
import com.zenreria.weixintong.dialogs.Logger;
import com.zenreria.weixintong.net.RequestFactory;
import com.zenreria.weixintong.net.ResponseData;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class BalanceRequestRunnable implements Runnable {

	private MoneyPromptActivity prompt;

	BalanceRequestRunnable(MoneyPromptActivity prompt) {
		this.prompt = prompt;
	}

	@Override
	public void run() {
		Context context = prompt.getContext();
		ResponseData responseData = new ResponseData();
		ArrayList paramlist = new ArrayList();
		paramlist.add(new BasicNameValuePair("Phone", AccountUtils.getAccountId(context)));
		responseData.setParams(paramlist);
		try {
			ResponseData rd = RequestFactory.newSkeyRequest(context).sendRequest(responseData,
					ApiEndpoints.accountInfoAction);
			JSONObject json = rd != null ? rd.getJson() : null;
			if (json != null && "0".equals(json.optString("ret"))) {
				// TextView changes must happen on the UI thread, so post queues the change there.
				prompt.post(new TextRunnable(prompt, "账户余额：" + json.optString("balance") + "元"));
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		}
	}
}
