/*
 * Starts the game. onCreate builds the helpers, shows the start layout and begins a platform
 * login. The login screen's answer comes back through onActivityResult. The platform's outcomes
 * reach the UI thread as handler messages: 13 builds the game url, 14 shows a toast and arms the
 * menu key, and 15 returns to the start layout. The static instance lets other classes reach this
 * activity.
 */
package com.calrania.sanguoage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

import cn.uc.gamesdk.activity.LoginActivity;

/**
 * The launcher activity. It logs the player in through its platform and then shows the game page
 * in a web view.
 */
public class Sanguo extends Activity {

	public static Sanguo instance;

	public HttpConnect http;

	public WebView mWebView;

	public String url;

	PlatformUCSanguo platform;

	Channel channel;

	private ProgressDialog progress;

	// 提示重新登陆后，按menu键重新登陆
	private boolean needLogin = false;

	/**
	 * The handler is created with the activity on the UI thread, so other threads go through
	 * relogin and startBroadCast rather than touching views directly.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13: // 登陆成功
				// The query carries the platform's uid and session id plus the channel and
				// platform ids. For example, uid 42 and session s1 give
				// GAMEURL?uid=42&sessionid=s1&channel=... .
				url = SanguoEnvironment.GAMEURL + "?uid=" + platform.getUid()
						+ "&sessionid=" + platform.getSessionId() + "&channel="
						+ channel.getChannelID() + "&platform="
						+ channel.getPlatformID();
				platform.loginSucess();
				break;
			case 14: // 提示
				needLogin = true;
				Toast.makeText(Sanguo.this, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
			case 15: // 重新登陆
				endProgress();
				setContentView(R.layout.main);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that helpers reading Sanguo.instance, such as AndroidUtils, work during the
		// login started below.
		instance = this;
		http = new HttpConnect();
		channel = new Channel();
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		setContentView(R.layout.main);
		platform = new PlatformUCSanguo();
		platform.login();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 carries the auth code extra. A result that is not OK, or one without
		// data, is reported as a cancelled login.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && data != null)
				platform.getUserInfo(data
						.getStringExtra(LoginActivity.EXTRA_KEY_AUTHCODE));
			else
				platform.loginCancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && needLogin) {
			// The flag is cleared first so that one menu press starts only one new login. relogin
			// only queues message 15, so the start layout comes back after this login call.
			needLogin = false;
			relogin();
			platform.login();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void startProgress(String message) {
		// Any open dialog is dismissed first, so at most one progress dialog is showing.
		endProgress();
		progress = ProgressDialog.show(this, null, message);
	}

	public void endProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	/** Back to the start screen before a new login; may be called from any thread. */
	public void relogin() {
		mHandler.sendEmptyMessage(15);
	}

	/** Shows the message to the player; may be called from any thread. */
	public void startBroadCast(String message) {
		mHandler.obtainMessage(14, message).sendToTarget();
	}
}
