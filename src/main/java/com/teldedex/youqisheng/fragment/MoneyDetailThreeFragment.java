/*
 * Shows a list of deposit records: the amount text from the doposit argument, a fixed title, and
 * rows from getCunKuanLog bound to DepositCKAdapter, with the cash button of the shared onedetail
 * layout hidden. loadData creates the network helper and Gson before it calls getLiXData, which
 * requests one page of 20 rows. page is never changed and onLoad is empty, so the list shows only
 * that first page.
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
import com.teldedex.youqisheng.adapter.DepositCKAdapter;
import com.teldedex.youqisheng.entity.CunKuanBean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存款的
 */
public class MoneyDetailThreeFragment extends BaseFragment implements LoadListView.ILoadListener {
    /**
     * Amount text from the arguments; when it is null or empty, money_num is left unchanged.
     */
    private String doposit;
    private LayoutInflater inflater;
    private TextView tx_cash;
    private LoadListView list_view;
    private DepositCKAdapter adapter;
    private AppActionImpl app;
    private Gson gson;
    /**
     * Nothing here changes page, so the request always asks for page 1.
     */
    private int page = 1;
    private int size = 20;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        Bundle bundle = getArguments();
        if (bundle != null) {
            doposit = bundle.getString("doposit");
        }
        View view = inflater.inflate(R.layout.onedetail, null);
        return view;
    }

    @Override
    public void loadData(View mainView) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        tx_cash = (TextView) mainView.findViewById(R.id.tx_cash);
        // The cash button of the shared layout is not shown here.
        tx_cash.setVisibility(View.GONE);
        TextView money_num = (TextView) mainView.findViewById(R.id.money_num);
        if (!TextUtils.isEmpty(doposit)) {
            money_num.setText(doposit);
        }
        TextView tx_title = (TextView) mainView.findViewById(R.id.tx_title);
        tx_title.setText("花赚存款");
        list_view = (LoadListView) mainView.findViewById(R.id.list_view);
        // The fragment is set as the list's load listener, but its onLoad does nothing.
        list_view.setInterface(MoneyDetailThreeFragment.this);
        adapter = new DepositCKAdapter(getActivity());
        list_view.setAdapter(adapter);
        // Runs only after app, gson and adapter exist, because the request and its callback use
        // all three.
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
     * On status 1 the whole response is parsed into CunKuanBean and its data is appended. Any
     * other status shows a toast of the status joined to msg; for example, 0 and "fail" give
     * "0fail".
     */
    private void getLiXData() {
        app.getCunKuanLog(page, size, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // msg is read before the status check, so a response without msg throws
                    // JSONException and lands in the catch, even on status 1.
                    String msg = response.getString("msg");
                    if (code == 1) {
                        CunKuanBean cunKuanBean = gson.fromJson(response.toString(), CunKuanBean.class);
                        if (cunKuanBean != null) {
                            List<CunKuanBean.CunKuanData> data = cunKuanBean.getData();
                            if (adapter != null) {
                                // Rows are added after any already in the adapter rather than
                                // replacing them.
                                adapter.addList(data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), code + msg, Toast.LENGTH_SHORT).show();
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
