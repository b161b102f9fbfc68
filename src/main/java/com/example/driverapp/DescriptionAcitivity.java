/*
 * Shows a list of past orders fetched for the stored uid. onCreate reads the uid from the app
 * config and starts a background thread that calls getdata. getdata fetches the orders with a
 * blocking HTTP GET and appends each order's fields to six parallel lists. The thread then hands
 * those lists to MyAdapter on the UI thread, and tapping the back area finishes the activity.
 */
package com.example.driverapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alrivel.adapter.MyAdapter;
import com.alrivel.utils.HttpUtils_2;
import com.belsario.car.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DescriptionAcitivity extends Activity implements
		OnClickListener {

	private ListView mListView;
	private RelativeLayout imgBack;
	JSONArray jsonArray;
	com.alrivel.utils.GlobalApp app = null;
	
	String uid =""; 
	/**
	 * These are parallel lists: index i in each holds one field of the i-th order returned by
	 * getdata, in server order.
	 */
	List<String> list_phone = new ArrayList<String>();
	List<String> list_satrt = new ArrayList<String>();
	List<String> list_end = new ArrayList<String>();
	List<String> list_name = new ArrayList<String>();
	List<String> list_time = new ArrayList<String>();
	List<String> list_money = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historylistlayout);
		
		// Emptied so that the adapter shows only rows from this load.
		list_phone.clear();
		list_satrt.clear();
		list_end.clear();
		list_name.clear();
		list_time.clear();
		list_money.clear();
		
		imgBack = (RelativeLayout) findViewById(R.id.imgBack);
		
		imgBack.setOnClickListener(this);
		
		app = (com.alrivel.utils.GlobalApp) getApplication();
		// Yields an empty string when no uid is stored, in which case the request is sent with an
		// empty id.
		uid = app.readConfig("uid", "");
		
		// The network call runs off the UI thread. The lists are filled there and read only inside
		// runOnUiThread, after getdata has returned.
		new Thread() {
			public void run() {
				getdata();
				runOnUiThread(new Runnable() {
					public void run() {
						mListView = (ListView) findViewById (R.id.list);
						MyAdapter adapter = new MyAdapter(DescriptionAcitivity.this, list_phone ,list_satrt,list_end,list_name,list_time,list_money);
						mListView.setAdapter(adapter);
					}
				});
			}
		}.start();
	}

	@SuppressLint("NewApi")
	public void getdata(){
		
		// The uid is appended directly to the request path.
		String url = "http://www.appserver.example:6670/driver/driverinfo/getOrderByUdid/udid/" +uid;
		String jsonStr = HttpUtils_2.httpGet(url);//get请求
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// An empty "data" value prints the "err" field instead. Any exception is printed, and
			// rows added before it stay in the lists, so the adapter is still built from them.
			if(jsonObject.getString("data") != null && !"".equals(jsonObject.getString("data"))){
				JSONArray array  = new JSONArray(jsonObject.getString("data"));
				for(int i =0;i<array.length();i++){
					JSONObject js = array.getJSONObject(i);
					
					list_phone.add(js.getString("phone"));
					list_satrt.add(js.getString("start"));
					list_end.add(js.getString("end"));
					list_name.add(js.getString("name"));
					// The row time comes from the "uftime" key and the amount from the "pay" key.
					list_time.add(js.getString("uftime"));
					list_money.add(js.getString("pay"));
				}
			}else{
				System.out.println("~err~"+jsonObject.getString("err").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;

		default:
			break;
		}

	}

}
