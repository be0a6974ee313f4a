/*
 * Shows a list of interest records: the amount text from the k_interest argument, rows from
 * getLiXiLog bound to DepositListAdapter, and a cash button that opens WithDrawMoneyActivity.
 * Unlike MoneyDetailTwoFragment, which uses the same request and adapter, it keeps the cash button
 * visible and leaves the title as the layout sets it. loadData builds the network helper and Gson,
 * wires the list and the button, and then requests one page of 20 rows. page never changes and
 * onLoad is empty, so only that page is shown.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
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
import com.teldedex.youqisheng.activity.WithDrawMoneyActivity;
import com.teldedex.youqisheng.adapter.DepositListAdapter;
import com.teldedex.youqisheng.entity.AllLiXiLog;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 利息的
 */
public class MoneyDetailOneFragment extends BaseFragment implements View.OnClickListener,LoadListView.ILoadListener{
    /**
     * Amount text from the arguments; when it is null or empty, money_num is left unchanged.
     */
    private String k_interest;
    private LayoutInflater inflater;
    private TextView tx_cash;
    private LoadListView list_view;
    private DepositListAdapter adapter;
    private AppActionImpl app;
    private Gson gson;
    /**
     * Nothing here changes page, so the only request asks for page 1 with 20 rows.
     */
    private int page=1;
    private int size=20;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        Bundle bundle = getArguments();
        if (bundle!=null){
            k_interest = bundle.getString("k_interest");
        }
        View view = inflater.inflate(R.layout.onedetail, null);
        return view;
    }

    @Override
    public void loadData(View mainView) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        tx_cash = (TextView) mainView.findViewById(R.id.tx_cash);
        // This fragment handles the button's clicks, and onClick sends the tx_cash id to the
        // withdraw screen.
        tx_cash.setOnClickListener(MoneyDetailOneFragment.this);
        TextView money_num = (TextView) mainView.findViewById(R.id.money_num);
        if (!TextUtils.isEmpty(k_interest)){
            money_num.setText(k_interest);
        }
        list_view = (LoadListView) mainView.findViewById(R.id.list_view);
        // The fragment is the list's load listener, but onLoad is empty, so no further pages are
        // requested.
        list_view.setInterface(MoneyDetailOneFragment.this);
        adapter = new DepositListAdapter(getActivity());
        list_view.setAdapter(adapter);
        // Runs after app, gson and adapter are set above, because the request and its callback
        // need all three.
        getLiXData();
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initListener() {

    }

    /**
     * On status 1 the response is parsed into AllLiXiLog and its data is appended to the adapter.
     * Any other status shows a toast of the status joined to msg; for example, 2 and "err" give
     * "2err".
     */
    private void getLiXData(){
        app.getLiXiLog(page, size, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // msg is read before the status check, so a response without msg throws
                    // JSONException and falls into the catch, even on status 1.
                    String msg = response.getString("msg");
                    if (code==1){
                        AllLiXiLog allLiXiLog = gson.fromJson(response.toString(), AllLiXiLog.class);
                        if (allLiXiLog!=null){
                            List<AllLiXiLog.LiXitLog> data = allLiXiLog.getData();
                            if (adapter!=null){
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

    @Override
    public void onClick(View v) {
        // Only tx_cash is registered with this listener; any other id falls through the switch and
        // does nothing.
        switch (v.getId()){
            case R.id.tx_cash:
                startActivity(new Intent(getActivity(), WithDrawMoneyActivity.class));
                break;
        }
    }

    @Override
    public void onLoad() {

    }
}
