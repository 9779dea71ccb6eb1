package cn.uc.gamesdk.net;

import java.util.HashMap;

/**
 * http/https 请求接口
 */
public interface INetClient {

	public String getBodyStrByGet(String urlString, HashMap<String, String> getParamsDictionary, String charsetString);

	public String getBodyStrByPost(String urlString, HashMap<String, String> postParamsDictionary, String charsetString);
}
