/*
 * Sends a customer login to the server. It copies uid, upid, user and password from a Custom into
 * form fields, posts them through HttpUtils_2, and hands back the server's raw response text.
 */
package com.alrivel.service;

import android.util.Log;

import com.alrivel.bean.Custom;
import com.alrivel.dao.CustomDao;
import com.alrivel.utils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomService extends BaseService implements CustomDao{
	private static final String TAG = "CustomService";
	
	
	@Override
	public String login( Custom custom) {
		String path = URL+"/custom/custominfo/login";
		Log.i(TAG, path);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid",custom.getUid()));
		params.add(new BasicNameValuePair("upid",custom.getUpid()));
		params.add(new BasicNameValuePair("user",custom.getUser()));
		params.add(new BasicNameValuePair("password",custom.getPassword()));

		// Stays null if httpPost throws, so callers get null for any exception as well as for
		// whatever httpPost itself returns.
		String result = null;
		
		try {
			
			result = HttpUtils_2.httpPost(path,params);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
 
		return result;
	}

}
