/*
 * Shows a customer's order while it waits for a driver, or a car-wash worker when type is "3", and
 * reacts as its state changes. Ddhander re-posts itself on handlersql every 10 seconds, calls
 * querystate, copies the static fields of queryorderstate into this activity's string fields and
 * then runs GetState, which updates the labels, plays a sound, shows a boarding button or closes
 * the page. The cancel control and the boarding buttons read those same fields, so what they do
 * depends on the latest poll. handlersql must exist before Ddhander first runs, which is why
 * onCreate builds it before the first post.
 */
package com.alrivel.carapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.smaction.SearchDevicesView;
import com.alrivel.bean.Order;
import com.alrivel.dao.OrderDao;
import com.alrivel.service.OrderService;
import com.alrivel.utils.BaseUtils;
import com.alrivel.utils.DialogCancelOrder;
import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.queryorderstate;
import com.belsario.car.R;
import com.lorvebex.bdsdkdemo.view.TitlePopup;

import java.util.ArrayList;
import java.util.HashMap;

public class WaitActivity extends Activity implements View.OnClickListener {
	Button cancle;
	// 地图原件
	private BaiduMap mBaiduMap;
	private ListView mListView;
	private ArrayList<String> data;
	// 地图组件
	private MapView mMapView;
	private TextView tvDriverName;
	private TextView tvDriverCarNum;
	private TextView tvDriverPhone;
	/**
	 * Reason index 0 to 4 picked in the reason dialog; -1 means none was picked, and then
	 * cancelCustomOrder sends no reason.
	 */
	private Integer dcyy = -1;// 取消原因
	private RelativeLayout imgCancalOrder;
	private TextView tvorderStateCaption;
	private Activity mActivity;
	GlobalApp app = null;
	private String uid;
	// 音效
	private SoundPool sp;
	private HashMap<Integer, Integer> spMap;
	/** 上车Button */
	private Button isOnCar;
	/** 洗车服务上车Button */
	private Button xcisOnCar;
	/**
	 * 当前地点击点
	 */
	private ImageButton imageButton;
	/**
	 * 弹出的窗口
	 */
	private TitlePopup titlePopup;
	private Button requestLocButton;

	private boolean isFirstLoc = true;// 是否首次定位
	SearchDevicesView search_device_view;
	/**
	 * Every poll overwrites these order fields from queryorderstate; ddid, type and cartype are
	 * first set from the launching intent in onCreate.
	 */
	String ddid = "";
	String type = "";
	String udid = "";
	String name = "";
	String phone = "";
	String state = "";
	String carnum = "";
	String car = "";
	String cartype = "";
	String rep = "";
	String budget = "";
	String distance = "";
	String talk = "";
	LatLng sLatLng, eLatLng;
	Polyline polyline;

	queryorderstate qos;
	public Handler handlersql;
	private BitmapDescriptor mCurrentMarker;

