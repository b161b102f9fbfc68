/*
 * Home screen that offers several ride types and a driver sign-in button. Each ride button runs an
 * order-state query on a worker thread; the query leaves its result in static fields of
 * queryorderstate, and back on the UI thread the state decides the next screen: WaitActivity for
 * an open order, PayInfoActivity for one awaiting payment, otherwise the ride's own booking
 * activity. The driver button looks up the stored phone number over HTTP, then posts a driver
 * login on a second thread, and mHandler turns the reply code into a toast or a driver session.
 * onResume clears the shared query fields so a stale state cannot steer the next click.
 */
package com.alrivel.carapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.driverapp.DriverMainActivity;
import com.example.driverinfo.DriverInfoManager;
import com.example.service.HttpReq;
import com.alrivel.bean.Custom;
import com.alrivel.carapp.airport.AirportActivity;
import com.alrivel.carapp.distance.LongCarActivity;
import com.alrivel.carapp.ordercar.OrderCarActivity;
import com.alrivel.carapp.travel.TravelCarActivity;
import com.alrivel.carapp.userinfo.RegisteredSijiActivity;
import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.HttpUtils_2;
import com.alrivel.utils.queryorderstate;
import com.alrivel.view.AnimFragment;
import com.update.UpdateManager;
import com.belsario.car.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * HomeFragment主界面，显示各种叫车按钮及司机登陆按钮
 * 
 */
public class HomeFragment extends  BaseFragment implements  View.OnClickListener, AdapterView.OnItemClickListener ,AnimFragment.OnFragmentDismissListener {
	public static final String TAG = "HomeFragment";

	/**
	 * Set in onAttach and used for every context, toast and runOnUiThread call below, so those
	 * calls need the fragment to be attached.
	 */
	private Activity mActivity;
	private RelativeLayout imgBack,imgzybg;
	private ImageButton sjsd,yyyc,yaxc,hwds,yajs,lyyc;
	Custom custom;
	private GlobalApp app;
	private Intent intent;
	/**
	 * Both come from config in initViews; phone builds the driver lookup URL and is sent as the
	 * driver login name.
	 */
	private String uid,phone;
	private Button yydj,wssj;
	queryorderstate qos;
	/**
	 * Static, so any code can set it; onResume then finishes the host activity, resets the flag
	 * and opens LoginActivity.
	 */
	public static boolean isfinish=false;
	/**
	 * Created by loading() and dismissed by stopLoading(), which mHandler or onLoginSuccess calls.
	 */
	public ProgressDialog loadingDialog;
	String udid="";

	/**
	 * Filled by login_sj from the lookup reply and GlobalApp, then reused by onLoginSuccess and
	 * Runningdriverinfo after mHandler receives the login result.
	 */
	private String mUdid = "";
	private String upid = "";
	private String pwd = "";


