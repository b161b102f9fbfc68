/*
 * Activity that shows the driver's past orders as a web page inside a WebView. It builds a title
 * bar with only a back button, turns on JavaScript, keeps link navigation inside the view, shows
 * load errors as a long toast, and hides the progress bar once loading reaches 100. The page query
 * carries the current driver's udid taken from DriverInfoManager.
 */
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

import com.example.driverinfo.DriverInfoManager;
import com.belsario.car.R;

import java.util.HashMap;
import java.util.List;

public class HistoryOrderListAcitivity extends Activity {
    private List<HashMap<String, String>> mOldOderListDatas;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historylistlayout);
        // Looked up before initContentViews because the chrome client set up there hides this bar.
        mProgressBar = (ProgressBar) findViewById(R.id.workprocessbar);
        initTitle();
        initContentViews();
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.titletext)).setText(R.string.historyorder);
        // The right title button is hidden, leaving only the back button, which closes the
        // activity.
        findViewById(R.id.right_btn).setVisibility(View.GONE);
        TextView back_btn = (TextView) findViewById(R.id.left_btn);
        back_btn.setText(R.string.goback);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private WebView mHistoryView;

    private void initContentViews() {
        mHistoryView = (WebView) findViewById(R.id.webview_history);
        mHistoryView.getSettings().setJavaScriptEnabled(true);
        mHistoryView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(HistoryOrderListAcitivity.this,
                        "" + description, Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Loading the url in the same view and returning true keeps every link inside this
                // WebView rather than handing it to another app.
                return true;
            }
        });
        mHistoryView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    // The bar is only ever hidden here; nothing makes it visible again for later
                    // page loads.
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Expects DriverInfoManager to already hold driver info, since getDriverInfo is
        // dereferenced directly; the udid is appended to the query as is.
        mHistoryView.loadUrl("http://www.taxihub.example/index.php?g=Admin&m=Car&a=horder&udid="+
                DriverInfoManager.getInstance().getDriverInfo().getUdid());
    }
}
