/*
 * Drives the customer's order flow end to end in Robolectric against the stub server that setUp
 * starts before each test. A test logs in through TestSupport, fills a form with the helpers
 * below, sends it, and follows the returned intent to WaitActivity, whose polling advances only
 * when the main looper is idled. Driver actions are simulated by posting SignOrder and by
 * OrderService calls, and results are checked both on screen and through the order state the
 * server reports. The helpers share static state (queryorderstate, ShadowToast, the latest
 * dialog), so their calls must come in the order the screens produce them.
 */
package com.belsario.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.carapp.MainActivity;
import com.alrivel.carapp.PayInfoActivity;
import com.alrivel.carapp.SjsdActivity;
import com.alrivel.carapp.WaitActivity;
import com.alrivel.carapp.airport.AirportActivity;
import com.alrivel.carapp.business.BusinessCarActivity;
import com.alrivel.carapp.distance.LongCarActivity;
import com.alrivel.carapp.ordercar.OrderCarActivity;
import com.alrivel.carapp.time.DateTimePickerDialog;
import com.alrivel.carapp.travel.TravelCarActivity;
import com.alrivel.service.BaseService;
import com.alrivel.service.OrderService;
import com.alrivel.utils.HttpUtils_2;
import com.alrivel.utils.queryorderstate;
import com.example.service.HttpReq;
import com.lorvebex.bdsdkdemo.locationapi.mylocation_dw;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer orders: the forms, waiting for a driver, cancelling, boarding and paying. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void setUp() {
		// Runs before every test so the stub server is up before any activity sends a request.
		TestSupport.server();
	}

	@Test
	public void eachFormSendsItsOrderAndOpensWaiting() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class, login("13700000001")).setup().get();
		// Index i picks the form and, as i + 1, the type the waiting intent must carry; a 0 entry
		// has no home button, so the business form intent built below is used as it is.
		int[] buttons = {R.id.sjsd, R.id.yyyc, R.id.yaxc, R.id.hwds, R.id.yajs, 0}; // business has none
		for (int i = 0; i < buttons.length; i++) {
			Intent form = new Intent(main, BusinessCarActivity.class);
			if (buttons[i] != 0) {
				main.findViewById(buttons[i]).performClick();
				// The click opens the form asynchronously, so the looper is idled until an intent
				// is queued; getNextStartedActivity then consumes it.
				TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
				form = shadowOf(main).getNextStartedActivity();
			}
			// The form class is read from the started intent's component, so each form is built
			// with the exact intent its button started it with.
			Activity f = Robolectric.buildActivity(Class.forName(form.getComponent().getClassName())
					.asSubclass(Activity.class), form).setup().get();
			// Forms differ in their rows, so only the rows present are filled; set likewise skips
			// views a form does not have.
			if (f.findViewById(R.id.order_time) != null)
				choose(f, R.id.order_time);
			if (f.findViewById(R.id.order_chex) != null)
				choose(f, R.id.order_chex);
			if (f.findViewById(R.id.startwz) != null)
				pick(f, R.id.start_place, "北京站");
			if (f.findViewById(R.id.endwz) != null)
				pick(f, R.id.end_place, "机场");
			set(f, R.id.carnum, "京A12345");
			set(f, R.id.cartype, "大众");
			set(f, R.id.tvUseDays, "文件");
			set(f, R.id.etFlight, "13700000009");
			set(f, R.id.etUseDays, "2");
			// send taps the comfort car and the 10 yuan tip first, which the cartype assertion of
			// "2" below relies on.
			Intent w = send(f);
			assertEquals(WaitActivity.class.getName(), w.getComponent().getClassName());
			assertEquals(String.valueOf(i + 1), w.getStringExtra("type"));
			Activity wait = waiting(w);
			// Only the third form (i == 2) shows a different caption after its first poll.
			assertEquals(i == 2 ? "马上接单..." : "未有司机接单", text(wait, R.id.tvorderStateCaption));
			// the comfort car chosen on the form, and the time picked on the forms with a time picker
			assertEquals("2", queryorderstate.cartype);
			// For i = 1, 3, 4 and 5 the time shown on the form must equal the uctime the server
			// stored for this ddid.
			if (i == 1 || i > 2)
				assertEquals(text(f, R.id.time), new JSONObject(HttpUtils_2.httpGet(BaseService.URL
						+ "/order/orderinfo/getOrder/ddid/" + queryorderstate.ddid + "/udid/")).getJSONObject("data").getString("uctime"));
			wait.finish();
		}
	}

	@Test
	public void formsCheckTheirFieldsAndReportAFailedOrder() throws Exception {
		// Each toastOf sends the form with what is filled so far, so the order of the picks
		// decides which field message comes next: first the start place, then the end place.
		Activity sjsd = open(SjsdActivity.class);
		assertEquals("请填写出发地点", toastOf(sjsd));
		pick(sjsd, R.id.start_place, "北京站");
		assertEquals("请填写目标地点", toastOf(sjsd));
		pick(sjsd, R.id.end_place, "机场");
		assertEquals(null, send(sjsd)); // nobody logged in: du_ee
		// send returned null because a toast appeared instead of a new screen.
		assertEquals("订单发送失败", ShadowToast.getTextOfLatestToast());

		Activity car = open(OrderCarActivity.class);
		assertEquals("日期不能为空，请重新选择", toastOf(car));
		choose(car, R.id.order_time);
		pick(car, R.id.start_place, "北京站");
		// Picking the same place for start and end reaches the check that they differ.
		pick(car, R.id.end_place, "北京站");
		assertEquals("出发地和目标地点不能相同", toastOf(car));
		Activity wash = open(LongCarActivity.class);
		assertEquals("洗车需求不能为空，请重新选择", toastOf(wash));
		choose(wash, R.id.order_time);
		choose(wash, R.id.order_chex);
		assertEquals("请填写车牌号", toastOf(wash));
		// A fresh travel form with nothing chosen reports the date first; the next one fills date
		// and places to reach the goods-type check.
		assertEquals("日期不能为空，请重新选择", toastOf(open(TravelCarActivity.class)));
		Activity goods = open(TravelCarActivity.class);
		choose(goods, R.id.order_time);
		pick(goods, R.id.start_place, "北京站");
		pick(goods, R.id.end_place, "机场");
		assertEquals("货物类型不能为空", toastOf(goods));
		Activity air = open(AirportActivity.class);
		choose(air, R.id.order_time);
		assertEquals("请填写出发地点", toastOf(air));
		Activity biz = open(BusinessCarActivity.class);
		choose(biz, R.id.order_time);
		assertEquals("包车天数不能为空", toastOf(biz));
	}

	@Test
	public void driverTakesTheOrderThenTheCustomerBoardsAndPays() throws Exception {
		Intent home = login("13700000002");
		Activity wait = sjsdWait();
		assertEquals("未有司机接单", text(wait, R.id.tvorderStateCaption));
		// covered for a moment by a dialog-themed screen: polling goes on
		new Instrumentation().callActivityOnPause(wait);
		new Instrumentation().callActivityOnResume(wait);
		// Read after the first poll, this holds the id of the order just sent.
		String ddid = queryorderstate.ddid;
		signOrder("13700000012", ddid);
		// signOrder idles ten seconds of looper time, after which the screen shows the driver's
		// name, phone and fleet name registered for 13700000012.
		assertEquals("司机13700000012", text(wait, R.id.driverName));
		assertEquals("13700000012", text(wait, R.id.driverPhone));
		assertEquals("顺风车队", text(wait, R.id.driverCarNum));
		assertEquals(View.VISIBLE, wait.findViewById(R.id.isOnCar).getVisibility());

		// Boarding moves the order to state 2 and starts the pay screen for this ddid.
		wait.findViewById(R.id.isOnCar).performClick();
		assertEquals("2", new OrderService().getOrderStateByDdid(ddid));
		Intent p = shadowOf(wait).getNextStartedActivity();
		assertEquals(ddid, p.getStringExtra("ddid"));
		Activity pay = Robolectric.buildActivity(PayInfoActivity.class, p).setup().get();
		// The fare and distance are read only once the cash button is enabled.
		TestSupport.idleUntil(() -> pay.findViewById(R.id.btncash).isEnabled());
		assertTrue(text(pay, R.id.zfjenum).matches("[0-9.]+元"));
		// The distance must be a whole number of metres above zero: the pattern rejects 0 and
		// leading zeros.
		assertTrue(text(pay, R.id.julinum).matches("[1-9][0-9]*米"));
		pay.findViewById(R.id.btncash).performClick();
		TestSupport.idleUntil(pay::isFinishing);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		// Paying in cash moves the order to state 3 and finishes the pay screen.
		assertEquals("3", new OrderService().getOrderStateByDdid(ddid));
		// the home's button finds no open order: a new form
		Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		main.findViewById(R.id.sjsd).performClick();
		TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(SjsdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void customerCancelsBeforeAndAfterADriverTakesTheOrder() throws Exception {
		// Each test logs in with its own phone number, so the accounts it registers differ from
		// the other tests'.
		login("13700000003");
		// no driver yet: yes/no, then ud_cs
		Activity wait = sjsdWait();
		String ddid = queryorderstate.ddid;
		// With no driver yet, cancelling asks yes/no first; yes cancels the order outright, to
		// state -1.
		wait.findViewById(R.id.imgCancalOrder).performClick();
		yes();
		assertEquals("订单取消成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(wait.isFinishing());
		assertEquals("-1", new OrderService().getOrderStateByDdid(ddid));

		// the screen knows the driver: the reason dialog at once
		wait = sjsdWait();
		ddid = queryorderstate.ddid;
		signOrder("13700000013", ddid);
		wait.findViewById(R.id.imgCancalOrder).performClick();
		giveReason(wait);
		assertEquals("-4", new OrderService().getOrderStateByDdid(ddid));

		// taken since the last poll: yes/no, ud_dd, then the reason dialog
		wait = sjsdWait();
		ddid = queryorderstate.ddid;
		// The driver signs without the looper being idled, so the screen's last poll still shows
		// no driver.
		HttpReq.doPost(map("udid", "d13700000013", "ddid", ddid), "SignOrder");
		wait.findViewById(R.id.imgCancalOrder).performClick();
		yes();
		// After yes the page stays open, because the reason dialog follows.
		assertFalse(wait.isFinishing());
		giveReason(wait);
		assertEquals("-4", new OrderService().getOrderStateByDdid(ddid));

		// the trip began since the last poll: the server refuses, the page stays
		wait = sjsdWait();
		ddid = queryorderstate.ddid;
		signOrder("13700000013", ddid);
		// Confirming boarding moves the order to state 2 before the screen polls again.
		new OrderService().conFirmonTaxi("", ddid);
		wait.findViewById(R.id.imgCancalOrder).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// A reason is picked and sent; the server refuses and the order stays in state 2.
		d.findViewById(R.id.reasonb).performClick();
		d.findViewById(R.id.btnOk).performClick();
		assertFalse(wait.isFinishing());
		assertEquals("2", new OrderService().getOrderStateByDdid(ddid));
	}

	// ---- steps ----

	private static Intent login(String phone) throws Exception {
		TestSupport.register(phone, "pw123456");
		return TestSupport.login(phone, "pw123456");
	}

	/** A real-time order sent from its form, and the waiting screen it opens after its first poll. */
	private static Activity sjsdWait() throws Exception {
		Activity f = open(SjsdActivity.class);
		pick(f, R.id.start_place, "北京站");
		pick(f, R.id.end_place, "机场");
		return waiting(send(f));
	}

	private static Activity waiting(Intent w) {
		Activity wait = Robolectric.buildActivity(WaitActivity.class, w).setup().get();
		// One idle lets the first poll's result reach the screen before it is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return wait;
	}

	/** Registers a driver as RegisteredSijiActivity does and takes the order as the driver app does; the next poll shows it. */
	private static void signOrder(String phone, String ddid) throws Exception {
		// Name, udid and fleet come from the phone: 13700000012 gives 司机13700000012 and
		// d13700000012 with fleet 顺风车队, which the waiting screen assertions expect.
		TestSupport.driverSignUp("司机" + phone, "d" + phone, "u" + phone, "顺风车队", phone);
		assertEquals("dd_ss", HttpReq.doPost(map("udid", "d" + phone, "ddid", ddid), "SignOrder"));
		// Ten seconds of main-looper time lets the waiting screen's polling pick up the signed
		// order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	/** In the reason dialog, the button waits for a reason; with one the driver agrees (-3). */
	private static void giveReason(Activity wait) {
		Dialog d = ShadowDialog.getLatestDialog();
		View ok = d.findViewById(R.id.btnOk);
		// The OK button starts disabled and is enabled by picking reason b.
		assertFalse(ok.isEnabled());
		d.findViewById(R.id.reasonb).performClick();
		assertTrue(ok.isEnabled());
		ok.performClick();
		assertEquals("司机已同意取消订单", ShadowToast.getTextOfLatestToast());
		assertTrue(wait.isFinishing());
	}

	/**
	 * Arguments alternate key and value; an odd count throws at kv[i + 1].
	 */
	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static Activity open(Class<?> c) {
		return Robolectric.buildActivity(c.asSubclass(Activity.class)).setup().get();
	}

	/** Picks, through the place picker, the first place that the search finds. */
	private static void pick(Activity form, int row, String search) {
		form.findViewById(row).performClick();
		// The row starts the picker for a result; its intent is both the picker's launch intent
		// and the request the result is delivered against.
		Intent req = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(mylocation_dw.class, req).setup().get();
		((EditText) picker.findViewById(R.id.etMLCityPoi)).setText(search);
		((ListView) picker.findViewById(R.id.lvMLCityPoi)).performItemClick(null, 0, 0);
		// The picker must finish with result code 1, which is handed back to the form with its
		// result intent.
		assertEquals(1, shadowOf(picker).getResultCode());
		shadowOf(form).receiveResult(req, 1, shadowOf(picker).getResultIntent());
	}

	/** Opens a row's dialog: confirms the time picker, or chooses the first item of a list. */
	private static void choose(Activity form, int row) {
		form.findViewById(row).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The time picker is a DateTimePickerDialog and is confirmed with its positive button; any
		// other row dialog is a list whose first item is chosen.
		if (d instanceof DateTimePickerDialog)
			yes();
		else
			shadowOf(d).clickOnItem(0);
	}

	/** Taps the positive button of the latest dialog (its click arrives as a message). */
	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling delivers the button's click message so its handler runs before the caller
		// continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void set(Activity a, int id, String s) {
		View v = a.findViewById(id);
		if (v != null)
			((TextView) v).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Sends with a comfort car and a 10 yuan tip; the screen it opens, or null when it shows a toast. */
	private static Intent send(Activity form) throws Exception {
		form.findViewById(R.id.comfort).performClick();
		form.findViewById(R.id.tip10).performClick();
		// Drains intents the form already started, so the check below sees only what send_order
		// starts.
		while (shadowOf(form).getNextStartedActivity() != null)
			;
		// After the reset, a non-null latest toast can only come from this send.
		ShadowToast.reset();
		form.findViewById(R.id.send_order).performClick();
		// Waits for either a new screen or a toast; with a toast no intent is queued and null is
		// returned.
		TestSupport.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		return shadowOf(form).getNextStartedActivity();
	}

	/** The toast a form's send button shows when a field is missing. */
	private static String toastOf(Activity form) throws Exception {
		// A missing field must block the send and leave a toast instead of a started screen.
		assertEquals(null, send(form));
		return ShadowToast.getTextOfLatestToast();
	}
}
