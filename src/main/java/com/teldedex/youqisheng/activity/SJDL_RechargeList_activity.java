/*
 * Lists recharge records for the logged-in account in a LoadListView. loadData wires the back
 * button and the adapter, then getData fetches the records once through AppActionImpl.getRecharge
 * and appends them to the adapter. Each row shows the card number, the part of the activation time
 * before its first space, and a label for the package type. onLoad is empty, so scrolling to the
 * end requests nothing more.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.CardSearchBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值历史
 */
public class SJDL_RechargeList_activity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener {

    /**
     * Used as the Context for the request helper and the adapter.
     */
    private SJDL_RechargeList_activity instance;
    private LoadListView loadView;
    private LoadViewAdapter adapter;
    private UserConfig userconfig;


    private ImageView img_back;//返回

    @Override
    public void initViews(Bundle savedInstanceState) {

        instance = this;
        userconfig = UserConfig.instance();
        setContentView(R.layout.recharge_history);
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        loadView = (LoadListView) findViewById(R.id.loadView);
        loadView.setInterface(this);
        adapter = new LoadViewAdapter(instance);
        loadView.setAdapter(adapter);

        getData();
    }

    private void getData() {

        AppActionImpl impl = new AppActionImpl(instance);
        impl.getRecharge(userconfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only code 1 with a non-empty list changes the adapter; other codes, empty
                    // lists, parse errors and network errors leave the list as it is.
                    if (response.getInt("code") == 1) {
                        Gson gson = new Gson();
                        CardSearchBean infoBean = gson.fromJson(response.toString(),
                                CardSearchBean.class);
                        List<CardSearchBean.DataBean> data = infoBean.getData();
                        if (data != null && data.size() > 0) {//数据不为空
                            // addLiat appends, so each successful call adds rows after the
                            // existing ones rather than replacing them.
                            adapter.addLiat(data);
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
            }
        });
        // Runs right after the request is queued, not from inside the response callback.
        loadView.loadComplete();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {//返回
            finish();
        }
    }


    @Override
    public void onLoad() {


    }

    /**
     * Caches a row's three TextViews in the view's tag, so recycled rows skip findViewById.
     */
    public class Holder {
        public TextView tx_phone_num, tx_telephone_fare, tx_time;
    }


    /**
     * The adapter owns its list, which starts empty and only grows through addLiat.
     */
    public class LoadViewAdapter extends BaseAdapter {
        private List<CardSearchBean.DataBean> data = new ArrayList<>();
        private Context context;


        public LoadViewAdapter(Context context) {
            this.context = context;
        }

        public void addLiat(List<CardSearchBean.DataBean> addlstdata) {
            data.addAll(addlstdata);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item ID, so IDs follow list order rather than the
            // records.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new holder and layout are created only when there is no recycled view to reuse.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.recharge_item, null);
                holder.tx_phone_num = (TextView) convertView.findViewById(R.id.tx_phone_num);
                holder.tx_telephone_fare = (TextView) convertView.findViewById(R.id.tx_telephone_fare);
                holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            CardSearchBean.DataBean dataBean = data.get(position);

            if (dataBean != null) {
                String card_num = dataBean.getCard_num();
                String active_time = dataBean.getActive_time();//开卡时间
                // For a null active_time, String.valueOf gives the text "null", which has no
                // space, so the time is not set.
                String active_time1 = String.valueOf(active_time);
                String baoyue = dataBean.getBaoyue();//套餐类型 套餐，面值，现金，混合
                holder.tx_phone_num.setText(card_num);

                String str = "";
                str += active_time1;
                // Only the text before the first space is shown: "X Y" displays as "X". Without a
                // space, tx_time keeps whatever a recycled row last showed.
                if (!TextUtils.isEmpty(str) && str.contains(" ")) {
                    String[] split = str.split(" ");
                    holder.tx_time.setText(split[0]);
                }

                String _fare = "";
                // Codes "1" to "4" map to the four labels, and any other value gives an empty
                // label; "4" is a separate if, but since the codes are exclusive the result is the
                // same.
                if (baoyue.equals("1")) {
                    _fare = "套餐";
                } else if (baoyue.equals("2")) {
                    _fare = "面值";
                } else if (baoyue.equals("3")) {
                    _fare = "现金";
                }
                if (baoyue.equals("4")) {
                    _fare = "混合";
                }
                holder.tx_telephone_fare.setText(_fare);
            }
            return convertView;
        }
    }

}
