/*
 * Splash screen that prepares a UnionPay plugin payment before TbowMainActivity takes over.
 * onCreate sets keys from MyJni and parses the merchant order from the xml extra. It loads a
 * config from a previously saved file, checked against a stored MD5, or from the bundled asset,
 * checked against a MyJni value, and then sends a get-config request. netConnectFinish handles
 * each finished request in turn: it may save a downloaded config and ask again, then sends the
 * order checkout and, on success, hands the order to TbowMainActivity.
 */
package com.unionpay.upomp.tbow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unionpay.upomp.tbow.activity.UPayBaseActivity;
import com.unionpay.upomp.tbow.activity.TbowMainActivity;
import com.unionpay.upomp.tbow.network.MyJni;
import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.network.UPayCrypto;
import com.unionpay.upomp.tbow.network.upay.Merchant_Order_LanchPay;
import com.unionpay.upomp.tbow.network.upay.UPay_5_7_GetConfig;
import com.unionpay.upomp.tbow.network.upay.UPay_7_2_Merchant_Order_Checkout;
import com.unionpay.upomp.tbow.utils.Base64;
import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.MD5;
import com.unionpay.upomp.tbow.utils.TextAll;
import com.unionpay.upomp.tbow.utils.UPay_Config;

import java.io.File;
import java.io.InputStream;

public class paymain extends UPayBaseActivity{
	private UPay_5_7_GetConfig configRequest;
	private UPay_7_2_Merchant_Order_Checkout checkoutRequest;
	
	private UPay_Config config=new UPay_Config();
	
    private String rawConfig="";// 解密之前的数据
    private String decodedConfig="";// 解密之后的原始数据
    /**
     * MD5 of rawConfig as read, before decoding; it must match the stored or expected value before
     * the config is applied.
     */
    private String configMd5="";// 原始文件的md5值
    
	public static  String Imei;// imei号
	
    /**
     * Set only by showLoadError; onCreate checks it to skip the network request.
     */
    private boolean loadFailed;// 加载出现故障
    private TextView loadingText;// 加载提示文字
    private ProgressBar progressBar;// 加载进度条
	
	/**
	 * 加载错误
	 */
	private void showLoadError(){
        loadingText.setText("加载出错");
        progressBar.setVisibility(View.INVISIBLE);
        loadFailed=true;
	}
	
	private void loadAssetConfig(){
		// Reads the bundled config whole in 2024-byte chunks, decodes it as UTF-8, and records its
		// MD5 before decoding it with MyKey8.
		try (InputStream xmlConfig=this.getAssets().open("upomp_tbow_config.xml")) {
            
            byte[] buffer = new byte[2024];
            int count = 0;
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            while ((count = xmlConfig.read(buffer)) != -1) {
                data.write(buffer, 0, count);

            }
            rawConfig=new String(data.toByteArray(),"UTF-8");

            configMd5= MD5.getMD5Str(rawConfig.getBytes());

            Common.logE("Md5_Config:", configMd5);

            decodedConfig=UPayCrypto.decodeConfig3(rawConfig, MyKey8);

            data.close();
            
        }catch (Exception e) {
        	// Any failure only shows a toast; loadFailed is not set, so onCreate still goes on to
        	// the network request.
        	ToastInfoDES3(TextAll.ToastInfoText[43]);
        }
	}
	
	/**
	 * 初始化配置
	 */
	public void initConfig(){
		config.ReadConfig(decodedConfig);
	}
	
