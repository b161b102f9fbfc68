/*
 * Host activity that switches between four layout-declared fragments with a bottom radio group.
 * onCreate reads the stored udid, prepares an intent for the GPS service, hides all four fragments
 * and shows the first. Each radio change builds a new transaction that hides all four and shows
 * the one matching the checked button. gotoMainFragment drives the same path by checking the main
 * button.
 */
package com.example.driverapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alrivel.utils.GlobalApp;
import com.baidu.mapapi.map.MapView;
import com.example.service.ServiceGPS;
import com.belsario.car.R;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

    /**
     * Indices 0 to 3 are main, product, desption and about, matching the radio ids handled in the
     * listener.
     */
    private Fragment[] mFragments;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private RadioGroup bottomRg;
    private RadioButton rmain, rproduct, rdesption, rabout;

    @SuppressWarnings("unused")
    private ListView listview_order;

    public ProgressDialog loadingDialog;

    @SuppressWarnings("unused")
    private String phone;
    @SuppressWarnings("unused")
    private MapView mapView;
    @SuppressWarnings({ "unused" })
    private String startplace;
    @SuppressWarnings("unused")
    private String endplace;
    @SuppressWarnings("unused")
    private String stype = "0";

    @SuppressWarnings("unused")
    private int MaxDateNum = 10;
    @SuppressWarnings("unused")
    private int lastVisibleIndex;
    @SuppressWarnings("unused")
    private String tip;
    @SuppressWarnings("unused")
    private String distance;
    @SuppressWarnings("unused")
    private Button btn_ordering, btn_Orders;
    @SuppressWarnings("unused")
    ArrayList remoteListData;

    public GlobalApp app = null;

    private String mUdid = "";
    private String upid = "";

    @SuppressWarnings("unused")
    private Intent orderintent = null;
    private int refushGPStime = 5;

    /**
     * Replaced in onCreate with an explicit intent naming ServiceGPS.
     */
    private Intent serviceIntent = new Intent("com.example.service.ServiceGPS");

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_sj);

        // The cast requires the application class declared in the manifest to be GlobalApp,
        // otherwise it throws ClassCastException.
        app = (GlobalApp) this.getApplication();
        // Falls back to an empty string when no udid has been stored.
        mUdid = app.readConfig("udid", "");
        serviceIntent = new Intent(this, ServiceGPS.class);

        mFragments = new Fragment[4];
        fragmentManager = this.getSupportFragmentManager();
        // These ids must exist in activity_main_sj, since each fragment is then passed straight to
        // hide.
        mFragments[0] = fragmentManager.findFragmentById(R.id.fragement_main);
        mFragments[1] = fragmentManager.findFragmentById(R.id.fragement_product);
        mFragments[2] = fragmentManager.findFragmentById(R.id.fragement_desption);
        mFragments[3] = fragmentManager.findFragmentById(R.id.fragement_about);
        fragmentTransaction = fragmentManager.beginTransaction()
                .hide(mFragments[0])
                .hide(mFragments[1])
                .hide(mFragments[2])
                .hide(mFragments[3]);
        // Hiding all and showing index 0 in one transaction leaves only the main fragment visible
        // at start.
        fragmentTransaction.show(mFragments[0]).commit();

        // The listener is added after the initial fragment is shown.
        setFragmentIndicator();

    }

    private void setFragmentIndicator() {
        bottomRg = (RadioGroup) findViewById(R.id.bottomRg);
        rmain = (RadioButton) findViewById(R.id.rmain);
        rproduct = (RadioButton) findViewById(R.id.rproducts);
        rdesption = (RadioButton) findViewById(R.id.rdesption);
        rabout = (RadioButton) findViewById(R.id.rabouts);
        bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                          // A fresh transaction is needed on each change because a committed
                          // transaction cannot be committed again.
                          fragmentTransaction = fragmentManager.beginTransaction()
                        .hide(mFragments[0])
                        .hide(mFragments[1])
                        .hide(mFragments[2])
                        .hide(mFragments[3]);
                switch (checkedId) {
                    case R.id.rmain:
                        fragmentTransaction.show(mFragments[0]).commit();
                        break;
                    case R.id.rproducts:
                        fragmentTransaction.show(mFragments[1]).commit();
                        break;
                    case R.id.rdesption:
                        fragmentTransaction.show(mFragments[2]).commit();
                        break;
                    case R.id.rabouts:
                        fragmentTransaction.show(mFragments[3]).commit();
                        break;
                    default:
                        // For an unknown id the transaction is built but never committed, so what
                        // is shown does not change.
                        break;
                }
            }
        });
    }

    public void gotoMainFragment() {
        // Checking the button fires the listener only if it was not already checked; if it was,
        // nothing changes.
        rmain.setChecked(true);
    }


    public void setUpMap() {


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // No item is handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void callphone() {
        String mobile = phone;
        // ACTION_CALL dials straight away without a confirmation screen and needs the CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
        // Results are only passed on to the superclass; no request code is handled here.
        super.onActivityResult(requestcode, resultcode, intent);
    }



}
