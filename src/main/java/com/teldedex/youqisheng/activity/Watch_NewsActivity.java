/*
 * Shows news in swipeable tabs, one News_GuoJiFragment per category. loadData fills two parallel
 * lists: display titles in list and category codes in codeList. The adapter takes its page count
 * and fragment codes from codeList but its titles from list, so the indices must stay aligned. A
 * PagerSlidingTabStrip is bound to the ViewPager and then styled. On API 19 and later the status
 * bar is made translucent and tinted with the app colour.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.PagerSlidingTabStrip;
import com.teldedex.youqisheng.fragment.News_GuoJiFragment;
import com.teldedex.youqisheng.tools.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class Watch_NewsActivity extends FragmentActivity implements View.OnClickListener {

    private TextView back_btn;
    private Watch_NewsActivity instance;
    /**
     * Filled in loadData and used by setTabsValue to convert dp and sp to pixels, so it must be
     * set before setTabsValue runs.
     */
    private DisplayMetrics dm;
    private PagerSlidingTabStrip get_record_tab;
    private ViewPager news_vp;
    /**
     * Titles for the tabs. Entry i names the category whose code is entry i of codeList.
     */
    private List<String> list=new ArrayList<>();
    private List<String> codeList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are changed before setContentView inflates the layout.
        initSystemBar();
        instance=this;
        setContentView(R.layout.act_watch_news);
        loadData();
    }

    private void initSystemBar() {
        // The translucent status flag only exists from KitKat (API 19), so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_app_color);
        }
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit and AND with its complement clears only that bit,
            // leaving every other window flag as it was.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The modified copy of the attributes takes effect only once it is written back to the
        // window.
        win.setAttributes(winParams);
    }
    public void loadData() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        if (list == null)
            list = new ArrayList<>();

        list.add("头条");
        list.add("社会");
        list.add("国内");
        list.add("国际");
        list.add("娱乐");
        list.add("体育");
        list.add("军事");
        list.add("科技");
        list.add("财经");
        list.add("时尚");
        codeList.add("top");
        codeList.add("shehui");
        codeList.add("guonei");
        codeList.add("guoji");
        codeList.add("yule");
        codeList.add("tiyu");
        codeList.add("junshi");
        codeList.add("keji");
        codeList.add("caijing");
        codeList.add("shishang");
        dm = getResources().getDisplayMetrics();
        get_record_tab = (PagerSlidingTabStrip) findViewById(R.id.get_record_tab);
        news_vp = (ViewPager) findViewById(R.id.news_vp);
        // The adapter is given codeList, but its titles come from the outer list field.
        GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(getSupportFragmentManager(), codeList);
        news_vp.setAdapter(adapter);
        news_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        get_record_tab.setViewPager(news_vp);
        setTabsValue();
    }

    private void setTabsValue() {
        get_record_tab.setShouldExpand(true);
        // Colour 0 is fully transparent ARGB, which hides the dividers.
        get_record_tab.setDividerColor(0);
        // Converts 1 dp to pixels; at density 3 this gives 3.0, cast to 3 px. The cast truncates
        // fractions.
        get_record_tab.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        get_record_tab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // SP units also apply the user's font scale, so the pixel size grows with system text
        // settings.
        get_record_tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        get_record_tab.setTextColor(getResources().getColor(R.color.black));
        get_record_tab.setSelectedTextColor(getResources().getColor(R.color.main_app_color));
        get_record_tab.setUnderlineColor(getResources().getColor(R.color.white));
        get_record_tab.setIndicatorColor(getResources().getColor(R.color.main_app_color));
    }

    /**
     * Builds a new fragment every time getItem is called. As a state adapter it may destroy
     * off-screen pages and restore their saved state later.
     */
    public class GetRecordsPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> codeStrLists;

        public GetRecordsPagerAdapter(FragmentManager fm, List<String> codeStrLists) {
            super(fm);
            this.codeStrLists = codeStrLists;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the activity's list, so list must be at least as long as codeStrLists or this
            // index throws.
            return list.get(position);
        }
        @Override
        public Fragment getItem(int position) {

            String code = codeStrLists.get(position);
            Bundle bundle = new Bundle();
            // The code travels in the arguments bundle, which the framework keeps when it
            // recreates the fragment.
            bundle.putString("Code", code);
            Fragment fragment = new News_GuoJiFragment();
            fragment.setArguments(bundle);
            return fragment;

        }

        @Override
        public int getCount() {
            return codeStrLists.size();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears both lists so a later loadData would not append duplicate tabs.
        if (list!=null){
            list.clear();
        }
        if (codeList!=null){
            codeList.clear();
        }
        // The layout is swapped for an empty view before super.onDestroy runs.
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }
}
