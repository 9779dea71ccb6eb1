/*
 * Tests LoginActivity under Robolectric with stub.SdkServer: each test adds a user, fills the form
 * through SdkScreens and reads the auth code handed back as the activity result. It then starts a
 * second LoginActivity to see what was remembered from the first. startLogin and authCode are
 * package-visible so RegisterActivityTest reuses them.
 */
package cn.uc.gamesdk.activity;

import static cn.uc.gamesdk.activity.SdkScreens.click;
import static cn.uc.gamesdk.activity.SdkScreens.text;
import static cn.uc.gamesdk.activity.SdkScreens.type;
import static cn.uc.gamesdk.activity.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.handler.AccountHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void startServer() {
		SdkServer.start();
	}

	static LoginActivity startLogin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra(LoginActivity.EXTRA_KEY_SCOPE, "game.basic");
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * Fails unless the activity set RESULT_OK, then returns the auth-code extra, which is null if
	 * it is absent.
	 */
	static String authCode(Activity login) {
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		return shadowOf(login).getResultIntent().getStringExtra(LoginActivity.EXTRA_KEY_AUTHCODE);
	}

	/** A login hands back an auth code; the account is remembered and next time logs in by itself. */
	@Test
	public void loginHandsBackCodeAndAutoLogsInNextTime() throws Exception {
		SdkServer.addUser("liubei", "taoyuan1");
		LoginActivity login = startLogin();
		type(login, R.id.userLoginText, "liubei");
		type(login, R.id.userPwdText, "taoyuan1");
		((CheckBox) login.findViewById(R.id.checkBoxRememberPwd)).setChecked(true);
		((CheckBox) login.findViewById(R.id.checkBoxAutoLogin)).setChecked(true);
		click(login, R.id.buttonLogin);
		waitFor(login::isFinishing);
		String code = authCode(login);
		assertTrue(code.length() > 0);

		LoginActivity again = startLogin();
		assertEquals("liubei", text(again, R.id.userLoginText));
		assertEquals("taoyuan1", text(again, R.id.userPwdText));
		// No click here: the remembered password starts the login by itself and finishes the
		// screen.
		waitFor(again::isFinishing);
		// Every login gets a new code, so the automatic one differs from the first.
		assertNotEquals(code, authCode(again));
	}

	/** Empty fields, a refused password, a remembered name without its password, forgetting it. */
	@Test
	public void loginChecksAndForgetsAccount() throws Exception {
		SdkServer.addUser("guanyu", "qinglong1");
		LoginActivity login = startLogin();
		// The empty-name and empty-password toasts appear at once without waiting, and the name
		// check comes first.
		click(login, R.id.buttonLogin);
		assertEquals("请输入用户名或UID", ShadowToast.getTextOfLatestToast());
		type(login, R.id.userLoginText, "guanyu");
		click(login, R.id.buttonLogin);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.userPwdText, "wrong-pass");
		click(login, R.id.buttonLogin);
		// The refusal arrives from the server asynchronously, hence waitFor on the toast; the
		// screen stays open for another try.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		type(login, R.id.userPwdText, "qinglong1");
		click(login, R.id.buttonLogin);
		waitFor(login::isFinishing);

		// Remember-password was not ticked here, so only the name comes back and no automatic
		// login starts.
		LoginActivity again = startLogin();
		assertEquals("guanyu", text(again, R.id.userLoginText));
		assertEquals("", text(again, R.id.userPwdText));
		assertFalse(again.isFinishing());
		// imageView1 opens the remembered-accounts popup, whose ListView is taken from the
		// application shadow's latest popup window.
		click(again, R.id.imageView1);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("guanyu", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		// Deleting the row clears the name field and removes the account from AccountHandler's
		// list.
		row.findViewById(R.id.imageDelView1).performClick();
		assertEquals("", text(again, R.id.userLoginText));
		assertEquals(0, new AccountHandler(again).getM_AccountList().size());
	}
}
