/*
 * Synchronous HTTP helpers built on the Apache client. They run on the caller's thread and block
 * it, so they must not run on the main thread. httpGet turns any exception into null, while
 * httpPost lets exceptions reach the caller. Both go through execute, which returns the body as
 * UTF-8 text on status 200 and an error text carrying the status code otherwise.
 */
package com.alrivel.utils;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 同步HTTP请求工具
 */
public class HttpUtils_2 {

	/**
	 * Milliseconds to wait for the connection to open.
	 */
	private static final int contimeout = 10000; // 连接超时
	/**
	 * Milliseconds to wait between data packets while reading; this is not a limit on the whole
	 * response.
	 */
	private static final int readtimeout = 15000; // 读取超时

	/**
	 * 使用GET方式请求
	 * @param url 请求地址
	 * @return 返回结果,出现异常时返回null
	 */
	public static String httpGet(String url) {
		try {
			HttpGet request = new HttpGet(url);
			return execute(request);
		} catch (Exception e) {
			e.printStackTrace();
			// null means the request did not complete at all; a response with a status other than
			// 200 still returns text, not null.
			return null;
		}
	}

	/**
	 * 使用POST方式提交表单(UTF-8)
	 * @param url 请求地址
	 * @param params 提交参数
	 * @return 返回结果
	 */
	public static String httpPost(String url, List<NameValuePair> params) throws Exception {
		HttpPost request = new HttpPost(url);
		// The parameters are form-encoded as UTF-8, so Chinese values reach the server intact.
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(request);
	}

	private static String execute(HttpUriRequest request) throws Exception {
		// A new client is created for each request, so no connection or cookie is carried over
		// between calls.
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, contimeout);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readtimeout);
		HttpResponse httpResponse = client.execute(request);

		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		}
		// For example, status 404 yields "错误代码404". Callers therefore cannot tell this apart from
		// a body by a null check alone.
		return "错误代码" + statusCode;
	}
}
