/*
 * Loads goods for the id given in the JDId argument page by page, shows them in a grid, and opens
 * CommodyJDDitalActivity with the item's sku id on tap. The first page is requested in loadData.
 * Later requests come from broadcasts whose action equals JDId; LoadBrocast handles them only
 * between onResume and onPause. A broadcast with a non-empty "data" extra swaps the code sent with
 * requests and restarts at page 1, and one without it fetches the next page. Results are appended
 * to AllJdBean and to the adapter together so both keep the same order, and network errors go
 * through handler as message 2.
 */
package com.teldedex.youqisheng.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.CommodyJDDitalActivity;
import com.teldedex.youqisheng.adapter.JDGoodsAdapter;
import com.teldedex.youqisheng.custom.MyGridview;
import com.teldedex.youqisheng.entity.JinDMeuaGoodsBean;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 京东的fragment
 */
public class JD_AllFragment extends BaseFragment {
    /**
     * Only moved by handler message 1, to the position carried in msg.obj.
     */
    private ViewPager viewpage;
    private LinearLayout ll_tag;
    private MyGridview gridview;
    private String JDId;

    /**
     * 1-based page index sent with each request: raised by load-more broadcasts, reset to 1 on a
     * code switch, and lowered again when a request fails.
     */
    private int page = 1;
    private int size = 14;
    /**
     * Code sent with each request; it starts empty and a "no" broadcast sets it back to empty.
     */
    private String JDCode = "";
    private JDGoodsAdapter jdAdapter;
    private Gson gson;
    private AppActionImpl app;

    /**
     * Every item loaded so far, in the order the adapter shows them, so the click handler can
     * index it directly with the grid position.
     */
    private List<JinDMeuaGoodsBean.GoodsDataBean> AllJdBean = new ArrayList<JinDMeuaGoodsBean.GoodsDataBean>();
    private LoadBrocast loadBrocast;
    /**
     * True while loadBrocast is registered; it keeps regieBrocast from registering a second
     * receiver and onUnBindReceiver from unregistering one that is not registered.
     */
    private boolean mReceiverTag = false;

    /**
     * Message codes: 0 shows the no-data toast, 1 moves viewpage to the Integer in msg.obj, and 2
     * shows the network-error toast. Within this class only 2 is sent, from the request error
     * listener.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    int position = (Integer) msg.obj;
                    viewpage.setCurrentItem(position);
                    break;
                case 2:
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // app and gson are created here and are used by every later getJinDMeuaGoods call and its
        // callback.
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments JDId stays null, so loadData skips the first request.
            JDId = bundle.getString("JDId");
        }
        View view = inflater.inflate(R.layout.jd_all_frag, null);
        return view;
    }

    @Override
    public void loadData(View mainView) {
        viewpage = (ViewPager) mainView.findViewById(R.id.viewpage);
        ll_tag = (LinearLayout) mainView.findViewById(R.id.ll_tag);

        gridview = (MyGridview) mainView.findViewById(R.id.gridview);
        gridview.setFocusable(false);
        jdAdapter = new JDGoodsAdapter(getActivity());
        gridview.setAdapter(jdAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the end of AllJdBean throws, and the catch drops the tap without
                // feedback.
                try {
                    JinDMeuaGoodsBean.GoodsDataBean goodsDataBean = AllJdBean.get(position);
                    if (goodsDataBean != null) {
                        String goodsId = goodsDataBean.getSkuId();
                        // Items without a sku id are not opened.
                        if (!TextUtils.isEmpty(goodsId)) {
                            Intent i = new Intent(getActivity(), CommodyJDDitalActivity.class);
                            i.putExtra("goodIds", goodsId);
                            startActivity(i);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });


        // JDCode is still empty here, so the first page is requested without a code.
        if (!TextUtils.isEmpty(JDId)) {
            getJinDMeuaGoods(JDCode);
        }
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on each resume and released on each pause, so broadcasts are
        // handled only while the fragment is resumed.
        regieBrocast();
    }

    private void regieBrocast() {
        if (mReceiverTag == false) {
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            // The action is the JDId value itself, so each instance hears only broadcasts sent for
            // its own id.
            filter.addAction(JDId);
            loadBrocast = new LoadBrocast();
            getActivity().registerReceiver(loadBrocast, filter);
        }
    }

    public class LoadBrocast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(JDId)) {
                //切换到不同的口令
                if (!TextUtils.isEmpty(intent.getStringExtra("data"))) {
                    String msg = intent.getStringExtra("data");
                    if (msg.equals("no")) {
                        JDCode = "";
                    } else {
                        JDCode = msg;
                    }
                    // Both lists are cleared together so grid positions still line up with
                    // AllJdBean once the new first page arrives.
                    AllJdBean.clear();
                    if (jdAdapter != null) {
                        jdAdapter.clear();
                    }
                    page = 1;
                    getJinDMeuaGoods(JDCode);
                } else {
                    //加载更多
                    page++;
                    // Example: page goes from 2 to 3 and the rows of page 3 are appended after
                    // those already shown.
                    getJinDMeuaGoods(JDCode);
                }

            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        onUnBindReceiver();
    }

    private void onUnBindReceiver() {
        if (mReceiverTag && loadBrocast != null) {
            try {
                // The flag is cleared before unregistering, so even if the call throws
                // IllegalArgumentException the next onResume registers a new receiver.
                mReceiverTag = false;
                getActivity().unregisterReceiver(loadBrocast);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    @Override
    public void initListener() {

    }

    private void getJinDMeuaGoods(String code) {
        // Inside the callback a local named code shadows the parameter: the parameter is what the
        // server receives, and the local is the response status.
        app.GetJinDMeuaGoods(page, size, code, JDId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Only status 1 with a non-empty data list changes anything; other statuses
                    // and empty pages are dropped with no message.
                    if (code == 1) {
                        JinDMeuaGoodsBean jdBeanGoods = gson.fromJson(response.toString(), JinDMeuaGoodsBean.class);
                        if (jdBeanGoods != null) {
                            List<JinDMeuaGoodsBean.GoodsDataBean> data = jdBeanGoods.getData();
                            if (data != null && data.size() > 0) {
                                AllJdBean.addAll(data);
                                jdAdapter.addList(data);
                                jdAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(2);
                // the page that failed is asked again by the next load-more
                if (page > 1) {
                    // Example: page 3 fails, page becomes 2, and the next load-more raises it back
                    // to 3; a failure at page 1 leaves it at 1.
                    page--;
                }
            }
        });
    }
}
