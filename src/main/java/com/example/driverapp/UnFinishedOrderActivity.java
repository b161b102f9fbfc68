/*
 * Lists the unfinished orders saved by UnFinishedOrder and opens OrderInfoActiviy for the one
 * tapped. The list is rebuilt in onResume, so orders cleared or saved while another screen was in
 * front show up on return. A notice view is shown when nothing is saved.
 */
package com.example.driverapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.apputilities.RentOrder;
import com.belsario.car.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 当前未完成订单
 *
 */
public class UnFinishedOrderActivity extends Activity implements View.OnClickListener {
	
	List<HashMap<String, String>> mDatalist;
	
	private ListView mUFListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uforderlistlayout);
		initTitle();
		mUFListView = (ListView)findViewById(R.id.orderlist);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshListView();
	}
	
	private void initTitle(){
		TextView textview = (TextView)findViewById(R.id.titletext);
		textview.setText(R.string.currentorder);
		TextView btnback = (TextView)findViewById(R.id.left_btn);
		btnback.setText(R.string.goback);
		btnback.setOnClickListener(this);
		
		TextView textview_r = (TextView)findViewById(R.id.right_btn);
		textview_r.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Reads tags 1 to 6 in order and skips empty ones. Each row is marked with signflag "y" before
	 * the list goes to OrderItemAdapter.
	 */
	private void refreshListView(){
		List<HashMap<String, String>> dataList = new ArrayList<HashMap<String,String>>();
		for(int i=1;i<=6;i++){
			HashMap<String, String> orderdata = UnFinishedOrder.getUnFinishedOrder(this, i);
			if(orderdata!=null){
				orderdata.put("signflag", "y");
				dataList.add(orderdata);
			}
		}
		mDatalist = dataList;
		OrderItemAdapter adapter = new OrderItemAdapter(this, mDatalist);
		mUFListView.setAdapter(adapter);
		mUFListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes mDatalist, which is replaced together with the adapter on
				// each refresh, so the two stay in step.
				showOrderInfo(mDatalist.get(position));
				
			}
		});
		if(dataList.size()==0){
			findViewById(R.id.noticeview).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.noticeview).setVisibility(View.INVISIBLE);
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.left_btn){
			finish();
		}
		
	}
	
	/**
	 * Copies the order's columns into string extras, choosing them by its stored type, and adds
	 * the type itself as an int extra. The type string was written by UnFinishedOrder, so
	 * Integer.valueOf parses it back.
	 */
	private void showOrderInfo(HashMap<String, String> orderdata){
		Intent intent = new Intent(this,OrderInfoActiviy.class);
		int type = Integer.valueOf(orderdata.get("type"));
		
		String[] data_Column = RentOrder.getOrderColumnByType(type);
		for(int i=0;i<data_Column.length;i++){
			intent.putExtra(data_Column[i], orderdata.get(data_Column[i]));
			System.out.println("type:"+orderdata.get(data_Column[i]));
		}
		intent.putExtra("type", type);
		startActivity(intent);
	}

}
