/*
 * Shows one rental order's details and, while the screen is resumed, polls the order's state from
 * the server so the driver sees its progress. Worker threads call HttpReq and post each reply to
 * mHandler on the main thread. The handler parses the state, refreshes the state label or finish
 * button, and then either schedules the next poll 5 seconds later or runs the follow-up for a
 * finished order: fetch the paid amount, read the stored amount, or clear the saved unfinished
 * order. Ending an order shows a rating dialog, posts the score, refreshes driver info and closes
 * the screen.
 */
package com.example.driverapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.apputilities.RentOrder;
import com.example.driverinfo.DriverInfo;
import com.example.driverinfo.DriverInfoManager;
import com.example.service.HttpReq;
import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.HttpUtils_2;
import com.belsario.car.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the call, end-order, back and price buttons; onClick dispatches
 * on the view id.
 */
public class OrderInfoActiviy extends Activity implements View.OnClickListener {
	private static final String TAG = "OrderInfoActiviy";
	private String mDdid = null;
	private String mUdid = null;
	private View mEndBtn = null;
	private TextView mStateView = null;
	private String mPhoneNum;
	private TextView mPriceView;
	private TextView mDistanceView;
	/**
	 * Reads order fields by name from the launching Intent's string extras.
	 */
	private OrderPaser.ValuesPackage mValuesPk;
	private TextView start, end, typecar, xiaof, myjuli, myjine;
	private String array;
	/**
	 * Starts as unknown and changes only when a state reply is parsed; it drives both the views
	 * and the polling decisions.
	 */
	private int mCurState = RentOrder.State_Unkown;
	private String mPaiedMoney = null;
	/**
	 * True between onResume and onPause; the three request methods start a thread only while it is
	 * true.
	 */
	private boolean mIsActivityRunning = false;
	private int mType = 0;
	/**
	 * Marks the order as this driver's saved unfinished order; it gates the paid-amount row, the
	 * finish button, the payment fetch and clearing the saved order.
	 */
	private boolean mIsMyOrder = false;
	private LinearLayout mOrderInfoViewsBasePad = null;
	private TextView mRealPriceView = null;
	private int mCartype;
	/**
	 * Set by loopFetchState and cleared by stopFetchState; a failed or finished reply only
	 * reschedules while it is set.
	 */
	boolean mIsLoopFetch = false;
	/**
	 * Keeps the boarded notice to one showing per activity instance, even though every UnPay reply
	 * refreshes the views.
	 */
	private boolean mOnCarShown = false;

	private static final int UPDATEORDERSTATE = 100;
	private static final int SETCOMMENT = 200;
	/**
	 * Carries no payload; it only triggers the next state request.
	 */
	private static final int CONTINUFETCHSTATE = 300;
	private static final int G0TPAYEDINFO = 400;
	/**
	 * 5000 ms between a state reply arriving and the next request being sent.
	 */
	private static final int LoopInterval = 5 * 1000; // 5 seconds

	private ProgressDialog mDialog = null;
	private AlertDialog mSimpleDialog = null;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final String httpResult;
			// Every message except CONTINUFETCHSTATE with a non-null payload must pass
			// HttpReq.checkHttpResult. On rejection the progress dialog closes, and a rejected
			// state reply still schedules the next poll, so one bad reply does not end polling. A
			// null payload skips this check.
			if (msg.what != CONTINUFETCHSTATE && (httpResult = (String) msg.obj) != null) {
				if (!HttpReq.checkHttpResult(httpResult)) {
					stopProcessingDialog();
					if (msg.what == UPDATEORDERSTATE && isLoopFetchStateing()) {
						continueFetchState();
					}
					return;
				}
			}

