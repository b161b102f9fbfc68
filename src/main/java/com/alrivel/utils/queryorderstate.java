/*
 * Fetches the user's current order of a given type with an HTTP GET and copies each JSON field
 * into public static strings. Because the fields are static, every caller sees the result of the
 * most recent querystate call, whether it succeeded or failed.
 */
package com.alrivel.utils;

import org.json.JSONObject;

public class queryorderstate {
	
	public static String ddid = "";
	public static String typeq = "";
	public static String udid = "";
	public static String name = "";
	public static String phone = "";
	public static String state = "";
	public static String carnum = "";
	public static String car = "";
	public static String cartype = "";
	public static String rep = "";
	public static String budget = "";
	public static String distance = "";
	public static String xctype = "";
	public static String talk = "";
	public static String xcarno = "";
	public static String tip = "";
	
	
	public void querystate(String uid,String type) {
		String url = "http://www.carservice.example:6670"
				+ "/order/orderinfo/getcustomselforder/type/" + type
				+ "/uid/" + uid;
		System.out.println("url:" + url);

		String jsonStr = "";
		
		try {
			// Blocks the calling thread until HttpUtils_2 returns the response body.
			jsonStr = HttpUtils_2.httpGet(url);
			System.out.println("~jsonStr~"+jsonStr);
			JSONObject jsonObject = new JSONObject(jsonStr);
			// getString throws on any missing key, so one absent field sends the whole reply to
			// the reset below.
			ddid = jsonObject.getString("ddid");//订单id
			typeq = jsonObject.getString("type");//订单接单类型
			udid = jsonObject.getString("udid");//抢单司机id
			name = jsonObject.getString("name");// 乘客名称
			phone = jsonObject.getString("phone");// 乘客电话
			state = jsonObject.getString("state");// 订单状态
			carnum = jsonObject.getString("carnum");// 车牌号
			xcarno = jsonObject.getString("xcarno");//乘客呼车的车牌号
			car = jsonObject.getString("car");// 车型
			cartype = jsonObject.getString("cartype");// 车型id
			xctype = jsonObject.getString("xctype");//下车需要乘客确定的
			rep = jsonObject.getString("rep");// 送达地点
			budget = jsonObject.getString("budget");//redis中的费用
			distance = jsonObject.getString("distance");//redis中的距离
			talk = jsonObject.getString("talk");//谈妥了、跳表、关表
			tip = jsonObject.getString("tip");//乘客留言
			}catch (Exception e) {
			e.printStackTrace();
			// 查询失败时不保留上一次的订单数据
			ddid = typeq = udid = name = phone = state = carnum = car = "";
			cartype = rep = budget = distance = xctype = talk = xcarno = tip = "";
		}
		
		// After a failure, both lines print empty values.
		System.out.println("~ddid~"+ddid);
		System.out.println("~state~"+state);
	}
}
