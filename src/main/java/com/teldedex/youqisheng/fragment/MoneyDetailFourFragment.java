/*
 * Shows a list of withdrawal records: the amount text from the y_interest argument, a fixed title,
 * and rows from getShenQinLog bound to DepositTXAdapter, with the cash button of the shared
 * onedetail layout hidden. loadData builds the network helper and Gson before it calls getLiXData,
 * which requests one page of 20 rows. page never changes and onLoad is empty, so only that first
 * page is ever shown.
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
import com.teldedex.youqisheng.adapter.DepositTXAdapter;
import com.teldedex.youqisheng.entity.DepositTXBean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 */
public class MoneyDetailFourFragment extends BaseFragment implements LoadListView.ILoadListener{
    /**
     * Amount text from the arguments; when it is null or empty, money_num is left unchanged.
     */
    private String y_interest;
    private LayoutInflater inflater;
    private TextView tx_cash;
    private LoadListView list_view;
    private DepositTXAdapter adapter;
    private AppActionImpl app;
    private Gson gson;
    /**
     * Nothing here changes page, so every request asks for page 1.
     */
    private int page=1;
    private int size=20;


    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        Bundle bundle = getArguments();
        if (bundle!=null){
            y_interest = bundle.getString("y_interest");
        }
        View view = inflater.inflate(R.layout.onedetail, null);
        return view;
    }

    @Override
    public void loadData(View mainView) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        tx_cash = (TextView) mainView.findViewById(R.id.tx_cash);
        // The shared layout's cash button is hidden on this screen.
        tx_cash.setVisibility(View.GONE);
        TextView money_num = (TextView) mainView.findViewById(R.id.money_num);
        if (!TextUtils.isEmpty(y_interest)){
            money_num.setText(y_interest);
        }
        TextView tx_title = (TextView) mainView.findViewById(R.id.tx_title);
        tx_title.setText("提现记录");
        list_view = (LoadListView) mainView.findViewById(R.id.list_view);
        // The fragment is set as the list's load listener, but its onLoad does nothing.
        list_view.setInterface(MoneyDetailFourFragment.this);
        adapter = new DepositTXAdapter(getActivity());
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


    @Override
    public void onLoad() {

    }

    /**
     * On status 1 the whole response is parsed into DepositTXBean and its data is appended to the
     * adapter. Any other status shows a toast of the status joined to msg; for example, 0 and
     * "fail" give "0fail".
     */
    private void getLiXData(){
        app.getShenQinLog(page, size, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // msg is read before the status check, so a response without msg throws
                    // JSONException and ends in the catch, even on status 1.
                    String msg = response.getString("msg");
                    if (code==1){
                        DepositTXBean depositTXBean = gson.fromJson(response.toString(), DepositTXBean.class);
                        if (depositTXBean!=null){
                            List<DepositTXBean.TXdata> data = depositTXBean.getData();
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
