/*
 * Shows a paged grid of goods for the "TBId" argument, fetched with a category code that starts as
 * "popular". The first load runs from loadData, pull-down restarts at page 1 and pull-up requests
 * the next page, and a broadcast whose action equals TBId swaps the code and reloads from page 1.
 * Each response either appends to or replaces both dataListt and the adapter, then sends a
 * numbered message to mHandler to end the refresh layout's pending state. The receiver is
 * registered in onResume and unregistered in onPause.
 */
package com.teldedex.youqisheng.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.CommodyDitalActivity;
import com.teldedex.youqisheng.adapter.MySearchGridviewAdapter;
import com.teldedex.youqisheng.custom.PullToRefreshLayout;
import com.teldedex.youqisheng.custom.PullableGridView;
import com.teldedex.youqisheng.entity.CommodyList;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class New_TB_AllFragment extends BaseFragment {
    private AppActionImpl app;
    private MySearchGridviewAdapter adapter;
    private CommodyList commodyList;
    private Gson gson;
    /**
     * TBId stays null unless the arguments supply it, and every request is skipped while it is
     * empty; JDCode is later replaced by a broadcast's "data" extra.
     */
    private String TBId,JDCode = "popular";
    private PullableGridView gridview;
    /**
     * page is 1-based and size is the number of items asked for per request.
     */
    private int page = 1, size = 14;
    private PullToRefreshLayout shop_refresh_view;
    private LinearLayout ll_tag;
    /**
     * Mirrors the adapter's contents so a clicked grid position indexes the same item here.
     */
    private List<CommodyList.Data> dataListt = new ArrayList<>();
    /**
     * Starts true, so the first load from loadData takes the append branch into the still-empty
     * list and ends with loadmoreFinish(0).
     */
    private boolean isLoadMore = true;
    private LoadDataBrocast loadBrocast;
    /**
     * Keeps registration and unregistration paired across repeated onResume/onPause calls.
     */
    private boolean mReceiverTag = false;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        Bundle args = getArguments();
        if (args != null) {
            TBId = args.getString("TBId");
        }
        return inflater.inflate(R.layout.new_tb_all_frag, null);
    }

    @Override
    public void loadData(View root) {
        ll_tag = (LinearLayout) root.findViewById(R.id.ll_tag);
        gridview = (PullableGridView) root.findViewById(R.id.tb_gridview);
        adapter = new MySearchGridviewAdapter(getActivity());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception here, such as a position past the end of the list, is
                    // swallowed, so the click does nothing.
                    CommodyList.Data data = dataListt.get(position);
                    if (data != null) {
                        String goodId = data.getID();
                        if (!TextUtils.isEmpty(goodId)) {
                            startActivity(new Intent(getActivity(), CommodyDitalActivity.class)
                                    .putExtra("goodIds", goodId));
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        shop_refresh_view = (PullToRefreshLayout) root.findViewById(R.id.shop_refresh_view);
        shop_refresh_view.setCanPullUp(true);
        shop_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadAccountList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadMoreAccountList();
            }
        });

        // Without an ID nothing is requested, and the grid stays empty.
        if (!TextUtils.isEmpty(TBId))
            getJinDMeuaGoods(JDCode);
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initListener() {
    }

    /**
     * What 1 and 2 send is a load that returned code 1: 1 ends a refresh and scrolls to the top, 2
     * ends a load-more. 3 ends a refresh after a non-1 code or a network error. 4 ends a load-more
     * after a network error, and 5 ends one after a non-1 code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // Posted so the selection is applied after the grid has handled the new
                        // data.
                        gridview.post(new Runnable() {
                            @Override
                            public void run() {
                                gridview.requestFocusFromTouch();
                                gridview.setSelection(0);
                            }
                        });
                        shop_refresh_view.refreshFinish(0);
                        break;

                    case 2:
                        shop_refresh_view.loadmoreFinish(0);
                        break;

                    case 3:
                        shop_refresh_view.refreshFinish(1);
                        break;

                    case 4:
                        shop_refresh_view.loadmoreFinish(1);
                        break;

                    case 5:
                        shop_refresh_view.loadmoreFinish(6);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        regieBrocast();
    }

    @Override
    public void onPause() {
        super.onPause();
        onUnBindReceiver();
    }

    /**
     * 注册广播
     */
    private void regieBrocast() {
        // The filter's only action is TBId, so this receiver reacts only to broadcasts sent for
        // this fragment's ID.
        if (!mReceiverTag && !TextUtils.isEmpty(TBId)) {
            mReceiverTag = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TBId);
            loadBrocast = new LoadDataBrocast();
            getActivity().registerReceiver(loadBrocast, intentFilter);
        }
    }

    /**
     * 解绑广播
     */
    private void onUnBindReceiver() {
        // The flag is cleared before unregistering, so an IllegalArgumentException for a receiver
        // that is not registered still leaves the state consistent.
        if (mReceiverTag && loadBrocast != null) {
            try {
                mReceiverTag = false;
                getActivity().unregisterReceiver(loadBrocast);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    public class LoadDataBrocast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(TBId)) {
                    String data = intent.getStringExtra("data");
                    if (!TextUtils.isEmpty(TBId)) {
                        // Resets paging so the new code's results replace the grid rather than
                        // being added to it.
                        page = 1;
                        isLoadMore = false;
                        JDCode = data;
                        getJinDMeuaGoods(JDCode);
                    }
                }
            }
        }
    }

    public void loadAccountList() {
        page = 1;
        isLoadMore = false;
        if (!TextUtils.isEmpty(TBId))
            getJinDMeuaGoods(JDCode);
    }

    public void loadMoreAccountList() {
        // The page goes up before the request; from page 1, a pull-up asks for page 2.
        page++;
        isLoadMore = true;
        if (!TextUtils.isEmpty(TBId))
            getJinDMeuaGoods(JDCode);
    }

    /**
     * 根据活动类型，获取商品列表
     */
    private void getJinDMeuaGoods(final String jDCode) {
        // The callbacks read isLoadMore when the response arrives, so a refresh or load started
        // meanwhile decides whether this response appends or replaces.
        app.GetTBListCommody(TBId, page, size, jDCode,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        commodyList = gson.fromJson(
                                response.toString(), CommodyList.class);
                        // Only code 1 changes the data; any other code leaves the grid as it was
                        // and just ends the pending refresh or load.
                        if (commodyList.getCode() == 1) {
                            if (isLoadMore) {
                                dataListt.addAll(commodyList.getList());
                                adapter.addData(commodyList.getList());
                                adapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(2);
                            } else {
                                // The list is cleared first and refilled after the adapter, so
                                // both end up holding the same page-1 items.
                                dataListt.clear();
                                adapter.setData(commodyList.getList());
                                adapter.notifyDataSetChanged();
                                dataListt.addAll(commodyList.getList());
                                mHandler.sendEmptyMessage(1);
                            }
                        } else {
                            if (isLoadMore) {
                                mHandler.sendEmptyMessage(5);
                            } else {
                                mHandler.sendEmptyMessage(3);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isLoadMore) {
                            mHandler.sendEmptyMessage(4);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Removing pending messages keeps the handler from touching the refresh layout after the
        // fragment is destroyed.
        if (dataListt != null) {
            dataListt.clear();
        }
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