			switch (msg.what) {
			case UPDATEORDERSTATE:
				final String jsonStr = (String) msg.obj;
				mCurState = RentOrder.parseOrderState(jsonStr);
				// Views are refreshed before checkToNextWork, so the state that stops polling is
				// still shown.
				freshViewsByCurState();
				checkToNextWork();
				break;
			case CONTINUFETCHSTATE:
				updateStateWork();
				break;
			case SETCOMMENT:
				stopProcessingDialog();
				final String str = (String) msg.obj;
				Log.d(TAG, "SetComment:" + str);
				showComfirmCommentResult(str);
				// Once the rating reply arrives the saved unfinished order for this type is
				// dropped.
				UnFinishedOrder.clearOrder(OrderInfoActiviy.this, mType);
				break;
			case G0TPAYEDINFO:
				final String ret = (String) msg.obj;
				HashMap<String, String> paiedRet = RentOrder.paresResultInfo(
						ret, 0);
				// The "pay" entry of the parsed reply is taken as the paid amount.
				mPaiedMoney = paiedRet.get("pay");
				Log.d(TAG, "GotMoney:" + mPaiedMoney);
				freshViewsByCurState();
				// mRealPriceView is non-null here because this reply is requested only for the
				// driver's own order, the same case in which addRealPriceField creates it.
				mRealPriceView.setText(mPaiedMoney);
				// Storing the amount lets a later DriverComfirmed state show it through
				// getPayedInfoFromFile without asking the server.
				UnFinishedOrder.savePaiedInfo(OrderInfoActiviy.this, mType,
						mPaiedMoney);
				Notice.playsound(OrderInfoActiviy.this);
				showSimpleDialog("乘客已支付:" + mPaiedMoney + "元");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Rating dialog built on the commentlayout layout. Both buttons dismiss it, but only the
	 * positive button reports the rating, as text such as "4.0", to the listener.
	 */
	private static class ComentDialog implements View.OnClickListener {
		OnCommitListener mCommitListener;

		public void setOnCommitListener(OnCommitListener listener) {
			mCommitListener = listener;
		}

		public interface OnCommitListener {
			public void onCommit(String commitData);
		}

		Dialog mDialogBody;

		RatingBar mRatingBar;

		public ComentDialog(Context context) {
			mDialogBody = new Dialog(context);
			mDialogBody.setContentView(R.layout.commentlayout);
			mDialogBody.setTitle(R.string.comment);
			mDialogBody.setCancelable(true);
			// The back key can cancel the dialog, but a tap outside it cannot.
			mDialogBody.setCanceledOnTouchOutside(false);
			mRatingBar = (RatingBar) mDialogBody.findViewById(R.id.ratingBar);
			Button bt_ok = (Button) mDialogBody
					.findViewById(R.id.positivebtn);
			bt_ok.setOnClickListener(this);
			Button bt_cancle = (Button) mDialogBody
					.findViewById(R.id.negativebtn);
			bt_cancle.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			mDialogBody.dismiss();
			switch (v.getId()) {
			case R.id.positivebtn:
				if (mCommitListener != null)
					mCommitListener.onCommit("" + mRatingBar.getRating());
				break;
			case R.id.negativebtn:
				break;
			}
		}

		public void show() {
			mDialogBody.show();
		}

	};

	ComentDialog mComDialog;

	/**
	 * Returns the named extra. If the extra is absent it returns "--" for "rep" and "XX" for any
	 * other field.
	 */
	private String getAppropriateString(Intent data, String orderField) {
		String outStr = data.getStringExtra(orderField);
		if (outStr == null) {
			if ("rep".equals(orderField)) {
				outStr = "--";
			} else {
				outStr = "XX";
			}
		}
		return outStr;
	}

	/**
	 * Start and end latitude and longitude of the trip; the only use shown is that its presence
	 * adds the map button.
	 */
	private class StartAndEnd {
		final double mSlat, mSlon, mElat, mElon;

		public StartAndEnd(double slat, double slon, double elat, double elon) {
			mSlat = slat;
			mSlon = slon;
			mElat = elat;
			mElon = elon;
		}
	}

	/**
	 * Stays null unless the order type needs coordinates and all four parse.
	 */
	private StartAndEnd mPositionData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.orderinfo);

		Intent intent = getIntent();

		mValuesPk = new OrderPaser.ValuesPackage() {
			public String getValueByField(String field) {
				return intent.getStringExtra(field);
			}
		};

		mDdid = mValuesPk.getValueByField("ddid");
		mUdid = mValuesPk.getValueByField("udid");
		mIsMyOrder = UnFinishedOrder.isMyUnFinishedOrder(this, mDdid);
		// The same cartype extra is parsed as an int here and also shown as text further down.
		mCartype = Integer.valueOf(mValuesPk.getValueByField("cartype"));

