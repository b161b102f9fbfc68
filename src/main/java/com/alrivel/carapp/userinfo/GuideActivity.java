package com.alrivel.carapp.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrivel.carapp.MainActivity;
import com.belsario.car.R;

import java.util.ArrayList;

/**
 * 使用向导：几页引导图，最后一页的按钮回到主界面
 *
 */
public class GuideActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	// 与司机端引导(FragmentItemGuide)用同样的引导图
	private static final int GuideImageList[] = {
		R.drawable.processview1,
		R.drawable.processview2,
		R.drawable.processview3,
		R.drawable.processview4,
	};

	private ArrayList<View> mPageItemList = new ArrayList<View>();
	private ViewPager vpBoot;
	private LinearLayout dot_parent;

	private PagerAdapter mGuideItemAdapter = new PagerAdapter() {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mPageItemList.get(position));
		}
		@Override
		public int getCount() {
			return mPageItemList.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mPageItemList.get(position));
			return mPageItemList.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_guide_sj);
		vpBoot = (ViewPager) findViewById(R.id.vpBoot);
		dot_parent = (LinearLayout) findViewById(R.id.dot_parent);
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(10, 10);
		layoutparams.setMargins(5, 0, 5, 0);
		for (int i = 0; i < GuideImageList.length; i++) {
			View item = inflater.inflate(R.layout.guideitemlayout_sj, vpBoot, false);
			((ImageView) item.findViewById(R.id.indicate_img)).setImageResource(GuideImageList[i]);
			mPageItemList.add(item);
			dot_parent.addView(new ImageView(this), layoutparams);
		}
		// 只有最后一页显示开始使用按钮
		Button btnGo = (Button) mPageItemList.get(GuideImageList.length - 1).findViewById(R.id.btnGo);
		btnGo.setVisibility(View.VISIBLE);
		btnGo.setOnClickListener(this);
		vpBoot.setAdapter(mGuideItemAdapter);
		vpBoot.setOnPageChangeListener(this);
		onPageSelected(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnGo) {
			// 打开向导时主界面已关闭，这里重新打开
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int index) {
		for (int i = 0; i < dot_parent.getChildCount(); i++) {
			((ImageView) dot_parent.getChildAt(i)).setImageResource(
					i == index ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}
}
