/*
 * Background job behind the navigation page. It fetches the amount list from suiteAction with a
 * plain request and caches it in the app's files directory. It then hands the list to the view's
 * handler, or hands over an error string instead.
 */
package com.zenreria.weixintong.ui.prepaid;

import android.os.Message;

import com.zenreria.weixintong.config.ApiEndpoints;
import com.zenreria.weixintong.dialogs.AppUtil;
import com.zenreria.weixintong.dialogs.Logger;
import com.zenreria.weixintong.net.NetworkRequest;
import com.zenreria.weixintong.net.RequestFactory;
import com.zenreria.weixintong.net.ResponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取充值项列表，保存后交给页面显示；失败时交给页面错误提示
 */
final class RechargeRequestRunnable implements Runnable {

	private PrepaidNavigationActivity view;
	private ResponseData responseData;

	RechargeRequestRunnable(PrepaidNavigationActivity view, ResponseData responseData) {
		this.view = view;
		this.responseData = responseData;
	}

	@Override
	public void run() {
		Message msg = new Message();
		// Default answer, kept when the request throws, returns null or returns a list that cannot
		// be parsed.
		msg.obj = ApiEndpoints.requestFailedMessage;
		try {
			ResponseData rd = RequestFactory.newPlainRequest(view.context).sendRequest(responseData,
					ApiEndpoints.suiteAction);
			JSONObject json = rd != null ? rd.getJson() : null;
			if (json != null && "0".equals(json.optString("ret"))) {
				// The list and each item's id and name are required: if one is missing, a
				// JSONException is thrown and the default message is sent. description may be
				// absent.
				JSONArray list = json.getJSONArray("list");
				ArrayList amounts = new ArrayList();
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					amounts.add(new RechargeAmount(item.getInt("id"), item.getString("name"),
							item.optString("description")));
				}
				// Saved before sending, so the cache is written only for a fully parsed list.
				AppUtil.saveObject(amounts, view.context.getApplicationContext().getFilesDir()
						.getAbsolutePath() + "/czhd_amount.lh");
				msg.obj = amounts;
			} else if (json != null) {
				msg.obj = AppUtil.getErrorMessage(json, json.optInt("ret"));
			} else if (rd != null) {
				msg.obj = NetworkRequest.describeError(rd.getStatusCode());
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		}
		// Always sent, so NavigationHandler gets either the list or a string.
		view.handler.sendMessage(msg);
	}
}
