/*
 * Shows the coupon list for the logged-in account, always requested with consume set to 1, and
 * hands each returned page to MyCouponAdapter. loadData connects the swipe layout and the
 * LoadListView to this fragment and requests the first page. onLoad moves to the next page and
 * requests again. onRefresh empties the adapter, resets page to 1 and requests again. Every
 * request goes through getData, which reads page and pageSize when it is called, so the page
 * counter is state shared by scrolling and refreshing.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.MyCouponAdapter;
import com.teldedex.youqisheng.entity.CouponListBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券  (已核销)
 */

public class Coupon_heX_Fragment extends BaseFragment implements LoadListView.ILoadListener, SwipeRefreshLayout.OnRefreshListener {
    private Handler handler;
    private SwipeRefreshLayout swipeLayout;
    private LoadListView my_listview;
    private MyCouponAdapter adapter;

    private Context instance;
    private UserConfig userConfig;
    private AppActionImpl app;
    private Gson gson;


    /**
     * The page number starts at 1. onLoad increments it before requesting, so the first scroll
     * load asks for page 2 and the third asks for page 4.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Passed unchanged to couponList on every request. Nothing in this class changes it.
     */
    private int consume = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and used for the Toasts and the network check. The other setup code
        // calls getActivity directly.
        instance=getActivity();
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getData depends on app, gson and userConfig, which are all created in this method.
        View mView = inflater.inflate(R.layout.coupon_has_hex, null);
        userConfig = UserConfig.instance();
        handler=new Handler();
        gson=new Gson();
        app = new AppActionImpl(getActivity());
        return mView;

    }

    @Override
    public void loadData(View view) {
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);

        my_listview = (LoadListView) view.findViewById(R.id.my_Listview);
        my_listview.setInterface(this);
        adapter=new MyCouponAdapter(getActivity());
        my_listview.setAdapter(adapter);
        // The first request, which uses page 1 and pageSize 20.
        getData();
    }

    @Override
    public void initVariables() {

    }

    private void getData() {
        // The request is asynchronous. Both callbacks run later, after getData has already
        // returned.
        app.couponList(userConfig.SJlogin_name, consume, page, pageSize, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    // A code of 1 means success. Any other code shows the server's msg text as a
                    // Toast.
                    if (code == 1) {
                        try {
                            // The whole response is parsed into CouponListBean. A parse failure is
                            // caught and leaves the list as it was.
                            List<CouponListBean.DataBean> couponList = gson.fromJson(response.toString(), CouponListBean.class).getData();
                            // An empty page adds nothing, so the rows already loaded stay on
                            // screen.
                            if (couponList.size() > 0) {
                                adapter.addList(couponList);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }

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
        // Runs as soon as the request is queued, not when the response arrives.
        my_listview.loadComplete();

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLoad() {
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Only acts while the layout is showing its refresh indicator.
        if (swipeLayout.isRefreshing()) {
            // Without a network, the indicator stops and the current rows and page number are
            // kept.
            if (!NetWorkUtils.isNetWorkAvailable(instance)) {
                swipeLayout.setRefreshing(false);
                return;
            }
            if (adapter != null) {
                // The old rows are cleared before page is reset, so the refreshed first page is
                // not shown after stale rows.
                adapter.clean();
                adapter.notifyDataSetChanged();
            }
            page = 1;
            getData();
            // The indicator is hidden after a fixed 1500 ms, whether or not the response has
            // arrived by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            }, 1500);
        }
    }
}
