/*
 * Wallet screen: behaves like XcgActivity but with the wallet layout.
 */
package com.alrivel.carapp.card;

import com.belsario.car.R;

/**
 * 我的钱包
 *
 */
public class MyMonerActivity extends XcgActivity {

	@Override
	protected int layout() {
		return R.layout.monery;
	}

}
