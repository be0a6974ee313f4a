/*
 * Links the identity held in UserConfig (openId, unionId) to an existing phone account. The user
 * enters a phone number and password, and the activity posts them with those ids and a signature.
 * On success it writes the returned account fields into the shared UserConfig, saves it and
 * restarts MainActivity. Setup is split across the BaseActivity hooks: initViews captures the
 * config and sets the layout, loadData binds views and clicks, and onClick validates input before
 * calling loginWxBinding.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Bind_Code_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Same object as this, kept so the anonymous callback can use it as a Context.
     */
    private Bind_Code_Activity instance;
    private EditText edit_phone;
    private EditText edit_password;
    /**
     * Shared config object: openId and unionId are read from it for the request, and the account
     * fields are written to it on success.
     */
    private UserConfig config;

    @Override
    public void initViews(Bundle savedInstanceState) {

        this.instance = this;
        config=UserConfig.instance();
        setContentView(R.layout.bind_code_lay);
    }

    @Override
    public void loadData() {
        ((TextView) findViewById(R.id.back)).setOnClickListener(this);
        // These fields stay null until loadData runs, which BaseActivity does right after
        // initViews.
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_password = (EditText) findViewById(R.id.edit_password);
        ((TextView) findViewById(R.id.login_commit)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.login_commit:
                // Both values are trimmed, so input made only of spaces counts as empty and is
                // rejected below with a toast.
                String phone = edit_phone.getText().toString().trim();
                String password = edit_password.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(instance, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(instance, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hides the keyboard attached to the password field before the request starts.
                hideSoftWorldInput(edit_password, true);
                loginWxBinding(phone, password);
                break;
        }
    }

    private void loginWxBinding(String phone, String password) {
        String url = "http://203.0.113.10/api/User/LoginWxBinding";
        // Signature is the MD5 of "LoginWxBinding", phone, Configure.sign_key and
        // Configure.agent_id concatenated in that order; the password is not part of it.
        String sign = MD5.toMD5("LoginWxBinding" + phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("phone", phone)
                .addParams("pwd", password)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .addParams("openid", config.openId)
                .addParams("unionid", config.unionId)
                .build()
                .execute(new StringCallback() {

                    // Parsed reply values live in callback fields; a key missing from data leaves
                    // its field null, and that null is then written into config.
                    private String wxuid;
                    private String wxuid_encode;
                    private String wxphone;

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network or HTTP failure only shows a toast; the form stays filled for
                        // another try.
                        Toast.makeText(instance, "登录异常，请重试...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");

                            // code 1 is the success path; any other code shows the server's msg
                            // text.
                            if (code == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data.has("uid")) {
                                    wxuid = data.getString("uid");
                                }
                                if (data.has("uid_encode")) {
                                    wxuid_encode = data.getString("uid_encode");
                                }
                                if (data.has("phone")) {
                                    wxphone = data.getString("phone");
                                }

                                config.phone = wxphone;
                                config.uid = wxuid;
                                config.encode_uid = wxuid_encode;
                                config.isLogin = true;
                                config.isWXLogin=true;
                                // The config is persisted before the other screens are closed and
                                // MainActivity is started again.
                                config.saveUserConfig(instance);

                                // Any open MainActivity, LoginActivity or RegisterActivity is
                                // finished first, so the MainActivity started below is the one
                                // left with the new login.
                                if (MainActivity.isInstanciated()) {
                                    MainActivity.instance().finish();
                                }
                                if (LoginActivity.instance != null) {
                                    LoginActivity.instance.finish();
                                }
                                if (RegisterActivity.instance != null) {
                                    RegisterActivity.instance.finish();
                                }
                                AppManager.getAppManager().startActivity(instance, MainActivity.class, true);
                            } else {
                                config.isWXLogin=true;
                                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a missing code, msg or data key, ends here with
                            // the same toast as a network failure.
                            Toast.makeText(instance, "登录异常，请重试...", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                });
    }
}
