/*
 * Robolectric base for tests against StubServer. Before each test it clears the static
 * AccountState fields, which would otherwise keep their values between tests. It then starts the
 * server, points both API addresses at it and saves one account. After each test it stops the
 * server.
 */
package com.zenreria.weixintong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenreria.weixintong.config.AccountState;
import com.zenreria.weixintong.config.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/**
 * Starts the stub server on 127.0.0.1, points ApiEndpoints at it and saves one account where
 * AccountStore reads it (signing in is not part of this program).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String PHONE = "13800138000";
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		AccountState.userImsi = null;
		AccountState.userPhone = null;
		AccountState.accountId = "";
		AccountState.accountToken = "";
		AccountState.skey = "";
		AccountState.simOperator = "";
		server = StubServer.start();
		ApiEndpoints.apiV2Url = server.url("api2/");
		ApiEndpoints.apiV3Url = server.url("api3/");
		// commit writes at once, so AccountStore finds this account within the same test.
		RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE).edit()
				.putString("accountId", PHONE).putString("token", "token-1").commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what background threads post to the main looper until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 polls 10 ms apart, about 5 s in all, each one idling the main looper so that
		// posted runnables and handler messages run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The queries the stub received for one action, such as "Android/Suite". */
	protected List<String> received(String action) {
		List<String> found = new ArrayList<String>();
		// Iterates over a copy of received, which can grow while the loop runs.
		for (String query : new ArrayList<String>(server.received)) {
			// The trailing '&' keeps "Android/Suite" from also matching a longer action such as
			// "Android/Suite2".
			if (query.startsWith("r=" + action + "&")) {
				found.add(query);
			}
		}
		return found;
	}
}
