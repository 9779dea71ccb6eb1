package cn.uc.gamesdk.handler;

import cn.uc.gamesdk.model.request.StatDataInfo;
import cn.uc.gamesdk.model.request.StatInfoModel;
import cn.uc.gamesdk.util.SecurityUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatInfoHandler {

	public static HashMap<String, String> genHashMapGetParams(StatInfoModel statInfoModel) {
		HashMap<String, String> hashGetParamsHashMap = new HashMap<String, String>();
		hashGetParamsHashMap.put("appId", statInfoModel.getmAppid());
		hashGetParamsHashMap.put("accessToken", statInfoModel.getmAccessToken());
		hashGetParamsHashMap.put("v", statInfoModel.getmV() == null ? "1.0" : statInfoModel.getmV());
		hashGetParamsHashMap.put("format", statInfoModel.getmFormat() == null ? "json" : statInfoModel.getmFormat());
		String requestId = statInfoModel.getmRequestID() == null ? String.valueOf(System.currentTimeMillis())
				: statInfoModel.getmRequestID();
		hashGetParamsHashMap.put("requestId", requestId);
		hashGetParamsHashMap.put("data", statData2JsonString(statInfoModel.getmData()));
		String signString = SecurityUtil.sign(statInfoModel.getmAppid(), statInfoModel.getmSecret(), requestId,
				hashGetParamsHashMap);
		hashGetParamsHashMap.put("sign", signString);
		return hashGetParamsHashMap;
	}

	private static String statData2JsonString(StatDataInfo statDataInfo) {
		JSONObject jObject = new JSONObject();
		if (statDataInfo == null)
			return jObject.toString();
		try {
			jObject.put("uid", statDataInfo.getmUid());
			jObject.put("mobile", statDataInfo.getmMobile());
			jObject.put("cpId", statDataInfo.getmCpID());
			jObject.put("nick", statDataInfo.getmNickName());
			jObject.put("level", statDataInfo.getmUidLevel());
			jObject.put("gameId", statDataInfo.getmGameID());
			jObject.put("channelId", statDataInfo.getmChannelID());
			jObject.put("imei", statDataInfo.getmIMEI());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject.toString();
	}
}