    @Override
	protected void netConnectFinish() {
		// Called after each request started by startNetConnect; configRequest is still the last
		// config request sent, so its result gates every pass, including the one for checkout.
		if (!timeoutExitDialog()) {
			if (configRequest.getIsRequestOk()) {
				
				// The serial number from the server is stored, encoded with MyKey8, only when none
				// has been saved yet.
				if (share.getString(Common.SHARE_PLUGINSERIALNO, "").equals("")&&configRequest.pluginSerialNo_config!=null) {
					String encodedSerialNo = UPayCrypto.encodeConfig(configRequest.pluginSerialNo_config,MyKey8);
					share.edit().putString(Common.SHARE_PLUGINSERIALNO, encodedSerialNo)
							.commit();
					MyUPayObject.setpluginSerialNo(configRequest.pluginSerialNo_config);
				}
				
				if (configRequest.configFile!=null && configRequest.configFile.length()>0) {
					String configRawMd5=MD5.getMD5Str((configRequest.configFile+Imei).getBytes());
					// The downloaded config arrives Base64-encoded and is applied at once. It is
					// then saved, encoded with MyKey7, to the file data, together with that
					// encoding's MD5 and the downloaded flag that onCreate checks on the next
					// start.
					decodedConfig=new String(Base64.decode(configRequest.configFile));
					initConfig();
					

					String saveMd5= MD5.getMD5Str(UPayCrypto.encodeConfig(decodedConfig,MyKey7).getBytes());
					Common.logD("saveMd5", ""+saveMd5);

					share.edit().putString(Common.SHARE_CONFIG_MD5, saveMd5).commit();
					share.edit().putBoolean(Common.SHARE_CONFIG_DOWNLOADED, true).commit();

					writeFileData("data",UPayCrypto.encodeConfig(decodedConfig,MyKey7));
					
					// 再请求一次
					configRequest=new UPay_5_7_GetConfig(mMerchantOrder.Id);
					// A new config request follows a download; once a reply has no config file,
					// the else branch moves on to checkout.
					startNetConnect(configRequest);
				}else {
					// The first pass without a config file sends the checkout; the next call, with
					// checkoutRequest set, reads its result.
					if (checkoutRequest==null) {

						Common.logD("sign", ""+mMerchantOrder.sign.length());
						 
						checkoutRequest=new UPay_7_2_Merchant_Order_Checkout(mMerchantOrder);
						startNetConnect(checkoutRequest);
					}else {
						if (checkoutRequest.getIsRequestOk()) {
							// On success the order returned by checkout replaces mMerchantOrder
							// and is passed as the myOrder extra, and this activity finishes.
							mMerchantOrder=checkoutRequest.getMerchantOrder();
							
							Intent intent = new Intent(paymain.this,TbowMainActivity.class);
							intent.putExtra("myOrder", mMerchantOrder);
							startActivity(intent);
							finish();
						}else {
							ToastInfo(checkoutRequest.getRespDesc());
							showLoadError();
						}
						netConnectProgressCancel();
					}
					
				}
			} else {
				ToastInfo(configRequest.getRespDesc());
				showLoadError();
							
			}
		}
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId("layout", "upomp_tbow_splash"));
        
    	//初始化变量
        TextView versionText=(TextView)findViewById(getResourceId("id", "textView_splash_version"));

        TextView time = (TextView) findViewById(getResourceId("id", "textView_splash_time"));
        time.setText("©2002-2011");
        
	 	loadingText=(TextView)findViewById(getResourceId("id", "tv_loading_dialog"));
	 	progressBar=(ProgressBar)findViewById(getResourceId("id", "p_loading_dialog"));
	 	//初始化key
        MyJni myJni=new MyJni();
        // The offset from encodePin(1, 2) feeds getKey and getKey3, and the other keys use fixed
        // arguments; all must be set before any config is decoded below.
        int offset=myJni.encodePin(1, 2);
        MyKey=myJni.getKey(offset);
        MyKey1=myJni.getKey1(1);
        MyKey2=myJni.getKey2(2);
        MyKey3=myJni.getKey3(offset);
        MyKey4=myJni.getKey4(2);
        MyKey7=myJni.getKey7(1);
        MyKey8=myJni.getKey8(4);
        MyKey9=myJni.getKey9(1);
        MySaveKey=myJni.getSaveKey(1);
        
