/*
 * Collects a remote car-wash order on one screen and submits it in the background. initView binds
 * the views and wires radio groups, dialogs and a location picker. The tip and car grade are kept
 * in fields, the wash demand and wash type in TextViews, and the car's place and coordinates
 * arrive through onActivityResult. Sending validates the form, writes some choices to GlobalApp
 * config and builds an Order on a worker thread. The reply is posted to handler, which runs on the
 * main thread and either opens WaitActivity or shows a toast. The entered plate and model are also
 * saved to a local SQLite table, and querylist pre-fills the form from that table.
 */
package com.alrivel.carapp.distance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrivel.bean.Order;
import com.alrivel.carapp.WaitActivity;
import com.alrivel.carapp.userinfo.PriceActivity;
import com.alrivel.dao.OrderDao;
import com.alrivel.service.OrderService;
import com.alrivel.sqlite.order.CarManger_SqlHelper;
import com.alrivel.sqlite.order.OrderqlType;
import com.alrivel.utils.GlobalApp;
import com.belsario.car.R;
import com.lorvebex.bdsdkdemo.locationapi.mylocation_dw;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 远程洗车类定义
 */
public class LongCarActivity extends Activity implements OnClickListener{

	private RelativeLayout imgBack;
	private RelativeLayout imgPriceRef;
	private EditText carnum;
	private EditText mycartype;
	private EditText sjh;
	private TextView endwz;
	private TextView time;
	private TextView chexing;
	private RelativeLayout end_place;
	private RelativeLayout send_order;
	private RelativeLayout order_chex;
	private RelativeLayout xzch;
		
	private RadioGroup rGcarType;
	private RadioGroup rGtip;

	private RelativeLayout order_time;
	
	
	private String shaojuhua;
	private String car_number;		// 车辆牌号
	/**
	 * Car grade 1 to 5, set by carTypeListener; it stays 0 until a radio button is checked, and
	 * the send handler then sends 1 instead.
	 */
	private int carType;
	/**
	 * Tip amount chosen in rGtip: 0, 5, 10, 15 or 20, and 0 if nothing is chosen.
	 */
	private int tip;
	/**
	 * Grade actually sent and written to config: carType, or 1 when carType is still 0.
	 */
	private int cartype;
	private String start;
	/**
	 * Car coordinates as text, set only in onActivityResult; the send handler parses them with
	 * Double.parseDouble.
	 */
	private String e_jwd_lat;
	private String e_jwd_lon;
	private String s_jwd_lat;
	private String s_jwd_lon;
	
	
 
