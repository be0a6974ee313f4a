/*
 * Implements a rebate goods search screen: the user types a keyword, picks a sort tab, and results
 * are fetched page by page from a remote endpoint into a list view that can load more. The search
 * button, the three sort tabs and the list's load-more callback all lead into getSearchData, which
 * builds its request from the shared fields sear_str, order and p. A response replaces the rows
 * when p is 1 and appends them otherwise, so allGoodsList stays aligned with the adapter and item
 * clicks can look up a goods id by position. loadData must run after initViews, because its view
 * lookups need the content view set there.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.Cate_GoodsAdapter;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.FanliGoodsBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.ui.LoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FanLiSearch_Acrivity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener {
    private FanLiSearch_Acrivity instance;
    private UserConfig userConfig;
    private LoadListView load_list_view;
    private Cate_GoodsAdapter mAdapter;
    /**
     * Holds the same rows as the adapter, in the same order; item clicks index into it by
     * position, so it must be replaced or extended whenever the adapter is.
     */
    private List<FanliGoodsBean.DataBean> allGoodsList = new ArrayList<>();
    private TextView tx_all, tx_newest, tx_top, tx_search_start;
    private EditText edit;
    private String sear_str;
    /**
     * Number of items asked for per page, sent as the pageSize parameter.
     */
    private int pageSize = 14;
    /**
     * One-based page number; it is reset to 1 by every new search or tab change, and onLoad
     * increments it before each load-more request.
     */
    private int p = 1;
    private LinearLayout lin_cate_type;
    /**
     * The three sort tabs, which setView walks to highlight one and reset the others.
     */
    private List<TextView> tv_list = new ArrayList<>();
    /**
     * Sort key sent to the server: empty for the default tab, "newest" or "sales" for the other
     * two.
     */
    private String order = "";


    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        userConfig = UserConfig.instance();
        setContentView(R.layout.fanli_search);

    }

    @Override
    public void loadData() {
        load_list_view = (LoadListView) findViewById(R.id.load_List_view);
        // Registers this activity as the load-more listener, so reaching the end of the list calls
        // onLoad.
        load_list_view.setInterface(this);
        mAdapter = new Cate_GoodsAdapter(instance);
        load_list_view.setAdapter(mAdapter);
        tx_all = (TextView) findViewById(R.id.tx_all);
        tx_newest = (TextView) findViewById(R.id.tx_newest);
        tx_top = (TextView) findViewById(R.id.tx_top);
        tx_all.setOnClickListener(this);
        tx_newest.setOnClickListener(this);
        tx_top.setOnClickListener(this);
        tv_list.add(tx_all);
        tv_list.add(tx_newest);
        tv_list.add(tx_top);
        lin_cate_type = (LinearLayout) findViewById(R.id.lin_cate_type);
        findViewById(R.id.img_back).setOnClickListener(this);
        tx_search_start = (TextView) findViewById(R.id.tx_search_start);
        tx_search_start.setOnClickListener(this);
        edit = (EditText) findViewById(R.id.edit);
        load_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows a toast instead of letting the activity crash if the lookup or the launch
                // throws, for example when position is past the end of allGoodsList.
                try {
                    startActivity(new Intent(instance, FanLiGoods_Detial_Activity.class)
                            .putExtra("goodIds", allGoodsList.get(position).getId()));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                hideSoftWorldInput(edit, true);
                finish();
                break;
            case R.id.tx_all:
                setView(tx_all);
                p = 1;
                order = "";
                // Tabs only re-query once a keyword has been submitted; before that they change
                // just the highlight and the sort key.
                if (!TextUtils.isEmpty(sear_str)) getSearchData();

                break;
            case R.id.tx_newest:
                setView(tx_newest);
                p = 1;
                order = "newest";
                if (!TextUtils.isEmpty(sear_str)) getSearchData();
                break;
            case R.id.tx_search_start:
                // The keyword read here is reused by later tab switches and load-more requests
                // until the next submit.
                sear_str = edit.getText().toString().trim();
                if (TextUtils.isEmpty(sear_str)) {
                    Toast.makeText(instance, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                hideSoftWorldInput(edit, true);
                // Clearing both the list and the adapter first keeps results from an earlier
                // keyword from staying on screen.
                allGoodsList.clear();
                if (mAdapter != null) {
                    mAdapter.clean();
                }
                // A new search always starts on the default tab with no sort order.
                setView(tx_all);
                p = 1;
                order = "";
                getSearchData();
                break;
            case R.id.tx_top:
                setView(tx_top);
                p = 1;
                order = "sales";
                if (!TextUtils.isEmpty(sear_str)) getSearchData();
                break;
        }
    }

    /**
     * Gives the chosen tab the app color and every other tab black.
     */
    private void setView(TextView tx) {
        for (TextView textView : tv_list) {
            if (textView == tx) {
                textView.setTextColor(getResources().getColor(R.color.main_app_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * 获取搜索商品
     */
    private void getSearchData() {
        // The signature is built from the method name, phone, sign key and agent id only; search,
        // page and order are not part of it.
        String md5SignStr = MD5.toMD5("searchGoods" + userConfig.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/Rebate/searchGoods")
                .addParams("phone", userConfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", md5SignStr)
                .addParams("search", sear_str)
                .addParams("pageSize", pageSize + "")
                .addParams("p", p + "")
                .addParams("order", order)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Rolls the page counter back after a failure so the next load-more asks
                        // for the same page again; p is never lowered below 1.
                        if (p > 1) p--;
                        Toast.makeText(instance, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            FanliGoodsBean bean = gson.fromJson(response, FanliGoodsBean.class);
                            if (bean.getCode() == 1) {
                                List<FanliGoodsBean.DataBean> list = bean.getData();
                                // An empty page changes nothing, so the items already shown stay
                                // in place.
                                if (list.size() > 0 && mAdapter != null) {
                                    // Page 1 replaces the content and later pages are appended; if
                                    // p=1 returns 14 items and p=2 returns 5, both allGoodsList
                                    // and the adapter end up with 19.
                                    if (p == 1) {
                                        allGoodsList = new ArrayList<>(list);
                                        mAdapter.getData(list);
                                    } else {
                                        allGoodsList.addAll(list);
                                        mAdapter.addData(list);
                                    }
                                }
                            } else {
                                // Any code other than 1 shows the server's own message as a toast.
                                Toast.makeText(instance, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception p) {
                        }


                    }
                });
        // Runs as soon as the request is queued, without waiting for the callback.
        load_list_view.loadComplete();
    }

    @Override
    public void onLoad() {
        // Moves to the next page before fetching; onError undoes this step if the request fails.
        p++;
        getSearchData();
    }
}
