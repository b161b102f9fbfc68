/*
 * Usage guide: reuses UserGuideActivity's pages, and its last button opens the passenger main
 * screen.
 */
package com.alrivel.carapp.userinfo;

import android.content.Intent;

import com.alrivel.carapp.MainActivity;
import com.example.driverapp.UserGuideActivity;

/**
 * 使用向导：与司机端同样的引导页，最后一页的按钮回到主界面
 *
 */
public class GuideActivity extends UserGuideActivity {

	@Override
	public void gotoUse() {
		// 打开向导时主界面已关闭，这里重新打开
		startActivity(new Intent(this, MainActivity.class));
		// The guide closes itself so that Back from the main screen does not return to it.
		finish();
	}
}
