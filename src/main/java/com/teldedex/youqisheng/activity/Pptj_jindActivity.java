/*
 * Shows a brand recommendation screen with an ad carousel on top, a tab strip of merchant
 * categories below it, and a row of sort labels, and it reaches each category page through
 * broadcasts. onCreate sets up the status bar, the network helper and the handler, then loadData
 * binds the views and calls getAdFromService. That fills the carousel and then calls getJDMeua in
 * both its success and error listeners to build the category tabs. The selected tab index poo and
 * the category list beanList are shared state. Reaching the bottom of the scroll view, or clicking
 * a sort label, sends a broadcast whose action is the id of the selected category.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.CardTransformer;
import com.teldedex.youqisheng.custom.CustomViewPager;
import com.teldedex.youqisheng.custom.MyScrollView;
import com.teldedex.youqisheng.custom.ViewPagerIndicator;
import com.teldedex.youqisheng.entity.AdBean;
import com.teldedex.youqisheng.entity.JinDMeuaBean;
import com.teldedex.youqisheng.fragment.JD_AllFragment;
import com.teldedex.youqisheng.fragment.MyTestFragemtAdapter;
import com.teldedex.youqisheng.fragment.SJRoundImageFragment;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.SystemBarTintManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 品牌推荐----进店领券
 */
