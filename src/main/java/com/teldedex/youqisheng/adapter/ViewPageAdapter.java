/*
 * A ViewPager adapter over ready-made ImageViews. Page i shows list.get(i), filled asynchronously
 * with the image of list_ad.get(i). instantiateItem adds the page's view to the container and
 * returns that same view as the page key, so isViewFromObject compares by identity and destroyItem
 * removes the view at that position. list_ad needs at least as many entries as list has views.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldedex.youqisheng.entity.AdBean;
import com.teldedex.youqisheng.tools.AsyncBitmapLoader;

import java.util.List;

@SuppressWarnings("all")
public class ViewPageAdapter extends PagerAdapter{
	
	private Context context;
	private List<View> list;
	private List<AdBean> list_ad;
	private AsyncBitmapLoader loader;

	public ViewPageAdapter(List<View> list,List<AdBean> list_ad,Context context) {
		this.list=list;
		this.list_ad=list_ad;
		this.context=context;
		loader=new AsyncBitmapLoader();
	}
	
	public static final int FOR_COUNT=2;
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager viewPage=(ViewPager) container;
		// Removes by position, matching the view that instantiateItem added for it.
		viewPage.removeView(list.get(position));
	}

	@Override
	public void finishUpdate(View arg0) {
		
	}

	@Override
	public int getCount() {
		return list.size();
	}



	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		final AdBean bean;
		// Both branches read the ad at the page's own position.
		if(position==0){
			bean=list_ad.get(0);
		}else{
			bean=list_ad.get(position);
		}
		
		// Every element of list must be an ImageView for this cast.
		ImageView img=(ImageView) list.get(position);
		
		loader.loadBitmap("", context, img, bean.content, new AsyncBitmapLoader.ImageCallBack() {
			
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				// A null bitmap leaves the view unchanged. A loaded one is stretched with FIT_XY
				// to fill the page.
				if(bitmap!=null){
		    		imageView.setImageBitmap(bitmap);
		    		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		    	}
			}
		});
		
		container.addView(list.get(position));
		// The view itself serves as the key that isViewFromObject later checks.
		return list.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view==obj;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so the pager restores no adapter state.
		return null;
	}
	
	@Override
	public void startUpdate(View arg0) {
		
	}
	
	

}
