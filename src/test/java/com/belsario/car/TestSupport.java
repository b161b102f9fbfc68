package com.belsario.car;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alrivel.carapp.LoginActivity;
import com.alrivel.service.RegisteredService;
import com.alrivel.utils.EncryptTools;
import com.alrivel.utils.HttpUtils_2;
import com.alrivel.utils.MBase64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;

import stub.StubServer;

/** Shared steps of the tests: the stub server, waiting for the app's threads, a customer who has logged in. */
public final class TestSupport {

	private TestSupport() {
	}

	public static StubServer server() {
		return StubServer.start();
	}

	/** Runs the main looper until the condition holds (the app's requests run on their own threads). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// The 15 s deadline is wall-clock time, since the requests run on real threads, not on the
		// looper's clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked before the deadline, so a condition met on the last pass still succeeds.
			if (condition.call()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The pause lets the other threads finish and post their results.
			Thread.sleep(20);
		}
	}

	/** Registers a customer the way RegisteredMainActivity does, with the code the server issued. */
	public static void register(String phone, String password) throws Exception {
		RegisteredService service = new RegisteredService();
		service.sendMessageCode("0", phone);
		// Uses the code the stub server recorded for this phone.
		service.checkVercode("0", server().lastCode(phone), phone);
		// The key is the 32-byte SHA-256 digest of a fixed string; phone and password are sent
		// encrypted, then Base64-encoded.
		byte[] key = MessageDigest.getInstance("SHA-256").digest("YOUR_KEY_HERE".getBytes());
		service.UserRegistration(phone, MBase64.encode(EncryptTools.encrypt(phone.getBytes(), key)),
				MBase64.encode(EncryptTools.encrypt(password.getBytes(), key)), phone, phone, "先生／女士");
	}

	/** Posts a driver sign-up with the fields RegisteredSijiActivity sends. */
	public static void driverSignUp(String name, String udid, String upid, String carnum, String phone) throws Exception {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		String[] kv = {"name", name, "pwd", "123456", "udid", udid, "upid", upid, "carnum", carnum, "phone", phone,
				"idCard", "11010119900307803X", "dcard", "D" + phone, "sex", "1", "age", "30"};
		for (int i = 0; i < kv.length; i += 2)
			form.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		HttpUtils_2.httpPost("http://www.app-host.example:6670/driver/driverinfo/regedit", form);
	}

	/** Logs in on the login screen and returns the intent of the screen it opens. */
	public static Intent login(String phone, String password) throws Exception {
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txt_user)).setText(phone);
		((EditText) login.findViewById(R.id.txt_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		// The login request runs off the main thread, so the looper runs until the next screen
		// starts.
		idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}
}