		// name & sex
		String sexformat = " (%s)";
		String sextype = mValuesPk.getValueByField("sex");
		String sexstr = "";
		// "1" appends the mister suffix and "0" the lady suffix. Any other value adds nothing. For
		// example, name "Li" with sex "1" becomes "Li (" + mister + ")".
		if (sextype.equals("1")) {
			sexstr = String.format(sexformat,
					getResources().getString(R.string.mister));
		} else if (sextype.equals("0")) {
			sexstr = String.format(sexformat,
					getResources().getString(R.string.lady));
		}
		((TextView) findViewById(R.id.name))
				.setText((mValuesPk.getValueByField("name")) + sexstr);
		((TextView) findViewById(R.id.phone))
				.setText(mValuesPk.getValueByField("phone"));
		((TextView) findViewById(R.id.credit)).setText(mValuesPk
				.getValueByField("rep") + "%");
		mPhoneNum = mValuesPk.getValueByField("phone");
		mEndBtn = findViewById(R.id.endorder);

		mEndBtn.setOnClickListener(this);
		mStateView = (TextView) findViewById(R.id.statenotice);

		/* OnClickListener for phone calling */
		findViewById(R.id.callphone).setOnClickListener(this);

		// mType must be set before initTile and initPosition, which both read it.
		mType = intent.getIntExtra("type", 0);
		initTile(mType);
		initPosition();
		start = (TextView) findViewById(R.id.strat);
		end = (TextView) findViewById(R.id.end);
		typecar = (TextView) findViewById(R.id.typecar);
		xiaof = (TextView) findViewById(R.id.xiaof);
		myjuli = (TextView) findViewById(R.id.myjuli);
		myjine = (TextView) findViewById(R.id.myjine);

		// These are only the initial values. For the driver's own order, each Got-state reply
		// replaces them with server data, using distance and budget in place of flight and pay.
		start.setText(intent.getStringExtra("start"));
		end.setText(intent.getStringExtra("end"));
		typecar.setText(intent.getStringExtra("cartype"));
		xiaof.setText(intent.getStringExtra("tip"));
		myjuli.setText(intent.getStringExtra("flight"));
		myjine.setText(intent.getStringExtra("pay"));

