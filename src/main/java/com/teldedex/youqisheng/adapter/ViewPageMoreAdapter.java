/*
 * A ViewPager adapter over ready-made ImageViews, with one extra page at each end so the ads can
 * loop. The view list must hold two more views than list_ad has ads. Page 0 shows the last ad, the
 * final page shows the first, and each inner page i shows ad i-1. Images load asynchronously. The
 * returned view is the page key, and destroyItem removes the view at that position.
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
public class ViewPageMoreAdapter extends PagerAdapter{
	
	private Context context;
	private List<View> list;
	private List<AdBean> list_ad;
	private AsyncBitmapLoader loader;

	public ViewPageMoreAdapter(List<View> list,List<AdBean> list_ad,Context context) {
		this.list=list;
		this.list_ad=list_ad;
		this.context=context;
		loader=new AsyncBitmapLoader();
	}
	
	public static final int FOR_COUNT=2;
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager viewPage=(ViewPager) container;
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
		
		// 首尾两页分别显示最后一张和第一张广告，实现循环
		final AdBean bean;
		// With 3 ads there are 5 pages, and pages 0 to 4 show ads 2, 0, 1, 2 and 0.
		if(position == 0){
			bean = list_ad.get(list_ad.size()-1);
		}else if(position == list_ad.size()+1){
			bean = list_ad.get(0);
		}else{
			bean = list_ad.get(position-1);
		}
		
		// Each element of list must be an ImageView for this cast.
		ImageView img=(ImageView) list.get(position);
		
		loader.loadBitmap("", context, img, bean.content, new AsyncBitmapLoader.ImageCallBack() {
			
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				// A null bitmap leaves the view as it is. A loaded one is stretched with FIT_XY.
				if(bitmap!=null){
		    		imageView.setImageBitmap(bitmap);
		    		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		    	}
			}
		});
		
		container.addView(list.get(position));
		// Returning the view itself lets isViewFromObject match it by identity.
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
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}
	
	@Override
	public void startUpdate(View arg0) {
		
	}
	
	

}
