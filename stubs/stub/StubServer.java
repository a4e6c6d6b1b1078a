/*
 * Stand-in for the app's own backend server (ApiEndpoints.apiV2Url / apiV3Url), which cannot be
 * had here. A small HTTP server on 127.0.0.1 that answers the actions the recharge screens send:
 * Suite (the recharge amounts, from the list below), AccountInfo (a phone's balance), PaySuite
 * (card recharge and Alipay order) and UserCall (a call request). Payment is billing: PaySuite
 * answers unpaid unless a test's own call to acceptCard has told it to take that card; an
 * accepted card adds its amount to the balance. UserCall stands in for the telephony side and
 * calls nobody.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer implements HttpHandler {

	/** id, name, description, yuan added to the balance */
	private static final Object[][] SUITES = {
			{1, "10元话费", "充值10元，到账10元", 10},
			{2, "20元话费", "充值20元，到账20元", 20},
			{3, "30元话费", "充值30元，到账30元", 30},
			{4, "新用户充50送10", "首次充值50元，到账60元", 60},
			{5, "50元话费", "充值50元，到账50元", 50},
			{6, "100元话费", "充值100元，到账105元", 105},
			{7, "300元话费", "充值300元，到账320元", 320}};

	/** Every query string received, in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Integer> balances = new ConcurrentHashMap<String, Integer>();
	private final Set<String> acceptedCards = ConcurrentHashMap.newKeySet();
	private final String skey = UUID.randomUUID().toString().replace("-", "");
	private HttpServer server;

	public static StubServer start() throws IOException {
		StubServer stub = new StubServer();
		stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		stub.server.createContext("/", stub);
		stub.server.start();
		return stub;
	}

	/** The base address for a path, such as "api2/". */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
	}

	/** Billing: from now on the card with this number and password pays once. */
	public void acceptCard(String cardNo, String password) {
		acceptedCards.add(cardNo + "/" + password);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		received.add(query);
		byte[] body;
		try {
			body = answer(parse(query)).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(Map<String, String> p) throws JSONException {
		String phone = p.get("Phone");
		if (p.containsKey("Hamc") && !p.get("Hamc").equals(md5(phone))) {
			return result("3", "会话校验失败");
		}
		switch (String.valueOf(p.get("r"))) {
		case "Android/Suite":
			JSONArray list = new JSONArray();
			for (Object[] suite : SUITES) {
				list.put(new JSONObject().put("id", suite[0]).put("name", suite[1]).put("description", suite[2]));
			}
			return result("0", null).put("Skey", skey).put("list", list);
		case "Android/AccountInfo":
			return result("0", null).put("balance", String.valueOf(balances.getOrDefault(phone, 0)));
		case "Android/PaySuite":
			if (p.containsKey("Suite")) {
				return find(p.get("Suite")) == null ? result("7", "充值参数不正确") : result("28", "支付宝订单未支付");
			}
			Object[] suite = find(p.get("Payment"));
			if (suite == null || p.get("CardNo") == null || p.get("CardPwd") == null) {
				return result("7", "充值参数不正确");
			}
			if (!acceptedCards.remove(p.get("CardNo") + "/" + p.get("CardPwd"))) {
				return result("1004", null);
			}
			balances.merge(phone, (Integer) suite[3], Integer::sum);
			return result("0", "充值成功");
		case "Android/UserCall":
			return result("0", "正在为您接通" + p.get("Called") + "，请留意来电");
		default:
			return result("17", null);
		}
	}

	private static JSONObject result(String ret, String msg) throws JSONException {
		return new JSONObject().put("ret", ret).putOpt("msg", msg);
	}

	private static Object[] find(String id) {
		for (Object[] suite : SUITES) {
			if (String.valueOf(suite[0]).equals(id)) {
				return suite;
			}
		}
		return null;
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : String.valueOf(query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
