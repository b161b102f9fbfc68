/*
 * Travel card screen: behaves like XcgActivity with its own layout.
 */
package com.alrivel.carapp.card;

import com.belsario.car.R;

/**
 * 畅游卡
 *
 */
public class XckActivity extends XcgActivity {

	@Override
	protected int layout() {
		return R.layout.xcyk_zhaomu;
	}

}
