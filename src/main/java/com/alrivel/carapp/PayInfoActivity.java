/*
 * Payment screen for the passenger's current trip. onCreate reads uid, type and an optional ddid
 * from the intent, builds the views, and starts a background query for the order. The query result
 * arrives through the handler as GETORDER, which fills the amount and distance and enables the pay
 * button. Pressing pay sends the confirmation on another thread and reports back as PAYOK. On
 * success the screen closes; on failure the button is enabled again.
 */
package com.alrivel.carapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.dao.OrderDao;
import com.alrivel.service.OrderService;
import com.alrivel.utils.BaseUtils;
import com.alrivel.utils.queryorderstate;
import com.belsario.car.R;

/**
 * 支付界面，显示本次订单的费用和距离，确认支付后下车
 */
public class PayInfoActivity extends Activity implements View.OnClickListener {

	/**
	 * Handler message code: the order's fee and distance have been loaded into budget and
	 * distance.
	 */
	private static final int GETORDER = 1;
	/**
	 * Handler message code: the payment reply is in msg.obj.
	 */
	private static final int PAYOK = 2;
	/** 支付方式：现金 */
	private static final String PAYTYPE_CASH = "0";

	/**
	 * Back area in the title bar; clicking it closes the screen.
	 */
	private RelativeLayout imgBack;
	private TextView mytext, zfjenum, julinum;
	private Button btncash;
	/**
	 * uid, type and ddid come from the intent; budget and distance are filled by getOrder and are
	 * still empty strings until GETORDER arrives.
	 */
	private String uid = "";
	private String type = "";
	private String ddid = "";
	private String budget = "";
	private String distance = "";

	/**
	 * The Handler is created on the main thread, so it is bound to the main looper. Its messages
	 * run on the UI thread, which is what allows them to touch the views that the worker threads
	 * must not touch.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETORDER:
				// The values are shown as raw strings plus a unit. For example, budget "25" and
				// distance "3200" display as "25元" and "3200米".
				zfjenum.setText(budget + "元");
				julinum.setText(distance + "米");
				btncash.setEnabled(true);
				break;
			case PAYOK:
				// Only the exact reply "du_ss" counts as paid. Any other text, including null from
				// a failed request, takes the failure branch.
				if ("du_ss".equals(msg.obj)) {
					BaseUtils.showMessage(PayInfoActivity.this, "支付成功！");
					finish();
				} else {
					BaseUtils.showMessage(PayInfoActivity.this, "支付失败");
					// Re-enabled only on failure, so the passenger can retry; after success the
					// screen is finishing anyway.
					btncash.setEnabled(true);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sjsd_payinfo);
		// 获取上个页面传来的订单信息，从首页进入时没有ddid
		Intent intent = getIntent();
		// uid and type are passed to the order query, and uid is also sent with the payment.
		uid = intent.getStringExtra("uid");
		type = intent.getStringExtra("type");
		if (intent.getStringExtra("ddid") != null) {
			ddid = intent.getStringExtra("ddid");
		}
		// initView must run before getOrder, because the GETORDER message writes to the views that
		// initView looks up.
		initView();
		getOrder();
	}

	private void initView() {
		imgBack = (RelativeLayout) findViewById(R.id.imgBack);
		mytext = (TextView) findViewById(R.id.mytext);
		mytext.setText("支付");
		zfjenum = (TextView) findViewById(R.id.zfjenum);
		julinum = (TextView) findViewById(R.id.julinum);
		btncash = (Button) findViewById(R.id.btncash);
		// 查到订单之前不能支付
		btncash.setEnabled(false);
		imgBack.setOnClickListener(this);
		btncash.setOnClickListener(this);
	}

	// 查询当前订单的费用和距离
	private void getOrder() {
		new Thread() {
			public void run() {
				// querystate leaves its results in static fields of queryorderstate, which are
				// read right after it returns on this same thread.
				new queryorderstate().querystate(uid, type);
				// 等待页面传来的ddid可能为空，以查到的订单为准
				if ("".equals(ddid)) {
					ddid = queryorderstate.ddid;
				}
				budget = queryorderstate.budget;
				distance = queryorderstate.distance;
				// The shared fields are assigned before this message is sent, so the handler reads
				// the values just fetched.
				handler.sendEmptyMessage(GETORDER);
			};
		}.start();
	}

	// 确认支付，订单由未支付变为已支付
	private void pay() {
		// Disabled at once so a second tap cannot send another payment while this request is
		// pending.
		btncash.setEnabled(false);
		new Thread() {
			public void run() {
				OrderDao orderDao = new OrderService();
				// Sends the user, the order id, the fee exactly as displayed, and the cash payment
				// type. The reply string is passed unchanged to the handler.
				String result = orderDao.conFirmLeavetaxi(uid, ddid, budget, PAYTYPE_CASH);
				Message msg = new Message();
				msg.what = PAYOK;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.btncash:
			pay();
			break;
		}
	}
}
