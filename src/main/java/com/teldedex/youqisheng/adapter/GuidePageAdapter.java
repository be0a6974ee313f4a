/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view for a
 * position to the container and returns that same view as the page key, so isViewFromObject can
 * match it by identity. destroyItem removes that view again. A null list gives zero pages.
 */
package com.teldedex.youqisheng.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GuidePageAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public GuidePageAdapter(ArrayList<View> views) {
		super();
		this.views = views;
	}

	/** 获得size */
	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	/** 销毁position位置的界面 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));

	}

	/** 初始化position位置的界面 */

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position), 0);

		return views.get(position);
	}

	/** 判断是否由对象生成界面 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
