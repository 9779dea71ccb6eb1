/*
 * Holds one Apache HTTP client that is built on first use and used for HTTPS GET requests. sendSSL
 * creates it through setSSLMode when the field is still null and reuses it afterwards. Calling
 * setSSLMode again replaces the client.
 */
package com.calrania.sanguoage;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The game's HTTP helper. setSSLMode() makes a client for HTTPS that checks the server against
 * the system's trusted certificates.
 */
public class HttpConnect {

	/** 0 while an SSL exchange runs, 1 otherwise (set by the callers). */
	public int model = 1;

	private DefaultHttpClient client;

	public void setSSLMode() {
		HttpParams params = new BasicHttpParams();
		// Both the connect and the read time out after 20000 ms, so a stalled server makes execute
		// throw and sendSSL return null.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		SchemeRegistry registry = new SchemeRegistry();
		// Only the https scheme is registered with this client, on port 443 when a URL names no
		// port.
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	/**
	 * GET over HTTPS; the response, whatever its status, or null when the request fails.
	 */
	public HttpResponse sendSSL(String url) {
		if (client == null)
			setSSLMode();
		try {
			// Building the request and executing it both sit inside the try. A malformed url makes
			// the HttpGet constructor throw IllegalArgumentException, and network failures throw
			// IOException; both end in null.
			return client.execute(new HttpGet(url));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