public class Pptj_jindActivity extends FragmentActivity implements View.OnClickListener {
    private Pptj_jindActivity instance;
    private ImageView img_back;
    private MyScrollView scroll_view;
    private CustomViewPager FragviewPage;   //展示信息Fragment
    private TabLayout get_record_tab;
    private ViewPagerIndicator indicator_line;
    private ViewPager viewpage;
    private AppActionImpl app;
    private Handler handler;
    /**
     * Set when a bottom-reached broadcast goes out and cleared by a Runnable posted 1500 ms later,
     * so continued dragging at the bottom sends no further broadcast inside that window.
     */
    private boolean isLoad = false;   //判断是否在加载中
    private Gson gson;
    private TextView tx_pople,tx_pople1,tx_top,tx_top1,tx_newest,tx_newest1,tx_price,tx_price1,text_search;
    private List<AdBean> listAdbean = new ArrayList<>();
    private List<TextView> tx_list = new ArrayList<>();
    /**
     * Replaced as a whole by getJDMeua's parsed data; sendBrocast and sendCodeBrocast index it
     * with poo, so its order must match the tab order built from the same list.
     */
    private List<JinDMeuaBean.DataBean> beanList = new ArrayList<>();  //二级标题的集合
    private List<ImageView> viewList = new ArrayList<>();
    private List<Fragment> FragmentList = new ArrayList<>();
    /**
     * num counts the ad fragments created in the current setAd pass and is compared with the ad
     * count to know when the last one is done.
     */
    private int num,adNum;
    /**
     * Stays 0 until a tab is selected, so any broadcast sent before that targets the first
     * category.
     */
    private int poo;               //二级标题的下标
    private ImageView[] tags;
    private MyTestFragemtAdapter frag_adapter;
    /**
     * Holds the last sort key sent: "no", "twohour", "today" or "popular".
     */
    private String  code_type;    //二级标题中根据不同的标题提供的数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        instance = this;
        app = new AppActionImpl(instance);
        gson = new Gson();
        setContentView(R.layout.pptj_jind);
        if (handler == null) {
            handler = new MyHandler(Pptj_jindActivity.this);
        }
        // Runs after setContentView because it looks up every view by id from the inflated layout.
        loadData();
    }

    private void initSystemBar(){
        // Translucent status with a tint is applied only on KitKat and later; older devices keep
        // the default status bar.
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
        if (on) {
            // OR-ing sets the translucent-status bit, and AND-ing with its complement clears it
            // without touching the other window flags.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        scroll_view = (MyScrollView) findViewById(R.id.myScrollview);
        View v1 = findViewById(R.id.head1);
        scroll_view.setV1(v1);
        FragviewPage = (CustomViewPager) findViewById(R.id.viewPage);
        get_record_tab = (TabLayout) findViewById(R.id.get_record_tab);
        viewpage = (ViewPager) findViewById(R.id.img_viewpage);
        indicator_line = (ViewPagerIndicator) findViewById(R.id.indicator_line);
        /**
         *  TODO: 两个二级标题
         */
        tx_pople = (TextView) findViewById(R.id.tx_pople);
        tx_pople.setOnClickListener(this);
        tx_list.add(tx_pople);
        tx_newest = (TextView) findViewById(R.id.tx_newest);
        tx_newest.setOnClickListener(this);
        tx_list.add(tx_newest);
        tx_top = (TextView) findViewById(R.id.tx_top);
        tx_top.setOnClickListener(this);
        tx_list.add(tx_top);
        tx_price = (TextView) findViewById(R.id.tx_price);
        tx_price.setOnClickListener(this);
        tx_list.add(tx_price);

        tx_pople1 = (TextView) findViewById(R.id.tx_pople1);
        tx_pople1.setOnClickListener(this);
        tx_list.add(tx_pople1);
        tx_newest1 = (TextView) findViewById(R.id.tx_newest1);
        tx_newest1.setOnClickListener(this);
        tx_list.add(tx_newest1);
        tx_top1 = (TextView) findViewById(R.id.tx_top1);
        tx_top1.setOnClickListener(this);
        tx_list.add(tx_top1);
        tx_price1 = (TextView) findViewById(R.id.tx_price1);
        tx_price1.setOnClickListener(this);
        tx_list.add(tx_price1);
        text_search = (TextView) findViewById(R.id.text_search);
        text_search.setOnClickListener(this);
        // Starts the request chain: the ad request runs first, and its callbacks then fetch the
        // category list.
        getAdFromService();
        /**
         *  TODO:监听scrollView的触摸事件，滑到底部时通知加载更多
         */
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Bottom check example: child height 2000, view height 800, scrollY 1200
                        // gives 2000 <= 1200 + 800, so the broadcast fires; at scrollY 1100 it
                        // does not.
                        int scrollY = scroll_view.getScrollY();
                        int height = scroll_view.getHeight();
                        int scrollViewMeasuredHeight = scroll_view.getChildAt(0).getMeasuredHeight();
                        if (scrollViewMeasuredHeight <= scrollY + height&&!isLoad) {
                            isLoad = true;
                            sendBrocast();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isLoad = false;
                                }
                            }, 1500);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }
        });
    }

    /**
     *  TODO:    发送广播
     */
    private void sendBrocast() {
        // With no categories loaded there is no id to use as the action, so nothing is sent;
        // otherwise the action equals the "JDId" argument given to that tab's JD_AllFragment.
        if(beanList!=null&&beanList.size()>0){
            Intent intent = new Intent();
            intent.setAction(beanList.get(poo).getId());
            sendBroadcast(intent);
        }
    }

    /**
     * TODO:  请求网络数据，获取轮播图片
     */
    private void getAdFromService() {
        // A code of 1 means success; "pic2" holds image URLs and the optional "pic2_url" holds
        // links at the same indexes.
        app.AccountInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject da = response.getJSONObject("data");
                        if (da.has("pic2")) {
                            JSONArray arr = da.getJSONArray("pic2");
                            JSONArray link = null;
                            if(da.has("pic2_url"))
                                link = da.getJSONArray("pic2_url");
                            if (arr != null && arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    AdBean item = new AdBean();
                                    item.content = arr.getString(i);
                                    try{
                                        item.link=link.getString(i);
                                    }catch (Exception e){
                                        item.link="http://";
                                    }
                                    listAdbean.add(item);
                                }
                            }
                            if (listAdbean.size() > 0)
                                setAd(listAdbean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try/catch, so a JSONException or a non-1 code still leads on to
                // the category request.
                getJDMeua();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getJDMeua();
            }
        });
    }

    /**
     * 创建展示设置轮播图片
     */
    private void setAd(List<AdBean> listAd) {
        // num must restart at 0 because getImageView compares it with the list size to detect the
        // final ad.
        num = 0;
        viewList.clear();
        for (int i = 0; i < listAd.size(); i++) {
            getImageView(listAd.get(i).content, listAd,  listAd.get(i).link);
        }
    }

    /**
     * 创建轮播Fragment，全部创建完后设置适配器
     */
     private void getImageView(String img_url, List<AdBean> listAd, String link_url) {
        // Creates one carousel fragment carrying the image and link in its arguments; the pager is
        // configured only after the last call of a setAd pass.
        adNum = listAd.size();
        num++;
        SJRoundImageFragment fragment = new SJRoundImageFragment();
        if(!FragmentList.contains(fragment)){
            Bundle bundle = new Bundle();
            bundle.putString("img_url",img_url);
            bundle.putString("link_url",link_url);
            fragment.setArguments(bundle);
            FragmentList.add(fragment);
        }
        // With 3 ads, the first two calls only add fragments, and the third (num == 3) configures
        // the pager with the card transformer and attaches the indicator.
        if (num == listAd.size()) {
            viewpage.setClipChildren(false);
            viewpage.setPageTransformer(true, new CardTransformer());
            viewpage.setOffscreenPageLimit(2);
            // The adapter is created once and reused; later passes only notify it that
            // FragmentList changed.
            if(frag_adapter == null){
                frag_adapter = new MyTestFragemtAdapter(getSupportFragmentManager(),FragmentList);
                viewpage.setAdapter(frag_adapter);
            }else{
                frag_adapter.notifyDataSetChanged();
            }
            indicator_line.attachViewPager(viewpage);
            // Sets the indicator's interval to 6000 on the attached pager.
            indicator_line.setIntervalTime(6000);
        }
    }


    /**
     * TODO:   请求----品牌推荐商家列表
     */
    private void getJDMeua() {
        app.GetJinDMeua(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        // The whole response is mapped onto JinDMeuaBean by Gson; tabs are built
                        // only when its data list is non-empty.
                        JinDMeuaBean bean = gson.fromJson(response.toString(), JinDMeuaBean.class);
                        if (bean != null) {
                            beanList = bean.getData();
                            if (beanList != null && beanList.size() > 0)
                                initView(beanList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    /**
     * TODO:  初始化数据
     */
    private void initView(List<JinDMeuaBean.DataBean> meua) {
        // Tab titles and pages both come from meua, so the tab count equals the category count.
        GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(getSupportFragmentManager(), meua);
        FragviewPage.setAdapter(adapter);
        // ViewPager treats values below 1 as its default of 1, so neighbouring category pages are
        // still kept alive.
        FragviewPage.setOffscreenPageLimit(0);
        get_record_tab.setupWithViewPager(FragviewPage);
        /**
         *  TODO:监听一级标题点击事件，传递下标，用于广播传值
         */
        get_record_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the tab index for later broadcasts and scrolls back to the top so the
                // new page starts unscrolled.
                poo =  tab.getPosition();
                scroll_view.scrollTo(0,0);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds one page per category; being a state adapter, it may destroy off-screen page
     * fragments and keep only their saved state.
     */
    public class GetRecordsPagerAdapter extends FragmentStatePagerAdapter {
        private List<JinDMeuaBean.DataBean> fragmentLists;

        public GetRecordsPagerAdapter(FragmentManager fm, List<JinDMeuaBean.DataBean> fragmentLists) {
            super(fm);
            this.fragmentLists = fragmentLists;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a fresh JD_AllFragment that learns its category only through the "JDId"
            // argument.
            JD_AllFragment fragment = new JD_AllFragment();
            Bundle bundle = new Bundle();
            bundle.putString("JDId", fragmentLists.get(position).getId());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null category entry gets an empty tab title instead of a failed lookup.
            if(fragmentLists.get(position) != null)
                return fragmentLists.get(position).getCate_name();
            return "";
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }
    }

    @Override
    protected void onDestroy() {
        if (viewList != null) viewList.clear();
        // Removing pending callbacks stops the delayed isLoad reset from running after the
        // activity is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a destroyed
     * activity in memory.
     */
    private class MyHandler extends Handler {
        private WeakReference<Activity> mThreadActivityRef;

        public MyHandler(Activity activity) {
            mThreadActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mThreadActivityRef.get();
            if (activity == null) {
                return;
            }
            // what 0 shows the no-data toast and what 2 shows the network-error toast; other codes
            // are ignored.
            switch (msg.what) {
                case 0:
                    if (activity != null) {
                        Toast.makeText(activity, R.string.no_data, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if (activity != null) {
                        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Pending callbacks are dropped before finishing, just as onDestroy does.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                finish();
                break;
            case R.id.text_search:
                startActivity(new Intent(instance,JDSearchActivity.class));
                break;
            // Both labels of a pair are highlighted, and the chosen sort key goes out to the
            // current category page.
            case R.id.tx_pople:
            case R.id.tx_pople1:
                setView(tx_pople,tx_pople1);
                code_type = "no";
                sendCodeBrocast(code_type);
                break;
            case R.id.tx_newest:
            case R.id.tx_newest1:
                setView(tx_newest,tx_newest1);
                code_type = "twohour";
                sendCodeBrocast(code_type);
                break;
            case R.id.tx_top:
            case R.id.tx_top1:
                setView(tx_top,tx_top1);
                code_type = "today";
                sendCodeBrocast(code_type);
                break;
            case R.id.tx_price:
            case R.id.tx_price1:
                setView(tx_price,tx_price1);
                code_type = "popular";
                sendCodeBrocast(code_type);
                break;
        }
    }

    private void sendCodeBrocast(String code){
        // The "data" extra carries the sort key; the view scrolls to the top so the re-sorted list
        // is shown from its start.
        if(beanList!=null&&beanList.size()>0){
            Intent intent = new Intent();
            intent.setAction(beanList.get(poo).getId());
            intent.putExtra("data", code);
            sendBroadcast(intent);
            scroll_view.scrollTo(0,0);
        }
    }

    private void setView(TextView v1,TextView v2){
        if(tx_list != null&&tx_list.size()!=0){
            Iterator<TextView> iterator = tx_list.iterator();
            while(iterator.hasNext()){
                TextView item = iterator.next();
                // The clicked pair gets the app color and every other label turns black, so only
                // one pair is highlighted at a time.
                if(v1 == item ||v2 == item){
                    v1.setTextColor(getResources().getColor(R.color.main_app_color));
                    v2.setTextColor(getResources().getColor(R.color.main_app_color));
                }else{
                    if(item != v1 && item != v2){
                        item.setTextColor(Color.BLACK);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
