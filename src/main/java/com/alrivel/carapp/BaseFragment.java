package com.alrivel.carapp;

import android.support.v4.app.Fragment;

/**
 * 主界面中各个Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * 返回Fragment的名称
	 */
	public abstract String getFragmentName();
}
