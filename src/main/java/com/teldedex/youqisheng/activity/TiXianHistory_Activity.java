/*
 * Shows the logged-in user's withdrawal history. loadData binds the list and the back button, then
 * getData posts the phone and agent id with an MD5 sign. The JSON reply is parsed with Gson, and
 * on code 1 with rows they are reversed and bound through TiXianAdapter. The list's loading state
 * is ended on every outcome, and TiXianViewHolder caches each row's text views.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.TiXianhistory_bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.ui.LoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class TiXianHistory_Activity extends BaseActivity implements LoadListView.ILoadListener, View.OnClickListener {
    private LoadListView loadmore_view;
    private TiXianAdapter adapter;
    private UserConfig config;
    private TiXianHistory_Activity instane;
    private TextView back_btn;
    private TextView main_title;

    @Override
    public void initViews(Bundle savedInstanceState) {
        config = UserConfig.instance();
        instane = this;
        setContentView(R.layout.tixian_history);
    }

    @Override
    public void loadData() {
        loadmore_view = (LoadListView) findViewById(R.id.loadmore_View);
        loadmore_view.setInterface(this);
        back_btn = (TextView) findViewById(R.id.back_btn);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("提现记录");
        back_btn.setOnClickListener(this);

        getData();
    }

    private void getData() {
        // The sign is the MD5 of "settleRecord", the phone, the sign key and the agent id
        // concatenated in that order; changing any part or the order gives a different hash.
        String key = "settleRecord" + config.phone + Configure.sign_key + Configure.agent_id;
        String sign_data = MD5.toMD5(key);
        OkHttpUtils.post()
                .url("http://203.0.113.1/api/Fenxiao/settleRecord")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign_data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadmore_view.loadComplete();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The data list is read before the code is checked. Any parse or
                        // null-access exception is swallowed, and loadComplete after the try runs
                        // in every case. Code 1 with an empty list leaves any existing adapter
                        // untouched; other codes toast the server's msg.
                        try {
                            Gson gson = new Gson();
                            TiXianhistory_bean bean = gson.fromJson(response, TiXianhistory_bean.class);
                            List<TiXianhistory_bean.DataBean> data = bean.getData();
                            if (bean.getCode() == 1) {
                                if (data.size() > 0) {
                                    initAdapter(data);
                                }
                            } else {
                                Toast.makeText(instane, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                        loadmore_view.loadComplete();
                    }
                });
    }

    /**
     * Reverses the list in place, so the bean's own list changes order, and builds a new adapter
     * on each call rather than updating the old one.
     */
    private void initAdapter(List<TiXianhistory_bean.DataBean> list) {
        Collections.reverse(list);
        adapter = new TiXianAdapter(instane, list);
        loadmore_view.setAdapter(adapter);
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        }
    }

    /**
     * 提现适配器
     */
    public class TiXianAdapter extends BaseAdapter {
        private Context context;
        /**
         * The empty initial list is replaced by the constructor argument, so the adapter shares
         * the caller's list.
         */
        private List<TiXianhistory_bean.DataBean> dataList = new ArrayList();

        public TiXianAdapter(Context context, List<TiXianhistory_bean.DataBean> ls) {
            this.context = context;
            this.dataList = ls;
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
         * Reuses a recycled row through the holder stored in its tag; otherwise it inflates the
         * item layout and caches its five text views.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            TiXianViewHolder holder;
            if (view == null) {
                holder = new TiXianViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.tixian_item, null);
                holder.tx_account = (TextView) view.findViewById(R.id.tx_account);
                holder.tx_gold = (TextView) view.findViewById(R.id.tx_gold);
                holder.tx_state = (TextView) view.findViewById(R.id.tx_state);
                holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
                holder.tx_resume = (TextView) view.findViewById(R.id.tx_resume);
                view.setTag(holder);
            } else {
                holder = (TiXianViewHolder) view.getTag();
            }

            TiXianhistory_bean.DataBean bean = dataList.get(position);
            if (bean != null) {
                String bill = bean.getBill();
                String to_account = bean.getTo_account();
                String to_realname = bean.getTo_realname();
                String status = bean.getStatus();
                String describe = bean.getDescribe();
                String audit_remark = bean.getAudit_remark();

                holder.tx_account.setText("账户: " + to_realname + "    " + to_account);
                holder.tx_gold.setText("¥ " + bill);
                // Status "1" shows approved and "3" shows rejected; "2" or any other value keeps
                // the in-review text.
                String shenhe = "审核中";
                if (status.equals("1")) {
                    shenhe = "审核通过";
                } else if (status.equals("2")) {
                    // 仍显示审核中
                } else if (status.equals("3")) {
                    shenhe = "审核驳回";
                }
                holder.tx_state.setText("状态: " + shenhe);
                holder.tx_time.setText("日期: " + describe);
                // The audit remark row is hidden when the remark is null or empty, which also
                // clears recycled rows that showed a remark before.
                if (!TextUtils.isEmpty(audit_remark)) {
                    holder.tx_resume.setVisibility(View.VISIBLE);
                    holder.tx_resume.setText("审核结果： " + audit_remark);
                } else {
                    holder.tx_resume.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    /**
     * 提现VIEW
     */
    public class TiXianViewHolder {
        /**
         * Filled once per inflated row in getView and reused whenever that row is recycled.
         */
        public TextView tx_account;
        public TextView tx_gold;
        public TextView tx_state;
        public TextView tx_time;
        public TextView tx_resume;
    }
}
