/*
 * Tests screens no other test reaches, the ServiceGPS service and static helpers, each started or
 * called as it stands under Robolectric. driver() logs in a customer, signs them up as a driver
 * and presses 我是司机 on the customer home, then waits for that phone's profile. It leaves app and
 * udid set for the test and for driverLogin. Server state is set up through OrderService,
 * RegisteredService and HttpReq before each screen is built, and answers from other threads are
 * awaited with TestSupport.idleUntil.
 */
package com.belsario.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrivel.adapter.AdsPagerAdapter;
import com.alrivel.bean.Ads;
import com.alrivel.bean.Order;
import com.alrivel.carapp.nav.CompanyActivity;
import com.alrivel.service.AdsService;
import com.alrivel.service.OrderService;
import com.alrivel.service.RegisteredService;
import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.SAXXMLHandler;
import com.example.driverapp.HistoryOrderListAcitivity;
import com.example.driverapp.MainActivity;
import com.example.driverapp.Ordering;
import com.example.driverapp.PassWordChangeActivity;
import com.example.driverapp.UserGuideActivity;
import com.example.driverapp.driverinfo;
import com.example.driverinfo.DriverInfo;
import com.example.driverinfo.DriverInfoManager;
import com.example.driverinfo.DriverOrderList;
import com.example.service.HttpReq;
import com.example.service.ServiceGPS;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing opens, ServiceGPS and the public helpers, each started or called as it stands. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Set by driver(); every test that reads app or udid calls it first.
	 */
	private GlobalApp app;
	private String udid;

	/** A customer registered as a driver who pressed 我是司机 on the home: the driver login of HomeFragment. */
	private void driver(final String phone) throws Exception {
		TestSupport.server();
		app = (GlobalApp) RuntimeEnvironment.getApplication();
		TestSupport.register(phone, "123456");
		Intent home = TestSupport.login(phone, "123456");
		udid = app.readConfig("uid");
		// Signs up with the customer's uid and upid, so the driver account shares the customer's
		// id.
		TestSupport.driverSignUp("张三", udid, app.getUpid(), "一队", phone);
		// The customer home is named in full, because MainActivity here refers to the driver app's
		// class.
		Robolectric.buildActivity(com.alrivel.carapp.MainActivity.class, home).setup().get().findViewById(R.id.wssj)
				.performClick();
		TestSupport.idleUntil(() -> {
			DriverInfo info = DriverInfoManager.getInstance().getDriverInfo();
			return info != null && phone.equals(info.getStringField("phone"));
		});
	}

	/**
	 * Body of the driverLogin request: phone, password, and the udid and upid driver() stored.
	 */
	private Map<String, String> driverLogin(String phone, String pwd) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("driver", phone);
		m.put("password", pwd);
		m.put("udid", udid);
		m.put("upid", app.getUpid());
		return m;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsShowTheirFragments() throws Exception {
		driver("13500000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] frags = {R.id.fragement_main, R.id.fragement_product, R.id.fragement_desption, R.id.fragement_about};
		int[] tabs = {R.id.rmain, R.id.rproducts, R.id.rdesption, R.id.rabouts};
		// Tabs are checked from last to first; after each, exactly the fragment at the same index
		// is visible.
		for (int t = 3; t >= 0; t--) {
			((RadioButton) main.findViewById(tabs[t])).setChecked(true);
			TestSupport.idleUntil(() -> true);
			for (int f = 0; f < 4; f++)
				assertEquals(f == t, main.getSupportFragmentManager().findFragmentById(frags[f]).isVisible());
		}
	}

	@Test
	public void orderingRatesThePaidOrderThatTheTripListShows() throws Exception {
		driver("13500000002");
		// The order is made, signed by the same account as driver, boarded and left with 25 paid,
		// so it is paid before Ordering opens.
		OrderService orders = new OrderService();
		Order order = new Order();
		order.setUid(udid);
		order.setType(1);
		order.setStart("人民广场");
		order.setEnd("火车站");
		orders.createorder(order);
		String ddid = orders.getCustomSelfOrder(1, udid).getDdid();
		Map<String, String> sign = new HashMap<String, String>();
		sign.put("udid", udid);
		sign.put("ddid", ddid);
		assertEquals("dd_ss", HttpReq.doPost(sign, "SignOrder"));
		orders.conFirmonTaxi(udid, ddid);
		orders.conFirmLeavetaxi(udid, ddid, "25", "1");

		// The extras Ordering reads; sex "0" shows as 女士 behind a tab.
		Intent intent = new Intent().putExtra("start", "人民广场").putExtra("end", "火车站").putExtra("sex", "0")
				.putExtra("name", "李").putExtra("tip", "5").putExtra("ddid", ddid).putExtra("phone", "13500000002")
				.putExtra("state", "3");
		ActivityController<Ordering> screen = Robolectric.buildActivity(Ordering.class, intent).setup();
		// a pause stops the polling, which the resume starts again
		final Ordering ordering = screen.pause().resume().get();
		assertEquals("\t李(女士)", text(ordering, R.id.tv_ordering_name));
		// the first poll, 10 s after start, finds the order paid and asks for the rating
		TestSupport.idleUntil(() -> ordering.findViewById(R.id.btn_driversetResopnse).isShown());
		assertEquals("用户已支付,支付金额:25,请评价该订单......", text(ordering, R.id.tv_caption));
		// Rating closes the screen.
		ordering.findViewById(R.id.btn_driversetResopnse).performClick();
		TestSupport.idleUntil(ordering::isFinishing);

		// The profile's name and sex "0" make up the name the trip list shows.
		assertEquals("us_ds", new RegisteredService().updatebaseinfo(udid, app.getUpid(), "周晓岚", "13500000002", "0"));
		driverinfo info = Robolectric.buildActivity(driverinfo.class).setup().get();
		info.findViewById(R.id.btn_orderinginfo).performClick();
		// The info screen's button opens the driver's trip list.
		DriverOrderList trips = Robolectric.buildActivity(DriverOrderList.class, shadowOf(info).getNextStartedActivity())
				.setup().get();
		final ListView list = (ListView) trips.findViewById(android.R.id.list);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		// The first row shows caption 随, the end point and the name.
		assertEquals("随", ((TextView) row.findViewById(R.id.tv_orderlist_caption)).getText().toString());
		assertEquals("火车站", ((TextView) row.findViewById(R.id.tv_orderlist_end)).getText().toString());
		assertEquals("周女士", ((TextView) row.findViewById(R.id.tv_orderlist_name)).getText().toString());

		final driverinfo out = Robolectric.buildActivity(driverinfo.class).setup().get();
		// Logout does not clear the udid at once.
		out.logout();
		assertEquals(udid, app.readConfig("udid")); // kept until the server confirms
		TestSupport.idleUntil(out::isFinishing);
		// After the server's answer a toast appears, and the udid is cleared in the app and in the
		// config.
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", app.getUdid());
		assertEquals("", app.readConfig("udid"));
	}

	@Test
	public void driverChangesPasswordWithSmsCode() throws Exception {
		driver("13500000003");
		final PassWordChangeActivity a = Robolectric.buildActivity(PassWordChangeActivity.class).setup().get();
		assertEquals("13500000003", text(a, R.id.checkphone));
		// The code is sent by the server, and the button then counts down from 60 s.
		a.findViewById(R.id.btnsendchecknum).performClick();
		TestSupport.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("60秒后重发", text(a, R.id.btnsendchecknum));
		((EditText) a.findViewById(R.id.checknumedit)).setText(TestSupport.server().lastCode("13500000003"));
		((EditText) a.findViewById(R.id.passwordedit)).setText("12345");
		((EditText) a.findViewById(R.id.passwordedit_confirm)).setText("12345");
		a.findViewById(R.id.btnconfirm).performClick();
		// A 5-character password is refused locally.
		assertEquals("密码须为6位", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.passwordedit)).setText("654321");
		((EditText) a.findViewById(R.id.passwordedit_confirm)).setText("654321");
		a.findViewById(R.id.btnconfirm).performClick();
		TestSupport.idleUntil(a::isFinishing);
		// A 6-character one finishes the screen with PassWordChangeOK.
		assertEquals(PassWordChangeActivity.PassWordChangeOK, shadowOf(a).getResultCode());
		// The new password logs in; "dl_is" is the answer expected.
		assertEquals("dl_is", HttpReq.doPost(driverLogin("13500000003", "654321"), "driverLogin"));
	}

	@Test
	public void smallScreensShowTheirPages() throws Exception {
		driver("13500000004");
		// The history WebView's URL ends with the driver's udid.
		Activity history = Robolectric.buildActivity(HistoryOrderListAcitivity.class).setup().get();
		assertEquals("http://www.taxihub.example/index.php?g=Admin&m=Car&a=horder&udid=" + udid,
				shadowOf((WebView) history.findViewById(R.id.webview_history)).getLastLoadedUrl());
		// CompanyActivity loads whatever URL its nav extra holds.
		Activity company = Robolectric.buildActivity(CompanyActivity.class,
				new Intent().putExtra("nav", "http://www.app-host.example/company.html")).setup().get();
		assertEquals("http://www.app-host.example/company.html",
				shadowOf((WebView) company.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void guideShowsItsPagesAgainWhenItsViewComesBack() throws Exception {
		FragmentActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		FragmentManager fm = guide.getSupportFragmentManager();
		Fragment pages = fm.findFragmentById(R.id.placeholder_m);
		// the guide's view is made again after a detach: its pages show, and the first dot is lit
		fm.beginTransaction().detach(pages).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(pages).commit();
		fm.executePendingTransactions();
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.dot_basepad);
		assertEquals(4, dots.getChildCount());
		// The first dot's drawable differs from the second's, so the first dot is lit.
		assertNotSame(((ImageView) dots.getChildAt(0)).getDrawable(), ((ImageView) dots.getChildAt(1)).getDrawable());
	}

	@Test
	public void serviceGpsReportsTheLocationUntilStopped() throws Exception {
		driver("13500000005");
		// Creates the service and delivers one start with flags 0 and start id 1.
		ServiceController<ServiceGPS> service = Robolectric.buildService(ServiceGPS.class).create().startCommand(0, 1);
		// The service logs SETDRIVERLOCATION:ok under its tag once a report succeeds.
		TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("ServiceGPS").stream()
				.anyMatch(log -> "SETDRIVERLOCATION:ok".equals(log.msg)));
		// One report was counted, and destroying the service clears its timer.
		assertEquals(1, (int) service.get().count);
		service.destroy();
		assertNull(service.get().timer);
	}

	@Test
	public void helpersUseTheSourceTheHomeParsed() throws Exception {
		TestSupport.server();
		TestSupport.register("13500000006", "123456");
		Intent home = TestSupport.login("13500000006", "123456");
		// The static map is cleared so that the wait sees the 5 entries this home start parses,
		// not older ones.
		SAXXMLHandler.mpDate.clear();
		Robolectric.buildActivity(com.alrivel.carapp.MainActivity.class, home).setup();
		TestSupport.idleUntil(() -> SAXXMLHandler.mpDate.size() == 5);
		// 10 km: starting fare 10 plus 2.8 a km, in both calculators
		assertEquals(38f, com.alrivel.utils.CalculateUtility.calculateRentPrice(2, 10000), 0.001f);
		// The driver app's copy gives the same 38.
		assertEquals(38f, com.example.driverapp.CalculateUtility.calculateRentPrice(2, 10000), 0.001f);

		List<Ads> ads = new AdsService().getList();
		// The server lists two ads.
		assertEquals(2, ads.size());
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// The picture is saved under the cache dir as a non-empty file; a second call returns the
		// same Uri.
		Uri picture = AdsService.getImage(ads.get(0).getPicture(), dir);
		assertTrue(new File(picture.getPath()).length() > 0);
		assertEquals(picture, AdsService.getImage(ads.get(0).getPicture(), dir));

		FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
		AdsPagerAdapter adapter = new AdsPagerAdapter(RuntimeEnvironment.getApplication(), ads,
				new DisplayImageOptions.Builder().build());
		// Position 1 is the second ad. Its image loads asynchronously, so the test waits for a
		// drawable.
		final ImageView page = (ImageView) adapter.instantiateItem(pager, 1);
		TestSupport.idleUntil(() -> page.getDrawable() != null);
		// destroyItem removes the page and leaves the container empty.
		adapter.destroyItem(pager, 1, page);
		assertEquals(0, pager.getChildCount());
	}
}
