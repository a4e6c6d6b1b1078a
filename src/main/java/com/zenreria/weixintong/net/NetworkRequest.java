/*
 * Base class for GET-style HTTP requests. Subclasses build a URL, call attachSession to add the
 * Hamc session value, then send it through executeRequest, which calls configureProxy before each
 * execute. configureProxy sets no proxy when WIFI is detected. Otherwise it reuses the static
 * lastProxy after a success, or picks a host from the preferred APN row or from selectProxyHost,
 * keyed by the simType the constructor got from detectSimType. executeRequest turns the response
 * into a ResponseData, storing content and parsed JSON on a 200 and marking empty or unparseable
 * bodies with status -200. proxyEnabled and lastProxy are static, so all instances share the last
 * proxy outcome.
 */
package com.zenreria.weixintong.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenreria.weixintong.config.AccountState;
import com.zenreria.weixintong.config.ContactProviderConfig;
import com.zenreria.weixintong.dialogs.AppUtil;
import com.zenreria.weixintong.dialogs.Logger;
import com.zenreria.weixintong.storage.SessionStore;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过此类请求网络数据。
 * 
 */
public abstract class NetworkRequest
{

	/**
	 * Remember last normal proxy
	 */
	public static boolean proxyEnabled = false;

	/**
	 * Proxy used by the last successful request.
	 */
	public static HttpHost lastProxy = null;

	/**
	 * 2: WIFI, 1: other networks
	 */
	private int networkType;

	/**
	 * Used for system services, the APN query and the session store; configureProxy does nothing
	 * when it is null.
	 */
	protected Context context;

	/**
	 * 1: 46000/46002/46007
	 *	 2: 46003
	 *	 3: 46001
	 *	 -1: unknown
	 */
	private int simType;

	/**
	 * Is current request aborted by user?
	 */
	protected boolean aborted;

	private boolean ready;

	/**
	 * Proxy chosen by configureProxy for this instance; executeRequest copies it into the static
	 * lastProxy after a successful execute.
	 */
	private HttpHost proxyHost;

	public final boolean getReady()
	{
		return ready;
	}

	/**
	 * @param context
	 */
	public NetworkRequest(final Context context)
	{
		this.context = context;
		// This may fill the static AccountState.simOperator from the telephony service, so
		// context must be non-null when the operator is still empty.
		simType = detectSimType();
	}

	/**
	 * Describe a human readable message.
	 * 
	 * @param statusCode
	 */
	public static String describeError(int statusCode)
	{
		final String text;
		// Listed codes map to fixed messages; -200 is the status executeRequest sets for an empty
		// or unparseable 200 body, and any other code, e.g. 418, falls to the default text with
		// the code appended.
		switch (statusCode) {
		case 400:
			text = "请求失败，请稍候重试（错误代码：400）";
			break;
		case 401:
			text = "请求失败，请稍候重试（错误代码：401）";
			break;
		case 403:
			text = "请求失败，请稍候重试（错误代码：403）";
			break;
		case 404:
			text = "请求失败，请稍候重试（错误代码：404）";
			break;
		case 406:
			text = "请求失败，请稍候重试（错误代码：406）";
			break;
		case 500:
			text = "请求失败，请稍候重试（错误代码：500）";
			break;
		case 502:
			text = "服务器正在维护中，请稍候重试（错误代码：502）";
			break;
		case 503:
			text = "服务器正在维护中，请稍候重试（错误代码：503）";
			break;
		case -200:
			text = "请求失败，服务器返回异常数据，请稍候重试。";
			break;
		default:
			text = "请求失败，请稍候重试（错误代码：" + statusCode + "）";
			break;
		}
		return text;
	}

	/**
	 * Shut down the http client.
	 */
	public abstract void shutdown();

	/**
	 * Abort current http request.
	 */
	public abstract void abort();

	/**
	 * Send request
	 * 
	 * @param params
	 * @param url
	 * @throws IOException
	 * @throws NetworkException
	 */
	public abstract ResponseData sendRequest(final ResponseData params, final String url) throws IOException, NetworkException;

