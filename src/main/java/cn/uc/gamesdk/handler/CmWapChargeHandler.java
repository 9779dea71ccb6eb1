/*
 * Drives a charge flow tied to the SIM's IMSI, caching the K, U and L values per IMSI in a table
 * through KULDBUtil. The usual order starts with InitKULValue, which loads the record for the
 * current IMSI and marks it stale after seven days. QueryUCpayCenterQueryInterface then asks the
 * pay center and replaces mKULModel with fresh values. ProceedLogin requests L, passing U to
 * HttpClient, unless a saved login for the same mobile number is still valid. SubmitChargeRequest
 * sends the charge, and SaveInfoIntoDB writes mKULModel back. ProceedLogin, CheckNeedLogin and
 * SaveInfoIntoDB all read mKULModel, so it must be set first.
 */
package cn.uc.gamesdk.handler;

import android.content.ContentValues;
import android.content.Context;

import cn.uc.gamesdk.constants.APIAddrs;
import cn.uc.gamesdk.db.KULDBUtil;
import cn.uc.gamesdk.model.cmwapcharge.CmwapChargeChargeResponseRSPDataModel;
import cn.uc.gamesdk.model.cmwapcharge.CmwapChargeQueryResponseRSPDataModel;
import cn.uc.gamesdk.model.cmwapcharge.CmwapDLKULModel;
import cn.uc.gamesdk.model.cmwapcharge.CmwapLoginModel;
import cn.uc.gamesdk.model.request.ChargeModel;
import cn.uc.gamesdk.model.response.ChargeResponseModel;
import cn.uc.gamesdk.net.HttpClient;
import cn.uc.gamesdk.util.PhoneInfoUtil;
import cn.uc.gamesdk.util.PrefUtilCommon;
import cn.uc.gamesdk.util.SecurityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpStatus;

public class CmWapChargeHandler {
	private final static String TAG = "CmWapChargeHandler";	
	private KULDBUtil  mKuldbUtil;
	private static final String[] PROJECTION = new String[] { 
										"_id", 
										"lastupdate",
										"mobilenum", 
										"kvalue", 
										"uvalue",
										"lvalue", 
										"delaydown",
										"delaylogin",
										"imsi",
										"referurl",
										"downurl",
										};
	private CmwapDLKULModel mKULModel;
	private CmwapLoginModel mLoginModel;
	private String mMessage;
	private Context mContext;
	/**
	 * Set only by InitKULValue when it finds an expired record, and never reset afterwards; it
	 * makes SaveInfoIntoDB update by IMSI instead of inserting.
	 */
	private boolean updateKULFlag = false;
	
	public CmWapChargeHandler(Context paramContext){
		mKuldbUtil = new KULDBUtil(paramContext);
		mContext   = paramContext;
	}
	
	public String getmMessage() {
		return mMessage;
	}

	/**
	 * Records arrive newest first, so the most recently updated match wins. Setting kulModel to
	 * null after each miss makes the method return null, not the last row, when no trimmed IMSI
	 * equals the phone's IMSI (ignoring case).
	 */
	private CmwapDLKULModel getKULInfoFromDB()
	{
		ArrayList<CmwapDLKULModel> kulModels = mKuldbUtil.query(PROJECTION, "lastupdate DESC");
		//检测数据库中是否存在当前 IMSI 的 kul 信息
		CmwapDLKULModel kulModel = null;
		String imsi = PhoneInfoUtil.getIMSI(mContext);
		Iterator<CmwapDLKULModel> iterator = kulModels.iterator();
		while (iterator.hasNext()) 
		{
			kulModel = iterator.next();
			if (kulModel.getImsi().trim().equalsIgnoreCase(imsi))
			{
				break;
			}
			kulModel = null;
		}
		return kulModel;
	}
	/**
	 * 从数据库读取当前卡的 K,U,L 三值
	 * return 0 表示 数据库中没有记录
	 * return 2 表示 记录已过期，需要更新
	 * return -1 表示 记录可用
	 */	
	public int InitKULValue()
	{
		int ret = -1;
		mKULModel = getKULInfoFromDB();
		if (mKULModel != null)
		{   
			// 604800000 ms is seven days. Example: a record last updated eight days ago is
			// 691200000 ms old, which is more, so the method returns 2. A fresher record returns
			// -1 and leaves updateKULFlag unchanged.
			if ((System.currentTimeMillis() - mKULModel.getLastupdate()) > 604800000) //7*24*60*60* 1000;
			{
				updateKULFlag = true;
				ret = 2;				
			}
		}	else{ //数据库中没有当前卡的 kul 记录
			ret = 0;
		}
		return ret;
	}
	
	
	
	
	
	public void setmKULModel(CmwapDLKULModel mKULModel) {
		this.mKULModel = mKULModel;
	}

