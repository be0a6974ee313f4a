/*
 * Two-page ad manager: a ViewPager holds the add-ad and ad-list fragments, and two text tabs above
 * it switch pages. Clicking a tab moves the pager. Every page change, by swipe or by click, goes
 * through selectTab to mark the matching tab. The back image closes the screen.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.Add_AD_Frag;
import com.teldedex.youqisheng.fragment.All_AD_ListFrag;

/**
 * 广告管理：添加广告、我的广告两页
 */
public class SJDL_AD_Manager_Activity extends FragmentActivity implements View.OnClickListener {

    private TextView tx_add_ad, tx_all_ad;
    private ViewPager view_pager;
    /**
     * Created once with the activity. The adapter hands out these same instances by position, so
     * their order fixes which tab maps to which page.
     */
    private final Fragment[] fragments = {new Add_AD_Frag(), new All_AD_ListFrag()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_manager);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tx_add_ad = (TextView) findViewById(R.id.tx_add_ad);
        tx_all_ad = (TextView) findViewById(R.id.tx_all_ad);
        tx_add_ad.setOnClickListener(this);
        tx_all_ad.setOnClickListener(this);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected is not fired for the first page shown, so the first tab is marked
        // selected by hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        // Exactly one tab is selected for position 0 or 1; any other position would clear both.
        tx_add_ad.setSelected(position == 0);
        tx_all_ad.setSelected(position == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_add_ad:
                view_pager.setCurrentItem(0);
                break;
            case R.id.tx_all_ad:
                view_pager.setCurrentItem(1);
                break;
        }
    }
}
