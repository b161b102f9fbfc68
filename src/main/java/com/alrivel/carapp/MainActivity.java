/*
 * Passenger main screen that hosts HomeFragment in the container view.
 */
package com.alrivel.carapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belsario.car.R;

/**
 * 乘客主界面，放置HomeFragment，侧滑菜单(AnimFragment)显示在anim_fragment_layout中
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_main);
		//恢复时FragmentManager会自己重建HomeFragment
		if (savedInstanceState == null) {
			// The tag HomeFragment.TAG lets other code find this fragment through the fragment
			// manager after it is added or recreated.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, HomeFragment.newInstance(), HomeFragment.TAG).commit();
		}
	}
}