	// 定时查询订单状态的线程
	public Runnable Ddhander = new Runnable() {
		// The next run is queued before the query, so the loop keeps its 10-second period until
		// removeCallbacks is called.
		public void run() {
			System.out.println("线程是否开启了啊" + state);
			handlersql.postDelayed(Ddhander, 10000);
			qos.querystate(uid, type);
			ddid = queryorderstate.ddid;
			name = queryorderstate.name;
			phone = queryorderstate.phone;
			state = queryorderstate.state;
			carnum = queryorderstate.carnum;
			car = queryorderstate.car;
			cartype = queryorderstate.cartype;
			rep = queryorderstate.rep;
			budget = queryorderstate.budget;
			distance = queryorderstate.distance;
			talk = queryorderstate.talk;
			// GetState branches on the state field, so the copy just above has to come first.
			GetState(state);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sjsd_wait);
		// 获得当前的Activity
		mActivity = this;
		app = new GlobalApp();
		app = (GlobalApp) getApplication();
		qos = new queryorderstate();
		// 获取上个页面传来的用户信息
		Intent intent = this.getIntent();
		// type picks the wording and the button: "3" is the car-wash flow and any other value is
		// the driver flow. It must not be null, because GetState calls type.equals.
		type = intent.getStringExtra("type");
		uid = intent.getStringExtra("uid");
		ddid = intent.getStringExtra("ddid");
		cartype = type;
		// 初始化控件
		initView();
		// 每10秒查询一次订单状态
		handlersql = new Handler() {
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					System.out.println("handlersql");
					break;
				}
			}
		};
		// The first run happens at once. onResume follows onCreate, removes this post and posts
		// again, so only one loop stays queued.
		handlersql.post(Ddhander);

	}

	private void initView() {
		tvDriverName = (TextView) findViewById(R.id.driverName);
		tvDriverCarNum = (TextView) findViewById(R.id.driverCarNum);
		tvDriverPhone = (TextView) findViewById(R.id.driverPhone);
		imgCancalOrder = (RelativeLayout) findViewById(R.id.imgCancalOrder);
		tvorderStateCaption = (TextView) findViewById(R.id.tvorderStateCaption);
		isOnCar = (Button) findViewById(R.id.isOnCar);
		xcisOnCar = (Button) findViewById(R.id.xcisOnCar);
		// 音效设置
		sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(this, R.raw.order, 1));
		// 设置监听
		imgCancalOrder.setOnClickListener(this);
		tvDriverPhone.setOnClickListener(this);
		isOnCar.setOnClickListener(this);
		xcisOnCar.setOnClickListener(this);
		// 绘入雷达圈
		search_device_view = (SearchDevicesView) findViewById(R.id.search_device_view);

		// Lets the radar view's onDraw run, since a layout container may skip drawing.
		search_device_view.setWillNotDraw(false);
	}

	/**
	 * 订单状态判断
	 * 
	 * @param _state
	 *            :订单状态
	 */
	public void GetState(String _state) {
		System.out.println("接单页面是否刷新" + state);
		// "0" shows the waiting text and "1" fills the driver data and shows the boarding button.
		// "4" closes the page, while "2", "3", "-1" and any other value leave the screen
		// unchanged. Because the poll repeats, branch "1" and its sound run again on every poll
		// while the state stays "1".
		if ("0".equals(state)) {// 服务器返回的还是订单未有司机接单，重新等待
			// 设置等待界面
			if (type.equals("3")) {
				tvorderStateCaption.setText("马上接单...");
				tvDriverCarNum.setText("您的请求已经发出,请耐心等待洗车工接单");
			} else {
				tvorderStateCaption.setText("未有司机接单");
				tvDriverCarNum.setText("您的请求已经发出,请耐心等待司机接单");
			}
		} else if ("1".equals(state)) {// 订单已有司机接单
			app.playSounds(1, 1, sp, spMap);
			tvDriverName.setText(name);
			tvDriverCarNum.setText(carnum);
			tvDriverPhone.setText(phone);
			tvorderStateCaption.setText("");
			if (type.equals("3")) {
				xcisOnCar.setVisibility(View.VISIBLE);
			} else {
				isOnCar.setVisibility(View.VISIBLE);
			}
		} else if ("2".equals(state) || "3".equals(state)) {
		} else if ("4".equals(state)) {
			// 交易完成
			finish();// 交易完成，关闭当前界面
		} else if ("-1".equals(state)) {
		}
	}

	/**
	 * 取消订单
	 */
	public void cancelCustomOrder() {
		Order order = new Order();
		order.setUid(uid);
		order.setDdid(ddid);
		// The reason is sent as text only once one was picked; for example reasonc makes dcyy 2
		// and sends "2".
		if (dcyy.intValue() > -1)
			order.setDcyy(dcyy + "");
		OrderDao orderDao = new OrderService();
		// The reply string alone decides the outcome in cancelcustomOrderResult.
		String s = orderDao.cancelOrderByCustomer(order);
		cancelcustomOrderResult(s);
	}

	/**
	 * {"ud_cs", "ud_dd", "-1", "-2", "-3", "-4", "-5", "-6", "-7" }; 根据返回结果确定客户是否成功取消了订单
	 * 
	 * @param s
	 *            订单反馈结果
	 */
	public void cancelcustomOrderResult(String s) {
		// "ud_cs", "-1", "-2" and "-3" show a message and close the page, and "ud_dd" opens the
		// reason dialog. "-4" to "-7" and any other reply do nothing, so the page and its polling
		// stay.
		if ("ud_cs".equals(s)) {
			String t = "订单取消成功！";
			BaseUtils.showMessage(this, t);
			// finish leads to onPause and onDestroy, and both remove Ddhander, so polling stops.
			finish();
		} else if ("ud_dd".equals(s)) {
			// 已经有人接单了，显示取消原因对话框
			showIfCancelOrderDialogWhendriverSignOrder(this);
		} else if ("-1".equals(s)) {
			// 取消订单成功
			String t = "用户取消成功!";
			BaseUtils.showMessage(this, t);
			finish();
		} else if ("-2".equals(s)) {
			String t = "正在等待司机同意...";
			BaseUtils.showMessage(this, t);
			finish();
		} else if ("-3".equals(s)) {
			String t = "司机已同意取消订单";
			BaseUtils.showMessage(this, t);
			finish();
		} else if ("-4".equals(s)) {

		} else if ("-5".equals(s)) {

		} else if ("-6".equals(s)) {

		} else if ("-7".equals(s)) {

		} else if ("1".equals("")) {

		}

	}

	/**
	 * Each config value is read as "lat,lon" text; for example "39.9,116.4" becomes LatLng(39.9,
	 * 116.4). The default "" splits to one empty part, and parseDouble throws
	 * NumberFormatException.
	 */
	private void initPath() {
		String start = app.readConfig("startpoint", "");
		String end = app.readConfig("endpoint", "");
		String[] s = start.split(",");
		double slat = Double.parseDouble(s[0]);
		double slon = Double.parseDouble(s[1]);

		sLatLng = new LatLng(slat, slon);
		s = end.split(",");
		double elat = Double.parseDouble(s[0]);
		double elon = Double.parseDouble(s[1]);

		eLatLng = new LatLng(elat, elon);

	}

	private void showSimpleDialog(int msgresid) {
		// The resource is resolved to text and shown in a notice dialog whose only button just
		// closes it.
		String msg = getResources().getString(msgresid);
		showSimpleDialog(msg);
	}

	private void showSimpleDialog(String msg) {
		AlertDialog ad = new AlertDialog.Builder(this)
				.setTitle(R.string.notice)
				.setMessage(msg)
				.setPositiveButton(R.string.confirm,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}


						}).create();
		ad.show();
	}

	// 取消界面
	private void showIfCancelOrderDialogWhendriverSignOrder(Context context) {
		final DialogCancelOrder cancelOrder = new DialogCancelOrder(context,
				R.style.mydialog);
		cancelOrder.show();
		RadioGroup group = (RadioGroup) cancelOrder
				.findViewById(R.id.rGcancelOrder);
		final Button button = (Button) cancelOrder
				.findViewById(R.id.btnOk);

		// 选择原因
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
				// 判断哪一个单选按钮被选中
				switch (rGroup.getCheckedRadioButtonId()) {
				// ------取消原因------
				case R.id.reasona:
					dcyy = 0;
					break;
				case R.id.reasonb:
					dcyy = 1;
					break;
				case R.id.reasonc:
					dcyy = 2;
					break;
				case R.id.reasond:
					dcyy = 3;
					break;
				case R.id.reasone:
					dcyy = 4;
					break;
				}

				button.setEnabled(true); // 重新设置按钮可点击
				// 设置选中后的按钮背景
				int btn_bg = R.drawable.qrqxbutton;
				button.setBackgroundResource(btn_bg);
			}
		});

		// 取消原因界面按钮监听
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// cancelCustomOrder calls finish() when the order is cancelled, or opens another
				// reason dialog; on any other reply the page stays, as the order is still open.
				cancelCustomOrder();
				// 销毁Dialog
				cancelOrder.dismiss();
			}
		});

	}

	// 取消确认界面
	private void showIfCancelOrderDialog(Context context) {
		// This confirmation is used while no driver has accepted. Confirm sends the cancel, with a
		// reason only if dcyy was set before, and the neutral button just closes the dialog.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setMessage("取消订单");
		builder.setTitle("是否取消此订单！");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						dialog.dismiss();

						// 取消成功时cancelcustomOrderResult关闭界面；ud_dd时留下原因对话框
						cancelCustomOrder();
					}
				});

		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgCancalOrder:
			cancelorder();
			break;
		case R.id.driverPhone:// 拨打电话
			// The number dialled is whatever tvDriverPhone shows, and GetState fills it when the
			// order is accepted.
			String NumCall = tvDriverPhone.getText().toString().trim();
			Call(NumCall);
			break;
		case R.id.isOnCar:// 上车按钮，确认上车后跳转到支付界面

			/* 司机上车 */
			System.out.println("点击上车的id：" + ddid);
			app.playSounds(1, 1, sp, spMap);
			// The order service is told that the customer boarded, then PayInfoActivity opens with
			// type, ddid and uid. Polling is removed before finish, so no pending run touches this
			// page.
			OrderDao orderDao = new OrderService();
			orderDao.conFirmonTaxi(uid, ddid);

			Intent intent = new Intent(WaitActivity.this, PayInfoActivity.class);

			tvDriverName.setText(name);
			tvDriverCarNum.setText(carnum);
			tvDriverPhone.setText(phone);
			tvorderStateCaption.setText("");
			intent.putExtra("type", type);
			intent.putExtra("ddid", ddid);
			intent.putExtra("uid", uid);
			startActivity(intent);
			handlersql.removeCallbacks(Ddhander);
			finish();
			break;

		case R.id.xcisOnCar:// 洗车服务上车

			/* 司机上车 */
			System.out.println("点击上车的id：" + ddid);
			app.playSounds(1, 1, sp, spMap);
			// This works like the isOnCar branch but for the car-wash flow; only the button
			// differs.
			OrderDao orderDao2 = new OrderService();
			orderDao2.conFirmonTaxi(uid, ddid);

			Intent xcintent = new Intent(WaitActivity.this, PayInfoActivity.class);

			tvDriverName.setText(name);
			tvDriverCarNum.setText(carnum);
			tvDriverPhone.setText(phone);
			tvorderStateCaption.setText("");
			xcintent.putExtra("type", type);
			xcintent.putExtra("ddid", ddid);
			xcintent.putExtra("uid", uid);
			startActivity(xcintent);
			handlersql.removeCallbacks(Ddhander);
			finish();
			break;

		default:
			break;
		}

	}

	// 跳转到拨号界面，同时传递电话号码
	public void Call(String NumCall) {
		// ACTION_DIAL opens the dialer with the number filled in and places no call itself.
		Uri telUri = Uri.parse("tel:" + NumCall);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		startActivity(intent);
	}

	private void cancelorder() {

		// state comes from the last poll. If a driver accepted within the last 10 seconds, the
		// plain confirmation still opens, the server answers "ud_dd", and the reason dialog
		// follows.
		if ("1".equals(state)) {
			// 司机已接单时需要填报取消原因
			showIfCancelOrderDialogWhendriverSignOrder(this);
		} else {
			showIfCancelOrderDialog(this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is paired with the removal in onPause, and it restarts the loop at once instead of
		// waiting 10 seconds. The removal first keeps a single loop, also after onCreate's post.
		handlersql.removeCallbacks(Ddhander);
		handlersql.post(Ddhander);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Polling stops whenever the page is hidden, and onResume starts it again.
		handlersql.removeCallbacks(Ddhander);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending run leaves the handler with no queued reference to this finished
		// page.
		handlersql.removeCallbacks(Ddhander);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back removes the pending poll before finish.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {// 在视图中一点监听返回键即销毁界面
			handlersql.removeCallbacks(Ddhander);
			finish();
		}
		return false;
	}
}
