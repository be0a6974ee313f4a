/*
 * Card manager with three pages in a ViewPager (all cards, not recharged, recharged) and header
 * links to the card-code query and recharge records screens. Three clickable rows jump the pager
 * to a page. On each page change, the matching indicator view from viewList is shown and the
 * others are hidden. The row-to-page mapping and the indicator list both rely on the same 0, 1, 2
 * order as the fragment list.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.GetRecordsPagerAdapter;
import com.teldedex.youqisheng.fragment.SJDL_Card_ManagerFrag;
import com.teldedex.youqisheng.fragment.SJDL_WCZCard_ManagerFrag;
import com.teldedex.youqisheng.fragment.SJDL_YCZCard_ManagerFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家/代理卡密管理：全部卡片 / 未充值 / 已充值 三页，标题栏进入卡密查询和充值记录
 */
public class SJDL_Card_Manager_Activity extends FragmentActivity implements View.OnClickListener {

    private ViewPager view_pager;
    /**
     * Indicator views in page order: index i belongs to page i.
     */
    private List<View> viewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_manager);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tx_kami).setOnClickListener(this);
        findViewById(R.id.tx_recharge_list).setOnClickListener(this);
        findViewById(R.id.lin_sel_one).setOnClickListener(this);
        findViewById(R.id.lin_sel_two).setOnClickListener(this);
        findViewById(R.id.lin_sel_three).setOnClickListener(this);
        // Must be added in page order, because onPageSelected looks them up by page position.
        viewList.add(findViewById(R.id.view_1));
        viewList.add(findViewById(R.id.view_2));
        viewList.add(findViewById(R.id.view_3));

        List<Fragment> fragList = new ArrayList<>();
        fragList.add(new SJDL_Card_ManagerFrag());
        fragList.add(new SJDL_WCZCard_ManagerFrag());
        fragList.add(new SJDL_YCZCard_ManagerFrag());
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setAdapter(new GetRecordsPagerAdapter(getSupportFragmentManager(), fragList));
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Compares by identity: for position 2, only view_3 becomes VISIBLE, and view_1
                // and view_2 become GONE. This runs only on a page change, so before the first
                // change the indicators keep the visibility set in the layout.
                for (View v : viewList) {
                    v.setVisibility(v == viewList.get(position) ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_kami:
                startActivity(new Intent(this, SJDL_KaMiList_Activity.class));
                break;
            case R.id.tx_recharge_list:
                startActivity(new Intent(this, SJDL_RechargeList_activity.class));
                break;
            case R.id.lin_sel_one:
                view_pager.setCurrentItem(0);
                break;
            case R.id.lin_sel_two:
                view_pager.setCurrentItem(1);
                break;
            case R.id.lin_sel_three:
                view_pager.setCurrentItem(2);
                break;
        }
    }
}