	/**
	 * Returns null only when an IOException is swallowed; a non-200 status still yields a
	 * ResponseData holding just the status code, so callers must check getStatusCode.
	 */
	protected final ResponseData executeRequest(final int retryTimes, final DefaultHttpClient httpClient, final HttpUriRequest currentRequest) throws IOException {
		ResponseData rd = null;
		try {
			// configureProxy writes the proxy route into the client params, so it has to run
			// before execute.
			configureProxy(httpClient, retryTimes);
			final HttpResponse response = httpClient.execute(currentRequest);
			// Reached only if execute returned, so this instance's proxyHost (null if none was
			// chosen) becomes the shared proxy for the next request of any instance.
			proxyEnabled = true;
			lastProxy = proxyHost;// 设置上次使用的代理
			final int statusCode = response.getStatusLine().getStatusCode();
			rd = new ResponseData();
			rd.setStatusCode(statusCode);
			if (statusCode == HttpStatus.SC_OK) {// 请求成功
				// A 200 with no entity gets an error message but keeps status 200 and no JSON.
				if (response.getEntity() == null) {
					rd.setErrorMessage("无法连接，请确认网络正常 （错误代码：0001）");
				} else {
					// 返回码200
					final String body = AppUtil.normalizeResponse(EntityUtils.toString(response.getEntity()));
					if (!AppUtil.isEmpty(body)) {
						rd.setContent(body);
						// The body must be a JSON object; a JSONException from parsing or from
						// checkResponse replaces the result below with a fresh ResponseData of
						// status -200, dropping the content already set.
						final JSONObject json = new JSONObject(body);
						rd.setJson(json);
						AppUtil.checkResponse(context, json);
					} else {
						// -200 marks an empty 200 body so callers and describeError treat it as
						// bad server data.
						rd.setStatusCode(-200);
					}
				}
			}
		} catch (final JSONException ex) {
			Logger.error(ex.getClass(), ex);
			rd = new ResponseData();
			rd.setStatusCode(-200);
		} catch (final IOException ex) {
			Logger.error(getClass(), ex);
			// A transport failure forgets the shared proxy so the next configureProxy call picks
			// one afresh instead of reusing lastProxy.
			proxyEnabled = false;
			lastProxy = null;
			// The callers start retryTimes at 0, so this holds and the exception reaches
			// sendRequest instead of a null result.
			if (retryTimes + 1 > 0) {
				throw ex;
			}
		}
		return rd;
	}

	/**
	 * 检查是否有会话信息，如果没有，则使用默认方式。
	 * 
	 * @param ctx
	 * @param rd
	 * @param pairs
	 * @param strBuilder
	 */
	protected static void attachSession(final Context ctx, final ResponseData rd, final ArrayList pairs, final StringBuffer strBuilder)
	{
		// Fills the static userPhone from the stored sesId when it is empty; errors reading the
		// store are only logged.
		if (AppUtil.isEmpty(AccountState.userPhone)) {
			try {
				final String sessionId = new SessionStore(ctx).getString("sesId");
				if (!AppUtil.isEmpty(sessionId)) {
					AccountState.userPhone = sessionId;
				}
			} catch (final Exception ex) {
				Logger.error(AppUtil.class, ex);
			}
		}
		String ses = null;
		// A cached userImsi is used as is; otherwise a session is built only when userPhone is
		// known, from rd's content or, failing that, from the Phone pairs.
		if (AppUtil.isEmpty(AccountState.userImsi)) {
			String sessionPhone = null;
			if (!AppUtil.isEmpty(AccountState.userPhone)) {
				sessionPhone = rd != null ? rd.getContent() : null;
				if (AppUtil.isEmpty(sessionPhone)) {
					// 将取得的号码设置
					String phone = null;
					final int size = pairs.size();
					// sessionPhone takes the last non-empty "Phone" value. rd's content ends as the
					// last "Phone" value seen, even an empty one, or null if there is none.
					for (int i = 0; i < size; i++) {
						final BasicNameValuePair nvp = (BasicNameValuePair) pairs.get(i);
						if (nvp != null && "Phone".equals(nvp.getName())) {
							phone = nvp.getValue();
							if (!AppUtil.isEmpty(phone)) {
								sessionPhone = phone;
							}
						}
						if (rd != null) {
							rd.setContent(phone);
						}
					}
				}
				ses = AppUtil.buildSession(sessionPhone);
			}
		} else {
			ses = AccountState.userImsi;
		}
		// The same Hamc value goes into both the pair list and the URL being built; either target
		// may be null.
		if (!AppUtil.isEmpty(ses)) {
			if (pairs != null) {
				pairs.add(new BasicNameValuePair("Hamc", ses));
			}
			if (strBuilder != null) {
				strBuilder.append('&').append("Hamc").append('=').append(ses);
			}
			// Only when rd's finished state equals INTENT_STATE is the session cached in userImsi,
			// letting later calls skip rebuilding it.
			if (rd != null && rd.getFinished() == ResponseData.INTENT_STATE) {
				AccountState.userImsi = ses;
			}
		}
	}

