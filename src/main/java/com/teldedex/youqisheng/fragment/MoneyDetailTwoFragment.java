/*
 * Shows a list of accumulated earnings: the amount text from the all_interest argument, a fixed
 * title, and rows from getLiXiLog bound to DepositListAdapter, with the cash button of the shared
 * onedetail layout hidden. loadData sets up the network helper and Gson and then calls getLiXData,
 * which asks for one page of 20 rows. No code changes page and onLoad is empty, so only that first
 * page appears.
 */
package com.teldedex.youqisheng.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.DepositListAdapter;
import com.teldedex.youqisheng.entity.AllLiXiLog;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益的
 */
public class MoneyDetailTwoFragment extends BaseFragment implements LoadListView.ILoadListener{
    /**
     * Amount text from the arguments; when it is null or empty, money_num is left unchanged.
     */
    private String all_interest;
    private LayoutInflater inflater;
    private TextView tx_cash;
    private LoadListView list_view;
    private DepositListAdapter adapter;
    private AppActionImpl app;
    private Gson gson;
    /**
     * No code here changes page, so the request always asks for page 1.
     */
    private int page=1;
    private int size=20;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        Bundle bundle = getArguments();
        if (bundle!=null){
            all_interest = bundle.getString("all_interest");
        }
        View view = inflater.inflate(R.layout.onedetail, null);
        return view;
    }

    @Override
    public void loadData(View mainView) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        tx_cash = (TextView) mainView.findViewById(R.id.tx_cash);
        // The shared layout's cash button is hidden here, unlike in MoneyDetailOneFragment.
        tx_cash.setVisibility(View.GONE);
        TextView money_num = (TextView) mainView.findViewById(R.id.money_num);
        if (!TextUtils.isEmpty(all_interest)){
            money_num.setText(all_interest);
        }
        TextView tx_title = (TextView) mainView.findViewById(R.id.tx_title);
        tx_title.setText("累计收益");
        list_view = (LoadListView) mainView.findViewById(R.id.list_view);
        // The fragment is set as the list's load listener, but its onLoad is empty.
        list_view.setInterface(MoneyDetailTwoFragment.this);
        adapter = new DepositListAdapter(getActivity());
        list_view.setAdapter(adapter);
        // Must run after app, gson and adapter are set above, because the request and its callback
        // use them.
        getLiXData();
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initListener() {

    }


    @Override
    public void onLoad() {

    }

    /**
     * On status 1 the response is parsed into AllLiXiLog and its data is appended to the adapter.
     * Any other status shows a toast of the status joined to msg; for example, 3 and "busy" give
     * "3busy".
     */
    private void getLiXData(){
        app.getLiXiLog(page, size, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // msg is read before the status check, so a response without msg throws
                    // JSONException and goes to the catch, even on status 1.
                    String msg = response.getString("msg");
                    if (code==1){
                        AllLiXiLog allLiXiLog = gson.fromJson(response.toString(), AllLiXiLog.class);
                        if (allLiXiLog!=null){
                            List<AllLiXiLog.LiXitLog> data = allLiXiLog.getData();
                            if (adapter!=null){
                                // Rows are added after any already in the adapter rather than
                                // replacing them.
                                adapter.addList(data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        Toast.makeText(getActivity(), code+msg, Toast.LENGTH_SHORT).show();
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
}
