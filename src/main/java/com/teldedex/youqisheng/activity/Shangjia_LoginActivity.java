/*
 * Validates the account and password, then sends one login request through AppActionImpl, picking
 * the agent or merchant call by the radio button. A progress dialog stays up until either callback
 * dismisses it. On code 1, the name, password, returned id and nick name, and the agent flag are
 * written to the UserConfig singleton and saved together before the next screen opens. Any other
 * code shows the server's message and leaves the stored session unchanged.
 */
package com.teldedex.youqisheng.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.IcallUtils;
import com.teldedex.youqisheng.tools.TUtils;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家/代理登录: the merchant (TraderLogin) or agent (AgentLogin) login of the console. On success it
 * keeps the console session (saveSJConfig) and opens SjDl_Activity.
 */
public class Shangjia_LoginActivity extends BaseActivity {
    private EditText edit_name, edit_pwd;
    /**
     * When checked, the login goes to AgentLogin and IsDL is stored as true; otherwise TraderLogin
     * is used.
     */
    private RadioButton rb_dl;
    private UserConfig config;
    private ProgressDialog dialog;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.sj_login);
        config = UserConfig.instance();
        edit_name = getView(R.id.edit_name);
        edit_pwd = getView(R.id.edit_pwd);
        rb_dl = getView(R.id.rb_dl);
    }

    @Override
    public void initListener() {
        getView(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getView(R.id.login_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    public void loadData() {

    }

    private void login() {
        IcallUtils.hideSoftInput(this);
        // The account is trimmed, but the password is sent exactly as typed, spaces included.
        final String name = edit_name.getText().toString().trim();
        final String pwd = edit_pwd.getText().toString();
        // Read once here, so the call chosen below and the flag saved on success always agree even
        // if the radio button changes while the request runs.
        final boolean isDL = rb_dl.isChecked();
        if (TextUtil.isEmpty(name)) {
            TUtils.showShort(this, "请输入账号");
            return;
        }
        if (TextUtil.isEmpty(pwd)) {
            TUtils.showShort(this, "请输入密码");
            return;
        }
        dialog = ProgressDialog.show(this, "提示", "正在登录");
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first, so the dialog closes on every response, including error codes
                // and malformed data.
                dialog.dismiss();
                try {
                    if (response.getInt("code") != 1) {
                        TUtils.showShort(Shangjia_LoginActivity.this, response.getString("msg"));
                        return;
                    }
                    JSONObject data = response.getJSONObject("data");
                    // If "data", "id" or "nick_name" is missing, the JSONException skips
                    // saveSJConfig and the screen change; any fields already assigned stay only in
                    // memory.
                    config.SJisLogin = true;
                    config.SJlogin_name = name;
                    config.SJpwd = pwd;
                    config.SJtrader_id = data.getString("id");
                    config.SJnick_name = data.getString("nick_name");
                    config.IsDL = isDL;
                    config.saveSJConfig(Shangjia_LoginActivity.this);
                    AppManager.getAppManager().startActivity(Shangjia_LoginActivity.this, SjDl_Activity.class, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                TUtils.showShort(Shangjia_LoginActivity.this, "请求失败，请稍后再试");
            }
        };
        if (isDL) {
            new AppActionImpl(this).AgentLogin(name, pwd, listener, errorListener);
        } else {
            new AppActionImpl(this).TraderLogin(name, pwd, listener, errorListener);
        }
    }
}
