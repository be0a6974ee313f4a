/*
 * Shows a goods screen with one tab per TBbean passed in the intent, each page a TB_AllFragment,
 * and a sort bar above the pages. The tab strip and pager are set up only when that list is
 * non-empty, starting at the intent's page index. code_type records the chosen sort. The price and
 * offer entries toggle between two values on each click, and setView moves the indicator, text
 * colour and arrow images to match. Choosing a different tab resets the sort to popular. Sort
 * changes go through sendCodeBrocast.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.PagerSlidingTabStrip;
import com.teldedex.youqisheng.entity.CommodyListTj;
import com.teldedex.youqisheng.entity.TBbean;
import com.teldedex.youqisheng.fragment.TB_AllFragment;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class MeuaGoods_Activity extends FragmentActivity implements View.OnClickListener {

    private ImageView img_back;
    private MeuaGoods_Activity instance;
    /**
     * The starting tab index comes from the intent extra "page" and is 0 when the extra is absent.
     */
    private int page;
    private TextView tx_pople;
    private TextView tx_newest;
    private TextView tx_top;
    private TextView tx_price;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    /**
     * tx_list and list are parallel: the popular, newest, top and price labels pair with view1 to
     * view4, so setView can highlight one label and show one indicator.
     */
    private List<TextView> tx_list = new ArrayList<TextView>();
    private List<View> list = new ArrayList<View>();
    private ImageView img1;
    private ImageView img2;
    /**
     * While true, the next price click sends "price1"; while false, it sends "price2". It flips
     * after each click, and isOffer does the same for "offer" and "offer2".
     */
    private boolean isCheap = true;
    /**
     * The current sort key. It starts as popular, matching the first indicator.
     */
    private String code_type = "popular";
    private ArrayList<TBbean> tBbeanList;
    private CommodyListTj commodyTj;
    private AppActionImpl app;
    private Gson gson;
    private DisplayMetrics dm;
    private RelativeLayout rel_offer;
    private ImageView img1_offer;
    private ImageView img2_offer;
    /**
     * Index of the last selected tab, written on each page change.
     */
    private int poo;
    private int type_sel = 0;//0,表示新品，人气。销量，1表示价格，2表示优质商家
    private ViewPager motion_page;

    private PagerSlidingTabStrip get_record_tab;
    private boolean isOffer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and only changes window flags and the status bar tint.
        initSystemBar();
        instance = MeuaGoods_Activity.this;
        app = new AppActionImpl(instance);
        gson = new Gson();
        setContentView(R.layout.meua_lay);


        page = getIntent().getIntExtra("page", 0);
        tBbeanList = getIntent().getParcelableArrayListExtra("listTb");
        commodyTj = (CommodyListTj) getIntent().getSerializableExtra("commodyTj");

        loadData();


    }

    private void initSystemBar() {
        // Translucent status and tinting apply only on API 19 and up; older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            setTranslucentStatus(true);
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.main_app_color);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the translucent-status bit and AND with its complement clears it, leaving
            // the other flags untouched. setAttributes is what applies the change.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void loadData() {

        // Display metrics are read first because setTabsValue converts its dp and sp sizes with
        // them.
        dm = getResources().getDisplayMetrics();
        get_record_tab = (PagerSlidingTabStrip) findViewById(R.id.get_record_tab);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        motion_page = (ViewPager) findViewById(R.id.motion_page);

        // With no categories, the pager gets no adapter and the tab strip is never bound or
        // styled.
        if (tBbeanList != null && tBbeanList.size() > 0) {
            GetRecordsPagerAdapter adapter3 = new GetRecordsPagerAdapter(getSupportFragmentManager(), tBbeanList);
            motion_page.setAdapter(adapter3);

            // ViewPager treats limits below 1 as 1, so neighbouring pages are still kept.
            motion_page.setOffscreenPageLimit(0);

            get_record_tab.setViewPager(motion_page);

            get_record_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // A new tab resets the sort to popular, shows its indicator and scrolls the
                    // pager view back to its origin.
                    poo = i;

                    code_type = "popular";
                    setView(view1, tx_pople);
                    sendCodeBrocast(code_type);
                    motion_page.scrollTo(0, 0);


                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            try {
                // Any exception from setting the starting page is dropped.
                motion_page.setCurrentItem(page);
            } catch (Exception e) {

            }

            setTabsValue();

        }

        // The sort views are collected after the pager setup, so setView's empty-list checks make
        // any earlier call return without changes.
        tx_newest = (TextView) findViewById(R.id.tx_newest);
        tx_pople = (TextView) findViewById(R.id.tx_pople);
        tx_top = (TextView) findViewById(R.id.tx_top);
        tx_price = (TextView) findViewById(R.id.tx_price);
        rel_offer = (RelativeLayout) findViewById(R.id.rel_offer);
        img1_offer = (ImageView) findViewById(R.id.img1_offer);
        img2_offer = (ImageView) findViewById(R.id.img2_offer);

        rel_offer.setOnClickListener(this);
        tx_pople.setOnClickListener(this);
        tx_top.setOnClickListener(this);
        tx_price.setOnClickListener(this);


        view1 = findViewById(R.id.view_1);
        view2 = findViewById(R.id.view_2);
        view3 = findViewById(R.id.view_3);
        view4 = findViewById(R.id.view_4);

        tx_list.add(tx_pople);
        tx_list.add(tx_newest);
        tx_list.add(tx_top);
        tx_list.add(tx_price);

        list.add(view1);
        list.add(view2);
        list.add(view3);
        list.add(view4);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_pople://人气
                type_sel = 0;
                // Reselecting the current sort does nothing, although type_sel has already been
                // reset to 0.
                if (code_type.equals("popular")) {
                    return;
                }
                setView(view1, tx_pople);
                code_type = "popular";
                sendCodeBrocast(code_type);


                break;
            case R.id.tx_top://销量
                type_sel = 0;
                if (code_type.equals("sales")) {
                    return;
                }
                setView(view3, tx_top);
                code_type = "sales";
                sendCodeBrocast(code_type);

                break;
            case R.id.tx_price:
                type_sel = 1;
                // setView runs before isCheap flips, so the arrows match the key being sent. The
                // first click shows j_1 and j_2_1 with "price1", and the next shows j_1_1 and j_2
                // with "price2".
                setView(view4, tx_price);
                if (isCheap) {
                    code_type = "price1";
                    sendCodeBrocast(code_type);
                    isCheap = !isCheap;
                } else {
                    code_type = "price2";
                    sendCodeBrocast(code_type);
                    isCheap = !isCheap;
                }

                break;
            case R.id.rel_offer:
                // The offer entry highlights tx_newest and view2, because rel_offer is the
                // clickable container and tx_newest has no listener of its own.
                type_sel = 2;

                setView(view2, tx_newest);
                if (isOffer) {
                    code_type = "offer";
                    sendCodeBrocast(code_type);
                    isOffer = !isOffer;
                } else {
                    code_type = "offer2";
                    sendCodeBrocast(code_type);
                    isOffer = !isOffer;
                }

                break;

        }
    }

    /**
     * Shows the given indicator and colours the given label, then sets the arrow images from
     * type_sel and the toggle flags.
     */
    private void setView(View view, TextView text) {
        // Returns early while the lists are empty, which is the case until loadData has collected
        // the sort views.
        if (list == null || list.size() == 0)
            return;
        if (tx_list == null || tx_list.size() == 0)
            return;
        for (View view1 : list) {
            if (view1 == view) {
                view.setVisibility(View.VISIBLE);
            } else
                view1.setVisibility(View.GONE);


        }
        for (TextView text1 : tx_list) {
            if (text == text1) {
                text.setTextColor(getResources().getColor(R.color.main_app_color));
            } else {
                text1.setTextColor(Color.BLACK);
            }
            if (text == text1) {
                // Only the selected label sets its group's arrows: from isCheap for price
                // (type_sel 1) or from isOffer for offer (type_sel 2).
                if (type_sel == 1) {

                    if (isCheap) {
                        img1.setImageResource(R.drawable.j_1);
                        img2.setImageResource(R.drawable.j_2_1);
                    } else {
                        img1.setImageResource(R.drawable.j_1_1);
                        img2.setImageResource(R.drawable.j_2);
                    }
                } else if (type_sel == 2) {
                    if (isOffer) {
                        img1_offer.setImageResource(R.drawable.j_1);
                        img2_offer.setImageResource(R.drawable.j_2_1);
                    } else {
                        img1_offer.setImageResource(R.drawable.j_1_1);
                        img2_offer.setImageResource(R.drawable.j_2);
                    }
                }
            } else {
                // For the other labels, the arrows of the group not in use are reset to j_1 and
                // j_2: the offer group when price is active, the price group when offer is active,
                // and both when type_sel is 0. The reset repeats for each label with the same
                // result.
                if (type_sel == 1) {
                    img1_offer.setImageResource(R.drawable.j_1);
                    img2_offer.setImageResource(R.drawable.j_2);
                } else if (type_sel == 2) {
                    img1.setImageResource(R.drawable.j_1);
                    img2.setImageResource(R.drawable.j_2);

                } else {
                    img1_offer.setImageResource(R.drawable.j_1);
                    img2_offer.setImageResource(R.drawable.j_2);
                    img1.setImageResource(R.drawable.j_1);
                    img2.setImageResource(R.drawable.j_2);
                }
            }

        }
    }

    /**
     * Pages and titles come from the category list passed in. The adapter keeps that list by
     * reference, so clearing it in onDestroy empties the adapter too.
     */
    public class GetRecordsPagerAdapter extends FragmentStatePagerAdapter {


        private List<TBbean> fragmentLists = new ArrayList<TBbean>();

        public GetRecordsPagerAdapter(FragmentManager fm, List<TBbean> fragmentLists) {
            super(fm);

            this.fragmentLists = fragmentLists;
        }

        @Override
        public Fragment getItem(int position) {
            TB_AllFragment deal_All_fragment = new TB_AllFragment();
            Bundle bundle = new Bundle();
            // Each page gets its category id and goods_cate; the fragment is created fresh each time, and
            // FragmentStatePagerAdapter restores its saved state.
            bundle.putString("TBId", fragmentLists.get(position).getId());
            bundle.putString("TBCate", fragmentLists.get(position).getGoods_cate());
            deal_All_fragment.setArguments(bundle);//给Fragment传值
            return deal_All_fragment;
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null entry gets an empty title instead of failing.
            return fragmentLists.get(position) != null ? fragmentLists.get(position).getCate_name() : "";
        }

    }

    /**
     * Must run after setViewPager and after dm is set. Sizes are converted to pixels: at density 3
     * the 1 dp underline is 3 px and the 2 dp indicator is 6 px, and 15 sp becomes 45 px at a
     * scaled density of 3.
     */
    private void setTabsValue() {

        get_record_tab.setShouldExpand(true);
        // Colour 0 is fully transparent, so the dividers are hidden.
        get_record_tab.setDividerColor(0);
        get_record_tab.setUnderlineHeight((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        get_record_tab.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));

        get_record_tab.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, dm));
        get_record_tab.setTextColor(getResources().getColor(
                R.color.black));
        get_record_tab.setSelectedTextColor(getResources().getColor(
                R.color.main_app_color));
        get_record_tab.setUnderlineColor(getResources().getColor(R.color.white));
        get_record_tab.setIndicatorColor(getResources().getColor(
                R.color.black));
    }

    // Sort changes are not broadcast; this is a no-op.
    private void sendCodeBrocast(String code) {

    }

    @Override
    protected void onDestroy() {
        // This is the same list the pager adapter holds, so clearing it also empties the adapter's
        // data.
        if (tBbeanList != null) {
            tBbeanList.clear();
        }
        // The screen content is swapped for an empty layout before the base class destroys the
        // activity.
        setContentView(R.layout.empty_view);

        super.onDestroy();
    }
}
