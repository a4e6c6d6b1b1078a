/*
 * Sends GET requests on an HttpClient that stays open between calls. sendRequest builds the
 * address from buildUrl plus the query parameters, the session data and some fixed fields. It runs
 * the request through the inherited executeRequest and then screens the result. The client lives
 * until shutdown or abort, and either one drops it. abort also cancels the request in flight and
 * sets the inherited aborted flag, which changes how the resulting socket error is reported.
 */
package com.zenreria.weixintong.net;

import android.content.Context;

import com.zenreria.weixintong.config.AccountState;
import com.zenreria.weixintong.dialogs.AppUtil;
import com.zenreria.weixintong.dialogs.Logger;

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
 * 保持连接的GET请求：与 PlainRequest 相同的请求，但 sendRequest 结束后不关闭客户端，
 * 一个实例可多次发送，直到 shutdown 或 abort。
 */
public final class ConnectionRequest extends NetworkRequest
{
	private DefaultHttpClient client;

	private HttpGet currentRequest;

	public ConnectionRequest(final Context ctx)
	{
		// Both timeouts default to 20000 ms.
		this(ctx, 20000, 20000);
	}

	public ConnectionRequest(final Context ctx, final int connectionTimeout, final int soTimeout)
	{
		super(ctx);
		final BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, soTimeout);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		client = new DefaultHttpClient(params);
	}

	@Override
	public final ResponseData sendRequest(final ResponseData params, final String url) throws IOException, NetworkException
	{
		ResponseData rd = null;
		try {
			final StringBuffer strBuilder = new StringBuffer(AppUtil.buildUrl(url));
			// Null params or a null list are treated as no parameters.
			ArrayList pairs = params != null ? params.getParams() : null;
			if (pairs == null) {
				pairs = new ArrayList<BasicNameValuePair>(1);
			}
			final int size = pairs.size();
			for (int i = 0; i < size; i++) {
				final BasicNameValuePair nvp = (BasicNameValuePair) pairs.get(i);
				// A pair with a null or empty value is left out entirely, not sent as an empty
				// field.
				if (nvp != null && !AppUtil.isEmpty(nvp.getValue())) {
					// Each field is added after a leading '&', so it joins whatever query the
					// address from buildUrl already has.
					strBuilder.append('&').append(nvp.getName()).append('=').append(URLEncoder.encode(nvp.getValue()));
				}
			}
			// attachSession gets the pairs as well as the builder. It runs after the caller's
			// parameters and before the fixed fields.
			attachSession(context, params, pairs, strBuilder);
			strBuilder.append('&').append("Flag").append('=').append("100008");
			strBuilder.append('&').append("Btype").append('=').append("13");
			strBuilder.append('&').append("Ver").append('=').append(AppUtil.getVersionName(context));
			strBuilder.append('&').append("sim").append('=').append(AccountState.simOperator);
			strBuilder.append('&').append("date").append('=').append(AppUtil.currentDate());
			// Kept in a field so that abort can cancel it.
			currentRequest = new HttpGet(strBuilder.toString());
			rd = executeRequest(0, client, currentRequest);
			if (rd != null) {
				final JSONObject json = rd.getJson();
				// A 5xx status or a ret of "21" is reported as no answer: the method returns null,
				// and the shown callers treat null as a failed request.
				if (rd.getStatusCode() >= 500 || (json != null && json.optString("ret").equals("21"))) {
					rd = null;
				}
			}
		} catch (final SocketException ex) {
			Logger.error(ex.getClass(), ex);
			// A socket error after abort is rethrown as NetworkException; any other socket error
			// is rethrown unchanged.
			if (aborted) {
				throw new NetworkException(ex);
			}
			throw ex;
		}
		return rd;
	}

	@Override
	public final void shutdown()
	{
		try {
			if (client != null) {
				// Releases the pooled connections. Setting client to null makes any later shutdown
				// or abort call do nothing.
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
				// Set before the request is cancelled, so the SocketException that the cancelled
				// request raises in sendRequest already sees the flag.
				aborted = true;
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
