/*
 * Shows a message-center web page in a WebView under a title bar whose back button closes the
 * screen.
 */
package com.alrivel.carapp.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.car.R;

public class Custommessagecenter extends Activity implements View.OnClickListener{

	private RelativeLayout imgBack;
	private WebView mWebView;
	private TextView mytext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_messagecenter);
		
		mytext=(TextView) findViewById(R.id.mytext);
		mytext.setText("消息中心");
		imgBack = (RelativeLayout) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		
		initView();
	}
	
	private void initView() {
		mWebView =  (WebView) findViewById(R.id.mwebView);
		// The page loads with the WebView's default settings, since no WebViewClient or JavaScript
		// setting is changed here.
		mWebView.loadUrl("http://www.app-host.example/index.php?g=Admin&m=Ainfo&a=index");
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
