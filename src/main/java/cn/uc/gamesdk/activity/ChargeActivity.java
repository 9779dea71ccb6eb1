/*
 * Runs a multi-step charging flow in which every step is a fresh instance of this same activity,
 * launched with extras that carry the step number, the PaymentInfo, the chosen channel model, the
 * return activity name and the game server id, after which the current instance finishes. onCreate
 * reads app ids and the secret from manifest metadata, picks a layout by step and fills text;
 * onPostCreate starts loading channels for step 1; onResume wires the step's buttons. Step 2
 * builds its form from a ChargeChannelModel and submits through API.charge, step 4 submits a cmwap
 * charge, and both forward to step 3 to show the result. Dialogs go through MyShowDialog and
 * MyDissmissDialog so the orientation is pinned while a request runs.
 */
package cn.uc.gamesdk.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.api.API;
import cn.uc.gamesdk.api.OnClickTaskListener;
import cn.uc.gamesdk.constants.APIAddrs;
import cn.uc.gamesdk.handler.ChargeHandler;
import cn.uc.gamesdk.handler.TokenHandler;
import cn.uc.gamesdk.info.ChargeProcedureInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.model.ChargeChannelItem;
import cn.uc.gamesdk.model.ChargeChannelModel;
import cn.uc.gamesdk.model.request.ChargeDataModel;
import cn.uc.gamesdk.model.request.ChargeModel;
import cn.uc.gamesdk.model.response.ChargeResponseModel;
import cn.uc.gamesdk.util.NetworkAPUtil;
import cn.uc.gamesdk.util.PrefUtilCommon;
import cn.uc.gamesdk.util.UCLog;
import cn.uc.gamesdk.utilandroid.DialogUtil;
import cn.uc.gamesdk.utilandroid.LoadingDialog;
import cn.uc.gamesdk.utilandroid.UCAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;

/**
 * 充值类
 */
public class ChargeActivity extends ListActivity {
	/**
	 * Ids given to views built at runtime in step 2 (and to the extra step-0 button), so that
	 * later findViewById calls and the reIdMap keys can find them again.
	 */
	private static final int CARDPASSWORDID = 14;
	private static final int CARDNOID = 13;
	private static final int PAYAMOUNTID = 12;
	private static final int PAYCHANNELID = 11;
	private static final int CMWAPCHANNELID = 15;
	/**
	 * Extra keys passed between step instances; each transition copies the ones the next step
	 * needs.
	 */
	private static final String EXTRA_KEY_CHARGERESPONSEMODEL = "cn.uc.gamesdk.chargeresponsemodel";
	private static final String EXTRA_KEY_CHARGECHANNELMODEL = "cn.uc.gamesdk.chargechannelmodel";
	private static final String EXTRA_KEY_CHARGEACTION = "cn.uc.gamesdk.chargeaction";
	private static final String EXTRA_KEY_CHARGE_AMOUNT = "cn.uc.gamesdk.chargeamount";
	public static final String EXTRA_KEY_CHARGE_CMWAP_RESULT_MSG = "cn.uc.gamesdk.cmwapresultmsg";
	protected static final String TAG = "ChargeActivity";
	public static final String EXTRA_KEY_GAMESERVERID ="cn.uc.gamesdk.gameserverid";
	
	/**
	 * 初始化sdk之后用户登录需要使用的intent returnCode
	 */
	public static final int INTENT_NEED_LOGIN = 1;
	/**
	 * 充值的每个进度类
	 */
	public static final String EXTRA_KEY_STEP = "cn.uc.gamesdk.chargestep";
	/**
	 * 返回的activity
	 */
	public static final String EXTRA_KEY_RETURNACTIVITY = "cn.uc.gamesdk.returnactivity";
	/**
	 * 游戏信息
	 */
	public static final String EXTRA_KEY_PAYMENTINFO = "cn.uc.gamesdk.paymentinfo";
	/**
	 * Required input: without a PaymentInfo holding a non-empty token, no layout is set and only
	 * the missing-parameters dialog (id 5) is shown.
	 */
	private PaymentInfo pInfo;
	/**
	 * Holds the current and previous step; comes from the step extra or is a fresh default
	 * instance.
	 */
	private ChargeProcedureInfo cpi;
	private TokenHandler tokenHandler;
	/**
	 * Maps a field id joined with the channel id, both as decimal text, to that field's regex; for
	 * example CARDNOID 13 and channel 7 give key "137". Filled by buildViewWithCCM, read by the
	 * submit handler.
	 */
	private HashMap<String, String> reIdMap;
	/**
	 * Set by checkStatus from the raw result of process 4, then forwarded by onSuccess and read by
	 * onError.
	 */
	private ChargeResponseModel chargeResponseModel;
	/**
	 * Amount strings parallel to the spinner's shown labels, indexed by selected position; it is
	 * rebuilt for each spinner item, so the last spinner built supplies it.
	 */
	private ArrayList<String> selectedValueArray;
	/**
	 * Written by AuxThread and installed as the list adapter by handler once loading is signalled.
	 */
	private ChannelListAdapter channelListViewAdapter;
	private String tmp_accessToken ="";
	private String returnActivity = "";
	private String appidString="";
	private String secretString="";
	private int gameId=0;
	private int cpId=0;
	private int channelId=0;
	private int serverId=0;
	/**
	 * Overwritten in onCreate with the requested orientation; the dialog helpers compare it with
	 * SCREEN_ORIENTATION_UNSPECIFIED.
	 */
	private int initOrientation=2;
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		
		super.onPostCreate(savedInstanceState);		
			// Runs after onCreate has set the channel-list layout, so for step 1 the loading
			// dialog starts the channel fetch only when payment info is valid.
			if (pInfo!=null&&pInfo.getToken()!=null&&pInfo.getToken().length()>0){
				switch(cpi.getCurrent_step()){
					case 1:	
						initChannelListView();
						break;
					default:
						break;
				}
			}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured before any dialog pins the orientation, so MyDissmissDialog knows whether to
		// release it.
		initOrientation = getRequestedOrientation();
		/*
		 * 得到初始化游戏信息 
		 */
		try{
			// Each value is read with getInt, which gives 0 for a key not in the metadata bundle;
			// the app id is kept as its decimal string.
			appidString =String.valueOf(getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getInt("ucgame_appid"));
			gameId =getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getInt("ucgame_gameid");
			cpId =getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getInt("ucgame_cpid");
			channelId =getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getInt("ucgame_channelid");
			serverId =getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getInt("ucgame_serverid");
			}catch (PackageManager.NameNotFoundException e) {
		  	   e.printStackTrace();
			}
			try{
				// Any exception while reading the secret, such as a missing key, leaves it empty
				// rather than stopping the activity.
				secretString =getPackageManager().getApplicationInfo(getPackageName(),
						PackageManager.GET_META_DATA).metaData.getString("ucgame_secret").toString();
		  	   
			}catch (Exception e) {
				secretString="";
			}
		  	if (getIntent().hasExtra(EXTRA_KEY_GAMESERVERID))
			 {
				 // A server id passed in the intent wins over the one from metadata; the metadata
				 // value is only the fallback.
				 serverId = getIntent().getIntExtra(EXTRA_KEY_GAMESERVERID, serverId);
			 }
        /**
         * 判断充值所处状态
         */
		if (getIntent().hasExtra(EXTRA_KEY_STEP)) {
			cpi = (ChargeProcedureInfo) getIntent()
					.getSerializableExtra(EXTRA_KEY_STEP);
		} else {
			cpi = new ChargeProcedureInfo();
		}
		UCLog.LogDebug(TAG, "charge step:" + cpi.getCurrent_step());
        /**
         * 得到Payment信息
         */
		if (getIntent().hasExtra(EXTRA_KEY_PAYMENTINFO)) {
			pInfo = (PaymentInfo) getIntent().getSerializableExtra(
					EXTRA_KEY_PAYMENTINFO);
		}
        
