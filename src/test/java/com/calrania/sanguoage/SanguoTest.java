/*
 * Runs the Sanguo activity through the SDK's LoginActivity against SdkServer. The game asks for a
 * login, the test fills in and submits the login screen, hands its result back, and waits for
 * Sanguo to build the game URL. The tests then check PlatformUC's token refresh timer and what
 * happens when the auth-code exchange fails. Work finishes on other threads, so every step polls
 * with await, which drains the main looper before each check. The refresh timer a login starts is
 * cancelled after each test so it cannot fire into the next one.
 */
package com.calrania.sanguoage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.activity.LoginActivity;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpResponse;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SanguoTest {

	@BeforeClass
	public static void server() {
		stub.SdkServer.start();
	}

	@After
	public void stopTimer() {
		stub.SdkServer.setExpiresIn(3600);
		// Sanguo.instance is static and outlives the test, so its timer is cancelled here.
		if (Sanguo.instance != null && Sanguo.instance.platform.timer != null)
			Sanguo.instance.platform.timer.cancel();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 times with 10 ms pauses, about ten seconds, idling the main looper
		// first so posted callbacks run before each check.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	private static IntentForResult loginRequest(Sanguo sanguo) {
		IntentForResult login = shadowOf(sanguo).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Every login start, whether the first or the one after the menu key, must use request
		// code 1 and ask for the game.basic scope.
		assertEquals(1, login.requestCode);
		assertEquals("game.basic", login.intent.getStringExtra(LoginActivity.EXTRA_KEY_SCOPE));
		return login;
	}

	/** Starts Sanguo and logs a new player in through the SDK's login screen (over http if given). */
	private static Sanguo startAndLogin(HttpConnect http) throws InterruptedException {
		Sanguo sanguo = Robolectric.buildActivity(Sanguo.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		if (http != null)
			sanguo.http = http;
		IntentForResult login = loginRequest(sanguo);
		// A name made unique by nanoTime, so runs against the same server never meet an existing
		// user.
		String nick = "p" + System.nanoTime();
		stub.SdkServer.addUser(nick, "secret1");
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent)
				.setup().get();
		((EditText) screen.findViewById(R.id.userLoginText)).setText(nick);
		((EditText) screen.findViewById(R.id.userPwdText)).setText("secret1");
		screen.findViewById(R.id.buttonLogin).performClick();
		await(screen::isFinishing);
		// Robolectric does not pass results between activities, so the login screen's result code
		// and intent are handed to Sanguo by hand.
		shadowOf(sanguo).receiveResult(login.intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		await(() -> sanguo.url != null);
		return sanguo;
	}

	@Test
	public void startLogsInAndShowsTheGamePage() throws Exception {
		Sanguo sanguo = startAndLogin(null);
		PlatformUC uc = sanguo.platform;
		// The URL is GAMEURL followed by uid, session id and two fixed parameters. The page is
		// loaded in mWebView, which must be the first child of the content view.
		assertEquals(SanguoEnvironment.GAMEURL + "?uid=" + uc.getUid() + "&sessionid="
				+ uc.getSessionId() + "&channel=gfan_c&platform=calrania", sanguo.url);
		assertEquals(sanguo.url, shadowOf(sanguo.mWebView).getLastLoadedUrl());
		ViewGroup content = sanguo.findViewById(android.R.id.content);
		assertSame(sanguo.mWebView, content.getChildAt(0));
	}

	@Test
	public void refreshRenewsAndGivesUpAfterTenRetries() throws Exception {
		// a lifetime of a second: the refresh comes when it ends. It is answered with an hour, so
		// it is the only one; wait for its timer thread to end
		AtomicInteger tries = new AtomicInteger();
		// Holds the first thread that sent a refresh, so the test can wait until that thread has
		// ended.
		AtomicReference<Thread> refresh = new AtomicReference<Thread>();
		stub.SdkServer.setExpiresIn(1);
		Sanguo sanguo = startAndLogin(new HttpConnect() {
			@Override
			public HttpResponse sendSSL(String url) {
				if (url.contains("grant_type=refresh_token")) {
					tries.incrementAndGet();
					refresh.compareAndSet(null, Thread.currentThread());
					stub.SdkServer.setExpiresIn(3600);
				}
				return super.sendSSL(url);
			}
		});
		PlatformUC uc = sanguo.platform;
		await(() -> refresh.get() != null && !refresh.get().isAlive());
		assertEquals(1, tries.get());
		// expires_in now holds the refresh reply's lifetime of 3600 in place of the first login's
		// 1.
		assertEquals(3600, uc.expires_in);

		// a refused refresh token: ten retries, then the relogin prompt; menu logs in again
		tries.set(0);
		uc.refresh_token = "refused";
		// Runs the timer task at once with a refresh token the server refuses, instead of waiting
		// for the timer.
		uc.new RemindTask().run();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// Eleven calls: the first attempt plus ten retries before the toast appears.
		assertEquals(11, tries.get());
		assertEquals("网络连接错误,请按menu键重新登陆", ShadowToast.getTextOfLatestToast());
		// Giving up does not start a login by itself; only the menu key below does.
		assertEquals(null, shadowOf(sanguo).getNextStartedActivityForResult());
		sanguo.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_MENU));
		loginRequest(sanguo);
	}

	@Test
	public void failedOrUnansweredCodeExchangeStartsANewLogin() throws Exception {
		Sanguo sanguo = Robolectric.buildActivity(Sanguo.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		IntentForResult login = loginRequest(sanguo);
		// Round one sends a code the server does not know, and round two gets a null response from
		// the HttpConnect swapped in at the end of round one. Each must start a new login and
		// leave no dialog showing.
		for (int round = 0; round < 2; round++) {
			shadowOf(sanguo).receiveResult(login.intent, Activity.RESULT_OK,
					new Intent().putExtra(LoginActivity.EXTRA_KEY_AUTHCODE, "unknown-code"));
			await(() -> shadowOf(sanguo).peekNextStartedActivityForResult() != null);
			login = loginRequest(sanguo);
			// Drains the looper once more so that any dialog closed on failure has been dismissed
			// before the check.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// then the exchange gets no answer at all (a network failure)
			sanguo.http = new HttpConnect() {
				@Override
				public HttpResponse sendSSL(String url) {
					return null;
				}
			};
		}
	}
}
