/*
 * Shows the signed-in user's orders in a list. onCreate reads uid from config, starts getdata,
 * then attaches a MyAdapter built over six parallel lists, where index i of every list describes
 * the same order. getdata fetches on a worker thread and fills the lists on the main thread, so
 * the adapter only sees them change on its own thread.
 */
package com.alrivel.carapp.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alrivel.adapter.MyAdapter;
import com.alrivel.service.BaseService;
import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.HttpUtils_2;
import com.belsario.car.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerOrderList extends Activity implements View.OnClickListener {

	private RelativeLayout imgBack;
	GlobalApp app=null;
	String uid = "";
	List<String> list_phone = new ArrayList<String>();
	List<String> list_satrt = new ArrayList<String>();
	List<String> list_end = new ArrayList<String>();
	List<String> list_name = new ArrayList<String>();
	List<String> list_time = new ArrayList<String>();
	List<String> list_money = new ArrayList<String>();
	JSONArray jsonArray;
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_orderlist_item);
		
		list_phone.clear();
		list_satrt.clear();
		list_end.clear();
		list_name.clear();
		list_time.clear();
		list_money.clear();
		
		imgBack = (RelativeLayout) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		app=(GlobalApp) getApplication();
		uid=app.readConfig("uid");
		// Calling this before mListView is set works, because the fill-in runnable is posted to
		// the main thread and cannot run until onCreate returns.
		getdata();
		mListView = (ListView) findViewById(R.id.list);
		
		MyAdapter adapter = new MyAdapter(this, list_phone, list_satrt,
				list_end, list_name, list_time, list_money);
		mListView.setAdapter(adapter);

	}

	@SuppressLint("NewApi")
	public void getdata() {
		// uid is appended as a path segment; an empty uid leaves the URL ending in /uid/.
		final String url = BaseService.URL + "/custom/custominfo/getOrderByUid/uid/" + uid;
		// 请求在子线程中进行，结果回到主线程填入列表
		new Thread() {
			public void run() {
				final String jsonStr = HttpUtils_2.httpGet(url);
				runOnUiThread(new Runnable() {
					public void run() {
						System.out.println("jsonStr" + ":" + jsonStr);
		
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(jsonStr);
			
							// data carries a JSON array as a string; an empty value means no
							// orders, and the err field is printed instead.
							if (jsonObject.getString("data") != null && !("").equals(jsonObject.getString("data"))) {
				
								 JSONArray array = new JSONArray(jsonObject.getString("data"));
				 
								// A missing key in any element throws JSONException, which skips
								// the remaining rows; the adapter is still refreshed with the rows
								// already added.
								for (int i = 0; i < array.length(); i++) {
									JSONObject js = array.getJSONObject(i);
									list_phone.add(js.getString("phone"));
									list_satrt.add(js.getString("start"));
									list_end.add(js.getString("end"));
									list_name.add(js.getString("name"));
									list_time.add(js.getString("uftime"));
									list_money.add(js.getString("pay"));
								}
							} else {
								System.out.println("~err~"+jsonObject.getString("err").toString());
							}
			
						} catch (JSONException e) {
							e.printStackTrace();
						}
						((MyAdapter) mListView.getAdapter()).notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			this.finish();
			break;
		}
	}

}
