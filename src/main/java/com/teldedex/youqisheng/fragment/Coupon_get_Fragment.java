/*
 * Shows a paged coupon list for the logged-in user, with consume sent as 0. loadData requests page
 * 1, LoadListView's onLoad requests the next page, and each reply's non-empty data is appended to
 * the adapter. A pull-to-refresh empties the adapter and starts again from page 1. page is the
 * shared paging state: onLoad raises it, a failed request steps it back, and a refresh resets it.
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

//已经领取的
public class Coupon_get_Fragment extends BaseFragment implements LoadListView.ILoadListener, SwipeRefreshLayout.OnRefreshListener{
    private AppActionImpl app;
    private Gson gson;
    private MyCouponAdapter adapter;
    private Context instance;
    private UserConfig userConfig;
    private SwipeRefreshLayout swipeLayout;
    private Handler handler;
    private LoadListView my_listview;
    /**
     * Each request asks for pageSize rows (20); consume is never changed here and is always sent
     * as 0.
     */
    private int page = 1, pageSize = 20, consume = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the activity so the reply callbacks can show toasts.
        instance = getActivity();
    }

    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupon_has_get, null);
        userConfig = UserConfig.instance();
        handler = new Handler();
        gson = new Gson();
        app = new AppActionImpl(getActivity());
        return view;
    }

    @Override
    public void loadData(View rootView) {
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN,
                Color.BLUE);
        my_listview = (LoadListView) rootView.findViewById(R.id.my_Listview);
        my_listview.setInterface(this);
        adapter = new MyCouponAdapter(getActivity());
        my_listview.setAdapter(adapter);
        getData();
    }

    @Override
    public void initListener() {

    }

    private void getData() {
        app.couponList(userConfig.SJlogin_name, consume, page, pageSize, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // loadComplete is called first in both callbacks, so the list's loading state ends
                // whatever the outcome.
                my_listview.loadComplete();
                try {
                    int code = response.getInt("code");
                    String msg= response.getString("msg");
                    if (code == 1) {
                        try {
                            CouponListBean couponListBean = gson.fromJson(response.toString(), CouponListBean.class);
                            List<CouponListBean.DataBean> data = couponListBean.getData();
                            // An empty page adds nothing, so reaching the end just stops adding
                            // rows; parse failures are swallowed.
                            if (data.size() > 0) {
                                adapter.addList(data);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }

                    }else {
                        Toast.makeText(instance,msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                my_listview.loadComplete();
                // A failed page steps back, e.g. a failed page 3 leaves page at 2 so the next
                // onLoad asks for 3 again.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(instance, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onLoad() {
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Runs only while the layout reports refreshing. The adapter is emptied before page 1 is
        // requested so the reply replaces the old rows rather than adding to them, and the spinner
        // stops after 1.5 s regardless of the reply.
        if (swipeLayout.isRefreshing()) {
            if (!NetWorkUtils.isNetWorkAvailable(instance)) {
                swipeLayout.setRefreshing(false);
                return;
            }
            if (adapter != null) {
                adapter.clean();
                adapter.notifyDataSetChanged();
            }
            page = 1;
            getData();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            }, 1500);

        }
    }
}
