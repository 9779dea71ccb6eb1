package cn.uc.gamesdk.handler;

import cn.uc.gamesdk.model.request.RegisterModel;
import cn.uc.gamesdk.model.response.RegisterResponseModel;
import cn.uc.gamesdk.util.SecurityUtil;

import java.util.HashMap;

public class RegisterHandler {

	public static HashMap<String, String> genHashMapGetParams(RegisterModel paramRegisterModel) {
		HashMap<String, String> hashGetParamsHashMap = new HashMap<String, String>();
		hashGetParamsHashMap.put("v", "1.0");
		hashGetParamsHashMap.put("appId", paramRegisterModel.getAppid());
		hashGetParamsHashMap.put("accessToken", paramRegisterModel.getAccess_token());
		String requestId = String.valueOf(System.currentTimeMillis());
		hashGetParamsHashMap.put("requestId", requestId);
		hashGetParamsHashMap.put("nick", paramRegisterModel.getNick());
		hashGetParamsHashMap.put("pass", paramRegisterModel.getPass());
		String signString = SecurityUtil.sign(paramRegisterModel.getAppid(), paramRegisterModel.getSecret(),
				requestId, hashGetParamsHashMap);
		hashGetParamsHashMap.put("sign", signString);
		return hashGetParamsHashMap;
	}

	public static RegisterResponseModel parseRegisterResponseModel(String result) {
		return new RegisterResponseModel(result);
	}
}
