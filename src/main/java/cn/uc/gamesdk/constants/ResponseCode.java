/*
 * Maps numeric response codes to human-readable message text, one table per operation: account
 * registration, password change, card payment and token calls. Each operation also has public int
 * fields naming its codes, and several codes repeat across operations, such as 20010000 for
 * success. The tables are filled by static initializer blocks when the class loads. Those blocks
 * run in source order, after the field initializers written above them.
 */
package cn.uc.gamesdk.constants;

import java.util.HashMap;

public class ResponseCode {

	/**
	 * This field is final with no initializer, so the last static block must assign it exactly
	 * once. Its keys are codes written as decimal strings.
	 */
	public static final HashMap<String, String> TOKENCODEMESSAGE;
	
	public static final HashMap<String, String> LOGINWITHTOKENMESSAGE;
	
	/**
	 * These code fields are not final. A static block reads them once at class load, so assigning
	 * them later does not change any table key.
	 */
	public static int TOKENCODE_SUCCESS = 20010000;
	
	public static int LOGINWITHTOKEN_SUCCESS = 20010000;
	
	/**
	 * Keys in this table are Integer, so a lookup must pass a boxed int, for example
	 * get(50010102). A String key such as "50010102" finds nothing.
	 */
	public static final HashMap<Integer, String> ACCOUNTREGISTERCODEMESSAGE = new HashMap<Integer, String>();
	
	public static int REGISTER_SUCCESS_NONAMEANDNICK = 20010000;
	
	public static int REGISTER_SUCCESS_NAME_AUDITOK = 20010001;
	
	public static int REGISTER_SUCCESS_NAME_AUDITFAIL_NICKNAME_SETOK = 20010002;
	
	public static int REGISTER_SUCCESS_NAME_AUDITFAIL_NICKNAME_SETFAIL = 20010003;
	
	public static int REGISTER_SUCCESS_NICKNAME_SETFAIL = 20010004;
	
	public static int REGISTER_FAIL_PARAMSMISSING = 50010101;
	
	public static int REGISTER_FAIL_INVALID_APPID = 50010102;
	
	public static int REGISTER_FAIL_PARAMSERROR = 50010103;
	
	public static int REGISTER_FAIL_REGISTERFAIL = 50010201;
	
	public static int REGISTER_FAIL_SYSTEMERROR = 50010900;




	static {
		// These calls read the int fields declared above. Those fields are already set here
		// because static initializers run in source order.
		ACCOUNTREGISTERCODEMESSAGE.put(REGISTER_SUCCESS_NONAMEANDNICK,"注册成功(没有传递name和nick参数时使用)");
		ACCOUNTREGISTERCODEMESSAGE.put(REGISTER_SUCCESS_NAME_AUDITOK, "注册成功，乐园姓名审核通过");
		ACCOUNTREGISTERCODEMESSAGE.put(REGISTER_SUCCESS_NAME_AUDITFAIL_NICKNAME_SETOK, "注册成功，乐园姓名审核失败，设置昵称成功");
		ACCOUNTREGISTERCODEMESSAGE.put(REGISTER_SUCCESS_NAME_AUDITFAIL_NICKNAME_SETFAIL, "注册成功，乐园姓名审核失败，设置昵称失败");
		ACCOUNTREGISTERCODEMESSAGE.put(REGISTER_SUCCESS_NICKNAME_SETFAIL, "注册成功，设置昵称失败");
		ACCOUNTREGISTERCODEMESSAGE.put(REGISTER_FAIL_PARAMSMISSING, "请求参数不完整，message提供具体错误信息");
		ACCOUNTREGISTERCODEMESSAGE.put(REGISTER_FAIL_INVALID_APPID, "无效的应用编号");
		ACCOUNTREGISTERCODEMESSAGE.put(REGISTER_FAIL_PARAMSERROR, "请求参数错误，message提供具体错误信息");
		ACCOUNTREGISTERCODEMESSAGE.put(REGISTER_FAIL_REGISTERFAIL, "账号注册失败，message提供具体错误信息");
		ACCOUNTREGISTERCODEMESSAGE.put(REGISTER_FAIL_SYSTEMERROR, "系统错误，message提供具体错误信息");
	}
	
	/**
	 * Unlike the registration table, this one is keyed by String, so callers pass the code as
	 * text.
	 */
	public static final HashMap<String, String> ACCOUNTCHANGEPWDCODEMESSAGE = new HashMap<String, String>();
	
	public static int CHANGEPWD_SUCCESS = 20010000;
	
	public static int CHANGEPWD_FAIL_PARAMS_MISSING = 50010101;
	
	public static int CHANGEPWD_FAIL_INVALID_APPID = 50010102;
	
	public static int CHANGEPWD_FAIL_PARAMSERROR = 50010103;
	
