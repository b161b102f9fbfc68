/*
 * A fragment that shows published orders for one of six order types, lets the driver grab one, and
 * polls for new orders every 20 seconds while it is visible. A tab click or onResume calls
 * getOrderList. That method stops any running poll and builds a two-step work chain. The first
 * step starts a background request, whose reply comes back through mHandler as ISFOUNDORDER and is
 * passed on to the second step. The second step fills the list and starts the polling loop. The
 * location listener keeps mylat and mylng current for those requests, and new order IDs decide
 * whether a sound plays before the first order is read aloud.
 */
package com.example.driverapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.example.apputilities.RentOrder;
import com.example.apputilities.TTSUtility;
import com.example.service.HttpReq;
import com.belsario.car.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public  class FragmentMain extends Fragment implements View.OnClickListener {

	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */

	public static final String ARG_ITEM_ID = "item_id";
	/**
	 * Message codes for mHandler; for ISFOUNDORDER, arg1 carries the numeric order type the
	 * request was made for.
	 */
	private static final int ISFOUNDORDER = 10; // 是否有新订单
	/**
	 * mHandler handles this code the same way as ISFOUNDORDER, forwarding arg1 and the reply to
	 * the work chain.
	 */
	private static final int ISEXISTSUNFINISHORDER = 11; // 是否存在未完成订单;
	/**
	 * Carries the reply to the SignOrder post; arg1 is not set for this code.
	 */
	private static final int SINGORDER = 2; // 抢抬订单
	/**
	 * Indexed by order type minus one, so types 1 to 6 map to these six titles in makeSpeechText.
	 */
	private static final int[] TitleResIDs = { R.string.m_sjsd, R.string.m_yyyc,
			R.string.m_yaxc, R.string.m_hwds, R.string.m_yajs, R.string.m_lyyc };
	/**
	 * Empty, so each column list cached in ColumnsPool is just the type-specific columns.
	 */
	private static final String[] BaseColumn = {};
	/**
	 * Static cache of speech column lists keyed by the type string, shared by every instance of
	 * this fragment.
	 */
	private static Map<String, String[]> ColumnsPool = new HashMap<String, String[]>();
	Activity mActivity;
	SharedPreferences.Editor editor;
	private View mainview;
	private SharedPreferences sharedPreferences;
	public LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
	public MyLocationListener mMyLocationListener;
	public Vibrator mVibrator;
	private TextView LocationResult;
	private HorizontalScrollView hscrollView;
	/**
	 * The order being grabbed, with its type in the next field (-1 means none); set just before
	 * singOrder and cleared once the SINGORDER reply is handled.
	 */
	private Object mTempOrderData = null;
	private int mTempOrderType = -1;
	public TextView trigger, exit;
	/**
	 * Written by the location listener and read by request threads; both stay null until the first
	 * fix arrives and are sent as they are.
	 */
	private String mylng;
	private String mylat; // 保存当前经纬度以便查询新订单用
	private String mUdid; // 用户标识
	/**
	 * Type code of the selected tab, "1" to "6"; reused on resume and after the grab dialog is
	 * confirmed.
	 */
	private String mStype = "1";
	private Context mContext;
	public com.alrivel.utils.GlobalApp app = null;
	public ProgressDialog loadingDialog;
	BackGroundLoopWork mBGLoopWork;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * Starts at 0, which no tab uses, so the first getOrderList call always runs onTypeChange.
	 */
	private int mLastType = 0; // 最新订单类型
	private WorksLink mWorksLink = new WorksLink();
	/**
	 * ddid values already shown for the current type; cleared on type change, so any ddid not in
	 * it marks a new order and triggers the notice sound.
	 */
	private Set<String> mCurrentOrderDDIDS = new HashSet<String>();
	private ListAdapter mListAdapter;
	private OrderSpeech mOrderSp;
	private View mCurrentBtn;
	/**
	 * Background threads send their replies here, so list, dialog and toast work runs on the
	 * thread whose looper this handler was bound to at construction.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message dismisses the app-level loading dialog that singOrder opens.
			app.stopLoading();
			String sResult = "";
			if (msg.obj != null && !"".equals(msg.obj))
				sResult = msg.obj.toString();
			// Connection errors are detected by substring; for example, a reply containing
			// "refused" shows a toast and ends the work chain without touching the list.
			if (sResult.contains("refused") || sResult.contains("请求的地址不存在")
					|| sResult.contains("timed out")) {
				// 连接服务器出错了
				showMessage(sResult);
				mWorksLink.stopWorks();
				return;
			}
			switch (msg.what) {

			// The order is saved as unfinished only when the grab succeeded; the temporary order
			// is cleared either way.
			case SINGORDER:
				// 抢抬
				if (FragmentMain.this.showSingOrderResult(sResult,
						(HashMap<String, String>) mTempOrderData, mTempOrderType)) {
					UnFinishedOrder.saveUnFinishedOrder(
							(HashMap<String, String>) mTempOrderData,
							mTempOrderType, mContext);
				}
				mTempOrderData = null;
				mTempOrderType = -1;
				break;

			case ISFOUNDORDER:

				// arg1 is turned back into the type string, so the next work step receives the
				// type first and the raw reply second.
				mWorksLink.doNextWork(String.valueOf(msg.arg1), sResult);
				break;
			case ISEXISTSUNFINISHORDER:

				mWorksLink.doNextWork(String.valueOf(msg.arg1), sResult);
				break;
			

			}

			super.handleMessage(msg);
		};
	};

	public FragmentMain() {
	}

	/**
	 * onCreate replaces mContext with the activity, so the value passed here does not last.
	 */
	public FragmentMain(Context mContext) {
		super();
		this.mContext = mContext;
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
		
		mContext=getActivity();
		mActivity = getActivity();
		app = new com.alrivel.utils.GlobalApp();
		// The cast requires the manifest's application class to be GlobalApp, otherwise a
		// ClassCastException is thrown.
		app = (com.alrivel.utils.GlobalApp) mActivity.getApplication();
		// The user ID defaults to an empty string when no value has been stored.
		mUdid = app.readConfig("sj_udid", "");

	}

	@Override
	public void onResume() {
		super.onResume();
		// The client was built in onCreateView, which runs before onResume.
		mLocationClient.start();
		//默认刷新
		getOrderList(mStype);
	}

	@Override
	public void onPause() {
		super.onPause();
		//离开页面时，停止订单播报和轮询
		stopSpeechOrders();
		// Leaving the page stops both speech and polling, and ends the work chain so that a late
		// reply starts neither. onResume reloads the list and starts polling again.
		stopLoopGetNewOrder();
		mWorksLink.stopWorks();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The map SDK is initialised before any location client is built.
		SDKInitializer.initialize(mActivity.getApplicationContext());
		mainview = inflater.inflate(R.layout.order_item_activity, container,
				false);
		mLocationClient = new LocationClient(mActivity);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		mGeofenceClient = new GeofenceClient(mActivity.getApplicationContext());
		// Must follow creation of mLocationClient, since it sets the option on that client.
		InitLocation();
		mLocationClient.start();
		tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
		tempcoor = "gcj02";

		initView();

		return mainview;
	}

	/**
	 * Scopes view lookups to the inflated layout, so it works only after onCreateView has set
	 * mainview.
	 */
	private View findViewById(int resid) {
		return mainview.findViewById(resid);
	}

	private void initView() {
		this.findViewById(R.id.btn_sjsd_order).setOnClickListener(this);
		this.findViewById(R.id.btn_yyyc_order).setOnClickListener(this);
		this.findViewById(R.id.btn_ctyc_order).setOnClickListener(this);
		this.findViewById(R.id.btn_lvbc_order).setOnClickListener(this);
		this.findViewById(R.id.btn_jcjs_order).setOnClickListener(this);
		this.findViewById(R.id.btn_swyc_order).setOnClickListener(this);
		findViewById(R.id.imgBack).setOnClickListener(this);
		// The first tab starts selected, matching the initial mStype of "1".
		mCurrentBtn = findViewById(R.id.btn_sjsd_order);
		mCurrentBtn.setSelected(true);
		hscrollView = (HorizontalScrollView) findViewById(R.id.scrollviewtitle);
		hscrollView.setHorizontalScrollBarEnabled(false);
		findViewById(R.id.imgPriceRef).setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	public void writeConfig(String name, String value) {
		editor.putString(name, value);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		View typebtn=null;
		// Each tab maps to a type code; for example, btn_lvbc_order sets "4" and btn_jcjs_order
		// sets "5", then reloads the list for that type.
		switch (v.getId()) {
		case R.id.imgBack:
			DriverMainActivity mainactivity=(DriverMainActivity)getActivity();
			mainactivity.openUserFunctionInterface();
			break;
		case R.id.btn_sjsd_order:
			mStype = "1";
			getOrderList(mStype);
			typebtn=v;
			break;
		case R.id.btn_yyyc_order:
			mStype = "2";
			getOrderList(mStype);
			typebtn=v;
			break;
		case R.id.btn_ctyc_order:
			mStype = "3";
			getOrderList(mStype);
			typebtn=v;
			break;
		case R.id.btn_jcjs_order:
			mStype = "5";
			getOrderList(mStype);
			typebtn=v;
			break;
		case R.id.btn_lvbc_order:
			mStype = "4";
			getOrderList(mStype);
			typebtn=v;
			break;
		case R.id.btn_swyc_order:
			mStype = "6";
			getOrderList(mStype);
			typebtn=v;
			break;
		case R.id.imgPriceRef:
			DriverMainActivity mainact=(DriverMainActivity)getActivity();
			mainact.openAboutInterface();
			break;
		}
		// Only tab buttons set typebtn, so the back and price buttons leave the tab selection
		// unchanged.
		if(typebtn!=null)
		{
			if(mCurrentBtn!=null)
				mCurrentBtn.setSelected(false);
			mCurrentBtn=typebtn;
			mCurrentBtn.setSelected(true);
		}

	}

	@Override
	public void onStop() {
		// The location client is created in onCreateView and started there and in onResume, and it
		// is stopped here.
		mLocationClient.stop();
		super.onStop();
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// A 20000 ms scan span makes the listener fire about every 20 seconds.
		int span = 20000; // 20秒查询一次用户当前经纬度
		option.setScanSpan(span);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Runs the request off the main thread and posts the reply as ISFOUNDORDER; Integer.parseInt
	 * requires type to be numeric.
	 */
	private void isFindOrderTransaction(final String type) {
		new Thread() {
			public void run() {
				Map param = new HashMap();
				param.put("type", type);
				param.put("udid", mUdid);
				param.put("lat", mylat);
				param.put("lng", mylng);
				System.out.println("mylat:mylng" + mylat + "~" + mylng);
				String s = HttpReq.doGet(param, "getpublishcorder");
				Message msg = new Message();
				msg.what = ISFOUNDORDER;
				msg.arg1 = Integer.parseInt(type);
				msg.obj = s;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Blocking form of the same request, called from the polling thread.
	 */
	private String getNewOrdersWork(final String type) {
		Map param = new HashMap();
		param.put("type", type);
		param.put("udid", mUdid);
		param.put("lat", mylat);
		param.put("lng", mylng);
		System.out.println("mylat:mylng～～" + mylat + "~" + mylng);
		String s = HttpReq.doGet(param, "getpublishcorder");
		return s;

	}

	/**
	 * Any speech is stopped and a loading dialog shown before the post, and the reply is delivered
	 * as SINGORDER.
	 */
	private void singOrder(final String udid, final String ddid) {
		stopSpeechOrders();
		app.loading(mContext, "正在抢订单中...", "请稍等...");
		new Thread() {
			public void run() {
				Map param = new HashMap();
				param.put("udid", udid);
				param.put("ddid", ddid);
				String s = HttpReq.doPost(param, "SignOrder");
				Message msg = new Message();
				msg.what = SINGORDER;
				msg.obj = s;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * The dialog is created once and then only shown again if it is hidden.
	 */
	public void loading() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(mContext);
			loadingDialog.setTitle("正在加载数据...");
			loadingDialog.setMessage("请稍等...");
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		} else {
			if (!loadingDialog.isShowing())
				loadingDialog.show();
		}
	}

	public void stopLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 判断是否有订单状态
	 * 
	 */
	private void getOrderList(final String typestr) {
		// Integer.valueOf throws on a non-numeric string; every mStype set in this class is a
		// digit.
		final int type=Integer.valueOf(typestr);
		if(mLastType!=type)
		{
			mLastType=type;
			onTypeChange(type);
		}
		// The old poll is stopped and the chain cleared before a new chain is linked, so a
		// previous tab's loop cannot overwrite this tab's list.
		stopLoopGetNewOrder();
		mWorksLink.clear();
		mWorksLink.setOnStateChangelistener(new WorksLink.OnStateChangeListener() {
			
			@Override
			public void onStart() {
				loading();
			}
			
			@Override
			public void onEnd() {
				stopLoading();
			}
		});
		mWorksLink.link(new WorksLink.Work() {

			@Override
			public boolean run(Object[] arg) {
				Object ufdata=null;
				boolean ret=true;
				if (ufdata == null) {
					// 没有未完成订单：继续接着进行任务;
					isFindOrderTransaction((String) arg[0]);
					// Returns false after starting the request; the reply reaches mHandler as
					// ISFOUNDORDER, which calls doNextWork.
					ret = false;
				} else {
					// 存在未完成订单: 返回true不继续任务
					List<HashMap<String, String>> listcotainer = new ArrayList<HashMap<String, String>>();
					listcotainer.add((HashMap<String, String>) ufdata);
					InitListView(listcotainer, (String) arg[0], true);
				}
				return ret;
			}

		}).link(new WorksLink.Work() {

			@Override
			public boolean run(Object[] arg) {
				// 显示订单，并开始轮询新订单
				List<HashMap<String, String>> listdata = RentOrder
						.parseOrderData((String) arg[0], (String) arg[1]);
				InitListView(listdata, (String) arg[0], false);
				// getOrderList has already cleared mBGLoopWork, so a fresh loop starts for this
				// type.
				startLoopGetNewOrder((String) arg[0]);
				return true;
			}
		}).startWork(typestr);
	}

	private boolean showSingOrderResult(String result,
			final HashMap<String, String> order, final int type) {
		String msg;
		boolean ret;
		// matches needs the whole reply to equal dd_ss, so a reply with extra text or a trailing
		// newline counts as a failure.
		if (result.matches("dd_ss")) {
			msg = getResources().getString(R.string.catchorderok);
			ret=true;
		} else {
			msg = getResources().getString(R.string.catchorderfail);
			ret=false;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						// After the user confirms, the order's detail page opens and the current
						// tab reloads.
						dialog.dismiss();
						showOrderInfo(order, type);
						getOrderList(mStype);
					}
				});
		builder.create().show();
		// Returns before the user taps; true only when the grab succeeded.
		return ret;
	}

	public void showMessage(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	private void onTypeChange(int changedtype) {
		mCurrentOrderDDIDS.clear();
		stopSpeechOrders();
	}

	private void InitListView(List<HashMap<String, String>> listdata,
			final String type, boolean isUnfinshedList) {
		// A null list is treated as empty, so the notice view is shown.
		if (listdata == null)
			listdata = new ArrayList<HashMap<String, String>>();
		// 将类型和标志注入到每条数据中
		// 用作点击列表的时候，传到订单详情页面用
		
		String signflag;
		if(isUnfinshedList)
			signflag="y";
		else
			signflag="n";
		boolean neednoticesound=false;
		// Each row is tagged with its type and signflag; for example, if the set is {a,b} and the
		// list has b and c, c is added and the sound plays.
		for (int i = 0; i < listdata.size(); i++) {
			HashMap<String, String> dataobj = listdata.get(i);
			dataobj.put("type", String.valueOf(type));
			dataobj.put("signflag",signflag);
			String ddidstr=dataobj.get("ddid");
			if(!mCurrentOrderDDIDS.contains(ddidstr)){
				neednoticesound=true;
				mCurrentOrderDDIDS.add(ddidstr);
			}
		}
		// Only the new-order list gets a grab button; the unfinished list is view-only.
		mListAdapter = new OrderItemAdapter(mContext, listdata);
		//最新订单，有抢订单按钮
		if (!isUnfinshedList) {
			((OrderItemAdapter) mListAdapter)
					.setCommitButtonClickListener(new OrderItemAdapter.OnCommitButtonListener() {

						@Override
						public void onClick(int index, Object data) {

							String ddidstr = ((HashMap<String, String>) data)
									.get("ddid");
							Log.i("Order", ddidstr);
							mTempOrderData = data;
							mTempOrderType = Integer.valueOf(type);
							singOrder(mUdid, ddidstr);

						}
					});
		}
		ListView list = (ListView) findViewById(R.id.list_content);
		list.setAdapter(mListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showOrderInfo(
						(HashMap<String, String>) mListAdapter.getItem(position),
						Integer.valueOf(type));
			}

		});
		//非未完成的订单列表，更新后，开始语音通知订单内容
		if(!isUnfinshedList&&listdata.size()>0)
		{	
			if(neednoticesound)
				Notice.playsound(mContext);
			// Only the first order is spoken; with a single item, startSpeech passes -1, so no
			// number is read.
			List<HashMap<String, String>> templist=new ArrayList<HashMap<String, String>>();
			templist.add(listdata.get(0));
			speechOrders(templist);
		}
		// The notice view is visible only when the list is empty.
		if (listdata.size() > 0) {
			findViewById(R.id.noticeview).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.noticeview).setVisibility(View.VISIBLE);
		}
	}

	private void showOrderInfo(HashMap<String, String> orderdata, int ordertype) {
		Intent intent = new Intent(mContext, OrderInfoActiviy.class);
		// Only the columns defined for this type are copied into the intent.
		String[] data_Column = RentOrder.getOrderColumnByType(ordertype);
		for (int i = 0; i < data_Column.length; i++) {
			intent.putExtra(data_Column[i], orderdata.get(data_Column[i]));
		}
		intent.putExtra("type", ordertype);
		intent.putExtra("udid", mUdid);
		System.out.println("ordertype" + ordertype);
		startActivity(intent);
	}

	private void startLoopGetNewOrder(final String type) {
		// The null check keeps a single loop; its 20 * 1000 ms interval matches the location scan
		// span.
		if (mBGLoopWork == null) {
			// 启动轮询订单
			mBGLoopWork = new BackGroundLoopWork(mHandler) {

				@Override
				public Object onWork(Object... arg) {

					String jsonstr = getNewOrdersWork((String) arg[0]);
					// Returns null when checkHttpResult rejects the reply, and onResult then
					// leaves the current list as it is.
					return HttpReq.checkHttpResult(jsonstr) ? RentOrder
							.parseOrderData((String) arg[0], jsonstr) : null;
				}

				@Override
				public void onResult(Object ret) {
					if (ret != null)
						InitListView((List<HashMap<String, String>>) ret, type,
								false);

				}

			};
			mBGLoopWork.startLoopwork(20 * 1000, type);
		}
	}

	private void stopLoopGetNewOrder() {
		if (mBGLoopWork != null) {
			mBGLoopWork.stopLoopwork();
			mBGLoopWork = null;
		}
	}

	/**
	 * Builds the spoken text from the type title, an optional number, a comma, then ", name
	 * value" for each column OrderPaser resolves, and finally the tip sentence; a missing or
	 * non-numeric tip makes Integer.valueOf throw.
	 */
	private String makeSpeechText(HashMap<String, String> order, int index) {
		StringBuilder strbuilder = new StringBuilder();
		OrderPaser.OrderValue tmpvalue = OrderPaser.createOrderValue();
		String typeStr = order.get("type");
		int type = Integer.valueOf(typeStr);
		strbuilder.append(getActivity().getString( TitleResIDs[type - 1] ) );
		if (index >= 0)
			strbuilder.append(index);
		strbuilder.append(',');
		// 构造订单列表元素
		String[] column = ColumnsPool.get(typeStr);
		if (column == null) {
			String[] specColumn = RentOrder
					.getOrderSpecificColumnByType(type);
			column = new String[BaseColumn.length
					+ specColumn.length];
			System.arraycopy(BaseColumn, 0, column, 0,
					BaseColumn.length);
			System.arraycopy(specColumn, 0, column,
					BaseColumn.length, specColumn.length);
			ColumnsPool.put(typeStr,column);
		}
		int tip=Integer.valueOf(order.get("tip"));
		final int length = column.length;
		for (int i = 0; i < length; i++) {
			String field = column[i];
			if( OrderPaser.getValue(getActivity(), field, order, tmpvalue) )
			{
				strbuilder.append(',');
				strbuilder.append( tmpvalue.mNameStr);
				strbuilder.append( "  " ) ;
				strbuilder.append( tmpvalue.mReadableStr);
			}
		}
		strbuilder.append(getActivity().getString(R.string.tipxxyuan,tip));
		return strbuilder.toString();
	}

	/**
	 * The previous reading is stopped before a new one starts, so two readings never overlap.
	 */
	private void speechOrders(List<HashMap<String, String>> orderlist) {

		if (mOrderSp != null)
			mOrderSp.stopSpeech();
		if (orderlist == null || orderlist.size() == 0)
			return;
		mOrderSp = new OrderSpeech(orderlist);
		mOrderSp.startSpeech();
	}

	private void stopSpeechOrders() {

		if (mOrderSp != null) {
			mOrderSp.stopSpeech();
		}
		
	}

	/**
	 * Reads a list of orders one after another; each end-of-speech callback starts the next order.
	 */
	private class OrderSpeech {
		private int mCurrentSpeech = -1;
		private TTSUtility mTtsUt = new TTSUtility(getActivity()) {

			@Override
			public void onSpeechStart() {

			}

			@Override
			public void onSpeechEnd() {
				// For three orders: startSpeech reads order 0 as number 1, later callbacks read
				// numbers 2 and 3, and when the index reaches 3 it is not below the size, so
				// reading stops.
				mCurrentSpeech++;
				if (mCurrentSpeech < mOrderList.size()) {
					mTtsUt.speechText(makeSpeechText(mOrderList
							.get(mCurrentSpeech), mCurrentSpeech + 1));
				}
			}

		};
		private final List<HashMap<String, String>> mOrderList;

		public OrderSpeech(List<HashMap<String, String>> orderlist) {
			mOrderList = orderlist;
		}

		public void startSpeech() {
			mCurrentSpeech = 0;
			final String sptext;
			if(mOrderList.size()>1)
				sptext = makeSpeechText(mOrderList.get(mCurrentSpeech), 1);
			else
				sptext = makeSpeechText(mOrderList.get(mCurrentSpeech), -1);
			mTtsUt.speechText(sptext);
		}

		public void stopSpeech() {
			mTtsUt.stopSpeech();
		}
	};

	/**
	 * Sleeps first and then works, so the first poll comes one interval after start; results reach
	 * the UI through the handler.
	 */
	private abstract class BackGroundLoopWork {
		private Handler mHandler;

		public BackGroundLoopWork(Handler handler) {
			mHandler = handler;
		}

		private boolean mToStop = false;
		private Thread mThread;

		public void startLoopwork(final long interval, final Object... arg) {
			mThread = new Thread() {
				public void run() {
					while (!mToStop) {

						try {
							Thread.sleep(interval);
						} catch (InterruptedException e) {
							// An interrupt during sleep returns to the loop test, and stopLoopwork
							// sets mToStop before interrupting, so the loop ends.
							continue;
						}
						work(arg);
					}
				};
			};
			mThread.start();
		}

		/**
		 * Runs only once per loop and depends on startLoopwork having set mThread.
		 */
		public void stopLoopwork() {
			if (!mToStop) {
				mToStop = true;
				mThread.interrupt();
			}
		}

		private void work(final Object... arg) {
			final Object ret = onWork(arg);
			if (!mToStop)// 防止，work中发生中断的时候，把ret包装成runnable传到主线程，主线程无法马上取消所致
			{
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Checked again here because stopLoopwork may run between the post and
						// this runnable.
						if (!mToStop)
							onResult(ret);
					}
				});
			}
		}

		public abstract Object onWork(Object... arg);

		public abstract void onResult(final Object result);
	};

	public class MyLocationListener implements BDLocationListener {
		public MyLocationListener() {
			super();
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Latitude and longitude are joined as "lat:lng" and split back into strings; for
			// example, 31.2 and 121.5 give "31.2" and "121.5".
			StringBuffer sb = new StringBuffer(256);
			sb.append(location.getLatitude());
			sb.append(":");
			sb.append(location.getLongitude());
			String[] temp = sb.toString().split(":");
			mylat = temp[0];
			mylng = temp[1];
		}

	}

}
