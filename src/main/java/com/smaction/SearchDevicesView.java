/*
 * Radar animation view: three concentric circles and a sweep line that turns a fixed step each
 * frame. Each onDraw schedules the next one, so once drawn the view keeps redrawing itself.
 */
package com.smaction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 雷达搜索视图: 等待司机接单时转动的扫描线
 */
public class SearchDevicesView extends RelativeLayout {

	/**
	 * Together with STEP, one full turn takes 360 / 6 = 60 frames, or about 3 seconds at 50 ms per
	 * frame.
	 */
	private static final long DELAY = 50;// 刷新间隔(毫秒)
	private static final int STEP = 6;// 每次转动角度

	private Paint circlePaint;
	private Paint linePaint;
	/**
	 * Current angle of the sweep line in degrees, kept in the range 0 to 359.
	 */
	private int degree = 0;

	public SearchDevicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(3);
		circlePaint.setColor(Color.argb(160, 0, 160, 80));
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(5);
		linePaint.setColor(Color.rgb(0, 200, 100));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Four pixels are kept inside the smaller half-side so the outer stroke is not clipped at
		// the edges.
		float radius = Math.min(cx, cy) - 4;
		// Returning here also skips the next redraw, so a view too small to draw stops animating
		// until something else invalidates it.
		if (radius <= 0) {
			return;
		}
		// 雷达圈
		canvas.drawCircle(cx, cy, radius, circlePaint);
		// The inner circles sit at two thirds and one third of the outer radius.
		canvas.drawCircle(cx, cy, radius * 2 / 3, circlePaint);
		canvas.drawCircle(cx, cy, radius / 3, circlePaint);
		// 扫描线
		double rad = Math.toRadians(degree);
		// Angle 0 points right, and because screen y grows downward, increasing angles turn the
		// line clockwise.
		canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)),
				cy + (float) (radius * Math.sin(rad)), linePaint);
		// The modulo keeps the angle from growing without bound; 354 + 6 wraps to 0.
		degree = (degree + STEP) % 360;
		// Schedules the next frame; this call is what keeps the animation going.
		postInvalidateDelayed(DELAY);
	}
}
