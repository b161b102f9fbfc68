/*
 * Full-screen list of the driver's past orders. onCreate wires the list and the month buttons,
 * then getDataFormServer shows a loading dialog and fetches "getDriverOldOrder" for the app's udid
 * on a background thread. mHandler receives the reply on the main thread, stops the dialog and,
 * unless an error marker appears, parses the JSON array into row maps for a new DriverListAdapter.
 * The month buttons only show their own name.
 */
package com.example.driverinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.alrivel.utils.GlobalApp;
import com.example.service.HttpReq;
import com.belsario.car.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverOrderList  extends  Activity implements
View.OnClickListener
{
	DriverListAdapter listItemAdapter ;
	ArrayList remoteListData;
	private  ListView vncListView = null;  
    private  final int GETDRIVEROLDORDER = 11;
    
    private GlobalApp app = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // 隐藏状态栏  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 隐藏标题栏  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView; Android rejects it once content is
        // set.
        setContentView(R.layout.driver_orderlist_item);
        
        app = (GlobalApp) this.getApplication();
        initComponent();
        // initComponent must run first, because the reply handler sets the adapter on vncListView.
        getDataFormServer();
	}

	 private void initComponent() 
	    {
		vncListView = (ListView) findViewById(android.R.id.list);
	    btn_nextmonth = (Button) this.findViewById(R.id.btn_nextmonth);
		btn_previousmonth = (Button) this.findViewById(R.id.btn_previousmonth);
		 
		 btn_nextmonth.setOnClickListener(this);
		 btn_previousmonth.setOnClickListener(this);
	}
    
    

    
    
    private  Button btn_nextmonth = null;  
    private  Button btn_previousmonth = null;  
	@Override
	public void onClick(View paramView) 
	{
		switch (paramView.getId())
		{
		case R.id.btn_previousmonth:
			app.showMessage("btn_previousmonth");
			break;
		case R.id.btn_nextmonth:
			app.showMessage("btn_nextmonth");
			break;
			
			
			
		default:
			break;
		}
	}

	public Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)// 通过handler.sendMessage(msg)获取数据
		{
			// 停止界面
			if (app.loadingDialog != null)
			{
				// The dialog closes on every reply, error or not, before the reply is inspected.
				if (app.loadingDialog.isShowing())
				{
					app.stopLoading();
				}
			}

			String sResult = "";
			if (msg.obj != null && !"".equals(msg.obj))
			{
				sResult = msg.obj.toString();
			}
			// A reply containing either marker text is shown as a message instead of being parsed.
			if (sResult.contains("refused")||sResult.contains("请求的地址不存在"))
			{
				app.showMessage(sResult);
			}
			else
			{
				switch (msg.what)
				{
				
					case GETDRIVEROLDORDER:
						displayInfo(sResult);
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		}
	};

	public void getDataFormServer()
	{
		app.loading(this);
		new Thread()
		{
			public void run()
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("udid", app.getUdid());
				String s = HttpReq.doGet(params,"getDriverOldOrder");

				Message message = new Message();
				message.what = GETDRIVEROLDORDER;
				message.obj = s;
				mHandler.sendMessage(message);
			}
		}.start();
	}
	
	private void displayInfo(String sResult) 
	{
		addDataSource(sResult);
	}
	public void addDataSource(String sResult) 
	{
		ArrayList<HashMap<String, Object>> remoteWindowItem = new ArrayList<HashMap<String, Object>>();
		try 
		{
			// Each element needs all seven fields. One missing field throws, and the catch then
			// keeps the previous list and adapter.
			JSONArray jsonArray = new JSONArray(sResult);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Server names are mapped to the adapter's keys: "type" to "caption" and "dstime"
				// to "date", matching the from array in addAdapter. The adapter reads "ddid" and
				// "sex" directly.
				map.put("caption", jsonObj.getString("type"));
				map.put("startplace", jsonObj.getString("start"));
				map.put("endplace", jsonObj.getString("end"));
				map.put("ddid", jsonObj.getString("ddid"));
				map.put("name", jsonObj.getString("name"));
				map.put("sex", jsonObj.getString("sex"));
				map.put("date", jsonObj.getString("dstime"));
				remoteWindowItem.add(map);
			}
			this.remoteListData=remoteWindowItem;
			addSource();
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void addSource()
	{
		addAdapter(remoteListData);
	}

	private void addAdapter(ArrayList remoteWindowItem) 
	{
		// A new adapter is built on each load. The key and id arrays match by index, so reordering
		// one needs the same change in the other.
		listItemAdapter = new DriverListAdapter(this, remoteWindowItem,R.layout.driver_orderlist_items,
				new String[] { "caption", "startplace", "endplace", "date", "name" },
				new int[] { R.id.tv_orderlist_caption, R.id.tv_orderlist_start,R.id.tv_orderlist_end, R.id.tv_orderlist_date, R.id.tv_orderlist_name });
		//对ListView添加数据源
		vncListView.setAdapter(listItemAdapter);
	}
	
}
