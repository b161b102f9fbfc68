/*
 * Shows the sjsd layout when created and adds no behaviour of its own beyond the base Activity.
 */
package com.alrivel.carapp;

import android.app.Activity;
import android.os.Bundle;

import com.belsario.car.R;

public class LuXianActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sjsd);
	}
	
}
