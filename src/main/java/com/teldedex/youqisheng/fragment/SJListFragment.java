/*
 * Shows a paged list of orders for the account name held in UserConfig, with two tabs that switch
 * the requested type between "payed" and "commission". loadData shows the tab row, marks the
 * "payed" tab, binds an empty adapter and asks for page 1; onLoad raises page and asks for the
 * next one. Tapping the other tab resets page to 1, empties the adapter, changes type and requests
 * again. requestSeq lets only the newest request's reply or error reach the list. The adapter
 * reads the fragment's type to pick which time each row shows.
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
import android.widget.LinearLayout;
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

public class SJListFragment extends BaseFragment implements
        LoadListView.ILoadListener, View.OnClickListener {
    private LoadListView load_view;
    private Load_viewAdapter adaptr;
    private AppActionImpl app;
    private UserConfig userconfig;
    private Gson gson;
    /**
     * Starts as "payed", matching isPay true and the tab marked selected in loadData; only onClick
     * changes it.
     */
    private String type = "payed";
    private int page = 1;
    /**
     * Raised by each getData call; a callback acts only if the number it captured is still the
     * latest.
     */
    private int requestSeq;
    private int pageSize = 20;
    /**
     * The Activity taken in onCreate, used as the Toast context.
     */
    private Context instance;
    private TextView tx_pay_state,jies_state;
    private LinearLayout lin_sel;
    /**
     * True while the "payed" tab is shown; onClick uses it to ignore a tap on the tab already
     * shown.
     */
    private boolean isPay = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sjall_list_frag, null);
        app = new AppActionImpl(getActivity());
        userconfig = UserConfig.instance();
        gson = new Gson();
        return view;
    }

    @Override
    public void loadData(View view) {
        lin_sel = view.findViewById(R.id.lin_sel);
        lin_sel.setVisibility(View.VISIBLE);
        tx_pay_state = view.findViewById(R.id.tx_pay_state);
        jies_state = view.findViewById(R.id.jies_state);
        tx_pay_state.setOnClickListener(this);
        jies_state.setOnClickListener(this);
        // Marks the tab that matches the starting type and isPay.
        tx_pay_state.setSelected(true);
        load_view = view.findViewById(R.id.load_view);
        load_view.setInterface(this);
        adaptr = new Load_viewAdapter(getActivity());
        load_view.setAdapter(adaptr);
        getData();
    }

    /**
     * Requests one page for the current type. A reply with "code" 1 appends rows; any other code
     * shows the server's "msg" as a toast. A network error shows a toast and lowers page back.
     */
    private void getData() {
        // Example: page 1 of "payed" is in flight with seq 1 when the user taps the other tab;
        // that getData makes requestSeq 2, so the late "payed" reply sees 1 != 2 and is dropped
        // instead of landing in the "commission" list.
        final int seq = ++requestSeq;
        app.getDtkOrder(userconfig.SJlogin_name,
                type, page,
                pageSize, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A dropped reply does not call loadComplete either; the newer request
                        // ends the loading state.
                        if (seq != requestSeq) {
                            return;
                        }
                        // Called before parsing, so the loading state ends even when the parse
                        // throws.
                        load_view.loadComplete();
                        try {
                            int code = response.getInt("code");
                            // getString throws when "msg" is missing, so a reply must carry both
                            // "code" and "msg"; otherwise the catch logs it and no rows are added,
                            // even for code 1.
                            String msg = response.getString("msg");
                            if(code==1){
                                DtkOrderBean dtkOrderBean = gson.fromJson(response.toString(),
                                        DtkOrderBean.class);
                                List<DtkOrderBean.DataBean> data = dtkOrderBean.getData();
                                if(data.size()>0){
                                    adaptr.addList(data);
                                    adaptr.notifyDataSetChanged();
                                }
                            }else{
                                Toast.makeText(instance,msg,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (seq != requestSeq) {
                            return;
                        }
                        load_view.loadComplete();
                        // Example: page went from 3 to 4 in onLoad and the request failed, so page
                        // is 3 again and the next onLoad repeats 4.
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(instance, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoad() {
        // Lowered again in getData when the request fails, so the same page is asked again.
        page++;
        getData();
    }

    @Override
    public void onClick(View v) {
        // Switching tabs resets page, clears the rows and redraws before the new request, so the
        // old type's rows are not shown while it is in flight; setSelection(0) then returns the
        // list to the top.
        switch (v.getId()){
            case R.id.tx_pay_state:
                if(isPay){
                    return;
                }
                // page and type must be set before getData, which reads both when it builds the
                // request.
                page = 1;
                isPay=true;
                adaptr.cleanData();
                adaptr.notifyDataSetChanged();
                type = "payed";
                getData();
                load_view.setSelection(0);
                tx_pay_state.setSelected(true);
                jies_state.setSelected(false);
                break;
            case R.id.jies_state:
                // Acts only when leaving "payed"; a tap on the tab already shown does nothing.
                if(isPay){
                    page = 1;
                    isPay =false;
                    adaptr.cleanData();
                    adaptr.notifyDataSetChanged();
                    type = "commission";
                    getData();
                    load_view.setSelection(0);

                    jies_state.setSelected(true);
                    tx_pay_state.setSelected(false);
                }
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initVariables() {

    }


    /**
     * Holds the rows of the current type in arrival order; cleanData empties it when onClick
     * switches tabs.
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

        public void cleanData(){
            data.clear();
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
            // Inflates a row once and keeps its child views in a MyHolder on the view's tag;
            // recycled views take the holder back.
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
            if(use!=null){
                holder.tx_title.setText(use.getGoods_title());
                holder.tx_state.setText(use.getOrder_status());
                // Reads the fragment's type at draw time; since onClick clears the rows whenever
                // type changes, every row shown belongs to that type.
                if(type.equals("commission")){//显示结算时间
                    holder.tx_time.setText(use.getJies_time());
                }else{
                    holder.tx_time.setText(use.getCreate_time());//其他情况显示创建时间
                }
                holder.tx_pay_money.setText(use.getPay_price()+"元");
                holder.tx_get_money.setText(use.getYongj_je()+"元");
                holder.tx_yugu_money.setText(use.getXiaog_yg()+"元");
                holder.tx_code.setText("订单号: "+use.getOrder_sn());
                String s = use.getGicon();
                // An empty icon URL starts no load, so a recycled ImageView keeps its earlier
                // image.
                if (!TextUtils.isEmpty(s)) {
                    Picasso.with(context).load(s).fit().
                            config(Bitmap.Config.RGB_565).into(holder.img_icon);
                }
            }

            return view;
        }
    }

    public class MyHolder {
        public TextView tx_title,tx_state,tx_time,tx_pay_money,tx_get_money,tx_yugu_money,tx_per_money,tx_code;
        public ImageView img_icon;
    }

}
