package com.alrivel.carapp.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.car.R;

/**
 * 畅游卡
 *
 */
public class XckActivity extends Activity implements View.OnClickListener {

	private RelativeLayout imgBack;
	private TextView mytext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xcyk_zhaomu);
		initView();
	}

	private void initView() {
		imgBack = (RelativeLayout) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		mytext = (TextView) findViewById(R.id.mytext);
		mytext.setText("畅游卡");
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
