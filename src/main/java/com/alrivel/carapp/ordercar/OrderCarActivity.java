/*
 * Builds and sends a car order. The start and end places come back from the map picker through
 * onActivityResult, the time comes from DateTimePickerDialog, and car type and tip come from two
 * radio groups. Tapping send validates the labels, writes the choices to config, and calls
 * OrderService.createorder on a worker thread. The worker posts the result string to the handler
 * on the main thread, which either opens WaitActivity and finishes this screen or shows a toast.
 */
package com.alrivel.carapp.ordercar;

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
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrivel.bean.Order;
import com.alrivel.carapp.WaitActivity;
import com.alrivel.carapp.time.DateTimePickerDialog;
import com.alrivel.carapp.userinfo.PriceActivity;
import com.alrivel.dao.OrderDao;
import com.alrivel.service.OrderService;
import com.alrivel.utils.GlobalApp;
import com.belsario.car.R;
import com.lorvebex.bdsdkdemo.locationapi.mylocation_dw;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class OrderCarActivity extends Activity implements View.OnClickListener {
	private RelativeLayout imgBack, imgPriceRef,start_place,end_place,order_time;
	private RelativeLayout send_order;
	/**
	 * onActivityResult uses these request codes to tell a start pick (1) from an end pick (2).
	 */
	private final int REQUEST_CODE=1;
	private final int REQUEST_CODE2=2;
	private RadioGroup rGcarType;
	private RadioGroup rGtip;
	private EditText sjh;
	private String shaojuhua;
	private int cartype;
	/**
	 * These four strings are set only by onActivityResult, so they stay null until a pick returns.
	 * The send handler passes them to Double.parseDouble, which throws NullPointerException on
	 * null.
	 */
	private String s_jwd_lat;
	private String s_jwd_lon;
	private String e_jwd_lat;
	private String e_jwd_lon;
	
	private TextView startwz;
	private TextView endwz;
	private String start, end;
	private TextView time;

	/**
	 * carType stays 0 until a car radio is checked, then holds 1 to 5. The send handler copies it
	 * into cartype, turning 0 into 1.
	 */
	private int carType;
	/**
	 * tip is 0 by default and otherwise one of 0, 5, 10, 15 or 20, set by tipListener.
	 */
	private int tip;

	private String txt_start_place, txt_end_place, txt_order_time;

	GlobalApp app;
	private String uid;
	Intent intent;
	/**
	 * 声音池
	 */
	private SoundPool sp;
	/**
	 * 声音池中声音地址
	 */
	private HashMap<Integer,Integer> spMap;
	private static final int SEND_WHAT=1;
	/**
	 * The handler uses this static Context to build the WaitActivity intent.
	 */
	private static Context mContext; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordercar);
		mContext=this;
		initView();

	}

	//初始化按钮
	private void initView() {
		imgBack = (RelativeLayout) findViewById(R.id.back);
		imgPriceRef = (RelativeLayout) findViewById(R.id.right);
		start_place=(RelativeLayout) findViewById(R.id.start_place);
		end_place=(RelativeLayout) findViewById(R.id.end_place);
		send_order = (RelativeLayout) findViewById(R.id.send_order);
		rGcarType=(RadioGroup) findViewById(R.id.rGcarType);
		rGtip=(RadioGroup) findViewById(R.id.rGtip);
		order_time=(RelativeLayout) findViewById(R.id.order_time);
		order_time.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);

		startwz = (TextView) findViewById(R.id.startwz);
		endwz = (TextView) findViewById(R.id.endwz);
		sjh=(EditText) findViewById(R.id.sjh);
	    sjh.clearFocus();
		
		
		rGcarType.setOnCheckedChangeListener(carTypeListener());
		rGtip.setOnCheckedChangeListener(tipListener());
		
		imgBack.setOnClickListener(this);
		imgPriceRef.setOnClickListener(this);
		start_place.setOnClickListener(this);
		end_place.setOnClickListener(this);

		
		
		app=new GlobalApp();
		// Config reads and writes and playSounds all go through the application object.
		app=(GlobalApp)getApplication();
		/**
		 * 加载声音
		 */
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer,Integer>();
	 
		// The handler plays key 1 through app.playSounds(1, ...), so that key must map to this
		// loaded sound.
		spMap.put(1, sp.load(this, R.raw.order, 1));//加载后面的数字1就获取这里的索引
		
		// The uid, with default "", is attached to the order and forwarded to WaitActivity.
		uid=app.readConfig("uid","");
		send_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_start_place = getStartPlace();
				txt_end_place = getEndPlace();
				txt_order_time = getTime();
				// The checks run in order: time, start, end, then equal places. The first failure
				// shows a toast and nothing is sent. A field fails if it is empty or equals its
				// fixed literal.
				if ("".equals(txt_order_time) || "\u7528\u8f66\u65f6\u95f4".equals(txt_order_time)) {
					showMessage("\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
				} else if ("".equals(txt_start_place) || "\u4ece\u90a3\u91cc\u51fa\u53d1".equals(txt_start_place)) {
					showMessage("\u8bf7\u586b\u5199\u51fa\u53d1\u5730\u70b9");
				} else if ("".equals(txt_end_place) || "\u5230\u54ea\u91cc\u53bb".equals(txt_end_place)) {
					showMessage("\u8bf7\u586b\u5199\u76ee\u6807\u5730\u70b9");
				} else if (txt_end_place.equals(txt_start_place)) {
					showMessage("\u51fa\u53d1\u5730\u548c\u76ee\u6807\u5730\u70b9\u4e0d\u80fd\u76f8\u540c");
				} else {
					int type = getCarType();
					System.out.println("~~~type~~~"+type);
					// For example, with no car type checked, getCarType() returns 0 and cartype
					// becomes 1; with "business" checked it returns 3, and 3 is sent.
					if (type == 0) {
						cartype=1;
						
					} else{
						cartype=getCarType();
					}
					 
					//记录 开始 点和结束点坐标
					app.writeConfig("startplace", txt_start_place);
					app.writeConfig("endplace", txt_end_place); 
					app.writeConfig("cartype", String.valueOf(cartype));
					app.writeConfig("ordertime", txt_order_time);
					app.writeConfig("tip", String.valueOf(tip));
					shaojuhua=sjh.getText().toString();
					// The coordinates are parsed on the main thread before the worker starts. They
					// are final so the anonymous Runnable can capture them.
					final double slat=Double.parseDouble(s_jwd_lat);
					final double slon=Double.parseDouble(s_jwd_lon);
					final double elat=Double.parseDouble(e_jwd_lat);
					final double elon=Double.parseDouble(e_jwd_lon);
					
					// Each point is stored as one "lat,lon" string, e.g. "30.5,114.3".
					app.writeConfig("startpoint",s_jwd_lat+","+s_jwd_lon);
					app.writeConfig("endpoint", e_jwd_lat+","+e_jwd_lon);
					app.readConfig("startpoint", "");
					app.readConfig("endpoint", "");
					
					// The network call runs off the main thread. Its result returns through the
					// handler, because views must only be touched on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							OrderDao orderDao=new OrderService();
							Order order=new Order();
							order.setUid(uid);
							order.setStart(txt_start_place);
							order.setEnd(txt_end_place);
							order.setUctime(txt_order_time);
							// The order type is fixed at 2, matching the "type" extra "2" that the
							// handler passes to WaitActivity.
							order.setType(2);
							order.setCartype(cartype);
							order.setTip(getTip());
							order.setSlat(slat);
							order.setSlon(slon);
							order.setElat(elat);
							order.setElon(elon);
							order.setTalk(shaojuhua);
							String result=orderDao.createorder(order);
							/***
							 * 向handler发送一个消息，通知接收消息，显示下单结果
							 */
							Message message = new Message();
							message.what = SEND_WHAT;
							message.obj=result;
							// obj may be null if createorder returns null; the handler treats null
							// the same as an empty result.
							handler.sendMessage(message);
						}
					}).start();
				}             
			}
		});
	}
	
	/**
	 * The switch reads the group's checked id instead of the id argument. An id not listed leaves
	 * carType unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener carTypeListener(){ 
		return new RadioGroup.OnCheckedChangeListener() {    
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
	 * This works the same way as carTypeListener, but fills tip with the amount shown on each
	 * button.
	 */
	private RadioGroup.OnCheckedChangeListener tipListener(){ 
		return new RadioGroup.OnCheckedChangeListener() {    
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

	/**
	 * 使用handler方法异步执行需求
	 */
	public  Handler handler=new Handler(){ 
		// The Handler is created as a field while the activity is built on the main thread, so
		// this method runs there and may show toasts and start activities.
		public  void handleMessage(Message msg) { 
		String sResult="";	
		// A null or empty obj leaves sResult as "", which leads to the server-error toast.
		if(msg.obj!=null && !"".equals(msg.obj)){
			 sResult=msg.obj.toString();
		}
		 
		switch(msg.what) { 
			case SEND_WHAT: 
				if("".equals(sResult) || sResult==null){
					showMessage("\u670d\u52a1\u5668\u5f02\u5e38");
					break;
				}

				// "du_ss" means success: it plays the sound, opens WaitActivity with type "2", an
				// empty ddid and the uid, then closes this screen. "du_ee" shows a failure toast.
				// Any other non-empty string does nothing.
				if("du_ss".equals(sResult)){
					app.playSounds(1, 1, sp, spMap);
					Intent intent=new Intent(mContext,WaitActivity.class);//新开一个
					intent.putExtra("type", "2");
					intent.putExtra("ddid", "");
					intent.putExtra("uid",uid);
					startActivity(intent);
					finish();
					break;
				  
				} else if("du_ee".equals(sResult)) {
				
					showMessage("\u8ba2\u5355\u53d1\u9001\u5931\u8d25");	
					break;
				}  
				break; 
			default: 
				
		     } 
	    }  
	};
	
	/**
	 * Only result code 1 is handled. data must then carry "back" (the label), "lat" and "lon"
	 * extras. These set the start fields for request 1 or the end fields for request 2.
	 */
	protected void onActivityResult(int request, int result, Intent data) {
		//通过requestCode辨别订单信息数据更新   
	       if(request==REQUEST_CODE && result==1){   
	    	   String back_place=data.getExtras().getString("back"); 
	    	   String lat=data.getExtras().getString("lat"); 
	    	   String lon=data.getExtras().getString("lon"); 
	    	   s_jwd_lat=lat;
	    	   s_jwd_lon=lon;
	    	   startwz.setText(back_place);     
	       }
	       if(request==REQUEST_CODE2 && result==1){   
	    	   String back_place=data.getExtras().getString("back"); 
	    	   String lat=data.getExtras().getString("lat"); 
	    	   String lon=data.getExtras().getString("lon");
	    	   e_jwd_lat=lat;
	    	   e_jwd_lon=lon;
	    	   endwz.setText(back_place);     
	       }
	 }
	
	public void showMessage(String msg) {
		// The toast uses the application context, so it does not hold a reference to this
		// activity.
		Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	// 获取从那里出发
	private String getStartPlace() {
		// The label is trimmed, so text with only spaces counts as empty in the send checks.
		String startplace =startwz.getText().toString().trim();
		return startplace;
	}

	// 获取去那里去
	private String getEndPlace() {
		String endplace = endwz.getText().toString().trim();
		return endplace;
	}

	// 获得用车时间
	private String getTime() {
		String orderTime = time.getText().toString().trim();
		return orderTime;
	}

	//获得车型
	private int getCarType() {
		return this.carType;
	}
	
	//获得小费
		private int getTip() {
			return this.tip;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:	//转到价格参考页面
			startActivity(new Intent(this,PriceActivity.class));
			break;
		case R.id.start_place:	//转到地图选择起点页面
			// Both place pickers open mylocation_dw. They differ only in the prompt, the openType
			// extra and the request code, which decides which fields are filled.
			intent = new Intent().setClass(this, mylocation_dw.class);	
			intent.putExtra("place", "\u8bf7\u8f93\u5165\u5f00\u59cb\u5730\u65b9");
			intent.putExtra("openType", "start_place");
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.end_place:	//转到地图选择终点页面
			intent = new Intent().setClass(this, mylocation_dw.class);	
			intent.putExtra("place", "\u8bf7\u8f93\u5165\u60a8\u8981\u53bb\u54ea\u91cc");
			intent.putExtra("openType", "end_place");
			startActivityForResult(intent, REQUEST_CODE2);
			break;
		case R.id.order_time:	//弹出时间选择器
			showDialog();
			break;
		case R.id.back:	//关闭当前页面
			finish();
			break;
		}
	}

	// 自定义dilaog方法
	public void showDialog() {
		// 使用自己定义DatePickerDialog类可以实现
		DateTimePickerDialog dialog = new DateTimePickerDialog(this,
				System.currentTimeMillis());
		// The dialog starts at the current time. The chosen millis are formatted into the time
		// label, which the send handler then checks.
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				time.setText(getStringDate(date));
			}
		});
		dialog.show();
	}

	/**
	 * The millis are formatted in the default time zone. For example, 0 in UTC gives "1970-01-01
	 * 00:00:00".
	 */
	public static String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}
}
