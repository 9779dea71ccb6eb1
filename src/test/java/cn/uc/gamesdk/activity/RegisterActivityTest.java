/*
 * Tests RegisterActivity under Robolectric with stub.SdkServer, both as a child of the login
 * screen and on its own. The first test toggles the agreement, registers, and hands the
 * registration result back to the LoginActivity it came from, which then logs in. The second walks
 * the field checks in order and ends on a nick the server already holds.
 */
package cn.uc.gamesdk.activity;

import static cn.uc.gamesdk.activity.SdkScreens.click;
import static cn.uc.gamesdk.activity.SdkScreens.type;
import static cn.uc.gamesdk.activity.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.utilandroid.UCAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void startServer() {
		SdkServer.start();
	}

	/** From the login's register link: agreement, register, success dialog, enter game logs in. */
	@Test
	public void registerFromLoginEntersGame() throws Exception {
		LoginActivity login = LoginActivityTest.startLogin();
		click(login, R.id.buttonRegister);
		// The register link starts the activity for a result, so the intent is kept and answered
		// later through receiveResult.
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent)
				.setup().get();
		CheckBox agree = (CheckBox) register.findViewById(R.id.agreementCheckBox);

		// Opening the agreement hides the register layout, shows the agreement layout and loads
		// the bundled HTML asset into the web view.
		click(register, R.id.agreementDetailTextView);
		assertEquals(View.VISIBLE, register.findViewById(R.id.agreementLayout).getVisibility());
		assertEquals(View.GONE, register.findViewById(R.id.registerLayout).getVisibility());
		assertEquals("file:///android_asset/xieyi.html",
				shadowOf((WebView) register.findViewById(R.id.webViewAgreement)).getLastLoadedUrl());
		// Disagreeing leaves the box unticked and brings the form back; agreeing ticks it.
		click(register, R.id.buttonDisagree);
		assertFalse(agree.isChecked());
		assertEquals(View.VISIBLE, register.findViewById(R.id.registerLayout).getVisibility());
		click(register, R.id.agreementDetailTextView);
		click(register, R.id.buttonAgree);
		assertTrue(agree.isChecked());

		type(register, R.id.nickEditText, "zhangfei");
		type(register, R.id.pwdEditText, "zhangba88");
		click(register, R.id.buttonRegister);
		// The success dialog only appears after the server replies, hence the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UCAlertDialog);
		UCAlertDialog done = (UCAlertDialog) ShadowDialog.getLatestDialog();
		String intro = ((TextView) done.findViewById(R.id.introtext)).getText().toString();
		// The uid is cut from the dialog text by a regex; if the text doesn't match, replaceAll
		// returns it unchanged and the digits check below fails with that text as its message.
		String uid = intro.replaceAll("^您的id号是(\\d+),.*$", "$1");
		assertTrue(intro, uid.matches("\\d+"));
		// The second button finishes register with RESULT_OK, the uid as user name and the typed
		// password.
		done.findViewById(R.id.btn2).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		Intent data = shadowOf(register).getResultIntent();
		assertEquals(uid, data.getStringExtra(RegisterActivity.EXTRA_KEY_REGISTER_UERNAME));
		assertEquals("zhangba88", data.getStringExtra(RegisterActivity.EXTRA_KEY_REGISTER_PWD));
		// Feeding that result into the login makes it log in with the new account and return an
		// auth code.
		shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, data);
		waitFor(login::isFinishing);
		assertTrue(LoginActivityTest.authCode(login).length() > 0);
	}

	/** The field checks in order, each with its toast, then the server's refusal of a taken nick. */
	@Test
	public void fieldChecksShowTheirToasts() throws Exception {
		SdkServer.addUser("zhaoyun", "longdan99");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
		String nickRule = "昵称为2-20位，不包含*，@等非法字符";
		String pwdRule = "密码为6-20位，不包含*，@等非法字符";
		// Each row is nick, password and expected toast in check order: agreement, empty field, a
		// one-character nick or one containing '&', then a five-character password or one
		// containing '*'.
		String[][] cases = { { "", "", "注册需要同意用户协议！" }, { "", "abcdef", "昵称或者密码不能为空!" },
				{ "a", "abcdef", nickRule }, { "a&b", "abcdef", nickRule }, { "ab", "abcde", pwdRule },
				{ "ab", "abc*def", pwdRule } };
		for (String[] c : cases) {
			((CheckBox) register.findViewById(R.id.agreementCheckBox)).setChecked(c[0].length() > 0
					|| c[1].length() > 0);
			type(register, R.id.nickEditText, c[0]);
			type(register, R.id.pwdEditText, c[1]);
			click(register, R.id.buttonRegister);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// A valid pair whose nick the server already holds is refused after a round trip, and the
		// screen stays open.
		type(register, R.id.nickEditText, "zhaoyun");
		type(register, R.id.pwdEditText, "longdan99");
		click(register, R.id.buttonRegister);
		waitFor(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
	}
}
