/*
 * Fills a read-only page of agent details for the account in UserConfig.SJlogin_name with a single
 * request. initViews creates UserConfig and the request helper. loadData then hides rel_roll,
 * looks up the text views and calls getAgent. The success callback writes the parsed fields into
 * those views, so the lookups must happen before the request is made.
 */
package com.teldedex.youqisheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.DLInfo;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商详细信息
 */

public class SJDL_Message_Frag extends BaseFragment {
    private AppActionImpl app;
    private TextView tx_email, tx_phone_num, tx_phone_time, tx_phone_account,
            tx_home_locat;
    private UserConfig userConfig;
    private RelativeLayout rel_roll;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_dlsj_msg, null);
        userConfig = UserConfig.instance();
        app = new AppActionImpl(getActivity());
        return view;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData(View v) {
        rel_roll = (RelativeLayout) v.findViewById(R.id.rel_roll);
        // rel_roll is hidden on every load of this page.
        rel_roll.setVisibility(View.GONE);
        tx_phone_account = (TextView) v.findViewById(R.id.tx_phone_account);
        tx_phone_time = (TextView) v.findViewById(R.id.tx_phone_time);
        tx_phone_num = (TextView) v.findViewById(R.id.tx_phone_num);
        tx_email = (TextView) v.findViewById(R.id.tx_email);
        tx_home_locat = (TextView) v.findViewById(R.id.tx_home_locat);
        getAgent();
    }

    /**
     * Sends one request for the logged-in account's agent record and fills the text views from the
     * reply.
     */
    private void getAgent() {
        app.getAgent(userConfig.SJlogin_name, new Response.Listener<JSONObject>
                () {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Only code 1 fills the views. Any other code, a JSON error or a network
                    // failure leaves them as the layout defines them.
                    if (code == 1) {
                        // The whole response is parsed with Gson, and its data object supplies
                        // every field shown.
                        DLInfo dLinfo = new Gson().fromJson(response
                                .toString(), DLInfo.class);
                        DLInfo.DataBean data = dLinfo.getData();
                        tx_phone_num.setText(data.getPhone());
                        // The email view shows the pid value, and the account view shows ckey.
                        tx_email.setText(data.getPid());
                        tx_phone_account.setText(data.getCkey());
                        // The three parts are joined with hyphens, so the values A, B and C show
                        // as A-B-C.
                        tx_home_locat.setText(data.getProvince() + "-" + data
                                .getCity() + "-" + data.getAddress());
                        String time = data.getCreate_time();
                        // Keeps only the text before the first space, so "X Y" shows "X"; a value
                        // without a space is shown whole.
                        if (time.contains(" ")) {
                            tx_phone_time.setText(data.getCreate_time()
                                    .split(" ")[0]);
                        } else {
                            tx_phone_time.setText(data.getCreate_time());
                        }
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
    }

    @Override
    public void initListener() {

    }
}
