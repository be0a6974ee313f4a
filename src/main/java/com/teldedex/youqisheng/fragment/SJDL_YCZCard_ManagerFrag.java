/*
 * Lists cards for the account in UserConfig.SJlogin_name page by page through GetCard with a
 * status argument of 1, optionally filtered by a phone number typed into edit. name holds the
 * current filter and page holds the cursor. onLoad raises page and fetches again with the same
 * name. A search resets page to 1, empties the adapter and starts over with the new text. The
 * error callback lowers page so a failed page is asked for again on the next scroll.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.SJCardBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.Util;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已充值页面
 */

public class SJDL_YCZCard_ManagerFrag extends BaseFragment implements
        View.OnClickListener, LoadListView.ILoadListener {
    private LoadListView load_view;
    private LoadViewAdapter adapter;
    private AppActionImpl app;
    private UserConfig userConfig;
    private LayoutInflater inflater;
    private Gson gson;
    /**
     * Choices shown by the type popup; loadData adds the entry 手机号 to it.
     */
    private List<String> strList = new ArrayList<>();
    private TextView tx_search;
    private EditText edit;
    private TextView tx_sel_type;
    private Context instance;

    private String editStr;
    private int page = 1;
    private int page_size = 20;
    /**
     * Filter sent with every fetch. It stays empty until a search is made, then it is kept so
     * scrolling continues through the searched results.
     */
    private String name = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.ycz_card, null);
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
        adapter = new LoadViewAdapter(inflater);
        load_view.setAdapter(adapter);
        tx_sel_type = (TextView) v.findViewById(R.id.tx_sel_type);
        tx_sel_type.setOnClickListener(this);
        edit = (EditText) v.findViewById(R.id.edit);
        tx_search = (TextView) v.findViewById(R.id.tx_search);
        tx_search.setOnClickListener(this);
        strList.add("手机号");
        // The first fetch runs with page 1 and an empty filter.
        getDataFromSer(name);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLoad() {
        page++;
        getDataFromSer(name);
    }

    private void getDataFromSer(String name) {
        // Status 1 selects this screen's cards, where the unrecharged-card screen passes 0; name
        // is the current search text or empty.
        app.GetCard(userConfig.SJlogin_name, page, page_size, 1, name,
                new Response.Listener<JSONObject>() {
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
                        // Gives back the page that onLoad advanced to, never going below 1.
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(instance, "加载失败", Toast
                                .LENGTH_SHORT).show();
                    }
                });
        // Runs as soon as the request is sent, before either callback.
        load_view.loadComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_sel_type:
                // Passes tx_sel_type's current width and strList to Util.showPopuWindow, with
                // tx_sel_type as the anchor.
                Util.showPopuWindow(getActivity(), tx_sel_type
                        .getWidth(), strList, tx_sel_type);
                break;
            case R.id.tx_search:
                editStr = edit.getText().toString().trim();
                // An empty search is rejected, and the current list and filter stay as they are.
                if (TextUtils.isEmpty(editStr)) {
                    Toast.makeText(instance, "搜索号码不能为空", Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                // Resetting before the fetch makes the new search start at its first page, so its
                // rows do not append to the old results.
                page = 1;
                adapter.clean();
                adapter.notifyDataSetChanged();
                name = editStr;
                getDataFromSer(name);
                break;
        }
    }

    public class LoadViewAdapter extends BaseAdapter {
        private List<SJCardBean.DataBean> list = new ArrayList<>();
        private LayoutInflater inflater;

        public LoadViewAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void addList(List<SJCardBean.DataBean> list) {
            this.list.addAll(list);
        }

        /**
         * Used only by a new search, followed by notifyDataSetChanged so the emptied list is drawn
         * before the results arrive.
         */
        public void clean() {
            this.list.clear();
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
                holder.tx_the_time = (TextView) view.findViewById(R.id
                        .tx_the_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            SJCardBean.DataBean bean = list.get(position);
            if (bean != null) {
                holder.tx_card_num.setText("卡号:" + bean.getCard_num());
                // Concatenating with an empty string turns the active time into text, so a null
                // value shows as "null".
                holder.tx_the_time.setText("" + bean.getActive_time());
                // Here the tx_card_pwd view shows the phone number, not a password. This adapter
                // never binds the shangjia_pay button.
                holder.tx_card_pwd.setText("手机号:" + bean.getPhone());
                String baoyue = bean.getBaoyue();
                // Same label rule as the unrecharged screen: the default is 元话费, and baoyue "3"
                // gives 元现金.
                String money = bean.getPrice() + "元话费";
                if (baoyue.equals("2")) {
                    money = bean.getPrice() + "元话费";
                } else if (baoyue.equals("3")) {
                    money = bean.getPrice() + "元现金";
                }
                holder.tx_page.setText(money);
            }
            return view;
        }
    }

    public class ViewHolder {
        public TextView tx_card_num, tx_card_pwd, tx_page, tx_the_time;
    }


}
