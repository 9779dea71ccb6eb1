package cn.uc.gamesdk.api;

import android.content.Context;
import android.os.AsyncTask;

import cn.uc.gamesdk.net.HttpClient;
import cn.uc.gamesdk.net.HttpsClient;
import cn.uc.gamesdk.net.INetClient;
import cn.uc.gamesdk.util.UCLog;

import java.util.HashMap;

/**
 * 在后台线程发出一次接口请求，结果回到主线程交给 TaskHandler
 */
public class APITask extends AsyncTask<Void, Void, String> {
	private static final String TAG = "APITask";
	private Context m_Context;
	private HashMap<String, String> m_CfgHashMap;
	private TaskHandler m_TaskHandler;
	private HashMap<String, String> m_ParamsHashMap;
	private INetClient m_NetClient;
	private int m_Process;
	private int m_ResponseCode;

	/**
	 * @param paramCfgHashmap requestType (get/post) 与 APIAddr
	 * @param paramProcess 请求序号，原样交回回调
	 */
	public APITask(Context paramContext, HashMap<String, String> paramCfgHashmap, TaskHandler paramTaskHandler,
			HashMap<String, String> paramParamsHashMap, INetClient paramNetClient, int paramProcess) {
		m_Context = paramContext;
		m_CfgHashMap = paramCfgHashmap;
		m_TaskHandler = paramTaskHandler;
		m_ParamsHashMap = paramParamsHashMap;
		m_NetClient = paramNetClient;
		m_Process = paramProcess;
	}

	@Override
	protected String doInBackground(Void... params) {
		String addr = m_CfgHashMap.get("APIAddr");
		String result;
		if ("post".equalsIgnoreCase(m_CfgHashMap.get("requestType")))
			result = m_NetClient.getBodyStrByPost(addr, m_ParamsHashMap, "utf-8");
		else
			result = m_NetClient.getBodyStrByGet(addr, m_ParamsHashMap, "utf-8");
		if (m_NetClient instanceof HttpsClient)
			m_ResponseCode = ((HttpsClient) m_NetClient).getM_ResponseCode();
		else if (m_NetClient instanceof HttpClient)
			m_ResponseCode = ((HttpClient) m_NetClient).getM_ResponseCode();
		UCLog.LogDebug(TAG, "process " + m_Process + " code " + m_ResponseCode, m_Context);
		return result == null ? "" : result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (m_TaskHandler.checkStatus(m_Process, result)) {
			HashMap<String, String> callBackData = new HashMap<String, String>();
			callBackData.put("result", result);
			callBackData.put("responsecode", String.valueOf(m_ResponseCode));
			m_TaskHandler.onSuccess(m_Process, callBackData);
		} else {
			m_TaskHandler.onError(m_Process, String.valueOf(m_ResponseCode));
		}
	}
}
