/*
 * Shows a paged rebate log for the current user; the "type" argument selects which kind of log is
 * requested. initViews reads "type" (default 0). loadData maps type 0 to code "1" and type 1 to
 * code "2", then fetches page 1, and onLoad raises p and fetches again with the same code. getData
 * posts phone, agent id, an MD5 sign, paging, uid and type, and appends each successful page to
 * both allList and the LogDetailAdapter. Tapping a row that has a tracking number opens
 * WuLiuMsg_Activityt with it as "order_sn".
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.WuLiuMsg_Activityt;
import com.teldedex.youqisheng.adapter.LogDetailAdapter;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.RebateLogBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.ui.LoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class FanLi_hisFrag extends  BaseFragment   implements LoadListView.ILoadListener{
    /**
     * Page number sent as "p"; starts at 1 and only onLoad raises it.
     */
    private int p = 1;
    private int pageSize = 16;
    private LoadListView load_list_view;
    private LogDetailAdapter adapter;
    private UserConfig userConfig;
    private Gson gson;
    /**
     * Read from the "type" argument; values other than 0 or 1 make loadData send no request at
     * all.
     */
    private int type;
    /**
     * Server type string, kept in a field so onLoad asks for later pages of the same kind.
     */
    private String code="1";
    /**
     * Holds every row given to the adapter, in the same order, so a click position maps straight
     * to its bean.
     */
    private List<RebateLogBean.DataBean> allList = new ArrayList<>();
    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fanli_his,null);
        userConfig = UserConfig.instance();
        gson = new Gson();
        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing key leaves type at 0, and so do missing arguments; either way code "1" is
            // selected.
            type =bundle.getInt("type",0);
        }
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
        load_list_view = (LoadListView)v.findViewById(R.id.load_List_view);
        load_list_view.setInterface(this);
        adapter = new LogDetailAdapter(getActivity());
        load_list_view.setAdapter(adapter);
        load_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An out-of-range position makes allList.get throw, which is swallowed, so the tap
                // does nothing.
                try{
                    RebateLogBean.DataBean bean = allList.get(position);
                    if(bean != null){
                        String tracking_number = bean.getTracking_number();
                        // Rows with an empty or null tracking number open nothing.
                        if(!TextUtils.isEmpty(tracking_number)){
                            Intent intent = new Intent(getActivity(), WuLiuMsg_Activityt.class);
                            intent.putExtra("order_sn",tracking_number);
                            startActivity(intent);
                        }
                    }
                }catch (Exception e){

                }

            }
        });
        // For example, type 1 sets code "2", so the first request sends type "2" with p 1.
        if(type == 0){
            code ="1";
            getData(code);
        }else if(type ==1){
            code = "2";
            getData(code);
        }
    }
    private void getData(String code){
        // The sign is the MD5 of the action name joined with phone, sign key and agent id. Paging,
        // uid and type are not part of it, so the same sign serves every page.
        String encodeString = MD5.toMD5("rebateLogDetail" + userConfig.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Rebate/rebateLogDetail")
                .addParams("phone",userConfig.phone)
                .addParams("agent_id",Configure.agent_id)
                .addParams("sign",encodeString)
                .addParams("p",p+"")
                .addParams("pageSize",pageSize+"")
                .addParams("uid",userConfig.uid)
                .addParams("type",code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // throws on a response that is not JSON
                            new JSONObject(response);
                            RebateLogBean bean = gson.fromJson(response,RebateLogBean.class);
                            // Any code other than 1 shows the server's msg in a toast.
                            if(bean.getCode() ==1){
                                List<RebateLogBean.DataBean> list = bean.getData();
                                // An empty page changes nothing.
                                if(list.size() >0 && adapter !=null){
                                    // allList and the adapter are appended together so their
                                    // positions stay aligned for the click handler.
                                    allList.addAll(list);
                                    adapter.addData(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                Toast.makeText(getActivity(),bean.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
        // Called right after the request is queued, not when the reply arrives.
        load_list_view.loadComplete();
    }

    @Override
    public void onLoad() {
        // Advances the page first, so later loads fetch p 2, 3 and so on with the current code.
        p++;
        getData(code);
    }
}
