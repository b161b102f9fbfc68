/*
 * Starts the stub server, builds the login activity under Robolectric and prints each visible text
 * view of its window, walking the view tree depth first.
 */
package com.belsario.car;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivel.carapp.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** The start: the stub server plus the launcher activity in Robolectric; prints the texts its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		StubServer.start();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		print(login.getWindow().getDecorView());
	}

	static void print(View v) {
		// An invisible view hides its whole subtree, so returning here skips its children as well.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Empty text falls back to the hint in brackets; a view with neither gives "(null)"
			// and is not printed.
			String text = t.getText().length() > 0 ? t.getText().toString() : "(" + t.getHint() + ")";
			if (!text.equals("(null)")) System.out.println("[" + v.getClass().getSimpleName() + "] " + text);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
