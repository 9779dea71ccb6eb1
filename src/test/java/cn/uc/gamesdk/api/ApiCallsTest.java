/*
 * Drives the public API calls against SdkServer and checks what comes back through a Recorder. It
 * also checks how TokenHandler parses, stores, reloads and renews tokens. Each call gets a
 * Recorder whose rule judges the raw body, and await() then pumps the main looper until that
 * call's callback arrives. Tokens taken from one call's body feed later calls, so the steps of the
 * first test must run in the order written.
 */
package cn.uc.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.uc.gamesdk.handler.TokenHandler;
import cn.uc.gamesdk.model.request.StatDataInfo;
import cn.uc.gamesdk.model.request.StatInfoModel;
import cn.uc.gamesdk.util.PrefUtilCommon;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.SdkServer;

/** The public API calls through APITask and the caller's TaskHandler; TokenHandler's token rules. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {
	private static final String APPID = "100";
	private static final String SECRET = "app-secret";
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		SdkServer.start();
	}

	@After
	public void tearDown() {
		// Puts the token lifetime back to an hour, so the zero lifetime one test sets does not
		// carry into the next test against the same server.
		SdkServer.setExpiresIn(3600);
	}

	/**
	 * A body counts as good only when a TokenHandler built from it sets its init flag, so a body
	 * without a usable token is judged a failure.
	 */
	private static Recorder tokenRule() {
		return new Recorder(body -> new TokenHandler(body, APPID, SECRET, "").isM_InitTokenFlag());
	}

	/**
	 * A body counts as good when its JSON status is 20010000. A body that is not JSON or lacks the
	 * field is judged a failure instead of throwing out of checkStatus.
	 */
	private static Recorder statusRule() {
		return new Recorder(body -> {
			try {
				return new JSONObject(body).getInt("status") == 20010000;
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void publicCallsReachTheServerAndComeBackToTheHandler() throws Exception {
		SdkServer.addUser("caocao", "weiwu123");

		Recorder client = tokenRule();
		// The last argument is the process number handed back to the handler, which the assertion
		// below expects to come back as 0.
		API.getToken(ctx, client, APPID, SECRET, 0);
		String clientToken = new TokenHandler(client.await().body, APPID, SECRET, "").getM_TokenModel().getM_AccessToken();
		assertEquals(0, client.process);

		Recorder login = tokenRule();
		API.loginnotoken(ctx, login, APPID, SECRET, "caocao", "weiwu123", 2);
		assertEquals("caocao", new JSONObject(login.await().success.get("result")).getString("nick"));
		Recorder refused = tokenRule();
		API.loginnotoken(ctx, refused, APPID, SECRET, "caocao", "wrong999", 2);
		// A wrong password ends in onError with 400, while checkStatus still kept the body, which
		// holds the error text.
		assertEquals("400", refused.await().error);
		assertTrue(refused.body.contains("invalid_grant"));

		Recorder withToken = statusRule();
		// Passes the token from the first getToken call, so this step fails if that call is moved
		// or removed.
		API.loginwithtoken(ctx, withToken, APPID, SECRET, "caocao", "weiwu123", clientToken, 3);
		assertEquals("caocao", new JSONObject(withToken.await().success.get("result")).getJSONObject("data").getString("nick"));

		StatInfoModel stat = new StatInfoModel();
		stat.setmAppid(APPID);
		stat.setmSecret(SECRET);
		stat.setmAccessToken(clientToken);
		StatDataInfo data = new StatDataInfo();
		data.setmUid(42);
		stat.setmData(data);
		Recorder stats = statusRule();
		API.statics(ctx, stats, stat, 5);
		assertEquals(42, new JSONObject(stats.await().success.get("result")).getJSONObject("data").getLong("uid"));

		// The refresh token is read from the successful login's body, which its Recorder kept in
		// checkStatus.
		String refreshToken = new TokenHandler(login.body, APPID, SECRET, "").getM_TokenModel().getM_RefreshToken();
		Recorder refreshed = tokenRule();
		API.refreshToken(ctx, refreshed, refreshToken, APPID, SECRET, 6, "ucgame.syncLoginResult");
		assertNotEquals(null, refreshed.await().success);
	}

	@Test
	public void tokenIsStoredReloadedAndRefreshedWhenExpired() throws Exception {
		SdkServer.addUser("sunce", "jiangdong1");
		// With a zero lifetime the token is already expired when stored, and the short sleep makes
		// sure the clock has passed its expiry.
		SdkServer.setExpiresIn(0);
		Recorder login = tokenRule();
		API.loginnotoken(ctx, login, APPID, SECRET, "sunce", "jiangdong1", 0);
		login.await();
		TokenHandler first = new TokenHandler(login.body, APPID, SECRET, "ucgame.syncLoginResult");
		PrefUtilCommon.setTokenMgr(ctx, first.genJson4Pref());
		Thread.sleep(5);

		// Reading the stored JSON back gives an expired handler without the init flag, but it
		// keeps the refresh token that the renewal below needs.
		TokenHandler stored = new TokenHandler(PrefUtilCommon.getTokenMgr(ctx), APPID, SECRET, true,
				"ucgame.syncLoginResult", ctx);
		assertFalse(stored.isM_InitTokenFlag());
		assertTrue(stored.isM_TokenExpiredFlag());
		assertEquals(first.getM_TokenModel().getM_RefreshToken(), stored.getM_TokenModel().getM_RefreshToken());

		SdkServer.setExpiresIn(3600);
		// With the lifetime back to an hour the renewal yields a live token. The reload from
		// preferences shows that it was written back there with a new access token.
		stored.updateTokenWithRefreshToken(ctx);
		assertTrue(stored.isM_InitTokenFlag());
		TokenHandler reloaded = new TokenHandler(PrefUtilCommon.getTokenMgr(ctx), APPID, SECRET, true,
				"ucgame.syncLoginResult", ctx);
		assertTrue(reloaded.isM_InitTokenFlag());
		assertNotEquals(first.getM_TokenModel().getM_AccessToken(), reloaded.getM_TokenModel().getM_AccessToken());
	}

	/** A stored token handed over with its expiry in epoch milliseconds is usable until then. */
	@Test
	public void storedTokenWithMillisecondExpiryIsUsable() {
		TokenHandler stored = new TokenHandler("", APPID, SECRET, true, "ucgame.syncLoginResult", ctx, "a1", "r1",
				System.currentTimeMillis() + 3600000L);
		assertTrue(stored.isM_InitTokenFlag());
	}
}