	/**
	 * 每次请求都需要配置。如果是WIFI就不用设置代理。
	 * 
	 * @param httpClient
	 * @param retryTimes
	 * @throws IOException
	 */
	private void configureProxy(final DefaultHttpClient httpClient, final int retryTimes) throws IOException {
		if (httpClient == null || context == null) {
			return;
		}
		try {
			final WifiManager wfm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// WIFI counts as active when the supplicant is associating, associated or completed;
			// then no proxy is set and networkType becomes 2.
			if (wfm != null && wfm.isWifiEnabled()) {
				final WifiInfo wifinfo = wfm.getConnectionInfo();
				if (wifinfo != null) {
					final SupplicantState supState = wifinfo.getSupplicantState();
					if (supState != null) {
						switch (supState) {
						case ASSOCIATED:
						case ASSOCIATING:
						case COMPLETED:
							Logger.debug("the network(WM) is on WIFI! ");
							networkType = 2; // WIFI
							return;
						default:
							break;
						}
					}
				}
			}
			final NetworkInfo netInfos[];
			final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr != null) {
				netInfos = conMgr.getAllNetworkInfo();
			} else {
				netInfos = null;
			}
			NetworkInfo activeNetInfo = null;
			if (netInfos == null) {
				Logger.debug("the networks is unavailable!");
			}
			NetworkInfo.State netState;
			// The first network that is connected or connecting is taken; if it is WIFI the method
			// also returns without a proxy.
			for (final NetworkInfo netInfo : netInfos) {
				if (netInfo == null) {
					continue;
				}
				netState = netInfo.getState();
				if (netState == NetworkInfo.State.CONNECTED || netState == NetworkInfo.State.CONNECTING) {
					activeNetInfo = netInfo;
					break;
				}
			}
			if (activeNetInfo == null) {
				Logger.debug("can't found an available network.");
			} else {
				final String netFlag = activeNetInfo.getTypeName();
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI || (netFlag != null && netFlag.equalsIgnoreCase("wifi"))) {
					// 发现WIFI
					Logger.debug("the network is on WIFI!");
					networkType = 2; // WIFI
					return;
				}
			}
			// After a recorded success, every instance reuses lastProxy instead of querying again;
			// with a null lastProxy nothing is set on the client.
			if (proxyEnabled) {
				// Use the proxy of the last successful request.
				if (lastProxy != null) {
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, lastProxy);
				}
			} else if (proxyHost == null) {
				String proxyIp = null;
				// Only the first attempt reads the preferred APN row; later attempts go straight
				// to selectProxyHost.
				if (retryTimes == 0) {
					final Cursor cur = context.getContentResolver().query(ContactProviderConfig.preferredApnUri, null, null, null, null);
					if (cur != null && cur.moveToNext()) {
						// get preferred apn ip
						final String proxy = cur.getString(cur.getColumnIndex("proxy"));
						final int port = cur.getInt(cur.getColumnIndex("port"));
						Logger.debug("Read: the network proxy:" + proxy + "\tPort:" + port);
						// An APN proxy that is empty or has a port of 0 or less is used as is; a
						// complete entry is replaced by the SIM-based host when simType gives one.
						if (AppUtil.isEmpty(proxy) || port <= 0) {
							proxyIp = proxy;
						} else {
							proxyIp = selectProxyHost();
							if (proxyIp == null) {
								proxyIp = proxy;
							}
						}
					}
					if (cur != null) {
						cur.close();
					}
				} else {
					proxyIp = selectProxyHost();
				}
				if (!AppUtil.isEmpty(proxyIp)) {
					// configure proxy
					proxyHost = new HttpHost(proxyIp, 80);
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				}
			} else {
				// When this instance already holds a proxyHost and no success is recorded, it is
				// cleared so a later call can choose again.
				proxyHost = null;
			}
			networkType = 1;
		} catch (final Exception ex) {
			// Only an IOException with an empty message is rethrown to executeRequest; every other
			// failure is logged and the request goes on with whatever proxy was already set.
			if (ex instanceof IOException && AppUtil.isEmpty(ex.getMessage())) {
				throw (IOException) ex;
			}
			Logger.error(getClass(), ex);
		}
	}

	private String selectProxyHost() {
		String proxyIp = null;
		// Types 1 and 3 share one host, 2 has another, and -1 or any other value gives null, so
		// callers fall back to the APN proxy.
		switch (simType) {
		case 1:
		case 3:
			proxyIp = "10.0.0.172";
			break;
		case 2:
			proxyIp = "10.0.0.200";
			break;
		default:
			break;
		}
		return proxyIp;
	}

	/**
	 * simOperator is a static cache. An empty operator gives -1 and stays empty, so the next
	 * request queries the telephony service again. Matching uses only the prefixes listed on
	 * simType.
	 */
	public final int detectSimType() {
		if (AppUtil.isEmpty(AccountState.simOperator)) {
			AccountState.simOperator = AppUtil.getSimOperator(context.getSystemService(Context.TELEPHONY_SERVICE));
			if (AppUtil.isEmpty(AccountState.simOperator)) {
				return -1;
			}
		}
		// Prefixes are distinct, so check order does not matter; e.g. "46002…" matches the first
		// test and gives 1.
		if (AccountState.simOperator.startsWith("46000") || AccountState.simOperator.startsWith("46002") || AccountState.simOperator.startsWith("46007")) {
			return 1;
		}
		if (AccountState.simOperator.startsWith("46003")) {
			return 2;
		}
		if (AccountState.simOperator.startsWith("46001")) {
			return 3;
		}
		return -1;
	}
}
