/*
 * Tests the driver side of the app under Robolectric, against the server that TestSupport.server()
 * returns. Most tests build the same chain: a customer registers and logs in, signs up as a
 * driver, and presses 我是司机 on the home. The test then waits for that phone's driver profile and
 * builds DriverMainActivity from the intent the press started, keeping its controller in drv.
 * Orders are made directly through OrderService, and the tests drive the order list, the grab
 * button, the trip screen and both menus. Replies from background threads are awaited with
 * TestSupport.idleUntil or awaitReply before anything is asserted.
 */
package com.belsario.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alrivel.bean.Order;
import com.alrivel.carapp.MainActivity;
import com.alrivel.carapp.userinfo.Custommessagecenter;
import com.alrivel.carapp.userinfo.RegisteredSijiActivity;
import com.alrivel.service.OrderService;
import com.alrivel.service.RegisteredService;
import com.alrivel.utils.GlobalApp;
import com.baidu.location.BDLocation;
import com.example.driverapp.AboutActivity;
import com.example.driverapp.DescriptionAcitivity;
import com.example.driverapp.Descriptionour;
import com.example.driverapp.DriverMainActivity;
import com.example.driverapp.FragmentMain;
import com.example.driverapp.OrderInfoActiviy;
import com.example.driverapp.PriceDisplayActivity;
import com.example.driverapp.UnFinishedOrder;
import com.example.driverapp.UnFinishedOrderActivity;
import com.example.driverinfo.DriverInfo;
import com.example.driverinfo.DriverInfoManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The driver side: login from the home, new orders, taking one, the trip, the menus. */
@RunWith(RobolectricTestRunner.class)
public class DriverTest {
	/**
	 * Shared password for every customer these tests register.
	 */
	private static final String PWD = "123456";
	/**
	 * Controller of the screen that driver() builds; it stays null in tests that never call
	 * driver(), which stopPolling checks before pausing.
	 */
	private ActivityController<DriverMainActivity> drv;

	@Before
	public void device() {
		// The two properties give a fix near the start point 39.90, 116.40 that order() puts on
		// every order.
		TestSupport.server();
		System.setProperty("location.lat", "39.9");
		System.setProperty("location.lng", "116.4");
	}

	@After
	public void stopPolling() {
		if (drv != null) drv.pause();
	}

	/**
	 * Cast so the config readers and getUpid are reachable.
	 */
	private static GlobalApp app() {
		return (GlobalApp) RuntimeEnvironment.getApplication();
	}

	/** A customer who has logged in; returns the home screen's intent. */
	private static Intent customer(String phone) throws Exception {
		TestSupport.register(phone, PWD);
		return TestSupport.login(phone, PWD);
	}

	/** The customer's driver sign-up, posted as RegisteredSijiActivity posts it. */
	private static void signUp(String phone) throws Exception {
		// The driver name is 司机 plus the phone's last four digits: substring(7) of the 11-digit
		// 13600000011 gives 司机0011, which driverLogin and menus assert. uid and upid are read from
		// what the login just stored, so this must follow customer() for the same phone.
		TestSupport.driverSignUp("司机" + phone.substring(7), app().readConfig("uid", ""), app().getUpid(), "一车队", phone);
	}

