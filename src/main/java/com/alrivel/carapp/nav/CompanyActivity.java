/*
 * Shows a web page inside this screen's WebView. onCreate reads the stored "uid" and the "nav" URL
 * from the launching intent, then initView loads that URL.
 */
package com.alrivel.carapp.nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.alrivel.utils.GlobalApp;
import com.belsario.car.R;

/**
 * 公司介绍
 */
public class CompanyActivity extends Activity{
	GlobalApp app=null;
	String uid="";
 
	private String url;
	private WebView webView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav);
  
        app=(GlobalApp)getApplication();
        uid=app.readConfig("uid");
        // The launching intent must carry extras with a "nav" string; if it has no extras,
        // getExtras() returns null and this call throws.
        url=this.getIntent().getExtras().getString("nav");
         
		initView();
    }
    private void initView(){
    	// Runs after setContentView, so the WebView can be found in the inflated layout.
    	webView=(WebView)this.findViewById(R.id.webView);
    	System.out.println("url========="+url);
    	webView.loadUrl(url);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
	}
    
}
