/*
 * Lists cards for the account in UserConfig.SJlogin_name page by page, calling GetCard with a 0
 * status argument and no search text, and lets the user recharge a phone with one of those cards.
 * Tapping a row's shangjia_pay button copies that card's number and password into card_num and
 * card_pwd and opens a dialog. The dialog's confirm button reads a phone number and passes it,
 * with those two fields, to recharge_card. page is shared by onLoad and the error callback.
 * shangjia_ok is disabled while a recharge request is out and is enabled again by either of its
 * callbacks.
 */
package com.teldedex.youqisheng.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.SJCardBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未充值页面
 */

public class SJDL_WCZCard_ManagerFrag extends BaseFragment implements
        LoadListView.ILoadListener {
    private LoadListView load_view;
    private AppActionImpl app;
    private UserConfig userConfig;
    private int page = 1;
    private int page_size = 20;
    /**
     * Kept from initViews so the adapter inflates its rows with the same inflater.
     */
    private LayoutInflater inflater;
    private LoadViewAdapter adapter;
    private Gson gson;
    private AlertDialog dialog;
    private EditText edit_phone;
    private TextView shangjia_ok;
    /**
     * Activity captured in onCreate and used for every toast, including toasts from network
     * callbacks.
     */
    private Context instance;
    /**
     * Card from the row tapped last. Each tap overwrites it, and the dialog's confirm button reads
     * it.
     */
    private String card_num = "";
    private String card_pwd = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.wcz_frag, null);
        this.inflater = inflater;
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        userConfig = UserConfig.instance();
        return view;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData(View v) {
        load_view = (LoadListView) v.findViewById(R.id.load_view);
        load_view.setInterface(this);
        // The adapter receives the inflater saved in initViews, so initViews must have run first.
        adapter = new LoadViewAdapter(inflater);
        load_view.setAdapter(adapter);
        getDataFromSer();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLoad() {
        // Moves to the next page before fetching; after a network failure the error callback gives
        // the page back.
        page++;
        getDataFromSer();
    }


    private void getDataFromSer() {
        // The 0 and empty-string arguments are what set this list apart from the recharged-card
        // screen, which passes 1 and a search text to the same call.
        app.GetCard(userConfig.SJlogin_name, page, page_size, 0, "", new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            String msg = response.getString("msg");
                            // Code 1 appends the parsed cards; any other code shows the server's
                            // msg as a toast.
                            if (code == 1) {
                                SJCardBean cardBean = gson.fromJson(response
                                        .toString(), SJCardBean.class);
                                List<SJCardBean.DataBean> list = cardBean
                                        .getData();
                                // A missing or empty data array adds nothing and skips the redraw.
                                if (list != null && list.size() > 0) {
                                    adapter.addList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(instance, msg, Toast
                                        .LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Returns page to the value it had before onLoad, but never below 1. For
                        // example, a failure on page 4 leaves page at 3, so the next scroll asks
                        // for 4 again.
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(instance, "网络异常,请稍后重试", Toast
                                .LENGTH_SHORT).show();
                    }
                });
        // Called right after the request is sent, not from its callbacks, so the loading state
        // ends before the result arrives.
        load_view.loadComplete();
    }

    /**
     * Accumulates cards across pages in arrival order; nothing here removes them.
     */
    public class LoadViewAdapter extends BaseAdapter {
        private List<SJCardBean.DataBean> list = new ArrayList<>();
        private LayoutInflater inflater;

        public LoadViewAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void addList(List<SJCardBean.DataBean> list) {
            this.list.addAll(list);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.ycz_card_item, null);
                holder.tx_card_num = (TextView) view.findViewById(R.id
                        .tx_card_num);
                holder.tx_card_pwd = (TextView) view.findViewById(R.id
                        .tx_card_pwd);
                holder.tx_page = (TextView) view.findViewById(R.id.tx_page);
                holder.shangjia_pay = (TextView) view.findViewById(R.id
                        .shangjia_pay);
                holder.tx_the_time = (TextView) view.findViewById(R.id
                        .tx_the_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Declared final so the click listener below can still read this row's bean after
            // getView returns.
            final SJCardBean.DataBean bean = list.get(position);
            if (bean != null) {
                holder.tx_card_num.setText("卡号:" + bean.getCard_num());
                holder.tx_the_time.setText(bean.getValid_end_date());
                holder.tx_card_pwd.setText("卡密:" + bean.getCard_pwd());
                String baoyue = bean.getBaoyue();
                // The label defaults to 元话费, and baoyue "3" switches it to 元现金. A price of 50 with
                // baoyue "3" shows "50元现金", and any other baoyue keeps "50元话费".
                String money = bean.getPrice() + "元话费";
                if (baoyue.equals("2")) {
                    money = bean.getPrice() + "元话费";
                } else if (baoyue.equals("3")) {
                    money = bean.getPrice() + "元现金";
                }
                holder.tx_page.setText(money);
                // The row layout is shared with the recharged-card screen, and only this adapter
                // shows the recharge button and gives it a listener. A recycled row gets a new
                // listener bound to its current bean.
                holder.shangjia_pay.setVisibility(View.VISIBLE);
                holder.shangjia_pay.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        card_num = bean.getCard_num();
                        card_pwd = bean.getCard_pwd();
                        showMyDialog();
                    }
                });
            }
            return view;
        }
    }

    public class ViewHolder {
        public TextView tx_card_num, tx_card_pwd, tx_page, shangjia_pay,
                tx_the_time;
    }

    /**
     * dialog 展示
     */
    private void showMyDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from
                (getActivity()).inflate(R.layout.recharge_dialog, null);
        // A new dialog is built on every tap. The field keeps the latest one so recharge_card can
        // dismiss it.
        dialog = new AlertDialog.Builder(getActivity()).create();
        // Giving the AlertDialog a view that accepts text before show() stops it from blocking the
        // soft keyboard, which the phone field in the replacement layout needs.
        dialog.setView(new EditText(getActivity()));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // The custom layout replaces the window content after show(). The phone field and the
        // confirm button are then looked up inside that layout.
        dialog.getWindow().setContentView(layout);
        edit_phone = (EditText) layout.findViewById
                (R.id.edit_phone);
        shangjia_ok = (TextView) layout.findViewById(R.id
                .shangjia_ok);
        shangjia_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edit_phone.getText().toString().trim();
                // An empty phone number keeps the dialog open and sends nothing.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(instance, "请输入手机号码...", Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled before the request so another tap cannot send the same
                // card again; both callbacks of recharge_card enable it again.
                shangjia_ok.setEnabled(false);
                recharge_card(phone, card_num, card_pwd);
            }
        });
    }

    /**
     * 开始充值
     */
    private void recharge_card(String phone, String card_num, String card_pwd) {
        // For any response code, the server's msg is shown as a long toast. A JSON error shows
        // nothing, but the button is still enabled again.
        app.RechargeToUser(userConfig.SJlogin_name, phone, card_num, card_pwd,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            String msg = response.getString("msg");
                            Toast.makeText(instance, msg, Toast
                                    .LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        shangjia_ok.setEnabled(true);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shangjia_ok.setEnabled(true);
                    }
                });
        // The dialog closes as soon as the request is sent, without waiting for its result.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
