/*
 * Stand-in for the SlidingMenu library's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib). It is
 * not the library's code: a small FrameLayout, written from the app's calls, that holds the
 * activity's content, the behind (left) menu and the secondary (right) menu. A menu stays hidden
 * (View.GONE) until showMenu()/showSecondaryMenu() shows it over the content, which is hidden
 * meanwhile; showContent() closes it again. There is no sliding, touch handling, shadow or fade:
 * those settings are accepted and ignored.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	private View mContent;
	private View mMenu;
	private View mSecondaryMenu;
	private OnOpenedListener mOpenedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content, 0);
	}

	public void setMenu(int layoutResID) {
		mMenu = replaceMenu(mMenu, layoutResID);
	}

	public void setSecondaryMenu(int layoutResID) {
		mSecondaryMenu = replaceMenu(mSecondaryMenu, layoutResID);
	}

	private View replaceMenu(View old, int layoutResID) {
		if (old != null) {
			removeView(old);
		}
		View menu = LayoutInflater.from(getContext()).inflate(layoutResID, this, false);
		menu.setVisibility(View.GONE);
		addView(menu);
		return menu;
	}

	// Mode, touch mode, shadows, offset and fade only shape the real library's sliding.
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void showMenu() {
		open(mMenu, mSecondaryMenu);
	}

	public void showSecondaryMenu() {
		open(mSecondaryMenu, mMenu);
	}

	private void open(View menu, View other) {
		if (menu == null || menu.getVisibility() == View.VISIBLE) {
			return;
		}
		if (other != null) {
			other.setVisibility(View.GONE);
		}
		menu.setVisibility(View.VISIBLE);
		if (mContent != null) {
			mContent.setVisibility(View.INVISIBLE);
		}
		if (mOpenedListener != null) {
			mOpenedListener.onOpened();
		}
	}

	public void showContent() {
		for (View menu : new View[] { mMenu, mSecondaryMenu }) {
			if (menu != null) {
				menu.setVisibility(View.GONE);
			}
		}
		if (mContent != null) {
			mContent.setVisibility(View.VISIBLE);
		}
	}

	/** True while either menu is open. */
	public boolean isMenuShowing() {
		return isOpen(mMenu) || isSecondaryMenuShowing();
	}

	public boolean isSecondaryMenuShowing() {
		return isOpen(mSecondaryMenu);
	}

	private static boolean isOpen(View menu) {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}
}
