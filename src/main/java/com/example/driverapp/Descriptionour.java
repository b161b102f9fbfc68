/*
 * Article screen: shows the "title" extra in the title bar and loads the "url" extra into the
 * WebView; the left button closes it.
 */
package com.example.driverapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsario.car.R;

/**
 * 文章页面：显示标题，网页中打开文章地址
 */
public class Descriptionour extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historylistlayout_our);
        ((TextView) findViewById(R.id.titletext)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview_history);
        // The caller must pass a "url" extra, which is loaded as-is.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
