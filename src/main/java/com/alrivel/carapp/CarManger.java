/*
 * Screen for managing licence plates. In onCreate it loads every stored car record from
 * CarManger_SqlHelper into two parallel lists, plate and brand, which back the ListView. The add
 * button validates the two text fields and stores a new record. Tapping a row opens a choice
 * dialog whose second option deletes that plate. Both the add path and the delete path finish the
 * activity rather than refreshing the list.
 */
package com.alrivel.carapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrivel.sqlite.order.CarManger_SqlHelper;
import com.alrivel.sqlite.order.OrderqlType;
import com.belsario.car.R;

import java.util.ArrayList;

/**
 * 车牌号管理
 *
 */
public class CarManger extends Activity implements View.OnClickListener{
	/**
	 * Created in onCreate and used for queryAll, add_car and delete.
	 */
	CarManger_SqlHelper CarM_SqlHelper;
	/**
	 * car_num and car_type are parallel: index i in both belongs to one record. The adapter and
	 * onListItemClick rely on their lengths staying equal.
	 */
	private ArrayList<String> car_num;
	private ArrayList<String> car_type;
	private TextView mytext;
	private ListView mListView;
	private EditText carnum,cartype;
	private RelativeLayout sendzc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_manger);
		CarM_SqlHelper = new CarManger_SqlHelper(this);
		car_num = new ArrayList<String>();
		car_type = new ArrayList<String>();
		initview();
		// Fills the same list objects the adapter was given in initview.
		querylist();
	}
	
	private void initview(){
		carnum = (EditText)findViewById(R.id.carnum);
		mytext = (TextView)findViewById(R.id.mytext);
		mytext.setText("车辆管理");
		cartype = (EditText)findViewById(R.id.cartype);
		sendzc = (RelativeLayout)findViewById(R.id.sendzc);
		mListView = (ListView) findViewById(R.id.list_sj);
		mListView.setAdapter(new DemoListAdapter(car_num , car_type));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemClick(position);
			}
			
		});
		sendzc.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendzc:
			sendadd();
			break;

		default:
			break;
		}
	}
	
	void onListItemClick(int index) {
  		// The clicked position indexes car_num directly, because the adapter's rows follow list
  		// order.
  		String carNum = car_num.get(index).toString();
		showDialog_cx(carNum);
	}
	
	//保留或删除车牌的选择对话框
	public void showDialog_cx(final String carNum) {
        new AlertDialog.Builder(CarManger.this)
        .setTitle("请选择")
        .setIcon(android.R.drawable.ic_dialog_info)
        .setSingleChoiceItems(new String[] {"保留此车牌信息","删除此车牌信息" }, 0,new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog,int which) {
				switch (which) {
				case 0:
					dialog.dismiss();
					break;
				case 1:
						// Deletes by plate text and then closes the screen. The list isn't
						// reloaded here, so the change shows only when the screen opens again.
						CarM_SqlHelper.delete(carNum);
	        			dialog.dismiss();
						CarManger.this.finish();							
					break;
					default:
					break;
				}
			}
        })
        .show();
	}
	
	
	public void sendadd(){
		// The check runs on trimmed text, so whitespace-only input counts as empty; for example "
		// " becomes "" and shows the toast.
		if(("").equals(carnum.getText().toString().trim()) || ("").equals(cartype.getText().toString().trim()))
		{
			Toast.makeText(this, "车牌号和车类型不能为空", Toast.LENGTH_SHORT).show();
		}
		else
		{
			String car = carnum.getText().toString().trim();
			String type = cartype.getText().toString().trim();
			CarM_SqlHelper.add_car(car, type);
			// Closes right after storing, so the new plate appears only in a later visit's
			// querylist.
			CarManger.this.finish();
		}
	}
	
	
	private void querylist(){
		OrderqlType[] cursor = CarM_SqlHelper.queryAll();
		if(cursor!=null){
			// Walks the array from last to first, so the array's last record is listed first. An
			// empty array adds nothing.
			for (int i = cursor.length-1; i>=0 && i<cursor.length; i--) {
		 			car_num.add(cursor[i].carnum.toString());
		 			car_type.add(cursor[i].cartype.toString());
				
			}
	    }
	}
	
	private class DemoListAdapter extends BaseAdapter  {
		public ArrayList<String> num = new ArrayList<String>();
		public ArrayList<String> type = new ArrayList<String>();

		public DemoListAdapter(ArrayList<String> num,ArrayList<String> type) {
			this.num = num;
			this.type= type;
		}

		public View getView(int index, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so no state from
			// an earlier row carries over.
			View view = View.inflate(CarManger.this, R.layout.listview_sj_item, null);
			ImageView view1 = (ImageView) view.findViewById(R.id.img);
			TextView title = (TextView) view.findViewById(R.id.name);
			TextView desc = (TextView) view.findViewById(R.id.dajnum);
			title.setText("车牌号："+num.get(index));
			desc.setText("车品牌："+type.get(index));
 			// Rows at index 14 and later get a yellow plate title. Because rows are never
 			// recycled, earlier rows can't inherit this colour.
 			if (index >= 14) {
				title.setTextColor(Color.YELLOW);
			}
			return view;
		}

		@Override
		public int getCount() {
			return num.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the plate string, matching what onListItemClick reads from car_num.
			return num.get(index);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}
	}
}
