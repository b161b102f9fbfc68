/*
 * Tints the system bar with a colour built from the shared rgb R, G and B values.
 */
package com.alrivel.view;

import android.graphics.Color;

import com.alrivel.utils.rgb;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ApplySelectedColor {
	public static void ApplySelectedColor(SystemBarTintManager mTintManager)
	{
		int setColor=Color.rgb(rgb.R, rgb.G, rgb.B);
		mTintManager.setTintColor(setColor);
	}
}
