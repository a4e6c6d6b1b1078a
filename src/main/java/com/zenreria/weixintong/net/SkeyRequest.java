/*
 * Sends a GET like PlainRequest but on the base from buildSkeyUrl, adding a Skey parameter from
 * the static AccountState.skey, which is loaded from the session store when empty. The client is
 * created per instance and shut down after sendRequest. abort sets aborted so a resulting
 * SocketException becomes NetworkException.
 */
package com.zenreria.weixintong.net;

import android.content.Context;

import com.zenreria.weixintong.config.AccountState;
import com.zenreria.weixintong.dialogs.AppUtil;
import com.zenreria.weixintong.dialogs.Logger;
import com.zenreria.weixintong.storage.SessionStore;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * 嵌入 Skey 的一般请求方式。
 *
 */
public final class SkeyRequest extends NetworkRequest
{
	/**
	 * Set to null by shutdown and abort; both check it first, so repeated calls do nothing.
	 */
	private DefaultHttpClient client;

	/*
	 * 增加HTTP请求的当前状态
	 */
	private HttpGet currentRequest;

	public SkeyRequest(final Context ctx)
	{
		super(ctx);
		// Default connection and socket timeouts are 20000 ms each.
		client = newHttpClient(20000, 20000);
	}

	public SkeyRequest(final Context ctx, final int connectionTimeout, final int soTimeout)
	{
		super(ctx);
		client = newHttpClient(connectionTimeout, soTimeout);
	}

	private static DefaultHttpClient newHttpClient(final int connectionTimeout, final int soTimeout) {
		final BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, soTimeout);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		return new DefaultHttpClient(params);
	}

	/**
	 * Send request
	 * 
	 * @param params
	 * @param url
	 * @throws IOException
	 * @throws NetworkException
	 */
	@Override
	public final ResponseData sendRequest(final ResponseData params, final String url) throws IOException, NetworkException
	{
		ResponseData rd = null;

		try {
			final StringBuffer strBuilder = new StringBuffer(AppUtil.buildSkeyUrl(url));
			ArrayList pairs;
			if (params != null) {
				pairs = params.getParams();
			} else {
				pairs = null;
			}
			// A missing list becomes an empty one so attachSession can still add the Hamc pair.
			if (pairs == null) {
				pairs = new ArrayList<BasicNameValuePair>(1);
			}
			String value;
			BasicNameValuePair nvp;
			final int size = pairs.size();
			for (int i = 0; i < size; i++) {
				nvp = (BasicNameValuePair) pairs.get(i);
				if (nvp != null) {
					value = nvp.getValue();
					// Pairs with empty values are left out; values are URL-encoded with the
					// platform default charset, names are not.
					if (!AppUtil.isEmpty(value)) {
						strBuilder.append('&');
						strBuilder.append(nvp.getName());
						strBuilder.append('=');
						strBuilder.append(URLEncoder.encode(value));
					}
				}
			}
			// Runs after the loop because size was fixed before it, so the Hamc pair added here is
			// not appended twice.
			attachSession(context, params, pairs, strBuilder);
			// The store is read only while the static cache is empty; later requests of any
			// instance reuse the cached skey.
			if (AppUtil.isEmpty(AccountState.skey)) {
				AccountState.skey = new SessionStore(context).getString("skey");
			}
			// The Skey value is appended without URL encoding, unlike the caller's pair values.
			strBuilder.append('&').append("Skey").append('=').append(AccountState.skey);
			strBuilder.append('&').append("Flag").append('=').append("100008");
			strBuilder.append('&').append("Btype").append('=').append("13");
			strBuilder.append('&').append("Ver").append('=').append(AppUtil.getVersionName(context));
			strBuilder.append('&').append("sim").append('=').append(AccountState.simOperator);
			strBuilder.append('&').append("date").append('=').append(AppUtil.currentDate());
			currentRequest = new HttpGet(strBuilder.toString());
			// Allows one attempt: status 500 or above, or JSON ret "21", makes the result null.
			final int maxSends = 0; // 0 =1, 1 = 2, 2 = 3
			int retryTimes = 0;
			while (retryTimes <= maxSends) {
				rd = executeRequest(retryTimes, client, currentRequest);
				if (rd == null) {
					retryTimes++;
				} else {
					final JSONObject json = rd.getJson();
					if (rd.getStatusCode() < 500 && (json == null || !json.optString("ret").equals("21"))) {
						break;
					}
					rd = null;
					retryTimes++;
				}
			}
		} catch (final SocketException ex) {
			// Unlike PlainRequest, the SocketException is not logged before being rethrown.
			if (aborted) { // if socket error is caused by user's action
				throw new NetworkException(ex);
			}
			throw ex; // otherwise just throw original ex
		} finally {
			// Runs on every exit, so this instance's client is gone after one sendRequest.
			shutdown();
		}
		return rd;
	}

	@Override
	public final void shutdown()
	{
		try {
			if (client != null) {
				client.getConnectionManager().shutdown();
				client = null;
			}
		} catch (final Exception ex) {
			Logger.error(getClass(), ex);
		}
	}

	@Override
	public final void abort()
	{
		try {
			if (client != null) {
				aborted = true;
				// Aborting the HttpGet unblocks a running execute; the manager is then closed and
				// shut down so the client is not reused.
				if (currentRequest != null && !currentRequest.isAborted()) {
					currentRequest.abort();
					currentRequest = null;
				}
				client.getConnectionManager().closeIdleConnections(0, TimeUnit.SECONDS);
				client.getConnectionManager().shutdown();
				client = null;
			}
		} catch (final Exception ex) {
			Logger.error(getClass(), ex);
		}
	}
}
