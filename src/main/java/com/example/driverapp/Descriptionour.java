package com.example.driverapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.car.R;

/**
 * 文章页面：显示标题，网页中打开文章地址
 */
public class Descriptionour extends Activity {

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historylistlayout_our);
        mProgressBar = (ProgressBar) findViewById(R.id.workprocessbar);
        initTitle();
        initContentViews();
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.titletext)).setText(getIntent().getStringExtra("title"));
        TextView back_btn = (TextView) findViewById(R.id.left_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private WebView mWebView;

    private void initContentViews() {
        mWebView = (WebView) findViewById(R.id.webview_history);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(Descriptionour.this,
                        "" + description, Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
