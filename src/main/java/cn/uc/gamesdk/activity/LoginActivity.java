package cn.uc.gamesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.api.API;
import cn.uc.gamesdk.api.TaskHandler;
import cn.uc.gamesdk.handler.AccountHandler;
import cn.uc.gamesdk.model.UserNameSqliteModel;
import cn.uc.gamesdk.util.UCLog;
import cn.uc.gamesdk.utilandroid.DialogUtil;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 * Started for a result with the scope extra. It logs in with a user name (or uid) and password
 * through API.loginAuthCode and hands the auth code back with RESULT_OK. Accounts that logged in
 * are remembered through AccountHandler; the last one is filled in, and logs in at once when it
 * was saved with its password and auto-login.
 */
public class LoginActivity extends Activity {

	protected static final String TAG = "LoginActivity";
	public static final String EXTRA_KEY_SCOPE = "cn.uc.gamesdk.scope";
	public static final String EXTRA_KEY_AUTHCODE = "cn.uc.gamesdk.authcode";
	private static final int INTENT_REGISTER = 2;

	private String appidString = "";
	private String scope = "";
	private AccountHandler accountHandler;
	private AlertDialog loginProgressDialog;
	private PopupWindow accountPopupWindow;
	private EditText userEditText;
	private EditText pwdEditText;
	private CheckBox rememberPwdCheckBox;
	private CheckBox autoLoginCheckBox;

	// 登录的用户名和密码，成功后记住
	private String loginUserName;
	private String loginPassword;
	// 服务器返回的 auth code 和错误信息
	private String authCode;
	private String errorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			appidString = String.valueOf(getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA).metaData
					.getInt("ucgame_appid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (getIntent().hasExtra(EXTRA_KEY_SCOPE)) {
			scope = getIntent().getStringExtra(EXTRA_KEY_SCOPE);
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_login);

		userEditText = (EditText) findViewById(R.id.userLoginText);
		pwdEditText = (EditText) findViewById(R.id.userPwdText);
		rememberPwdCheckBox = (CheckBox) findViewById(R.id.checkBoxRememberPwd);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.checkBoxAutoLogin);

		// 账号列表按 lastlogin 倒序，第一个是最后登录的账号
		accountHandler = new AccountHandler(getApplicationContext());
		if (accountHandler.getM_AccountList().size() > 0) {
			UserNameSqliteModel last = accountHandler.getM_AccountList().get(0);
			fillAccount(last);
			if (last.getAutologin() == 1 && pwdEditText.getText().length() > 0) {
				login(DialogUtil.AUTO_LOGIN_PROGRESS_ID);
			}
		}

		findViewById(R.id.imageView1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAccountList();
			}
		});

		findViewById(R.id.buttonLogin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login(DialogUtil.LOGIN_PROGRESS_ID);
			}
		});

		// 注册成功并选择进入游戏时，用新的 uid 和密码直接登录
		findViewById(R.id.buttonRegister).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this,
						RegisterActivity.class), INTENT_REGISTER);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == INTENT_REGISTER && resultCode == RESULT_OK && data != null) {
			userEditText.setText(data
					.getStringExtra(RegisterActivity.EXTRA_KEY_REGISTER_UERNAME));
			pwdEditText.setText(data
					.getStringExtra(RegisterActivity.EXTRA_KEY_REGISTER_PWD));
			login(DialogUtil.LOGIN_PROGRESS_ID);
		}
	}

	private void fillAccount(UserNameSqliteModel account) {
		userEditText.setText(account.getUsername());
		String pwd = account.getPassword() == null ? "" : account.getPassword();
		pwdEditText.setText(pwd);
		rememberPwdCheckBox.setChecked(pwd.length() > 0);
		autoLoginCheckBox.setChecked(account.getAutologin() == 1);
	}

	private void login(int process) {
		loginUserName = userEditText.getText().toString().trim();
		loginPassword = pwdEditText.getText().toString();
		if (loginUserName.length() == 0) {
			DialogUtil.showToastMessage(getString(R.string.loginemptyuseredittexthint), this);
			return;
		}
		if (loginPassword.length() == 0) {
			DialogUtil.showToastMessage("请输入密码", this);
			return;
		}
		loginProgressDialog = DialogUtil.createCustomProgressDialog(
				process == DialogUtil.AUTO_LOGIN_PROGRESS_ID ? "自动登录中..." : "登录中...", this);
		loginProgressDialog.show();
		API.loginAuthCode(getApplicationContext(), loginTaskHandler, appidString,
				loginUserName, loginPassword, process, scope);
	}

	private final TaskHandler loginTaskHandler = new TaskHandler() {

		@Override
		public boolean checkStatus(int m_Process, String result) {
			authCode = null;
			errorMessage = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("code")) {
					authCode = jsonObject.getString("code");
				} else if (jsonObject.has("error_description")) {
					errorMessage = jsonObject.getString("error_description");
				}
			} catch (JSONException e) {
				UCLog.LogDebug(TAG, "auth code response: " + result);
			}
			return authCode != null && authCode.length() > 0;
		}

		@Override
		public void onSuccess(int m_Process, HashMap<String, String> m_CallBackData) {
			loginProgressDialog.dismiss();
			accountHandler.insertOrUpdateUser(loginUserName, loginPassword,
					rememberPwdCheckBox.isChecked(), autoLoginCheckBox.isChecked(), "", "", 0);
			Intent intent = new Intent();
			intent.putExtra(EXTRA_KEY_AUTHCODE, authCode);
			setResult(RESULT_OK, intent);
			finish();
		}

		@Override
		public void onError(int m_Process, String responsecode) {
			loginProgressDialog.dismiss();
			UCLog.LogDebug(TAG, "error @ : " + m_Process + " " + responsecode);
			if (errorMessage.length() == 0) {
				String code = responsecode.trim();
				if (code.equals("-1") || code.equals("408") || code.equals("504")) {
					errorMessage = "网络连接超时，请检查当前网络后再试";
				} else {
					errorMessage = "登录失败，请检查用户名和密码后再试";
				}
			}
			DialogUtil.showToastMessage(errorMessage, LoginActivity.this);
		}

		@Override
		public Object onPreHandle(int paramInt, HttpResponse paramHttpResponse) {
			return null;
		}
	};

	/**
	 * 已记住的账号列表：点一行填入账号，点删除图标忘记该账号
	 */
	private void showAccountList() {
		if (accountHandler.getM_AccountList().size() == 0) {
			return;
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new AccountListAdapter());
		accountPopupWindow = new PopupWindow(listView, findViewById(R.id.userLoginText)
				.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		accountPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		accountPopupWindow.showAsDropDown(findViewById(R.id.userLoginText));
	}

	private class AccountListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return accountHandler.getM_AccountList().size();
		}

		@Override
		public Object getItem(int position) {
			return accountHandler.getM_AccountList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(LoginActivity.this).inflate(
						R.layout.uc_listview_username, null);
			}
			final UserNameSqliteModel account = accountHandler.getM_AccountList().get(position);
			((TextView) convertView.findViewById(R.id.textView1)).setText(account.getUsername());
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fillAccount(account);
					accountPopupWindow.dismiss();
				}
			});
			convertView.findViewById(R.id.imageDelView1).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							accountHandler.deleteUser(account.getUsername());
							if (account.getUsername().equalsIgnoreCase(
									userEditText.getText().toString())) {
								userEditText.setText("");
								pwdEditText.setText("");
							}
							notifyDataSetChanged();
							if (getCount() == 0) {
								accountPopupWindow.dismiss();
							}
						}
					});
			return convertView;
		}
	}
}
