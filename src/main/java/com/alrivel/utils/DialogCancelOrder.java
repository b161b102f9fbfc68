/*
 * Cancel-order reason dialog: a Dialog with the caller's theme that shows the cancel_order layout.
 */
package com.alrivel.utils;

import android.app.Dialog;
import android.content.Context;

import com.belsario.car.R;

/**
 * 取消订单原因对话框
 */
public class DialogCancelOrder extends Dialog {

	public DialogCancelOrder(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.cancel_order);
	}
}
