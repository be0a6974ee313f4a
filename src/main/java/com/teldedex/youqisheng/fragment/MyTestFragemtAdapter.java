/*
 * Feeds a list of fragments to a ViewPager, one page per list element, with
 * FragmentStatePagerAdapter saving and dropping the state of pages out of range.
 */
package com.teldedex.youqisheng.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 轮播图的ViewPager适配器：页数就是列表长度（ViewPagerIndicator按它画圆点、到最后一页后回到第一页）。
 * 列表后来增加时调用 notifyDataSetChanged。
 */
public class MyTestFragemtAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    public MyTestFragemtAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied, so the adapter always reads the caller's
        // current list.
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
