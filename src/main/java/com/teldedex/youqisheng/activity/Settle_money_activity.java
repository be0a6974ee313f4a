/*
 * Commission summary screen that shows four amounts: total, available, settled and under review.
 * When the User_Money extra is true, it fetches the figures from the server, stores them in the
 * user_* fields of UserConfig and fills the labels from the reply. Otherwise it shows the total,
 * effective, settlement and auditing values already held in UserConfig. The withdraw button passes
 * the same flag on to Settle_Cash_activity and closes this screen.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.CommissionBean;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//结算
public class Settle_money_activity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView shangjia_tixian;
    private TextView all_cash, can_use_cash, had_to_cash, make_cash;
    private UserConfig userConfig;

    private Settle_money_activity instance;
    private boolean user_money = false;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = Settle_money_activity.this;
        userConfig = UserConfig.instance();
        Intent intent = getIntent();
        // Read here, before loadData branches on it; false when the extra is missing.
        user_money = intent.getBooleanExtra("User_Money", false);
        setContentView(R.layout.lay_all_money);
    }

    @Override
    public void loadData() {
        // Views are looked up here rather than in initViews, so nothing may touch them before
        // loadData runs.
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        shangjia_tixian = (TextView) findViewById(R.id.shangjia_tixian);
        shangjia_tixian.setOnClickListener(this);
        all_cash = (TextView) findViewById(R.id.all_cash);
        can_use_cash = (TextView) findViewById(R.id.can_use_cash);
        had_to_cash = (TextView) findViewById(R.id.had_to_cash);
        make_cash = (TextView) findViewById(R.id.make_cash);
        if (user_money) {
            getData();
        } else {
            // The literal text "null" marks a missing amount and shows as 0.0 元; any other string
            // is shown as stored, e.g. "12.5" becomes "12.5 元".
            if (userConfig.total.equals("null"))
                all_cash.setText("0.0 元");
            else
                all_cash.setText(userConfig.total + " 元");

            if (userConfig.effective.equals("null"))
                can_use_cash.setText("0.0 元");
            else
                can_use_cash.setText(userConfig.effective + " 元");

            if (userConfig.settlement.equals("null"))
                had_to_cash.setText("0.0 元");
            else
                had_to_cash.setText(userConfig.settlement + " 元");

            if (userConfig.auditing.equals("null"))
                make_cash.setText("0.0 元");
            else
                make_cash.setText(userConfig.auditing + " 元");
        }
    }

    private void getData() {
        // Signature input is the method name, the phone, the key and the agent id joined in that
        // order and then MD5-hashed; phone and agent_id are also sent as plain parameters.
        String sign_url = "getCommission" + userConfig.phone + Configure.sign_key + Configure.agent_id;
        String sign = MD5.toMD5(sign_url);

        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/Fenxiao/getCommission")
                .addParams("phone", userConfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure shows the exception text in a short toast, and the
                        // labels keep their layout text.
                        Toast.makeText(instance, e.toString(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response) {
                        // Any parse failure is swallowed without notice, and a reply with no data
                        // object changes nothing.
                        try {
                            Gson gson = new Gson();
                            CommissionBean commissionBean = gson.fromJson(response, CommissionBean.class);

                            CommissionBean.DataBean dataBean = commissionBean.getData();
                            if (dataBean != null) {
                                // Stored as strings in the user_* fields, separate from the
                                // total/effective/settlement/auditing fields that the non-fetch
                                // branch shows.
                                userConfig.user_total = dataBean.getTotal() + "";
                                userConfig.user_effective = dataBean.getEffective() + "";
                                userConfig.user_settlement = dataBean.getSettlement() + "";
                                userConfig.user_auditing = dataBean.getAuditing() + "";

                                all_cash.setText(dataBean.getTotal() + "元");
                                can_use_cash.setText(dataBean.getEffective() + "元");
                                had_to_cash.setText(dataBean.getSettlement() + "元");
                                make_cash.setText(dataBean.getAuditing() + "元");
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.shangjia_tixian:
                // 商家提现
                startActivity(new Intent(instance, Settle_Cash_activity.class)
                        .putExtra("User_Money", user_money));
                // Because this screen closes here, backing out of the withdrawal screen does not
                // return to it.
                finish();

                break;
        }
    }

}
