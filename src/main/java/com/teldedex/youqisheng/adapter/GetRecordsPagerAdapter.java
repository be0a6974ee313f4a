/*
 * Feeds a fixed list of fragments to a ViewPager. The page count is the list size, and page i is
 * the fragment at index i. The caller's list object is kept as it is, not copied.
 */
package com.teldedex.youqisheng.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一组Fragment的ViewPager适配器（每页一个Fragment）
 */
public class GetRecordsPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentLists;

    public GetRecordsPagerAdapter(FragmentManager fm, List<Fragment> fragmentLists) {
        super(fm);
        this.fragmentLists = fragmentLists;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it has no stored fragment for it, so
        // the same instance is reused after that.
        return fragmentLists.get(position);
    }

    @Override
    public int getCount() {
        return fragmentLists.size();
    }
}
