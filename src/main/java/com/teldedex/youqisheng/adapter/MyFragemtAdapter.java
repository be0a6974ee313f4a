/*
 * Supplies fragments to a ViewPager from the caller's list. With four or more fragments it reports
 * Integer.MAX_VALUE pages and maps each position back by modulo, so paging appears endless;
 * smaller lists page normally.
 */
package com.teldedex.youqisheng.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *ViewPager的适配器，主要用于选项卡
 */
public class MyFragemtAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> mFragments = new ArrayList<>();
	public MyFragemtAdapter(FragmentManager fm, List<Fragment> mfragments) {
		super(fm);
		this.mFragments = mfragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Example: with five fragments, position 7 gives 7 % 5 = 2.
		if (mFragments.size() < 4) {
			return mFragments.get(position);
		} else {
			return mFragments.get(position % mFragments.size());
		}
	}

	@Override
	public int getCount() {
		if (mFragments.size() < 4) {
			return mFragments.size();
		} else {
			return Integer.MAX_VALUE;
		}

	}
}
