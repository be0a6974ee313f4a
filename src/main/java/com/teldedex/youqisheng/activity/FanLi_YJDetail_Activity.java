/*
 * Fetches an agent's performance figures for today and yesterday and writes one summary line for
 * each day. The reply is parsed with Gson into FanLi_YJBean. Errors, unparsable replies and
 * replies without code 1 or data all leave both text views as the layout set them.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.FanLi_YJBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 代理返利业绩明细: 今日、昨日的订单数、订单金额与返利
 */
public class FanLi_YJDetail_Activity extends BaseActivity {
    private UserConfig config;
    private TextView tx_today, tx_yesterday;

    @Override
    public void initViews(Bundle savedInstanceState) {
        config = UserConfig.instance();
        setContentView(R.layout.fanli_yj_detail);
    }

    @Override
    public void loadData() {
        tx_today = getView(R.id.tx_today);
        tx_yesterday = getView(R.id.tx_yesterday);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The signature input is "getAgentTimeEnd" followed by the login name and
        // Configure.sign_key, hashed with MD5.
        String sign = MD5.toMD5("getAgentTimeEnd" + config.SJlogin_name + Configure.sign_key);
        OkHttpUtils.post().url("http://203.0.113.1/api/Agent/getAgentTimeEnd").addParams("sign", sign)
                .addParams("login_name", config.SJlogin_name).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        FanLi_YJBean bean;
                        try {
                            bean = new Gson().fromJson(response, FanLi_YJBean.class);
                        } catch (JsonParseException e) {
                            // A malformed body is dropped silently, the same way a network error
                            // is.
                            return;
                        }
                        if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                            showRow(tx_today, "今日", bean.getData().getT());
                            showRow(tx_yesterday, "昨日", bean.getData().getY());
                        }
                    }
                });
    }

    /**
     * With all = 3, type_price = 120 and commission = 6, the today row reads "今日  订单 3 笔  金额 120 元
     * 返利 6 元". A null row leaves the view unchanged.
     */
    private void showRow(TextView view, String day, FanLi_YJBean.DataBean.TBean row) {
        if (row != null) {
            view.setText(day + "  订单 " + row.getAll() + " 笔  金额 " + row.getType_price()
                    + " 元  返利 " + row.getCommission() + " 元");
        }
    }
}
