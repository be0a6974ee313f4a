/*
 * Shows a paged list of one of four order kinds, chosen by the "keyNum" argument. Kinds 0 to 2 are
 * parsed as UserOrders and shown through OrderAdapter; kind 3 is parsed as Share_Yj_Bean and shown
 * through ShareAdapter. loadData requests the first page. LoadListView calls onLoad to advance p
 * and request the next one. Page 1 creates the adapter, and later pages are appended to it.
 */
package com.teldedex.youqisheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.OrderAdapter;
import com.teldedex.youqisheng.adapter.ShareAdapter;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.Share_Yj_Bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.UserOrders;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.ui.LoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YJDitalFrag_one extends BaseFragment implements LoadListView.ILoadListener{
    private UserConfig config;
    private LoadListView loadList;
    private OrderAdapter adapter;
    private ShareAdapter share_adapter;
    /**
     * Values 0 to 3 map to four server actions; any other value sends no request.
     */
    private int keyNum = 0;//切换不同的订单类型
    private int pageSize = 16;
    /**
     * 1-based page number. It is sent with every request and decides whether a response replaces
     * or extends the adapter.
     */
    private int p = 1;


    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yj_ditail,null);
        // getArguments must not be null here. A missing "keyNum" key reads as 0, which selects
        // UserFxOrder.
        keyNum = this.getArguments().getInt("keyNum");
        config = UserConfig.instance();
        return view;
    }

    @Override
    public void loadData(View view) {
        loadList = (LoadListView)view.findViewById(R.id.loadView_yj);
        loadList.setInterface(this);
        getData();
    }

    private List<UserOrders.DataBean> datalist = new ArrayList<>();
    private void getData(){
        if (keyNum == 0){
            getDataFroSer("UserFxOrder");
        }else if (keyNum == 1){
            getDataFroSer("UserRank1FxOrder");
        }else if (keyNum == 2){
            getDataFroSer("UserRank2FxOrder");
        }else if (keyNum == 3){
            getDataFroSer("UserShareFxOrder");
        }
    }

    private void getDataFroSer(String server_action){
        String key = server_action;
        // The sign is the MD5 of the action name, phone, sign_key and agent_id. For example, with
        // keyNum 1 the input starts with "UserRank1FxOrder".
        final String cookies_sign = MD5.toMD5(key + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/Fenxiao/"+server_action)
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("pageSize", "" + pageSize)
                .addParams("p", "" + p)
                .addParams("sign", cookies_sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadList.loadComplete();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                           if (keyNum == 3){
                               Gson gson = new Gson();
                               Share_Yj_Bean sBean = gson.fromJson(response,Share_Yj_Bean.class);
                               List<Share_Yj_Bean.DataBean> data_list = sBean.getData();
                               int scode = sBean.getCode();
                               if (scode == 1){
                                   // An empty page leaves the adapter unchanged, but p keeps its
                                   // advanced value.
                                   if (data_list.size() > 0){
                                       initShareAdapter(data_list);
                                   }
                               }else {
                                   // A non-1 code shows the server's msg as a toast instead of
                                   // data.
                                   String msg = sBean.getMsg();
                                   Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                               }
                           }else {
                               Gson gson = new Gson();
                               UserOrders bean = gson.fromJson(response,UserOrders.class);
                               List<UserOrders.DataBean> data_list = bean.getData();
                               int code = bean.getCode();
                               if (code == 1){
                                   if (data_list.size() > 0){
                                       initAdapter(data_list);
                                   }
                               }else {
                                   String msg = bean.getMsg();
                                   Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                               }
                           }
                        }catch (Exception e){

                        }
                        // Called on both success and error, so the list always leaves its loading
                        // state after each request.
                        loadList.loadComplete();
                    }
                });
    }

    private void initShareAdapter(List<Share_Yj_Bean.DataBean> data){
        // Page 1 builds a new adapter and replaces the old one; later pages append only when an
        // adapter already exists.
        if (p == 1){
            share_adapter = new ShareAdapter(getActivity(),data);
            loadList.setAdapter(share_adapter);
        }else {
            if (share_adapter != null){
                share_adapter.addData(data);
                share_adapter.notifyDataSetChanged();
            }
        }
    }

    private void initAdapter(List<UserOrders.DataBean> data){
        if (p == 1){
            adapter = new OrderAdapter(getActivity(),data);
            loadList.setAdapter(adapter);
        }else {
            if (adapter != null){
                adapter.addData(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoad() {
        // p is increased before the request and not decreased on failure, so the next onLoad asks
        // for the page after it.
        p++;
        getData();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initVariables() {

    }
}
