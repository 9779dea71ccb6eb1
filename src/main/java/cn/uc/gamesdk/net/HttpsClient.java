/*
 * Sends GET and POST requests through Apache HttpClient on Android and returns the response body
 * as a string, keeping the status code and start and end timestamps in fields that callers read
 * through the getters after a call. The constructor detects a wap proxy once and builds the retry
 * handler. Each request then builds its own TLS socket factory on the platform's default trust
 * managers, a connection manager and a client, and applies the proxy, user agent and 20-second
 * timeouts. It executes, reads the body line by line and shuts the manager down. A failure is
 * logged with the accumulated URL and parameters, returns whatever body was read and sets the code
 * to -1; a failed connectivity check returns "" with code 0.
 */
package cn.uc.gamesdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import cn.uc.gamesdk.util.DateTimeUtil;
import cn.uc.gamesdk.util.NetworkAPUtil;
import cn.uc.gamesdk.util.UCLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * 实现https连接，使用系统默认的证书校验
 * 
 */
public class HttpsClient implements INetClient
{

	private static final String TAG = "HttpsClient";
	/**
	 * Overwritten by every request: the HTTP status, -1 when execute never produced a response, or
	 * 0 when isConnect failed.
	 */
	private int m_ResponseCode;
	/**
	 * Sent as the User-Agent header only when non-empty, so the empty default leaves the library's
	 * own value in place.
	 */
	protected String m_UserAgent = "";

	public String getM_startRequestTime()
	{
		return m_startRequestTime;
	}

	public String getM_endGetResponseTime()
	{
		return m_endGetResponseTime;
	}

	/**
	 * Neither timestamp changes on the isConnect early return, so after such a call both still
	 * hold the previous request's times.
	 */
	private String m_startRequestTime = "";// 请求发出的时间
	private String m_endGetResponseTime = "";// 收到应答的时间

	protected HttpHost mProxy = null;

	protected android.content.Context mContext = null;

	public boolean isConnect()
	{
		// Only tests that the connectivity service exists and does not look at the active
		// network's state, so offline requests still proceed and end with code -1.
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
			return true;
		return false;
	}

	public int getM_ResponseCode()
	{
		return m_ResponseCode;
	}