		// requestWindowFeature has to run before setContentView, which only happens further down
		// in the step switch.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		if (this.getIntent().hasExtra(EXTRA_KEY_RETURNACTIVITY)) {
			returnActivity = this.getIntent().getStringExtra(
					EXTRA_KEY_RETURNACTIVITY);
		} else {
			returnActivity = "";
		}
		if (pInfo!=null&&pInfo.getToken()!=null&&pInfo.getToken().length()>0){
			// Step values: 0 picks card or cmwap charging, 1 lists channels, 2 is the card form, 3
			// the result, 4 the cmwap amount form; any other value sets no layout.
			switch (cpi.getCurrent_step()) {
			// 充值方式选择
			case 0:
				this.setContentView(R.layout.uc_chargemenu);
				initUserAndGameInfo();
				break;
			// 充值卡选择
			case 1:
				this.setContentView(R.layout.uc_charegechannellist);
				initUserAndGameInfo();
				break;
			// 充值详情填写
			case 2:
				this.setContentView(R.layout.uc_chargeitem);
				initDetailItems();
				break;
			// 充值结果显示
			case 3:
				this.setContentView(R.layout.uc_chargeresult);
				/*初始化 常用按钮*/
				initCommonBtnClick();
				break;
			// 话费充值输入金额
			case 4:
				this.setContentView(R.layout.uc_charge_cmwapitem);
				/*初始化 常用按钮*/
				initCommonBtnClick();
				initCmwapItemAndClick();
				break;

			}
			// Titles and result text are filled only after the step's layout has been inflated
			// above.
			initTextViewContent();
	
			// Pan instead of resize so the soft keyboard does not squeeze the form fields.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		}else{
			// Dialog 5 is the missing-parameters alert; its button dismisses it and finishes the
			// activity.
			MyShowDialog(5);
		}
	}

	
	/**
	 * 话费充值页面初始化
	 */
	private void initCmwapItemAndClick() {
		// Labels come from cmwap_showvalue while onClick and getAmount read cmwap_selectvalue at
		// the same position, so both arrays must keep the same order and length.
		Spinner spinner = (Spinner) findViewById(R.id.detailSpinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.cmwap_showvalue,
				android.R.layout.simple_spinner_item);
		
		adapter.setDropDownViewResource(R.layout.uc_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setPrompt("请选择");

		Button btnCmwap = (Button) findViewById(R.id.buttonCharge);
		btnCmwap.setOnClickListener(new OnClickTaskListener() {

			@Override
			public boolean checkStatus(int m_Process, String result) {
				return false;
			}

			@Override
			public void onSuccess(int m_Process,
					HashMap<String, String> m_CallBackData) {
				// Forwards to step 3 with previous step 4, passing the server message under the
				// cmwap result key and the amount; getAmount reads the cmwap spinner because this
				// instance is still at step 4.
				Intent intent = new Intent(ChargeActivity.this, ChargeActivity.class);
				ChargeProcedureInfo tmProcedureInfo = new ChargeProcedureInfo();
				tmProcedureInfo.setCurrent_step(3);
				tmProcedureInfo.setPrev_step(4);
				intent.putExtra(EXTRA_KEY_STEP, tmProcedureInfo);
				if (returnActivity.length() > 0) {
					intent.putExtra(EXTRA_KEY_RETURNACTIVITY, returnActivity);
				}

				intent.putExtra(EXTRA_KEY_PAYMENTINFO, pInfo);
			
				intent.putExtra(EXTRA_KEY_CHARGE_CMWAP_RESULT_MSG,
						m_CallBackData.get("message"));
				intent.putExtra(EXTRA_KEY_CHARGE_AMOUNT,
						getAmount());
				if (ChargeActivity.this.getIntent().hasExtra(EXTRA_KEY_GAMESERVERID))
				{
					intent.putExtra(EXTRA_KEY_GAMESERVERID, ChargeActivity.this.getIntent().getIntExtra(EXTRA_KEY_GAMESERVERID, serverId));
				}
				
				ChargeActivity.this.startActivity(intent);
				ChargeActivity.this.finish();
				// The charging dialog is dismissed after finish; it still belongs to this instance
				// until it is destroyed.
				MyDissmissDialog(DialogUtil.CHARGING_PROCESS_ID);
			}

			@Override
			public Object onPreHandle(int paramInt,
					HttpResponse paramHttpResponse) {
				return null;
			}

			@Override
			public void onError(int m_Process, String responsecode) {
				// Any error clears the stored cmwap login before a message is picked.
				PrefUtilCommon.setCmwapLogin(
						ChargeActivity.this.getApplicationContext(), null);
				UCLog.LogDebug(TAG, "error @: " + m_Process);
				// An empty response code makes the message depend on network state; a non-empty
				// code is shown to the user as it stands.
				String errorMsg = responsecode;
		    	if("".equals(errorMsg))
		    	{
		    		ConnectivityManager cm = (ConnectivityManager)ChargeActivity.this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		    		if (cm == null) {
		    			errorMsg = "连接失败，请检查当前网络后再试";
		    		}else{
		    			NetworkInfo[] info = cm.getAllNetworkInfo();
		    			if (info != null) {
		    				for (int i = 0; i < info.length; i++) {
		    					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
		    						if(responsecode.trim().equalsIgnoreCase("-1")||responsecode.trim().equalsIgnoreCase("408")||responsecode.trim().equalsIgnoreCase("504")){

		    							errorMsg = "网络连接超时，请检查当前网络后再试";
		    						}else{
		    							errorMsg = "未知错误";
		    						}
		    						break;
		    					}
		    				}
		    			}
		    			if (errorMsg.length() == 0){
		    				errorMsg = "连接失败，请检查当前网络后再试";
		    			}
		    		}

		    	}
				Toast.makeText(ChargeActivity.this.getApplicationContext(),
						errorMsg, Toast.LENGTH_SHORT).show();
				MyDissmissDialog(DialogUtil.CHARGING_PROCESS_ID);
			}

			@Override
			public void onClick(View v) {
				Spinner spinner = (Spinner) findViewById(R.id.detailSpinner);
				// The spinner position indexes cmwap_selectvalue; for example position 2 takes the
				// third entry and parses it as a float.
				float amount = Float.parseFloat(ChargeActivity.this
						.getResources().getStringArray(R.array.cmwap_selectvalue)[spinner
						.getSelectedItemPosition()]);
				// Shown before the async call; both onSuccess and onError dismiss it.
				MyShowDialog(DialogUtil.CHARGING_PROCESS_ID);
				// Passes this listener so the API reports back through onSuccess or onError above.
				API.cmwapChargeProcess(ChargeActivity.this
						.getApplicationContext(), this, gameId,cpId,
						channelId, serverId, secretString, amount,
						pInfo.getToken(), appidString, pInfo.getUid(),
						pInfo.getGameName());
			}

		});
	}
	@Override
	protected void onResume() {
		// Button wiring runs on every resume; the step-0 cmwap button checks for an existing view
		// so it is not added twice.
		super.onResume();
		// Without payment info no layout was set; only the missing-parameters dialog shows.
		if (pInfo!=null&&pInfo.getToken()!=null&&pInfo.getToken().length()>0)
			initBtnClick();
	}

	/**
	 * Sets the title for each step; for step 3 it also chooses between the success and failure
	 * panels and fills in their text.
	 */
	private void initTextViewContent() {
		TextView tView = (TextView) this.findViewById(R.id.textTitle);
		switch (cpi.getCurrent_step()) {
		// 充值方式选择
		case 0:
			tView.setText("充值方式选择");
			break;
		// 充值卡选择
		case 1:
			tView.setText("充值卡选择");
			break;
		// 充值详情填写
		case 2:
		case 4:
			tView.setText("充值金额选择");
			break;
		// 充值结果显示
		case 3:
			ChargeResponseModel crm = null;
			RelativeLayout rChargeSuccessLayout = (RelativeLayout) this
					.findViewById(R.id.chargeSuccessRelativeLayout);
			RelativeLayout rChargeFailLayout = (RelativeLayout) this
					.findViewById(R.id.chargeFailRelativeLayout);
			// The failure panel is the default; only the success branches below swap it for the
			// success panel.
			rChargeFailLayout.setVisibility(View.VISIBLE);
			rChargeSuccessLayout.setVisibility(View.GONE);
			if (this.getIntent().hasExtra(EXTRA_KEY_CHARGERESPONSEMODEL))
				crm = (ChargeResponseModel) this.getIntent()
						.getSerializableExtra(EXTRA_KEY_CHARGERESPONSEMODEL);
			ChargeChannelModel ccModel = (ChargeChannelModel) this.getIntent()
					.getSerializableExtra(EXTRA_KEY_CHARGECHANNELMODEL);
			TextView tView2 = (TextView) this
					.findViewById(R.id.textViewErrorDesc);

            /**
             * 判断充值是否成功
             */
			if (crm != null && ccModel != null) {

				// Status 20100100 is the only status that shows the success panel with uid, game,
				// amount and channel name.
				if (crm.getStatus() == 20100100) {
					tView.setText("充值提交成功");
					float amount = this.getIntent().getFloatExtra(
							EXTRA_KEY_CHARGE_AMOUNT, 0);
					rChargeFailLayout.setVisibility(View.GONE);
					rChargeSuccessLayout.setVisibility(View.VISIBLE);

					TextView uidTextView = (TextView) this
							.findViewById(R.id.textViewUid);
					TextView gameNameTextView = (TextView) this
							.findViewById(R.id.textViewGame);
					TextView amountTextView = (TextView) this
							.findViewById(R.id.textViewGameAmount);
					TextView channelTextView = (TextView) this
							.findViewById(R.id.textViewGameChannel);

					uidTextView.setText(String.valueOf(pInfo.getUid()));
					gameNameTextView.setText(pInfo.getGameName());
					amountTextView.setText(String.valueOf(amount));
					channelTextView.setText(ccModel.getChName());
				} else {
					// A timeout is detected through the responsestatus field rather than the
					// status code.
					if (crm.getResponsestatus() == ChargeHandler.RESPONSE_CHARGE_TIMEOUT) {
						tView.setText("充值提交超时");
						tView2.setText("充值提交超时！请查看您的充值记录，如果充值失败请重新充值！");
					} else {
						tView.setText("充值提交失败");
						String messageString = "";
						if (crm.getMessage() != null) {
							// The server message is URL-decoded as UTF-8; if decoding fails it
							// stays empty and the generic text is used.
							try {
								messageString = URLDecoder.decode(
										crm.getMessage(), "utf-8");
							} catch (UnsupportedEncodingException e) {

								e.printStackTrace();
							}
						}

						// These six statuses always get the generic retry text, even when a server
						// message exists; any other status shows the decoded message when it is
						// non-empty.
						if (crm.getStatus() == 50100101
								|| crm.getStatus() == 50100111
								|| crm.getStatus() == 50100112
								|| crm.getStatus() == 50100199
								|| crm.getStatus() == 50100204
								|| crm.getStatus() == 50100299)
							tView2.setText("充值提交失败，请您稍后再次尝试");
						else if (messageString.length() > 0)
							tView2.setText("充值提交失败！" 
							+messageString + ".请检查您的充值信息！");
						else
							tView2.setText("充值提交失败！请检查您的充值信息！");

					}
				}

			} else {
                /**
                 * 有可能是返回小额支付的充值记录
                 */
				if (this.getIntent().getStringExtra(
						EXTRA_KEY_CHARGE_CMWAP_RESULT_MSG) != null) {

					// This extra is only set by the step-4 success callback, so it marks a cmwap
					// result.
					String msg = this.getIntent().getStringExtra(
							EXTRA_KEY_CHARGE_CMWAP_RESULT_MSG);

					// Chosen by substring match on the server text: the order-submitted text shows
					// success, the please-wait text shows a pending state without the continue
					// button, anything else is shown as a failure message.
					if (msg.indexOf("提交订单成功") > -1) {
						tView.setText("充值提交成功");
						float amount = this.getIntent().getFloatExtra(
								EXTRA_KEY_CHARGE_AMOUNT, 0);
						rChargeFailLayout.setVisibility(View.GONE);
						rChargeSuccessLayout.setVisibility(View.VISIBLE);

						TextView uidTextView = (TextView) this
								.findViewById(R.id.textViewUid);
						TextView gameNameTextView = (TextView) this
								.findViewById(R.id.textViewGame);
						TextView amountTextView = (TextView) this
								.findViewById(R.id.textViewGameAmount);
						TextView channelTextView = (TextView) this
								.findViewById(R.id.textViewGameChannel);
						TextView smsReminderTextView = (TextView) this
								.findViewById(R.id.cmwaphintresulttext);

						uidTextView.setText(String.valueOf(pInfo.getUid()));
						gameNameTextView.setText(pInfo.getGameName());
						amountTextView.setText(String.valueOf(amount));
						channelTextView.setText("手机话费充值");
						// findViewById returns null when the result layout has no such view, so
						// the hint is shown only where it exists.
						if (smsReminderTextView != null)
							smsReminderTextView.setVisibility(View.VISIBLE);

					} else if (msg.indexOf("请您稍候") > -1) {
						tView.setText("充值中");
						tView2.setText(msg);
						tView2.setTextColor(Color.rgb(33, 33, 33));
						Button btnGoneButton = (Button) this
								.findViewById(R.id.btnContinueCharge);
						if (btnGoneButton != null)
							btnGoneButton.setVisibility(View.GONE);
					} else {
						tView.setText("充值提交失败");
						tView2.setText(msg);

					}
				}

				else {
					tView.setText("充值提交失败");
					tView2.setText("充值提交失败！请检查您的充值信息！");
				}
			}

			break;
		}
	}

	/**
	 * 通过intent数据初始化用户和游戏信息
	 */
	private void initUserAndGameInfo() {

		// Both views exist only in the step 0 and step 1 layouts, the only steps that call this.
		TextView uidTextView = (TextView) this.findViewById(R.id.textViewUid);
		TextView gameNameTextView = (TextView) this.findViewById(R.id.textViewGame);

		uidTextView.setText(String.valueOf(pInfo.getUid()));
		gameNameTextView.setText(pInfo.getGameName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the login screen's OK result by starting a new charge instance with the same
		// payment info; without payment info it shows an error and finishes.
		if (requestCode == INTENT_NEED_LOGIN && resultCode == RESULT_OK) {
			Intent i = new Intent(this, ChargeActivity.class);
			if (returnActivity.length() > 0) {
				i.putExtra(ChargeActivity.EXTRA_KEY_RETURNACTIVITY,
						returnActivity);
			}
			PaymentInfo paymentInfo = null;
			if (this.getIntent().hasExtra(ChargeActivity.EXTRA_KEY_PAYMENTINFO)) {
				paymentInfo = (PaymentInfo) this.getIntent()
						.getSerializableExtra(
								ChargeActivity.EXTRA_KEY_PAYMENTINFO);
			}
			if (paymentInfo != null) {
				i.putExtra(ChargeActivity.EXTRA_KEY_PAYMENTINFO, paymentInfo);
				if (getIntent().hasExtra(EXTRA_KEY_GAMESERVERID))
				{
					i.putExtra(EXTRA_KEY_GAMESERVERID, getIntent().getIntExtra(EXTRA_KEY_GAMESERVERID, serverId));
				}
				
				startActivity(i);
			} else {
				Toast.makeText(this, "错误，没有需要的信息 !", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * 通过model构建页面
	 */
	private void initDetailItems() {

		// Step 2 cannot build its form without the channel model chosen in step 1; without it only
		// a toast is shown.
		if (this.getIntent().hasExtra(EXTRA_KEY_CHARGECHANNELMODEL)) {
			ChargeChannelModel currentCCM = (ChargeChannelModel) this
					.getIntent().getSerializableExtra(EXTRA_KEY_CHARGECHANNELMODEL);
			if (currentCCM != null) {
				this.buildViewWithCCM(currentCCM);
			}
		} else {
			Toast.makeText(this.getApplicationContext(), "初始化选项错误，请返回 !", Toast.LENGTH_SHORT)
					.show();
		}

	}
	/**
	 * 生成详细视图
	 */
	@SuppressWarnings("unchecked")
	private void buildViewWithCCM(ChargeChannelModel currentCCM) {

		// Builds the form for one channel; the channel id is kept as text in an invisible TextView
		// inside a zero-height row so the submit handler can read it back by PAYCHANNELID.
		LinearLayout lLayout = (LinearLayout) this
				.findViewById(R.id.lLayoutCustomBuild);
		int payChannel = currentCCM.getChid();
		TextView textViewPayChannel = new TextView(getApplicationContext());
		textViewPayChannel.setId(PAYCHANNELID);
		textViewPayChannel.setVisibility(View.INVISIBLE);
		textViewPayChannel.setText(String.valueOf(payChannel));
		LinearLayout lPayLinearLayout = new LinearLayout(
				getApplicationContext());
		LinearLayout.LayoutParams payLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lPayLinearLayout.setLayoutParams(payLayoutParams);
		lPayLinearLayout.addView(textViewPayChannel);

		lLayout.addView(lPayLinearLayout);
		ArrayList<ChargeChannelItem> channelItems = currentCCM.getChannelItem();
		reIdMap = new HashMap<String, String>();
		int count = channelItems.size();
		// Each item becomes a text line, an input field or a dropdown depending on its type; an
		// item of any other type adds nothing.
		for (int i = 0; i < count; i++) {
			ChargeChannelItem cciChannelItem = channelItems.get(i);
			View addedView = null;
			switch (cciChannelItem.get_type()) {

			// 文字说明项
			case ChargeChannelModel.TEXTVIEWITEM:
				addedView = LayoutInflater.from(this).inflate(
						R.layout.uc_detail_textview, null);
				lLayout.addView(addedView);
				if (cciChannelItem.getTextValue() != null
						&& cciChannelItem.getTextValue().length() > 0) {
					TextView tView = (TextView) addedView
							.findViewById(R.id.detailTextView);
					tView.setText(cciChannelItem.getTextValue());
					// Color.parseColor throws IllegalArgumentException for text it cannot parse,
					// so a colour string has to be a valid colour.
					if (cciChannelItem.getColor().length() > 0)
						tView.setTextColor(Color.parseColor(cciChannelItem
								.getColor()));
				}

				break;
			// 输入框项
			case ChargeChannelModel.EDITEXTITEM:
				addedView = LayoutInflater.from(this).inflate(
						R.layout.uc_detail_edittext, null);

				if (cciChannelItem.getTextValue() != null
						&& cciChannelItem.getTextValue().length() > 0) {
					TextView tView = (TextView) addedView
							.findViewById(R.id.detailTextView);
					tView.setText(cciChannelItem.getTextValue());
				}

				EditText eText = (EditText) addedView
						.findViewById(R.id.detailEditText);
				// Only the cardamount, cardno and cardpwd fields get fixed ids and a regex entry;
				// any other input field is hidden.
				if (cciChannelItem.getIdString().equalsIgnoreCase("cardamount")) {
					eText.setId(PAYAMOUNTID);
					reIdMap.put(
							String.valueOf(PAYAMOUNTID)
									+ String.valueOf(payChannel),
							cciChannelItem.getReString());
				}

				else if (cciChannelItem.getIdString().equalsIgnoreCase("cardno")) {
					eText.setId(CARDNOID);
					reIdMap.put(
							String.valueOf(CARDNOID) + String.valueOf(payChannel),
							cciChannelItem.getReString());

				} else if (cciChannelItem.getIdString().equalsIgnoreCase(
						"cardpwd")) {
					eText.setId(CARDPASSWORDID);
					reIdMap.put(
							String.valueOf(CARDPASSWORDID)
									+ String.valueOf(payChannel),
							cciChannelItem.getReString());
				} else {
					eText.setVisibility(View.GONE);
				}
				lLayout.addView(addedView);
				break;
			// 下拉选择项
			case ChargeChannelModel.SPINNERITEM:
				// Dropdown items get their own row holding an optional label and the spinner.
				LinearLayout lSpinnerLinearLayout = new LinearLayout(this);
				LinearLayout.LayoutParams LP_SPIN = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				LP_SPIN.setMargins(0, 0, 0, 0);
				TextView tView = null;
				if (cciChannelItem.getTextValue() != null
						&& cciChannelItem.getTextValue().length() > 0) {
					tView = new TextView(this);
					tView.setId(R.id.detailTextView);
					tView.setText(cciChannelItem.getTextValue());
				}
				if (tView != null)
					lSpinnerLinearLayout.addView(tView);

				Spinner spinner = new Spinner(this);
				float density = getApplicationContext().getResources()
						.getDisplayMetrics().density;
				// Converts dp to pixels with rounding; at density 1.5 the margin is 10*1.5+0.5 =
				// 15.5, cast to 15, and the height 42*1.5+0.5 = 63.5, cast to 63.
				int margin = (int) (10 * density + 0.5f);
				int height = (int) (42 * density + 0.5f);
				LP_SPIN.setMargins(margin, 0, margin, 0);
				LP_SPIN.height = height;
				spinner.setLayoutParams(LP_SPIN);
				spinner.setBackgroundResource(R.drawable.uc_spinnerchargeselector);
				if (cciChannelItem.getSpinnerValues().size() > 0) {
					int totals =cciChannelItem.getSpinnerValues().size();
					ArrayList<String> showValueArray = new ArrayList<String>();
					selectedValueArray = new ArrayList<String>();
					int  defaultIndex=0;
					// Collects labels and amounts and picks the default by case-insensitive match;
					// with amounts "10","30","50" and default "30", defaultIndex becomes 1, and a
					// later match would replace an earlier one.
					for(int j=0;j<totals;j++)
					{
						String showValue = cciChannelItem.getSpinnerValues().get(j).get("showValue");
						String selectedValue=cciChannelItem.getSpinnerValues().get(j).get("selectedValue");
						showValueArray.add(showValue);
						selectedValueArray.add(selectedValue);
						if(cciChannelItem.getDefaultString().length() > 0
								&& cciChannelItem.getDefaultString().equalsIgnoreCase(
								selectedValue))
							defaultIndex=j;
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this,
							R.layout.uc_spinner_item,
							showValueArray)
							;
					adapter.setDropDownViewResource(R.layout.uc_spinner_dropdown_item);
					spinner.setAdapter(adapter);
					spinner.setPrompt("请选择");
					// The spinner takes the amount id, so the submit handler finds a Spinner there
					// instead of an EditText; an empty spinner is hidden and never gets that id.
					spinner.setId(PAYAMOUNTID);
					// Position 0 is already the spinner's initial selection, so only a later
					// default needs setSelection.
					if(defaultIndex>0)
					spinner.setSelection(defaultIndex);
				} else {
					spinner.setVisibility(View.GONE);
				}
				lSpinnerLinearLayout.addView(spinner);
				lLayout.addView(lSpinnerLinearLayout);
				break;
			}
		}
		(findViewById(R.id.buttonCharge)).setVisibility(View.VISIBLE);
		((Button) (findViewById(R.id.buttonCharge)))
				.setOnClickListener(new OnClickTaskListener() {

					@Override
					public void onClick(View v) {
						// Amount comes from the view with the amount id, either typed text or the
						// selected spinner amount; if neither kind of view exists the click does
						// nothing.
						View view1 = ChargeActivity.this
								.findViewById(PAYAMOUNTID);
						float amount = 0;
						if (view1 instanceof EditText) {
							TextView tv1 = (TextView) (view1);
							amount = Float.parseFloat(tv1.getText().toString());

						} else if (view1 instanceof Spinner) {
							Spinner spinner1 = (Spinner) (view1);
							int pos = spinner1.getSelectedItemPosition();
							amount = Float.parseFloat(selectedValueArray.get(pos));

						} else {
							return;
						}
						// Checks run in a fixed order: card number filled, password filled, then
						// each regex only if one was registered for this channel; the first
						// failure shows a toast and stops the submit.
						TextView cardNoView = (TextView) ChargeActivity.this
								.findViewById(CARDNOID);

						if (cardNoView.getText().length() == 0) {
							Toast.makeText(
									ChargeActivity.this.getApplicationContext(),
									"请输入输入卡号", Toast.LENGTH_SHORT).show();
						} else {
							TextView cardPwdView = (TextView) ChargeActivity.this
									.findViewById(CARDPASSWORDID);
							if (cardPwdView.getText().length() == 0) {
								Toast.makeText(
										ChargeActivity.this
												.getApplicationContext(),
										"请输入密码", Toast.LENGTH_SHORT).show();
							} else {
								TextView payChannelView = (TextView) ChargeActivity.this
										.findViewById(PAYCHANNELID);
								String cardNo = cardNoView.getText().toString();
								String cardPwd = cardPwdView.getText().toString();
								if (reIdMap.containsKey(String.valueOf(CARDNOID)
										+ payChannelView.getText())
										&& !ChargeActivity.this.checkRe(cardNo,
												reIdMap.get(String
														.valueOf(CARDNOID)
														+ payChannelView.getText()))) {
									Toast.makeText(
											ChargeActivity.this
													.getApplicationContext(),
											"输入卡号位数有误", Toast.LENGTH_SHORT)
											.show();
								} else if (reIdMap.containsKey(String
										.valueOf(CARDPASSWORDID)
										+ payChannelView.getText())
										&& !ChargeActivity.this.checkRe(cardPwd,
												reIdMap.get(String
														.valueOf(CARDPASSWORDID)
														+ payChannelView.getText()))) {
									Toast.makeText(
											ChargeActivity.this
													.getApplicationContext(),
											"输入卡号密码位数有误", Toast.LENGTH_SHORT)
											.show();
								} else {

									// The same amount fills both the card and pay amount, the pay
									// type is the hidden channel text parsed as int, and process 4
									// is what checkStatus and onSuccess switch on.
									MyShowDialog(DialogUtil.CHARGING_PROCESS_ID);
									ChargeModel chargeModel = new ChargeModel();
									chargeModel.setAppId(appidString);
									chargeModel.setSecret(secretString);
									chargeModel.setAccessToken(pInfo.getToken());
									chargeModel.setFormat("json");
									chargeModel.setV("1.0");
									ChargeDataModel chargeDataModel = new ChargeDataModel();
									chargeDataModel.setCardAmount(amount);
									chargeDataModel.setCardNo(cardNo);
									chargeDataModel.setCardPassword(cardPwd);
									chargeDataModel.setChannelId(channelId);
									chargeDataModel.setCpId(cpId);
									chargeDataModel.setGameId(gameId);
 
									
									chargeDataModel.setPayAmount(amount);
									chargeDataModel.setPayType(Integer
											.parseInt(payChannelView.getText().toString()));
									chargeDataModel.setServerId(serverId);
									chargeDataModel.setUid(pInfo.getUid());
									UCLog.LogDebug(TAG,"uid:"+String.valueOf(pInfo.getUid()));
									chargeModel.setData(chargeDataModel);
									API.charge(ChargeActivity.this
											.getApplicationContext(), this,
											chargeModel,
											4);

								}
							}
						}
					}

					@Override
					public Object onPreHandle(int paramInt, HttpResponse paramHttpResponse) {
						return null;
					}

					@Override
					public void onError(int m_Process, String responsecode) {
						UCLog.LogDebug(TAG, "error @: " + m_Process);
						// The decoded server message is used first; if empty, no
						// ConnectivityManager means connection failure, a connected network with
						// code -1, 408 or 504 means timeout, a connected network with any other
						// code means unknown error, and no connected network falls back to
						// connection failure.
						String errorMsg = "";
						try {
							errorMsg = URLDecoder.decode(
									chargeResponseModel.getMessage(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if ("".equals(errorMsg))

						{
							ConnectivityManager cm = (ConnectivityManager) ChargeActivity.this
									.getApplicationContext().getSystemService(
											Context.CONNECTIVITY_SERVICE);
							if (cm == null) {
								errorMsg = "连接失败，请检查当前网络后再试";

							} else {
								NetworkInfo[] info = cm.getAllNetworkInfo();
								if (info != null) {
									for (int i = 0; i < info.length; i++) {
										if (info[i].getState() == NetworkInfo.State.CONNECTED) {

											if (responsecode.trim()
													.equalsIgnoreCase("-1")
													|| responsecode.trim()
															.equalsIgnoreCase(
																	"408")
													|| responsecode.trim()
															.equalsIgnoreCase(
																	"504"))

											{

												errorMsg = "网络连接超时，请检查当前网络后再试";

											} else {
												errorMsg = "未知错误";
											}
											break;
										}
									}
								}
								if (errorMsg.length() == 0)
									errorMsg = "连接失败，请检查当前网络后再试";

							}

						}
						Toast.makeText(ChargeActivity.this.getApplicationContext(),
								errorMsg, Toast.LENGTH_SHORT).show();
						MyDissmissDialog(DialogUtil.CHARGING_PROCESS_ID);
					}

					@Override
					public void onSuccess(int m_Process,
							HashMap<String, String> m_CallBackData) {
						UCLog.LogDebug(TAG, "success @:" + m_Process);
						// Only process 4 moves on, to step 3 with previous step 2, carrying the
						// response model, channel model and the amount getAmount reads from this
						// instance's form.
						switch (m_Process) {
						case 4:
							Intent intent = new Intent(
									ChargeActivity.this,
									ChargeActivity.class);
							intent.putExtra(
									EXTRA_KEY_CHARGERESPONSEMODEL,
									chargeResponseModel);
							ChargeProcedureInfo tmProcedureInfo = new ChargeProcedureInfo();
							tmProcedureInfo.setCurrent_step(3);
							tmProcedureInfo.setPrev_step(2);
							intent.putExtra(EXTRA_KEY_STEP, tmProcedureInfo);
							if (returnActivity.length() > 0) {
								intent.putExtra(EXTRA_KEY_RETURNACTIVITY,
										returnActivity);
							}

							intent.putExtra(EXTRA_KEY_PAYMENTINFO, pInfo);
							ChargeChannelModel ccmChannelModel = (ChargeChannelModel) ChargeActivity.this
									.getIntent().getSerializableExtra(
											EXTRA_KEY_CHARGECHANNELMODEL);
							intent.putExtra(EXTRA_KEY_CHARGECHANNELMODEL,
									ccmChannelModel);
							intent.putExtra(EXTRA_KEY_CHARGE_AMOUNT,
									getAmount());
							if (ChargeActivity.this.getIntent().hasExtra(EXTRA_KEY_GAMESERVERID))
							{
								intent.putExtra(EXTRA_KEY_GAMESERVERID, ChargeActivity.this.getIntent().getIntExtra(EXTRA_KEY_GAMESERVERID, serverId));
							}
							
							ChargeActivity.this.startActivity(intent);
							ChargeActivity.this.finish();
							break;
						}
						MyDissmissDialog(DialogUtil.CHARGING_PROCESS_ID);
					}

					@Override
					public boolean checkStatus(int m_Process, String result) {
						// For process 4 it parses the raw result into chargeResponseModel, which
						// onSuccess forwards and onError reads its message from; other process ids
						// return false.
						boolean flag = false;
						switch (m_Process) {

						case 4:
							chargeResponseModel = ChargeHandler
									.parseResponseModel(result);
							flag = true;
							break;
						}
						return flag;
					}

				});
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键和搜索键
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
			
	}
	private void initChannelListView() {
		// Dialog 3 is the loading dialog; onPrepareDialog starts the fetch thread when it is
		// shown.
		MyShowDialog(3);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 3 is loading, 5 is the missing-parameters alert, CHARGING_PROCESS_ID is the charging
		// spinner; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case 3:
			dialog = new LoadingDialog(this, "加载中...");
			break;
		case 5:
			UCAlertDialog ucAlertDialog = new UCAlertDialog(this, "错误",
					"参数缺失，不能执行充值操作");
			ucAlertDialog.setButton1("確定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDissmissDialog(5);
					ChargeActivity.this.finish();

				}
			});
			dialog = ucAlertDialog;
			break;
		case DialogUtil.CHARGING_PROCESS_ID:
			dialog = new LoadingDialog(this, "充值中....");
			break;
		}

		return dialog;

	}

	/**
	 * Shared with handler, which reads its state to act on a finished load only once.
	 */
	AuxThread auxThread;

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 3:
			// onPrepareDialog runs on every showDialog call, so each time dialog 3 is shown a new
			// fetch thread starts.
			auxThread = new AuxThread(handler);
			auxThread.start();
			break;
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so its messages are
	 * handled there and it may touch views.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 1 means the thread has built the adapter; marking the thread done first means a
			// repeated message does not install the adapter or dismiss the dialog again.
			if (msg.arg1 == 1) {
				if (auxThread.getThreadState() != AuxThread.STATE_DONE) {

					auxThread.setState(AuxThread.STATE_DONE);
					ChargeActivity.this.setListAdapter(channelListViewAdapter);
					MyDissmissDialog(3);
				}
			}

		}
	};

	/*
	 * 初始化 获取 充值方式数据 显示 正在加载
	 */
	private class AuxThread extends Thread {

		static final int STATE_DONE = 0;
		static final int STATE_RUNNING = 1;
		int mState;
		Handler mHandler;

		AuxThread(Handler h) {
			mHandler = h;
		}

		/**
		 * Runs the channel fetch off the main thread, stores the adapter in the shared field, then
		 * signals handler, which installs it on the main thread.
		 */
		public void run() {
			mState = STATE_RUNNING;
			ArrayList<ChargeChannelModel> ccList = ChargeHandler
					.genChargeChannel(ChargeActivity.this
							.getApplicationContext());
			channelListViewAdapter = new ChannelListAdapter(
					ChargeActivity.this.getApplicationContext(), ccList);
			Message msg = mHandler.obtainMessage();
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}

		public void setState(int state) {
			mState = state;
		}

		public int getThreadState() {
			return mState;
		}
	}

	private void initBtnClick() {
		// Wires buttons for the current step; steps 1 and 2 only need the shared back, cancel and
		// history actions.
		switch (cpi.getCurrent_step()) {
		case 0:
			Button cardChargeButton = (Button) this
					.findViewById(R.id.toCardChargeBtn);
			cardChargeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Card charging moves to step 1, the channel list, keeping payment info,
					// return activity and server id.
					ChargeProcedureInfo cpiNextStep = new ChargeProcedureInfo();
					cpiNextStep.setPrev_step(cpi.getCurrent_step());
					cpiNextStep.setCurrent_step(1);
					Intent intent = new Intent(ChargeActivity.this,
							ChargeActivity.class);
					intent.putExtra(EXTRA_KEY_STEP, cpiNextStep);
					intent.putExtra(EXTRA_KEY_PAYMENTINFO, pInfo);
					if (returnActivity.length() > 0) {
						intent.putExtra(EXTRA_KEY_RETURNACTIVITY,
								returnActivity);
					}
					if (ChargeActivity.this.getIntent().hasExtra(EXTRA_KEY_GAMESERVERID))
					{
						intent.putExtra(EXTRA_KEY_GAMESERVERID, ChargeActivity.this.getIntent().getIntExtra(EXTRA_KEY_GAMESERVERID, serverId));
					}
					
					ChargeActivity.this.startActivity(intent);
					ChargeActivity.this.finish();
				}

			});

			// The cmwap button is added only when NetworkAPUtil.isCmWap reports true; looking it
			// up by id first keeps repeated onResume calls from adding a second one.
			if (NetworkAPUtil.isCmWap(getApplicationContext())) {

				Button cmwapButton = (Button) ChargeActivity.this
						.findViewById(CMWAPCHANNELID);
				if (cmwapButton == null) {
					ViewGroup.LayoutParams layoutParams = cardChargeButton
							.getLayoutParams();
					// Built in code with the card button's layout params and added to the same
					// parent, so it lines up beneath it; a click moves to step 4.
					cmwapButton = new Button(ChargeActivity.this
							.getApplicationContext());
					cmwapButton.setLayoutParams(layoutParams);
					cmwapButton.setText("移动手机话费充值");
					cmwapButton.setTextSize(17);
					cmwapButton.setId(CMWAPCHANNELID);
					cmwapButton
							.setTextColor(Color.rgb(51, 51, 51));
					cmwapButton
							.setBackgroundResource(R.drawable.uc_charge_button);

					cmwapButton
							.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {

									ChargeProcedureInfo cpiNextStep = new ChargeProcedureInfo();
									cpiNextStep.setPrev_step(cpi
											.getCurrent_step());
									cpiNextStep.setCurrent_step(4);
									Intent intent = new Intent(
											ChargeActivity.this,
											ChargeActivity.class);
									intent.putExtra(EXTRA_KEY_STEP, cpiNextStep);
									intent.putExtra(EXTRA_KEY_PAYMENTINFO,
											pInfo);
									if (returnActivity.length() > 0) {
										intent.putExtra(
												EXTRA_KEY_RETURNACTIVITY,
												returnActivity);
									}
									if (ChargeActivity.this.getIntent().hasExtra(EXTRA_KEY_GAMESERVERID))
									{
										intent.putExtra(EXTRA_KEY_GAMESERVERID, ChargeActivity.this.getIntent().getIntExtra(EXTRA_KEY_GAMESERVERID, serverId));
									}
									
									ChargeActivity.this.startActivity(intent);
									ChargeActivity.this.finish();

								}
							});
					LinearLayout vParent = (LinearLayout) cardChargeButton
							.getParent();

					if (vParent != null) {
						vParent.addView(cmwapButton);
					}

				}

			}
			initCommonBtnClick();
			break;
		case 1:

			initCommonBtnClick();
			break;
		case 2:
			initCommonBtnClick();

			break;
		case 3:
			Button btnContinueCharge = (Button) this
					.findViewById(R.id.btnContinueCharge);
			btnContinueCharge.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Continue starts over at step 0 while passing the channel model along.
					ChargeProcedureInfo cpiNextStep = new ChargeProcedureInfo();
					cpiNextStep.setPrev_step(cpi.getCurrent_step());
					cpiNextStep.setCurrent_step(0);
					Intent intent = new Intent(ChargeActivity.this,
							ChargeActivity.class);
					intent.putExtra(EXTRA_KEY_STEP, cpiNextStep);
					intent.putExtra(EXTRA_KEY_PAYMENTINFO, pInfo);
					intent.putExtra(
							EXTRA_KEY_CHARGECHANNELMODEL,
							ChargeActivity.this.getIntent()
									.getSerializableExtra(
											EXTRA_KEY_CHARGECHANNELMODEL));
					if (returnActivity.length() > 0) {
						intent.putExtra(EXTRA_KEY_RETURNACTIVITY,
								returnActivity);
					}
					if (ChargeActivity.this.getIntent().hasExtra(EXTRA_KEY_GAMESERVERID))
					{
						intent.putExtra(EXTRA_KEY_GAMESERVERID, ChargeActivity.this.getIntent().getIntExtra(EXTRA_KEY_GAMESERVERID, serverId));
					}
					
					ChargeActivity.this.startActivity(intent);
					ChargeActivity.this.finish();

				}

			});
			Button btnReturn = (Button) this
					.findViewById(R.id.btnReturn);
			btnReturn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String prefixPackageString = "";
					Intent i = new Intent();
					int idx = returnActivity.lastIndexOf(".");
					if(idx>-1)
					{
						prefixPackageString=returnActivity.substring(0,idx);
					}
					if (prefixPackageString.length() > 0)
						i.setClassName(prefixPackageString, returnActivity);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Return ends the flow with RESULT_CANCELED.
					ChargeActivity.this.setResult(RESULT_CANCELED);
					ChargeActivity.this.finish();
				}
			});
			break;
		}

	}

	/**
	 * Wires actions shared by several layouts: either history link, where it exists, opens the
	 * charge history page, and back and cancel move through or leave the flow.
	 */
	private void initCommonBtnClick() {
		TextView rlOpenChargeRecord = (TextView) this
				.findViewById(R.id.chargeHistoryTextView);
		if (rlOpenChargeRecord != null) {
			rlOpenChargeRecord.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ChargeModel chargeModel = new ChargeModel();
					chargeModel.setAppId(appidString);
					chargeModel.setAccessToken(pInfo.getToken());
					chargeModel.setSecret(secretString);
					ChargeDataModel cdm = new ChargeDataModel();
					cdm.setUid(pInfo.getUid());
					chargeModel.setData(cdm);
					// The history URL is the history address plus a query string built from app
					// id, token, secret and uid by genChargeHistoryGetParams.
					String url = APIAddrs.getChargehistoryaddr(ChargeActivity.this
							.getApplicationContext())
							+ "?"
							+ ChargeHandler.genChargeHistoryGetParams(
									chargeModel, pInfo.getUid());
					UCLog.LogDebug(TAG, url);
					openUrl(url);
				}

			});
		}
		
		TextView rlOpenChargeRecord1 = (TextView) this
				.findViewById(R.id.chargeHistoryTextViewFail);
		if (rlOpenChargeRecord1 != null) {
			rlOpenChargeRecord1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ChargeModel chargeModel = new ChargeModel();
					chargeModel.setAppId(appidString);
					chargeModel.setAccessToken(pInfo.getToken());
					chargeModel.setSecret(secretString);
					ChargeDataModel cdm = new ChargeDataModel();
					cdm.setUid(pInfo.getUid());
					chargeModel.setData(cdm);
					String url = APIAddrs.getChargehistoryaddr(ChargeActivity.this
							.getApplicationContext())
							+ "?"
							+ ChargeHandler.genChargeHistoryGetParams(
									chargeModel, pInfo.getUid());
					UCLog.LogDebug(TAG, url);
					openUrl(url);
				}

			});
		}
		
		Button btnBack = (Button) this
				.findViewById(R.id.buttonBack1);
		Button btnCancel = (Button) this
				.findViewById(R.id.buttonCancel1);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back goes to the previous step, except step 4, which returns to 0; for example
				// step 2 goes to 1 and step 1 to 0, while step 0 gives -1, which sets
				// RESULT_FIRST_USER instead of starting a new step.
				int currentStep = cpi.getCurrent_step()-1;
				if(cpi.getCurrent_step()==4)
					currentStep=0;
				if (currentStep>-1) {
					ChargeProcedureInfo cpiNextStep = new ChargeProcedureInfo();
					cpiNextStep.setPrev_step(cpi.getCurrent_step());
					
					cpiNextStep.setCurrent_step(currentStep);
					Intent intent = new Intent(ChargeActivity.this,
							ChargeActivity.class);
					
					intent.putExtra(EXTRA_KEY_STEP, cpiNextStep);
					intent.putExtra(EXTRA_KEY_PAYMENTINFO, pInfo);
					if (ChargeActivity.this.getIntent()
							.getSerializableExtra(
									EXTRA_KEY_CHARGECHANNELMODEL) != null)
						intent.putExtra(
								EXTRA_KEY_CHARGECHANNELMODEL,
								ChargeActivity.this.getIntent()
										.getSerializableExtra(
												EXTRA_KEY_CHARGECHANNELMODEL));

					if (returnActivity.length() > 0) {
						intent.putExtra(EXTRA_KEY_RETURNACTIVITY,
								returnActivity);
					}
					if (ChargeActivity.this.getIntent().hasExtra(EXTRA_KEY_GAMESERVERID))
					{
						intent.putExtra(EXTRA_KEY_GAMESERVERID, ChargeActivity.this.getIntent().getIntExtra(EXTRA_KEY_GAMESERVERID, serverId));
					}
					ChargeActivity.this.startActivity(intent);
				} else {
					ChargeActivity.this.setResult(RESULT_FIRST_USER);
				}
				// The current instance always finishes, whether a new step was started or a result
				// was set.
				ChargeActivity.this.finish();

			}

		});
		// Step 0 has nowhere to go back to and step 3 is a result screen, so back is hidden there;
		// step 3 hides cancel too, leaving continue and return.
		if(cpi.getCurrent_step()==3||cpi.getCurrent_step()==0)
		{
		btnBack.setVisibility(View.GONE);
		}
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChargeActivity.this.setResult(RESULT_CANCELED);
				ChargeActivity.this.finish();
			}
		});
		if(cpi.getCurrent_step()==3)
		{
			btnBack.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
		}
	}

	private void initTokens() {
		String tokenString = PrefUtilCommon
				.getTokenMgr(getApplicationContext());
		if (tokenString != null) {

			tokenHandler = new TokenHandler(tokenString, appidString, secretString,
					true, "ucgame.syncLoginResult", getApplicationContext());
			UCLog.LogDebug(TAG, "charge init token");
			UCLog.LogDebug(TAG, "not null token");
		} else {
			tokenHandler = new TokenHandler(appidString, secretString);
			UCLog.LogDebug(TAG, "null token");

		}

	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW for it, usually the browser.
	 */
	private void openUrl(String url)

	{
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);

	}

	/**
	 * Supplies one button per charge channel; getItem and getItemId are not used by the click
	 * path, which reads the position from the button's tag instead.
	 */
	private class ChannelListAdapter extends BaseAdapter {
		private ArrayList<ChargeChannelModel> mCCList;
		private Context mContext;

		@Override
		public int getCount() {
			return mCCList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public ChannelListAdapter(Context context,
				ArrayList<ChargeChannelModel> ccList) {
			mContext = context;
			mCCList = ccList;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse their cached text view, which is the same channel button found
			// again below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.uc_listview_chargechannel, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mTextView = (TextView) convertView
						.findViewById(R.id.channelChargeListBtn);
				convertView.setTag(viewCache);
			}

			ItemViewCache cache = (ItemViewCache) convertView.getTag();
			cache.mTextView.setText(mCCList.get(position).getChName());
			Button channelButton = (Button) convertView
					.findViewById(R.id.channelChargeListBtn);
 
			if (channelButton != null) {
				// Storing the position on the button makes a click on a recycled row pick the
				// channel it currently shows.
				channelButton.setTag(R.id.chargeChannelClickArea,
						position);
				channelButton
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								// A click starts step 2 with previous step 1 and the chosen
								// channel model, then finishes this list instance.
								int position = Integer.parseInt(v.getTag(
										R.id.chargeChannelClickArea).toString());
								Intent intent = new Intent(
										ChargeActivity.this,
										ChargeActivity.class);
								ChargeProcedureInfo tmpCpiChargeProcedureInfo = new ChargeProcedureInfo();
								tmpCpiChargeProcedureInfo.setCurrent_step(2);
								tmpCpiChargeProcedureInfo.setPrev_step(1);
								intent.putExtra(EXTRA_KEY_STEP,
										tmpCpiChargeProcedureInfo);
								ChargeChannelModel tmpCCM = mCCList
										.get(position);
								intent.putExtra(EXTRA_KEY_CHARGECHANNELMODEL,
										tmpCCM);

								intent.putExtra(EXTRA_KEY_PAYMENTINFO, pInfo);
								if (returnActivity.length() > 0) {
									intent.putExtra(EXTRA_KEY_RETURNACTIVITY,
											returnActivity);
								}
								if (ChargeActivity.this.getIntent().hasExtra(EXTRA_KEY_GAMESERVERID))
								{
									intent.putExtra(EXTRA_KEY_GAMESERVERID, ChargeActivity.this.getIntent().getIntExtra(EXTRA_KEY_GAMESERVERID, serverId));
								}
								
								ChargeActivity.this.startActivity(intent);
								ChargeActivity.this.finish();
							}

						});

			}
			return convertView;
		}
	}

	private static class ItemViewCache {
		public TextView mTextView;
	}

	/**
	 * Reads the amount for the current step: the form field or dropdown in step 2, the cmwap
	 * dropdown in step 4; in any other step it returns 0.
	 */
	private float getAmount() {
		float amount = 0;
		if (cpi.getCurrent_step() == 2) {
			View view1 = ChargeActivity.this
					.findViewById(PAYAMOUNTID);

			if (view1 instanceof EditText) {
				TextView tv1 = (TextView) (view1);
				amount = Float.parseFloat(tv1.getText().toString());
			} else if (view1 instanceof Spinner) {
				Spinner spinner1 = (Spinner) (view1);
				int pos = spinner1.getSelectedItemPosition();
				amount = Float.parseFloat(selectedValueArray.get(pos));
			}
		}
		if(cpi.getCurrent_step() ==4){
			Spinner spinner1 = (Spinner) ChargeActivity.this
			.findViewById(R.id.detailSpinner);
			amount=Float.parseFloat(ChargeActivity.this
			.getResources().getStringArray(R.array.cmwap_selectvalue)[spinner1
			.getSelectedItemPosition()]);
		}
		return amount;
	}

	/**
	 * Accepts when the whole input matches the pattern, or when no pattern is set; for example
	 * pattern \d{15} accepts exactly fifteen digits and rejects fourteen.
	 */
	private boolean checkRe(String matchStr, String rePatternString) {
		boolean matches;
		if (rePatternString.length() > 0) {
			Pattern pattern = Pattern.compile(rePatternString);
			Matcher matcher = pattern.matcher(matchStr);
			matches = matcher.matches();
		} else {
			matches = true;
		}
		return matches;
	}
	/**
	 * While a dialog is up, the screen is held at its current orientation when the requested
	 * orientation was unspecified (-1), so a rotation does not recreate the activity mid-request.
	 */
	private void MyShowDialog(int id) {
		if(initOrientation==ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
			// Only portrait and landscape are pinned; any other configuration orientation leaves
			// the request unchanged.
			switch(getResources().getConfiguration().orientation)
			{	
			case Configuration.ORIENTATION_PORTRAIT:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break; 
			}
		}
		showDialog(id);

	}

	private void MyDissmissDialog(int id) {
		// Releases the pin only when the activity started with an unspecified orientation,
		// matching MyShowDialog; dismissDialog throws IllegalArgumentException for an id never
		// shown through showDialog.
		if(initOrientation==ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		dismissDialog(id);

	}
}
