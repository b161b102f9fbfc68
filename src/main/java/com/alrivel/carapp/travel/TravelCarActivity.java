/*
 * Collects a delivery order (pickup place, drop-off place, time, cargo type, tip, car type and a
 * note), checks it, saves the values to app config and sends it to the order service on a worker
 * thread. Places and their coordinates come back from the location picker through
 * onActivityResult, routed by request code. The send result returns to the main thread through the
 * handler. On success it plays a sound, opens the wait screen and closes this form; on failure it
 * shows a toast. The coordinate fields are only filled after a place has been picked.
 */
package com.alrivel.carapp.travel;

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
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.lorvebex.bdsdkdemo.locationapi.mylocation_dw;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class TravelCarActivity extends Activity implements OnClickListener {
	private EditText sjh;
	private String shaojuhua;
	/**
	 * Tip amount from tipListener; stays 0 until a tip button is checked, and is both written to
	 * config and sent with the order.
	 */
	private int tip;

	private RelativeLayout start_place;
	private RelativeLayout end_place;
	private RelativeLayout order_time;
	private RelativeLayout send_order;
	private RadioGroup rGcarType;
	private RadioGroup rGtip;
	private RelativeLayout imgBack;
	private RelativeLayout imgPriceRef;

	Intent intent;
	/**
	 * Raw selection from carTypeListener, 0 until a car-type button is checked; cartype below is
	 * the value actually sent.
	 */
	private int carType;

	private TextView time;
	private TextView startwz;
	private TextView endwz;

	private EditText tvUseDays;
	private int cartype;

	private String txt_start_place;
	private String txt_end_place;
	private String txt_order_time;
	private String txt_use_days;

	/**
	 * Request codes that tell onActivityResult whether the picker reply is for the start place or
	 * the end place.
	 */
	private final int REQUEST_CODE = 1;
	private final int REQUEST_CODE2 = 2;

	/**
	 * Coordinates as strings from the picker; they are parsed to doubles only when the order is
	 * sent.
	 */
	private String s_jwd_lat,s_jwd_lon;
	private String e_jwd_lat,e_jwd_lon;

	
	GlobalApp app;
	private String uid;
	private Context mContext;
	private SoundPool sp;
	private HashMap<Integer, Integer> spMap;
	private String start;
	private String end;
	private String type;
	/**
	 * Tag for the message the worker thread posts to handler with the server reply.
	 */
	private static final int SEND_WHAT = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelcar);
		mContext = this;
		initView();
	}

	private void initView() {

		imgBack = (RelativeLayout) findViewById(R.id.back);
		imgPriceRef = (RelativeLayout) findViewById(R.id.right);
		start_place = (RelativeLayout) findViewById(R.id.start_place);
		end_place = (RelativeLayout) findViewById(R.id.end_place);
		send_order = (RelativeLayout) findViewById(R.id.send_order);
		tvUseDays = (EditText) findViewById(R.id.tvUseDays);
		send_order = (RelativeLayout) findViewById(R.id.send_order);
		rGcarType = (RadioGroup) findViewById(R.id.rGcarType);
		rGtip = (RadioGroup) findViewById(R.id.rGtip);
		time = (TextView) findViewById(R.id.time);
		startwz = (TextView) findViewById(R.id.startwz);
		endwz = (TextView) findViewById(R.id.endwz);
		sjh = (EditText)findViewById(R.id.sjh);
		sjh.clearFocus();
		order_time = (RelativeLayout) findViewById(R.id.order_time);
		order_time.setOnClickListener(this);
		rGcarType.setOnCheckedChangeListener(carTypeListener());
		rGtip.setOnCheckedChangeListener(tipListener());
		imgBack.setOnClickListener(this);
		imgPriceRef.setOnClickListener(this);
		start_place.setOnClickListener(this);
		end_place.setOnClickListener(this);
		// The new instance is replaced at once by the application object, so config reads and
		// writes go through the shared app.
		app = new GlobalApp();
		app = (GlobalApp) getApplication();
		// The user id is read once here with an empty default and reused for the order and the
		// wait screen.
		uid = app.readConfig("uid", "");

		// Pool of at most 2 streams; the order sound is stored under key 1, which handler plays on
		// success.
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(this, R.raw.order, 1));

		send_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_start_place = getStartPlace();
				txt_end_place = getEndPlace();
				txt_order_time = getTime();
				txt_use_days = getUseDays();
					
				// Checks run in order: time, start, end, then cargo type. A field passes only if
				// it is non-empty and differs from its hint text. The first failure shows its
				// toast, and nothing is saved or sent.
				if (!"".equals(txt_order_time)
						&& !"送货时间".equals(txt_order_time)) {
					if (!"".equals(txt_start_place)
							&& !"从哪里取货".equals(txt_start_place)) {
						if (!"".equals(txt_end_place)
								&& !"送到哪里去".equals(txt_end_place)) {
							if (!"".equals(txt_use_days)
									&& !"货物类型".equals(txt_use_days)) {
								int type = getCarType();
								
								System.out.println("~~~type~~~"+type);
								// An unselected car-type group leaves carType at 0, which is sent
								// as type 1, and the "cartype" config below records that 1 too.
								if(type==0){
									cartype = 1;
								}else{
									cartype = getCarType();
								}
								System.out.println("~~~type~ws~~"+type);
								// Config is written before the request, so these values persist
								// even if the server rejects the order.
								app.writeConfig("startplace", txt_start_place);
								app.writeConfig("endplace", txt_end_place);
								app.writeConfig("cartype", cartype+"");
								app.writeConfig("ordertime", txt_order_time);
								app.writeConfig("tip", tip+"");
								app.writeConfig("userdays", txt_use_days);
								
								shaojuhua = sjh.getText().toString();
								
								// Parsed on the main thread and final so that the worker's
								// anonymous Runnable can capture them.
								final double slat,slon,elat,elon;
								slat = Double.parseDouble(s_jwd_lat);
								slon = Double.parseDouble(s_jwd_lon);
								elat = Double.parseDouble(e_jwd_lat);
								elon = Double.parseDouble(e_jwd_lon);
								
								app.writeConfig("startpoint", s_jwd_lat+","+s_jwd_lon);
								app.writeConfig("endpoint", e_jwd_lat+","+e_jwd_lon);
								
								app.readConfig("startpoint", "");
								app.readConfig("endpoint", "");
								
								// The network call runs off the main thread, and its result goes
								// through handler so that toasts and activity changes happen on
								// the main thread.
								new Thread(new Runnable() {
									public void run() {
										OrderDao orderDao = new OrderService();
										final Order order = new Order();
										order.setUid(uid);
										order.setStart(txt_start_place);
										order.setEnd(txt_end_place);
										order.setUsedays(txt_use_days);
										order.setUctime(txt_order_time);
										// Order type is fixed at 4, matching the "type" extra
										// passed to WaitActivity on success.
										order.setType(4);
										order.setCartype(cartype);
										// The tip is read when the worker runs, not when the
										// button was pressed.
										order.setTip(getTip());
										order.setSlat(slat);
										order.setSlon(slon);
										order.setElat(elat);
										order.setElon(elon);
										order.setTalk(shaojuhua);
										
										String result = orderDao.createorder(order);
										
										Message message = new Message();
										message.what = SEND_WHAT;
										message.obj = result;
										handler.sendMessage(message);
									}
								}).start();
								
							}else{
								showMessage("货物类型不能为空");
							}
						} else {
							showMessage("请填写目标地点");
						}
					} else {
						showMessage("请填写出发地点");
					}
				} else {
					showMessage("日期不能为空，请重新选择");
				}
			}
		});
	}

	private OnCheckedChangeListener carTypeListener() {
		return new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int id) {
				// Reads the checked id from the group, which matches the id argument. Ids not
				// listed leave carType unchanged. For example, checking comfort gives 2.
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

	private OnCheckedChangeListener tipListener() { // 小费选择
		return new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int id) {
				// Maps the five tip buttons to 0, 5, 10, 15 or 20. Any other id keeps the previous
				// tip.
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

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 1 from the picker is used, so any other reply leaves the place and
		// coordinates unchanged. Each picker extra supplies the address text plus latitude and
		// longitude strings.
		if (requestCode == REQUEST_CODE && resultCode == 1) {
			String back_place = data.getExtras().getString("back"); // 接收地址
			String lat = data.getExtras().getString("lat"); //接收纬度
			String lon = data.getExtras().getString("lon"); //接收经度
			
			s_jwd_lat = lat;
			s_jwd_lon = lon;
			startwz.setText(back_place);
		} 
		if (requestCode == REQUEST_CODE2 && resultCode == 1) {
			String back_place = data.getExtras().getString("back"); // 接收地址
			String lat = data.getExtras().getString("lat"); //接收纬度
			String lon = data.getExtras().getString("lon"); //接收经度
			e_jwd_lat = lat;
			e_jwd_lon = lon;
			endwz.setText(back_place);
		} 
	}

	/* 提示消息 */
	public void showMessage(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
				.show();

	}

	/* 取得控件数据 */
	private String getStartPlace() {
		// Trimmed, so a label that holds only whitespace fails the empty check in the send
		// handler.
		String startplace = startwz.getText().toString().trim();
		return startplace;
	}

	private String getEndPlace() {
		String endplace = endwz.getText().toString().trim();
		return endplace;
	}

	private String getTime() {
		String orderTime = time.getText().toString().trim();

		return orderTime;
	}

	private int getCarType() {

		return carType;
	}

	/**
	 * The cargo type is typed into this field, and its hint text is rejected during validation.
	 */
	private String getUseDays() {
		return tvUseDays.getText().toString().trim();
	}

	private int getTip() {

		return tip;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			startActivity(new Intent(TravelCarActivity.this,
					PriceActivity.class));
			break;
		case R.id.start_place:
			intent = new Intent().setClass(TravelCarActivity.this,
					mylocation_dw.class);
			// "place" is the prompt shown by the picker and "openType" names the field being
			// filled. The request code decides which fields receive the reply.
			intent.putExtra("place", "请输入开始地方");// 打开其他界面，需要使用意图
			intent.putExtra("openType", "start_place");
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.end_place:
			intent = new Intent().setClass(TravelCarActivity.this,
					mylocation_dw.class);
			intent.putExtra("place", "请输入您要去哪里");// 打开其他界面，需要使用意图
			intent.putExtra("openType", "end_place");
			startActivityForResult(intent, REQUEST_CODE2);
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
		// The picker opens at the current time. The chosen milliseconds are formatted into the
		// time label, which validation later reads.
		DateTimePickerDialog dialog = new DateTimePickerDialog(
				TravelCarActivity.this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				time.setText(getStringDate(date));
			}
		});
		dialog.show();

	}

	/**
	 * A new formatter is created on each call, so no formatter instance is shared. The result
	 * follows the pattern year-month-day hour:minute:second in the default time zone.
	 */
	public static String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}
	
	/**
	 * Created when the activity is constructed, so messages are handled on the main thread.
	 */
	public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String sResult = "";
            // A null or empty reply leaves sResult empty, which leads to the server-error toast
            // below.
            if (!"".equals(msg.obj) && null != msg.obj) {
                sResult = msg.obj.toString();
            }
            System.out.println("sResult"+sResult);
            switch (msg.what) {
                case SEND_WHAT:
                    if (null != sResult && !"".equals(sResult)) {
                        // "du_ss" means the order was created and "du_ee" means it failed. Any
                        // other non-empty reply is ignored without feedback.
                        if ("du_ss".equals(sResult)) {
                        	// Plays sound key 1, loaded in initView, once at volume factor 1.
                        	app.playSounds(1, 1, sp, spMap);
                            Intent intent = new Intent(mContext, WaitActivity.class);
                            intent.putExtra("type", "4");
                            // An empty order id is passed, and the wait screen receives only the
                            // type and the user id.
                            intent.putExtra("ddid", "");
                            intent.putExtra("uid", uid);
                            startActivity(intent);
                            // Finishing here keeps the back button on the wait screen from
                            // returning to this filled-in form.
                            finish();
                        } else if ("du_ee".equals(sResult)){
                        	showMessage("订单发送失败");
                        }
                    } else {
                    	showMessage("服务器异常");
                    }
                    break;
            }
        }

    };
   
}
