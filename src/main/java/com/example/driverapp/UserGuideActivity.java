/*
 * Shows the first-launch guide full screen by placing a FragmentItemGuide in the placeholder
 * container. gotoUse ends the screen with result code GotoUse, 1234, which a caller that started
 * it for a result receives in its onActivityResult.
 */
package com.example.driverapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.belsario.car.R;

/**
 * 第一次启动软件 引导界面
 *
 */
public class UserGuideActivity extends FragmentActivity
{

	/**
	 * Key of the boolean extra that gotoUse reads from the launching intent.
	 */
	public static final String Key_IsShowAgain = "showagain";
	public static final int GotoUse =1234;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.placeholderlayout_m);
		Fragment guidefragment = new FragmentItemGuide();
		getSupportFragmentManager().beginTransaction().replace(R.id.placeholder_m, guidefragment).commit();
	}
	public void gotoUse()
	{
		getIntent().getBooleanExtra(Key_IsShowAgain, false);
		setResult(GotoUse);
		finish();
	}
 
}
