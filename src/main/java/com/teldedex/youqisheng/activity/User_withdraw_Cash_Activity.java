/*
 * Lets the user withdraw commission to an Alipay account. The available balance arrives as the
 * "TiXian_cash" intent extra and is shown in tx_num. loadData then starts two independent POSTs:
 * one fills the account number and real name, the other shows or hides the settlement-window
 * notice. The account can be edited in SetAccount_Activity, and its result overwrites the two
 * fields. On submit, post_request validates the input and compares the amount with the passed
 * balance, then postService sends it and the screen closes shortly after the server reports
 * success.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.TiXianInfo_bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONObject;

/**
 * 提现界面
 */
public class User_withdraw_Cash_Activity extends BaseActivity implements View.OnClickListener {

    private TextView back_btn;
    private User_withdraw_Cash_Activity instance;
    private TextView tx_account;
    private TextView tx_yixian_go;
    private TextView tx_name;
    private UserConfig config;
    private EditText edit_num;
    private TextView tx_num;
    private TextView tixian_commit;
    /**
     * Balance passed in by the caller. The "0.0" default is replaced in initViews, possibly with
     * null when the extra is absent, which is why loadData and post_request test it for emptiness.
     */
    private String cash = "0.0";
    private TextView tx_show_time;

    @Override
    public void initViews(Bundle savedInstanceState) {
        config = UserConfig.instance();
        instance = this;
        // Setting the layout here is what lets the findViewById calls in loadData find views, so
        // initViews must run before loadData.
        cash=getIntent().getStringExtra("TiXian_cash");
        setContentView(R.layout.lat_withdraw_cash);
    }

    @Override
    public void loadData() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        TextView main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("提现");
        tx_account = (TextView) findViewById(R.id.tx_account);
        tx_yixian_go = (TextView) findViewById(R.id.tx_yixian_go);
        tx_name = (TextView) findViewById(R.id.tx_name);
        edit_num = (EditText) findViewById(R.id.edit_num);
        tx_num = (TextView) findViewById(R.id.tx_num);
        // A null or empty balance is shown as zero rather than as the text "null".
        if (!TextUtils.isEmpty(cash)){
            tx_num.setText("¥ "+cash);
        }else {
            tx_num.setText("¥ 0.0");
        }
        tixian_commit = (TextView) findViewById(R.id.tixian_commit);


        tx_show_time = (TextView) findViewById(R.id.tx_show_time);

        back_btn.setOnClickListener(this);
        tx_yixian_go.setOnClickListener(this);
        tixian_commit.setOnClickListener(this);
        // The two requests run concurrently and their callbacks update different views, so the
        // order in which they return does not matter.
        getData();
        getData_time();
    }

    /**
     * Sends an unsigned POST with no parameters and reads data.start and data.end as day-of-month
     * numbers. For example, start 1 and end 5 shows a notice naming days 1 to 5, while either
     * value being 0 hides the notice. Network errors and malformed JSON are ignored, so the view
     * keeps its layout visibility.
     */
    private void getData_time() {
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Fenxiao/submitSettleDate")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject obj = jsonObject.getJSONObject("data");
                            int start = obj.getInt("start");
                            int end = obj.getInt("end");
                            if (start != 0 && end != 0){
                                tx_show_time.setVisibility(View.VISIBLE);
                                tx_show_time.setText("每月"+start+"号到"+end+"号可提现上个月内确认收货的订单佣金");
                            }else {
                                tx_show_time.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void getData() {
        // The signature is the MD5 of the literal action name followed by phone, sign key and
        // agent id. postService builds its signature the same way with its own action name.
        String sign=MD5.toMD5("getSettleInfo"+config.phone+Configure.sign_key+Configure.agent_id);
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Fenxiao/getSettleInfo")
                .addParams("phone",config.phone)
                .addParams("agent_id",Configure.agent_id)
                .addParams("sign",sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(instance,e.toString(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            TiXianInfo_bean tiXianInfo_bean = new Gson().fromJson(response, TiXianInfo_bean.class);
                            TiXianInfo_bean.DataBean data = tiXianInfo_bean.getData();
                            // A null data block or a parse failure leaves both fields unchanged.
                            // They stay empty until the user sets them, and post_request will
                            // refuse to submit while they are empty.
                            if (data!=null){
                                tx_account.setText(data.getAlipay_account());
                                tx_name.setText(data.getAlipay_realname());
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.tx_yixian_go:
                // Passes the currently shown name and account as extras. Request code 1 is the one
                // matched in onActivityResult.
                startActivityForResult(new Intent(instance,SetAccount_Activity.class).putExtra("name",tx_name.getText().toString()).putExtra("account",tx_account.getText().toString()),1);
                break;
            case R.id.tixian_commit:
                post_request();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning result code 2 updates the fields. Any other outcome, such as
        // backing out, keeps the current values.
        if (requestCode==1&&resultCode==2){
            String account_name = data.getStringExtra("name");
            String account_num = data.getStringExtra("account");
            tx_name.setText(account_name);
            tx_account.setText(account_num);
        }
    }

    /**
     * Checks run in a fixed order (account, then name, then amount), and the first empty field
     * stops submission with its own toast.
     */
    private void post_request() {
        String account = tx_account.getText().toString().trim();
        if (TextUtil.isEmpty(account)){
            Toast.makeText(instance,"支付宝账号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        String name = tx_name.getText().toString().trim();
        if (TextUtil.isEmpty(name)){
            Toast.makeText(instance,"真实姓名不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        String num = edit_num.getText().toString().trim();
        if (TextUtil.isEmpty(num)){
            Toast.makeText(instance,"提现金额不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty balance counts as 0, so any positive amount is then rejected below.
        float number = !TextUtil.isEmpty(cash)?Float.valueOf(cash):0.0f;

        float amount;
        try {
            // Non-numeric input such as "abc" shows a toast instead of reaching the server.
            amount = Float.valueOf(num);
        } catch (NumberFormatException e) {
            Toast.makeText(instance,"请输入正确的提现金额",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only an amount strictly greater than the balance is refused. With a balance of "12.5",
        // input "13" is rejected and "12.5" is accepted.
        if (amount>number){
            Toast.makeText(instance,"您还没有这么多佣金可以提现哦~~",Toast.LENGTH_SHORT).show();
            return;
        }

        // The trimmed text is sent, not the parsed float, so the server receives exactly what was
        // typed, e.g. "12.50".
        postService(num);
    }

    private void postService(String num) {
        // The withdrawal amount is not part of the signed string; only the action name, phone,
        // sign key and agent id are.
        String sign=MD5.toMD5("submitSettle"+config.phone+Configure.sign_key+Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/Fenxiao/submitSettle")
                .addParams("phone",config.phone)
                .addParams("agent_id",Configure.agent_id)
                .addParams("bill",num)
                .addParams("type","alipay")
                .addParams("sign",sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(instance,e.toString(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String msg = jsonObject.getString("msg");
                            final int code = jsonObject.getInt("code");
                            // The server message is shown whatever the result code.
                            Toast.makeText(instance,msg, Toast.LENGTH_SHORT).show();
                            // Code 1 means success. Finishing is delayed 600 ms on the inherited
                            // mhandler, and any other code keeps the screen open so the user can
                            // retry.
                            if (code==1){
                                mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        instance.finish();
                                    }
                                },600);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

}
