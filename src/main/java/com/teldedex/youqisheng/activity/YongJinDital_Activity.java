/*
 * Builds four commission-detail pages and passes them, with their tab titles, to
 * My_Share_Activity.showPages. Each page is a YJDitalFrag_one that learns its category from the
 * "keyNum" argument, which is its index.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.YJDitalFrag_one;

/**
 * 佣金明细：自购、一级粉丝、二级粉丝、分享四类订单（YJDitalFrag_one 的 keyNum 0..3）
 */
public class YongJinDital_Activity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_tabs);
        ((TextView) findViewById(R.id.main_title)).setText("佣金明细");
        findViewById(R.id.back_btn).setOnClickListener(this);
        Fragment[] pages = new Fragment[4];
        for (int i = 0; i < pages.length; i++) {
            // Each page gets its own Bundle, so the four fragments never share an argument object.
            Bundle args = new Bundle();
            args.putInt("keyNum", i);
            pages[i] = new YJDitalFrag_one();
            // Arguments are attached right after construction, before the fragment is added
            // anywhere, which is what Fragment.setArguments requires.
            pages[i].setArguments(args);
        }
        My_Share_Activity.showPages(this, pages, "自购订单", "一级粉丝", "二级粉丝", "分享订单");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
