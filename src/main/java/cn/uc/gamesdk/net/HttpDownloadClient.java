/*
 * Probes and exercises download URLs over HTTP with the Apache client, using the proxy and user
 * agent inherited from HttpClient when they are set. Each of the three request methods first
 * checks connectivity, then builds its own DefaultHttpClient with 20-second connect and read
 * timeouts, sends one request, and shuts the client's connection manager down in finally, so calls
 * share no connection state. isWmlResponse sends a HEAD and maps the answer to one of the int
 * codes below, getDownloadResultForSegment fetches only the start of a resource, and
 * postSuccessInstallInfo posts a fixed success body and checks the reply. Exceptions are printed
 * and turn into the method's default failure result instead of propagating.
 */
package cn.uc.gamesdk.net;

import android.content.Context;

import cn.uc.gamesdk.util.UCLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpDownloadClient extends HttpClient {
	private static final String TAG = "HttpDownloadClient";
	/**
	 * Result codes of isWmlResponse: -1 means status 200 with a wap Content-Type, 0 a 301 or 302
	 * redirect, 1 an error or any other case, 2 no network.
	 */
	public static final int WMLRESPONSECODE200 = -1;
	public static final int NOTWMLRESPONSECODE302 = 0;
	public static final int WMLERRORRETURN = 1;
	public static final int WMLNONETWORK = 2;

	public HttpDownloadClient(Context context) {
		super(context);
	}

	public HttpDownloadClient(Context context, String userAgent) {
		super(context, userAgent, 3);
	}

	/**
	 * 判断是否是wap链接
	 */
	public int isWmlResponse(String downloadUrlString) {
		// With no network the method returns before any request is built.
		if (!isConnect())
			return HttpDownloadClient.WMLNONETWORK;
		// This default is returned for status 200 without a wap Content-Type, for statuses such as
		// 204 or 304 that no check below matches, and whenever the request throws.
		int re = WMLERRORRETURN;
		UCLog.LogDebug(TAG, downloadUrlString, this.mContext);
		DefaultHttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();
			httpclient.setHttpRequestRetryHandler(mRetryHandler);
			HttpParams params = httpclient.getParams();

			if (mProxy != null) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
			}
			if (m_UserAgent.length() > 0) {
				params.setParameter(HttpProtocolParams.USER_AGENT,
						m_UserAgent);
			}
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			// Redirects are turned off so that a 301 or 302 reaches the checks below instead of
			// being followed.
			HttpClientParams.setRedirecting(params, false);
			HttpHead httpHead = new HttpHead(downloadUrlString);
			HttpResponse response = httpclient.execute(httpHead);
			boolean iswml = false;
			Header[] headers = response.getHeaders("Content-Type");
			for (Header header : headers) {
				// The match is a case-insensitive substring test, so a value like
				// "text/vnd.WAP.wml" sets the flag.
				if (header.getValue().toLowerCase().indexOf("wap") > -1) {
					iswml = true;
					break;
				}
			}
			UCLog.LogDebug(TAG,
					"ResponseCOde:"
							+ response.getStatusLine().getStatusCode(),
					this.mContext);
			UCLog.LogDebug(TAG, "wml boolean:" + iswml, this.mContext);
			if (response.getStatusLine().getStatusCode() == 200 && iswml) {
				re = HttpDownloadClient.WMLRESPONSECODE200;
			}
			// The status ranges tested here and below do not overlap, so at most one check changes
			// the result.
			if (response.getStatusLine().getStatusCode() == 302
					|| response.getStatusLine().getStatusCode() == 301) {
				re = HttpDownloadClient.NOTWMLRESPONSECODE302;
			}
			if (response.getStatusLine().getStatusCode() >= 400) {
				re = HttpDownloadClient.WMLERRORRETURN;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on every caught exception, so the client's connections are
			// released either way.
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}
		return re;
	}

	/**
	 * 分段下载，读取前20480字节，成功时返回true
	 */
	public boolean getDownloadResultForSegment(String downloadUrlString,
			String charsetString, int delayTime) {
		if (!isConnect())
			return false;
		boolean re = false;
		UCLog.LogDebug(TAG, downloadUrlString, this.mContext);
		BufferedInputStream bis = null;
		DefaultHttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();
			httpclient.setHttpRequestRetryHandler(mRetryHandler);
			HttpParams params = httpclient.getParams();
			if (mProxy != null) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
			}
			if (m_UserAgent.length() > 0) {
				params.setParameter(HttpProtocolParams.USER_AGENT,
						m_UserAgent);
			}
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			HttpGet httpget = new HttpGet(downloadUrlString);
			// The range is inclusive, asking for 20481 bytes; a server that ignores it and answers
			// 200 with the full body is accepted too.
			httpget.addHeader("Range", "bytes=0-20480");
			HttpResponse response = httpclient.execute(httpget);
			if (response != null
					&& (response.getStatusLine().getStatusCode() == 200 || response
							.getStatusLine().getStatusCode() == 206)) {
				HttpEntity entity = response.getEntity();
				bis = new BufferedInputStream(entity.getContent());
				byte[] bb = new byte[1024];
				int size = 0;
				int total = 0;
				// Reads 1024-byte chunks until 20480 bytes are counted or the stream ends; for
				// example, 20 full reads give exactly 20480, while a 5000-byte body stops at end
				// of stream with total 5000 and still counts as success. The bytes are discarded.
				while (total < 20480) {
					if ((size = bis.read(bb)) == -1)
						break;
					total += size;
				}
				UCLog.LogDebug(TAG, "total count:" + total, this.mContext);
				re = true;
			}
			try {
				// The delay, in milliseconds, also runs after a status other than 200 or 206, but
				// it is skipped when execute throws, because the exception jumps straight to the
				// catch blocks.
				Thread.sleep(delayTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return re;
	}

	/**
	 * 成功安装后需要通过post通知下载接口成功安装
	 * 
	 * @param installNotifyUrl
	 * @return 响应中包含"ok"时返回true
	 */
	public boolean postSuccessInstallInfo(String installNotifyUrl) {
		if (!isConnect())
			return false;
		boolean re = false;
		BufferedReader reader = null;
		StringBuffer buffer = new StringBuffer();
		DefaultHttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();
			HttpParams params = httpclient.getParams();
			if (mProxy != null) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
			}
			if (m_UserAgent.length() > 0) {
				params.setParameter(HttpProtocolParams.USER_AGENT,
						m_UserAgent);
			}
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			HttpPost httppost = new HttpPost(installNotifyUrl);
			httppost.setHeader("Content-Type", "text/plain");
			UCLog.LogDebug(TAG, installNotifyUrl, this.mContext);
			// The body is always the same fixed text, encoded as UTF-8.
			httppost.setEntity(new ByteArrayEntity("900 Success".getBytes("UTF-8")));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			String tempstr = "";
			// Lines are joined with CRLF only for the "ok" test and the log below.
			while ((tempstr = reader.readLine()) != null) {
				buffer.append(tempstr).append("\r\n");
			}
			// The body is lowercased first, so a reply of "OK" also counts as success.
			if (buffer.toString().toLowerCase().indexOf("ok") > -1)
				re = true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Logged on failure as well, when the buffer may be empty.
		UCLog.LogDebug(TAG, buffer.toString(), this.mContext);
		return re;
	}
}
