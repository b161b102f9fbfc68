/*
 * Builds a menu fragment from the fragment_anim layout, shows the saved customer phone in the name
 * field, and opens a different activity for each tapped item. onAttach first resolves the dismiss
 * listener, falling back to the target fragment when the system has recreated the fragment through
 * the no-arg constructor. It also keeps the activity, which initViews needs when it runs later
 * from onViewCreated, before initEvents registers this fragment as the single click handler. The
 * fragment does not remove itself; closing is handed to the listener through dismissFragment.
 */
package com.alrivel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.carapp.CarManger;
import com.alrivel.carapp.card.MyMonerActivity;
import com.alrivel.carapp.card.XcgActivity;
import com.alrivel.carapp.card.XckActivity;
import com.alrivel.carapp.card.YalfkAcyivity;
import com.alrivel.carapp.userinfo.CustomerOrderList;
import com.alrivel.carapp.userinfo.Custommessagecenter;
import com.alrivel.carapp.userinfo.GuideActivity;
import com.alrivel.carapp.userinfo.RegisteredSijiActivity;
import com.alrivel.carapp.userinfo.UserInfoActivity;
import com.alrivel.utils.GlobalApp;
import com.belsario.car.R;

public class AnimFragment extends Fragment implements View.OnClickListener {
	private ImageView mCancelImg;
	//自定义fragment的监听对象
	private OnFragmentDismissListener mListener;
	private Activity mActivity;
	private LinearLayout closefm;
	private ImageView userVip;//用户设置
	private RelativeLayout cydi,wdqb,dcjl,xxzx,yyxd,jfsc,cyk,yalfk;
	private TextView tvName,carmanger;
	GlobalApp app;
	/** Used when the system recreates the menu; the listener is then its target fragment. */
	public AnimFragment() {
	}

	/**
	 * The cast throws ClassCastException if the fragment does not implement
	 * OnFragmentDismissListener. Storing it as target fragment lets onAttach recover the same
	 * listener after recreation.
	 */
	public AnimFragment(Fragment listener) {
		mListener = (OnFragmentDismissListener) listener;
		setTargetFragment(listener, 0);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only null when the no-arg constructor was used; if no target fragment was set either,
		// mListener stays null and dismissFragment does nothing.
		if (mListener == null)
			mListener = (OnFragmentDismissListener) getTargetFragment();
		// Needed for every Intent in onClick and for getApplication in initViews, which runs after
		// attach.
		mActivity = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_anim, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		initEvents();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View view) {
		mCancelImg = (ImageView) view.findViewById(R.id.close);
		closefm = (LinearLayout) view.findViewById(R.id.closefm);
		userVip = (ImageView) view.findViewById(R.id.userVip);//用户设置
		cydi = (RelativeLayout) view.findViewById(R.id.cydi);//我的呼叫地
		wdqb = (RelativeLayout) view.findViewById(R.id.wdqb);//我的钱包
		dcjl = (RelativeLayout) view.findViewById(R.id.dcjl);//订车记录
		xxzx = (RelativeLayout) view.findViewById(R.id.xxzx);//信息中心
		yyxd = (RelativeLayout) view.findViewById(R.id.yyxd);//使用向导
		jfsc = (RelativeLayout) view.findViewById(R.id.jfsc);//加入司机
		
		cyk = (RelativeLayout) view.findViewById(R.id.cyk);//畅游卡
		yalfk = (RelativeLayout) view.findViewById(R.id.yalfk);//押金立返卡
		tvName = (TextView) view.findViewById(R.id.tvName);//用户名字
		carmanger = (TextView) view.findViewById(R.id.carmanger);//车辆管理

		
		app=new GlobalApp();
		// The cast requires the app's Application class to be GlobalApp, otherwise it throws
		// ClassCastException.
		app=(GlobalApp)mActivity.getApplication();
		// Shows the stored custom_phone value, or an empty string when none has been saved.
		tvName.setText(app.readConfig("custom_phone", ""));

		
		
	}

	private void initEvents() {
		mCancelImg.setOnClickListener(this);
		userVip.setOnClickListener(this);//用户设置
		cydi.setOnClickListener(this);//我的呼叫地
		wdqb.setOnClickListener(this);//我的钱包
		dcjl.setOnClickListener(this);//订车记录
		xxzx.setOnClickListener(this);//信息中心
		yyxd.setOnClickListener(this);//使用向导
		jfsc.setOnClickListener(this);//加入司机
		closefm.setOnClickListener(this);
		cyk.setOnClickListener(this);//畅游卡
		yalfk.setOnClickListener(this);//押金立返卡
		tvName.setOnClickListener(this);
		carmanger.setOnClickListener(this);//车辆管理
		
	}

	@Override
	public void onClick(View v) {
		// Cases differ in whether the menu is dismissed before launching, after launching or not
		// at all; userVip, tvName, dcjl and carmanger leave it open.
		switch (v.getId()) {
		
		case R.id.userVip://用户设置
			Intent mintent=new Intent(mActivity,UserInfoActivity.class);
			startActivity(mintent);
			break;
		case R.id.tvName://用户设置
			Intent mintent1=new Intent(mActivity,UserInfoActivity.class);
			startActivity(mintent1);
			break;

		case R.id.close:
			dismissFragment();
			break;
			
		case R.id.cydi://我的常用地
			dismissFragment();
			Intent xcgintent=new Intent(mActivity,XcgActivity.class);
			startActivity(xcgintent);
			break;
			
		case R.id.wdqb://我的钱包
			dismissFragment();
			Intent wdqbintent=new Intent(mActivity,MyMonerActivity.class);
			startActivity(wdqbintent);
			break;
			
		case R.id.dcjl://订车记录
			Intent dcjlintent=new Intent(mActivity,CustomerOrderList.class);
			startActivity(dcjlintent);
			break;
		case R.id.xxzx://信息中心
			Intent xxzxintent=new Intent(mActivity,Custommessagecenter.class);
			startActivity(xxzxintent);
			dismissFragment();
			break;
			
		case R.id.cyk://畅游卡
			dismissFragment();
			
			Intent xckintent=new Intent(mActivity,XckActivity.class);
			startActivity(xckintent);
			
			break;
			
		case R.id.yalfk://押金立返卡
			dismissFragment();
			Intent yalfkintent=new Intent(mActivity,YalfkAcyivity.class);
			startActivity(yalfkintent);
			break;
			
		case R.id.yyxd://使用向导
			Intent yyxdintent=new Intent(mActivity,GuideActivity.class);
			startActivity(yyxdintent);
			// Finishes the host activity as well, so pressing back in the guide does not return to
			// it.
			mActivity.finish();
			dismissFragment();
			System.gc();
			break;
			
		case R.id.jfsc://加入司机
			Intent jfscintent=new Intent(mActivity,RegisteredSijiActivity.class);
			startActivity(jfscintent);
			
			dismissFragment();
			break;
		case R.id.carmanger://车辆管理
			Intent mCarmanger=new Intent(mActivity,CarManger.class);
			startActivity(mCarmanger);
			break;
			
		case R.id.closefm:
			dismissFragment();
			break;
			
		}
	}

	/**
	 * 关闭该窗口
	 */
	private void dismissFragment() {
		// Null when no listener was passed and no target fragment was found, so the close items
		// then have no effect.
		if (mListener != null) {
			mListener.onFragmentDismiss();
		}
	}

	/**
	 * 监听自定义fragment关闭窗口的监听者
	 */
	public interface OnFragmentDismissListener {
		void onFragmentDismiss();
	}

}