	/** Presses 我是司机 on the home; returns the screen it opens. */
	private static Intent wssj(Intent home) throws Exception {
		// setup() runs the home through create, start and resume, so the button's listener exists
		// before the click.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		main.findViewById(R.id.wssj).performClick();
		// The press answers from another thread, so this waits until an intent is queued; peek
		// leaves it there and getNextStartedActivity then takes it out.
		TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	/** A customer who is a driver, logged in on the driver side, profile fetched. */
	private DriverMainActivity driver(final String phone) throws Exception {
		Intent home = customer(phone);
		signUp(phone);
		Intent next = wssj(home);
		// The phone check makes the wait end only on this phone's profile, not on any profile the
		// singleton already holds.
		TestSupport.idleUntil(() -> info() != null && phone.equals(info().getStringField("phone")));
		drv = Robolectric.buildActivity(DriverMainActivity.class, next).setup();
		// An adapter on the list means the first order list has arrived, so callers can press the
		// type buttons.
		TestSupport.idleUntil(() -> list().getAdapter() != null);
		return drv.get();
	}

	private static DriverInfo info() {
		return DriverInfoManager.getInstance().getDriverInfo();
	}

	private ListView list() {
		return (ListView) drv.get().findViewById(R.id.list_content);
	}

	/** A customer's order of that type made through OrderService; returns the customer's uid. */
	private static String order(String phone, int type) throws Exception {
		// Each call logs in a new customer, so the uid read next is that customer's. Because the
		// config now belongs to this customer, every test calls order() before driver().
		customer(phone);
		Order o = new Order();
		o.setUid(app().readConfig("uid", ""));
		o.setType(type);
		o.setStart("东门");
		o.setEnd("机场");
		o.setCartype(1);
		o.setTip(5f);
		o.setSlat(39.90);
		o.setSlon(116.40);
		o.setElat(40.08);
		o.setElon(116.58);
		// "du_ss" is the answer the tests take as a created order.
		assertEquals("du_ss", new OrderService().createorder(o));
		return o.getUid();
	}

	/** Presses a type button and waits until the list shows that type's order of that customer; returns its row. */
	private View showType(int button, final String type, final String phone) throws Exception {
		drv.get().findViewById(button).performClick();
		TestSupport.idleUntil(() -> row(type, phone) >= 0);
		// The row view is made fresh from the adapter at the matching position, not looked up
		// among the list's children.
		return list().getAdapter().getView(row(type, phone), null, list());
	}

	/**
	 * Linear search over the adapter's items, each a HashMap of string fields. It returns the
	 * first match or -1, and callers use -1 both to keep waiting and to assert that an order is
	 * gone.
	 */
	private int row(String type, String phone) {
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			// The cast is unchecked, so items of any other type would throw here.
			HashMap<?, ?> o = (HashMap<?, ?>) list().getAdapter().getItem(i);
			if (type.equals(o.get("type")) && phone.equals(o.get("phone"))) return i;
		}
		return -1;
	}

	/** The message of the alert on show (not a progress dialog), or null. */
	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so the instanceof test keeps a busy spinner from
		// reading as an answer. A dismissed alert also gives null, which tripTakenRiddenPaidRated
		// uses to show that no second alert came.
		return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains the main looper so the work the button's handler posts has run before the caller
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first row's 抢单 button, waits for the answer, confirms it; returns the screen it opens. */
	private Intent grab(View row, String expected) throws Exception {
		row.findViewById(R.id.btn_Orders).performClick();
		// The grab is answered from another thread, so the wait is on the exact alert text:
		// catchorderok for a taken order, catchorderfail when it is already gone.
		TestSupport.idleUntil(() -> expected.equals(alert()));
		ok();
		// Reads the screen the confirm started; in takingAnOrder this is the trip screen carrying
		// the order's ddid.
		return shadowOf(drv.get()).getNextStartedActivity();
	}

	private static String str(int id) {
		return app().getString(id);
	}

	/** Waits until a reply from the app's threads is due on the main looper. */
	private static void awaitReply() throws Exception {
		// Sleeps in 10 ms steps while the main looper is idle, at most 1500 times (about 15 s). It
		// ends as soon as something is queued, and otherwise falls through without failing.
		for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
	}

