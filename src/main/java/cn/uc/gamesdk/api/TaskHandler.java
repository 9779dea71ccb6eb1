package cn.uc.gamesdk.api;

import java.util.HashMap;

import org.apache.http.HttpResponse;

/**
 * 接口请求的回调，均在主线程调用
 */
public interface TaskHandler {

	/**
	 * 检查返回内容(请求失败时为空)，返回 true 时回调 onSuccess，否则回调 onError
	 */
	public boolean checkStatus(int m_Process, String result);

	public void onSuccess(int m_Process, HashMap<String, String> m_CallBackData);

	public void onError(int m_Process, String responsecode);

	public Object onPreHandle(int paramInt, HttpResponse paramHttpResponse);
}
