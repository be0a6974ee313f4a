/*
 * Withdrawal screen with three swipeable pages (cash, account, history) and a row of three tab
 * buttons. The User_Money flag from the launching intent is read first and passed in one Bundle to
 * every page fragment. Tab clicks and swipes both end in updateView, which shows only the
 * indicator view of the current page. Tabs, indicators and fragments are matched purely by
 * position 0, 1 and 2, so their orders must stay aligned.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.TargetApi;
import android.content.Intent;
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

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.Settle_Account_Frag;
import com.teldedex.youqisheng.fragment.Settle_Cash_Frag;
import com.teldedex.youqisheng.fragment.Settle_History_Frag;
import com.teldedex.youqisheng.tools.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

//提现界面
public class Settle_Cash_activity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout lin_sel_one, lin_sel_two, lin_sel_three;
    private ViewPager view_pager;
    private ImageView  img_back;
    private View view_1, view_2, view_3;
    /**
     * Indicator views in page order; index i must belong to fragment i, because onPageSelected
     * looks them up by page position.
     */
    private List<View> viewList = new ArrayList<View>();

    private Settle_Cash_activity instance;

    private List<Fragment> fragList = new ArrayList<>();
    /**
     * Copied from the User_Money intent extra, and false when that extra is absent; initFragment
     * reads it, so it must be set before initView runs.
     */
    private boolean user_money = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        setContentView(R.layout.settle_cash);
        instance = Settle_Cash_activity.this;
        Intent intent = getIntent();
        user_money = intent.getBooleanExtra("User_Money", false);;
        initView();

    }

    private void initSystemBar() {
        // Translucent status and tinting need KitKat (API 19); on older devices the status bar
        // keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_app_color);//通知栏所需颜色
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags as
            // they were; the change applies once the params are written back with setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        lin_sel_one = (LinearLayout) findViewById(R.id.lin_sel_one);
        lin_sel_two = (LinearLayout) findViewById(R.id.lin_sel_two);
        lin_sel_three = (LinearLayout) findViewById(R.id.lin_sel_three);
        lin_sel_one.setOnClickListener(this);
        lin_sel_two.setOnClickListener(this);
        lin_sel_three.setOnClickListener(this);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        viewList.add(view_1);
        viewList.add(view_2);
        viewList.add(view_3);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe path: keeps the indicator in step when the page changes by dragging rather
                // than by a tab click.
                updateView(viewList.get(position));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initFragment();
        // Always true after initFragment adds three pages; the adapter is attached only when pages
        // exist.
        if (fragList.size() > 0) {
            // 获取管理器
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            GetRecordsPagerAdapter getRecordsPagerAdapter = new GetRecordsPagerAdapter(fragmentManager, fragList);
            view_pager.setAdapter(getRecordsPagerAdapter);
            view_pager.setOffscreenPageLimit(0);
        }
    }

    /**
     * Serves pages from the list passed in, which replaces the empty list created at the field
     * declaration; it supplies no page titles.
     */
    public class GetRecordsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentLists = new ArrayList<>();

        public GetRecordsPagerAdapter(FragmentManager fm, List<Fragment> fragmentLists) {
            super(fm);
            this.fragmentLists = fragmentLists;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentLists.get(position);
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

    }

    private void initFragment() {
        // One Bundle carries the flag to all three fragments; the add order below fixes position 0
        // as cash, 1 as account and 2 as history.
        Bundle bundle = new Bundle();
        bundle.putBoolean("User_Money", user_money);
        Settle_Cash_Frag settle_cash_frag = new Settle_Cash_Frag();
        settle_cash_frag.setArguments(bundle);
        Settle_Account_Frag account_frag = new Settle_Account_Frag();
        account_frag.setArguments(bundle);
        Settle_History_Frag history_frag = new Settle_History_Frag();
        history_frag.setArguments(bundle);

        fragList.add(settle_cash_frag);
        fragList.add(account_frag);
        fragList.add(history_frag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.lin_sel_one:
                // Click path: sets the indicator directly, then moves the pager; when the page
                // actually changes, onPageSelected also fires and sets the same indicator again.
                updateView(view_1);
                view_pager.setCurrentItem(0);
                break;
            case R.id.lin_sel_two:
                updateView(view_2);
                view_pager.setCurrentItem(1);
                break;
            case R.id.lin_sel_three:
                updateView(view_3);
                view_pager.setCurrentItem(2);
                break;
        }
    }

    private void updateView(View v) {
        // Compares by reference, so exactly one indicator is visible when v is in viewList and
        // none when it is not; GONE also removes the hidden ones from the layout.
        for (View view : viewList) {
            if (v == view)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }

}
