/*
 * Shows the fans list from the UserFxFans endpoint in a LoadListView. It fetches one page on first
 * load and another each time the list asks for more. loadData wires the list and adapter and calls
 * getData, which signs and posts the request. The reply is parsed with Gson and either fills or
 * extends the adapter, depending on the page counter p. A running item count goes to an optional
 * CallBackZSNum listener, and loadComplete ends the list's loading state after every reply or
 * error.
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

public class ZSFxFansFrag extends BaseFragment implements LoadListView.ILoadListener {

    private LoadListView loadView_zs;
    private UserFansAdapter adapter;
    private UserConfig config;
    /**
     * Sent as the pageSize form field. p starts at 1 and grows by one on each onLoad. list_num
     * totals the items received across all pages.
     */
    private int pageSize = 9999;
    private int p = 1;
    private int list_num = 0;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_frag_zs, null);

        // getData reads config.phone, so this must have run before loadData sends the first
        // request, or that read throws NullPointerException.
        config = UserConfig.instance();
        return view;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData(View view) {

        loadView_zs = (LoadListView) view.findViewById(R.id.loadView_zs);

        // Registers this fragment so the list calls onLoad when it wants another page.
        loadView_zs.setInterface(this);
        adapter = new UserFansAdapter(getActivity());
        loadView_zs.setAdapter(adapter);

        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The sign is the MD5 of these four parts joined in this exact order, so changing the
        // order or any part changes the value posted as sign.
        String sign = "UserFxFans" + config.phone + Configure.sign_key + Configure.agent_id;

        String sign_login = MD5.toMD5(sign);


        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/Fenxiao/UserFxFans")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("rankType", "1")
                .addParams("pageSize", pageSize + "")
                .addParams("p", p + "")
                .addParams("sign", sign_login)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Only clears the loading state. p keeps the value onLoad gave it, so the
                        // next onLoad requests the page after the one that failed.
                        loadView_zs.loadComplete();
                    }

                    @Override
                    public void onResponse(String response) {
                        // A parse error, or a reply whose data list is null, throws into the empty
                        // catch. The adapter and count then stay unchanged and only loadComplete
                        // runs.
                        try {
                            User_fans_Bean tBuyList = (User_fans_Bean) new Gson().fromJson(response, User_fans_Bean.class);
                            List<User_fans_Bean.DataBean> tbuff = tBuyList.getData();
                            // An empty page changes nothing, not even the reported count.
                            if (tbuff.size() > 0) {

                                // list_num only grows while a listener is set. For example, pages
                                // of 5 and then 3 items report 5 and then 8.
                                if (callBackZSNum != null) {
                                    list_num += tbuff.size();
                                    callBackZSNum.setZSnum(list_num);
                                }

                                // p is 1 only for the request made from loadData, so that reply
                                // uses addList and every later page uses addMoreList.
                                if (p == 1) {
                                    if (adapter != null) {
                                        adapter.addList(tbuff);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (adapter != null) {
                                        adapter.addMoreList(tbuff);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Runs on every successful HTTP reply, including empty or unparsable ones,
                        // so the list always leaves its loading state.
                        loadView_zs.loadComplete();
                    }
                });
    }


    @Override
    public void onLoad() {
        // The counter moves before the request is sent, so onResponse's p == 1 test sees this page
        // number as long as no further onLoad runs before the reply.
        p += 1;
        getData();
    }

    private CallBackZSNum callBackZSNum;

    public void setCallBackZSNum(CallBackZSNum callBackZSNum) {
        this.callBackZSNum = callBackZSNum;
    }

    /**
     * Receives the running total of items loaded so far, once after each non-empty page.
     */
    public interface CallBackZSNum {
        void setZSnum(int ZSnum);
    }
}
