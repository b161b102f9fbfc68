/*
 * Base for the simple card screens that show a fixed layout with a back button. Subclasses
 * override layout() to return a different layout. That layout must contain a view with id imgBack,
 * or onCreate fails when it registers the click listener.
 */
package com.alrivel.carapp.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.belsario.car.R;

/**
 * 我的常用地；侧边菜单的其它卡片界面只换布局
 *
 */
public class XcgActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		findViewById(R.id.imgBack).setOnClickListener(this);
	}

	/**
	 * Hook that onCreate calls to choose the content view; the default here is the common-places
	 * layout.
	 */
	protected int layout() {
		return R.layout.xcg_zhaomu;
	}

	@Override
	public void onClick(View v) {
		// The only view registered with this listener is imgBack, so every click closes the
		// screen.
		this.finish();
	}

}