	/**
	 * return value -1 表示 已获取 K 值，可以直接提交充值
	 * return value 0 表示 需要下载/登录
	 * return value 1 表示 查询失败
	 */
	public int QueryUCpayCenterQueryInterface(ChargeModel ccqrm,String secret_key,String appid)
	{
		// Stays 1 unless the response status is 20100300; an empty body or any other status
		// reports failure.
		int ret = 1;
		
		HashMap<String,String> getParams = new HashMap<String, String>();
		getParams.put("appId", ccqrm.getAppId());
		getParams.put("accessToken", ccqrm.getAccessToken());
		getParams.put("v", ccqrm.getV());
		getParams.put("format", ccqrm.getFormat());
		getParams.put("requestId",	ccqrm.getRequestId());
		getParams.put("data", ccqrm.getData());

		// The signature uses the appid and secret_key arguments, not values from the model.
		String signString = SecurityUtil.sign(appid, 
				secret_key,ccqrm.getRequestId(), getParams);
		
		getParams.put("sign", signString);
		
		HttpClient hc = new HttpClient(mContext);
		// One request plus up to two retries, stopping at the first 200 response.
		int iRetryTimes = 2;
		String content = hc.getBodyStrByGet(APIAddrs.getUCPAYCENTERQUERYINTERFACE(mContext), getParams, "utf-8");
		while ((iRetryTimes > 0)&&(hc.getM_ResponseCode() != HttpStatus.SC_OK))
		{
			content = hc.getBodyStrByGet(APIAddrs.getUCPAYCENTERQUERYINTERFACE(mContext), getParams, "utf-8");
			--iRetryTimes;
		}
		if (content.trim().length() > 0)
		{
			ChargeResponseModel ccqresponse = new ChargeResponseModel(content,1);
			String imsi = PhoneInfoUtil.getIMSI(mContext);
			CmwapChargeQueryResponseRSPDataModel chargeQueryResponseRSPDataModel;
			chargeQueryResponseRSPDataModel = (CmwapChargeQueryResponseRSPDataModel)ccqresponse.getData();
			if (ccqresponse.getStatus() == 20100300){
				// A new model replaces any record loaded by InitKULValue. Fields that are not set
				// here, such as the mobile number, are not carried over from the earlier record.
				mKULModel = new CmwapDLKULModel();
				mKULModel.setImsi(imsi);
				mKULModel.setL(chargeQueryResponseRSPDataModel.getLogin_url());
				mKULModel.setU(chargeQueryResponseRSPDataModel.getUa());
				// A result of 0 means the response carries a pay key, so the charge can be
				// submitted at once (-1). Otherwise the download and refer URLs and delays are
				// kept for the download/login step (0).
				if (chargeQueryResponseRSPDataModel.getResult() == 0){
					mKULModel.setK(chargeQueryResponseRSPDataModel.getPayKey());
					ret = -1;  //执行 kul 提交 充值
				}
				else{
					mKULModel.setDown_url(chargeQueryResponseRSPDataModel.getDown_url());
					mKULModel.setRefer_url(chargeQueryResponseRSPDataModel.getRefer_url());
					mKULModel.setDelayDown(chargeQueryResponseRSPDataModel.getDelay_down());
					mKULModel.setDelayLogin(chargeQueryResponseRSPDataModel.getDelay_login());
					ret = 0;
				}
			}
		}
		return ret;
	}
	
	
	/**
	 * return -1:success
	 * return 0: 登录失败
	 */
	public int ProceedLogin()
	{
		int ret = -1;
		if (CheckNeedLogin()){ 
			if ((mKULModel.getL() != null)&&(mKULModel.getL().startsWith("http://"))){
				HttpClient httpClient = new HttpClient(mContext,mKULModel.getU());
				
				int iRetryTimes = 2;
				String retContent = httpClient.getBodyStrByGet(mKULModel.getL(), new HashMap<String, String>(), "utf-8");

				while ((iRetryTimes > 0)&&(httpClient.getM_ResponseCode() != HttpStatus.SC_OK))
				{
					retContent =  httpClient.getBodyStrByGet(mKULModel.getL(), new HashMap<String, String>(), "utf-8");
					--iRetryTimes;
				}
			    // The body is parsed even when every retry failed, using whatever the last attempt
			    // returned.
			    mLoginModel = new CmwapLoginModel(retContent);
			    if (mLoginModel.gethRet().trim().equalsIgnoreCase("0"))
			    {
			    	// The saved login takes its mobile number from mKULModel, which is what
			    	// CheckNeedLogin compares on the next run.
			    	mLoginModel.setMobilenum(mKULModel.getMobilenum());
			    	String jsoncontentString = mLoginModel.genJsonString();
			    	//保存 登录信息 以便 下次 验证;
			    	if ((jsoncontentString != null)&&(jsoncontentString.length() > 0))
			    	   PrefUtilCommon.setCmwapLogin(mContext, jsoncontentString);
			    }
			    else
			    {
				    ret = 0;
			    }
			}else{
				ret = 0;
			}
		}
		return ret;
	}
	/**
	 * 判断是否需要登录，不需要 返回 值 为 false
	 * return true 需要登录
	 */
	private boolean CheckNeedLogin()
	{
		// Login is skipped only when a saved login exists, its mobile number equals mKULModel's,
		// and it has not expired. Reading the saved login also replaces mLoginModel.
		boolean ret = true;
		//读取保存的登录信息，并判断是否有效
		String jsonLoginInfo = PrefUtilCommon.getCmwapLogin(mContext);
		if (jsonLoginInfo != null)
	    {
			mLoginModel = new CmwapLoginModel(jsonLoginInfo,true);
	    	if (( mLoginModel.getMobilenum().equals(mKULModel.getMobilenum()))  //登陆号码跟绑定号码一致 
	    			&&(!mLoginModel.isLoginExpiredFlag())
	    	   )
	    		ret = false;
	    }
		return ret;
	}
	public String SubmitChargeRequest(ChargeModel cccrm,String secret_key,String appid)
	{
		HashMap<String,String> getParams = new HashMap<String, String>();
		getParams.put("appId", cccrm.getAppId());
		getParams.put("accessToken", cccrm.getAccessToken());
		getParams.put("v", cccrm.getV());
		getParams.put("format", cccrm.getFormat());
		getParams.put("requestId",	cccrm.getRequestId());
		getParams.put("data", cccrm.getData());

		String signString = SecurityUtil.sign(appid, 
				secret_key,cccrm.getRequestId(), getParams);
		
		getParams.put("sign", signString);
		// The result is ORDER_SUCCESS_SUBMIT on status 20100100. Listed error statuses get one
		// fixed message, and other statuses get the server's message. The default stays when the
		// body is empty or the response message is null.
		String retvalue = "ORDER_FAIL_SUBMIT";
		
		HttpClient hc = new HttpClient(mContext);
		String content = hc.getBodyStrByGet(APIAddrs.getUCPAYCENTERCHARGEINTERFACE(mContext), getParams, "utf-8");
		// Same retry pattern as the query: up to two further requests while the status is not 200.
		int iRetryTimes = 2;
		while ((iRetryTimes > 0)&&(hc.getM_ResponseCode() != HttpStatus.SC_OK))
		{
			content = hc.getBodyStrByGet(APIAddrs.getUCPAYCENTERCHARGEINTERFACE(mContext), getParams, "utf-8");
			--iRetryTimes;
		}
		if (content.length() > 0)
		{	  
			ChargeResponseModel crm = new ChargeResponseModel(content,2);
			CmwapChargeChargeResponseRSPDataModel data = (CmwapChargeChargeResponseRSPDataModel) crm.getData();
			if (crm.getStatus() == 20100100)
				retvalue = "ORDER_SUCCESS_SUBMIT";     //触发下一步操作
			else 
			if (crm.getMessage() != null){
				// These six statuses show one fixed user-facing message in place of the server's
				// text.
				if ((crm.getStatus() == 50100101)||(crm.getStatus() == 50100111)||
						(crm.getStatus() == 50100112)||(crm.getStatus() == 50100199)||
						(crm.getStatus() == 50100204)||(crm.getStatus() == 50100299)){
					retvalue = "充值提交失败，请您稍后再次尝试";
				}else{
					retvalue = crm.getMessage();
				}
			}
		}
		return retvalue;
	}
	public CmwapDLKULModel getmKULModel() {
		return mKULModel;
	}
	public CmwapLoginModel getmLoginModel() {
		return mLoginModel;
	}
	public void SaveInfoIntoDB()
	{   
		// lastupdate is set to now, so the saved record counts as fresh for the next seven days in
		// InitKULValue.
		String imsi = mKULModel.getImsi();
		ContentValues values = new ContentValues();
	
		values.put("delaylogin", mKULModel.getDelayLogin());
		values.put("kvalue", mKULModel.getK());
		values.put("uvalue", mKULModel.getU());
		values.put("lvalue", mKULModel.getL());
		values.put("imsi", mKULModel.getImsi());
		values.put("mobilenum", mKULModel.getMobilenum());
		values.put("referurl", mKULModel.getRefer_url());
		values.put("downurl",mKULModel.getDown_url());
		values.put("delaydown",mKULModel.getDelayDown());
		values.put("lastupdate",System.currentTimeMillis());
		
		if (updateKULFlag){
			// Updates the row whose imsi column matches; without updateKULFlag a new row is
			// inserted, which includes the case where no record existed.
			mKuldbUtil.update("imsi",imsi, values);
		}else{
		    mKuldbUtil.insert(values);
		}
	}
	
}