		initOrderContentViews(mType);
	}

	/**
	 * Each of the four extras is parsed as a float and widened to double. If any is missing or
	 * malformed, the exception is printed and mPositionData stays null, so no map button is added.
	 */
	private void initPosition() {
		if (RentOrder.isNeedLonLatField(mType)) {
			Intent intent = getIntent();
			try {
				final float slat = Float.valueOf(intent.getStringExtra("slat"));
				final float slon = Float.valueOf(intent.getStringExtra("slon"));
				final float elat = Float.valueOf(intent.getStringExtra("elat"));
				final float elon = Float.valueOf(intent.getStringExtra("elon"));
				mPositionData = new StartAndEnd(slat, slon, elat, elon);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void initOrderContentViews(int renttype) {
		mOrderInfoViewsBasePad = (LinearLayout) findViewById(R.id.ordercontentpad);

		// The paid-amount row, added only for own orders, always comes first; the map row follows
		// it only when coordinates exist.
		if (mPositionData != null) {
			addRealPriceField();
			mapButtonField();
		} else {
			addRealPriceField();
		}
	}

	private void addRealPriceField() {
		if (mIsMyOrder) {
			ViewGroup fieldlayout = createFieldView();
			TextView name = (TextView) fieldlayout.findViewById(R.id.fieldname);
			mRealPriceView = (TextView) fieldlayout
					.findViewById(R.id.fieldcontent);

			name.setText(R.string.paiednum);
			mOrderInfoViewsBasePad.addView(fieldlayout);
			mRealPriceView.setText(R.string.state_waitpay);
		}
	}

	private void mapButtonField() {
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup fieldlayout = (ViewGroup) inflater.inflate(
				R.layout.map_item_layout, mOrderInfoViewsBasePad, false);
		fieldlayout.findViewById(R.id.btmap).setOnClickListener(this);
		mOrderInfoViewsBasePad.addView(fieldlayout);
	}

	private ViewGroup createFieldView() {
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup fieldlayout = (ViewGroup) inflater.inflate(
				R.layout.field_item_layout, mOrderInfoViewsBasePad, false);
		return fieldlayout;
	}

	private void initTile(int renttype) {
		((TextView) findViewById(R.id.titletext)).setText(getTypeStr(renttype));
		TextView btnback = (TextView) findViewById(R.id.left_btn);
		btnback.setText(R.string.goback);
		btnback.setOnClickListener(this);
		TextView btnprice = (TextView) findViewById(R.id.right_btn);
		btnprice.setText(R.string.pricebase);
		btnprice.setOnClickListener(this);
	}

	/**
	 * renttype indexes the table directly. 0 gives the error string and 1 to 6 give the type
	 * names; for example, type 2 selects m_yyyc.
	 */
	private String getTypeStr(int renttype) {
		return getResources().getString(
				new int[] { R.string.errorstr, R.string.m_sjsd,
						R.string.m_yyyc, R.string.m_yaxc, R.string.m_hwds,
						R.string.m_yajs, R.string.m_lyyc }[renttype]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag must be set before polling starts, because updateStateWork does nothing while
		// it is false.
		mIsActivityRunning = true;
		checkToLoopFetchState();
	};

	@Override
	protected void onPause() {
		super.onPause();
		mIsActivityRunning = false;
		// Removes the queued poll. A request already in flight still delivers its reply, but with
		// the flags cleared that reply schedules no further poll.
		stopFetchState();
	};

	/**
	 * Starts polling unless the state is paid or dropped. On the first resume the state is
	 * unknown, so polling starts.
	 */
	private void checkToLoopFetchState() {
		// 已完成订单无需更新
		if (mCurState != RentOrder.State_Paied
				&& mCurState != RentOrder.State_DropBefore
				&& mCurState != RentOrder.State_DropAfter) {
			loopFetchState();
		}
	}

	/**
	 * return true if polling continues.
	 */
	private boolean needToContinueFetchState() {
		// Keeps polling for any state other than paid, driver-confirmed, the two dropped states
		// and unknown; any of those stops it. Returns false without touching the handler when
		// polling is already off.
		if (isLoopFetchStateing()) {
			if (mCurState != RentOrder.State_Paied
					&& mCurState != RentOrder.State_DriverComfirmed
					&& mCurState != RentOrder.State_DropBefore
					&& mCurState != RentOrder.State_DropAfter
					&& mCurState != RentOrder.State_Unkown) {
				continueFetchState();
				return true;
			} else {
				stopFetchState();
			}
		}
		return false;
	}

	/**
	 * Follow-up work runs only after polling has stopped, and only for the driver's own order.
	 * Paid fetches the amount from the server, DriverComfirmed reads the stored amount, and
	 * dropped or unknown clears the saved order.
	 */
	private void checkToNextWork() {
		if (needToContinueFetchState()) {
			return;
		}
		if (mCurState == RentOrder.State_Paied) {
			if (mIsMyOrder) {
				getPayedInfoWork();
			}
		} else if (mCurState == RentOrder.State_DriverComfirmed) {
			if (mIsMyOrder) {
				getPayedInfoFromFile();
			}
		} else if (mCurState == RentOrder.State_DropAfter
				| mCurState == RentOrder.State_DropBefore
				| mCurState == RentOrder.State_Unkown) {
			if (mIsMyOrder) {
				UnFinishedOrder.clearOrder(this, mType);
			}
		}
	}

	private void getPayedInfoFromFile() {
		mPaiedMoney = UnFinishedOrder.getPaiedInfo(this, mType);
		// Relies on mRealPriceView existing, which holds because only own orders reach this call.
		mRealPriceView.setText(mPaiedMoney);
	}

	/**
	 * Maps the state to a label resource, defaulting to the unknown text. Paid and DriverComfirmed
	 * hide the label and, for own orders only, show the finish button; otherwise the label is
	 * shown and the button hidden.
	 */
	private void freshViewsByCurState() {
		int resId = R.string.state_unknown;
		boolean showStateview = true;
		switch (mCurState) {
		case RentOrder.State_New:
			resId = R.string.state_new;
			break;
		case RentOrder.State_Got: 
			/** 司机接单 **/
			if (mIsMyOrder) {
				resId = R.string.state_waitup;
				// For the driver's own order, every Got-state reply (about every 5 seconds while
				// polling) re-fetches the order on a new thread and writes the fields back on the
				// UI thread.
				final String url = "http://www.ridehost.example:6670/order/orderinfo/getOrder/ddid/"
						+ mDdid + "/udid/" + mUdid;
				System.out.println(url);
				new Thread() {
					public void run() {
						final String resultStr = HttpUtils_2.httpGet(url);
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									if (resultStr != null) {
										JSONObject json = new JSONObject(resultStr);
										// Expects an empty "err" and a "data" object holding the
										// six keys. Any parse error or missing key is only
										// printed, and the previous texts stay.
										if (json.get("err").equals("") || json.get("err") == null) {
											JSONObject data = new JSONObject(json.get("data").toString());
											start.setText(data.get("start").toString());
											end.setText(data.get("end").toString());
											typecar.setText(data.get("cartype").toString());
											xiaof.setText(data.get("tip").toString());
											myjuli.setText(data.get("distance").toString());
											myjine.setText(data.get("budget").toString());
										} else {
											System.out.println("~err~" + json.get("err"));
										}
									} else {
										System.out.println("~~kong~~~" + resultStr);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}.start();
				break;
			} else {
				resId = R.string.orderfetchbyother;
			}
			break;
		case RentOrder.State_UnPay:
			resId = R.string.state_waitpay;
			if (!mOnCarShown) {
				mOnCarShown = true;
				showSimpleDialog("乘客已上车!");
			}
			break;
		case RentOrder.State_Paied:
			showStateview = false;
			resId = R.string.orderover;
			break;
		case RentOrder.State_DriverComfirmed:
			showStateview = false;
			resId = R.string.orderover;
			break;
		case RentOrder.State_DropAfter:
		case RentOrder.State_DropBefore:
			resId = R.string.state_droporder;
			break;
		}
		if (showStateview) {
			mStateView.setVisibility(View.VISIBLE);
			mEndBtn.setVisibility(View.GONE);
			mStateView.setText(resId);
		} else {
			if (mIsMyOrder) {
				/** 显示完成订单按钮 **/
				mStateView.setVisibility(View.GONE);
				mEndBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean isLoopFetchStateing() {
		return mIsLoopFetch;
	}

	/**
	 * Sets the flag before the first request so that the reply's handling can reschedule.
	 */
	private void loopFetchState() {
		mIsLoopFetch = true;
		Log.i(TAG, "loopFetchState");
		updateStateWork();
	}

	private void continueFetchState() {
		// Removing the pending message first keeps at most one queued poll, even if failure and
		// success paths both reschedule.
		mHandler.removeMessages(CONTINUFETCHSTATE);
		mHandler.sendEmptyMessageDelayed(CONTINUFETCHSTATE, LoopInterval);
	}

	private void stopFetchState() {
		mIsLoopFetch = false;
		Log.i(TAG, "stopFetchState");
		mHandler.removeMessages(CONTINUFETCHSTATE);
	}

	/**
	 * The reply is posted as UPDATEORDERSTATE even when it is null; the handler then decides what
	 * happens next.
	 */
	private void updateStateWork() {
		if (mIsActivityRunning) {
			Log.d(TAG, "updateStateWork");
			final Map<String, String> params = new HashMap<String, String>();
			params.put("ddid", mDdid);

			new Thread() {
				public void run() {
					String resultStr = HttpReq.doGet(params,
							"GetOrderStateByDdid");
					Message message = new Message();
					message.what = UPDATEORDERSTATE;
					message.obj = resultStr;
					mHandler.sendMessage(message);
				};
			}.start();
		}
	}

	/**
	 * Asks the server whether the customer paid for mDdid; the reply is handled as G0TPAYEDINFO.
	 */
	private void getPayedInfoWork() {
		if (mIsActivityRunning) {
			Log.d(TAG, "getPayedInfoWork");
			final Map<String, String> params = new HashMap<String, String>();
			params.put("ddid", mDdid);
			new Thread() {
				public void run() {
					String resultStr = HttpReq.doGet(params,
							"isCustompayOrder");
					Message message = new Message();
					message.what = G0TPAYEDINFO;
					message.obj = resultStr;
					mHandler.sendMessage(message);
				};
			}.start();
		}
	}

	/**
	 * Posts the driver's score for the customer, with the order and user ids, and hands the reply
	 * to SETCOMMENT handling.
	 */
	private void setResponseWork(final String rep) {
		if (mIsActivityRunning) {
			Log.d(TAG, "setResponseWork");
			final Map<String, String> params = new HashMap<String, String>();
			params.put("ddid", mDdid);
			params.put("udid", mUdid);
			params.put("rep", rep);
			new Thread() {
				public void run() {
					String resultStr = HttpReq.doPost(params, "setResponse");
					Message message = new Message();
					message.what = SETCOMMENT;
					message.obj = resultStr;
					mHandler.sendMessage(message);
				};
			}.start();
		}
	}

	private void showCommentDialog() {
		mComDialog = new ComentDialog(this);
		mComDialog.setOnCommitListener(new ComentDialog.OnCommitListener() {

			@Override
			public void onCommit(String commitdata) {
				Log.i(TAG, "Comment Result:" + commitdata);
				// The progress dialog stays up until the SETCOMMENT reply, or a rejected reply,
				// closes it.
				showProcessingDialog(null, null);
				// Scales a rating by 0.2f: 4 stars ("4.0") gives "0.8" and 5 stars gives "1.0".
				float rep = Float.valueOf(commitdata) * 0.2f;
				setResponseWork(String.valueOf(rep));
			}
		});
		mComDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callphone:
			// ACTION_CALL dials the passenger's number directly rather than opening the dialer,
			// which requires the CALL_PHONE permission.
			Intent phoneintent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+ mPhoneNum));  
			startActivity(phoneintent);  
			break;
		case R.id.endorder:
			showCommentDialog();
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			Intent priceIntent = new Intent(this, PriceDisplayActivity.class);
			startActivity(priceIntent);
			break;
		}
	}

	/**
	 * Reuses one ProgressDialog and replaces a null title or message with defaults. It cannot be
	 * cancelled by the user, so it stays until stopProcessingDialog runs.
	 */
	private void showProcessingDialog(String title, String msg) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(this);
		}
		String dialogTitle = (title == null ? "数据处理中" : title);
		String dialogMessage = (msg == null ? "请稍候..." : msg);
		mDialog.setTitle(dialogTitle);
		mDialog.setMessage(dialogMessage);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * Dismisses any previous notice first, so at most one simple dialog is open at a time.
	 */
	private void showSimpleDialog(String msg) {
		if (mSimpleDialog != null) {
			mSimpleDialog.dismiss();
			mSimpleDialog = null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mSimpleDialog = null;
			}
		});
		mSimpleDialog = builder.create();
		mSimpleDialog.show();
	}

	private void stopProcessingDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	/**
	 * The server result is not shown; the dialog always shows the commentok text. Confirming
	 * refreshes driver info using ids from DriverInfoManager, or from the saved config when no
	 * driver is loaded, and then finishes. If either id is missing, it finishes at once.
	 */
	private void showComfirmCommentResult(final String result) {
		String msg = getResources().getString(R.string.commentok);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showProcessingDialog("信息更新中", null);
				DriverInfo driver = DriverInfoManager.getInstance()
						.getDriverInfo();
				String udid = null;
				String upid = null;
				if (driver != null) {
					udid = driver.getUdid();
					upid = driver.getUpid();
				} else {
					GlobalApp app = (GlobalApp) getApplication();
					udid = app.readConfig("udid", null);
					upid = app.readConfig("upid", null);
				}
				if (udid != null && upid != null) {
					DriverInfoManager.getInstance()
							.updateDriverInfoFromInternet(udid, upid,
									new DriverInfoManager.DriverInfoGotListener() {
										@Override
										public void onGotInfo(boolean gotOk) {
											stopProcessingDialog();
											OrderInfoActiviy.this.finish();
										}
									});
				} else {
					stopProcessingDialog();
					OrderInfoActiviy.this.finish();
				}
			}
		});
		builder.create().show();
	}

}