	public HomeFragment() {
		// Required empty public constructor
	}

	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_newhome, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);

		//检查更新
		qos=new queryorderstate();
		// Runs an update check every time the view is created, including after the fragment is
		// recreated.
		UpdateManager mUpdateManager = new UpdateManager(mActivity);
		mUpdateManager.checkUpdate();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initViews(View view) {
		imgBack = (RelativeLayout) view.findViewById(R.id.imgBack);
		imgzybg = (RelativeLayout) view.findViewById(R.id.zybg);
		sjsd = (ImageButton) view.findViewById(R.id.sjsd);
		yyyc = (ImageButton) view.findViewById(R.id.yyyc);
		yaxc = (ImageButton) view.findViewById(R.id.yaxc);
		hwds = (ImageButton) view.findViewById(R.id.hwds);
		yajs = (ImageButton) view.findViewById(R.id.yajs);
		lyyc = (ImageButton) view.findViewById(R.id.lyyc);
		yydj = (Button)view.findViewById(R.id.yydj);
		wssj = (Button)view.findViewById(R.id.wssj);

		sjsd.setOnClickListener(this);
		yyyc.setOnClickListener(this);
		yaxc.setOnClickListener(this);
		hwds.setOnClickListener(this);
		yajs.setOnClickListener(this);
		lyyc.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		yydj.setOnClickListener(this);
		wssj.setOnClickListener(this);
		//得到应用实例
		app = new GlobalApp();
		// Config values must come from the application's own GlobalApp instance.
		app = (GlobalApp)mActivity.getApplication();
		// Both reads fall back to an empty string when the key was never written; LoginActivity
		// writes "uid" after a customer login.
		uid = app.readConfig("uid","");
		phone = app.readConfig("custom_phone","");



	}






	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBack:
				showAnimFragment();
				break;
			case R.id.sjsd:
				indexclass("1",SjsdActivity.class);
				break;
			case R.id.yyyc:
				indexclass("2",OrderCarActivity.class);
				break;
			case R.id.yaxc:
				indexclass("3",LongCarActivity.class);
				break;
			case R.id.hwds:
				indexclass("4",TravelCarActivity.class);
				break;
			case R.id.yajs:
				indexclass("5",AirportActivity.class);
				break;
			// Same routing as indexclass with type "6", except that no order state leads to a
			// toast instead of a booking screen.
			case R.id.lyyc:
				// 订单查询在子线程中进行，跳转回到主线程
				new Thread() {
					public void run() {
						// querystate blocks on the network, so it stays off the UI thread; its
						// results arrive in the static fields read below.
						qos.querystate(uid,"6");
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								if("1".equals(queryorderstate.state)||"0".equals(queryorderstate.state)){
									Intent intent = new Intent(mActivity,WaitActivity.class);
									intent.putExtra("type","6");
									intent.putExtra("ddid",queryorderstate.ddid);
									intent.putExtra("uid",uid);
									startActivity(intent);
								}else if("2".equals(queryorderstate.state)){
									Intent intent = new Intent();
									intent.putExtra("uid",uid);
									intent.putExtra("type","6");
									intent.setClass(mActivity, PayInfoActivity.class);
									startActivity(intent);
								}else {
									Toast.makeText(mActivity,"正在努力施工..", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}.start();
				break;
			case R.id.yydj:
				Toast.makeText(mActivity,"正在努力施工..", Toast.LENGTH_SHORT).show();
				break;
			case R.id.wssj:
				login_sj();
				break;
		}
	}

	/**
	 * 整合首页几种叫车的提交事件
	 * @param types
	 * @param targetActivity
	 */
	private void indexclass(final String types, final Class targetActivity) {
		// 订单查询在子线程中进行，跳转回到主线程
		new Thread() {
			public void run() {
				// Same worker-thread query as the lyyc case; state and ddid are read only after
				// querystate has returned.
				qos.querystate(uid, types);
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						// For example, types "3" with state "1" opens WaitActivity carrying the
						// order's ddid; state "2" opens PayInfoActivity; an empty state, as left
						// by onResume, opens LongCarActivity.
						if ("1".equals(queryorderstate.state) || "0".equals(queryorderstate.state)) {
							Intent intent = new Intent(mActivity, WaitActivity.class);
							intent.putExtra("type", types);
							intent.putExtra("ddid", queryorderstate.ddid);
							intent.putExtra("uid", uid);
							startActivity(intent);
						} else if ("2".equals(queryorderstate.state)) {
							Intent intent = new Intent();
							intent.putExtra("uid", uid);
							intent.putExtra("type", types);
							intent.setClass(mActivity, PayInfoActivity.class);
							startActivity(intent);
						} else {
							// Writes the shared intent field rather than a local.
							intent = new Intent(mActivity, targetActivity);
							mActivity.startActivity(intent);
						}
					}
				});
			}
		}.start();
	}

	//用于判断手机号码是否存在司机号码中
	private void login_sj() {
		// phone comes from config; if it is empty the URL ends in "/phone/" with nothing after it.
		final String url = "http://www.rideapp.example:6670/driver/driverinfo/getInfoByPhone/phone/" + phone;
		System.out.println(url);
		// 查询在子线程中进行，结果回到主线程处理
		new Thread() {
			public void run() {
				// A null result only logs and shows nothing to the user.
				final String result = HttpUtils_2.httpGet(url);
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							if (result != null) {
								System.out.println("~!~kong~~~" + result);


								// An empty "err" means the phone belongs to a driver; "data" holds
								// a nested JSON object with the driver's udid and pwd.
								JSONObject josn = new JSONObject(result);

								if (josn.get("err").equals("") && josn.get("err") != null) {
									JSONObject data = new JSONObject(josn.get("data").toString());
									System.out.println(data.get("udid"));
									mUdid = data.get("udid").toString();
									pwd = data.get("pwd").toString();

									upid = app.getUpid();

									// The dialog is shown on the UI thread before the login thread
									// starts; mHandler dismisses it when the reply arrives.
									loading();      //loading窗口

									// This code runs on the UI thread, so the blocking login POST
									// needs a thread of its own.
									new Thread() {
										@Override
										public void run() {
											Map<String, String> paramsMap = new HashMap<String, String>();
											paramsMap.put("driver", phone);
											paramsMap.put("password", pwd);
											paramsMap.put("udid", mUdid);
											paramsMap.put("upid", upid);
											String Result = HttpReq.doPost(paramsMap, "driverLogin");
											System.out.println("~result~" + Result);
											// what = 1 is the only case mHandler handles; obj
											// carries the raw reply string.
											Message m = new Message();
											m.what = 1;
											m.obj = Result;
											mHandler.sendMessage(m);
										}
									}.start();


								}else if (josn.get("data").equals("")) {
									System.out.println("~err~"+josn.get("err"));
									Intent intent = new Intent(mActivity, RegisteredSijiActivity.class);
									startActivity(intent);
								}



							} else {
								System.out.println("~~kong~~~" + result);
							}

						} catch (Exception e) {
							System.out.println("~Exception~");
							e.printStackTrace();
							Intent intent = new Intent(mActivity, RegisteredSijiActivity.class);
							startActivity(intent);
						}
					}
				});
			}
		}.start();
	}
	//loading状态框
	public void loading() {
		// A new dialog is built on every call; stopLoading only dismisses the one stored last.
		loadingDialog = new ProgressDialog(mActivity);
		loadingDialog.setTitle("正在加载数据...");
		loadingDialog.setMessage("请稍等...");
		loadingDialog.show();
	}


	//消息处理类
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(@SuppressWarnings("deprecation") Message msg) {

			if (loadingDialog != null && loadingDialog.isShowing()) {
				stopLoading();
			}

			String sResult = "";

			// A null or empty obj leaves sResult as "", which the first branch reports as a server
			// error.
			if (!"".equals(msg.obj) && msg.obj != null) {
				sResult = msg.obj.toString();
			}

			switch (msg.what) {
				case 1:
					// dl_id (already signed in) only refreshes driver info; dl_is also saves the
					// session and opens the driver screen; the other codes only show a toast.
					if ("".equals(sResult) || sResult == null) {
						Toast.makeText(mActivity, "服务器异常", Toast.LENGTH_SHORT).show();
					} else if ("dl_ir".equals(sResult)) {
						Toast.makeText(mActivity, "用户需重新登陆！", Toast.LENGTH_SHORT).show();
					} else if ("dl_id".equals(sResult)) {
						Toast.makeText(mActivity, "用户已登陆！", Toast.LENGTH_SHORT).show();
						Runningdriverinfo();
					} else if ("dl_is".equals(sResult)) {
						Toast.makeText(mActivity, "用户登陆成功！", Toast.LENGTH_SHORT).show();
						try {
							onLoginSuccess();
							//获取司机的信息
							Runningdriverinfo();
						} catch (Throwable th) {
							th.printStackTrace();
						}
					} else if ("dl_ie".equals(sResult)) {
						Toast.makeText(mActivity, "登陆失败:密码错误！", Toast.LENGTH_SHORT).show();
					} else if ("dl_iw".equals(sResult)) {
						Toast.makeText(mActivity, "登陆失败:用户不存在！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, "服务器异常:" + sResult, Toast.LENGTH_SHORT).show();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	//停止loading进度条
	public void stopLoading() {
		if (loadingDialog != null){
			loadingDialog.dismiss();
		}
	}

	public void Runningdriverinfo() {
		// Uses the udid from the lookup reply and the upid read in login_sj, so it is valid only
		// after a successful lookup.
		DriverInfoManager.getInstance().updateDriverInfoFromInternet(mUdid, upid,
				null);
	}

	//当登陆成功
	public void onLoginSuccess() throws Throwable {
		// Dismisses the dialog again in case mHandler's check saw it already hidden.
		stopLoading();
		// sj_name is set to the phone number and the profile fields are blank until driver info is
		// fetched from the server.
		app.writeConfig("sj_udid", mUdid);  		//司机的udid
		app.writeConfig("udid", mUdid);
		app.setUdid(mUdid);
		app.writeConfig("sj_upid", upid);			//司机的upid
		app.writeConfig("sj_phone", phone); 		//司机的手机号
		app.writeConfig("sj_pwd", pwd); 			//司机的密码
		app.writeConfig("sj_name", phone);  //司机的姓名
		app.writeConfig("sj_carnum", ""); 			//司机的车牌号
		app.writeConfig("sj_car", "");			 //司机的车本车型
		app.writeConfig("sj_alipay", ""); 			//司机的支付宝账号
		app.writeConfig("sj_vip","");				//司机的vip等级
		app.writeConfig("sj_exp","");				//司机的经验值
		app.writeConfig("sj_score","");				//司机的评分积分
		app.writeConfig("sj_rep","");				//司机的信誉值

		//跳到司机界面去
		Intent mintent = new Intent(mActivity, DriverMainActivity.class);
		startActivity(mintent);

	}


	private void showAnimFragment() {
		// Removes any fragment already tagged "anim_fragment" so at most one is shown; adding to
		// the back stack lets dismissAnimFragment remove it with popBackStack.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out);
		Fragment prev = getFragmentManager().findFragmentByTag("anim_fragment");
		if (prev != null) {
			ft.remove(prev);
		}

		AnimFragment animFragment = new AnimFragment(this);

		ft.addToBackStack(null);
		// commitAllowingStateLoss lets the commit go through even after the state has been saved.
		ft.add(R.id.anim_fragment_layout, animFragment, "anim_fragment").commitAllowingStateLoss();
	}

	private void dismissAnimFragment() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onFragmentDismiss() {
		dismissAnimFragment();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("sssddddddd");
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static query results outlive the screens they opened; without clearing them, a state
		// left by an earlier query would route the next click to the wait or pay screen.
		queryorderstate.ddid = "";
		queryorderstate.typeq = "";
		queryorderstate.name = "";
		queryorderstate.phone = "";
		queryorderstate.state = "";
		queryorderstate.carnum = "";
		queryorderstate.car = "";
		queryorderstate.cartype = "";
		queryorderstate.rep = "";
		queryorderstate.budget = "";
		queryorderstate.distance = "";
		queryorderstate.talk = "";
		//如果设置了结束标志，则关闭此界面并返回登陆界面
		if (isfinish) {
			// The flag is reset before LoginActivity starts so the redirect happens only once.
			mActivity.finish();
			isfinish = false;
			startActivity(new Intent(mActivity, LoginActivity.class));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
}
