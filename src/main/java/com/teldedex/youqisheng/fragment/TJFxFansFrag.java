/*
 * Loads the user's fan list with rankType 2 into a LoadListView and reports a running item count
 * through CallBackTJNum. loadData wires the list and adapter and then calls getData for page 1.
 * Each onLoad from the list increases p and calls getData again. A page-1 response goes to
 * adapter.addList and later pages go to addMoreList. Every response, error or success, ends with
 * loadComplete so the list can ask for more.
 */
package com.teldedex.youqisheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.UserFansAdapter;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.User_fans_Bean;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.ui.LoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 推荐粉丝
 */

public class TJFxFansFrag extends BaseFragment implements LoadListView.ILoadListener {

    private UserConfig config;



    private UserFansAdapter adapter;
    private LoadListView loadView_tj;
    /**
     * 默认传9999在一屏显示，页码每次加1
     */
    private int pageSize = 9999;
    /**
     * One-based page index; it only ever increases, once per onLoad, and is never reset or moved
     * back.
     */
    private int p = 1;

    /**
     * 回调 记录数目
     */
    private CallBackTJNum callBackTJNum;
    /**
     * int 内部计算数目
     */
    private int list_num = 0;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_frag_tj, null);
        config = UserConfig.instance();


        return view;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData(View view) {

        loadView_tj = (LoadListView) view.findViewById(R.id.loadView_tj);
        loadView_tj.setInterface(this);
        adapter = new UserFansAdapter(getActivity());

        loadView_tj.setAdapter(adapter);
        getData();

    }


    private void getData() {
        // The request signature is the MD5 of "UserFxFans" + phone + sign key + agent id; the
        // paging and rankType values are not part of it.
        String sign = MD5.toMD5("UserFxFans" + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.1/api/Fenxiao/UserFxFans")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("rankType", "2")
                .addParams("pageSize", pageSize + "")
                .addParams("p", p + "")
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadView_tj.loadComplete();

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            User_fans_Bean fansBean = new Gson().fromJson(response, User_fans_Bean.class);
                            List<User_fans_Bean.DataBean> data1 = fansBean.getData();

                            // An empty page changes neither the adapter nor the count.
                            if (data1.size() > 0) {
                                //有 数据 update

                                if (callBackTJNum != null) {
                                    // The count is kept only while a callback is set; for example,
                                    // pages of 5 and 3 items report 5 and then 8. Pages received
                                    // before setCallBackTJNum are not counted.
                                    list_num = list_num + data1.size();
                                    callBackTJNum.setTJnum(list_num);
                                }
                                if (p == 1) {
                                    if (adapter != null) {
                                        adapter.addList(data1);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (adapter != null) {
                                        adapter.addMoreList(data1);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        } catch (Exception e) {

                        }
                        // loadComplete runs after the try block, so a parse failure still ends the
                        // list's loading state.
                        loadView_tj.loadComplete();
                    }
                });
    }


    @Override
    public void initListener() {

    }

    @Override
    public void onLoad() {
        // Called by LoadListView to ask for the next page.
        p += 1;
        getData();

    }

    /**
     * Must be set before responses arrive for the reported count to include every page.
     */
    public void setCallBackTJNum(CallBackTJNum callBackTJNum){
        this.callBackTJNum=callBackTJNum;
    }

    /**
     * Receives the running total of fans loaded so far.
     */
    public interface CallBackTJNum{
        void setTJnum(int num);
    }



}
