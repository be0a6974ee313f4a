/*
 * Shows a paged list of orders requested with the type "unavaliable" for the account name held in
 * UserConfig. initViews creates the request helper, the UserConfig reference and the Gson parser.
 * loadData then wires the LoadListView to this fragment and to an empty adapter and asks for page
 * 1. Each later page is requested when LoadListView calls onLoad. Replies with "code" 1 are parsed
 * by Gson and their rows appended to the adapter, while a failed request lowers page again.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * 失败订单
 */
public class SJErrListFragment extends BaseFragment implements
        LoadListView.ILoadListener{
    private LoadListView load_view;
    private Load_viewAdapter adaptr;
    private AppActionImpl app;
    private UserConfig userconfig;
    private Gson gson;
    /**
     * Sent as the order type on every request; nothing in this class changes it.
     */
    private String type = "unavaliable";
    /**
     * One-based page number; onLoad raises it and a failed request lowers it, but the error path
     * never takes it below 1.
     */
    private int page = 1;
    private int pageSize = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sjall_list_frag, null);
        // getData reads app, userconfig and gson, so it needs this method to have run first.
        app = new AppActionImpl(getActivity());
        userconfig = UserConfig.instance();
        gson = new Gson();
        return view;
    }

    @Override
    public void loadData(View view) {
        load_view = view.findViewById(R.id.load_view);
        load_view.setInterface(this);
        adaptr = new Load_viewAdapter(getActivity());
        load_view.setAdapter(adaptr);
        getData();
    }

    /**
     * Sends one request for the current type, page and pageSize; the reply and error listeners
     * both end the list's loading state, and only the error path touches page.
     */
    private void getData() {
        app.getDtkOrder(userconfig.SJlogin_name,
                type, page,
                pageSize, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws JSONException when "code" is missing or not a number;
                            // the catch below swallows it, so the loadComplete after it still
                            // runs.
                            int code = response.getInt("code");
                            if(code==1){
                                DtkOrderBean dtkOrderBean = gson.fromJson(response.toString(),
                                        DtkOrderBean.class);
                                List<DtkOrderBean.DataBean> data = dtkOrderBean.getData();
                                // An empty page adds nothing and page is not lowered, so the next
                                // onLoad asks for the page after it.
                                if(data.size()>0){
                                    // Rows are appended, so the list grows page by page in arrival
                                    // order.
                                    adaptr.addList(data);
                                    adaptr.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The footer's loading state ends only once the reply has been handled.
                        load_view.loadComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Example: onLoad raised page from 2 to 3 and the request failed, so page
                        // goes back to 2 and the next onLoad asks for 3 again; a failed page 1
                        // stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        load_view.loadComplete();
                    }
                });
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoad() {
        // The page is raised before the request and lowered again on failure, so a page whose
        // request fails is asked for again on the next scroll.
        page++;
        getData();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initVariables() {

    }


    /**
     * Holds every row loaded so far in one list; a row's id is its position.
     */
    public class Load_viewAdapter extends BaseAdapter {
        private List<DtkOrderBean.DataBean> data = new ArrayList<>();
        private Context context;

        public Load_viewAdapter(Context context) {
            this.context = context;
        }

        public void addList(List<DtkOrderBean.DataBean> data) {
            this.data.addAll(data);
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
            MyHolder holder;
            View view;
            // A new row view is inflated once and its child views are cached in a MyHolder on its
            // tag; a recycled view takes the holder back from the tag.
            if (null == convertView) {
                holder = new MyHolder();
                view = LayoutInflater.from(context).inflate(R.layout.sjlist_item,null);
                holder.tx_title = view.findViewById(R.id.tx_title);
                holder.tx_state = view.findViewById(R.id.tx_state);
                holder.tx_time = view.findViewById(R.id.tx_time);
                holder.tx_pay_money = view.findViewById(R.id.tx_pay_money);
                holder.tx_get_money = view.findViewById(R.id.tx_get_money);
                holder.tx_yugu_money = view.findViewById(R.id.tx_yugu_money);
                holder.tx_per_money = view.findViewById(R.id.tx_per_money);
                holder.tx_code = view.findViewById(R.id.tx_code);
                holder.img_icon = view.findViewById(R.id.img_icon);
                view.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
                view = convertView;
            }

            DtkOrderBean.DataBean use = data.get(position);
            // When the row is null, the reused view keeps whatever it showed before.
            if(use!=null){
                holder.tx_title.setText(use.getGoods_title());
                holder.tx_state.setText(use.getOrder_status());
                holder.tx_time.setText(use.getCreate_time());
                // Each amount is the getter's value as text followed by 元, so "12.5" becomes
                // "12.5元".
                holder.tx_pay_money.setText(use.getPay_price()+"元");
                holder.tx_get_money.setText(use.getYongj_je()+"元");
                holder.tx_yugu_money.setText(use.getXiaog_yg()+"元");
                holder.tx_code.setText("订单号: "+use.getOrder_sn());
                String s = use.getGicon();
                // With an empty icon URL no load starts and the ImageView is left as it is, which
                // on a recycled row is the earlier row's image.
                if (!TextUtils.isEmpty(s)) {
                    // fit() scales to the ImageView's measured size, and RGB_565 stores each pixel
                    // in two bytes with no alpha.
                    Picasso.with(context).load(s).fit().
                            config(Bitmap.Config.RGB_565).into(holder.img_icon);
                }
            }

            return view;
        }
    }

    /**
     * Caches one row's child views so getView looks them up only when it inflates a row.
     */
    public class MyHolder {
        public TextView tx_title,tx_state,tx_time,tx_pay_money,tx_get_money,tx_yugu_money,tx_per_money,tx_code;
        public ImageView img_icon;
    }

}