        if(getIntent().hasExtra("xml")){
	        Merchant_Order_LanchPay action = new Merchant_Order_LanchPay();
			// A failed parse marks the screen as failed, but mMerchantOrder is still taken from
			// the action.
			if (!action.LanchPay(getIntent().getStringExtra("xml"))) {
				showLoadError();
			}
			mMerchantOrder=action.getMerchantOrder();
        }
        if(getIntent().hasExtra("packageName")){
        	packageName=getIntent().getStringExtra("packageName");
        }
        share = getSharedPreferences("SHARE_CONFIG_TAG", MODE_PRIVATE);
        
        TelephonyManager tm=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        Imei=tm.getDeviceId();// imei号
        
        // 读取本地配置(config)文件
        if(share.getBoolean(Common.SHARE_CONFIG_DOWNLOADED, false)){
        	// A previous download takes precedence over the asset: the saved file is decoded with
        	// MyKey7 and applied only if the MD5 of its stored text matches the one saved with it.
        	Common.log("readLocalConfig my save data");
            // 读取存储的文件
            rawConfig=readFileData("data");
            if (rawConfig.equals("")) {
				ToastInfoDES3(TextAll.ToastInfoText[43]);
			}else {
	            configMd5= MD5.getMD5Str(rawConfig.getBytes());
	            decodedConfig=UPayCrypto.decodeConfig3(rawConfig,MyKey7);
	            
            	Common.logD("downloaded config", ""+decodedConfig);
            	String readSaveMd5=share.getString(Common.SHARE_CONFIG_MD5, "");
            	Common.logD("readSaveMd5", ""+readSaveMd5);
            	if (configMd5.equals(readSaveMd5)) {
					initConfig();
				}else {
					/**config文件md5错误**/
					ToastInfoDES3(TextAll.ToastInfoText[44]);
				}
			}
        }else {
			//本地资源的xml文件
        	Common.log("readLocalConfig res data");
			
			// Without a download the asset is read, and its MD5 must equal the string returned by
			// getKey6.
			loadAssetConfig();
			
			MyJni jni7=new MyJni();
			jni7.getKey5(5);
			String key6=jni7.getKey6(6);
			
			if (configMd5.equals(key6)) {
				initConfig();
			}else {
				
				/**config文件md5错误**/
				ToastInfoDES3(TextAll.ToastInfoText[44]);
			}
		}
        // 获取版本号
        final String VER="16-02-0.1.0";
        
        // VER splits on '-' into three parts; for 16-02-0.1.0 the third part, 0.1.0, is shown as
        // the version.
        String[] versionParts=VER.split("-");
        if (versionParts!=null&&versionParts[2]!=null) {
        	//版本号显示在界面上
    		versionText.setText("版本"+versionParts[2]);
		}else {
			versionText.setText("版本错误");
		}
        
        MyUPayObject.setpluginVersion(VER);
        
        getScreenSize();

        // Only the order parse above can have set loadFailed here, and the config request needs
        // mMerchantOrder.Id.
        if (loadFailed) {
			showLoadError();
		}else {
	        // 设置plugin serial no
			if(share.getString(Common.SHARE_PLUGINSERIALNO, "")!=null && 
					share.getString(Common.SHARE_PLUGINSERIALNO, "").length()>0){
				// A serial number saved earlier is decoded with MyKey8, the key used to encode it
				// in netConnectFinish.
				MyUPayObject.setpluginSerialNo(UPayCrypto.decodeConfig3(share.getString(Common.SHARE_PLUGINSERIALNO, "")
						, MyKey8));
			}
			
			configRequest=new UPay_5_7_GetConfig(mMerchantOrder.Id);
			startNetConnect(configRequest);
			
			oldUserName=getUserOldInfo(Common.SHARE_OLD_USER_NAME);
			oldUserMobile=getUserOldInfo(Common.SHARE_OLD_USER_MOBILE);
	        
			//如有root权限，则每次启动都会显示一下
	        File suFile = new File("/system/bin/su");  
	        // The presence of /system/bin/su only shows a toast on every start; the flow
	        // continues.
	        if(suFile.exists()){
  				ToastInfoDES3(TextAll.ToastInfoText[54]);
	        	 
	        }
		}
        
    }

	@Override
	public void onMyBackPressed() {
		netConnectProgressCancel();
		exitSystem();

	}

}
