/*
 * Lets the user book a chartered car by picking a car type, a tip, a start time and a number of
 * days, and then sends that booking to the server as an order of type 6. The radio-group listeners
 * keep carType and tip up to date, and the date dialog writes the chosen time into the time label.
 * When the send button is pressed, the inputs are checked, saved to app config, and a worker
 * thread builds the Order and calls createorder. The reply is posted to the handler as a SEND_WHAT
 * message. On success the handler plays a sound, opens WaitActivity and closes this screen.
 */
package com.alrivel.carapp.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrivel.bean.Order;
import com.alrivel.carapp.WaitActivity;
import com.alrivel.carapp.time.DateTimePickerDialog;
import com.alrivel.carapp.time.DateTimePickerDialog.OnDateTimeSetListener;
import com.alrivel.carapp.userinfo.PriceActivity;
import com.alrivel.dao.OrderDao;
import com.alrivel.service.OrderService;
import com.alrivel.utils.GlobalApp;
import com.belsario.car.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 包车user
 */
public class BusinessCarActivity extends Activity implements OnClickListener {
	
	private RelativeLayout send_order;
	private RelativeLayout imgBack;//后退
	private RelativeLayout imgPriceRef;//参考价格
	private RadioGroup rGcarType;//车型
	private RadioGroup rGtip;
	private RelativeLayout order_time;//用车时间
	private TextView time;
	private EditText etUseDays;//包车天数
	