	@Test
	public void driverLogin() throws Exception {
		Intent home = customer("13600000011");
		signUp("13600000011");
		Intent next = wssj(home);
		// A customer who has signed up as a driver is sent to the driver home.
		assertEquals(DriverMainActivity.class.getName(), next.getComponent().getClassName());
		String uid = app().readConfig("uid", "");
		// The driver side stores the customer's uid as its udid, under sj_udid and in the app.
		assertEquals(uid, app().readConfig("sj_udid", ""));
		assertEquals(uid, app().getUdid());
		TestSupport.idleUntil(() -> info() != null && "13600000011".equals(info().getStringField("phone")));
		// A new driver starts at 0 exp, with the name signUp gave.
		assertEquals(0, info().getIntField("exp"));
		assertEquals("司机0011", info().getStringField("name"));
		// an edited profile goes to the server, which answers with it
		DriverInfoManager.getInstance().commitDriverInfoToInternet(uid, app().getUpid(), "王师傅", "13600000011", "一车队", "捷达");
		// The wait ends only when both edited fields have come back from the server.
		TestSupport.idleUntil(() -> "捷达".equals(info().getStringField("car")) && "王师傅".equals(info().getStringField("name")));
		// a customer who is no driver gets the driver sign-up
		next = wssj(customer("13600000012"));
		assertEquals(RegisteredSijiActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void newOrdersUnderTheirOwnTypes() throws Exception {
		// Two customers order types 5 and 6 before the driver logs in.
		order("13600000021", 5);
		order("13600000022", 6);
		driver("13600000023");
		// Each type button filters the list, so showType waits until that type's order appears.
		View row = showType(R.id.btn_jcjs_order, "5", "13600000021");
		assertEquals(str(R.string.m_yajs), ((TextView) row.findViewById(R.id.itemtitle)).getText().toString());
		// Announcements are logged under the tag TTS. The last one begins with the type-5 title
		// and a comma.
		List<ShadowLog.LogItem> spoken = ShadowLog.getLogsForTag("TTS");
		assertTrue(spoken.get(spoken.size() - 1).msg.startsWith(str(R.string.m_yajs) + ",") );
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification was posted for the new orders.
		assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
		row = showType(R.id.btn_swyc_order, "6", "13600000022");
		assertEquals(str(R.string.m_lyyc), ((TextView) row.findViewById(R.id.itemtitle)).getText().toString());
	}

	@Test
	public void takingAnOrder() throws Exception {
		order("13600000031", 2);
		driver("13600000032");
		View row = showType(R.id.btn_yyyc_order, "2", "13600000031");
		// The ddid is read before grabbing so it can be matched with the extra of the screen the
		// grab opens.
		String ddid = (String) ((HashMap<?, ?>) list().getAdapter().getItem(row("2", "13600000031"))).get("ddid");
		Intent info = grab(row, str(R.string.catchorderok));
		assertEquals(OrderInfoActiviy.class.getName(), info.getComponent().getClassName());
		assertEquals(ddid, info.getStringExtra("ddid"));
		// The grabbed order is recorded as this driver's unfinished order.
		assertTrue(UnFinishedOrder.isMyUnFinishedOrder(app(), ddid));
		// the order is taken: a second grab fails
		grab(row, str(R.string.catchorderfail));
	}

	/**
	 * Moves the main looper's clock on 5 s, running whatever falls due in that span; the trip
	 * screen's next poll is among it.
	 */
	private static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	@Test
	public void tripTakenRiddenPaidRated() throws Exception {
		// puid is the uid of the customer who ordered.
		String puid = order("13600000041", 4);
		// Sex "0" is what the trip screen shows as lady, asserted after the details arrive.
		assertEquals("us_ds", new RegisteredService().updatebaseinfo(puid, app().getUpid(), "周晓岚", "13600000041", "0"));
		DriverMainActivity main = driver("13600000042");
		Intent intent = grab(showType(R.id.btn_lvbc_order, "4", "13600000041"), str(R.string.catchorderok));
		// Once taken, the order leaves the list; the trip screen is built only after that.
		TestSupport.idleUntil(() -> row("4", "13600000041") < 0);
		final OrderInfoActiviy trip = Robolectric.buildActivity(OrderInfoActiviy.class, intent).create().start().resume().get();
		final TextView state = (TextView) trip.findViewById(R.id.statenotice);
		final TextView budget = (TextView) trip.findViewById(R.id.myjine);
		// the state shows while the server is busy (it answers under its lock); the details follow
		awaitReply();
		synchronized (TestSupport.server()) {
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(str(R.string.state_waitup), state.getText().toString());
		}
		// A non-empty budget marks the end of the details' arrival.
		TestSupport.idleUntil(() -> !budget.getText().toString().isEmpty());
		assertEquals("周晓岚 (" + str(R.string.lady) + ")", ((TextView) trip.findViewById(R.id.name)).getText().toString());
		trip.findViewById(R.id.right_btn).performClick();
		Intent price = shadowOf(trip).getNextStartedActivity();
		ViewGroup rules = (ViewGroup) Robolectric.buildActivity(PriceDisplayActivity.class, price).setup().get()
				.findViewById(android.R.id.content);
		// The second child of the content's first group holds the fare formula.
		assertTrue(((TextView) ((ViewGroup) rules.getChildAt(0)).getChildAt(1)).getText().toString().startsWith("车费 = 起步价"));
		trip.findViewById(R.id.callphone).performClick();
		// The call button dials the customer's phone as a tel: URI.
		assertEquals("tel:13600000041", shadowOf(trip).getNextStartedActivity().getDataString());
		// the customer gets on, pays; the driver sees both
		OrderService customer = new OrderService();
		Order mine = customer.getCustomSelfOrder(4, puid);
		String ddid = mine.getDdid();
		assertTrue(mine.getBudget() > 0); // the order's budget, not the driver's car
		// The order the customer sees is the one the grab opened.
		assertEquals(intent.getStringExtra("ddid"), ddid);
		// Marks the passenger as on board. The trip screen learns of it only on a poll, so tick()
		// follows.
		customer.conFirmonTaxi(puid, ddid);
		tick();
		TestSupport.idleUntil(() -> "乘客已上车!".equals(alert()));
		ok();
		tick(); // the next poll finds the passenger on board again: no second alert
		// Waits for whatever reply the poll got, runs it, and then no alert may be showing, since
		// ok() closed the first one.
		awaitReply();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alert());
		// Leaving and paying 36.5; the driver's alert repeats that amount.
		customer.conFirmLeavetaxi(puid, ddid, "36.5", "1");
		tick();
		TestSupport.idleUntil(() -> "乘客已支付:36.5元".equals(alert()));
		ok();
		// the driver rates the passenger
		trip.findViewById(R.id.endorder).performClick();
		Dialog comment = ShadowDialog.getLatestDialog();
		((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
		comment.findViewById(R.id.positivebtn).performClick();
		TestSupport.idleUntil(() -> str(R.string.commentok).equals(alert()));
		// After the driver's rating, the customer side reads the order's state as "4".
		assertEquals("4", customer.getOrderStateByDdid(ddid));
		// The customer rates back with "5"; "dp_us" is the answer the test expects.
		assertEquals("dp_us", customer.setResponse(puid, ddid, "5"));
		// the trip is in the driver's history
		main.findViewById(R.id.btnDcjl).performClick();
		Intent history = shadowOf(main).getNextStartedActivity();
		// the history opens while the server is busy, and lists the trip once it answers
		DescriptionAcitivity h;
		// Built under the server's lock, so the history's request cannot be answered until its
		// setup is over; the row is awaited afterwards.
		synchronized (TestSupport.server()) {
			h = Robolectric.buildActivity(DescriptionAcitivity.class, history).setup().get();
		}
		final ListView trips = (ListView) h.findViewById(R.id.list);
		TestSupport.idleUntil(() -> trips.getAdapter() != null && trips.getAdapter().getCount() == 1);
	}

	@Test
	public void stoppedScreenShowsNoLateListAndLocatesAgain() throws Exception {
		order("13600000061", 3);
		driver("13600000062");
		// The fragment's location client gets an extra listener that keeps each fix, so the test
		// can tell when a new one arrives.
		FragmentMain f = (FragmentMain) drv.get().getSupportFragmentManager().findFragmentById(R.id.placeholder_m);
		final List<BDLocation> fixes = new ArrayList<BDLocation>();
		f.mLocationClient.registerLocationListener(fixes::add);
		// a list asked for just before the screen stops is not shown while it is stopped
		drv.get().findViewById(R.id.btn_ctyc_order).performClick();
		drv.pause().stop();
		// Lets the answer arrive and run; the type-3 row must still be absent while stopped.
		awaitReply();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, row("3", "13600000061"));
		// back on screen, the list and the location come again
		drv.restart().start().resume();
		TestSupport.idleUntil(() -> row("3", "13600000061") >= 0 && !fixes.isEmpty());
	}

	@Test
	public void menus() throws Exception {
		order("13600000051", 1);
		DriverMainActivity main = driver("13600000052");
		// The left button opens only the primary menu.
		main.findViewById(R.id.imgBack).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing() && !main.getSlidingMenu().isSecondaryMenuShowing());
		View left = main.findViewById(R.id.placeholder_l);
		// The left menu shows the name signUp gave, the putonguser badge, and a disabled btnDqdd
		// before any order is taken.
		assertEquals("司机0052", ((TextView) left.findViewById(R.id.name)).getText().toString());
		ImageView badge = (ImageView) left.findViewById(R.id.userVip);
		assertEquals(R.drawable.putonguser, shadowOf(badge.getDrawable()).getCreatedFromResId());
		assertFalse(left.findViewById(R.id.btnDqdd).isEnabled());
		// Returns to the content so the order buttons can be pressed.
		main.getSlidingMenu().showContent();
		grab(showType(R.id.btn_sjsd_order, "1", "13600000051"), str(R.string.catchorderok));
		main.findViewById(R.id.imgBack).performClick();
		// After one grab, the menu's count shows 1.
		assertEquals("1", ((TextView) left.findViewById(R.id.noticnum)).getText().toString());
		// Parallel arrays: each button at index i must open the screen at index i.
		Class<?>[] opens = { UnFinishedOrderActivity.class, Custommessagecenter.class, AboutActivity.class };
		int[] buttons = { R.id.btnDqdd, R.id.btnXxzx, R.id.btnAbout };
		for (int i = 0; i < buttons.length; i++) {
			left.findViewById(buttons[i]).performClick();
			assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Built with no intent, the unfinished list shows the one grabbed order.
		UnFinishedOrderActivity uf = Robolectric.buildActivity(UnFinishedOrderActivity.class).setup().get();
		assertEquals(1, ((ListView) uf.findViewById(R.id.orderlist)).getAdapter().getCount());
		// right menu: nine articles
		main.findViewById(R.id.imgPriceRef).performClick();
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
		// Article ids that each nav's URL must end with, in nav order: nav1 gives 11, nav2 gives
		// 12, nav3 to nav9 give 4 to 10.
		int[] pages = { 11, 12, 4, 5, 6, 7, 8, 9, 10 };
		int[] navs = { R.id.nav1, R.id.nav2, R.id.nav3, R.id.nav4, R.id.nav5, R.id.nav6, R.id.nav7, R.id.nav8, R.id.nav9 };
		int[] titles = { R.string.nav1, R.string.nav2, R.string.nav3, R.string.nav4, R.string.nav5, R.string.nav6,
				R.string.nav7, R.string.nav8, R.string.nav9 };
		Intent page = null;
		// Only the last intent, nav9's, is kept in page after the loop.
		for (int i = 0; i < 9; i++) {
			main.findViewById(navs[i]).performClick();
			page = shadowOf(main).getNextStartedActivity();
			assertEquals(Descriptionour.class.getName(), page.getComponent().getClassName());
			assertEquals(str(titles[i]), page.getStringExtra("title"));
			assertTrue(page.getStringExtra("url").endsWith("&id=" + pages[i]));
		}
		// Opening that intent shows nav9's title and loads its URL into the WebView.
		Descriptionour article = Robolectric.buildActivity(Descriptionour.class, page).setup().get();
		assertEquals(str(R.string.nav9), ((TextView) article.findViewById(R.id.titletext)).getText().toString());
		assertEquals(page.getStringExtra("url"),
				shadowOf((WebView) article.findViewById(R.id.webview_history)).getLastLoadedUrl());
	}
}
