/*
 * Exercises NetworkRequest from RequestFactory against the stub server and a throwaway local
 * server. Queries are matched whole: the given params, then Hamc and, for skey requests, Skey,
 * then the fixed Flag, Btype, Ver, sim and date fields. Further tests cover the SIM operator
 * field, null results on HTTP or ret failures, a -200 status for non-JSON bodies, abort during a
 * pending read, and describeError's texts.
 */
package com.zenreria.weixintong.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.zenreria.weixintong.AppTestBase;
import com.zenreria.weixintong.config.ApiEndpoints;
import com.zenreria.weixintong.dialogs.AccountUtils;
import com.zenreria.weixintong.storage.SessionStore;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetworkRequestTest extends AppTestBase {
	/**
	 * The Hamc value the first test expects once sesId is PHONE; it is matched literally, not
	 * computed.
	 */
	private static final String HAMC = "7945bd83237335e5376ff44d62e4f0ae";
	/**
	 * Regex tail for the fields every request appends; sim is empty because no SIM operator is
	 * set, and date must be exactly 14 digits.
	 */
	private static final String FIXED = "&Flag=100008&Btype=13&Ver=1.0&sim=&date=\\d{14}";
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Turns alternating names and values into a parameter list; values may be null, and an odd
	 * count throws ArrayIndexOutOfBoundsException.
	 */
	private static ResponseData params(String... namesAndValues) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			list.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		ResponseData rd = new ResponseData();
		rd.setParams(list);
		return rd;
	}

	private String last() {
		return server.received.get(server.received.size() - 1);
	}

	@Test
	public void eachRequestSendsParamsSessionAndFixedFields() throws Exception {
		new SessionStore(context).putString("sesId", PHONE);
		ResponseData rd = RequestFactory.newPlainRequest(context).sendRequest(
				params("Phone", PHONE, "Empty", "", "Null", null), ApiEndpoints.suiteAction);
		assertEquals(7, rd.getJson().getJSONArray("list").length());
		assertTrue(last(), last().matches("r=Android/Suite&Phone=" + PHONE + "&Hamc=" + HAMC + FIXED));
		String skey = rd.getJson().getString("Skey");

		rd = RequestFactory.newSkeyRequest(context).sendRequest(params("Phone", PHONE), ApiEndpoints.accountInfoAction);
		assertEquals("0", rd.getJson().getString("balance"));
		assertTrue(last(), last().matches("r=Android/AccountInfo&Phone=" + PHONE + "&Hamc=" + HAMC + "&Skey=" + skey + FIXED));
		// The Skey from the Suite answer is sent back as the Skey field and is also kept in
		// SessionStore under "skey".
		assertEquals(skey, new SessionStore(context).getString("skey"));

		NetworkRequest connection = RequestFactory.newConnectionRequest(context);
		connection.sendRequest(params("Phone", PHONE), ApiEndpoints.suiteAction);
		// One connection request serves two sends in a row before shutdown, both with the same
		// query shape.
		assertEquals("0", connection.sendRequest(params("Phone", PHONE), ApiEndpoints.suiteAction).getJson().getString("ret"));
		assertTrue(last(), last().matches("r=Android/Suite&Phone=" + PHONE + "&Hamc=" + HAMC + FIXED));
		connection.shutdown();

		NetworkRequest plain = RequestFactory.newPlainRequest(context);
		plain.sendRequest(params("Phone", PHONE), ApiEndpoints.suiteAction);
		// The plain request, by contrast, throws NullPointerException on a second send given an
		// empty list.
		assertThrows(NullPointerException.class, () -> plain.sendRequest(params(), ApiEndpoints.suiteAction));
	}

	@Test
	public void simOperatorIsKeptApartFromTheLoginToken() throws Exception {
		// Setting an operator code on the shadow TelephonyManager fills only the sim field; the
		// account id stays PHONE.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		assertEquals(PHONE, AccountUtils.getAccountId(context));
		RequestFactory.newPlainRequest(context).sendRequest(params("Phone", PHONE), ApiEndpoints.suiteAction);
		assertTrue(last(), last().contains("&sim=46000&"));
	}

	@Test
	public void failedAnswersAndAbortFollowTheSendRules() throws Exception {
		CountDownLatch slowArrived = new CountDownLatch(1);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			// The query decides the answer: r=500 gets HTTP 500, r=21 a JSON body with ret 21,
			// anything else "not json"; r=slow first counts down the latch, then holds its reply
			// five seconds.
			int status = query.startsWith("r=500") ? 500 : 200;
			byte[] body = (query.startsWith("r=21") ? "{\"ret\":\"21\"}" : "not json").getBytes();
			if (query.startsWith("r=slow")) {
				slowArrived.countDown();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					return;
				}
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		// Both base URLs point at this server's ephemeral port, so an action such as "?r=500"
		// arrives as a query starting "r=500".
		ApiEndpoints.apiV2Url = ApiEndpoints.apiV3Url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		try {
			assertNull(RequestFactory.newPlainRequest(context).sendRequest(null, "?r=500"));
			assertNull(RequestFactory.newSkeyRequest(context).sendRequest(null, "?r=21"));
			// An HTTP 200 whose body is not JSON still returns a ResponseData, marked with status
			// -200.
			assertEquals(-200, RequestFactory.newPlainRequest(context).sendRequest(null, "?r=text").getStatusCode());

			NetworkRequest request = RequestFactory.newPlainRequest(context);
			// The latch keeps abort from coming before the request reaches the server; the extra
			// 300 ms leaves the client blocked on the reply.
			Thread aborter = new Thread(() -> {
				try {
					// abort while the client waits for the answer
					slowArrived.await(5, TimeUnit.SECONDS);
					Thread.sleep(300);
				} catch (InterruptedException e) {
					return;
				}
				request.abort();
			});
			aborter.start();
			assertThrows(NetworkException.class, () -> request.sendRequest(null, "?r=slow"));
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void describeErrorNamesTheStatus() {
		// 503 has its own maintenance text, -200 the bad-data text, and any other code, such as
		// 418, a generic text carrying the code.
		assertEquals("服务器正在维护中，请稍候重试（错误代码：503）", NetworkRequest.describeError(503));
		assertEquals("请求失败，服务器返回异常数据，请稍候重试。", NetworkRequest.describeError(-200));
		assertEquals("请求失败，请稍候重试（错误代码：418）", NetworkRequest.describeError(418));
	}
}
