/*
 * Shows two record lists in a swipeable pager with matching tabs. Both pages are the same fragment
 * class and are told apart by a "type" argument. The optional "index" extra picks the page shown
 * first.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.GetRecordsPagerAdapter;
import com.teldedex.youqisheng.fragment.FanLi_hisFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利记录：兑换记录(index 0)、购买记录(index 1)
 */
public class FanLi_history_Activity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fanli_history);
        findViewById(R.id.img_back).setOnClickListener(this);
        TabLayout tabs = (TabLayout) findViewById(R.id.get_record_tab);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        List<Fragment> frags = new ArrayList<>();
        // type 0 becomes the first page and type 1 the second. This order must match the tab
        // labels added below, because tabs and pages are linked only by position.
        for (int type = 0; type < 2; type++) {
            FanLi_hisFrag frag = new FanLi_hisFrag();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            frag.setArguments(bundle);
            frags.add(frag);
        }
        pager.setAdapter(new GetRecordsPagerAdapter(getSupportFragmentManager(), frags));
        tabs.addTab(tabs.newTab().setText("兑换记录"));
        tabs.addTab(tabs.newTab().setText("购买记录"));
        // These two listeners keep the pager and the tabs in step both ways: swiping selects the
        // tab, and tapping a tab moves the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        // Without the extra, the first page (index 0) is shown. This runs after the listeners are
        // attached, so the matching tab is selected as well.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
