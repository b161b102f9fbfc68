/*
 * Builds the driver's side menu. onCreateView inflates the layout and routes seven views to
 * onClick, which opens the matching screen or shows a "not open" toast. Each onResume, and each
 * noticOpened call from outside, re-reads the driver's name and level badge from
 * DriverInfoManager. The same refresh also recounts unfinished orders to label and enable the
 * current-order button. Both refresh methods read mContentView, so onCreateView must have run
 * first.
 */
package com.example.driverapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.driverinfo.DriverInfo;
import com.example.driverinfo.DriverInfoManager;
import com.alrivel.carapp.userinfo.Custommessagecenter;
import com.belsario.car.R;

public class UserFunctionFragment extends Fragment  implements View.OnClickListener {
	
	private ViewGroup mContentView;
	private static final int  MYINFOACTIVITY = 1000;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		mContentView =(ViewGroup)inflater.inflate(R.layout.main_left_sj, container,false);
		mContentView.findViewById(R.id.btnDqdd).setOnClickListener(this);
		mContentView.findViewById(R.id.btnDcjl).setOnClickListener(this);
		mContentView.findViewById(R.id.btnXxzx).setOnClickListener(this);
		mContentView.findViewById(R.id.btnJfsc).setOnClickListener(this);
		mContentView.findViewById(R.id.btnYyxd).setOnClickListener(this);
		mContentView.findViewById(R.id.userVip).setOnClickListener(this);
		mContentView.findViewById(R.id.btnAbout).setOnClickListener(this);
		return mContentView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		//获取司机信息
		refreshUserInfo();
		freshViews();
	}
	private void refreshUserInfo()
	{
		TextView nameview = (TextView)mContentView.findViewById(R.id.name);
		ImageView vipimage = (ImageView)mContentView.findViewById(R.id.userVip);
		DriverInfo drinfo = DriverInfoManager.getInstance().getDriverInfo();
		// With no driver info loaded, the name and badge keep whatever they showed before.
		if(drinfo!=null)
		{
			int exp = drinfo.getIntField("exp");
			String name = drinfo.getStringField("name");
			nameview.setText(name);
			LevelSystem.ClassLevel classlv = LevelSystem.calculateClassLevel(exp, null);
			int imageresid = 0;
			// Extreme, Diamond and Gold get the gold badge, while Normal, GunMetal and Silver get
			// the plain one; a level that matches no case keeps 0.
			switch(classlv)
			{
			case Normal:
				imageresid = R.drawable.putonguser;
				break;
			case Extreme:
				imageresid = R.drawable.huangjinuser; 
				break;
			case Diamond:
				imageresid = R.drawable.huangjinuser;
				break;
			case Gold:
				imageresid = R.drawable.huangjinuser;
				break;
			case GunMetal:
				imageresid = R.drawable.putonguser;
				break;
			case Silver:
				imageresid = R.drawable.putonguser;
				break;	
			}
			vipimage.setImageResource(imageresid);
		}
	}
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch(view.getId())
		{
		case R.id.btnDqdd:
			intent = new Intent(getActivity(),UnFinishedOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.btnDcjl:
			intent = new Intent(getActivity(),DescriptionAcitivity.class);
			startActivity(intent);
			break;
		case R.id.btnXxzx:
			intent = new Intent(getActivity(),Custommessagecenter.class);
			startActivity(intent);
			break;
		// btnYyxd is caught here so that a tap does nothing; btnJfsc and userVip have no case and
		// fall through to the default toast.
		case R.id.btnYyxd:
			break;
		case R.id.btnAbout:
			intent = new Intent(getActivity(),AboutActivity.class);
			startActivity(intent);
			break;
		default:
			Toast.makeText(this.getActivity(), "暂不开放", Toast.LENGTH_LONG).show();
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	private int getUnfinishedCount()
	{
		int sum =0;
		// Probes order slots 1 to 6 and counts those that return base info, so the result lies
		// between 0 and 6.
		for(int i =1;i<=6;i++)
		{
			java.util.HashMap<String, String> baseinfo = UnFinishedOrder.getUnFinishedBaseInfo(getActivity(),i);
			if(baseinfo!=null)
				sum++;
		}
		return sum;
	}
	
	private void freshViews()
	{
		int unfinishedcount = getUnfinishedCount();
		String showstr ="";
		boolean btenable = false;
		// A zero count leaves the label empty and the button disabled; for example, a count of 2
		// shows "2" and enables btnDqdd.
		if(unfinishedcount!=0)
		{
			showstr = unfinishedcount+"";
			btenable = true;
		}
		((TextView)mContentView.findViewById(R.id.noticnum)).setText(showstr);
		mContentView.findViewById(R.id.btnDqdd).setEnabled(btenable);
	}
	
	/**
	 * Lets the host rerun the same refresh as onResume without waiting for a resume.
	 */
	public void noticOpened()
	{
		refreshUserInfo();
		freshViews();
	}
}
