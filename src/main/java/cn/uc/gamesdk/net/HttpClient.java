/*
 * Sends HTTP GET and form-encoded POST requests through a fresh Apache DefaultHttpClient per call,
 * and returns the response body as text. The constructors fix the retry count, the optional user
 * agent and, through detectProxy, a wap proxy; each request method then copies these into its
 * client's parameters. Every call overwrites the shared fields for response code and start and end
 * times. Those fields therefore describe only the most recent request, so read them after a call
 * returns and before the next one starts.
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
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Every failure is logged and swallowed rather than thrown, so callers tell outcomes apart by
 * getM_ResponseCode and by an empty or partial body.
 */
public class HttpClient implements INetClient {
	private static final String TAG = "HttpClient";
	/**
	 * Both time strings stay empty until the first request gets past the connectivity check.
	 */
	private String m_startRequestTime = "";
	private String m_endGetResponseTime = "";
	/**
	 * 0 means the connectivity check failed, -1 means no response was received, and any other
	 * value is the HTTP status of the last request.
	 */
	private int m_ResponseCode;
	protected String    m_UserAgent = "";
	protected HttpHost  mProxy = null;
	protected Context   mContext = null;
	protected int		mRetryTimes;
	/**
	 * Built once per instance and handed to every DefaultHttpClient that this class creates.
	 */
	protected HttpRequestRetryHandler mRetryHandler;
	
	/**
	 * Defaults to two attempts per request and an empty user agent, so the library's default agent
	 * is used.
	 */
	public HttpClient(Context context){
		this(context, 2);
	}
	
	/**
	 * The user agent is assigned after the chained constructor, so detectProxy has already run by
	 * then.
	 */
	public HttpClient(Context context, String userAgent){
		this(context);
		m_UserAgent = userAgent;
	}
	
	/**
	 * The proxy is detected only here, so a later network change is not seen unless detectProxy is
	 * called again.
	 */
	public HttpClient(Context context, int retryTimes){
		mContext = context;
		
		detectProxy();
		
		mRetryTimes = retryTimes;
		mRetryHandler = new HttpRequestRetryHandler() {
			
			@Override
			public boolean retryRequest(IOException exception, int executionCount,
					HttpContext context) {
				boolean retry = false;
				// The library passes 1 after the first failure, so with mRetryTimes 2 a
				// NoHttpResponseException is retried once (count 1 < 2) and not at count 2, giving
				// at most two attempts; every other IOException is not retried.
				if(executionCount < mRetryTimes) {
					if( exception instanceof NoHttpResponseException){
						retry = true;
					}
					else if( exception instanceof SSLHandshakeException) {
						retry = false;
					}
				}
				return retry;
			}
		};
	}
	
	public HttpClient(Context context, String userAgent, int retryTimes){
		this(context, retryTimes);
		m_UserAgent = userAgent;
	}
	
	public String getM_startRequestTime() {
		return m_startRequestTime;
	}

	public String getM_endGetResponseTime() {
		return m_endGetResponseTime;
	}
	/**
	 * True whenever the connectivity service can be obtained; it does not check whether any
	 * network is up.
	 */
	public  boolean isConnect()
	{
		//获取系统服务，它提供查询网络状态的功能
		ConnectivityManager cm= (ConnectivityManager) mContext.
			getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm!=null;
	}
	
	/**
	 * Only ever assigns mProxy, so calling it again never clears a proxy that was found before.
	 */
	public void detectProxy() {
		ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A proxy is set only for an available active mobile network on cmwap or another wap access
		// point. If the platform reports no default host, mProxy stays null and requests go
		// direct.
		if ((networkInfo != null) 
				&& (networkInfo.isAvailable())
				&& (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) 
				&& ((NetworkAPUtil.getConnectivityStatus(mContext) == NetworkAPUtil.NETWORK_CMWAP) 
						|| (NetworkAPUtil.getConnectivityStatus(mContext) == NetworkAPUtil.NETWORK_WAP))){
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			if (proxyHost != null){
				mProxy = new HttpHost(proxyHost , proxyPort);
			}
		}
		
	}

	public int getM_ResponseCode() {
		return m_ResponseCode;
	}	
	
