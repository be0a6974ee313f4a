/*
 * Shows a paged list of account rows fetched for the logged-in merchant: each row has a number,
 * call balance, valid date, cash balance and merchant ID. initViews creates the AppActionImpl and
 * UserConfig that getData needs, so it must run before loadData. loadData wires the LoadListView,
 * its load listener and the adapter, then requests the first page. Each onLoad from the list
 * raises page and requests again. getData passes SJlogin_name, page and page_size to getDlUser,
 * and a code 1 reply is parsed with Gson and appended to the adapter.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.User_List_Bean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DL_UserList_Frag extends BaseFragment implements LoadListView.ILoadListener,View.OnClickListener{
    /**
     * One-based page index sent to the server; starts at 1 so the first getData in loadData asks
     * for page 1, and only onLoad changes it.
     */
    private int page = 1;
    /**
     * Rows requested per call, passed unchanged to getDlUser.
     */
    private int page_size = 20;
    private LoadListView load_list_view;
    private MyAdapter adapter;
    /**
     * Network helper bound to the hosting activity; created in initViews, so getData cannot run
     * before that.
     */
    private AppActionImpl app;
    /**
     * Shared UserConfig instance; its SJlogin_name field selects whose rows are requested.
     */
    private UserConfig userConfig;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dl_sj_userlist, null);
        app = new AppActionImpl(getActivity());
        userConfig = UserConfig.instance();
        return v;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData(View v) {
        // The list view is looked up here, not in initViews, so load_list_view is only set once
        // loadData has run; getData relies on it for loadComplete.
        load_list_view = (LoadListView)v.findViewById(R.id.load_List_view);
        load_list_view.setInterface(this);
        adapter = new MyAdapter(getActivity());
        load_list_view.setAdapter(adapter);
        // Uses page 1, since nothing has incremented page yet.
        getData();
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoad() {
        // The page is advanced before the request, so successive loads ask for pages 2, 3 and so
        // on, and each result is appended below the earlier rows.
        page++;
        getData();
    }
    /**
     * Caches the five row TextViews in the row's tag so recycled rows skip findViewById.
     */
    public class MyHolder{
        public TextView tx_account;
        public TextView tx_phone_fade;
        public TextView tx_end_time;
        public TextView tx_money;
        public TextView tx_belongto_sj;
    }
    /**
     * Backed by an append-only list that is never cleared, so every successful page adds to what
     * is already shown.
     */
    public  class MyAdapter extends BaseAdapter{
        private Context context;
        private List<User_List_Bean.DataBean> data = new ArrayList<>();
        public MyAdapter(Context context){
            this.context = context;
        }
        /**
         * Appends without notifying the list; the caller must call notifyDataSetChanged
         * afterwards, as getData does.
         */
        public void addList( List<User_List_Bean.DataBean> list){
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
            // Row ids are just list positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder =null;
            // A null convertView means no recycled row. In that case a row is inflated, its fields
            // are looked up once and the holder is stored as its tag; otherwise the holder is read
            // back from the tag.
            if(convertView == null){
                holder  = new MyHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.dl_userlist_item,null);
                holder.tx_account = (TextView)convertView.findViewById(R.id.tx_account);
                holder.tx_phone_fade = (TextView)convertView.findViewById(R.id.tx_phone_fade);
                holder.tx_end_time = (TextView)convertView.findViewById(R.id.tx_end_time);
                holder.tx_money = (TextView)convertView.findViewById(R.id.tx_money);
                holder.tx_belongto_sj = (TextView)convertView.findViewById(R.id.tx_belongto_sj);
                convertView.setTag(holder);
            }else{
                holder = (MyHolder)convertView.getTag();
            }
            User_List_Bean.DataBean bean = data.get(position);
            // A null entry skips binding, so that row keeps whatever text the view already held.
            if(bean != null){
                holder.tx_account.setText("号码: "+bean.getLong_name());
                holder.tx_phone_fade.setText("话费余额: "+ bean.getBalance()+ "元");
                holder.tx_end_time.setText("有效期: "+bean.getValid_date());
                holder.tx_money.setText("现金余额: "+bean.getPrice()+"元");
                holder.tx_belongto_sj.setText("所属商家ID: "+bean.getTrader_id());
            }
            return convertView;
        }
    }
    private void getData(){
        // The request is asynchronous; the listener below runs when the reply arrives, after
        // getData has returned.
        app.getDlUser(userConfig.SJlogin_name, page, page_size, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    // Only code 1 counts as success. On success the whole reply is parsed again
                    // with Gson into User_List_Bean; any other code shows the server's msg.
                    if (code ==1){
                        Gson gson = new Gson();
                        User_List_Bean userJsonData = gson.fromJson(response.toString(),User_List_Bean.class);
                        List<User_List_Bean.DataBean> list = userJsonData.getData();
                        // An empty page adds nothing and leaves the list unchanged.
                        if (list.size()>0){
                            adapter.addList(list);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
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
        // Runs as soon as the request is queued, before any reply, so the list's loading state
        // ends regardless of the response.
        load_list_view.loadComplete();
    }
}
