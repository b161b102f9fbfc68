/*
 * Shows the driver's info screen with a back button and an order-list button, which opens
 * DriverOrderList and closes this screen. logout shows a progress dialog and posts the stored udid
 * to the driverLogout request on a background thread. The reply goes to mHandler, which dismisses
 * the dialog and turns the reply into a toast. On success the saved login data is wiped and the
 * screen closes.
 */
package com.example.driverapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alrivel.utils.GlobalApp;
import com.example.driverinfo.DriverOrderList;
import com.example.service.HttpReq;
import com.belsario.car.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class driverinfo extends Activity implements View.OnClickListener{
	private SharedPreferences sharedPreferences;
	private String username;
	private GlobalApp app = null;
	public ProgressDialog loadingDialog;

	public final int logoutresult = 0 ;

	/**
	 * Created while the activity is built on the main thread, so replies sent from the logout
	 * thread are handled on the main thread, where the dialog and toasts may be touched.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (loadingDialog != null && loadingDialog.isShowing())
				stopLoading();
			switch (msg.what) {
				case logoutresult:
					// A null or empty reply counts as a server fault. "dc_ce" and any other text
					// count as failures, and other text is shown appended to the message.
					if ("".equals(msg.obj)|| msg.obj == null){
						showMessage("服务器异常");
					} else {
						// Only "dc_cs" counts as success: it wipes the driverApp preferences,
						// empties the stored and the app udid and closes the screen.
						if("dc_cs".equals(msg.obj.toString())){
							showMessage("注销成功");
							sharedPreferences = getSharedPreferences("driverApp", MODE_PRIVATE);
							sharedPreferences.edit().clear().commit();
							app.writeConfig("udid", "");
							app.setUdid("");
							finish();
						} else if("dc_ce".equals(msg.obj.toString())){
							showMessage("注销失败");
						} else {
							showMessage("注销失败"+ msg.obj);
						}
					}
					break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mydriverinfo);
		app = (GlobalApp) this.getApplication();
		InitView();
	}
	public  void InitView(){
		Button btn_orderlist = (Button)findViewById(R.id.btn_orderinginfo);
		btn_orderlist.setOnClickListener(this);
		ImageButton btn_back = (ImageButton)findViewById(R.id.ibtn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ibtn_back:
				finish();
				break;
			case R.id.btn_orderinginfo:
				intentorderlist();
				break;
			default:
				break;
		}
	}
	public void intentorderlist(){
		Intent intent = new Intent(this,DriverOrderList.class);
		startActivity(intent);
		finish();
	}

	public void logout() {
		loading();

		// The network call runs off the main thread, and its result returns only through mHandler,
		// with what set to logoutresult.
		new Thread() {

			@Override
			public void run() {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				sdf.format(new Date());
				Map<String, String> params = new HashMap<>();
				params.put("udid", app.getUdid());
				String res = HttpReq.doPost(params, "driverLogout");

				Message msg = new Message();
				msg.what = logoutresult;
				msg.obj = res;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	public void loading() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("正在加载数据...");
		loadingDialog.setMessage("请稍等...");
		loadingDialog.show();
	}

	public void stopLoading() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	public void showMessage(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
