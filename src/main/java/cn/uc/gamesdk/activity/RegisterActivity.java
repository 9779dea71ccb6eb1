/*
 * Registers a new account from a nickname and password, reading the app id and secret from the
 * manifest meta-data and sending them with the form through API. The register button's
 * OnClickTaskListener runs a process in up to two steps: step 0 fetches an access token, and step
 * 1 sends the registration. For each step, checkStatus parses the result and decides whether it
 * succeeded, and onSuccess either moves from step 0 to step 1 or shows the success dialog. onError
 * shows a toast built from the server message, the network state and the response code. A second
 * panel shows the agreement page in a WebView, and its buttons set the agreement checkbox that
 * registration requires.
 */
package cn.uc.gamesdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.api.API;
import cn.uc.gamesdk.api.OnClickTaskListener;
import cn.uc.gamesdk.constants.ResponseCode;
import cn.uc.gamesdk.handler.RegisterHandler;
import cn.uc.gamesdk.handler.TokenHandler;
import cn.uc.gamesdk.model.request.RegisterModel;
import cn.uc.gamesdk.model.response.RegisterResponseModel;
import cn.uc.gamesdk.util.PrefUtilCommon;
import cn.uc.gamesdk.util.UCLog;
import cn.uc.gamesdk.utilandroid.DialogUtil;
import cn.uc.gamesdk.utilandroid.LoadingDialog;
import cn.uc.gamesdk.utilandroid.UCAlertDialog;

import java.util.HashMap;

import org.apache.http.HttpResponse;

/**
 * 
 * 注册界面
 * 
 */
public class RegisterActivity extends Activity {

	/**
	 * Log tag passed to UCLog debug calls in the register listener.
	 */
	protected static final String TAG = "RegisterActivity";
	/**
	 * Extra key read from the incoming intent and copied into the intents built by the success
	 * dialog, so the caller's return target passes through.
	 */
	public static final String EXTRA_KEY_RETURNACTIVITY = "cn.uc.gamesdk.returnactivity";
	/**
	 * Result extra carrying the plain password the user just registered with.
	 */
	public static final String EXTRA_KEY_REGISTER_PWD = "cn.uc.gamesdk.registerpwd";
	/**
	 * Result extra carrying the new uid as a string, for use as the login name.
	 */
	public static final String EXTRA_KEY_REGISTER_UERNAME = "cn.uc.gamesdk.registeruser";

	/**
	 * Bundled asset page that the agreement WebView loads each time the detail link is tapped.
	 */
	private static final String LOCALTION_URL_FILE = "file:///android_asset/xieyi.html";

	// 应用 meta-data 信息
	private String appidString = "";
	/**
	 * Stays empty when the meta-data has no secret entry, because the lookup's catch resets it.
	 */
	private String secretString = "";
	private int gameId = 0;
	private int cpId = 0;
	private int channelId = 0;
	private String returnActivity ="";

	// loading dialog
	private LoadingDialog registerLoadingDialog;

	// ucAlertDialog
	private UCAlertDialog ucAlertDialog;

	// 注册界面
	private View registerView;

	// 协议界面
	private View agreementLayoutView;

	// 注册model
	private RegisterModel registerModel;

	// 注册响应model
	private RegisterResponseModel registerResponseModel;

	/**
	 * Replaced in checkStatus step 0 by a handler built from the token response; its init flag
	 * decides whether a click must fetch a token first.
	 */
	private TokenHandler tokenHandler;// sdk access_token 信息

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		// Bundle.getInt returns 0 for a missing key, so a manifest without ucgame_appid gives
		// appidString "0" rather than failing.
		try {
			appidString = String.valueOf(getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getInt("ucgame_appid"));
			gameId = getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getInt("ucgame_gameid");
			cpId = getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getInt("ucgame_cpid");
			channelId = getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getInt("ucgame_channelid");

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Kept in its own try because getString returns null for a missing key and toString then
		// throws; the catch sets the secret back to empty without touching the ids read above.
		try {
			secretString = getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("ucgame_secret").toString();
		} catch (Exception e) {
			secretString = "";
		}

		// The platform requires requestWindowFeature to run before setContentView, so this must
		// stay above the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		setContentView(R.layout.uc_register);

		registerView = findViewById(R.id.registerLayout);

		agreementLayoutView = findViewById(R.id.agreementLayout);
		// Starts hidden; the detail link swaps it with the register panel, and the agree and
		// disagree buttons swap them back.
		agreementLayoutView.setVisibility(View.GONE);

		// Get Token信息
		initTokens();

		// 初始化协议详情按钮,同意按钮，不同意按钮点击事件
		initAgreementDetailBtnClick();

		// 初始化注册界面按钮点击事件
		initRegisterBtnClick();

	}

