/*
 * Shows a tabbed list of time-slot sales for today. onCreate tints the status bar, then loadData
 * records today's two-digit day and current hour and calls getData. getData keeps only the data
 * keys that start with that day, builds a tab label for each one, and parses the goods of the slot
 * that covers the current hour. initFragment then builds one DDQ_Fragment per kept key and opens
 * the tab at index. The pager adapter reads the activity's timeList, beanList and index directly,
 * so these must be filled before the adapter is created.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.DDQiangBean;
import com.teldedex.youqisheng.fragment.DDQ_Fragment;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.SystemBarTintManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDQ_Goods_Activity extends FragmentActivity implements View.OnClickListener {
    private DDQ_Goods_Activity instance;
    private ImageView img_back;
    private String date;
    private ViewPager ddq_viewPage;
    private TabLayout get_record_tab;
    /**
     * Server keys for today's slots, in the order they are read; each position matches the same
     * position in timeList.
     */
    private List<String> strList = new ArrayList<>();
    /**
     * Goods of the current slot only, parsed from the key at index.
     */
    private List<DDQiangBean> beanList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();
    private Gson gson;
    private DisplayMetrics dm;
    private AppActionImpl app;
    private int day, hour;
    private String time;
    /**
     * Position in strList of the slot covering the current hour; it stays 0 when no slot matches.
     */
    private int index;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        instance = this;
        app = new AppActionImpl(instance);
        gson = new Gson();
        calendar = Calendar.getInstance();
        setContentView(R.layout.ddq_lay);
        loadData();
    }

    @SuppressLint("NewApi")
    private void initSystemBar() {
        // Status bar tinting applies only from KitKat up; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);  //translucent: 半透明
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_app_color);
        }
    }

    /**
     * 设置顶部状态栏半透明  Note: flags  标志
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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


    public void loadData() {
        dm = getResources().getDisplayMetrics();
        day = calendar.get(Calendar.DATE);
        date = String.valueOf(day);
        // Pads the day to two digits, for example 5 becomes "05", so it can be matched as a prefix
        // of the server keys.
        if (date.length() == 1) {
            date = "0" + date;
        }
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        time = day + "" + hour;
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        ddq_viewPage = (ViewPager) findViewById(R.id.DDQ_viewPage);
        get_record_tab = (TabLayout) findViewById(R.id.get_record_tab);
        getData();
    }

    private void getData() {
        app.GetDDQGoods(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        // Each key is read as two digits for the day followed by the start hour.
                        // For example, on the 5th, key "0510" is kept and its hour is 10.
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            if (next.startsWith(date)) {
                                strList.add(next);
                                String substring = next.substring(2);
                                // A kept key whose text after the first two characters is not a
                                // number throws NumberFormatException, which the JSONException
                                // catch below does not handle.
                                int timeS = Integer.parseInt(substring);
                                //当前小时落在该场次的时间段内时，记录其下标并解析该场次的商品
                                if (timeS <= hour && (timeS + 3) >= hour) {
                                    index = strList.indexOf(next);
                                    JSONArray jsonArray = data.getJSONArray(next);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        DDQiangBean DDQiangBean = gson.fromJson(object.toString(), DDQiangBean.class);
                                        beanList.add(DDQiangBean);
                                    }
                                }
                                // The label is the start hour followed by a second line that
                                // depends only on whether the slot has begun, so earlier slots are
                                // labelled as on sale too.
                                if (timeS <= hour) {
                                    timeList.add(substring + " ：00\n抢购中");
                                } else {
                                    timeList.add(substring + " ：00\n未开启");
                                }
                            }
                        }
                        // Tabs are built only after every key has been read, so the labels and
                        // index are complete when the adapter first asks for them.
                        initFragment(strList);
                    } else {
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void initFragment(List<String> list) {
        GetRecordsPagerAdapter adapter = new DDQ_Goods_Activity.GetRecordsPagerAdapter(getSupportFragmentManager(),
                list);
        ddq_viewPage.setAdapter(adapter);
        ddq_viewPage.setOffscreenPageLimit(1);
        get_record_tab.setupWithViewPager(ddq_viewPage);
        try {
            // index is never negative here, because it is either the default 0 or the result of
            // indexOf on an element just added.
            if (index >= 0) {
                ddq_viewPage.setCurrentItem(index);
            }

        } catch (Exception e) {
            ddq_viewPage.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    public class GetRecordsPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> FragStrLists;


        @Override
        public CharSequence getPageTitle(int position) {
            // The label comes from timeList, which lines up with the adapter's list because both
            // lists are filled in the same loop.
            return timeList.get(position);
        }

        public GetRecordsPagerAdapter(FragmentManager fm, List<String> FragStrLists) {
            super(fm);
            this.FragStrLists = FragStrLists;
        }

        /**
         * 得到每个页面
         */
        @Override
        public Fragment getItem(int arg0) {
            // Every page gets its key as "timeCode"; only the page at index also receives the
            // parsed goods under "beanList".
            String time = FragStrLists.get(arg0);
            Bundle bundle = new Bundle();
            bundle.putString("timeCode", time);
            if(FragStrLists.indexOf(time) == index){
                bundle.putSerializable("beanList", (Serializable) beanList);
            }
            DDQ_Fragment fragment = new DDQ_Fragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * 页面的总个数
         */
        @Override
        public int getCount() {
            return FragStrLists.size();
        }
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout before the normal teardown.
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }
}
