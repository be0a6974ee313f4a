/*
 * Pages through views that the caller has already built. A page is shown by adding its view to the
 * pager and dropped by removing it, and the view itself serves as the page key.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 菜单分页的ViewPager适配器：每页一个已填好的View
 */
public class ViewPage_Meua_Adapter extends PagerAdapter {
    private List<View> views;

    /** page 不影响页数，页数以 views 为准 */
    public ViewPage_Meua_Adapter(Context context, List<View> views, int page) {
        // Neither context nor page is stored, so only the views list matters.
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
