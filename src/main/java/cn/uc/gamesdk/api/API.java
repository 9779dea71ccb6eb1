/*
 * Starts remote UC game API calls, one static method per request type. Each method builds a config
 * map holding "requestType" (get or post) and "APIAddr" (an address looked up from the Context
 * through APIAddrs), plus a parameter map. It then passes both, a new transport client and the
 * caller's TaskHandler to a fresh APITask and calls execute(). Every method returns void right
 * after execute(), so the caller's TaskHandler is the only place results arrive. Each call builds
 * its own maps and client and shares no state with other calls; the cmwap charge path hands all of
 * its arguments to APICmwapTask instead.
 */
package cn.uc.gamesdk.api;

import android.content.Context;

import cn.uc.gamesdk.constants.APIAddrs;
import cn.uc.gamesdk.handler.ChargeHandler;
import cn.uc.gamesdk.handler.RegisterHandler;
import cn.uc.gamesdk.handler.StatInfoHandler;
import cn.uc.gamesdk.handler.TokenHandler;
import cn.uc.gamesdk.model.request.ChargeModel;
import cn.uc.gamesdk.model.request.RegisterModel;
import cn.uc.gamesdk.model.request.StatInfoModel;
import cn.uc.gamesdk.net.HttpClient;
import cn.uc.gamesdk.net.HttpsClient;
import cn.uc.gamesdk.util.SecurityUtil;

import java.util.HashMap;

/**
 * ucapi请求实现类
 * 
 */
public class API {
	/**
	 * 获取用户token
	 * @param paramContext 上下文 
	 * @param paramAppid appid
	 * @param paramApiKey apikey
	 * @param paramProcess 是否显示progress
	 */
	public static void getToken(Context paramContext,TaskHandler paramTaskHandler,String paramAppid, String paramApiKey,int paramProcess)
	{
		
		// TokenHandler is built from the appid and apikey so that genTokenGetParams can produce
		// the base parameter map for a token request.
		TokenHandler tokenHandler = new TokenHandler(paramAppid, paramApiKey);
		HashMap<String, String> paramCfgHashmap = new HashMap<String, String>();
		// "requestType" and "APIAddr" are the two config keys every APITask built here receives;
		// both token calls (this one and refreshToken) use "get" against the same oauth address.
		paramCfgHashmap.put("requestType", "get");
		
		//传递oauthadd，此地址由getOauthaddr方法提供
		paramCfgHashmap.put("APIAddr", APIAddrs.getOauthaddr(paramContext));
		HttpsClient httpsClient = new HttpsClient(paramContext);
		
		// The first argument to genTokenGetParams is "client_credentials" and the second is the
		// scope string "account.register sdk_scope", so no user name or password goes into this
		// request.
		new APITask(
				paramContext,
				paramCfgHashmap,paramTaskHandler,
				tokenHandler.genTokenGetParams("client_credentials", "account.register sdk_scope"), httpsClient,paramProcess)
				.execute();
		
	}
	
	/**
	 * 自动登录获取用户token
	 * @param paramContext 上下文 
	 * @param paramAppid appid
	 * @param paramApiKey apikey
	 * @param username  username
	 * @param password  password
	 */
	public static void loginnotoken(Context paramContext, TaskHandler paramTaskHandler, String paramAppid, String paramApiKey,String username,String password,int paramProcess){
		TokenHandler tokenHandler = new TokenHandler(paramAppid, paramApiKey);
		HashMap<String, String> paramCfgHashmap = new HashMap<String, String>();
		
		//设置请求类型
		paramCfgHashmap.put("requestType", "get");
		//如果是loginaddrwithouttoken，token是不需要加入到URL里面的
		paramCfgHashmap.put("APIAddr", APIAddrs.getLoginaddrwithouttoken(paramContext));
		// Begins from the token parameter map built with "password" and scope
		// "ucgame.syncLoginResult", then adds the user's credentials to that same map before it is
		// handed to the task.
		HashMap<String, String> paramsHashMap = tokenHandler.genTokenGetParams("password", "ucgame.syncLoginResult");
	    paramsHashMap.put("user_name", username);
	    paramsHashMap.put("password", password);
		HttpsClient httpsClient = new HttpsClient(paramContext);
		new APITask(paramContext,paramCfgHashmap,paramTaskHandler,paramsHashMap,httpsClient,paramProcess).execute();
	}
	
