/*
 * Fetches the deposit settings once and shows the annual interest rate and the lowest withdrawal
 * amount. The reply is parsed with Gson into SystemSetBean. With code 1 and data present, the two
 * values are shown with a percent sign and the yuan unit; otherwise the server's message is shown
 * as a toast. A network failure shows the shared net_error string.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.SystemSetBean;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONObject;

/**
 * 年化利率：存款的年化利率与最低提现金额
 */
public class My_AnnualRate_Activity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.annual_rate);
    }

    @Override
    public void loadData() {
        ((TextView) findViewById(R.id.main_title)).setText("年化利率");
        findViewById(R.id.back_btn).setOnClickListener(this);
        new AppActionImpl(this).getDepositSetting(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SystemSetBean bean = new Gson().fromJson(response.toString(), SystemSetBean.class);
                // For example, interest_rates 3.5 and tx_set 100 show as 3.5% and 100元; the values
                // are printed exactly as the bean returns them.
                if (bean.getCode() == 1 && bean.getData() != null) {
                    ((TextView) findViewById(R.id.tx_rate)).setText(bean.getData().getInterest_rates() + "%");
                    ((TextView) findViewById(R.id.tx_lowest)).setText(bean.getData().getTx_set() + "元");
                } else {
                    Toast.makeText(My_AnnualRate_Activity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(My_AnnualRate_Activity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
