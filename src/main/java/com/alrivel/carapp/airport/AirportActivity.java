/*
 * Builds and sends an airport car order from one form. The user picks a time in a date-time dialog
 * and the start and end places on a location screen, which returns place text with lat/lon
 * strings. Radio groups set the car type and tip, and text fields hold a contact entry and a note.
 * Sending checks the text fields, saves the values to app config, and then creates the order on a
 * worker thread. The result string goes to a Handler on the main thread, which either opens the
 * waiting screen or shows a toast.
 */
package com.alrivel.carapp.airport;

import android.app.Activity;
import android.app.AlertDialog;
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

public class AirportActivity extends Activity implements OnClickListener {

	/**
	 * These request codes tell the start-place pick (1) from the end-place pick (2) when results
	 * come back in onActivityResult.
	 */
	private final int REQUEST_CODE = 1;
	private final int REQUEST_CODE2 = 2;
	/**
	 * Tags the handler message that carries the createorder result string.
	 */
	private static final int SEND_WHAT = 1;
	private RelativeLayout imgBack;
	private RelativeLayout imgPriceRef;
	private RelativeLayout start_place, end_place;
	private RadioGroup rGcarType, rGtip;
	private TextView time, startwz, endwz;
	private EditText sjh, etFlight;
	Intent intent;
	/**
	 * Set only by the tip radio group, so it stays 0 until a tip button is checked.
	 */
	private int tip;
	private RelativeLayout order_time, send_order;
	private String uid, txt_start_place, txt_end_place, txt_Flight,
			txt_order_time;
	GlobalApp app;
	/**
	 * Kept as the strings the location screen returned, and parsed to double only when the order
	 * is sent.
	 */
	private String s_jwd_lat; // 起始经纬度
	private String s_jwd_lon;
	private String e_jwd_lat; // 结束经纬度
	private String e_jwd_lon;
	// 定义声音池
	private SoundPool sp;// 声明一个SoundPool
	/**
	 * Maps sound key 1 to the SoundPool id of the order sound, which the handler plays on success.
	 */
	private HashMap<Integer, Integer> spMap;
	private String shaojuhua;
	/**
	 * cartype is the value actually sent, and carType is the raw radio choice, which is 0 while no
	 * button is checked.
	 */
	private int cartype;
	private int carType;

