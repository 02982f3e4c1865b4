/*
 * Sends one HTTP request to a fixed URL through HttpURLConnection and returns the response body
 * stream, which the caller must close. A POST sends the parameter map as a form body, while a GET
 * sends no parameters. Both use the connect timeout set beforehand.
 */
package com.solmevo.r01f.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * An HTTP client: posts the parameters to the URL
 */
public class HttpClient {
	private final String _url;
	private final Map<String,Object> _params;
	/**
	 * Milliseconds. Left at 0, there is no connect timeout, because HttpURLConnection treats 0 as
	 * infinite.
	 */
	private long _timeout;

	public HttpClient(String url,Map<String,Object> params) {
		_url = url;
		_params = params;
	}
	/**
	 * Posts the parameters (form encoded) and returns the body of the answer
	 */
	public InputStream sendPostHttpCall() throws IOException {
		StringBuilder body = new StringBuilder();
		if (_params != null) {
			for (Map.Entry<String,Object> param : _params.entrySet()) {
				// Example: {q: "a b", n: null} gives q=a+b&n=null, since a null value becomes the
				// text null. The pairs follow the map's iteration order.
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(),"UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()),"UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection)new URL(_url).openConnection();
		conn.setConnectTimeout((int)_timeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
		// The body is written and the stream closed before getInputStream, which sends the request
		// and waits for the answer.
		try (OutputStream os = conn.getOutputStream()) {
			os.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return conn.getInputStream();
	}
	public HttpClient(String url) {
		this(url,null);
	}
	public void setConnectionTimeout(long timeout) {
		_timeout = timeout;
	}
	/**
	 * Gets the URL and returns the body of the answer
	 */
	public InputStream sendGetHttpCall() throws IOException {
		HttpURLConnection conn = (HttpURLConnection)new URL(_url).openConnection();
		conn.setConnectTimeout((int)_timeout);
		return conn.getInputStream();
	}
}
