/*
 * Lists withdrawal requests with their account, amount, review status and date, using data from
 * AppActionImpl.getWithdraw. Only the first page of 20 records is fetched, and only when the
 * User_Money argument is false; with true the list stays empty. A successful response replaces the
 * adapter's list, and a non-1 code shows the server's message as a toast.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.TiXianHistoryBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Settle_History_Frag extends BaseFragment {

    private HistoryAdapter adapter;
    private Context instance;
    private LayoutInflater inflater;
    private ListView history_listView;
    private Gson gson;
    private AppActionImpl app;
    private UserConfig userConfig;
    /**
     * These never change in the code shown, so every request asks for page 1 with 20 records.
     */
    private int page = 1,page_size = 20;
    private boolean user_money = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
        // The fragment must be created with an arguments Bundle; a missing User_Money key reads as
        // false, which means the history is loaded.
        user_money = getArguments().getBoolean("User_Money");
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.settle_history_frag, null);
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        userConfig = UserConfig.instance();
        return view;
    }

    @Override
    public void loadData(View views) {
        history_listView = views.findViewById(R.id.history_listView);
        // Built with the inflater saved in initViews, so initViews must run before loadData.
        adapter = new HistoryAdapter(inflater);
        history_listView.setAdapter(adapter);
        if (!user_money)
            getData();
    }

    private void getData() {
        app.getWithdraw(userConfig.SJlogin_name,
                page, page_size,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            // The msg field is read before code is checked, so a response without
                            // msg throws and is caught, and no toast is shown even on failure.
                            String msg = response.getString("msg");
                            if (code == 1){
                                TiXianHistoryBean bean = gson.fromJson(response.toString(), TiXianHistoryBean.class);
                                List<TiXianHistoryBean.DataBean> data = bean.getData();
                                // An empty data array leaves the adapter as it was, so earlier
                                // rows are not cleared.
                                if (data.size() > 0){
                                    adapter.addList(data);
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initListener() {

    }


    /**
     * Draws one row per withdrawal request, turning the status code into a readable label.
     */
    public class HistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<TiXianHistoryBean.DataBean> data = new ArrayList<>();

        public HistoryAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void addList(List<TiXianHistoryBean.DataBean> _data) {
            // Replaces the reference without copying or notifying, so the caller must call
            // notifyDataSetChanged afterwards.
            data = _data;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row and holder are built only when there is no recycled view; otherwise the
            // holder comes back from the view's tag.
            if (inflater != null && convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.history_item, null);
                holder.tx_account = convertView.findViewById(R.id.tx_account);
                holder.tx_account_money = convertView.findViewById(R.id.tx_account_money);
                holder.tx_state = convertView.findViewById(R.id.tx_state);
                holder.tx_time = convertView.findViewById(R.id.tx_time);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            TiXianHistoryBean.DataBean item = data.get(position);
            if (item != null) {
                holder.tx_account.setText("账户:  " + item.getAccount());//收款账号
                holder.tx_account_money.setText("¥" + item.getBill());//金额
                String state = item.getStatus();
                // Only "1" and "3" have their own labels, so any other status value, including
                // ones not yet known, is shown as pending.
                if (state.equals("1"))
                    holder.tx_state.setText("状态:  审核通过");//审核状态
                else if (state.equals("3"))
                    holder.tx_state.setText("状态:  审核拒绝");//审核状态
                else
                    holder.tx_state.setText("状态:  待审核");//审核状态
                holder.tx_time.setText("日期:  " + item.getCreate_time());//申请时间
            }
            return convertView;
        }
    }

    public class Holder {
        public TextView tx_account,//收款账号
                        tx_account_money,//收款金额
                        tx_state,//审核状态
                        tx_time;// 申请时间
    }
}
