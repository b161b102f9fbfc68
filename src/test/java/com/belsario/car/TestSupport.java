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
import com.alrivel.utils.MBase64;

import java.security.MessageDigest;
import java.util.concurrent.Callable;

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
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Registers a customer the way RegisteredMainActivity does, with the code the server issued. */
	public static void register(String phone, String password) throws Exception {
		RegisteredService service = new RegisteredService();
		service.sendMessageCode("0", phone);
		service.checkVercode("0", server().lastCode(phone), phone);
		byte[] key = MessageDigest.getInstance("SHA-256").digest("YOUR_KEY_HERE".getBytes());
		service.UserRegistration(phone, MBase64.encode(EncryptTools.encrypt(phone.getBytes(), key)),
				MBase64.encode(EncryptTools.encrypt(password.getBytes(), key)), phone, phone, "先生／女士");
	}

	/** Logs in on the login screen and returns the intent of the screen it opens. */
	public static Intent login(String phone, String password) throws Exception {
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txt_user)).setText(phone);
		((EditText) login.findViewById(R.id.txt_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}
}
