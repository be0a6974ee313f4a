/*
 * A form for setting an Alipay payout account. It is prefilled from the intent extras account and
 * account_name. Saving checks both fields, hides the keyboard, then takes one of two paths chosen
 * by the User_Money extra. One path is a signed OkHttp form post keyed by the user's phone; the
 * other is AppActionImpl.setSettleInfo keyed by the merchant login name. Both paths show the
 * server msg and, on code 1, set result 2 and close the screen.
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
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_ZFB_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * 创建支付宝页面
     */
    private Add_ZFB_Activity instance;
    /**
     * 标题
     */
    private TextView tx_title;
    /**
     * 帐号
     */
    private EditText edit_account;
    /**
     * 捆绑姓名
     */
    private EditText edit_name;
    /**
     * 保存
     */
    private TextView set_settle;
    /**
     * 传递过来的支付宝帐号
     */
    private String account;
    /**
     * 传递过来的支付宝姓名
     */
    private String account_name;
    private UserConfig userconfig;

    /**
     * A fixed payout type, sent as "type" on the signed path and as setSettleInfo's second
     * argument on the other path.
     */
    private String pay_type="alipay";

    /**
     * Chooses the submit path in onClick. It comes from the "User_Money" extra and stays false
     * when that extra is absent.
     */
    private boolean user_money=false;

    /**
     * Extras are read before the layout is set. A missing extra leaves account or account_name
     * null, and loadData then skips prefilling that field.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance=this;
        account=getIntent().getStringExtra("account");
        account_name=getIntent().getStringExtra("account_name");
        user_money=getIntent().getBooleanExtra("User_Money",false);

        userconfig = UserConfig.instance();
        setContentView(R.layout.add_zfb_wx);
    }

    @Override
    public void loadData() {
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tx_title=(TextView)findViewById(R.id.tx_title);
        tx_title.setText("设置支付宝");

        edit_account= findViewById(R.id.edit_account);
        edit_name=findViewById(R.id.edit_name);
        set_settle= findViewById(R.id.set_settle);

        set_settle.setOnClickListener(this);

        // TextUtils.isEmpty is true for both null and "", so a missing or blank extra leaves the
        // field showing its layout default.
        if(!TextUtils.isEmpty(account)){
            edit_account.setText(account);
        }

        if(!TextUtils.isEmpty(account_name)){
            edit_name.setText(account_name);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.set_settle:
                //保存
                String accountID = edit_account.getText().toString().trim();
                String accountName=edit_name.getText().toString().trim();
                // Checks run account first, then name. A blank one shows a toast and returns
                // before the keyboard is hidden or anything is sent.
                if(TextUtils.isEmpty(accountID)){

                    Toast.makeText(instance,"请输入账号",Toast.LENGTH_SHORT).show();

                    return;
                }
                if(TextUtils.isEmpty(accountName)){
                    Toast.makeText(instance,"请输入绑定姓名",Toast.LENGTH_SHORT).show();
                    return;
                }
                hideSoftWorldInput(edit_name,true);


                // true posts directly with the phone-based signature; false goes through
                // AppActionImpl with the merchant login name.
                if(user_money){
                    postUser_Settlt(accountID,accountName);
                }else {
                    postSettlt(accountID,accountName);
                }



                break;
        }
    }

    private void postUser_Settlt(final String accountID, final String accountName) {
        // The MD5 input is "setSettleInfo", phone, Configure.sign_key and Configure.agent_id,
        // joined in that order. Unlike the addTrader signature, it ends with the agent id, which
        // is also sent as its own parameter.
        String sign = MD5.toMD5("setSettleInfo" + userconfig.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post().url("http://203.0.113.10/api/Fenxiao/setSettleInfo")
                .addParams("phone", userconfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("type", pay_type)
                .addParams("account", accountID)
                .addParams("realname", accountName)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        try{
                            JSONObject object = new JSONObject(s);

                            // The reply is acted on only if it has msg. A body without msg, one
                            // with msg but no code, or one that is not JSON ends without a toast
                            // or a result.
                            if(object.has("msg")){
                                String msg = object.getString("msg");
                                int code = object.getInt("code");
                                Toast.makeText(instance,msg,Toast.LENGTH_SHORT).show();
                                // Here code 1 closes the screen at once with result 2, with no
                                // delay.
                                if(code == 1){
                                    setResult(2);
                                    finish();
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                });
    }

    private void postSettlt(final String accountID, final String accountName) {

        // The fifth argument is empty because an Alipay account has no bank name; the bank-card
        // screen fills this slot.
        new AppActionImpl(instance).setSettleInfo(userconfig.SJlogin_name,
                pay_type,
                accountID,
                accountName,
                "", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        try {
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
                            // Same success rule as the direct path: code 1 sets result 2 and
                            // finishes. Any other code leaves the form open after the toast.
                            if (code == 1) {
                                setResult(2);
                                finish();
                            }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
