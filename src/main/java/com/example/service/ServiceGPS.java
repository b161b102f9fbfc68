/*
 * Runs an Android service that, once started, posts a counter to the server every period seconds
 * with HttpReq.doPost and type "setDriverLocation". Each post runs on a Timer thread and sends its
 * result to a main-thread Handler for logging. onStart leads to sendGPSLocation, which builds the
 * timer and task once and schedules them; mIsWorking stops a second schedule on repeated starts.
 * onDestroy cancels and clears both.
 */
package com.example.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alrivel.utils.GlobalApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceGPS extends Service {
	public static final  String ACTION = "com.example.service.ServiceGPS";
	private static final String TAG = "ServiceGPS";
	public final int SETDRIVERLOCATION = 1;
	public GlobalApp app = null;
	private boolean mIsWorking = false;
	//设置schedule每一次的运行间隔， 默认为10，表示每隔10秒运行一次
	public Integer period = 10;
	/**
	 * Incremented on each timer run and sent as "locationpoint", so the first post sends "1".
	 */
	public Integer count = 0;
	
	TimerTask task = null;
	public Timer timer; 

	/**
	 * Created with the no-argument constructor during construction, so it handles messages on the
	 * main thread. Results containing "refused" or the not-found text are dropped without logging.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(app.loadingDialog != null && app.loadingDialog.isShowing()) {
				app.stopLoading();
			}
			String sResult = "";
			if(msg.obj != null && !"".equals(msg.obj)) {
				sResult = msg.obj.toString();
			}
			if(sResult.contains("refused") || sResult.contains("请求的地址不存在")) {
				//服务器连接失败
			} else {
				switch(msg.what) { 
				case SETDRIVERLOCATION:
					Log.i(TAG, "SETDRIVERLOCATION:"+msg.obj);
					break;
				}
				super.handleMessage(msg);
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		Log.v(TAG, "ServiceGPS onBind");
		// Returning null means the service cannot be bound and runs only through startService.
		return null;
	}
 
	@Override
	public void onCreate() {
		app = (GlobalApp) getApplication();

		// 第1 步：显示service是否启动
		Log.v(TAG, "ServiceDemo onCreate");
		Toast.makeText(this, "My Service Created", Toast.LENGTH_LONG).show();
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.v(TAG, "ServiceDemo onStart");
		Toast.makeText(this, "My Service Start", Toast.LENGTH_LONG).show();
		// super.onStartCommand calls onStart by default, so each start request reaches here;
		// mIsWorking makes later calls do nothing.
		sendGPSLocation();
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v(TAG, "ServiceDemo onStartCommand"); 
		Toast.makeText(this, "onStartCommand", Toast.LENGTH_LONG).show();
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void sendGPSLocation() {
		if(!mIsWorking) {
			initSchedule();
			//10秒后开始，按period间隔向服务器发送位置
			startSchedule(10);
			mIsWorking = true;
		}
	}
	
	public void startSchedule(int delay) { 
		if (timer != null && task != null) {
			// delay and period are seconds converted to ms: startSchedule(10) with period 10 runs
			// first at 10 000 ms, then every 10 000 ms. A TimerTask can be scheduled only once,
			// which is why sendGPSLocation guards this call.
			timer.schedule(task, delay * 1000, period * 1000);
		}
	}
	
	public void initSchedule() {
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				// Runs on the Timer's background thread, so the blocking doPost stays off the main
				// thread and its result returns through mHandler.
				public void run() {
					count = count+1;
					Map<String, String> params = new HashMap<String,String>();
					params.put("udid", app.getUdid());
					params.put("locationpoint", count+"");
					String s  = HttpReq.doPost(params, "setDriverLocation");
					Message message = new Message();  
					message.what = SETDRIVERLOCATION;
					message.obj = s;
					mHandler.sendMessage(message);
				}
			};
		}


	}
	@Override
	public void onDestroy() {
		stopsendGPSLocation();
		
		super.onDestroy();
	}

	private void stopsendGPSLocation() {
		if (timer != null) {
			timer.cancel();
			// Nulling both lets initSchedule build a new Timer and TimerTask, since cancelled ones
			// cannot be scheduled again.
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	
}
