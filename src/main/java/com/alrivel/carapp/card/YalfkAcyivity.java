package com.alrivel.carapp.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.car.R;

/**
 * 押金立返卡
 *
 */
public class YalfkAcyivity extends Activity implements View.OnClickListener {

	private RelativeLayout imgBack;
	private TextView mytext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yalfk);
		initView();
	}

	private void initView() {
		imgBack = (RelativeLayout) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		mytext = (TextView) findViewById(R.id.mytext);
		mytext.setText("押金立返卡");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			this.finish();
			break;
		}
	}

}
