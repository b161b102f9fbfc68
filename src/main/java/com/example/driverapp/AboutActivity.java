/*
 * About screen: sets the title and shows the app's current version name, and its left button
 * closes the screen.
 */
package com.example.driverapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsario.car.R;

/**
 * 关于：显示软件名称和版本
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutlayout);
        ((TextView) findViewById(R.id.titletext)).setText(R.string.about);
        TextView back_btn = (TextView) findViewById(R.id.left_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cast works only if the app's Application class is GlobalApp; otherwise this line
        // throws ClassCastException.
        com.alrivel.utils.GlobalApp app = (com.alrivel.utils.GlobalApp) getApplication();
        ((TextView) findViewById(R.id.tvContent)).setText("版本 " + app.getCurrentversionname());
    }
}
