/*
 * Sends GET and POST requests through HttpURLConnection and wraps each opened connection in a
 * NetworkResponse. The get and post overloads build an HttpRequest that carries the shared user
 * agent and the Config timeouts and retry count, then hand it to performRequest. performRequest
 * opens and configures the connection, writes any POST body, and on a socket or connect timeout
 * asks the request whether to retry, rethrowing the timeout once it says no. openCache installs a
 * platform response cache that GET requests can use.
 */
package com.alibaba.sdk.android.media.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.media.Config;
import com.alibaba.sdk.android.media.utils.HttpRequest.Method;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.conn.ConnectTimeoutException;

public class HttpUtils
{

	public static void openCache(Context context)
	{
		try
		{
			final File httpCacheDir = new File(context.getCacheDir(), "http");
			final long httpCacheSize = 10 * 1024 * 1024; // 10 MiB

			// The class is looked up by name through reflection, so any failure is swallowed by
			// the empty catch and no cache is installed; on success responses are cached up to 10
			// MiB under the app cache directory's "http" folder.
			Class.forName("android.net.http.HttpResponseCache").getMethod("install", File.class, long.class).invoke(null, httpCacheDir, httpCacheSize);

		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Read each time createRequest builds a request, so changing it affects only later requests; a
	 * null or empty value means no User-Agent header is sent.
	 */
	private static String mUserAgent;

	public static void setUserAgent(String ua)
	{
		mUserAgent = ua;
	}

	public static NetworkResponse post(String url) throws Exception
	{
		return post(url, null, null);
	}

	public static NetworkResponse post(String url, HashMap<String, String> headers) throws Exception
	{
		return post(url, headers, null);
	}

	public static NetworkResponse get(String url) throws Exception
	{
		HttpRequest req = createRequest(Method.GET, url, null, null);
		return performRequest(req);
	}

	public static NetworkResponse post(String url, HashMap<String, String> headers, HttpEntity entity) throws Exception
	{
		HttpRequest req = createRequest(Method.POST, url, headers, entity);
		return performRequest(req);
	}

	private static HttpRequest createRequest(Method method, String url, HashMap<String, String> headers, HttpEntity entity)
	{
		HttpRequest req = new HttpRequest(method, url, headers, entity, mUserAgent, Config.HTTP_READ_TIMEOUT, Config.HTTP_CONNECT_TIMEOUT,
				Config.HTTP_RETRY_COUNTS);
		return req;
	}

	public static NetworkResponse performRequest(HttpRequest request) throws Exception
	{
		try
		{
			HttpURLConnection conn = openConnection(request);

			switch(request.mMethod)
			{
			case GET:

				// Overrides the setUseCaches(false) made in openConnection, so only GET requests
				// can be served from the installed response cache.
				conn.setUseCaches(true);
				break;
			case POST:
				conn.setDoOutput(true);
				if(request.mEntity != null)
				{
					conn.setRequestProperty("Content-length", String.valueOf(request.mEntity.getContentLength()));
					Header contentType = request.mEntity.getContentType();
					if(contentType != null)
					{
						// The entity's own content type header is copied, and it is set after the
						// custom headers, so it replaces any caller header with the same name.
						conn.setRequestProperty(contentType.getName(), contentType.getValue());
					}
					OutputStream outStream = conn.getOutputStream();
					if(outStream != null)
					{
						try
						{
							request.mEntity.writeTo(outStream);
							outStream.flush();
						}
						finally
						{
							outStream.close();
						}
					}
				}
				break;
			}
			return new NetworkResponse(conn);
		}
		catch(SocketTimeoutException e)
		{
			return checkRetry(request, e);
		}
		catch(ConnectTimeoutException e)
		{
			return checkRetry(request, e);
		}
	}

	private static HttpURLConnection openConnection(HttpRequest request) throws Exception
	{
		URL url = new URL(request.mUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod(request.mMethod.format);
		// 设置连接超时
		conn.setConnectTimeout(request.mConnectTimeout);
		// 设置读取的超时时间
		conn.setReadTimeout(request.mReadTimeout);
		if(!TextUtils.isEmpty(request.mUserAgent))
			conn.setRequestProperty("User-Agent", request.mUserAgent);
		if(request.mHeaders != null)
		{
			for(Map.Entry<String, String> entrySet : request.mHeaders.entrySet())
			{
				conn.setRequestProperty(entrySet.getKey(), entrySet.getValue());
			}
		}
		return conn;
	}

	private static NetworkResponse checkRetry(HttpRequest request, Exception e) throws Exception
	{
		// The same request object is passed back into performRequest, so whatever retry state
		// isNeedRetry keeps carries across attempts; when it returns false, the original timeout
		// exception propagates to the caller.
		if(request.isNeedRetry())
			return performRequest(request);
		else
			throw e;
	}
}
