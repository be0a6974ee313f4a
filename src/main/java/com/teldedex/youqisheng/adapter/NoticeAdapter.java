/*
 * Pages a ViewPager through a fixed list of views built by the caller. A page's view is added to
 * the container when the page is instantiated and removed when it is destroyed. The view itself is
 * the page key, which is why isViewFromObject compares by identity.
 */
package com.teldedex.youqisheng.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NoticeAdapter extends PagerAdapter {
    private List<View> mListViews;

    public NoticeAdapter(List<View> mListViews) {
        this.mListViews = mListViews;//构造方法，参数是页卡
    }

    @Override
    public int getCount() {
        return mListViews.size();//返回页卡的数量
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        container.addView(mListViews.get(position), 0);//添加页卡
        return mListViews.get(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));//删除页卡
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