	private String start;
	private String end;
	private String txt_order_time;
	private String txt_use_days;
	/**
	 * Set to 1 to 5 by the car-type radio group. If no button is ever checked it stays 0, and 0 is
	 * what gets sent.
	 */
	private int carType;
	/**
	 * Tip amount chosen in rGtip: 0, 5, 10, 15 or 20. It defaults to 0 when nothing is checked.
	 */
	private int tip;
	/**
	 * Maps key 1 to the sound id returned by SoundPool.load. The handler passes key 1 with sp to
	 * playSounds.
	 */
	private HashMap<Integer, Integer> spMap;
	private String type;
	private String shaojuhua;
	private String uid;
	private String s_jwd_lon;
	private String s_jwd_lat;
	private String e_jwd_lon;
	private String e_jwd_lat;
	private Context mContext;
	Intent intent;
	GlobalApp app;
	private SoundPool sp;
	/**
	 * Message code the worker thread uses so the handler knows the message carries a createorder
	 * result.
	 */
	private static final int SEND_WHAT = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.business);
		// The handler uses this to build the intent for WaitActivity.
		mContext = this;
		initView();
	}
	
	private void initView(){
		imgBack = (RelativeLayout) findViewById(R.id.back);
		imgPriceRef = (RelativeLayout) findViewById(R.id.right);
		send_order = (RelativeLayout) findViewById(R.id.send_order);
		
		rGcarType = (RadioGroup) findViewById(R.id.rGcarType);
		rGtip = (RadioGroup) findViewById(R.id.rGtip);
		
		order_time = (RelativeLayout) findViewById(R.id.order_time); 
		time = (TextView)findViewById(R.id.time);
		
		etUseDays = (EditText) findViewById(R.id.etUseDays);
		
		order_time.setOnClickListener(this);
		rGcarType.setOnCheckedChangeListener(carTypeListener());
		rGtip.setOnCheckedChangeListener(tipListener());
		imgBack.setOnClickListener(this);
		imgPriceRef.setOnClickListener(this);
	
		app=new GlobalApp();
		app = (GlobalApp)getApplication();
		uid=app.readConfig("uid", "");
		//声音初始化
		sp=new SoundPool(2,AudioManager.STREAM_MUSIC,0);
		// The sound is loaded now, when the screen opens. SoundPool.load works asynchronously, so
		// loading early gives it time to finish before the handler needs it.
		spMap=new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(this, R.raw.order, 1));
		
		
		
		send_order.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both values are read from the views on the UI thread before the worker starts.
				// The worker then uses these fields instead of touching the views.
				txt_order_time = getTime();
				txt_use_days = getUseDays();
				// The time counts as missing if it is empty or still shows the label text "用车时间",
				// which means no time was picked in the dialog.
				if(!"".equals(txt_order_time)&&!"用车时间".equals(txt_order_time)){
					// The days field is only checked for being empty or equal to "包车天数". Any other
					// text, including text that is not a number, is accepted and sent as is.
					if(!"".equals(txt_use_days)&&!"包车天数".equals(txt_use_days)){
						app.writeConfig("cartype", carType+"");
						app.writeConfig("ordertime",txt_order_time );
						app.writeConfig("userdays", txt_use_days );
						app.writeConfig("tip",tip+"");
						// The network call runs off the UI thread. Its result comes back through
						// the handler rather than by updating views from this thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								OrderDao orderDao=new OrderService();
								Order order=new Order();
								order.setUid(uid);
								order.setType(6);
								order.setUsedays(txt_use_days);
								order.setUctime(txt_order_time);
								order.setCartype(getCarType());
								order.setTip(getTip());
								order.setTalk(shaojuhua);
								// createorder returns the server's reply string. The handler
								// treats null or empty as a server error.
								String result=orderDao.createorder(order);
								Message message = new Message();
								message.what = SEND_WHAT;
								message.obj = result;
								handler.sendMessage(message);
							}
						}).start();
					}else{
						showMessage("包车天数不能为空");
					}
				}else{
					showMessage("日期不能为空，请重新选择");
				}
		
			}
		});
	}

		/**
		 * A no-argument Handler created as a field is tied to the main looper, because the
		 * activity is built on the main thread. That is why handleMessage can safely show toasts
		 * and start activities.
		 */
		@SuppressLint("HandlerLeak")
		public Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String sResult;
				// Turns a null or empty obj into "", so the check below only has to deal with one
				// "no reply" case.
				if (!"".equals(msg.obj) && msg.obj != null) {
					sResult = msg.obj.toString();
				} else {
					sResult = "";
				}
				switch (msg.what) {
				case SEND_WHAT:
					if (sResult == null || "".equals(sResult)) {
						showMessage("服务器异常");
					} else {
						// "du_ss" means the order was created and "du_ee" means it was rejected.
						// Any other non-empty reply is ignored without feedback.
						if ("du_ss".equals(sResult)) {
							app.playSounds(1,1,sp,spMap);
							Intent intent = new Intent(mContext,
									WaitActivity.class);
							intent.putExtra("type", "6");
							intent.putExtra("ddid", "");
							intent.putExtra("uid", uid);
							startActivity(intent);
							finish();
						} else if ("du_ee".equals(sResult)) {
							showMessage("订单发送失败");
						}
					}
				}
			}
		};
		
		private RadioGroup.OnCheckedChangeListener carTypeListener() {

			return new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup rg, int id) {
					// The switch uses getCheckedRadioButtonId() instead of the id argument. An
					// unmatched id leaves carType at its previous value.
					switch (rg.getCheckedRadioButtonId()) {
					case R.id.income:
						carType = 1;
						break;
					case R.id.comfort:
						carType = 2;
						break;
					case R.id.business:
						carType = 3;
						break;
					case R.id.luxury:
						carType = 4;
						break;
					case R.id.Lush:
						carType = 5;
						break;
					default:
						break;
					}
				}
			};
		}
		private RadioGroup.OnCheckedChangeListener tipListener() {

			return new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup rg, int id) {
					switch (rg.getCheckedRadioButtonId()) {
					case R.id.tip0:
						tip = 0;
						break;
					case R.id.tip5:
						tip = 5;
						break;
					case R.id.tip10:
						tip = 10;
						break;
					case R.id.tip15:
						tip = 15;
						break;
					case R.id.tip20:
						tip = 20;
						break;
					default:
						break;
					}
				}
			};
		}
		public void showMessage(String msg) {
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
					.show();
		}
		private String getUseDays() {
			// Trimmed, so a field holding only spaces counts as empty in the send check.
			String ustDays = etUseDays.getText().toString().trim();
			return ustDays;
		}
		
		private String getTime(){
			String orderTime = time.getText().toString().trim();
			return orderTime;
		}
		
		private int getCarType(){
			return carType;
		}
		
		private int getTip(){
			return tip;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right:
				startActivity(new Intent(this, PriceActivity.class));
				break;
			case R.id.order_time:
				showDialog();
				break;
			case R.id.back:
				finish();
				break;
			default:
				break;
			}
		}
		
		public void showDialog() {
			// The picker starts at the current time. The chosen milliseconds are formatted into
			// the time label, which getTime reads back when the user sends.
			DateTimePickerDialog dialog = new DateTimePickerDialog(this,
					System.currentTimeMillis());
			dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
				@Override
				public void OnDateTimeSet(AlertDialog dialog, long date) {
					time.setText(getStringDate(date));
				}
			});
			dialog.show();
		}

		//将时间戳格式化为日期时间字符串
	   public static String getStringDate(Long date) {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			// format() receives the Long as epoch milliseconds and uses the default time zone,
			// always producing a 19-character string of the form yyyy-MM-dd HH:mm:ss.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateString = formatter.format(date);
			return dateString;
		}
}
