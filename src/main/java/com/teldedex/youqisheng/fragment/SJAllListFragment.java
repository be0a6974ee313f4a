/*
 * Shows a paged, scroll-to-load list of orders for the account in UserConfig.SJlogin_name.
 * initViews creates the request helper, UserConfig and Gson that loadData and getData use later,
 * so it must run first. loadData wires the LoadListView to this fragment and fetches page 1. Each
 * onLoad then raises page and fetches again, and successful responses are appended to
 * Load_viewAdapter, whose list only grows. The page field is the shared cursor: onLoad raises it
 * and the error callback lowers it.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.DtkOrderBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理所有商家订单
 */

public class SJAllListFragment extends BaseFragment implements LoadListView
        .ILoadListener {
    private LoadListView load_view;
    private Load_viewAdapter adaptr;
    private AppActionImpl app;
    private UserConfig userconfig;
    /**
     * 1-based page cursor sent with every request; each page asks for pageSize rows, 20 here.
     */
    private int page = 1;
    private int pageSize = 20;
    private Gson gson;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sjall_list_frag, null);
        app = new AppActionImpl(getActivity());
        userconfig = UserConfig.instance();
        gson = new Gson();
        return v;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData(View v) {
        // load_view must be assigned before getData runs, because getData calls loadComplete on
        // it.
        load_view = (LoadListView) v.findViewById(R.id.load_view);
        load_view.setInterface(this);
        adaptr = new Load_viewAdapter(getActivity());
        load_view.setAdapter(adaptr);
        // The first fetch uses page 1, since nothing has changed page yet.
        getData();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLoad() {
        // Advances before fetching so each scroll-to-bottom asks for the next 20 rows; a failed
        // request gives the page number back, while an empty response still consumes it.
        page++;
        getData();
    }

    private void getData() {
        // Passes an empty string as the second argument, so orders of the logged-in account are
        // asked for without a filter; results arrive through the two callbacks below.
        app.getDtkOrder(userconfig.SJlogin_name, "", page, pageSize, new
                Response
                .Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            String msg = response.getString("msg");
                            // Only code 1 counts as success; any other code leaves the list
                            // unchanged and shows no message.
                            if (code == 1) {
                                // The whole response is parsed again with Gson into DtkOrderBean,
                                // so its data array becomes the list of rows.
                                DtkOrderBean orderBean = gson.fromJson
                                        (response.toString(), DtkOrderBean.class);
                                List<DtkOrderBean.DataBean> list =
                                        orderBean.getData();
                                // An empty page adds nothing and skips the redraw.
                                if (list.size() > 0) {
                                    adaptr.addList(list);
                                    adaptr.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Undoes the increment made by onLoad so the same page is asked for next
                        // time, and the guard keeps page at least 1. For example, a failure on
                        // page 3 sets page back to 2, and the next scroll requests 3 again.
                        if (page > 1) {
                            page--;
                        }
                        // The callback can arrive after the fragment has left its activity, when
                        // getActivity() returns null and no toast can be built.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Runs right after the request call returns, not from either callback, so the list's
        // loading state ends without waiting for the response.
        load_view.loadComplete();
    }

    /**
     * Holds every order loaded so far in arrival order. addList only appends and nothing here
     * clears the list, so pages stack up in the order their responses came back.
     */
    public class Load_viewAdapter extends BaseAdapter {
        private List<DtkOrderBean.DataBean> data = new ArrayList<>();
        private Context context;

        public Load_viewAdapter(Context context) {
            this.context = context;
        }

        public void addList(List<DtkOrderBean.DataBean> list) {
            data.addAll(list);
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
            // Row ids are simply positions, which stay stable because rows are only appended.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            View view;
            // A row view is inflated only when there is none to recycle. Its views are looked up
            // once and kept in a MyHolder stored as the view's tag, so reused rows skip
            // findViewById.
            if (convertView == null) {
                holder = new MyHolder();
                view = LayoutInflater.from(context).inflate(R.layout
                        .sjlist_item, null);
                holder.tx_title = (TextView) view.findViewById(R.id.tx_title);
                holder.tx_state = (TextView) view.findViewById(R.id.tx_state);
                holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
                holder.tx_pay_money = (TextView) view.findViewById(R.id
                        .tx_pay_money);
                holder.tx_get_money = (TextView) view.findViewById(R.id
                        .tx_get_money);
                holder.tx_yugu_money = (TextView) view.findViewById(R.id
                        .tx_yugu_money);
                holder.tx_per_money = (TextView) view.findViewById(R.id
                        .tx_per_money);
                holder.tx_code = (TextView) view.findViewById(R.id.tx_code);
                holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
                view.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
                view = convertView;
            }
            DtkOrderBean.DataBean bean = data.get(position);
            // A null entry leaves the recycled row's previous contents in place.
            if (bean != null) {
                holder.tx_title.setText(bean.getGoods_title());
                holder.tx_state.setText(bean.getOrder_status());
                holder.tx_time.setText(bean.getCreate_time());
                // Amounts are shown as the bean's value with 元 appended.
                holder.tx_pay_money.setText(bean.getPay_price() + "元");
                holder.tx_get_money.setText(bean.getYongj_je() + "元");
                holder.tx_yugu_money.setText(bean.getXiaog_yg() + "元");
                holder.tx_code.setText("订单号: " + bean.getOrder_sn());
                String icon = bean.getGicon();
                // Picasso is called only for a non-empty URL. fit() scales the image to the
                // ImageView's size, and RGB_565 stores 2 bytes per pixel instead of 4.
                if (!TextUtils.isEmpty(icon)) {
                    Picasso.with(context).load(icon).fit().config(Bitmap.Config
                            .RGB_565).into
                            (holder.img_icon);
                }
            }
            return view;
        }

    }

    /**
     * Caches a row's views so getView can fill a recycled row without looking them up again.
     */
    public class MyHolder {
        public TextView tx_title, tx_state, tx_time, tx_pay_money, tx_get_money,
                tx_yugu_money, tx_per_money, tx_code;
        public ImageView img_icon;
    }
}
