/*
 * Withdrawal screen for deposit interest. loadData fetches the user's deposit through
 * AppActionImpl, shows k_interest and parses it into usable. The commit button checks the typed
 * amount against that value and sends the request, closing the screen once the server answers with
 * code 1. Both requests share one error listener that shows the network error text.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserDepositBean;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存款利息提现：显示可提现利息，输入金额申请提现
 */
public class WithDrawMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in initViews; the listeners use it as the Context for their toasts.
     */
    private WithDrawMoneyActivity instance;
    private AppActionImpl app;
    private TextView tx_usable;
    private EditText edit_money;
    /**
     * 可提现利息，取到之前为 0
     */
    private double usable;

    /**
     * Created with the activity, before initViews assigns instance, but only called after a
     * request has been sent.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.withdraw_money);
        instance = this;
        app = new AppActionImpl(this);
    }

    @Override
    public void loadData() {
        ((TextView) findViewById(R.id.main_title)).setText("利息提现");
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.tx_commit).setOnClickListener(this);
        tx_usable = (TextView) findViewById(R.id.tx_usable);
        edit_money = (EditText) findViewById(R.id.edit_money);
        app.getUserDeposit(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The JSONObject is turned back into text and parsed with Gson into
                // UserDepositBean.
                UserDepositBean bean = new Gson().fromJson(response.toString(), UserDepositBean.class);
                if (bean.getCode() == 1 && bean.getData() != null) {
                    String k_interest = bean.getData().getK_interest();
                    tx_usable.setText(k_interest);
                    try {
                        // A null or non-numeric k_interest leaves usable at 0 even though the text
                        // view shows the value, so every positive amount is then refused.
                        usable = Double.parseDouble(k_interest);
                    } catch (Exception e) {
                        usable = 0;
                    }
                } else {
                    Toast.makeText(instance, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, errorListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tx_commit:
                String money = edit_money.getText().toString().trim();
                double amount;
                // An empty or non-numeric field throws NumberFormatException and prompts for an
                // amount.
                try {
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    Toast.makeText(instance, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: with usable at 12.5, entering 20 is refused and entering 10 goes
                // through. Before the deposit response arrives, usable is 0, so any positive
                // amount is refused.
                if (amount > usable) {
                    Toast.makeText(instance, "提现金额不能超过可提现利息", Toast.LENGTH_SHORT).show();
                    return;
                }
                hideSoftWorldInput(edit_money, true);
                // The trimmed text is sent, not the parsed double, so "10.50" reaches the server
                // as typed.
                applyTx(money);
                break;
        }
    }

    private void applyTx(String money) {
        app.getApplyTx(money, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Toast.makeText(instance, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The server's message is shown first; only code 1 closes the screen,
                    // otherwise the user can edit the amount and retry.
                    if (response.getInt("code") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener);
    }
}
