/*
 * Hosts a two-page swipe screen with a DL_SJList_Frag page and an SJDL_Message_Frag page, plus two
 * header tabs that each switch the pager and show one underline view. onCreate tints the status
 * bar, inflates the layout and calls initView, which binds the tabs, registers the page listener,
 * then builds the fragments and the adapter in that order. viewList and fragList share index
 * order: view_3 goes with page 0 and view_2 with page 1. The first fragment reports a count back
 * through setNum, which shows it in the header.
 */
package com.teldedex.youqisheng.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.DL_SJList_Frag;
import com.teldedex.youqisheng.fragment.SJDL_Message_Frag;
import com.teldedex.youqisheng.tools.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class DL_Message_Activity extends FragmentActivity implements
        View.OnClickListener,DL_SJList_Frag.NumCallBack {
    private DL_Message_Activity instance;
    private ViewPager view_pager;
    private ImageView img_back;
    private TextView tx_title,text_num;
    private List<Fragment> fragList;
    /**
     * Indicator views indexed like the pager pages, so onPageSelected can pick the one to show by
     * position alone.
     */
    private List<View> viewList = new ArrayList<>();
    private UserConfig userConfig;
    private LinearLayout lin_sel_two, lin_sel_three;
    private View view_2, view_3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag exists only from KitKat on, so older devices skip both the
        // flag and the tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_app_color);

        }
        fragList = new ArrayList<>();
        setContentView(R.layout.dail_card_manager);
        instance = this;
        userConfig = UserConfig.instance();
        initView();
    }
    /**
     * Sets or clears only the translucent-status bit in the window flags and leaves every other
     * flag untouched; the change takes effect only once the attributes are written back with
     * setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        lin_sel_two = (LinearLayout) findViewById(R.id.lin_sel_two);
        lin_sel_three = (LinearLayout) findViewById(R.id.lin_sel_three);
        lin_sel_two.setOnClickListener(this);
        lin_sel_three.setOnClickListener(this);
        text_num = (TextView) findViewById(R.id.text_num);
        view_3 = findViewById(R.id.view_3);
        view_2 = findViewById(R.id.view_2);
        // The order matters: view_3 must be first to match page 0 (the list fragment), and view_2
        // second to match page 1.
        viewList.add(view_3);
        viewList.add(view_2);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on swipes, and on tab taps when setCurrentItem actually changes the page.
                updateView(viewList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initFragment();
        // initFragment always adds two entries, so in practice the adapter is always set here.
        if (fragList.size() > 0) {
            GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(getSupportFragmentManager(), fragList);
            view_pager.setAdapter(adapter);
            view_pager.setOffscreenPageLimit(0);
        }

    }


    private void initFragment() {
        DL_SJList_Frag selfFrag = new DL_SJList_Frag();
        // The activity registers itself so the list fragment can push its item count into text_num
        // through setNum.
        selfFrag.setCallBack(this);
        fragList.add(selfFrag);
        fragList.add(new SJDL_Message_Frag());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.lin_sel_two:
                // The underline is also updated directly, because selecting the page that is
                // already shown does not change the page and so does not reach onPageSelected.
                updateView(view_2);
                view_pager.setCurrentItem(1);
                break;
            case R.id.lin_sel_three:
                updateView(view_3);
                view_pager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the given indicator the only visible one; passing a view that is not in viewList would
     * hide them all.
     */
    private void updateView(View selView) {
        for (View view : viewList) {
            if (selView == view) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Serves the fragment instances built in initFragment as they are, so each page keeps the same
     * object for the activity's life; no page titles are supplied.
     */
    public class GetRecordsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentLists = new ArrayList<>();

        public GetRecordsPagerAdapter(FragmentManager fm, List<Fragment> fragmentLists) {
            super(fm);
            this.fragmentLists = fragmentLists;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentLists.get(i);
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }
    }

    @Override
    public void setNum(int size) {
        // Wraps the count in parentheses, so 12 is shown as "(12)".
        text_num.setText("("+size+")");
    }
}
