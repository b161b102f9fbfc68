/*
 * Runs account requests against the server: send and check an SMS verification code, register, log
 * out, change password, and read or update profile data. Most methods post form fields via
 * HttpUtils_2.httpPost and return the raw response, or null after an exception. getinfo instead
 * issues a GET and builds a Custom from the JSON reply. register and UserRegistration hit the same
 * regedit path with different field sets.
 */
package com.alrivel.service;

import com.alrivel.bean.Custom;
import com.alrivel.dao.RegisteredDao;
import com.alrivel.utils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredService extends BaseService implements RegisteredDao {

	@Override
	public String register(String name, String vifcode, String password) {
		
		// Shares the regedit path with UserRegistration; this variant sends only name, vifcode and
		// password.
		String path = URL+"/custom/custominfo/regedit";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name",name));
		params.add(new BasicNameValuePair("vifcode",vifcode));
		params.add(new BasicNameValuePair("password",password));

		String result = null;
		
		try {
			
			result = HttpUtils_2.httpPost(path,params);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		return result;
	}

	@Override
	public String sendMessageCode( String vctype, String phone) {
		
		String path = URL+"/message/messinfo/sendmessagecode";
		System.out.println(path+" url");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone",phone));
		// vctype is sent with the phone so the server can tell which kind of code to send.
		params.add(new BasicNameValuePair("vctype",vctype));
		String result = null;
		
		try {
			 result = HttpUtils_2.httpPost(path,params);
			

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	@Override
	public String checkVercode(String vctype, String vercode, String phone) {
		
			String path = URL+"/message/messinfo/checkmessagecode";
			System.out.println(path+" url");
	
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone",phone));
			params.add(new BasicNameValuePair("vercode",vercode));
			// The phone and vctype must match those used in sendMessageCode for the same code.
			params.add(new BasicNameValuePair("vctype",vctype));
			
			String result = null;
	 

			try {
				 result = HttpUtils_2.httpPost(path,params);
			}  catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			
		return result;
	}

	@Override
	public String UserRegistration(String user, String uid,
			String password, String name, String phone, String sex) {
		
		// Same endpoint as register, but sends the full user, uid, password, name, phone and sex
		// set.
		String path = URL+"/custom/custominfo/regedit";
		System.out.println(path+" url");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user",user));
		params.add(new BasicNameValuePair("uid",uid));
		params.add(new BasicNameValuePair("password",password));
		params.add(new BasicNameValuePair("name",name));
		params.add(new BasicNameValuePair("phone",phone));
		params.add(new BasicNameValuePair("sex",sex));
		
		String result = null;

		try {
			result = HttpUtils_2.httpPost(path,params);
		}  catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		
	return result;
	}

	@Override
	public String logout( String uid) {
		
		String path = URL+"/custom/custominfo/logout";
		System.out.println(path+" url");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only the uid is sent; the raw reply is returned, or null after any exception.
		params.add(new BasicNameValuePair("uid",uid));


		String result = null;
		

		try {
			 result = HttpUtils_2.httpPost(path,params);
			

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
 
		return result;
	}

	@Override
	public String changPwd(String uid, String upid, String password) {
		
		String path = URL+"/custom/custominfo/changepwd";
		System.out.println(path+" url");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// uid and upid identify the account, and password carries the new value.
		params.add(new BasicNameValuePair("uid",uid));
		params.add(new BasicNameValuePair("upid",upid));
		params.add(new BasicNameValuePair("password",password));
		String result = null ;

		try {
				result = HttpUtils_2.httpPost(path,params);

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		return result;
	}

	
	
	/*
	 * 登陆后，查看个人信息
	 */
	@Override
	public Custom getinfo(String uid, String upid) {
		// uid and upid become raw path segments with no URL encoding.
		String path = URL+"/custom/custominfo/getinfo"+"/uid/"+uid+"/upid/"+upid;
		// This call sits outside any try, so a runtime exception from httpGet reaches the caller.
		String result = HttpUtils_2.httpGet(path);
		
		System.out.println(result+"oooooooooooooo");
		// A null reply or the exact marker "ui_ge" skips parsing and returns null.
		if (result != null && !result.equals("ui_ge")) {
			
			try {
				JSONObject jsonObject;
				jsonObject = new JSONObject(result);
				
				Custom custom = new Custom();
				
				custom.setPhone(jsonObject.getString("phone"));
				custom.setName(jsonObject.getString("name"));	
				custom.setSex(1);//暂时为1，先不获取				
				// vip, score and sum parse as int, and exp and rep as float. A
				// NumberFormatException is not a JSONException, so bad numbers propagate rather
				// than return null.
				custom.setVip(Integer.parseInt(jsonObject.getString("vip")+""));	
				custom.setExp(Float.parseFloat(jsonObject.getString("exp")+""));		
				custom.setScore(Integer.parseInt(jsonObject.getString("score")+""));	
				custom.setRep(Float.parseFloat(jsonObject.getString("rep")+""));
				custom.setSum(Integer.parseInt(jsonObject.getString("sum")+""));
				
				return custom;	

			} catch (JSONException e) {
				// After a JSONException control falls through to the final return null.
				e.printStackTrace();
			} 
		}
		return null;
		
	}

	@Override
	public String updatebaseinfo( String uid, String upid, String name,
			String phone, String sex) {
	
		
		String path = URL+"/custom/custominfo/updatebaseinfo";
		System.out.println(path+" url");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid",uid));
		params.add(new BasicNameValuePair("name",name));
		params.add(new BasicNameValuePair("phone",phone));
		params.add(new BasicNameValuePair("sex",sex));
		// Field order differs from the parameter list, which does not matter because the server
		// reads the fields by name.
		params.add(new BasicNameValuePair("upid",upid));
		String result = null ;

		try {
				result = HttpUtils_2.httpPost(path,params);

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
	
		return result;
		
		
	}

}
