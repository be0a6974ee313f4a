/*
 * Shows a pull-to-refresh list of the trader's settlement (提现) records and opens a detail screen
 * for a tapped row. loadData wires the views and makes the first request through loadAllData. When
 * that request returns rows, both beanList and the adapter are pointed at the same parsed list, so
 * row taps and the adapter read the same records. onRefresh clears that list and calls loadAllData
 * again, while a timer, not the response, ends the spinner. It relies on initViews having set
 * instance and userInfo before loadData runs.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.SJ_TiXian_Bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现列表
 */

public class SJDL_ReviewMon_Activity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView img_back;
    private ListView list_view;
    private SwipeRefreshLayout swipeLayout;
    private ReViewAdapter adapter;
    /**
     * Holds the rows last loaded; row taps index into it by list position, so it must stay aligned
     * with what the adapter shows.
     */
    private List<SJ_TiXian_Bean.Tx_DataBean> beanList = new ArrayList<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        // instance is the Context for the adapter, requests, toasts and intents below, so it must
        // be set before loadData runs.
        instance = this;
        userInfo = UserConfig.instance();
        setContentView(R.layout.review_money);
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);
        // A larger trigger distance means a longer pull is needed before onRefresh fires.
        swipeLayout.setDistanceToTriggerSync(300);
        list_view = (ListView) findViewById(R.id.list_view);
        adapter = new ReViewAdapter(instance);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while reading the row or starting the detail screen is caught and
                // shown as a toast instead of ending the activity.
                try {
                    SJ_TiXian_Bean.Tx_DataBean tx_dataBean = beanList.get(position);
                    startActivity(new Intent(instance, Sj_ReView_detail.class).putExtra("bean", tx_dataBean));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        loadAllData();
    }

    private void loadAllData() {
        AppActionImpl actionImpl = new AppActionImpl(instance);
        // Requests the records for the logged-in trader name. Code 1 parses the whole JSON with
        // Gson, any other code shows the server's msg, and a network error shows a fixed toast.
        actionImpl.getTraderSettleInfo(userInfo.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code;
                try {
                    code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        Gson gson = new Gson();
                        SJ_TiXian_Bean sj_tiXian_bean = gson.fromJson(response.toString(), SJ_TiXian_Bean.class);
                        List<SJ_TiXian_Bean.Tx_DataBean> tx_dataBeen = sj_tiXian_bean.getData();
                        // An empty result leaves beanList and the adapter untouched, so rows from
                        // an earlier load stay unless something else cleared them.
                        if (tx_dataBeen.size() > 0) {
                            // From here on, beanList and the adapter hold the same list object,
                            // which lets onRefresh clear both with one call.
                            beanList = tx_dataBeen;
                            initList(tx_dataBeen);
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
                Toast.makeText(instance, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initList(List<SJ_TiXian_Bean.Tx_DataBean> tx_dataBeen) {
        // adapter is null only before loadData creates it; addList swaps the adapter's reference
        // rather than copying rows.
        if (adapter != null) {
            adapter.addList(tx_dataBeen);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }


    /**
     * Adapter over a list it holds by reference; addList replaces that list, so getCount and
     * getView reflect whatever the caller later does to it.
     */
    public class ReViewAdapter extends BaseAdapter {
        private List<SJ_TiXian_Bean.Tx_DataBean> dataList = new ArrayList<>();
        private Context context;

        public ReViewAdapter(Context context) {
            this.context = context;
        }

        public void addList(List<SJ_TiXian_Bean.Tx_DataBean> tx_dataBeen) {
            dataList = tx_dataBeen;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder kept in the view tag and maps the status
         * code to a label and color. "1" is approved in green, "3" is rejected in red, and any
         * other value is pending in black.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.review_item, null);
                holder.tx_sj_login_name = (TextView) convertView.findViewById(R.id.tx_sj_login_name);
                holder.tx_sj_name = (TextView) convertView.findViewById(R.id.tx_sj_name);
                holder.tx_money_num = (TextView) convertView.findViewById(R.id.tx_money_num);
                holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
                holder.tx_state = (TextView) convertView.findViewById(R.id.tx_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SJ_TiXian_Bean.Tx_DataBean dataBean = dataList.get(position);
            if (dataBean != null) {
                holder.tx_sj_login_name.setText(dataBean.getTrader_name());
                holder.tx_sj_name.setText(dataBean.getTrader_nickname());
                // The amount gets a 元 suffix, e.g. a bill of 50 shows as "50元".
                holder.tx_money_num.setText(dataBean.getBill() + "元");
                holder.tx_time.setText(dataBean.getCreate_time());
                String status_id = dataBean.getStatus();
                if (status_id.equals("1")) {
                    holder.tx_state.setText("审核通过");
                    holder.tx_state.setTextColor(Color.GREEN);
                } else if (status_id.equals("3")) {
                    holder.tx_state.setText("审核拒绝");
                    holder.tx_state.setTextColor(Color.RED);
                } else {
                    holder.tx_state.setText("待审核");
                    holder.tx_state.setTextColor(Color.BLACK);
                }

            }
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView tx_sj_login_name;
        public TextView tx_sj_name;
        public TextView tx_money_num;
        public TextView tx_time;
        public TextView tx_state;
    }

    private boolean isRefresh;

    @Override
    public void onRefresh() {
        // isRefresh blocks a second pull while one is running. It is cleared at once when there is
        // no network, or later by the delayed task.
        if (!isRefresh) {
            isRefresh = true;
            if (!NetWorkUtils.isNetWorkAvailable(instance)) {
                isRefresh = false;
                swipeLayout.setRefreshing(false);
                return;
            }
            // After the first successful load, beanList and the adapter's list are the same
            // object, so clearing here empties the shown list as well, and the list is told so.
            // If the reload then returns no rows, the list stays empty.
            beanList.clear();
            adapter.notifyDataSetChanged();
            loadAllData();
            // After 2500 ms the spinner stops and pulls are allowed again, whether or not the
            // response has arrived.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    isRefresh = false;
                }
            }, 2500);
        }
    }

    private SJDL_ReviewMon_Activity instance;
    private UserConfig userInfo;
}
