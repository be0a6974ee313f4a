/*
 * A form for adding a bank-card payout account. It checks that the account number, account holder
 * and bank name are filled in, then submits them through AppActionImpl.setSettleInfo with type
 * "unionpay" and the merchant login name from UserConfig. The server's msg is shown as a long
 * toast, and the screen stays open whatever the result.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_YHK_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView img_back;
    /**
     * 创建银行卡页面
     */
    private Add_YHK_Activity instance;
    /**
     * 提交
     */
    private TextView shangjia_setting;
    /**
     * 收款帐号
     */
    private EditText edit_account;
    /**
     * 收款户名
     */
    private EditText edit_account_name;
    /**
     * 开户行
     */
    private EditText edit_name;

    private UserConfig userconfig;

    /**
     * A fixed payout type, passed as the second argument to setSettleInfo. The Alipay screen
     * passes "alipay" in the same position.
     */
    private String pay_type = "unionpay";
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The layout is set here, so the findViewById calls in loadData depend on this running
        // first.
        instance=this;
        userconfig = UserConfig.instance();
        setContentView(R.layout.add_yhk);
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        edit_account=findViewById(R.id.edit_account);
        edit_account_name=findViewById(R.id.edit_account_name);
        edit_name=findViewById(R.id.edit_name);

        shangjia_setting = (TextView) findViewById(R.id.shangjia_setting);
        shangjia_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            // Checks run account number, then holder name, then bank name. The first blank field
            // shows its toast and returns before any request is made.
            case R.id.shangjia_setting:
                String accountID = edit_account.getText().toString().trim();
                String accountName = edit_account_name.getText().toString().trim();
                String account_Name = edit_name.getText().toString().trim();

                if(TextUtils.isEmpty(accountID)){
                    Toast.makeText(instance,"请输入银行卡账号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(accountName)){
                    Toast.makeText(instance,"请输入户名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(account_Name)){
                    Toast.makeText(instance,"请输入开户行",Toast.LENGTH_SHORT).show();
                    return;
                }
            postSettlt(accountID,accountName,account_Name);

                break;
        }
    }

    /**
     * accountName2 carries the bank name into setSettleInfo's fifth argument; the Alipay screen
     * passes an empty string there.
     */
    private void postSettlt(final String accountID, final String accountName, final String accountName2) {

        new AppActionImpl(instance).setSettleInfo(userconfig.SJlogin_name,
                pay_type,
                accountID,
                accountName,
                accountName2, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        // A reply without code or msg raises JSONException, which is only logged,
                        // so the user sees no toast in that case.
                        try {
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

    }
}
