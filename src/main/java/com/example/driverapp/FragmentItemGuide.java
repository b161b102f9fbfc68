/*
 * Shows a swipeable guide of the four images in GuideImageList, with a row of dot indicators under
 * it and a start button on the last page. onCreateView inflates every page once into
 * mPageItemList, hands them to a ViewPager through an adapter that reuses those stored views, and
 * then builds one dot per page. As pages change, onPageSelected moves the focused dot. The start
 * button calls gotoUse on the host, which must be a UserGuideActivity.
 */
package com.example.driverapp;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsario.car.R;

import java.util.ArrayList;

public class FragmentItemGuide extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener{
	
	/**
	 * The order of this array sets the page order, and its length sets the page count, the dot
	 * count and which page gets the button. An empty array would make the last-page lookup use
	 * index -1 and throw.
	 */
	private static final int GuideImageList[] = {
		R.drawable.processview1,
		R.drawable.processview2,		
		R.drawable.processview3,
		R.drawable.processview4,
	};

    ArrayList<ViewGroup> 	 mPageItemList 	 = new ArrayList<ViewGroup>();
    LinearLayout 		  	 mDotBasePad;
    ArrayList<ImageView> 	 mDotList 		 = new ArrayList<ImageView>();
    Drawable 					   mDotN;
    Drawable   	 				   mDotF;
    /**
     * -1 means no dot is focused yet, so switchCurrentDot knows there is no previous dot to reset.
     */
    int			 							mCurrentDotIndex = -1;
    ViewPager 					 		mViewPager;	   
    LayoutInflater			  mInflater;
    
    /**
     * Pages are inflated once for each view of the fragment and reused, so instantiateItem returns
     * the stored view itself and isViewFromObject can compare by identity.
     */
    private PagerAdapter mGuideItemAdapter = new PagerAdapter() {

   	 	@Override
        public void destroyItem(ViewGroup container, int position, Object object) {      
            // The page is removed from the pager but kept in mPageItemList, so instantiateItem can
            // add the same view again later.
            container.removeView(mPageItemList.get(position));
        }                                                    
        @Override
        public int getCount() {
            return GuideImageList.length;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPageItemList.get(position));
            return  mPageItemList.get(position);
        }
       
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }   
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	ViewGroup retView = (ViewGroup)inflater.inflate(R.layout.activity_item_guide, container, false);
    	mInflater = inflater;
        // The pager must be found before initPageItems, which uses it as the inflate parent.
        mViewPager = (ViewPager) retView.findViewById(R.id.baseView);
	    mDotBasePad = (LinearLayout)retView.findViewById(R.id.dot_basepad);
      	initPageItems(mInflater);
        // The pages must already be in mPageItemList here, because the adapter reads them by
        // position.
        mViewPager.setAdapter(mGuideItemAdapter);
		mViewPager.setOnPageChangeListener(this);
		initDotPad();
        return retView;
    }
    private void initDotPad(){
    	 // One params object, 10 by 10 pixels with 5 pixel side margins, is shared by every dot.
    	 LinearLayout.LayoutParams  layoutparams = new LinearLayout.LayoutParams(10, 10);
    	 layoutparams.setMargins(5, 0, 5, 0);
    	 mDotN = getResources().getDrawable(R.drawable.dot_normal);
    	 mDotF = getResources().getDrawable(R.drawable.dot_focused);
    	 for(int i=0; i<GuideImageList.length; i++){
    		ImageView dotimage = new ImageView(getActivity());
    		mDotBasePad.addView(dotimage, layoutparams);
    		dotimage.setImageDrawable(mDotN);
    	 }
    	 // Resetting is needed if the view is rebuilt. A stale index of 0 would make
    	 // switchCurrentDot(0) skip, leaving the new first dot unfocused.
    	 mCurrentDotIndex = -1;
    	 switchCurrentDot(0);
    }
    /**
     * Dot i is assumed to be child i of mDotBasePad. Example: going from 0 to 2 sets dot 0 to
     * normal, dot 2 to focused, and stores 2. Passing the current index does nothing.
     */
    private void switchCurrentDot(int position){
    	if(mCurrentDotIndex != position){
    		if(mCurrentDotIndex != -1){
    			((ImageView)mDotBasePad.getChildAt(mCurrentDotIndex)).setImageDrawable(mDotN);
    		}
    		if(position != -1){
    			((ImageView)mDotBasePad.getChildAt(position)).setImageDrawable(mDotF);
    			mCurrentDotIndex = position;
    		}
    	}
    }
	private void initPageItems(LayoutInflater inflater) {
	  // The fragment's view can be created more than once. Without clearing, the list would grow
	  // and positions would map to old views.
	  mPageItemList.clear();
	  for(int i=0; i<GuideImageList.length; i++){
		  // The pager is passed only to get layout params. The page is not attached until
		  // instantiateItem adds it.
		  ViewGroup item = (ViewGroup)inflater.inflate(R.layout.guideitemlayout, mViewPager, false);
		  mPageItemList.add(item);
		  ImageView guidimage = (ImageView)item.findViewById(R.id.guideimage);
		  guidimage.setImageResource(GuideImageList[i]);
	  }
	  // only the last guide page shows the start button
	  Button gobtn = (Button)mPageItemList.get(GuideImageList.length-1).findViewById(R.id.go);
	  gobtn.setVisibility(View.VISIBLE);
	  gobtn.setOnClickListener(this);
	}
    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );    
    }
    @Override
    public void onPause(){
    	super.onPause();
    }
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.go){
			// The cast throws if the host is any other activity.
			UserGuideActivity activity = (UserGuideActivity)getActivity();
			activity.gotoUse();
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
		// The page index matches the dot index because both are built from GuideImageList in the
		// same order.
		switchCurrentDot(index);
	}
}