	public static int CHANGEPWD_FAIL_UNAUTHORIZEDAPP = 50010104;
	
	public static int CHANGEPWD_FAIL_ACCOUNT_NOT_EXISTED = 50010105;
	
	public static int CHANGEPWD_FAIL_OLDPWD_OVERVERIFIED = 50010201;
	
	public static int CHANGEPWD_FAIL_OLDPWD_VERIFIED_FAILED = 50010202;
	
	public static int CHANGEPWD_FAIL_CHANGEPWD_FAILED = 50010203;
	
	public static int CHANGEPWD_FAIL_PWD_HASHVERIFIED_FAILED = 50010301;
	
	public static int CHANGEPWD_FAIL_SYSTEM_ERROR = 50010900;


	
	static {
		// Appending "" turns each int into its decimal text, so 20010000 becomes the key
		// "20010000". A code used twice would overwrite the earlier message.
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_SUCCESS+"", "修改密码成功");
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_FAIL_PARAMS_MISSING+"", "请求参数不完整，message提供具体错误信息");
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_FAIL_INVALID_APPID+"", "无效的应用编号");
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_FAIL_PARAMSERROR+"", "请求参数错误，message提供具体错误信息");
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_FAIL_UNAUTHORIZEDAPP+"", "应用未授权");
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_FAIL_ACCOUNT_NOT_EXISTED+"", "账号不存在");
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_FAIL_OLDPWD_OVERVERIFIED+"", "旧密码校验已超出最大次数限制（4次）");
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_FAIL_OLDPWD_VERIFIED_FAILED+"", "旧密码校验失败");
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_FAIL_CHANGEPWD_FAILED+"", "修改密码失败，message提供具体错误信息");
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_FAIL_PWD_HASHVERIFIED_FAILED+"", "密码二次哈希校验失败，message提供错误信息说明");
		ACCOUNTCHANGEPWDCODEMESSAGE.put(CHANGEPWD_FAIL_SYSTEM_ERROR+"", "系统错误，message提供具体错误信息");
	}
	
	public static final HashMap<String, String> PAYCHARGECODEMESSAGE = new HashMap<String, String>();
	
	public static int PAY_SUCCESS = 20010000;
	
	public static int PAY_FAIL_IRREGULAR_NUMBERS = 50100201;
	
	public static int PAY_FAIL_CARD_INVALIED = 50100202;
	
	public static int PAY_FAIL_CARD_INSUFFICIENT_BALANCE_ = 50100203;
	
	public static int PAY_FAIL_SYSTEM_ERROR = 50100204;
	
	public static int PAY_FAIL_OTHER_ERROR = 50100299;


	static{
		// Keys here are string literals and are not derived from the PAY_ fields above, so
		// changing those fields leaves this table unchanged.
		PAYCHARGECODEMESSAGE.put("20100200", "支付成功");
		PAYCHARGECODEMESSAGE.put("50100201", "卡号卡密或卡面额不符合规则");
		PAYCHARGECODEMESSAGE.put("50100202", "卡无效（不存在或过期或者已注销）");
		PAYCHARGECODEMESSAGE.put("50100203", "卡内余额不足");
		PAYCHARGECODEMESSAGE.put("50100204", "无法连接支付中心或支付系统错误");
		PAYCHARGECODEMESSAGE.put("50100299", "其他错误");
	}
	
	
	static{
		
		// Both final token tables are created here, in the last static block, which satisfies the
		// single-assignment rule for the fields declared near the top.
		TOKENCODEMESSAGE = new HashMap<String, String>();
		LOGINWITHTOKENMESSAGE  = new HashMap<String, String>();
		
		//common fail
		TOKENCODEMESSAGE.put("50000001", "接口签名非法或无效");
		TOKENCODEMESSAGE.put("50000002", "Access Token 无效、超时失效");
		TOKENCODEMESSAGE.put("50000003", "Access Token 和 Refresh token均超时失效了");
		TOKENCODEMESSAGE.put("50000004", "接口未在Access Token授权范围内");
		TOKENCODEMESSAGE.put("50000005", "没有找到APP");
		TOKENCODEMESSAGE.put("50000006", "请求过于频繁");
		TOKENCODEMESSAGE.put("50000007", "内部错误");
		TOKENCODEMESSAGE.put("50000008", "参数缺失");
		TOKENCODEMESSAGE.put("50000009", "Uid不一致");
		TOKENCODEMESSAGE.put("50000010", "请求方法不被支持");
		TOKENCODEMESSAGE.put("50000011", "内容类型非法");
		// The key "50000099" is a catch-all for token failures that have no more specific code in
		// this table.
		TOKENCODEMESSAGE.put("50000099", "其他错误");
		
	
	}
	
}
