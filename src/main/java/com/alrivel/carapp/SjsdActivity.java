/*
 * Collects an immediate car request. The start and end places come back from the mylocation_dw
 * picker through onActivityResult with their coordinates, and two radio groups set car type and
 * tip. The send button validates the input, stores the trip in app config and posts an order from
 * a worker thread. The worker hands the service reply to handler on the main thread as a SEND_WHAT
 * message: success plays a sound and opens WaitActivity, and the other known replies become
 * toasts. Sending needs both coordinates, so both pickers must have returned first.
 */
package com.alrivel.carapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrivel.bean.Order;
import com.alrivel.carapp.userinfo.PriceActivity;
import com.alrivel.dao.OrderDao;
import com.alrivel.service.OrderService;
import com.alrivel.utils.GlobalApp;
import com.belsario.car.R;
import com.lorvebex.bdsdkdemo.locationapi.mylocation_dw;

import java.util.HashMap;

/**
 * 实时叫车
 */
public class SjsdActivity extends Activity implements View.OnClickListener{
	private Context mContext = null;
	/**
	 * Message code that tags an order-creation reply for handler.
	 */
	private static final int SEND_WHAT = 0x001; 
	GlobalApp app;
	private TextView startwz,endwz;
	private EditText sjh;
	private String shaojuhua;
	private String start = null;//起点
	private String end = null;//终点
	private String txt_start_place ;
	private String txt_end_place;
	private String s_jwd_lat;//起点经纬度
	private String s_jwd_lon;
	private String e_jwd_lat;//终点经纬度
	private String e_jwd_lon;
	private int carType;
	private int tip;
	private RadioGroup rGcarType, rGtip;// 选择车型、选择加价
	private RelativeLayout imgBack,imgPriceRef, start_place, end_place,send_order;//返回、价格参考、出发地、目的地、发单
	//车型
	private int cartype;
	private String uid;
	private SoundPool sp;//声明一个SoundPool
	private HashMap<Integer, Integer> spMap; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sjsd);
		mContext = this;
		initView();
	}
	private void initView() {
		//获取控件对象
		imgBack = (RelativeLayout)findViewById(R.id.back);
		imgPriceRef = (RelativeLayout)findViewById(R.id.right);
		start_place = (RelativeLayout)findViewById(R.id.start_place);
		end_place = (RelativeLayout)findViewById(R.id.end_place);
		send_order = (RelativeLayout)findViewById(R.id.send_order);
		rGcarType=(RadioGroup)findViewById(R.id.rGcarType);
		rGtip=(RadioGroup)findViewById(R.id.rGtip);
		this.startwz=(TextView)findViewById(R.id.startwz);
		endwz=(TextView)findViewById(R.id.endwz);
		sjh=(EditText)findViewById(R.id.sjh);
		sjh.clearFocus();
		rGcarType.setOnCheckedChangeListener(carTypeListener());
		rGtip.setOnCheckedChangeListener(tipListener());
		// 返回
		imgBack.setOnClickListener(this);
		// 价格参考
		imgPriceRef.setOnClickListener(this);
		// 出发地点
		start_place.setOnClickListener(this);
		// 目的地点
		end_place.setOnClickListener(this);
		
		app = new GlobalApp();
		app = (GlobalApp)getApplication();
        
        //初始化SoundPool，第一个参数：同时播放数据流的最大个数，第二数据流类型，第三参数，播放质量
        sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);  
        spMap = new HashMap<Integer, Integer>();  
        // The SoundPool allows two simultaneous streams on the music audio stream; key 1 maps to
        // the load id of the order sound, which handler plays by that key on success.
        spMap.put(1, sp.load(this, R.raw.order, 1));
        // Reads the logged-in user id from app config, or empty if none is stored; it is sent with
        // each order and passed on to WaitActivity.
        uid = app.readConfig("uid", "");
        
        uid = app.readConfig("uid", "");
        System.out.println(uid+"  获取");
        
        //发单
        send_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        // The trimmed label text is compared with the layout's placeholder prompts to tell
		        // whether a place was picked.
		        txt_start_place = getStartPlace();// 起始点
				txt_end_place = getEndPlace();// 结束点
				// 判断起始地点是否为空
				if ("".equals(txt_start_place) || "从那里出发".equals(txt_start_place)) {
					showMessage("请填写出发地点");
				} else if ("".equals(txt_end_place) || "到哪里去".equals(txt_end_place)) {
					showMessage("请填写目标地点");
				} else {
					int type = getCarType();
					// An unchosen car type stays 0 and is sent as 1. For example, with no radio
					// checked cartype becomes 1, and checking business gives 3.
					if(type==0){
						cartype=1;
					}else{
						cartype = getCarType();// 获取车型
					}
					app.writeConfig("startplace", txt_start_place);
					app.writeConfig("endplace", txt_end_place);
					shaojuhua = sjh.getText().toString();//获取捎句话
					// Coordinates arrive as strings from onActivityResult. If a label is filled
					// but its picker never returned, the string is null and parseDouble throws
					// NullPointerException; non-numeric text throws NumberFormatException.
					final double slat = Double.parseDouble(s_jwd_lat); //起点经纬度
					final double slon = Double.parseDouble(s_jwd_lon);
					final double elat = Double.parseDouble(e_jwd_lat); // 终点经纬度
					final double elon = Double.parseDouble(e_jwd_lon);
					// Saved as "lat,lon" strings alongside the place names.
					app.writeConfig("startpoint", s_jwd_lat+","+s_jwd_lon);
					app.writeConfig("endpoint", e_jwd_lat+","+e_jwd_lon);
					//发单
					new Thread(new Runnable(){
						@Override
						public void run() {
							OrderDao orderDao = new OrderService();
							Order order = new Order();
							order.setUid(uid);
							order.setStart(txt_start_place);
							order.setEnd(txt_end_place);
							// Order type 1 matches the "type" extra later given to WaitActivity;
							// getTip is read when the thread runs, not at the click.
							order.setType(1);
							order.setCartype(cartype);
							order.setTip(getTip());
							order.setSlat(slat);
							order.setSlon(slon);
							order.setElat(elat);
							order.setElon(elon);
							order.setTalk(shaojuhua);
							String  result = orderDao.createorder(order);
							Message message = new Message();
							message.what = SEND_WHAT;
							message.obj = result;
							// The reply goes through handler so that toasts and navigation happen
							// on the main thread.
							handler.sendMessage(message);
						}
					}).start();
					
				}
			}
		});
	}
	
	 // 接收发单结果并显示
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String sResult = "";
			// A null or empty reply leaves sResult as "", so the first branch below covers both
			// cases.
			if(!"".equals(msg.obj)&&msg.obj!=null){
				sResult = msg.obj.toString();
			}
			System.out.println("~~~~~sResult~~~"+sResult);
			switch (msg.what) {
			// 下达订单
			case SEND_WHAT:
				if (sResult == null||"".equals(sResult)) {
					showMessage("服务器异常");
				} else if (("错误代码404").equals(sResult)) {
					// 请选择车型
					System.out.println("~~~~SSS~~~~");
					showMessage("请选择车型");
				} else if("du_ss".equals(sResult)){
					// Plays the sound loaded under key 1 in initView.
					app.playSounds(1, 1, sp, spMap); 
					// 发送成功跳转等待界面
					Intent i = new Intent(mContext, WaitActivity.class);
					// WaitActivity receives order type "1", an empty order id and the user id, and
					// then this screen closes.
					i.putExtra("type", "1");
					i.putExtra("ddid","");
					i.putExtra("uid", uid);
					startActivity(i);
					finish();
				} else if ("du_ee".equals(sResult)) {
					showMessage("订单发送失败");
				}
				// Any reply other than the four handled above produces no message.
				break;
			}

		}
	};
	
	private RadioGroup.OnCheckedChangeListener carTypeListener() {
		return new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup rg, int id) {
				
				// Reads the checked id from the group instead of the id argument. The default
				// label in the middle of the switch still runs only when no case matches, so
				// luxury and Lush set 4 and 5; an unknown id keeps the previous carType.
				switch (rg.getCheckedRadioButtonId())
				{
					case R.id.income:
						carType = 1;
						break;
					case R.id.comfort:
						carType = 2;
						break;
					case R.id.business:
						carType = 3;
						break;
					default: 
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
	// 获取选择的加价
	private RadioGroup.OnCheckedChangeListener tipListener() {
		return new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup rg, int id) {
				
				// tip stays 0 until a button is chosen; for example, checking tip15 makes getTip
				// return 15 for the next order.
				switch (rg.getCheckedRadioButtonId())
				{
					// 无加价
					case R.id.tip0:
						tip = 0;
						break;
					// 加价5
					case R.id.tip5:
						tip = 5;
						break;
					// 加价10
					case R.id.tip10:
						tip = 10;
						break;
					// 加价15
					case R.id.tip15:
						tip = 15;
						break;
					case R.id.tip20:
						// 加价20
						tip = 20;
						break;
					default: 
						break;
				}
			}
		};
	}
	
	// 获取数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These request codes must match the startActivityForResult calls in onClick: 1 for the
		// start place, 2 for the end.
		final int REQUEST_CODE = 1;
		final int REQUEST_CODE2 = 2;

		// The picker signals success with result code 1, not RESULT_OK. The returned Intent must
		// carry extras with back, lat and lon, or getExtras followed by getString throws.
		if (requestCode == REQUEST_CODE && resultCode == 1) {
			String back_place = data.getExtras().getString("back");
			String lat = data.getExtras().getString("lat");
			String lon = data.getExtras().getString("lon");
			s_jwd_lat = lat;
			s_jwd_lon = lon;
			startwz.setText(back_place);
			
		}
		if (requestCode == REQUEST_CODE2 && resultCode == 1) {
			String back_place = data.getExtras().getString("back");
			String lat = data.getExtras().getString("lat");
			String lon = data.getExtras().getString("lon");
			e_jwd_lat = lat;
			e_jwd_lon = lon;
			endwz.setText(back_place);
		}
	}
	
	// 显示提示
	public void showMessage(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	// 获取开始地点
	private String getStartPlace() {
		String startplace = startwz.getText().toString().trim();
		return startplace;
	}

	// 获取结束地点
	private String getEndPlace() {
		String endplace = endwz.getText().toString().trim();
		return endplace;
	}

	// 获取选择的车型
	private int getCarType() {
		return carType;
	}
	// 获取选择的加价
	private int getTip() {
		return tip;
	}

	Intent intent;
	
	@Override
	public void onClick(View v) {
		// send_order is not routed here; it has its own listener set in initView.
		switch (v.getId()) {
		case R.id.right:
			// 价格参考
			Intent dengluye = new Intent(SjsdActivity.this,
					PriceActivity.class);
			startActivity(dengluye);
			break;
		case R.id.start_place:
			// 开始地点
			intent = new Intent().setClass(this, mylocation_dw.class);
			intent.putExtra("place", "请输入开始地方");
			intent.putExtra("openType", "start_place");
			startActivityForResult(intent, 1);
			break;
		case R.id.end_place:
			//结束地点
			intent = new Intent().setClass(this, mylocation_dw.class);
			intent.putExtra("place", "请输入您要去哪里");
			intent.putExtra("openType", "end_place");
			startActivityForResult(intent, 2);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}	
	}
	 // 隐藏输入法
	private void  hideSoftinput(Context mActivity){
	  // Hides the keyboard for the message field's window, and only when the input method manager
	  // reports that it is active.
	  InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	  if (manager.isActive()){
		  manager.hideSoftInputFromWindow(sjh.getWindowToken(), 0);
	  }
	}
}
