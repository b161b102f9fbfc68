/*
 * Robolectric tests of the passenger account screens. They drive them by clicking views and
 * reading toasts, dialogs and started intents. Screens that call the server do so on their own
 * threads, so those checks wait through idleUntil until the expected result appears. Some steps,
 * such as driver actions, are sent straight to server URLs with HttpUtils_2 to prepare the state a
 * screen then shows. Each test uses its own phone number, so accounts from one test do not clash
 * with another's.
 */
package com.belsario.car;

import static com.belsario.car.TestSupport.idleUntil;
import static com.belsario.car.TestSupport.login;
import static com.belsario.car.TestSupport.register;
import static com.belsario.car.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.bean.Order;
import com.alrivel.carapp.HomeFragment;
import com.alrivel.carapp.LoginActivity;
import com.alrivel.carapp.MainActivity;
import com.alrivel.carapp.RegisteredMainActivity;
import com.alrivel.carapp.userinfo.ChangePasswordActivity;
import com.alrivel.carapp.userinfo.CustomerOrderList;
import com.alrivel.carapp.userinfo.Custommessagecenter;
import com.alrivel.carapp.userinfo.LevelSystem;
import com.alrivel.carapp.userinfo.PriceActivity;
import com.alrivel.carapp.userinfo.UserInfoActivity;
import com.alrivel.service.BaseService;
import com.alrivel.service.OrderService;
import com.alrivel.service.RegisteredService;
import com.alrivel.sqlite.User_SqlHelper;
import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The customer's account: register, log in, profile, password, trip history, messages, price rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void registerOnTheLoginScreenThenLogIn() throws Exception {
		// server() is called before any screen is built; later, its lastCode(phone) supplies the
		// verification code sent to a number.
		server();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.zhuce).performClick();
		// The registration screen is built from the intent the login screen started, which also
		// proves the zhuce click opens it.
		Activity reg = Robolectric.buildActivity(RegisteredMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// Phone checks run in order with no server call: empty first, then fewer than 11 digits.
		toast(reg, R.id.hqyzm, "请输入手机号！");
		set(reg, R.id.phone, "138001");
		toast(reg, R.id.hqyzm, "手机号位数不足11位");
		set(reg, R.id.phone, "13800000001");
		// Requesting a code does go to the server, so this waits for the reply toast.
		toastLater(reg, R.id.hqyzm, "验证码发送成功,请您注意查收");
		toast(reg, R.id.sendzc, "请输入验证码或者密码！");
		set(reg, R.id.yzm, "x");
		set(reg, R.id.password, "pw1");
		// With a code and password present, the wrong code "x" reaches the server and is rejected
		// there.
		toastLater(reg, R.id.sendzc, "验证码不正确");
		set(reg, R.id.yzm, server().lastCode("13800000001"));
		reg.findViewById(R.id.sendzc).performClick();
		// Success is reported in a dialog, not a toast.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册成功，请重新登录", shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog finishes the registration screen.
		idleUntil(reg::isFinishing);
		// A fresh registration with the same phone, using a new valid code, must be refused as an
		// existing user.
		reg = Robolectric.buildActivity(RegisteredMainActivity.class).setup().get();
		set(reg, R.id.phone, "13800000001");
		set(reg, R.id.password, "pw1");
		toastLater(reg, R.id.hqyzm, "验证码发送成功,请您注意查收");
		set(reg, R.id.yzm, server().lastCode("13800000001"));
		toastLater(reg, R.id.sendzc, "用户已经存在,请更换用户名");

		// The account registered earlier logs in and leads to the main screen.
		assertEquals(MainActivity.class.getName(), login("13800000001", "pw1").getComponent().getClassName());
	}

	@Test
	public void logInStoresTheFiguresOrSaysWhy() throws Exception {
		register("13800000002", "pw2");
		// A wrong password and an unknown phone each produce their own failure toast.
		loginFails("13800000002", "bad", "登陆失败:密码错误！");
		loginFails("13800000009", "pw2", "登陆失败:用户不存在！");
		assertEquals(MainActivity.class.getName(), login("13800000002", "pw2").getComponent().getClassName());
		GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
		// A successful login saves the phone and reputation in the app config; a new account's
		// reputation is "5.0".
		assertEquals("13800000002", app.readConfig("custom_phone"));
		assertEquals("5.0", app.readConfig("custom_rep"));
		// The login also writes a local SQLite row for the phone, with experience "0.0".
		assertEquals("0.0", new User_SqlHelper(app).querySBByID("13800000002")[0].exp);
	}

	@Test
	public void profileEditsNameAndPhoneThenLogsOut() throws Exception {
		register("13800000003", "pw3");
		login("13800000003", "pw3");
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// A new account shows the basic member level and zero experience.
		assertEquals("普通会员", text(info, R.id.textView1));
		assertEquals("0.0", text(info, R.id.textView4));
		info.findViewById(R.id.button6).performClick();
		// Clicking save with nothing changed is refused before any server call.
		toast(info, R.id.button6, "未修改信息");
		set(info, R.id.Phone, "");
		toast(info, R.id.button6, "请输入手机号！");
		set(info, R.id.Phone, "1380");
		toast(info, R.id.button6, "手机号位数不足11位");
		set(info, R.id.Phone, "12345678901");
		// The format check comes after the length check: "12345678901" has 11 digits but is still
		// refused.
		toast(info, R.id.button6, "请输入正确的手机号");
		set(info, R.id.Phone, "13800000033");
		set(info, R.id.Name, "张三");
		toastLater(info, R.id.button6, "修改成功");
		String uid = ((GlobalApp) info.getApplication()).readConfig("uid");
		// The server's copy is queried directly to confirm the change reached it, not just the
		// screen.
		assertEquals("张三", new RegisteredService().getinfo(uid, "").getName());
		// A newly opened profile screen shows the saved values.
		Activity reopened = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("13800000033", text(reopened, R.id.Phone));
		assertEquals("张三", text(reopened, R.id.Name));

		toastLater(info, R.id.right, "注销成功");
		// Logging out finishes the profile screen and raises HomeFragment's isfinish flag.
		assertTrue(info.isFinishing() && HomeFragment.isfinish);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the user logged out, a new main screen sends the user straight to login.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		register("13800000004", "old");
		login("13800000004", "old");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class).putExtra("phone", "13800000004");
		Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, open).setup().get();
		// Empty and mismatched passwords are refused on the screen, before any server call.
		toast(change, R.id.isok, "密码不能为空");
		set(change, R.id.etPwd, "new");
		set(change, R.id.etPwd2, "neu");
		toast(change, R.id.isok, "两次输入的密码不一样");
		set(change, R.id.etPwd2, "new");
		toastLater(change, R.id.btnVerify, "验证码发送成功,请您注意查收");
		set(change, R.id.etVerify, "x");
		toastLater(change, R.id.isok, "验证码不正确");
		set(change, R.id.etVerify, server().lastCode("13800000004"));
		toastLater(change, R.id.isok, "密码修改成功");
		// Once changed, the old password is rejected and only the new one logs in.
		loginFails("13800000004", "old", "登陆失败:密码错误！");
		assertEquals(MainActivity.class.getName(), login("13800000004", "new").getComponent().getClassName());
	}

	@Test
	public void tripHistoryListsFinishedTrips() throws Exception {
		register("13800000005", "pw5");
		login("13800000005", "pw5");
		String uid = ((GlobalApp) RuntimeEnvironment.getApplication()).readConfig("uid");
		Order order = new Order();
		order.setUid(uid);
		order.setType(1);
		order.setStart("人民广场");
		order.setEnd("火车站");
		// "du_ss" is the server's success reply for creating an order.
		assertEquals("du_ss", new OrderService().createorder(order));
		// A driver is registered and signs the order through direct server calls, standing in for
		// the driver's own screens.
		post("/driver/driverinfo/regedit", "phone", "13800000055", "name", "李师傅", "udid", "d5");
		String ddid = new JSONObject(HttpUtils_2.httpGet(BaseService.URL + "/order/orderinfo/getcustomselforder/type/1/uid/" + uid)).getString("ddid");
		// "dd_ss" is the success reply when a driver signs an order.
		assertEquals("dd_ss", post("/order/orderinfo/signorder", "ddid", ddid, "udid", "d5"));
		// Boarding and then leaving with fee "25" complete the trip; the empty ddid is passed
		// as-is.
		new OrderService().conFirmonTaxi(uid, "");
		new OrderService().conFirmLeavetaxi(uid, "", "25", "1");

		Activity list = Robolectric.buildActivity(CustomerOrderList.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list);
		// The list loads on a thread of its own, so the test waits for its one finished trip.
		idleUntil(() -> rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		// Each row shows start point, driver name, driver phone and price, taken from the
		// completed order.
		assertEquals("起点：人民广场", text(row, R.id.start));
		assertEquals("司机姓名：李师傅", text(row, R.id.name));
		assertEquals("电话：13800000055", text(row, R.id.phone));
		assertEquals("价格：25", text(row, R.id.money));
	}

	@Test
	public void messageCenterLoadsItsPageAndPriceRulesClose() throws Exception {
		Activity messages = Robolectric.buildActivity(Custommessagecenter.class).setup().get();
		assertEquals("消息中心", text(messages, R.id.mytext));
		// The message center is checked by the address its WebView last loaded.
		assertEquals("http://www.app-host.example/index.php?g=Admin&m=Ainfo&a=index",
				shadowOf((WebView) messages.findViewById(R.id.mwebView)).getLastLoadedUrl());
		Activity price = Robolectric.buildActivity(PriceActivity.class).setup().get();
		assertEquals("计价规则", text(price, R.id.mytext));
		price.findViewById(R.id.imgBack).performClick();
		// The back area on the price rules screen closes it.
		assertTrue(price.isFinishing());
	}

	@Test
	public void levelFollowsExperience() {
		// A one-element array that calculateClassLevel writes the progress fraction into.
		float[] percent = new float[1];
		// 2000 experience gives GunMetal at 0.5 progress; 60000 gives Extreme at 1.0.
		assertEquals(LevelSystem.ClassLevel.GunMetal, LevelSystem.calculateClassLevel(2000, percent));
		assertEquals(0.5f, percent[0], 0.001f);
		assertEquals(LevelSystem.ClassLevel.Extreme, LevelSystem.calculateClassLevel(60000, percent));
		assertEquals(1f, percent[0], 0.001f);
	}

	/**
	 * Opens a fresh login screen, enters the details and waits for the given failure toast.
	 */
	private static void loginFails(String phone, String pwd, String why) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		set(login, R.id.txt_user, phone);
		set(login, R.id.txt_password, pwd);
		toastLater(login, R.id.login, why);
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Accepts either an Activity or a View as the parent, such as a list row built by an adapter.
	 */
	private static String text(Object parent, int id) {
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Clicks and expects that toast at once (the screen asks the server not at all). */
	private static void toast(Activity a, int id, String expected) {
		a.findViewById(id).performClick();
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/** Clicks and waits for that toast (the screen asks the server on a thread of its own, not on the click's). */
	private static void toastLater(Activity a, int id, String expected) throws Exception {
		// The toast record is cleared so that an earlier identical toast cannot satisfy the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// No toast right after the click proves the screen answers later from its own thread, not
		// during the click.
		assertNull(ShadowToast.getTextOfLatestToast());
		idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A driver's request, straight to the server (the driver's screens are not this test's). */
	private static String post(String path, String... kv) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// kv holds key and value pairs in turn; an odd count throws when kv[i + 1] is read.
		for (int i = 0; i < kv.length; i += 2)
			params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		// The reply body is returned as text; a status other than 200 yields the error-code text
		// instead.
		return HttpUtils_2.httpPost(BaseService.URL + path, params);
	}
}
