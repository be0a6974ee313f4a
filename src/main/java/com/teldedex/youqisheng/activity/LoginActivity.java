/*
 * Signs a user in either with phone and password or through WeChat authorization, and on success
 * stores the account in the UserConfig singleton and replaces any running MainActivity. Password
 * login goes through AppActionImpl.Login. WeChat login sends a SendAuth request, then waits for a
 * WX_LOGIN broadcast carrying openid, unionid, nickname and avatar URL, which WX_LoginBrocast
 * hands to wx_login and then to the wxLogin HTTP call. The receiver is registered once in
 * initViews and unregistered in onDestroy, guarded by mReceiverTag. A WeChat account the server
 * does not accept opens RegisterActivity with isWXLogin set.
 */
package com.teldedex.youqisheng.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.IcallUtils;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.TUtils;
import com.teldedex.youqisheng.tools.ViewUtils;
import com.teldedex.youqisheng.ui.smothbox;
import com.teldedex.youqisheng.wxapi.WechatConstants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText edit_phone;
    private EditText edit_password;
    private String phone;
    private String password;
    private UserConfig config;
    private ProgressDialog dialog;
    private smothbox cb_pro;
    /**
     * Static handle to the most recently created login screen, set in initViews and never cleared
     * here.
     */
    public static LoginActivity instance;
    private IWXAPI api;
    private WX_LoginBrocast wxBrocast;
    /**
     * True while wxBrocast is registered; keeps registration and unregistration from running
     * twice.
     */
    private boolean mReceiverTag = false;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.login);
        config = UserConfig.instance();
        instance = this;
        edit_phone = getView(R.id.edit_phone);
        edit_password = getView(R.id.edit_password);
        cb_pro = getView(R.id.cb_pro);
        // The agreement box starts checked and clicking it checks it again, so it can never be
        // unchecked.
        cb_pro.setChecked(true);
        cb_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_pro.setChecked(true);
            }
        });
        RelativeLayout rel_wx = getView(R.id.rel_wx);
        rel_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks WeChat for authorization with the user-info scope; this screen learns the
                // outcome only through the WX_LOGIN broadcast handled by WX_LoginBrocast.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                // api is assigned at the end of initViews, and a click can only arrive after that,
                // so it is set by the time this runs.
                api.sendReq(req);
            }
        });

        TextView tv_zc = getView(R.id.tv_registerpro);
        tv_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                // The agreement page is chosen by Configure.agent_id, one HTML page per agent.
                intent.putExtra("url", "http://203.0.113.10/Public/admin/reg_protocol/" + Configure.agent_id + ".html");
                startActivity(intent);
            }
        });

        // The app is registered with WeChat using WX_APP_ID before any authorization request can
        // be sent.
        api = WXAPIFactory.createWXAPI(this, WechatConstants.WX_APP_ID, true);
        api.registerApp(WechatConstants.WX_APP_ID);
        regieBrocast();
    }

    @Override
    public void initListener() {
        super.initListener();
        //确定
        ViewUtils.getViewUtils(this).setOnclick(R.id.login_commit, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        //忘记密码
        ViewUtils.getViewUtils(this).setOnclick(R.id.login_miss, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().startActivity(LoginActivity.this, ForgetActivity.class);
            }
        });
        ViewUtils.getViewUtils(this).setOnclick(R.id.login_register, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View v) {
                // Marks the registration as a plain phone registration, the opposite of the value
                // a rejected WeChat login sets.
                config.isWXLogin = false;
                AppManager.getAppManager().startActivity(LoginActivity.this, RegisterActivity.class);
            }
        });
    }

    @Override
    public void loadData() {

    }

    /***
    * 登录
    */
    public void login() {
        IcallUtils.hideSoftInput(this);
        phone = edit_phone.getText().toString();
        password = edit_password.getText().toString();
        // Only the length is checked: exactly 11 characters are required, so a 10-digit entry is
        // rejected before any request is made.
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtil.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Modal progress dialog that both the success and the error listener dismiss.
        dialog = ProgressDialog.show(this, "提示", "正在登录");
        new AppActionImpl(this).Login(phone, password, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // code starts at -1 so that a response which cannot be parsed counts as a failed
                // login; uid stays empty when data or uid is absent.
                int code = -1;
                String uid = "";
                try {
                    code = arg0.getInt("code");
                    String msg = arg0.getString("msg");
                    // The server msg is shown for every parsed response, success or not.
                    TUtils.showShort(LoginActivity.this, msg);

                    if (arg0.has("data")) {
                        JSONObject data = arg0.getJSONObject("data");
                        if (data.has("uid")) {
                            uid = data.getString("uid");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                //登陆成功
                if (code == 1) {
                    // Phone, password and uid go into the shared config and are saved before the
                    // screen switch; a code-1 response without uid logs in with an empty uid.
                    config.phone = phone;
                    config.password = password;
                    config.uid = uid;
                    config.isLogin = true;
                    config.isWXLogin = false;
                    config.saveUserConfig(LoginActivity.this);
                    // Finishing an existing MainActivity before starting a new one leaves a single
                    // main screen after login.
                    if (MainActivity.isInstanciated()) {
                        MainActivity.instance().finish();
                    }
                    AppManager.getAppManager().startActivity(LoginActivity.this, MainActivity.class, true);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Checks whether the device is offline to choose between the two failure messages.
                if (NetWorkUtils.isNetWorkAvailable(LoginActivity.this)) {
                    TUtils.showShort(LoginActivity.this, "请求失败，请稍后再试");
                } else {
                    TUtils.showShort(LoginActivity.this, "请求失败，请检查网络");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; unregistering here stops WX_LOGIN broadcasts from reaching a
        // finished screen.
        onUnBindReceiver();
    }

    private void regieBrocast() {
        // Guard against registering the same receiver twice.
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WX_LOGIN");
            wxBrocast = new WX_LoginBrocast();
            // RECEIVER_NOT_EXPORTED, available from API 33, limits delivery to broadcasts sent
            // from within this app; older versions use the plain registration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(wxBrocast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(wxBrocast, intentFilter);
            }
        }
    }

    private void onUnBindReceiver() {
        if (mReceiverTag && wxBrocast != null) {
            try {
                // The tag is cleared first, and an IllegalArgumentException from a receiver that
                // is no longer registered is caught, so a second unregister has no effect.
                mReceiverTag = false;
                unregisterReceiver(wxBrocast);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    public class WX_LoginBrocast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only WX_LOGIN intents are handled; missing extras come through as null and are
            // passed on unchanged.
            if (!TextUtil.isEmpty(action) && action.equals("WX_LOGIN")) {
                String openid = intent.getStringExtra("openid");
                String unionid = intent.getStringExtra("unionid");
                String nickname = intent.getStringExtra("nickname");
                String headimgurl = intent.getStringExtra("headimgurl");
                wx_login(openid, unionid, nickname, headimgurl);
            }
        }
    }

    public void wx_login(String openid, String unionid, String nickname, String headimgurl) {
        // The WeChat identity and profile are stored before the server call, so they remain in
        // config even if that call fails.
        config.openId = openid;
        config.unionId = unionid;
        config.nickname_l = nickname;
        config.user_icon_l = headimgurl;
        wxLogin(openid, unionid);
    }

    private void wxLogin(String openid, String unionid) {
        // Posts openid and unionid as form fields; the outcome arrives in the StringCallback
        // below.
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/User/wxLogin")
                .addParams("openid", openid)
                .addParams("unionid", unionid)
                .build()
                .execute(new StringCallback() {

                    // Per-request holders for the returned ids and phone; a key missing from data
                    // leaves its holder null, and that null is written to config.
                    private String wxuid_encode;
                    private String wxuid;
                    private String wxphone;

                    @Override
                    public void onError(Call call, Exception e) {
                        // Request failures show a retry message and leave the login state
                        // unchanged.
                        Toast.makeText(LoginActivity.this, "登录异常，请重试...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // Code 1 means the WeChat account is known: it is logged in like a
                            // password login, but with encode_uid set and isWXLogin true.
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
                                config.isWXLogin = true;
                                config.saveUserConfig(LoginActivity.this);
                                if(MainActivity.isInstanciated()){
                                    MainActivity.instance().finish();
                                }
                                AppManager.getAppManager().startActivity(LoginActivity.this, MainActivity.class, true);
                            } else {
                                // Any other code shows msg and sends the user to registration with
                                // isWXLogin set to true, the opposite of the value the register
                                // button sets.
                                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                config.isWXLogin = true;
                                AppManager.getAppManager().startActivity(LoginActivity.this, RegisterActivity.class);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON, or that lacks code, msg or data, is
                            // reported as a login error.
                            Toast.makeText(LoginActivity.this, "登录异常，请重试...", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }

                });

    }


}