	GlobalApp app;
	private SoundPool sp;
	private HashMap<Integer, Integer> spMap;
	private String txt_end_place;
	private String txt_order_times;
	Intent intent;
	private String end;
	private String type;
	/**
	 * Wash type index "0" to "4", matching the entry picked in showDialog_cx; null until a choice
	 * is made.
	 */
	private String c_type;
	private final int REQUEST_CODE = 1;
	private final int REQUEST_CODE2 = 2;
	private String uid;
	private Spinner spinner_route;
	private String[] items;
	CarManger_SqlHelper CarM_SqlHelper;
	//定义存信息的数组
	ArrayList<String> car_num;
	/**
	 * Parallel to car_num: both are filled by querylist in the same order, so index i of each
	 * describes the same saved car.
	 */
	ArrayList<String> car_type;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.longcar);
		//实例化存信息的数组
		car_num = new ArrayList<String>();
		car_type = new ArrayList<String>();
		
		// initView calls querylist, which appends to both lists, so the lists must be created
		// first.
		initView();
	}

	private void initView() {
		imgBack = (RelativeLayout) findViewById(R.id.back);
		imgPriceRef = (RelativeLayout) findViewById(R.id.right);
		carnum = (EditText) findViewById(R.id.carnum);
		mycartype = (EditText) findViewById(R.id.cartype);
		end_place = (RelativeLayout) findViewById(R.id.end_place);
		send_order = (RelativeLayout) findViewById(R.id.send_order);
		order_chex = (RelativeLayout) findViewById(R.id.order_chex);
		
		rGcarType = (RadioGroup) findViewById(R.id.rGcarType);
		rGtip = (RadioGroup) findViewById(R.id.rGtip);

		spinner_route = (Spinner) findViewById(R.id.spinner_route);
		//这里是如何从资源字符串数组中读取string数组
		items = getResources().getStringArray(R.array.spinner_item);

		order_time = (RelativeLayout) findViewById(R.id.order_time);

		xzch = (RelativeLayout) findViewById(R.id.start_place);

		order_time.setOnClickListener(this);
		order_chex.setOnClickListener(this);
		xzch.setOnClickListener(this);
		
		time = (TextView) findViewById(R.id.time);
		chexing = (TextView) findViewById(R.id.chexing);
		endwz = (TextView) findViewById(R.id.endwz);
		
		sjh = (EditText) findViewById(R.id.sjh);
		sjh.clearFocus();
				

		rGcarType.setOnCheckedChangeListener(carTypeListener());
		rGtip.setOnCheckedChangeListener(tipListener());

		imgBack.setOnClickListener(this);
		imgPriceRef.setOnClickListener(this);
		end_place.setOnClickListener(this);

		app = new GlobalApp();
		// The application object is cast to GlobalApp; its config supplies uid and receives the
		// order values written on send.
		app = (GlobalApp) getApplication();
		uid = app.readConfig("uid", "");
		//声音相关
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(this, R.raw.order, 1));
		
		// Pre-fills the plate and model from the database before the send button is wired.
		querylist();
		send_order.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				//设置车牌号之间的间隔
				car_number = carnum.getText().toString().trim();
				// Each character is followed by a space, e.g. "AB12" becomes "A B 1 2 " with a
				// trailing space; an empty plate stays empty, so the empty check below still
				// works.
				String regex="(.{1})";  
				car_number = car_number.replaceAll(regex, "$1 ");
				 
				txt_end_place = getEndPlace();
				txt_order_times = getTime();

				// The checks run in order and only the first failing one shows a toast; each field
				// is rejected when empty or when it still equals a fixed prompt string.
				if ("".equals(txt_order_times) || "洗车需求".equals(txt_order_times)) {
					showMessage("洗车需求不能为空，请重新选择");
				} else if ("".equals(chexing.getText().toString().trim())
						|| "我的车类型是：".equals(chexing.getText().toString().trim())) {
					showMessage("日期不能为空，请重新选择");
				} else if ("".equals(chexing.getText().toString().trim())
						|| "洗车时间".equals(chexing.getText().toString().trim())) {
					showMessage("日期不能为空，请重新选择");
				}  else if ("".equals(car_number)){
					showMessage("请填写车牌号");
				} else if ("".equals(mycartype.getText().toString().trim())){
					showMessage("请填写车型号");
				}else if ("".equals(txt_end_place) || "车在哪里".equals(txt_end_place)) {
					showMessage("请填写目标地点");
				} else {

					// A grade of 0 means no radio button was checked, so 1 is used.
					int type = getCarType();
					if (type == 0) {
						cartype = 1;
					} else {
						cartype = getCarType();
					}

					app.writeConfig("startplace", "");
					app.writeConfig("endplace", txt_end_place);
					app.writeConfig("cartype", cartype + "");
					app.writeConfig("ordertime", txt_order_times);
					app.writeConfig("tip", tip + "");
					
					shaojuhua =sjh.getText().toString();
					// Parsing runs on the main thread before the worker starts; if no coordinates
					// came back from the location picker, the fields are null and parseDouble
					// throws.
					double elat = Double.parseDouble(e_jwd_lat);
					double elon = Double.parseDouble(e_jwd_lon);
					app.writeConfig("endpoint", e_jwd_lat + ","
							+ e_jwd_lon);

					app.readConfig("startpoint", "");
					app.readConfig("endpoint", "");

					// createorder runs off the main thread; its String result travels to handler
					// in a Message with what SEND_WHAT, because views may only be changed on the
					// main thread.
					new Thread(new Runnable() {

						public void run() {
							// 传递订单参数：起点和终点都使用车所在的位置
							OrderDao orderDao = new OrderService();
							Order order = new Order();
							order.setUid(uid);
							order.setStart(txt_end_place);
							order.setEnd(txt_end_place);
							// Type 3 matches the "3" extra that handler passes to WaitActivity on
							// success.
							order.setType(3);
							order.setCartype(cartype);
							order.setDemand(time.getText().toString().trim());
							order.setXctype(chexing.getText().toString().trim());
							order.setCtype(c_type);
							order.setTip(getTip());
							order.setSlat(elat);
							order.setSlon(elon);
							order.setElat(elat);
							order.setElon(elon);
							order.setTalk(shaojuhua);
							order.setXcarno(car_number);
							order.setXcar(mycartype.getText().toString().trim());
							String re = orderDao.createorder(order);
							Message msg = new Message();
							msg.what = SEND_WHAT;
							msg.obj = re;
							handler.sendMessage(msg);
						}

					}).start();
					// Runs right after the thread starts, without waiting for the reply, so the
					// car is saved even when the order fails.
					sendadd();
				}
			}
		});
	}
	private int methods=0;
	//获取数组内容
	private void querylist() {
		// Appends the saved cars in reverse array order, so index 0 holds the last element
		// queryAll returned, and that pair becomes the form default; a null result leaves the
		// lists empty and the fields untouched.
		CarM_SqlHelper=new CarManger_SqlHelper(this);
		 
		 OrderqlType[] cursor = CarM_SqlHelper.queryAll();
		 if(cursor!=null){
			 for(int i=cursor.length-1;i>=0&&i<cursor.length;i--){
				 car_num.add(cursor[i].carnum.toString());
				 car_type.add(cursor[i].cartype.toString());
			 }
			//设置默认方式
			 carnum.setText(car_num.get(0).toString());
			 mycartype.setText(car_type.get(0).toString());
		 }
	}
	 
	public void sendadd() {
		// Skips saving only when both fields are empty, so one empty field alone is still saved;
		// the plate is read again from the field, so the unspaced form is stored, not the spaced
		// car_number.
		CarM_SqlHelper=new CarManger_SqlHelper(this);
		if("".equals(carnum.getText().toString().trim()) && "".equals(mycartype.getText().toString().trim())){
			Toast.makeText(this, "车牌号和车类型不能为空", Toast.LENGTH_SHORT).show();
		}else{
			String car = carnum.getText().toString().trim();//车牌号
			String type = mycartype.getText().toString().trim();//车类型
			
			CarM_SqlHelper.add_car(car, type);
		}
	}
	
	

	// 线程接收消息：根据不同what值，选择不同的msg to do
	public Handler handler = new Handler() {

		// handler is created as a field while the Activity is built on the main thread, so its
		// messages are handled there. A null or empty obj becomes "" and is reported as a server
		// error; "du_ss" plays the order sound, opens WaitActivity and closes this screen; "du_ee"
		// shows a failure toast; any other text is ignored.
		public void handleMessage(Message msg) {
			String sResult = "";
			if (!"".equals(msg.obj) && msg.obj != null) {
				sResult = msg.obj.toString();
			}
			System.out.println("sResult" +sResult);
			System.out.println("msg.what" + msg.what);

			switch (msg.what) {
			case SEND_WHAT:
				if (sResult != null && !"".equals(sResult)) {
					if ("du_ss".equals(sResult)) {
						app.playSounds(1, 1, sp, spMap);
						Intent intent = new Intent(LongCarActivity.this,
								WaitActivity.class);
						intent.putExtra("type", "3");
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

			default:
				break;
			}
		}
	};
	
	/**
	 * Message code shared by the worker thread and handler; as a static constant it can be used
	 * above its declaration.
	 */
	private static final int SEND_WHAT = 1;

	private RadioGroup.OnCheckedChangeListener carTypeListener() {

		return new RadioGroup.OnCheckedChangeListener() {

			// Looks up the checked id in the list; position i gives grade i+1, e.g. R.id.business
			// at index 2 gives 3. An id not in the list leaves carType unchanged.
			public void onCheckedChanged(RadioGroup rg, int id) {
				// 经济、舒适、商务、豪华、奢华依次为1到5
				int[] ids = { R.id.income, R.id.comfort, R.id.business, R.id.luxury, R.id.Lush };
				for (int i = 0; i < ids.length; i++)
					if (ids[i] == rg.getCheckedRadioButtonId())
						carType = i + 1;
			}
		};
	}

	private RadioGroup.OnCheckedChangeListener tipListener() {

		return new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup rg, int id) {
				// An id with no case leaves tip at its previous value.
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

	//异步回调
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the location picker started with REQUEST_CODE2, and only when it returns
		// result code 1; the place text goes to endwz, which the send checks read through
		// getEndPlace.
		switch (requestCode) {
		case REQUEST_CODE2:
			if(resultCode == 1){
				String back_place = data.getExtras().getString("back");
				String lat = data.getExtras().getString("lat");
				String lon = data.getExtras().getString("lon");
				e_jwd_lat = lat;
				e_jwd_lon = lon;
				
				endwz.setText(back_place);
			}
			
			break;

		default:
			break;
		}
		
	}
	
	public void showMessage(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	/*
	 * 获取目的地址
	 */
	private String getEndPlace() {
		String endplace = endwz.getText().toString().trim(); 
		return endplace;
	}

	// 获取订单时间
	private String getTime() {
		String orderTime = time.getText().toString().trim();
		return orderTime;
	}

	// 获取车型
	private int getCarType() {
		return carType;
	}

	// 获取打赏佣金
	private int getTip() {
		return tip;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			finish();
			break;

		case R.id.right:

			Intent intent = new Intent(LongCarActivity.this,
					PriceActivity.class);
			startActivity(intent);

			break;

		case R.id.end_place:

			// The picker is opened for a result, and its answer comes back in onActivityResult
			// under REQUEST_CODE2.
			this.intent = new Intent().setClass(LongCarActivity.this,
					mylocation_dw.class);
			this.intent.putExtra("place", "请输入您要去哪里");
			this.intent.putExtra("openType", "end_place");
			startActivityForResult(this.intent, REQUEST_CODE2);

			break;
			
		case R.id.order_time:
			
			showDialog();
			break;
			
		case R.id.order_chex:
			
			showDialog_cx();
			break;	

		default:
			break;
		}

	}

	public void showDialog(){
		// Item 0 is shown as checked, but time keeps its old text until an item is tapped; tapping
		// writes that item's text into time and closes the dialog, while Cancel changes nothing.
		new AlertDialog.Builder(this).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(new String[] { "我在车前，需要洗车。","我不在车前，抵达车前，请联系我。", "下班前，请帮我洗完爱车。", "洗完爱车，请联系我。" }, 0, new DialogInterface.OnClickListener()
		{ 
			public void onClick(DialogInterface dialog, int which)  
			{ 
				switch (which)  
				{ 
				case 0:  
					time.setText("我在车前，需要洗车。");
					break;  

				case 1:  
					time.setText("我不在车前，抵达车前，请联系我。");  

					break;

				case 2:  
					time.setText("下班前，请帮我洗完爱车。");  

					break; 

				case 3:  
					time.setText("洗完爱车，请联系我。");  

					break; 
				}
				dialog.dismiss();  
			} 
		}).setNegativeButton("取消", null).show();
	}

	public void showDialog_cx(){
		// Works like showDialog, except that each choice also sets c_type to its index as a
		// string, e.g. the third item sets "2"; the chosen text goes to chexing.
		new AlertDialog.Builder(this).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(new String[] { "小型轿车-只洗外","小型轿车-里外都洗", 
				"城市S U V-只洗外", "城市S U V-里外都洗", "越野S U V－只洗外" }, 0, new DialogInterface.OnClickListener()
				{ 
			public void onClick(DialogInterface dialog, int which)  
			{ 
				switch (which)  
				{ 
				case 0:  
					chexing.setText("小型轿车-只洗外");
					c_type = "0";
					break;  

				case 1:  
					chexing.setText("小型轿车-里外都洗");
					c_type = "1";
					break; 
					
				case 2:  
					chexing.setText("城市S U V-只洗外");
					c_type = "2";
					break; 
					
				case 3:  
					chexing.setText("城市S U V-里外都洗");
					c_type = "3";
					break; 
					
				case 4:  
					chexing.setText("越野S U V－只洗外");
					c_type = "4";
					break; 
				}
				dialog.dismiss();  
			} 
				}).setNegativeButton("取消", null).show();
	}
}
