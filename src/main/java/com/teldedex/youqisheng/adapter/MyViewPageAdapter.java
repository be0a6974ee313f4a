/*
 * Feeds an image carousel from a fixed list of ImageViews. With more than one ad it reports
 * Integer.MAX_VALUE pages and maps each position onto the views by modulo, so swiping never
 * reaches an end. The page count follows listStr, while the views come from list.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldedex.youqisheng.entity.AdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页轮播适配器
 */
public class MyViewPageAdapter extends PagerAdapter {
	private Context context;
	private List<ImageView> list=new ArrayList<>();
	private List<AdBean>listStr=new ArrayList<>();
	public MyViewPageAdapter(Context context,List<ImageView>list,List<AdBean>listStr){
		this.context=context;
		this.list=list;
		this.listStr=listStr;
	}
	@Override
	public int getCount() {
		if (listStr.size()<=1) {
			return listStr.size();
		}else {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view=list.get(position%list.size());
		// One ImageView serves many positions, so it may still be attached to the pager from an
		// earlier page; detaching it first keeps addView from failing on a child that already has
		// a parent.
		ViewGroup parent =(ViewGroup) view.getParent();
		if (parent!=null) {
			parent.removeView(view);
		}
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

}
