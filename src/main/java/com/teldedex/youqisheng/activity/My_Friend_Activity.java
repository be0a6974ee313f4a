/*
 * Shows the direct-fan and recommended-fan lists as two tabbed pages, with each list's count in
 * its tab label. Both fragments report their counts back through callbacks into this activity.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.TJFxFansFrag;
import com.teldedex.youqisheng.fragment.ZSFxFansFrag;

/**
 * 我的好友：直属粉丝与推荐粉丝两页，标签上显示各自人数
 */
public class My_Friend_Activity extends FragmentActivity implements View.OnClickListener,
        ZSFxFansFrag.CallBackZSNum, TJFxFansFrag.CallBackTJNum {

    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_tabs);
        ((TextView) findViewById(R.id.main_title)).setText("我的好友");
        findViewById(R.id.back_btn).setOnClickListener(this);
        ZSFxFansFrag zs = new ZSFxFansFrag();
        zs.setCallBackZSNum(this);
        TJFxFansFrag tj = new TJFxFansFrag();
        tj.setCallBackTJNum(this);
        // The setters below assume zs is tab 0 and tj is tab 1, matching the order of this array.
        tabs = My_Share_Activity.showPages(this, new Fragment[]{zs, tj});
        // Both labels show 0 until the fragments report their real counts.
        setZSnum(0);
        setTJnum(0);
    }

    @Override
    public void setZSnum(int num) {
        // tabs must already be assigned before this runs; onCreate sets it before its own first
        // call here.
        tabs.getTabAt(0).setText("直属粉丝(" + num + ")");
    }

    @Override
    public void setTJnum(int num) {
        tabs.getTabAt(1).setText("推荐粉丝(" + num + ")");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
