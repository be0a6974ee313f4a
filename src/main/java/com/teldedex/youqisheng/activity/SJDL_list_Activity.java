/*
 * Hosts three record-list fragments in a swipeable ViewPager, under a row of three tab views that
 * each have their own indicator view. onCreate tints the status bar, sets the layout and builds
 * its helpers. loadData then wires the tabs, fills viewList and fragList in the same order, and
 * installs the pager adapter. Position i in viewList, in fragList and in the pager all refer to
 * the same tab, so a tab click and a swipe both end in updateView, which shows only that tab's
 * indicator. LoadViewAdapter and Holder build fixed list rows from the loadview_item layout.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.SJAllListFragment;
import com.teldedex.youqisheng.fragment.SJErrListFragment;
import com.teldedex.youqisheng.fragment.SJListFragment;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.SystemBarTintManager;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

public class SJDL_list_Activity extends FragmentActivity implements View.OnClickListener {

    /**
     * Points to this activity and is used as the Context handed to AppActionImpl, so it must be
     * set before that object is built.
     */
    private SJDL_list_Activity instance;

    private LoadListView loadView;
    private LoadViewAdapter adapter;
    private ImageView img_back;
    private AppActionImpl app;
    private Gson gson;
    private UserConfig userConfig;
    private TextView tx_card_search;

    private LinearLayout lin_sel_one;
    private LinearLayout lin_sel_two;
    private LinearLayout lin_sel_three;
    private View view_1;
    private View view_2;
    private View view_3;
    /**
     * Tab indicators in tab order; onPageSelected indexes this list by page position, so entry i
     * must belong to page i of fragList.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Pages behind the ViewPager, filled once by initFragment; GetRecordsPagerAdapter holds this
     * same list object.
     */
    private List<Fragment> fragList = new ArrayList<>();
    private ViewPager view_pager;

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        instance = this;
        setContentView(R.layout.lay_dlsj_list);
        app = new AppActionImpl(instance);
        gson = new Gson();
        userConfig = UserConfig.instance();
        // loadData looks up views, so it has to run after setContentView, or findViewById would
        // return null.
        loadData();

    }

    /**
     * Acts only on API 19 and above: the translucent flag lets content draw under the status bar,
     * and SystemBarTintManager then paints main_app_color behind it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_app_color);

        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the window's other flags as
        // they were; the change applies once setAttributes runs.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Order matters here: viewList gets all three indicators before a page change can reach the
     * listener, and initFragment fills fragList before the adapter is built from it.
     */
    public void loadData() {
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
                // Keeps the indicator in step with swipes; for example, reaching page 1 shows
                // view_2 and hides view_1 and view_3.
                updateView(viewList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initFragment();

        // initFragment adds three pages, so on the first call this always holds and the adapter is
        // installed.
        if (fragList.size() > 0) {
            GetRecordsPagerAdapter mPagerAdapter = new GetRecordsPagerAdapter(getSupportFragmentManager(), fragList);
            view_pager.setAdapter(mPagerAdapter);
            view_pager.setOffscreenPageLimit(0);
        }
    }

    /**
     * Matches by reference: the given view becomes visible and every other entry becomes GONE, so
     * passing a view that is not in the list hides all three.
     */
    private void updateView(View view) {
        for (View v : viewList) {
            if (view == v) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Add order sets page order: SJAllListFragment at 0, SJListFragment at 1, SJErrListFragment at
     * 2, matching lin_sel_one to lin_sel_three in onClick.
     */
    private void initFragment() {
        SJAllListFragment allListFragment = new SJAllListFragment();
        SJListFragment listFragment = new SJListFragment();
        SJErrListFragment errListFragment = new SJErrListFragment();

        fragList.add(allListFragment);
        fragList.add(listFragment);
        fragList.add(errListFragment);
    }


    @Override
    public void onClick(View view) {
        // Each tab sets its indicator directly and then moves the pager; if the page actually
        // changes, setCurrentItem also fires onPageSelected, which applies the same indicator
        // again.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.lin_sel_one:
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


    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    public class Holder {
        public ImageView img_icon;
        public TextView tx_goods_name;
        public TextView the_state;
        public TextView price;
        public TextView commission;
    }

    /**
     * Always reports ten rows; a row's item and its id are both just its position.
     */
    public class LoadViewAdapter extends BaseAdapter {

        private Context context;

        public LoadViewAdapter(Context context) {
            this.context = context;
        }

        public void addLiat() {

        }

        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A null convertView means there is no row to recycle, so a new one is inflated and
            // its Holder is stored as the tag; otherwise the Holder saved on the earlier inflate
            // is read back.
            if (convertView == null) {
                holder = new Holder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.loadview_item, null);

                holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.tx_goods_name = (TextView) convertView.findViewById(R.id.tx_goods_name);
                holder.the_state = (TextView) convertView.findViewById(R.id.the_state);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.commission = (TextView) convertView.findViewById(R.id.commission);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            return convertView;
        }
    }

    /**
     * Serves pages straight from the list it is given; FragmentPagerAdapter keeps each fragment
     * once it is created and reattaches it when its page returns.
     */
    public class GetRecordsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentLists = new ArrayList<>();

        public GetRecordsPagerAdapter(FragmentManager fm, List<Fragment> fragmentLists) {
            super(fm);
            // Replaces the empty default list with the caller's list, so the adapter and the
            // activity share one list object.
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
            // Pages have no titles; the lin_sel tab views label them instead.
            return null;
        }
    }
}
