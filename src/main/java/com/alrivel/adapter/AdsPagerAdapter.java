/*
 * Supplies a ViewPager with one ImageView page per Ads entry. Each picture loads through the
 * shared ImageLoader singleton with the display options passed in. The pager calls instantiateItem
 * to build and attach a page, isViewFromObject to match that page to its key, and destroyItem to
 * detach it.
 */
package com.alrivel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrivel.bean.Ads;

import java.util.List;

public class AdsPagerAdapter extends PagerAdapter {

	private static final String TAG = "AdsPagerAdapter";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Context context = null;
	private List<Ads> adses = null;
	private DisplayImageOptions options;
	
	public AdsPagerAdapter(Context context, List<Ads> data,
			DisplayImageOptions options) {
		super();
		this.context = context;
		this.adses = data;
		this.options = options;
	}

	@Override
	public int getCount() {
		// Reads the list directly, so a null list given to the constructor makes this throw.
		return adses.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.i(TAG, "destroyItem");
		// The object is the ImageView that instantiateItem returned, so the cast to View holds.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView pv = new ImageView(context);
		imageLoader.displayImage(adses.get(position).getPicture(),pv, options);
		container.addView(pv);
		// Returning the view itself as the page key is what lets isViewFromObject match by plain
		// identity.
		return pv;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