	/*
	 * (non-Javadoc)
	 * @see cn.uc.gamesdk.net.INetClient#getBodyStrByGet(java.lang.String, java.util.HashMap, java.lang.String)
	 */
	public String getBodyStrByGet(String urlString,HashMap<String,String> getParamsDictionary,String charsetString)
	{
		String errMsg="";
		// The early return leaves the start and end times from the previous request unchanged.
		if(!isConnect())
		{
			m_ResponseCode=0;
			return "";
		}
		StringBuffer   m_result = new StringBuffer();
		 Map.Entry<String, String> mEntry;  
		// Keys are appended raw and only values are URL-encoded; an entry whose encoding throws is
		// printed and left out, while the rest are kept.
		String getParamsString="";
		for(Iterator<Map.Entry<String, String>> it = getParamsDictionary.entrySet().iterator(); it.
				hasNext();){
		    mEntry = it.next();
		    try {
		    	getParamsString+=mEntry.getKey()+"="+(URLEncoder.encode(mEntry.getValue(), "UTF-8"))+"&";
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		String urlAddr =urlString;
		// Drops the trailing '&', e.g. "a=1&b=2&" becomes "a=1&b=2"; with no parameters the URL is
		// used as given, with no '?'.
		if(getParamsString.length()>0)
		{
			urlAddr+="?"+getParamsString.substring(0,getParamsString.length()-1);
		}
		UCLog.LogDebug(TAG,urlAddr,mContext);
		errMsg+="Http Request Get UrlAddr:"+urlAddr+"\n";
		   BufferedReader reader = null;
		   HttpResponse response=null;
		   DefaultHttpClient httpclient = null;
		   // Stamped before the client is built, so the interval includes setup, retries and
		   // reading the body.
		   m_startRequestTime=DateTimeUtil.getCurrentDateTimeStringDefault();
		   try {  
			   httpclient = new DefaultHttpClient();
			   
				// Asks for gzip only when the request does not already carry an Accept-Encoding
				// header.
				httpclient.addRequestInterceptor(new HttpRequestInterceptor() {
				    public void process(
				            HttpRequest request, HttpContext context)
				    throws HttpException, IOException {
				        if (!request.containsHeader("Accept-Encoding")) {
				            request.addHeader("Accept-Encoding", "gzip");
				           
				        }
				    }
				});
			 
				// If Content-Encoding lists gzip, the entity is replaced by a decompressing
				// wrapper, so the reader below always sees plain bytes.
				httpclient.addResponseInterceptor(new HttpResponseInterceptor() {
					    public void process(
					    		HttpResponse response, HttpContext context)
					    throws HttpException, IOException {
					        HttpEntity entity = response.getEntity();
					        Header ceheader = entity.getContentEncoding();
					        if (ceheader != null) {
					            HeaderElement[] codecs = ceheader.getElements();
					            for (int i = 0; i < codecs.length; i++) {
					                if (codecs[i].getName().equalsIgnoreCase("gzip")) {
					                	response.setEntity(new GzipDecompressingEntity(response.getEntity()));
					                	System.out.println("gzip");
					                    
					                    return;
					                }
					            }
					        }
					    }
					});


			  
				
			   // The proxy and the user agent go into this client's own parameters; both timeouts
			   // are 20 seconds, so a stalled read fails after that long per attempt.
			   HttpParams params = httpclient.getParams();
			   if (this.mProxy  != null){
				   params.setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
			   }
		       if(m_UserAgent.length()>0)
		       {
		    	   params.setParameter(CoreProtocolPNames.USER_AGENT, m_UserAgent);
		    	   UCLog.LogDebug(TAG,"User-agent :"+m_UserAgent,mContext);
		       }
		       else
		    	   UCLog.LogDebug(TAG,"User-agent null",mContext);
		       // 请求超时
		       HttpConnectionParams.setConnectionTimeout(params, 20000);
		       // 读取超时
		       HttpConnectionParams.setSoTimeout(params, 20000);
		       HttpGet httpget = new HttpGet(urlAddr);
		       httpget.addHeader("Accept", "*/*");
		       httpclient.setHttpRequestRetryHandler(mRetryHandler);
		       response = httpclient.execute(httpget);
		       HttpEntity entity = response.getEntity();  
		       // No charset is given, so the body is decoded with the platform default charset.
		       reader = new BufferedReader(new InputStreamReader(
		          entity.getContent()));
		       String ln; 
		           while((ln=reader.readLine())!=null) { 
		        	   m_result.append(ln);
		        	   // Each line is rejoined with "\r\n", so a non-empty result always ends with
		        	   // "\r\n" whatever the server's original line endings were.
		        	   m_result.append("\r\n");
		           }					
	           
		    }catch (ClientProtocolException e) {
				e.printStackTrace();
				errMsg+=e.getMessage();
				UCLog.LogError(TAG,errMsg,mContext);
		    } 
			catch (IOException e) {  
		     	e.printStackTrace();
		     	errMsg+=e.getMessage();
	    		UCLog.LogError(TAG,errMsg,mContext);
		     } 
			catch(IllegalStateException e)
			{
				e.printStackTrace();
				errMsg+=e.getMessage();
	    		UCLog.LogError(TAG,errMsg,mContext);
			}
		    catch(Exception ex)
		    {
		    	ex.printStackTrace();
		    	errMsg+=ex.getMessage();
	    		UCLog.LogError(TAG,errMsg,mContext);
		    }
		    finally {			
		    	// Runs on success and after any caught failure, so the response code is always set
		    	// once the connectivity check has passed.
		    	if(response!=null)
				{
		    	  m_ResponseCode=response.getStatusLine().getStatusCode();
				}
				else
				{
					m_ResponseCode=-1;
				}
				// Shutting down the connection manager closes its connections, because each call
				// builds a new client that is not reused.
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
		
		// A failure that hits partway through reading still returns the lines read so far.
		UCLog.LogDebug(TAG,m_result.toString(),mContext);	
		m_endGetResponseTime=DateTimeUtil.getCurrentDateTimeStringDefault();
		return  m_result.toString();
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see cn.uc.gamesdk.net.INetClient#getBodyStrByPost(java.lang.String, java.util.HashMap, java.lang.String)
	 */
	public String getBodyStrByPost(String urlString,HashMap<String,String> postParamsDictionary,String charsetString)
	{
		String errMsg="";
		// Unlike GET, POST sends no Accept-Encoding and installs no gzip handling, so the body is
		// read exactly as the server sends it.
		if(!isConnect())
		{
			m_ResponseCode=0;
			return "";
		}
		else
		{
			StringBuffer m_result = new StringBuffer();
			BufferedReader reader = null;
			HttpResponse response=null;
			DefaultHttpClient httpclient = null;
			m_startRequestTime=DateTimeUtil.getCurrentDateTimeStringDefault();
			try {
		       httpclient = new DefaultHttpClient();
		       HttpParams params = httpclient.getParams();
		       if (this.mProxy  != null){
				   params.setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
		       }
		       if(m_UserAgent.length()>0)
		       {
		    	   params.setParameter(CoreProtocolPNames.USER_AGENT, m_UserAgent);
		       }
		       // 请求超时
		       HttpConnectionParams.setConnectionTimeout(params, 20000);
		       // 读取超时
		       HttpConnectionParams.setSoTimeout(params, 20000);
		       HttpPost httppost = new HttpPost(urlString);

		       httppost.setHeader("Content-Type",
		    	         "application/x-www-form-urlencoded");
		       UCLog.LogDebug(TAG,urlString,mContext);
			   errMsg+="Http Request Post UrlAddr:"+urlString+"\n";
			   Map.Entry<String, String> mEntry;  
			   // Builds the form body as "k1=v1&k2=v2&" from the map's iteration order, which
			   // HashMap does not fix.
			   String tempString = "";
			   for(Iterator<Map.Entry<String, String>> it = postParamsDictionary.entrySet().iterator(); it.
			   				hasNext();){
			   	  mEntry = it.next();
			   	  // POST keys and values are URL-encoded as UTF-8, so '&', '=', '+' and '%' in a
			   	  // value reach the server unchanged; a null value is sent as "null". Parameter
			   	  // values also go to the debug log and into errMsg.
			   	  tempString+= URLEncoder.encode(mEntry.getKey(), "UTF-8")+"="+URLEncoder.encode(String.valueOf(mEntry.getValue()), "UTF-8")+"&";	
			   	  UCLog.LogDebug(TAG,"post:"+mEntry.getKey()+"="+mEntry.getValue(),mContext);
			   	  errMsg+="Post Param:"+mEntry.getKey()+"="+mEntry.getValue()+"\n";
			   }
				
			   // Same trailing '&' trim as in GET; an empty map gives a zero-length body.
			   if(tempString.length()>0)
				 tempString =tempString.substring(0,tempString.length()-1);
		
			   // The body is sent as UTF-8 bytes, matching the encoding used for each key and
			   // value above.
			   httppost.setEntity(new ByteArrayEntity(tempString.getBytes("UTF-8")));  
			   httpclient.setHttpRequestRetryHandler(mRetryHandler);
		       response = httpclient.execute(httppost);

		       HttpEntity entity = response.getEntity();
		       reader = new BufferedReader(new InputStreamReader(
		       entity.getContent()));
		       String ln;
		       while((ln=reader.readLine())!=null) {  
		    	   m_result.append(ln);
		    	   m_result.append("\r\n");
		       }
		     }
			catch (ClientProtocolException e) {
	        	 e.printStackTrace();
		  		 errMsg+=e.getMessage();
		    	 UCLog.LogError(TAG,errMsg,mContext);
		     }  
			catch (IOException e) { 
		        e.printStackTrace();
		 	    errMsg+=e.getMessage();
		   		UCLog.LogError(TAG,errMsg,mContext);
		     }
			catch(IllegalStateException e)
			{
				e.printStackTrace();
	  		    errMsg+=e.getMessage();
		   		UCLog.LogError(TAG,errMsg,mContext);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
	  		    errMsg+=ex.getMessage();
		   		UCLog.LogError(TAG,errMsg,mContext);
			}
			finally
			{
				// Sets the same response code values as in GET: -1 when execute never returned,
				// otherwise the status line's code.
				if(response!=null)
				{
					m_ResponseCode=response.getStatusLine().getStatusCode();
				}
				else
				{
					m_ResponseCode=-1;
				}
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
			// The end time is stamped after logging the body, including on failure paths.
			UCLog.LogDebug(TAG,m_result.toString(),mContext);		
			m_endGetResponseTime=DateTimeUtil.getCurrentDateTimeStringDefault();
			return m_result.toString();
		}
	}


}