	/**
	 * 自动登录获取用户token
	 * @param paramContext 上下文 
	 * @param paramAppid appid
	 * @param paramApiKey apikey
	 * @param username  username
	 * @param password  password
	 * @param token 令牌
	 */
	public static void loginwithtoken(Context paramContext, TaskHandler paramTaskHandler, String paramAppid, String paramApiKey,String username,String password,String token,int paramProcess){
		 //这部分参见  Http直连签名方式
		//类似请求方式可以参考上一个请求
		HashMap<String, String> paramCfgHashmap = new HashMap<String, String>();
		// Unlike loginnotoken, this login posts to a different address and builds its parameters
		// by hand instead of going through TokenHandler, carrying the caller's access token as
		// "accessToken".
		paramCfgHashmap.put("requestType", "post");
		//这里必须是loginaddrwithtoken，token是需要加入到URL里面的
		paramCfgHashmap.put("APIAddr", APIAddrs.getLoginaddrwithtoken(paramContext));
		HashMap<String, String> paramsHashMap = new HashMap<String, String>();
	    paramsHashMap.put("v", "1.0");
	    paramsHashMap.put("appId", paramAppid);
	    paramsHashMap.put("accessToken", token);
	    // The same requestId string is put into the map and also passed separately to
	    // SecurityUtil.sign, so the value sent and the value signed always match.
	    String requestId = String.valueOf(System.currentTimeMillis());
	    paramsHashMap.put("requestId", requestId);
	    paramsHashMap.put("name", username);
	    paramsHashMap.put("pass", password);
	    // sign runs after every other field, name and pass included, is already in the map, and
	    // "sign" itself is added only afterwards; a field put into the map after this line would
	    // not be seen by the sign call.
	    String signString = SecurityUtil.sign(paramAppid, paramApiKey, requestId, paramsHashMap);
	    paramsHashMap.put("sign", signString);
		HttpsClient httpsClient = new HttpsClient(paramContext);
		new APITask(paramContext,paramCfgHashmap,paramTaskHandler,paramsHashMap,httpsClient,paramProcess).execute();
	}
	/**
	 * 上传统计信息
	 * @param paramContext 上下文 
	 * @param paramTaskHandler 任务处理器
	 * @param statInfoModel 统计model
	 * @param paramProcess 是否显示progress
	 */
	public static void statics(Context paramContext,TaskHandler paramTaskHandler,StatInfoModel statInfoModel,int paramProcess)
	{
		// StatInfoHandler turns the statistics model into request parameters, which are sent as a
		// post.
		HashMap<String, String> paramHashMap = StatInfoHandler.genHashMapGetParams(statInfoModel);
		HashMap<String, String> paramCfgHashmap = new HashMap<String, String>();
		paramCfgHashmap.put("requestType", "post");
		paramCfgHashmap.put("APIAddr", APIAddrs.getStataddr(paramContext));
		// Statistics use HttpClient, not HttpsClient, so this request takes a different transport
		// from the token and login calls.
		HttpClient httpsClient = new HttpClient(paramContext);
		new APITask(paramContext,paramCfgHashmap,paramTaskHandler,paramHashMap,httpsClient,paramProcess).execute();
	}
	/**
	 * 注册用户
	 * @param paramContext 上下文 
	 * @param paramTaskHandler 任务处理器
	 * @param registerModel 注册model
	 * @param paramProcess 是否显示progress
	 */
	public static void register(Context paramContext,TaskHandler paramTaskHandler,RegisterModel registerModel,int paramProcess)
	{
		HashMap<String, String> paramCfgHashmap = new HashMap<String, String>();
		paramCfgHashmap.put("requestType", "post");
		paramCfgHashmap.put("APIAddr", APIAddrs.getRegisteraddr(paramContext));
			
		HttpsClient httpsClient = new HttpsClient(paramContext);
		// The parameters can be built after the client because nothing is sent until execute()
		// runs on the APITask.
		HashMap<String, String> paramHashMap = RegisterHandler.genHashMapGetParams(registerModel);
		new APITask(paramContext,paramCfgHashmap,paramTaskHandler,paramHashMap,httpsClient,paramProcess).execute();
	}
	