	// 利用appid、secret初始化token值
	private void initTokens() {
		// Built from appid and secret only; the register click reads its init flag to choose
		// between registering at once and fetching a token first.
		tokenHandler = new TokenHandler(appidString, secretString);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called through showDialog; the Activity caches each created dialog until removeDialog,
		// and any other id returns null.
		Dialog dialog = null;

		switch (id) {
		case DialogUtil.REGISTER_PROCESS_ID: {
			// Kept in a field and shown while the token request runs; dismissed in onSuccess step
			// 1 or in onError.
			registerLoadingDialog = new LoadingDialog(this, "注册中...");
			dialog = registerLoadingDialog;

			break;
		}

		case DialogUtil.REGISTER_SUCCESS_ID:
			// Reads registerResponseModel, so this id may only be shown after checkStatus step 1
			// has parsed a response. Because the dialog is cached, its uid text is fixed at first
			// creation.
			ucAlertDialog = new UCAlertDialog(this, "UID注册成功", "您的id号是"
					+ registerResponseModel.getData().getUid()
					+ ",UID号可以实现游戏中快速登录并享受UC游戏中心所有的服务。");
			ucAlertDialog.setButton1("返回", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds an intent carrying the return extra, removes the cached loading
					// dialog and finishes without calling setResult, so the caller gets the
					// default canceled result.
					Intent i = new Intent(RegisterActivity.this,
							LoginActivity.class);
					if(getIntent().hasExtra(EXTRA_KEY_RETURNACTIVITY))
					{
						i.putExtra(EXTRA_KEY_RETURNACTIVITY, getIntent().getStringExtra(EXTRA_KEY_RETURNACTIVITY));	
					}
					removeDialog(DialogUtil.REGISTER_PROCESS_ID);
					finish();
				}
			});
			ucAlertDialog.setButton2("进入游戏", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();

					// Returns the uid and the typed password with RESULT_OK, adding the return
					// extra only when the incoming intent had one.
					intent.putExtra(EXTRA_KEY_REGISTER_UERNAME,
							String.valueOf(registerResponseModel.getData()
									.getUid()));
					intent.putExtra(EXTRA_KEY_REGISTER_PWD,
							registerModel.getPass());
					if(getIntent().hasExtra(EXTRA_KEY_RETURNACTIVITY))
					{
						intent.putExtra(EXTRA_KEY_RETURNACTIVITY, getIntent().getStringExtra(EXTRA_KEY_RETURNACTIVITY));	
					}
					setResult(RESULT_OK, intent);
					removeDialog(DialogUtil.REGISTER_PROCESS_ID);
					finish();
				}
			});
			dialog = ucAlertDialog;
			break;

		}

		return dialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the search key so it has no effect on this screen.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 初始化注册详细信息界面点击按钮事件（注册、返回）
	private void initRegisterBtnClick() {

		// 返回
		Button btnReturnButton = (Button) findViewById(R.id.buttonReturn);

		btnReturnButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 注册
		Button btnRegisterButton = (Button) findViewById(R.id.buttonRegister);

		// The last argument of each API call is the process id (0 for the token, 1 for
		// registration), and the callbacks below switch on it.
		btnRegisterButton.setOnClickListener(new OnClickTaskListener() {
			@Override
			public void onClick(View v) {
				TextView nickText = (TextView) findViewById(R.id.nickEditText);
				TextView pwdText = (TextView) findViewById(R.id.pwdEditText);

				String nickString = nickText.getText().toString();
				String pwdsString = pwdText.getText().toString();

				// 同意用户协议
				CheckBox checkBox = (CheckBox) findViewById(R.id.agreementCheckBox);
				// Checks run in order, and the first failure shows a toast and returns with no
				// request sent.
				if (!checkBox.isChecked()) {
					Toast.makeText(getApplicationContext(), "注册需要同意用户协议！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 昵称或密码不能为空

				if (nickString.length() == 0 || pwdsString.length() == 0) {
					Toast.makeText(getApplicationContext(), "昵称或者密码不能为空!",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// 昵称2-20位，、不包含*，@等非法字符
				if ((nickString.length() < 2 || nickString.length() > 20)) {
					Toast.makeText(getApplicationContext(),
							"昵称为2-20位，不包含*，@等非法字符", Toast.LENGTH_SHORT).show();
					return;
				}
				// Any '&', '*' or '@' anywhere in the nick rejects it with the same toast as the
				// length check.
				if ((nickString.indexOf("&") > -1
						|| nickString.indexOf("*") > -1
						|| nickString.indexOf("@") > -1)) {
					Toast.makeText(getApplicationContext(),
							"昵称为2-20位，不包含*，@等非法字符", Toast.LENGTH_SHORT).show();
					return;
				}
				// 密码6-20位，、不包含*，@等非法字符
				if ((pwdsString.length() < 6 || pwdsString.length() > 20)) {
					Toast.makeText(getApplicationContext(),
							"密码为6-20位，不包含*，@等非法字符", Toast.LENGTH_SHORT).show();
					return;
				}

				if ((pwdsString.indexOf("&") > -1)
						|| (pwdsString.indexOf("*") > -1)
						|| (pwdsString.indexOf("@") > -1)) {
					Toast.makeText(getApplicationContext(),
							"密码为6-20位，不包含*，@等非法字符", Toast.LENGTH_SHORT).show();
					return;
				}

				// A new model on each click; the password stored here is what the success dialog's
				// second button returns.
				registerModel = new RegisterModel();
				registerModel.setAppid(appidString);
				registerModel.setSecret(secretString);

				registerModel.setPass(pwdsString);
				registerModel.setNick(nickString);
				// UI层获取access_token值

				if (tokenHandler.isM_InitTokenFlag()) {
					registerModel.setAccess_token(tokenHandler
							.getM_TokenModel().getM_AccessToken());
					API.register(getApplicationContext(), this, registerModel,
							1);
				} else {
					UCLog.LogDebug(TAG, "register getting token");
					showDialog(DialogUtil.REGISTER_PROCESS_ID);
					API.getToken(getApplicationContext(), this, appidString,
							secretString, 0);
				}

			}

			@Override
			public void onSuccess(int m_Process,
					HashMap<String, String> m_CallBackData) {
				switch (m_Process) {
				case 0:
					// Reads the token from the handler that checkStatus step 0 has just rebuilt.
					registerModel.setAccess_token(tokenHandler.getM_TokenModel()
							.getM_AccessToken());
					API.register(getApplicationContext(), this, registerModel,
							1);
					break;
				case 1:
					// The success dialog reads the response parsed in checkStatus step 1, so this
					// must follow that parse.
					dismissDialog(DialogUtil.REGISTER_PROCESS_ID);
					showDialog(DialogUtil.REGISTER_SUCCESS_ID);
					break;
				default:

					break;
				}

			}

			@Override
			public Object onPreHandle(int paramInt,
					HttpResponse paramHttpResponse) {
				// No preprocessing of the raw HTTP response; the string result goes to
				// checkStatus.
				return null;
			}

			@Override
			public void onError(int m_Process, String responsecode) {
				// Stays empty unless a branch sets it; the fallbacks below make sure a toast never
				// shows an empty message.
				String errorMsg = "";
				switch (m_Process) {
				case 1: {

					// A non-empty server message wins. Otherwise the toast text depends on the
					// network state.
					if (registerResponseModel.getMessage() != null
							&& registerResponseModel.getMessage().length() > 0) {
						Toast.makeText(getApplicationContext(),
								registerResponseModel.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {

						ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						// With no connectivity service, a generic connection-failure message is
						// used.
						if (cm == null) {
							errorMsg = "连接失败，请检查当前网络后再试";
						} else {
							boolean connected = false;
							// Counts as connected if any network reports CONNECTED.
							NetworkInfo info[] = cm.getAllNetworkInfo();
							if (info != null) {
								for (int i = 0; i < info.length; i++) {
									if (info[i].getState() == NetworkInfo.State.CONNECTED) {
										connected = true;
										break;
									}
								}
							}
							if (connected) {
								// With a network up, the trimmed codes -1, 408 and 504 (so " 504 "
								// too) give the timeout message, and any other code gives the
								// failure message.
								if (responsecode.trim().equalsIgnoreCase("-1")
										|| responsecode.trim()
												.equalsIgnoreCase("408")
										|| responsecode.trim()
												.equalsIgnoreCase("504")) { // 超时
									errorMsg = "网络连接超时，请检查当前网络后再试";
								} else { // 连接失败
									errorMsg = "网络连接失败，请检查当前网络后再试";
								}
							}
							// When no network is connected, errorMsg is still empty here and gets
							// the failure message.
							if (errorMsg.length() == 0) {
								errorMsg = "网络连接失败，请检查当前网络后再试";
							}
						}
						Toast.makeText(getApplicationContext(), errorMsg,
								Toast.LENGTH_SHORT).show();

					}
					break;
				}
				// Token failure uses the same network-based choice but has no server message to
				// show.
				case 0: {
					ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (cm == null) {
						errorMsg = "连接失败，请检查当前网络后再试";
					} else {
						boolean connected = false;
						NetworkInfo info[] = cm.getAllNetworkInfo();
						if (info != null) {
							for (int i = 0; i < info.length; i++) {
								if (info[i].getState() == NetworkInfo.State.CONNECTED) {
									connected = true;
									break;
								}
							}
						}
						if (connected) {
							if (responsecode.trim().equalsIgnoreCase("-1")
									|| responsecode.trim()
											.equalsIgnoreCase("408")
									|| responsecode.trim()
											.equalsIgnoreCase("504")) { // 超时
								errorMsg = "网络连接超时，请检查当前网络后再试";
							} else { // 连接失败
								errorMsg = "网络连接失败，请检查当前网络后再试";
							}
						}
						if (errorMsg.length() == 0) {
							errorMsg = "网络连接失败，请检查当前网络后再试";
						}
					}
					Toast.makeText(getApplicationContext(), errorMsg,
							Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					Toast.makeText(getApplicationContext(),
							"网络连接失败，请检查当前网络后再试", Toast.LENGTH_SHORT).show();

					break;
				}
				// Runs after every process id, including unknown ones, to close the loading
				// dialog.
				dismissDialog(DialogUtil.REGISTER_PROCESS_ID);
				UCLog.LogDebug(TAG, "error @ : " + m_Process);

			}

			@Override
			public boolean checkStatus(int m_Process, String result) {
				// Stays false for unknown process ids and for responses that don't match a success
				// case.
				boolean flag = false;
				switch (m_Process) {
				case 0:
					// Rebuilds the handler from the token response with the register scope; only
					// when its init flag is set is the result a success, and the handler is then
					// saved as JSON through PrefUtilCommon.
					tokenHandler = new TokenHandler(result, appidString,
							secretString,
							"accout.register sdk_scope");
					if (tokenHandler.isM_InitTokenFlag()) {
						flag = true;
						PrefUtilCommon.setTokenMgr(getApplicationContext(),
								tokenHandler.genJson4Pref());
					}
					break;
				case 1: {

					registerResponseModel = RegisterHandler
							.parseRegisterResponseModel(result);
					// Any of these five register statuses counts as success. For any other status,
					// the parsed model stays in the field, and onError step 1 reads its message
					// from there.
					if ((registerResponseModel.getStatus() == ResponseCode.REGISTER_SUCCESS_NAME_AUDITFAIL_NICKNAME_SETFAIL)
							|| (registerResponseModel.getStatus() == ResponseCode.REGISTER_SUCCESS_NAME_AUDITFAIL_NICKNAME_SETOK)
							|| (registerResponseModel.getStatus() == ResponseCode.REGISTER_SUCCESS_NAME_AUDITOK)
							|| (registerResponseModel.getStatus() == ResponseCode.REGISTER_SUCCESS_NICKNAME_SETFAIL)
							|| (registerResponseModel.getStatus() == ResponseCode.REGISTER_SUCCESS_NONAMEANDNICK)) {
						flag = true;
					}
				}

					break;

				}

				return flag;
			}
		});

	}

	// 初始化协议详情按钮,同意按钮，不同意按钮点击事件
	private void initAgreementDetailBtnClick() {
		// 查看详情按钮
		TextView agreementDetailTextView = (TextView) findViewById(R.id.agreementDetailTextView);
		agreementDetailTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the form while the agreement shows; the dark grey background (rgb
				// 44,44,44) is set before the asset page loads.
				agreementLayoutView.setVisibility(View.VISIBLE);
				registerView.setVisibility(View.GONE);
				// 查阅协议
				WebView webView = (WebView) findViewById(R.id.webViewAgreement);
				webView.setBackgroundColor(Color.rgb(44, 44, 44));
				webView.loadUrl(LOCALTION_URL_FILE);

			}
		});

		// 同意按钮
		Button btnAgreeButton = (Button) findViewById(R.id.buttonAgree);

		btnAgreeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ticking the box here meets the first check of the register click.
				agreementLayoutView.setVisibility(View.GONE);
				registerView.setVisibility(View.VISIBLE);
				CheckBox checkBox = (CheckBox) findViewById(R.id.agreementCheckBox);

				checkBox.setChecked(true);

			}
		});

		// 不同意按钮
		Button btnDisagreeButton = (Button) findViewById(R.id.buttonDisagree);

		btnDisagreeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unticks the box, so registration stays blocked until the user ticks it again or
				// taps agree.
				agreementLayoutView.setVisibility(View.GONE);
				registerView.setVisibility(View.VISIBLE);
				CheckBox checkAgreementBox = (CheckBox) findViewById(R.id.agreementCheckBox);

				checkAgreementBox.setChecked(false);

			}
		});

	}

}
