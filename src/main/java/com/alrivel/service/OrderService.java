/*
 * Covers an order's life on the server: create, poll state, cancel, confirm boarding, confirm
 * leaving with payment, fetch the customer's own order, and send a rating. Most methods build
 * name/value form fields, post them with HttpUtils_2.httpPost and return the raw response string.
 * getOrderStateByDdid and getCustomSelfOrder instead issue a GET and read fields from a JSON
 * object. Each method catches any Exception and returns null in place of throwing, so callers must
 * null-check every result.
 */
package com.alrivel.service;

import android.util.Log;

import com.alrivel.bean.Driver;
import com.alrivel.bean.Order;
import com.alrivel.dao.OrderDao;
import com.alrivel.utils.HttpUtils_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 下单、打车、到达、完成、评价
 */
public class OrderService extends BaseService implements OrderDao {

	private static final String TAG = "OrderService";

	/**
	 * 下单/预约
	 * @param order
	 * @return
	 */
	@Override
	public String createorder(Order order) {
		String path = URL+"/order/orderinfo/createorder";
		// Only used when the order carries no uctime; HH gives a 24-hour clock in the device's
		// default time zone.
		SimpleDateFormat   df   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid",order.getUid()));
		params.add(new BasicNameValuePair("start",order.getStart()));
		params.add(new BasicNameValuePair("end",order.getEnd()));
		// Appending "" turns each value into its string form before it becomes a form field.
		params.add(new BasicNameValuePair("type",order.getType()+""));
		params.add(new BasicNameValuePair("cartype",order.getCartype()+""));
		params.add(new BasicNameValuePair("tip",order.getTip()+""));
		// A uctime already set on the order is sent unchanged; otherwise the current device time
		// is sent in the pattern above.
		params.add(new BasicNameValuePair("uctime",order.getUctime() != null ? order.getUctime() : df.format(new Date())+""));
		params.add(new BasicNameValuePair("flight",order.getFlight()));
		params.add(new BasicNameValuePair("methods",order.getMethods()+""));
		params.add(new BasicNameValuePair("usedays",order.getUsedays()+""));
		params.add(new BasicNameValuePair("slat",order.getSlat()+""));
		params.add(new BasicNameValuePair("slon",order.getSlon()+""));
		params.add(new BasicNameValuePair("elat",order.getElat()+""));
		params.add(new BasicNameValuePair("elon",order.getElon()+""));
		params.add(new BasicNameValuePair("talk",order.getTalk()+""));
		params.add(new BasicNameValuePair("xcarno",order.getXcarno()+""));
		params.add(new BasicNameValuePair("xcar",order.getXcar()+""));
		params.add(new BasicNameValuePair("demand",order.getDemand()+""));
		params.add(new BasicNameValuePair("xctype",order.getXctype()+""));
		params.add(new BasicNameValuePair("ctype",order.getCtype()+""));


		String result = null;
		
		try {
			
			result = HttpUtils_2.httpPost(path,params);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		return result;
	}

	
	
	
	
	
	/**
	 * 根据 订单号获取订单状态
	 * @param ddid
	 * @return
	 */
	@Override
	public String getOrderStateByDdid(String ddid) {
		// ddid is appended as a raw path segment with no URL encoding.
		String path = URL+"/order/orderinfo/getorderstatebyddid/ddid/"+ddid;
		
		
		String state = null;
		try {
			String jsonString = HttpUtils_2.httpGet(path);
			
			Log.i(TAG, jsonString);
			JSONObject jsonObject = new JSONObject(jsonString);
			// The response must be a JSON object with a "state" key; non-JSON text or a missing
			// key throws, is caught, and yields null.
			state = jsonObject.getString("state");
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	
	@Override
	public String cancelOrderByCustomer(Order order) {

		String path = URL+"/order/orderinfo/cancelorderbycustomer";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid",order.getUid()));
		params.add(new BasicNameValuePair("ddid",order.getDdid()));
		// dcyy is taken from the order as is, alongside the uid and ddid that identify what to
		// cancel.
		params.add(new BasicNameValuePair("dcyy",order.getDcyy()));


		String result = null;
		
		try {
			
			result = HttpUtils_2.httpPost(path,params);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		return result;

	
		
	}

	@Override
	public String conFirmonTaxi( String uid, String ddid) {

		String path = URL+"/order/orderinfo/confirmontaxi";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid",uid));
		params.add(new BasicNameValuePair("ddid",ddid));


		String result = null;
		
		try {
			
			result = HttpUtils_2.httpPost(path,params);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		return result;
		
	}

	@Override
	public String conFirmLeavetaxi( String uid, String ddid,String pay,String paytype) {
		String path = URL+"/order/orderinfo/confirmleavetaxi";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid",uid));
		params.add(new BasicNameValuePair("ddid",ddid));
		// pay and paytype are passed through as the caller's strings, with no parsing or checks
		// here.
		params.add(new BasicNameValuePair("pay",pay));
		params.add(new BasicNameValuePair("paytype",paytype));


		String result = null;
		
		try {
			
			result = HttpUtils_2.httpPost(path,params);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		return result;
		
	}
	/**
	 * 查看客户自己的订单
	 * @param type 订单类型
	 * @param uid 用户id
	 * @return
	 */
	@SuppressWarnings("null")
	@Override
	public Order getCustomSelfOrder(int type, String uid) {
		
		// type and uid become path segments, e.g. type 2 and uid "u1" give
		// ".../getcustomselforder/type/2/uid/u1".
		String path = URL+"/order/orderinfo/getcustomselforder"+"/type/"+type+"/uid/"+uid;
		System.out.println("url:"+path);
		String jsonString = null;
		Order order = null;

		try {
			jsonString = HttpUtils_2.httpGet(path);
			System.out.println(jsonString);
			Log.i(TAG, jsonString);
			JSONObject jsonObject = new JSONObject(jsonString);
			order = new Order();
			order.setDdid(jsonObject.getString("ddid"));
			// A state value that is not an integer throws here, and the whole method then returns
			// null.
			order.setState(Integer.parseInt(jsonObject.getString("state")+""));
			String dd = jsonObject.getString("state");
			System.out.println("~~~!~~~!~~~!~~~"+dd);
			Driver driver = new Driver();
			// Driver fields are read only when state is exactly "1"; for any other state the
			// Driver stays empty but is still attached.
			if ("1".equals(dd)) {
				driver.setUdid(jsonObject.getString("udid"));
				driver.setName(jsonObject.getString("name"));
				driver.setPhone(jsonObject.getString("phone"));
				driver.setCarnum(jsonObject.getString("carnum"));
				driver.setCar(jsonObject.getString("car"));
				driver.setCartype(jsonObject.getString("cartype"));
				driver.setRep(Float.parseFloat(jsonObject.getString("rep")+""));
			}
			
			// The budget must parse as a float.
			order.setBudget(Float.parseFloat(jsonObject.getString("budget")));
			order.setTalk(jsonObject.getString("talk"));
			System.out.println("~~~!~~~!~~~!~~~"+jsonObject.getString("budget"));
			// The "distance" key is read only for this print, but getString throws when it is
			// missing, so a response without it still makes the method return null.
			System.out.println("~~~!~~~!~~~!~~~"+jsonObject.getString("distance"));
			System.out.println("~~~!~~~!~~~!~~~"+jsonObject.getString("talk"));
			order.setDriver(driver);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from network to a missing key, gives null rather than a partly filled
			// Order.
			order = null;
		}
		return order;
	}




	@Override
	public String setResponse(String uid, String ddid, String rep) {

		String path = URL+"/order/orderinfo/setresponse";
		Log.i(TAG,path);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid",uid));
		params.add(new BasicNameValuePair("ddid",ddid));
		// The rep value is sent as the caller's string; the raw reply is returned, or null after
		// any exception.
		params.add(new BasicNameValuePair("rep",rep));
		
		String result = null ;
		
		try {
			 result = HttpUtils_2.httpPost(path,params);
			System.out.println("~~~~~~~~~~~"+result);


		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
 
		return result;
	}

	

	
}
