/*
 * Searches for entries matching a typed query and shows them in a paging list, with the order key
 * set by one of three tabs. The search button stores the trimmed text as sj_code, clears the
 * results and requests page 1. Each tab recolors the tab row and reruns the same query with a new
 * state key. LoadListView calls onLoad when it wants more rows, which advances page and appends
 * the next batch. dataList mirrors what was added to the adapter so a tapped position can be
 * turned into an id for SJ_DatilInfo_Activity.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.SjListAdapter;
import com.teldedex.youqisheng.entity.AllNearSjBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Sj_Meua_ListActivity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener {
    private Sj_Meua_ListActivity instance;
    private LoadListView loadView;
    private ImageView img_back;
    private EditText edit_search;
    private TextView tx_search_sj;
    private UserConfig userConfig;
    private SjListAdapter adapter;
    private String sj_code = "";
    private AppActionImpl app;
    /**
     * page starts at 1 and is reset to 1 on each new search or tab change; page_size asks for 14
     * rows per request.
     */
    private int page = 1, page_size = 14;
    private Gson gson;
    /**
     * Order key passed to SearchTrader: hot until a tab is chosen, then near or coupon.
     */
    private String state = "hot";
    /**
     * Must hold the same rows in the same order as the adapter, because onItemClick indexes it by
     * list position. Each clear or addAll here is paired with adapter.clean or addList.
     */
    private List<AllNearSjBean.DataBean> dataList = new ArrayList<>();
    private TextView tx_sj_hot, tx_sj_locat, tx_sj_coupon;
    /**
     * The three tab views, kept so initView can recolor all of them on each tab tap.
     */
    private List<TextView> viewList = new ArrayList<>();

    @Override
    public void initViews(Bundle bundle) {
        instance = this;
        setContentView(R.layout.sj_muea_list);
        app = new AppActionImpl(instance);
        gson = new Gson();
        userConfig = UserConfig.instance();
    }

    @Override
    public void loadData() {
        loadView = (LoadListView) findViewById(R.id.loadView);
        // Registers this activity as the ILoadListener, which is how onLoad gets called.
        loadView.setInterface(instance);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(instance);
        edit_search = (EditText) findViewById(R.id.edit_search);
        tx_search_sj = (TextView) findViewById(R.id.tx_search_sj);
        tx_search_sj.setOnClickListener(instance);

        tx_sj_hot = (TextView) findViewById(R.id.tx_sj_hot);
        tx_sj_locat = (TextView) findViewById(R.id.tx_sj_locat);
        tx_sj_coupon = (TextView) findViewById(R.id.tx_sj_coupon);
        tx_sj_hot.setOnClickListener(instance);
        tx_sj_locat.setOnClickListener(instance);
        tx_sj_coupon.setOnClickListener(instance);
        viewList.add(tx_sj_hot);
        viewList.add(tx_sj_locat);
        viewList.add(tx_sj_coupon);
        adapter = new SjListAdapter(instance);
        loadView.setAdapter(adapter);
        loadView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips taps while no results are loaded. Any exception from the lookup or the
                // launch is caught and shown as a toast rather than crashing.
                if (dataList.size() > 0) {
                    try {
                        String sj_id = dataList.get(position).getId();
                        startActivity(new Intent(instance, SJ_DatilInfo_Activity.class).
                                putExtra("SjId", sj_id));
                    } catch (Exception e) {
                        Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sends page, page_size, the location fields from userConfig, the order key, an empty string
     * and the query. Inside the listener the name code is the reply status, not this parameter. On
     * status 1 a non-empty batch is appended to both dataList and the adapter; any other status
     * shows msg.
     */
    private void getAllSj(String order, String code) {
        app.SearchTrader(page, page_size, userConfig.lnt, userConfig.lat,
                userConfig.sheng, userConfig.shi, userConfig.xian,
                order, "", code, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            String msg = response.getString("msg");
                            if (code == 1) {
                                AllNearSjBean info_bean = gson.fromJson(response.toString(), AllNearSjBean.class);
                                List<AllNearSjBean.DataBean> sj_beanlist = info_bean.getData();
                                // An empty batch changes nothing, but page keeps the value onLoad
                                // gave it, so the next onLoad asks for the page after that.
                                if (sj_beanlist.size() > 0) {
                                    dataList.addAll(sj_beanlist);
                                    if (adapter != null) {
                                        adapter.addList(sj_beanlist);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the list leaves its loading state even
                        // when parsing failed; the error listener does the same on network
                        // failure.
                        loadView.loadComplete();//刷新完成
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadView.loadComplete();//刷新完成
                    }
                });
    }

    @Override
    public void onLoad() {
        page++;
        getAllSj(state, sj_code);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                hideSoftWorldInput(edit_search, true);//隐藏软键盘
                finish();
                break;
            case R.id.tx_search_sj:
                // Trimming means input that is only spaces counts as empty, shows the toast and
                // keeps the current results.
                String search = edit_search.getText().toString().trim();
                if (!TextUtils.isEmpty(search)) {
                    sj_code = search;
                    dataList.clear();
                    if (adapter != null) {
                        adapter.clean();
                        adapter.notifyDataSetChanged();
                    }
                    page = 1;
                    getAllSj(state, sj_code);
                } else {
                    Toast.makeText(instance, "请输入要搜索的商家", Toast.LENGTH_SHORT).show();
                }
                // Hides the keyboard whether or not a search was started.
                hideSoftWorldInput(edit_search, true);//隐藏软键盘
                break;
            case R.id.tx_sj_hot:
                // initView runs before replace_data checks sj_code, so with no search yet the
                // highlight moves while state and the results stay as they were.
                initView(tx_sj_hot);
                replace_data("hot");
                break;
            case R.id.tx_sj_locat:
                initView(tx_sj_locat);
                replace_data("near");
                break;
            case R.id.tx_sj_coupon:
                initView(tx_sj_coupon);
                replace_data("coupon");
                break;
        }
    }

    /**
     * Needs a prior search in sj_code. It clears both copies of the results, resets page to 1,
     * stores the new order key and requests again; state only changes inside the adapter != null
     * branch.
     */
    private void replace_data(String key) {
        if (TextUtils.isEmpty(sj_code)) {
            Toast.makeText(instance, "请输入要搜索的商家", Toast.LENGTH_SHORT).show();
        } else {
            dataList.clear();
            if (adapter != null) {
                adapter.clean();
                adapter.notifyDataSetChanged();
                page = 1;
                state = key;
                getAllSj(state, sj_code);
            }
        }
    }

    /**
     * Colors the tapped tab with oriange_ and every other tab in viewList with gray_del, matching
     * by equals.
     */
    private void initView(TextView textView) {
        for (TextView textView2 : viewList) {
            if (textView.equals(textView2)) {
                textView2.setTextColor(getResources().getColor(R.color.oriange_));
            } else {
                textView2.setTextColor(getResources().getColor(R.color.gray_del));
            }
        }
    }
}
