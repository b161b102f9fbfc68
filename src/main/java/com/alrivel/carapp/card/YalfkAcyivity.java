/*
 * Deposit-refund card screen: behaves like XcgActivity with its own layout.
 */
package com.alrivel.carapp.card;

import com.belsario.car.R;

/**
 * 押金立返卡
 *
 */
public class YalfkAcyivity extends XcgActivity {

	@Override
	protected int layout() {
		return R.layout.yalfk;
	}

}
