/*
 * Sets up the main screen as a sliding-menu activity with three panes: FragmentMain in the centre,
 * UserFunctionFragment as the left menu and FragmentItemAbout as the right, secondary menu. Other
 * code can open either menu through openUserFunctionInterface or openAboutInterface. When a menu
 * finishes opening, onOpened notifies the left-menu fragment, but only when the left menu is the
 * one that opened.
 */
package com.example.driverapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.belsario.car.R;

public class DriverMainActivity extends SlidingFragmentActivity implements OnOpenedListener
{

	/**
	 * Kept as a field so that onOpened can call noticOpened on the same left-menu instance that
	 * was attached.
	 */
	private UserFunctionFragment mUserMenuFragement;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//添加中间的Fragement
		setContentView(R.layout.placeholderlayout_m);

		Fragment mainFragment = new FragmentMain();
		getSupportFragmentManager().beginTransaction().replace(R.id.placeholder_m, mainFragment).commit();
		
		//添加左右的Fragement
		initLeftRightLayout();
	}
	
	private void initLeftRightLayout()
	{
		mUserMenuFragement = new UserFunctionFragment();
		Fragment leftMenuFragment = mUserMenuFragement;
        // The behind view is set before the left fragment is placed, because placeholder_l lives
        // in that layout.
        setBehindContentView(R.layout.placeholderlayout_l);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		
		t.replace(R.id.placeholder_l, leftMenuFragment);
		t.commit();
		
		final SlidingMenu menu = getSlidingMenu();
		
		// LEFT_RIGHT enables the secondary menu, whose layout setSecondaryMenu supplies below; the
		// right fragment is added only after that layout is in place.
		menu.setMode(SlidingMenu.LEFT_RIGHT);
        // 使用 SlidingMenu.TOUCHMODE_MARGIN，菜单可以从滑动界面边上打开
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        //设置阴影的宽度
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        //留出合适的边距
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        
        menu.setSecondaryShadowDrawable(R.drawable.shadow);
        menu.setSecondaryMenu(R.layout.placeholderlayout_r);
        
		Fragment rightMenuFragemnt = new FragmentItemAbout();
		getSupportFragmentManager().beginTransaction().replace(R.id.placeholder_r, rightMenuFragemnt).commit();
		menu.setOnOpenedListener(this);
	}
	
	public void openUserFunctionInterface()
	{
		SlidingMenu menu = getSlidingMenu();
		menu.showMenu();
	}
	
	public void openAboutInterface()
	{
		SlidingMenu menu = getSlidingMenu();
		menu.showSecondaryMenu();
	}
	
	@Override
	public void onOpened() 
	{
		//只在左侧菜单打开时通知
		SlidingMenu menu = getSlidingMenu();
		// The same listener fires for both menus, so isSecondaryMenuShowing is what tells them
		// apart.
		if(!menu.isSecondaryMenuShowing())
		{
			mUserMenuFragement.noticOpened();
		}
	}
}