	/**
	 * 充值信息
	 * @param paramContext 上下文 
	 * @param paramTaskHandler 任务处理器
	 * @param paramChargeModel 支付info model
	 * @param paramProcess 是否显示progress
	 */
	public static void charge(Context paramContext,TaskHandler paramTaskHandler,ChargeModel paramChargeModel,int paramProcess)
	{
		HashMap<String, String> paramCfgHashmap = new HashMap<String, String>();
		// Charge is a "get" request over HttpClient, with its parameters produced by ChargeHandler
		// from the charge model.
		paramCfgHashmap.put("requestType", "get");
		paramCfgHashmap.put("APIAddr", APIAddrs.getPaychargeaddr(paramContext));
		HttpClient httpClient = new HttpClient(paramContext);
		HashMap<String, String> paramHashMap = ChargeHandler.genHashMapGetParams(paramChargeModel);
		new APITask(paramContext,paramCfgHashmap,paramTaskHandler,paramHashMap,httpClient,paramProcess).execute();
	}
	
	/**
	 * 刷新token
	 * @param paramContext 上下文 
	 * @param paramTaskHandler 任务处理器
	 * @param refreshToken refresh token
	 * @param paramAppid appid
	 * @param paramApiKey apikey
	 * @param paramProcess 是否显示progress
	 * @param scope scope
	 */
	public static void refreshToken(Context paramContext,TaskHandler paramTaskHandler,String refreshToken,String paramAppid, String paramApiKey,int paramProcess,String scope )
	{
		TokenHandler tokenHandler = new TokenHandler(paramAppid, paramApiKey);
		HashMap<String, String> paramCfgHashmap = new HashMap<String, String>();
		paramCfgHashmap.put("requestType", "get");
		paramCfgHashmap.put("APIAddr", APIAddrs.getOauthaddr(paramContext));
		HttpsClient httpsClient = new HttpsClient(paramContext);
		// Uses grant type "refresh_token" with the caller's scope, then adds the refresh token as
		// its own "refresh_token" parameter on top of what TokenHandler produced.
		HashMap<String, String> paramHttpGetParams =tokenHandler.genTokenGetParams("refresh_token", scope);
		paramHttpGetParams.put("refresh_token", refreshToken);
		new APITask(
				paramContext,
				paramCfgHashmap,paramTaskHandler,
				paramHttpGetParams, httpsClient,paramProcess)
				.execute();
		
	}
	
	/**
	 * 获取用户authcode
	 * @param paramContext 上下文 
	 * @param paramTaskHandler 任务处理器
	 * @param paramAppid client_id
	 * @param paramUserName username
	 * @param paramPassword password
	 * @param paramProcess 是否显示progress
	 * @param paramScope scope
	 */
	public static void loginAuthCode(Context paramContext,TaskHandler paramTaskHandler,String paramAppid,String paramUserName,String paramPassword,int paramProcess,String paramScope)
	{
			
		HashMap<String, String> paramCfgHashmap = new HashMap<String, String>();
		paramCfgHashmap.put("requestType", "get");
		//注意此处得到authcode 输入参数为 账号密码
		paramCfgHashmap.put("APIAddr",APIAddrs.getAuthcodeaddr(paramContext));
		// No TokenHandler and no apikey are involved here; the app is identified only by
		// client_id, and response_type "code" with auth_type "password" sends the user's account
		// name and password directly.
		HashMap<String, String> paramsHashMap = new HashMap<String, String>();
		
		paramsHashMap.put("user_name", paramUserName);
		paramsHashMap.put("scope", paramScope);
		paramsHashMap.put("client_id", paramAppid);
	    paramsHashMap.put("response_type", "code");
	    paramsHashMap.put("auth_type", "password");
	    paramsHashMap.put("password", paramPassword);
	    HttpsClient httpsClient = new HttpsClient(paramContext);
		new APITask(paramContext,paramCfgHashmap,paramTaskHandler,paramsHashMap,httpsClient,paramProcess).execute();
	}
	
	/**
	 * cmwap 支付过程
	 * @param paramContext 上下文 
	 * @param paramTaskHandler 任务处理器
	 * @param gameid gameid
	 * @param cpid cpid
	 * @param channelid channelid
	 * @param serverid serverid
	 * @param secrect secret
	 * @param amount amount
	 * @param token token
	 * @param appid appid
	 * @param uid uc uid
	 * @param gamename 欲购买的商品名称
	 */
	public static void cmwapChargeProcess(Context paramContext,
			TaskHandler paramTaskHandler, int gameid, int cpid,
			int channelid, int serverid, String secrect,float amount, String token, String appid,
			long uid, String gamename)
	{
			
		// No config map or progress flag is built here; APICmwapTask receives everything. The
		// secret is passed before gameid, unlike this method's own parameter order, so changes to
		// the APICmwapTask constructor must keep that order.
		new APICmwapTask(paramContext,paramTaskHandler, secrect, gameid, cpid, channelid, serverid, amount, token, appid, uid,gamename).execute();
	}
}
