/*
 * Binds an Alipay payout account. The name and account from the launch intent pre-fill two fields.
 * On submit, both are trimmed and checked, then posted with an MD5 signature. On success the
 * values are returned to the caller under result code 2.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONObject;

public class SetAccount_Activity extends BaseActivity implements View.OnClickListener {

    private SetAccount_Activity instance;

    private TextView back_btn;
    private EditText edit_name;
    private EditText edit_phone;
    private String name;
    private String account;
    private TextView tixian_commit;
    private UserConfig config;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        config = UserConfig.instance();
        // These fields only seed the edit boxes. onClick reads fresh, trimmed values into locals
        // of the same names.
        name = getIntent().getStringExtra("name");
        account = getIntent().getStringExtra("account");
        setContentView(R.layout.set_account);
    }

    @Override
    public void loadData() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        TextView main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("绑定支付宝");
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_name.setText(name);
        edit_phone.setText(account);
        tixian_commit = (TextView) findViewById(R.id.tixian_commit);
        tixian_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tixian_commit:
                // The name is checked before the account, so with both empty only the real-name
                // prompt appears.
                String name = edit_name.getText().toString().trim();
                String account = edit_phone.getText().toString().trim();
                if (TextUtil.isEmpty(name)) {
                    Toast.makeText(instance, "请设置真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtil.isEmpty(account)) {
                    Toast.makeText(instance, "请设置支付宝账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                hideSoftWorldInput(edit_phone, true);
                setAccount(name, account);
                break;
        }
    }

    private void setAccount(final String name, final String account) {

        // The signature is the MD5 of the literal "setSettleInfo", followed by the user's phone,
        // Configure.sign_key and Configure.agent_id, concatenated with no separators.
        String md5_form = "setSettleInfo" + config.phone + Configure.sign_key + Configure.agent_id;
        final String md5 = MD5.toMD5(md5_form);
        OkHttpUtils.post().url("http://203.0.113.10/api/Fenxiao/setSettleInfo").addParams("phone", config.phone).
                addParams("agent_id", Configure.agent_id).addParams("type", "alipay").
                addParams("account", account).addParams("realname", name).addParams("sign", md5).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Transport failures show the exception's toString directly as the toast
                        // text.
                        Toast.makeText(instance, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            int code = jsonObject.getInt("code");
                            // The server msg is shown on every parsed reply, success or not.
                            Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            if (code == 1) {
                                // Only a code of 1 closes the screen, 600 ms later. Any other code
                                // leaves the form open for another try.
                                mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Result code 2 is neither RESULT_OK nor RESULT_CANCELED,
                                        // so the caller has to test for 2 explicitly. The extras
                                        // echo the submitted trimmed values.
                                        setResult(2, new Intent().putExtra("name", name).putExtra("account", account));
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