	public void detectProxy()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo can return null when no network is active, which the null check
		// below covers.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// 移动网络下检测是否需要使用代理
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			// The system default proxy is taken only on cmwap and other wap. mProxy is never cleared
			// here, so a proxy set once stays in use.
			if (NetworkAPUtil.getConnectivityStatus(mContext) == NetworkAPUtil.NETWORK_CMWAP
					|| NetworkAPUtil.getConnectivityStatus(mContext) == NetworkAPUtil.NETWORK_WAP)
			{
				String host = Proxy.getDefaultHost();

				int port = Proxy.getDefaultPort();

				// A null default host means no system proxy is configured, so mProxy keeps its
				// earlier value.
				if (host != null)
				{
					mProxy = new HttpHost(host, port);
				}
			}
		}
	}

	public HttpsClient(android.content.Context context)
	{
		// With 2, a NoHttpResponseException is retried once, giving at most two executions.
		this(context, 2);
	}
	private HttpRequestRetryHandler mRetryHandler;
	private int mRetryTimes;
	public HttpsClient(android.content.Context context, int retryTimes)
	{
		mContext = context;
		// The proxy is read only here, so a later change of network is not seen by this instance.
		detectProxy();

		mRetryTimes = retryTimes;
		mRetryHandler = new HttpRequestRetryHandler()
		{

			@Override
			public boolean retryRequest(IOException exception, int executionCount, HttpContext context)
			{
				// executionCount starts at 1 for the first failure, so retryTimes counts total
				// executions: with 3, the failures at counts 1 and 2 retry and the one at 3 gives
				// up.
				if (executionCount >= mRetryTimes)
					return false;

				// Only a request that got no response is retried; a handshake failure and every
				// other IOException stop at once.
				if (exception instanceof NoHttpResponseException)
					return true;
				else if (exception instanceof SSLHandshakeException)
					return false;

				return false;
			}
		};
	}

	/**
	 * 处理https HttpClient请求
	 */
	private class MySSLSocketFactory extends SSLSocketFactory
	{
		/**
		 * One TLS context per factory; since each request builds a new factory, no TLS session is
		 * reused between calls.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
				UnrecoverableKeyException
		{
			super(truststore);

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates,
			// so the empty truststore given to super does not decide trust for these sockets.
			tmf.init((KeyStore) null);
			TrustManager[] tms = tmf.getTrustManagers();

			sslContext.init(null, tms, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException
		{
			// This layered form wraps an already connected socket, such as one tunnelled through
			// the proxy. The host name is then checked against the certificate, and a mismatch
			// throws an SSLException that ends up in the request's catch blocks.
			Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException
		{
			return sslContext.getSocketFactory().createSocket();
		}
	}

	/**
	 * Shared by both request methods and set on each new socket factory before use.
	 */
	private org.apache.http.conn.ssl.X509HostnameVerifier hnv = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

	@Override
	public String getBodyStrByPost(String urlString, HashMap<String, String> postParamsDictionary, String charsetString)
	{
		// Collects the URL and parameters so that any error log shows which request failed.
		String mErrorCodeStr = "";
		if (!isConnect())
		{
			m_ResponseCode = 0;
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer();
		BufferedReader reader = null;
		HttpResponse httpResponse = null;
		ClientConnectionManager cmg = null;
		m_startRequestTime = DateTimeUtil.getCurrentDateTimeStringDefault();
		try
		{
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			MySSLSocketFactory mysf = new MySSLSocketFactory(trustStore);

			mysf.setHostnameVerifier(hnv);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Only https is registered for POST, so a plain http URL fails in the connection
			// manager and yields code -1.
			schemeRegistry.register(new Scheme("https", mysf, 443));

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			cmg = new ThreadSafeClientConnManager(params, schemeRegistry);

			// The timeouts go into the same params object that is later handed to
			// DefaultHttpClient, so they apply even though they are set after the manager is
			// built.
			HttpConnectionParams.setConnectionTimeout(params, 1000 * 20); // 连接超时
			HttpConnectionParams.setSoTimeout(params, 1000 * 20); // 请求超时

			if (mProxy != null)
			{
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);

			}
			if (m_UserAgent.length() > 0)
			{
				params.setParameter(CoreProtocolPNames.USER_AGENT, m_UserAgent);
			}
			DefaultHttpClient httpclient = new DefaultHttpClient(cmg, params);
			HttpPost httppost = new HttpPost(urlString);
			httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");

			UCLog.LogDebug(TAG, urlString, mContext);
			mErrorCodeStr += "Http Request Post UrlAddr:" + urlString + "\n";

			// HashMap iteration order decides the parameter order; for example {a=1, b="x y"}
			// gives "a=1&b=x+y&" before the trim below.
			String postParam = "";
			// 循环输出键值对
			for (Map.Entry<String, String> entry : postParamsDictionary.entrySet())
			{
				// Keys and values are URL-encoded as UTF-8; a null value is sent as "null".
				postParam += URLEncoder.encode(entry.getKey(), HTTP.UTF_8) + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), HTTP.UTF_8) + "&";
				UCLog.LogDebug(TAG, "post:" + entry.getKey() + "=" + entry.getValue(), mContext);
				mErrorCodeStr += "Post Param:" + entry.getKey() + "=" + entry.getValue() + "\n";
			}

			if (postParam.length() > 0)
			{

				// Drops the final "&", so the example becomes "a=1&b=x+y"; an empty map sends an
				// empty body.
				postParam = postParam.substring(0, postParam.length() - 1);// 将最后的&去掉;;;
			}
			httppost.setEntity(new ByteArrayEntity(postParam.getBytes(HTTP.UTF_8)));

			httpclient.setHttpRequestRetryHandler(mRetryHandler);
			httpResponse = httpclient.execute(httppost);
			HttpEntity entity = httpResponse.getEntity();
			// The reader uses the platform default charset regardless of the response's declared
			// encoding.
			reader = new BufferedReader(new InputStreamReader(entity.getContent()));
			for (String line = ""; null != (line = reader.readLine());)
			{
				// Lines are rejoined with CRLF, so a body "ok" comes back as "ok\r\n" and a
				// multi-line body loses its original line endings.
				stringBuffer.append(line).append("\r\n");
			}
		}
		catch (org.apache.http.client.ClientProtocolException e)
		{
			e.printStackTrace();
			UCLog.LogError(TAG, mErrorCodeStr + e.getMessage(), mContext);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			UCLog.LogError(TAG, mErrorCodeStr + e.getMessage(), mContext);
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			UCLog.LogError(TAG, mErrorCodeStr + e.getMessage(), mContext);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			UCLog.LogError(TAG, mErrorCodeStr + e.getMessage(), mContext);
		}
		finally
		{
			// Runs on success and failure alike, so m_ResponseCode always reflects this call once
			// the method returns.
			if (httpResponse != null)
			{
				m_ResponseCode = httpResponse.getStatusLine().getStatusCode();
			}
			else
			{
				m_ResponseCode = -1;
			}
			// 释放httpclient所占用的系统资源池
			if (cmg != null)
				cmg.shutdown();

			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		UCLog.LogDebug(TAG, stringBuffer.toString(), mContext);
		// Set after cleanup on both success and error paths, so it marks when the call finished,
		// not when the response arrived.
		m_endGetResponseTime = DateTimeUtil.getCurrentDateTimeStringDefault();
		return stringBuffer.toString();
	}

	@Override
	public String getBodyStrByGet(String urlString, HashMap<String, String> getParamsDictionary, String charsetString)
	{
		if (!isConnect())
		{
			m_ResponseCode = 0;
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer();
		BufferedReader reader = null;
		HttpResponse httpResponse = null;

		String mErrorCodeStr = "";
		String getParam = "";
		String URLEncoderStr = "";

		// Unlike POST, only values are encoded here and keys go into the URL as given.
		for (Map.Entry<String, String> entry : getParamsDictionary.entrySet())
		{
			try
			{
				// URLEncoder throws NullPointerException on a null value; the catch below skips
				// that pair, so {a=null, b=1} yields only "b=1".
				URLEncoderStr = URLEncoder.encode(entry.getValue(), "UTF-8");
				getParam += entry.getKey() + "=" + URLEncoderStr + "&";
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (getParam.length() > 0)
		{
			urlString = urlString + "?" + getParam.substring(0, getParam.length() - 1);
		}
		ClientConnectionManager cmg = null;
		m_startRequestTime = DateTimeUtil.getCurrentDateTimeStringDefault();
		try
		{
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			MySSLSocketFactory mysf = new MySSLSocketFactory(trustStore);

			mysf.setHostnameVerifier(hnv);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", mysf, 443));
			// GET registers plain http on port 80 as well, so it accepts both schemes.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			cmg = new ThreadSafeClientConnManager(params, schemeRegistry);

			if (mProxy != null)
			{
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
			}

			if (m_UserAgent.length() > 0)
			{
				params.setParameter(CoreProtocolPNames.USER_AGENT, m_UserAgent);

			}
			HttpConnectionParams.setConnectionTimeout(params, 1000 * 20); // 连接超时
			HttpConnectionParams.setSoTimeout(params, 1000 * 20); // 请求超时

			HttpGet httpget = new HttpGet(urlString);
			DefaultHttpClient httpclient = new DefaultHttpClient(cmg, params);

			httpclient.setHttpRequestRetryHandler(mRetryHandler);
			UCLog.LogDebug(TAG, urlString, mContext);
			mErrorCodeStr += "Http Request Get UrlAddr:" + urlString + "\n";

			// The retry handler set above may execute the request again internally before a
			// response or exception arrives here.
			httpResponse = httpclient.execute(httpget);
			HttpEntity entity = httpResponse.getEntity();

			// 读取服务器返回的输入流
			reader = new BufferedReader(new InputStreamReader(entity.getContent()));
			for (String line = ""; null != (line = reader.readLine());)
			{
				stringBuffer.append(line).append("\r\n");
			}

		}
		catch (org.apache.http.client.ClientProtocolException e)
		{
			e.printStackTrace();
			UCLog.LogError(TAG, mErrorCodeStr + e.getMessage(), mContext);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			UCLog.LogError(TAG, mErrorCodeStr + e.getMessage(), mContext);
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			UCLog.LogError(TAG, mErrorCodeStr + e.getMessage(), mContext);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			UCLog.LogError(TAG, mErrorCodeStr + e.getMessage(), mContext);
		}
		finally
		{
			if (httpResponse != null)
			{
				m_ResponseCode = httpResponse.getStatusLine().getStatusCode();
			}
			else
			{
				// -1 marks that no response object exists, distinct from 0 for the failed
				// connectivity check.
				m_ResponseCode = -1;
			}
			// 释放httpclient所占用的系统资源池
			if (cmg != null)
				cmg.shutdown();

			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		UCLog.LogDebug(TAG, stringBuffer.toString(), mContext);
		m_endGetResponseTime = DateTimeUtil.getCurrentDateTimeStringDefault();

		// On failure this is the part of the body read before the error, often the empty string.
		return stringBuffer.toString();
	}

}