	private String start, end, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airportcar);
		initView();
	}

	private void initView() {
		imgBack = (RelativeLayout) findViewById(R.id.back);
		imgPriceRef = (RelativeLayout) findViewById(R.id.right);
		start_place = (RelativeLayout) findViewById(R.id.start_place);
		end_place = (RelativeLayout) findViewById(R.id.end_place);
		send_order = (RelativeLayout) findViewById(R.id.send_order);
		rGcarType = (RadioGroup) findViewById(R.id.rGcarType);
		rGtip = (RadioGroup) findViewById(R.id.rGtip);
		time = (TextView) findViewById(R.id.time);
		startwz = (TextView) findViewById(R.id.startwz);
		endwz = (TextView) findViewById(R.id.endwz);
		sjh = (EditText) findViewById(R.id.sjh);
		sjh.clearFocus();
		etFlight = (EditText) findViewById(R.id.etFlight);
		order_time = (RelativeLayout) findViewById(R.id.order_time);
		order_time.setOnClickListener(this);
		rGcarType.setOnCheckedChangeListener(carTypeListener());
		rGtip.setOnCheckedChangeListener(tipListener());

		imgBack.setOnClickListener(this);
		imgPriceRef.setOnClickListener(this);
		start_place.setOnClickListener(this);
		end_place.setOnClickListener(this);

		app = new GlobalApp();
		app = (GlobalApp) getApplication();
		// An empty string is the default when no uid is saved, and the uid goes into both the
		// order and the WaitActivity extras.
		uid = app.readConfig("uid", "");

		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
		spMap = new HashMap<Integer, Integer>();
		// The id that load returns is stored under key 1, the key passed to playSounds later.
		spMap.put(1, sp.load(this, R.raw.order, 1));

		send_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_start_place = getStartPlace();
				txt_end_place = getEndPlace();
				txt_order_time = getTime();
				txt_Flight = getFilght();

				// The checks run in a fixed order: time, start, end, then the etFlight text. The
				// first one that fails shows its own toast and sends nothing. A field fails when
				// it is empty or still equals its placeholder, so a start text of "在哪里接" counts as
				// not chosen.
				if (!"".equals(txt_order_time)
						&& !"接送时间".equals(txt_order_time)) {

					if (!"".equals(txt_start_place)
							&& !"在哪里接".equals(txt_start_place)) {

						if (!"".equals(txt_end_place)
								&& !"送哪里去".equals(txt_end_place)) {

							if (!"".equals(txt_Flight)
									&& !"联系人手机".equals(txt_Flight)) {

								// A car type of 0 means no radio button was picked yet, so the
								// order falls back to type 1, and config saves that type too.
								int type = getCarType();
								System.out.println("~~~type~~~" + type);
								if (type == 0) {
									cartype = 1;
								} else {
									cartype = getCarType();
								}

								// The tip is saved as text, so a tip of 10 is stored as "10".
								app.writeConfig("startplace", txt_start_place);
								app.writeConfig("endplace", txt_end_place);
								app.writeConfig("cartype", (cartype + ""));
								app.writeConfig("ordertime", txt_order_time);
								app.writeConfig("tip", (tip + ""));
								app.writeConfig("flight", txt_Flight);
								shaojuhua = sjh.getText().toString();

								// The doubles are parsed here on the UI thread and held in final
								// locals for the worker. The coordinate strings are set only in
								// onActivityResult, so both places must be picked through the
								// location screen before sending.
								final double slat = Double
										.parseDouble(s_jwd_lat);
								final double slon = Double
										.parseDouble(s_jwd_lon);

								final double elat = Double
										.parseDouble(e_jwd_lat);
								final double elon = Double
										.parseDouble(e_jwd_lon);

								// Each point is stored as "lat,lon", joined from the raw strings.
								app.writeConfig("startpoint", s_jwd_lat + ","
										+ s_jwd_lon);
								app.writeConfig("endpoint", e_jwd_lat + ","
										+ e_jwd_lon);

								app.readConfig("startpoint", "");
								app.readConfig("endpoint", "");

								// 新线程请求订单接口
								new Thread(new Runnable() {
									@Override
									public void run() {
										OrderDao os = new OrderService();
										Order order = new Order();
										
										order.setUid(uid);
										order.setStart(txt_start_place);
										order.setEnd(txt_end_place);
										order.setFlight(txt_Flight);
										order.setUctime(txt_order_time);
										// Type 5 marks this kind of order, and WaitActivity
										// receives the same value as the string "5".
										order.setType(5);
										order.setCartype(cartype);
										// The tip is read when the worker runs, not when the
										// button was pressed.
										order.setTip(getTip());

										order.setSlat(slat);
										order.setSlon(slon);
										order.setElat(elat);
										order.setElon(elon);
										order.setTalk(shaojuhua);

										String result = os.createorder(order);
										Message mesg = new Message();
										mesg.what = SEND_WHAT;
										mesg.obj = result;
										handler.sendMessage(mesg);
									}
								}).start();
							} else {
								showMessage("请填写联系人手机");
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

	/**
	 * The five car-type buttons map to 1 through 5 in layout order, and any other id leaves
	 * carType as it was.
	 */
	private OnCheckedChangeListener carTypeListener() {
		return new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int id) {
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
				}
			}
		};
	}

	/**
	 * The tip buttons map to the amounts 0, 5, 10, 15 and 20, and any other id leaves tip as it
	 * was.
	 */
	private OnCheckedChangeListener tipListener() {
		return new OnCheckedChangeListener() {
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
				}
			}
		};
	}

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String sResult = "";
			// A null or empty msg.obj becomes "", which sends the flow to the server-error toast
			// below.
			if (!"".equals(msg.obj) && msg.obj != null) {
				sResult = msg.obj.toString();
			} else {
				sResult = "";
			}
			switch (msg.what) {
			case SEND_WHAT:
				if (sResult != null && !"".equals(sResult)) {
					// "du_ss" plays the order sound, then opens WaitActivity with an empty ddid
					// and closes this screen. "du_ee" shows a failure toast, and any other
					// non-empty result does nothing.
					if ("du_ss".equals(sResult)) {
						app.playSounds(1, 1, sp, spMap);
						Intent intent = new Intent(AirportActivity.this,
								WaitActivity.class);
						intent.putExtra("type", "5");
						intent.putExtra("ddid", "");
						intent.putExtra("uid", uid);
						startActivity(intent);
						finish();

					} else if ("du_ee".equals(sResult)) {
						showMessage("订单发送失败");
					}
				} else {
					showMessage("服务器异常");
				}

				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 means a place was chosen, with extras "back" for the display text and
		// "lat"/"lon" for the coordinates. Any other code leaves the fields unchanged.
		if (requestCode == REQUEST_CODE && resultCode == 1) {
			String back_place = data.getExtras().getString("back");
			String lat = data.getExtras().getString("lat");
			String lon = data.getExtras().getString("lon");

			s_jwd_lat = lat;
			s_jwd_lon = lon;
			startwz.setText(back_place);
		}
		// Same handling as above, but it fills the end point and endwz.
		if (requestCode == REQUEST_CODE2 && resultCode == 1) {
			String back_place = data.getExtras().getString("back");
			String lat = data.getExtras().getString("lat");
			String lon = data.getExtras().getString("lon");

			e_jwd_lat = lat;
			e_jwd_lon = lon;
			endwz.setText(back_place);
		}
	}

	/**
	 * The toast uses the application context rather than the activity.
	 */
	public void showMessage(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	private String getStartPlace() {
		String startplace = startwz.getText().toString().trim();
		return startplace;
	}

	private String getEndPlace() {
		String endplace = endwz.getText().toString().trim();
		return endplace;
	}

	/**
	 * Returns the trimmed label text, which may still be the placeholder, so the send check
	 * compares it against "接送时间".
	 */
	private String getTime() {
		String orderTime = time.getText().toString().trim();
		return orderTime;
	}

	private int getCarType() {
		return carType;
	}

	private String getFilght() {
		return etFlight.getText().toString().trim();
	}

	private int getTip() {
		return tip;
	}

	// 监听
	public void onClick(View v) {
		// Handles back, the price screen, both place pickers and the time dialog, while send_order
		// has its own listener set in initView.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right:
			startActivity(new Intent(AirportActivity.this, PriceActivity.class));
			break;

		case R.id.start_place:
			intent = new Intent().setClass(AirportActivity.this,
					mylocation_dw.class);
			// "place" holds the prompt text for the location screen, and "openType" tells it which
			// field is being filled.
			intent.putExtra("place", "请输入开始地方");
			intent.putExtra("openType", "start_place");
			startActivityForResult(intent, REQUEST_CODE);
			break;

		case R.id.end_place:
			intent = new Intent().setClass(AirportActivity.this,
					mylocation_dw.class);
			intent.putExtra("place", "请输入您要去哪里");
			intent.putExtra("openType", "end_place");
			startActivityForResult(intent, REQUEST_CODE2);
			break;

		case R.id.order_time:
			showDialog();
			break;

		}
	}

	/**
	 * The dialog opens at the current time, and the chosen milliseconds are shown in the time
	 * label as formatted text.
	 */
	public void showDialog() {
		DateTimePickerDialog dialog = new DateTimePickerDialog(
				AirportActivity.this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				time.setText(getStringDate(date));
			}
		});
		dialog.show();
	}

	/**
	 * Formats epoch milliseconds with a 24-hour pattern in the default time zone, creating a new
	 * SimpleDateFormat on each call.
	 */
	public static String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}

}
