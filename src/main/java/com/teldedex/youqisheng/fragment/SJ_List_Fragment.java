/*
 * Shows a paged list of merchants fetched from the server, sorted by one of three modes ("near",
 * "hot", "coupon") and filtered by the id passed in the "SJId" argument. That id is also
 * registered as a broadcast action: a broadcast with it appends the next page, while "All_Update"
 * clears the list and reloads page 1. Tapping a sort tab highlights it, clears both lists, resets
 * to page 1 and reloads with the new sort. dataList is kept in step with the adapter so a tapped
 * row position maps back to its bean, whose id opens the merchant detail activity. The receiver is
 * registered in initViews and unregistered in onDestroy, guarded by mReceiverTag.
 */
package com.teldedex.youqisheng.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.SJ_DatilInfo_Activity;
import com.teldedex.youqisheng.adapter.SjListAdapter;
import com.teldedex.youqisheng.custom.MyList;
import com.teldedex.youqisheng.entity.AllNearSjBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家列表
 */
public class SJ_List_Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Network facade created in initViews and used by getAllSj for every request.
     */
    private AppActionImpl app;
    private MyList sj_listView;
    private SjListAdapter adapter;
    /**
     * One-based page number sent with each request; the sjId broadcast increments it, while
     * All_Update and every sort tab reset it to 1.
     */
    private int page=1;
    private int page_size=10;
    /**
     * Holds the same rows, in the same order, as those appended to the adapter, so onItemClick can
     * turn a list position into a merchant bean.
     */
    private List<AllNearSjBean.DataBean> dataList=new ArrayList<>();
    /**
     * Sort key sent to the server; starts as "near" and is replaced by onClick with "hot", "near"
     * or "coupon".
     */
    private String state="near";
    private TextView tx_sj_hot;
    private TextView tx_sj_locat;
    private TextView tx_sj_coupon;
    /**
     * The three sort tabs, filled in loadData; initView walks this list to color the selected one.
     */
    private List<TextView> viewList=new ArrayList<>();
    private LoadBrocast loadBrocast;
    /**
     * Merchant id from the arguments; it is both the request filter and the broadcast action that
     * asks for the next page.
     */
    private String sjId;
    /**
     * True while loadBrocast is registered, so registration happens once and unregistering is
     * skipped when nothing is registered.
     */
    private boolean mReceiverTag=false;
    private UserConfig userConfig;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.sj_list_frag,null);
        app=new AppActionImpl(getActivity());
        userConfig=UserConfig.instance();
        Bundle bundle= getArguments();
        if(bundle!=null) {
            //获取商家列表需要传id值过去，不能为空
            sjId=bundle.getString("SJId");
            // The receiver is registered only when arguments exist; without them, neither paging
            // nor reset broadcasts reach this fragment.
            regisBrocast(sjId);
        }
        return view;
    }

    private void regisBrocast(String sjId) {
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter intentFilter = new IntentFilter();
            // The merchant id string is used directly as an action, so each list listens for its
            // own paging signal, while "All_Update" is shared by all of them.
            intentFilter.addAction(sjId);
            intentFilter.addAction("All_Update");
            loadBrocast = new LoadBrocast();
            this.getActivity().registerReceiver(loadBrocast, intentFilter);
        }
    }
    @Override
    public void initListener() {

    }

    @Override
    public void initVariables() {

    }

    /**
     * Binds the list and sort tabs, then requests page 1 with the default "near" sort, but only
     * when an id was supplied.
     */
    @Override
    public void loadData(View bindedView) {
        sj_listView=bindedView.findViewById(R.id.sj_listView);
        sj_listView.setFocusable(false);
        adapter=new SjListAdapter(getActivity());
        sj_listView.setAdapter(adapter);
        //设置排序
        tx_sj_hot = bindedView.findViewById(R.id.tx_sj_hot);
        tx_sj_locat = bindedView.findViewById(R.id.tx_sj_locat);
        tx_sj_coupon = bindedView.findViewById(R.id.tx_sj_coupon);
        tx_sj_hot.setOnClickListener(this);
        tx_sj_locat.setOnClickListener(this);
        tx_sj_coupon.setOnClickListener(this);
        viewList.add(tx_sj_hot);
        viewList.add(tx_sj_locat);
        viewList.add(tx_sj_coupon);
        //调用接口获取列表数据
        if(!TextUtils.isEmpty(sjId)) {
            getAllSj(state,sjId);
        }

        sj_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes dataList, which mirrors the adapter; any exception
                    // here, such as an out-of-range index, is caught and shown as a toast.
                    AllNearSjBean.DataBean dataBean = dataList.get(position);
                    if (dataBean != null) {
                        String id1 = dataBean.getId();
                        startActivity(new Intent(getActivity(), SJ_DatilInfo_Activity.class).putExtra("SjId", id1));
                    }
                }catch (Exception e){
                    Toast.makeText(getActivity(),"跳转异常，请重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests one page using the current page and page_size and the location and region fields
     * from UserConfig; a null id sends no request.
     */
    private void getAllSj(String state, String SjId) {
        if (SjId == null) {
            return;
        }
        // "全部" is sent as an empty string; only the local parameter changes, so the sjId field and
        // the broadcast action keep the original value.
        if(SjId.equals("全部")){
            SjId="";
        }
        app.nearTrader (page,page_size,userConfig.lnt, userConfig.lat, userConfig.sheng,userConfig.shi,userConfig.xian, state, SjId,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                        try {
                            int code=response.getInt("code");
                            // If "msg" is missing this throws JSONException, which skips the
                            // update below.
                            response.getString("msg");
                            if(code==1){
                                Gson gson=new Gson();
                                AllNearSjBean allNearSjBean = gson.fromJson(response.toString(), AllNearSjBean.class);
                                List<AllNearSjBean.DataBean> dataBeans = allNearSjBean.getData();
                                // An empty page leaves both lists untouched; otherwise the same
                                // beans are appended to dataList and the adapter so positions stay
                                // aligned.
                                if(dataBeans.size()>0){
                                    dataList.addAll(dataBeans);
                                    adapter.addList(dataBeans);
                                    adapter.notifyDataSetChanged();
                                }
                            }else {
                                // On a non-1 code, existing rows are only redrawn and nothing is
                                // added.
                                if(adapter!=null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(adapter!=null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 广播刷新数据
     */
    public class LoadBrocast extends BroadcastReceiver {

        /**
         * Example: with page 1 shown, a broadcast whose action equals sjId requests page 2 and
         * appends it; "All_Update" empties both lists and reloads page 1 with the current sort.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(sjId)) {
                page++;
                getAllSj(state, sjId);
            }
            if (!TextUtils.isEmpty(action) && action.equals("All_Update")) {
                page=1;
                dataList.clear();
                if(adapter!=null) {
                    adapter.clean();
                }
                getAllSj(state, sjId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab runs the same sequence: highlight, clear both lists, reset to page 1, set the
        // sort, reload. Clearing first makes the new sort start from an empty list instead of
        // being appended to the old one.
        switch (v.getId()){
            case R.id.tx_sj_hot:
                initView(tx_sj_hot);
                dataList.clear();
                if(adapter!=null) {
                    adapter.clean();
                }
                page=1;
                state="hot";
                getAllSj(state, sjId);
                break;
            case R.id.tx_sj_locat:
                initView(tx_sj_locat);
                dataList.clear();
                if(adapter!=null) {
                    adapter.clean();
                }
                page=1;
                state="near";
                getAllSj(state, sjId);
                break;
            case R.id.tx_sj_coupon:
                initView(tx_sj_coupon);
                dataList.clear();
                if(adapter!=null) {
                    adapter.clean();
                }
                page=1;
                state="coupon";
                getAllSj(state, sjId);
                break;
        }
    }
    /**
     * Colors the given tab with oriange_ and every other tab in viewList with gray_del.
     */
    private void initView(TextView txView) {
        for (TextView textView:viewList){
            if(txView.equals(textView)){
                textView.setTextColor(getResources().getColor(R.color.oriange_));
            }else {
                textView.setTextColor(getResources().getColor(R.color.gray_del));
            }
        }
    }
    /**
     * The flag is cleared before unregistering; an IllegalArgumentException from a receiver that
     * is not registered is swallowed.
     */
    private void onUnBindReceiver() {
        if (mReceiverTag && loadBrocast!=null) {
            try {
                mReceiverTag = false;
                this.getActivity().unregisterReceiver(loadBrocast);
            } catch (IllegalArgumentException e) {
            }
        }
    }
    /**
     * Pairs with the registration in initViews, so the receiver lives as long as the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        onUnBindReceiver();
    }
}
