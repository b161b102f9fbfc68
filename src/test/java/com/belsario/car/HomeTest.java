/*
 * Tests the customer's home screen under Robolectric: where its buttons and side menu lead, the
 * order button's routing by order state, the car list, the guide and the driver sign-up form.
 * home() registers and logs in a customer through TestSupport and builds MainActivity from the
 * login intent. Buttons that ask the server first answer on another thread, so clickLater and
 * signUp check that nothing happened at the click and then wait with TestSupport.idleUntil. The
 * server is also called directly through OrderService and HttpReq to put an order into the state
 * each check needs.
 */
package com.belsario.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.bean.Order;
import com.alrivel.carapp.CarManger;
import com.alrivel.carapp.MainActivity;
import com.alrivel.carapp.PayInfoActivity;
import com.alrivel.carapp.SjsdActivity;
import com.alrivel.carapp.WaitActivity;
import com.alrivel.carapp.card.MyMonerActivity;
import com.alrivel.carapp.card.XcgActivity;
import com.alrivel.carapp.card.XckActivity;
import com.alrivel.carapp.card.YalfkAcyivity;
import com.alrivel.carapp.userinfo.CustomerOrderList;
import com.alrivel.carapp.userinfo.Custommessagecenter;
import com.alrivel.carapp.userinfo.GuideActivity;
import com.alrivel.carapp.userinfo.RegisteredSijiActivity;
import com.alrivel.carapp.userinfo.UserInfoActivity;
import com.alrivel.service.OrderService;
import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.HttpUtils_2;
import com.example.driverapp.DriverMainActivity;
import com.example.service.HttpReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** A customer who registered and logged in, on the home screen. */
	private static MainActivity home(String phone) throws Exception {
		// The server is fetched first so register and login have something to answer them.
		TestSupport.server();
		TestSupport.register(phone, "abc123");
		return Robolectric.buildActivity(MainActivity.class, TestSupport.login(phone, "abc123")).setup().get();
	}

	/** The class of the next screen the activity started. */
	private static String next(Activity a) {
		// getNextStartedActivity takes the intent out of the queue, so each call sees the next
		// screen; it throws if nothing was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String click(Activity a, int id) {
		// For buttons that start their screen at once, on the main thread.
		a.findViewById(id).performClick();
		return next(a);
	}

	/** Clicks a button that asks the server first, on a thread of its own; the class of the screen it opens. */
	private static String clickLater(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// Nothing may be started at the click itself, which shows the work runs off the main
		// thread.
		assertNull(shadowOf(a).peekNextStartedActivity());
		TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		// peek leaves the intent queued, so the caller can still take it with next() or
		// getNextStartedActivity.
		return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
	}

	/** Fills the driver sign-up form and submits it; returns the message of its dialog, or null for a toast. */
	private static String signUp(RegisteredSijiActivity a, String idCard, String sex) throws Exception {
		// Parallel arrays of field and value: name, ID card, fleet, licence number, sex and age.
		int[] ids = {R.id.sjname, R.id.sfz, R.id.carnmu, R.id.jsdnum, R.id.xingbie, R.id.nianling};
		String[] values = {"张三", idCard, "顺风车队", "D1234567", sex, "30"};
		for (int i = 0; i < ids.length; i++)
			((EditText) a.findViewById(ids[i])).setText(values[i]);
		// Both are cleared so a message from an earlier submit cannot be read as this one's.
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		a.findViewById(R.id.sendzc).performClick();
		// A toast right after the click means the form was refused locally and nothing was sent.
		if (ShadowToast.getTextOfLatestToast() != null) return null;
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the server answers on a thread of its own
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void orderButtonsFollowTheCurrentOrder() throws Exception {
		// Version 2 is set only around login and home start, so the update dialog appears. The
		// finally block restores 1 even if the wait fails.
		TestSupport.server().version = 2;
		final MainActivity main;
		try {
			main = home("15822223333"); // her login id begins with "/"
			TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			TestSupport.server().version = 1;
		}
		// The update dialog's message.
		assertEquals("发现新版本，请更新到最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		main.findViewById(R.id.yydj).performClick();
		// yydj answers with its toast at once.
		assertEquals("正在努力施工..", ShadowToast.getTextOfLatestToast());
		// The reset keeps the next wait from passing on yydj's toast; lyyc shows the same text
		// only after a background step.
		ShadowToast.reset();
		main.findViewById(R.id.lyyc).performClick();
		TestSupport.idleUntil(() -> "正在努力施工..".equals(ShadowToast.getTextOfLatestToast()));
		// With no current order, sjsd opens SjsdActivity.
		assertEquals(SjsdActivity.class.getName(), clickLater(main, R.id.sjsd));
		// Takes that intent out so the later clickLater peeks only at the new one.
		next(main);

		// The login stored the phone under custom_phone.
		assertEquals("15822223333", ((GlobalApp) main.getApplication()).readConfig("custom_phone"));
		String uid = ((GlobalApp) main.getApplication()).readConfig("uid", "");
		Order order = new Order();
		order.setUid(uid);
		order.setType(1);
		order.setCartype(1);
		// Once an order exists, sjsd opens the wait screen carrying the order's ddid.
		assertEquals("du_ss", new OrderService().createorder(order));
		assertEquals(WaitActivity.class.getName(), clickLater(main, R.id.sjsd));
		Intent wait = shadowOf(main).getNextStartedActivity();
		assertFalse(wait.getStringExtra("ddid").isEmpty());

		// the customer also drives: a driver takes the order, the customer gets on
		signUp(Robolectric.buildActivity(RegisteredSijiActivity.class).setup().get(), "11010519491231002X", "男");
		// The same account signs the order as its driver, with the uid as udid.
		Map<String, String> sign = new HashMap<String, String>();
		sign.put("udid", uid);
		sign.put("ddid", wait.getStringExtra("ddid"));
		assertEquals("dd_ss", HttpReq.doPost(sign, "SignOrder"));
		// Puts the passenger on board; sjsd then opens the pay screen.
		assertEquals("du_ss", new OrderService().conFirmonTaxi(uid, ""));
		assertEquals(PayInfoActivity.class.getName(), clickLater(main, R.id.sjsd));
	}

	@Test
	public void sideMenuOpensEachScreen() throws Exception {
		final MainActivity main = home("13900000002");
		// Pairs of menu entry id and the screen it must open.
		Object[][] entries = {{R.id.userVip, UserInfoActivity.class}, {R.id.tvName, UserInfoActivity.class},
				{R.id.cydi, XcgActivity.class}, {R.id.wdqb, MyMonerActivity.class}, {R.id.dcjl, CustomerOrderList.class},
				{R.id.xxzx, Custommessagecenter.class}, {R.id.cyk, XckActivity.class}, {R.id.yalfk, YalfkAcyivity.class},
				{R.id.jfsc, RegisteredSijiActivity.class}, {R.id.carmanger, CarManger.class},
				{R.id.yyxd, GuideActivity.class}};
		// Both close and closefm must close the menu. An open menu shows as a fragment tagged
		// anim_fragment.
		for (int close : new int[] {R.id.close, R.id.closefm}) {
			main.findViewById(R.id.imgBack).performClick();
			TestSupport.idleUntil(() -> menu(main) != null);
			main.findViewById(close).performClick();
			TestSupport.idleUntil(() -> menu(main) == null);
		}
		// The menu is reopened for every entry, and the login phone must be shown each time.
		for (Object[] e : entries) {
			main.findViewById(R.id.imgBack).performClick();
			TestSupport.idleUntil(() -> menu(main) != null);
			assertEquals("13900000002", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
			assertEquals(((Class<?>) e[1]).getName(), click(main, (Integer) e[0]));
			TestSupport.idleUntil(() -> true);
		}
		// By the end of the entries the home has been finished.
		assertTrue(main.isFinishing());

		// turned while the menu is open: the menu comes back and still closes
		final ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
		turned.get().findViewById(R.id.imgBack).performClick();
		TestSupport.idleUntil(() -> menu(turned.get()) != null);
		turned.recreate();
		turned.get().findViewById(R.id.close).performClick();
		TestSupport.idleUntil(() -> menu(turned.get()) == null);

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.baseView);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.dot_basepad);
		// The guide has 4 pages and 4 dots.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		pager.setCurrentItem(3);
		TestSupport.idleUntil(() -> true);
		// On the last page the first and last dots show different drawables.
		assertNotSame(((ImageView) dots.getChildAt(0)).getDrawable(), ((ImageView) dots.getChildAt(3)).getDrawable());
		// Clicks every visible go button among the pager's children; the guide then opens the home
		// and finishes.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View go = pager.getChildAt(i).findViewById(R.id.go);
			if (go.getVisibility() == View.VISIBLE) go.performClick();
		}
		assertEquals(MainActivity.class.getName(), next(guide));
		assertTrue(guide.isFinishing());
	}

	/**
	 * Null while the menu is closed.
	 */
	private static Object menu(FragmentActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("anim_fragment");
	}

	@Test
	public void carsAreAddedListedAndDeleted() throws Exception {
		CarManger cars = Robolectric.buildActivity(CarManger.class).setup().get();
		((EditText) cars.findViewById(R.id.carnum)).setText("京A12345");
		cars.findViewById(R.id.sendzc).performClick();
		// A car type is required: with only a plate the toast appears and the screen stays open.
		assertEquals("车牌号和车类型不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(cars.isFinishing());
		((EditText) cars.findViewById(R.id.cartype)).setText("大众");
		cars.findViewById(R.id.sendzc).performClick();
		// With both filled, the screen finishes after saving.
		assertTrue(cars.isFinishing());

		cars = Robolectric.buildActivity(CarManger.class).setup().get();
		ListView list = (ListView) cars.findViewById(R.id.list_sj);
		// A new instance lists the saved car.
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("车牌号：京A12345", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("车品牌：大众", ((TextView) row.findViewById(R.id.dajnum)).getText().toString());
		// A row click opens an options dialog; item 1 removes the car and closes the screen, so
		// the next instance lists none.
		list.performItemClick(row, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(cars.isFinishing());
		cars = Robolectric.buildActivity(CarManger.class).setup().get();
		assertEquals(0, ((ListView) cars.findViewById(R.id.list_sj)).getCount());
	}

	@Test
	public void driverSignUpIsCheckedThenAccepted() throws Exception {
		final MainActivity main = home("13900000004");
		RegisteredSijiActivity a = Robolectric.buildActivity(RegisteredSijiActivity.class).setup().get();
		// The phone field comes filled from the login.
		assertEquals("13900000004", ((EditText) a.findViewById(R.id.phone)).getText().toString());
		a.findViewById(R.id.sendzc).performClick();
		// An empty form is refused at once.
		assertEquals("请正确填个人写信息", ShadowToast.getTextOfLatestToast());
		// The two ID numbers differ only in their last character; the first is refused as invalid.
		assertNull(signUp(a, "110105194912310021", "男"));
		assertEquals("您的身份证号码无效", ShadowToast.getTextOfLatestToast());
		// Sex must be 男 or 女; 男士 is refused.
		assertNull(signUp(a, "11010519491231002X", "男士"));
		assertEquals("请正确填写性别／男或这／女", ShadowToast.getTextOfLatestToast());
		// The first valid submit is accepted.
		assertEquals("您已成功提交信息，请等候系统审核！", signUp(a, "11010519491231002X", "男"));
		// A second submit for the same phone is refused, even with another sex.
		assertEquals("该手机号已注册为司机", signUp(a, "11010519491231002X", "女"));

		// accepted at once: the phone logs in on the driver side, with a password of its own
		assertEquals(DriverMainActivity.class.getName(), clickLater(main, R.id.wssj));
		// The driver record the server keeps for this phone does not hold "123456" as its
		// password.
		assertNotEquals("123456", new JSONObject(HttpUtils_2.httpGet("http://www.rideapp.example:6670/driver/driverinfo"
				+ "/getInfoByPhone/phone/13900000004")).getJSONObject("data").getString("pwd"));
	}
}
