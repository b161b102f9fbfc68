/*
 * Sends form-encoded POST and path-encoded GET requests to one server and hands back the reply as
 * a plain String: the body, a not-found message, a status text, or an exception message. doPost
 * and doGet turn a short request type into a server path, then pass it to doMyPost or doMyGet.
 * Those build a new client for each call, with 10 s connect and 15 s read timeouts, and shut it
 * down after a response. Network and encoding failures inside their try blocks are caught and
 * returned as text rather than thrown, so callers run the result through checkHttpResult to spot
 * refused connections, timeouts or the not-found text.
 */
package com.example.service;

import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpReq {
	/**
	 * Base address used by doMyGet and by the two-argument doPost.
	 */
	private static final String ServerURL = "http://www.taxi-service.example:6670";
	
	/**
	 * Both timeouts are in milliseconds and are set on every new client as CONNECTION_TIMEOUT and
	 * SO_TIMEOUT.
	 */
	private static final int contimeout = 10000; // 连接超时
	private static final int readtimeout = 15000; // 读取超时

	/**
	 * Returned on HTTP 404; checkHttpResult and ServiceGPS's handler search results for this same
	 * literal text.
	 */
	private static String NOTFOUND = "请求的地址不存在";//服务器返回找不到资源

	/**
	 *  使用POST方式 提交查询.
	 *  @param httpparams 提交参数
	 *  @param urlAPI 网络服务地址:http://localhost:6671/appMapInfo/getorganinfo
	 *  @return 返回查询结果,JSON格式
	 */
	public static String doMyPost(Map<String, String> httpparams,
			String urlAPI) {
		String strResult;

		HttpPost httpRequest = new HttpPost(urlAPI);

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// Null or empty values are sent as "" so every key still appears, e.g. {"udid": null}
		// posts udid=.
		for (Map.Entry<String, String> entry : httpparams.entrySet()) { 

			String key = entry.getKey().toString();  
			String val = "";  
			if(entry.getValue() != null && !"".equals(entry.getValue())) {
				val = entry.getValue().toString();
			} 
			params.add(new BasicNameValuePair(key, val));
		}
		try { // 发出HTTP request
			httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));

			// 取得HttpClient
			DefaultHttpClient defaulthttp = new DefaultHttpClient();
			defaulthttp.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, contimeout);
			defaulthttp.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readtimeout);

			// Blocks until a response or a timeout, so callers run it off the UI thread, as
			// ServiceGPS's timer task does.
			HttpResponse httpResponse = defaulthttp.execute(httpRequest);

			// 若状态码为200 ok
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				// 取出回应字符串 
				strResult = EntityUtils.toString(httpResponse.getEntity());
			} else if (statusCode == HttpStatus.SC_NOT_FOUND) { 
				//服务器返回找不到资源
				strResult = NOTFOUND;
			} else {
				// Any status other than 200 or 404 gives "Error Response" joined to the status
				// line, e.g. "Error ResponseHTTP/1.1 500 Internal Server Error".
				strResult = "Error Response" + httpResponse.getStatusLine().toString();
			}
			defaulthttp.getConnectionManager().shutdown();
		} catch (Exception ex) { 
			// The exception text becomes the result; a refused connection or timeout message is
			// what checkHttpResult later matches.
			strResult = ex.getMessage();
			ex.printStackTrace();
		}
		return strResult;
	}

	/**
	 *  使用GET方式,向服务器提交参数.
	 *  @param httpparams 提交参数,以 键/值 的形式拼接到地址中
	 *  @param type 请求路径
	 *  @return 返回查询结果,JSON格式
	 */
	public static String doMyGet(Map<String, String> httpparams,
			String type) {
		String strResult;
		String urlApi = "";

		StringBuilder sb = new StringBuilder(ServerURL); 
		// Parameters become path segments rather than a query string: type "a/b" with {"udid":"x
		// 1"} yields ServerURL/a/b/udid/x+1/ before the trailing slash is cut. Segment order
		// follows the map's iteration order.
		sb.append('/').append(type).append('/');

		for (Map.Entry<String, String> entry : httpparams.entrySet()) {
			String sValue = "";
			try {
				// A null value makes encode throw; it is caught and the segment is left empty,
				// producing "key//".
				sValue = URLEncoder.encode(entry.getValue(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			sb.append(entry.getKey()).append('/').append(sValue).append('/');
		}
		// Drops the final slash; with an empty map this is the slash after type, giving
		// ServerURL/type.
		sb.deleteCharAt(sb.length() - 1);

		try {
			urlApi = sb.toString();
			HttpGet request = new HttpGet(urlApi);
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, contimeout);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readtimeout);
			HttpResponse httpResponse = client.execute(request);

			int statusCode = httpResponse.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				/*读取服务器返回过来的json字符串数据*/ 
				strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				System.out.println("~~~"+strResult);

			} else if (statusCode == HttpStatus.SC_NOT_FOUND) { 
				//服务器返回找不到资源
				strResult = NOTFOUND;

			} else if (statusCode == HttpStatus.SC_NO_CONTENT) {
				// 204 gives an empty string and other statuses give the bare code, e.g. "500", so
				// callers must tell these apart from real JSON.
				strResult = ""; 
			}else{
				strResult = statusCode+"";

			}
			client.getConnectionManager().shutdown();
		} catch (Exception ex) {
			strResult = ex.getMessage();
			ex.printStackTrace();
		}

		return strResult;
	}

	public static String doPost(Map<String, String> httpparams, String type) {
		return doPost(httpparams, ServerURL, type);
	}
	/**
	 * 提交HTTP POST请求
	 * @param httpparams 提交参数
	 * @param baseUrl 服务器地址
	 * @param type 请求类型,决定请求路径
	 * @return 返回查询结果
	 */
	public static String doPost(Map<String, String> httpparams, String baseUrl, String type) {
		// Stays empty for an unrecognised type, so the request goes to baseUrl + "/".
		String urlAPI_path = "";

		if ("CustomLogin".equals(type)) { 
			urlAPI_path = "custom/custominfo/login";
		} else if("sendmessagecode".equals(type)) {
			urlAPI_path = "message/messinfo/sendmessagecode";
		} else if("checkmessagecode".equals(type)) {
			urlAPI_path = "message/messinfo/checkmessagecode";
		} else if("customregedit".equals(type)) {
			urlAPI_path = "custom/custominfo/regedit";
		}else if("CreateOrder".equals(type)) {
			urlAPI_path = "order/orderinfo/createorder";
		}else if("CANCELORDERBYCUSTOMER".equals(type)) {
			urlAPI_path = "order/orderinfo/cancelorderbycustomer";
		}else if("CustomerOnCar".equals(type)) {
			urlAPI_path = "order/orderinfo/confirmontaxi";
		}else if("SignOrder".equals(type)) {
			urlAPI_path = "order/orderinfo/signorder";
		}else if("setResponse".equals(type)) {
			urlAPI_path = "order/orderinfo/setresponse";
		} else if("setDriverLocation".equals(type)) {
			urlAPI_path = "driver/driverinfo/setdriverlocation"; 
		} else if("driverLogin".equals(type)) {
			urlAPI_path = "driver/driverinfo/login"; 
		} else if("driverLogout".equals(type)) {
			urlAPI_path = "driver/driverinfo/logout"; 
		}else if("driver/driverinfo/setdriverlocation".equals(type)) {
			urlAPI_path = "nephogram/nephograminfo/createCtrl"; 
		} else if ("changedriverinfo".equals(type)) {
			urlAPI_path = "driver/driverinfo/updatedriverbaseinfo";
		} else if("driverchagepwd".equals(type)) {
			urlAPI_path = "driver/driverinfo/changepwd"; 
		} else if("sendcaptcha".equals(type)) {
			urlAPI_path = "message/messinfo/sendmessagecode"; 
		} else if("checkcaptcha".equals(type)) {
			urlAPI_path = "message/messinfo/checkmessagecode"; 
		} 
		String urlAPI = baseUrl.concat("/").concat(urlAPI_path); 
		return doMyPost(httpparams, urlAPI);
	}

	public static String doGet(Map<String, String> httpparams, String type) {
		// An unmatched type passes "" to doMyGet, so the URL is ServerURL/ followed only by the
		// parameter segments.
		String path = "";

		if ("GetSource".equals(type)) { 
			path = "system/syscontroller/getsource";
		} else if ("getCustomSelfOrder".equals(type)) { 
			path = "order/orderinfo/getcustomselforder";
		} else if ("".equals(type)) {  
			path = "order/orderinfo/getcustomselforder";
		} else if ("DirvergetCurrentOrder".equals(type)) {
			path = "driver/driverinfo/dirvergetcurrentorder";
		} else if ("PublishcOrder".equals(type)) {
			path = "order/orderinfo/publishcorder";
		} else if ("isCustompayOrder".equals(type)) { 
			path = "order/orderinfo/iscustompayorder";
		} else  if ("GetOrderStateByDdid".equals(type)) {
			path = "order/orderinfo/getorderstatebyddid";
		} else if ("乘客历史订单查询".equals(type)) {
			path = "order/orderinfo/getcustomoldorder";
		} else if ("getDriverOldOrder".equals(type)) {
			path = "order/orderinfo/getdriveroldorder";
		} else if ("getpublishcorder".equals(type)) {
			Log.i(type, path);
			path =  "order/orderinfo/publishcorder"; 
		}else if ("getdriverinfo".equals(type)) {
			path ="driver/driverinfo/getinfo";
		}
		
		return doMyGet(httpparams, path);
	}
	

	/*Response 提交 返回 验证*/
	public static boolean checkHttpResult(String httpresult) {
		// Matching uses substrings, so any body that contains one of the three markers counts as a
		// failure. Empty strings and "Error Response…" texts pass as true. The argument must not
		// be null.
		boolean ret = true;
		if(httpresult.contains("refused") || httpresult.contains("请求的地址不存在")
				|| httpresult.contains("timed out") ) { 
			ret = false;
		}
		return ret;
	}
}
