/*
 * Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map). Not Baidu's code and no map
 * renderer: a plain View, usable from layouts, that shows only a light grey background where the
 * map would be.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE0E0E0);
	}
}
