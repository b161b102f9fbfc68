/*
 * Shows the pricing layout under a title bar. The right button is hidden and the left one closes
 * the screen.
 */
package com.example.driverapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsario.car.R;

/**
 * 计价规则
 */
public class PriceDisplayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pricedisplaylayout);
		initTitle();
	}
	
	/**
	 * Uses the same title bar ids (titletext, left_btn, right_btn) as the other screens.
	 */
	private void initTitle(){
		
		TextView title = (TextView)findViewById(R.id.titletext);
		title.setText(R.string.pricebase);
		findViewById(R.id.right_btn).setVisibility(View.GONE);
		
		TextView goback = (TextView)findViewById(R.id.left_btn);
		goback.setText(R.string.goback);
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	
	
}
