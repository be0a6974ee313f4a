/*
 * Runs a two-step phone registration screen. The first panel collects a phone number, an
 * invitation code and an SMS verification code. The second panel collects and confirms a password
 * before the account is created on the server. At start the activity asks the server whether an
 * invitation code is required and keeps the answer in state_code, which decides whether the code
 * row is shown and whether initNext insists on it. Requesting a code starts a 120-second countdown
 * that keeps the request button disabled. register checks the password and hands off to
 * uidRegisPost, which on success saves the user into the shared UserConfig and opens the main
 * screen.
 */
package com.teldedex.youqisheng.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppAction;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.IcallUtils;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.SPUtils;
import com.teldedex.youqisheng.tools.TUtils;
import com.teldedex.youqisheng.tools.ViewUtils;
import com.teldedex.youqisheng.ui.smothbox;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity{
    /**
     * Text view used as the request-code button; sendVCode and the countdown change its label and
     * whether it can be clicked.
     */
    private TextView register_key;
    private Context mContext;
    private EditText edit_phone,edit_passworld,edit_repassworld,edit_key,edit_uid;
    private VarCodeCountDownTimer mVarCodeCountDownTimer;
    private ProgressDialog dialog;
    /**
     * phone and key are filled in initNext (phone also in sendVCode), and password in register;
     * uidRegisPost reads all three later, so both panels must be completed before it posts.
     */
    private String phone,password,key;
    private UserConfig config;
    private RelativeLayout register_uid;
    private LinearLayout relative_input1,relative_input2;
    /**
     * Static reference set in initVariables so other screens can reach the live registration
     * screen; it is overwritten on each initVariables call and never cleared here.
     */
    public static RegisterActivity instance;
    private smothbox cb_pro;
    private TextView tx_show;
    /**
     * Starts at "1", so the invitation code stays mandatory unless the status request succeeds and
     * returns status "0".
     */
    private String state_code="1";               // 0 不需要UID注册   1 需要UID注册
    /**
     * Captured in initNext and always sent as the uid parameter by uidRegisPost, even when
     * state_code is "0", in which case it may be an empty string.
     */
    private String str_uid;

    @Override
    public void initVariables() {
        super.initVariables();
        mContext = this;
        instance = this;
        config = UserConfig.instance();
        // 120000 ms total with 1000 ms ticks; onTick shows whole seconds left, e.g. 119500 / 1000
        // = 119, so the label counts down from about 119.
        mVarCodeCountDownTimer = new VarCodeCountDownTimer(120000, 1000);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.register);
        edit_phone = getView(R.id.edit_phone);
        edit_passworld = getView(R.id.edit_passworld);
        edit_repassworld = getView(R.id.edit_repassworld);
        edit_key = getView(R.id.edit_key);
        edit_uid = getView(R.id.edit_uid);
        register_key = getView(R.id.register_key);
        register_uid = getView(R.id.register_uid);

        relative_input1=getView(R.id.relative_input1);
        relative_input2=getView(R.id.relative_input2);
        tx_show=getView(R.id.tx_show);
        TextView tx_bind_account=getView(R.id.tx_bind_account);
        // The account-binding link appears only when config.isWXLogin is set; tapping it opens
        // Bind_Code_Activity.
        if(config.isWXLogin){
            tx_bind_account.setVisibility(View.VISIBLE);
        }else{
            tx_bind_account.setVisibility(View.GONE);
        }
        tx_bind_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().startActivity(RegisterActivity.this, Bind_Code_Activity.class);
            }
        });

        // Called after the views are bound because its callback changes the visibility of tx_show
        // and register_uid.
        getState();
    }

    /**
     * Posts the agent id and acts only on a reply with code 1 and a data.status field. Status "0"
     * hides the invitation row and drops the requirement; any other status shows it and keeps the
     * requirement. Network errors, other codes, missing keys and parse exceptions change nothing.
     */
    private void getState(){
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/User/inviteCodeStatus")
                .addParams("agent_id", Configure.agent_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONObject object=new JSONObject(response);
                            int code=object.getInt("code");
                            if (code == 1) {
                                if(object.has("data")){
                                    JSONObject dat = object.getJSONObject("data");
                                    if(dat.has("status")){
                                        String status=dat.getString("status");
                                        if(status.equals("0")){
                                            state_code="0";
                                            tx_show.setVisibility(View.GONE);
                                            register_uid.setVisibility(View.GONE);
                                        }else{
                                            state_code="1";
                                            tx_show.setVisibility(View.GONE);
                                            register_uid.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){}
                    }
                });
    }

    @Override
    public void initListener() {
        super.initListener();
        // The back control simply closes this screen without saving anything.
        ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });

        // 验证码
        ViewUtils.getViewUtils(this).setOnclick(R.id.register_key, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View v) {
                sendVCode();
            }
        });


        ViewUtils.getViewUtils(this).setOnclick(R.id.register_commit, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        // login_next moves from the first panel to the second through initNext; register_commit is
        // the submit on the second panel.
        ViewUtils.getViewUtils(this).setOnclick(R.id.login_next, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View v) {
                initNext();
            }
        });

    }

    /**
     * Checks in order that the phone is present, that it is well formed, that the invitation code
     * is present when state_code is "1", and that the verification code passes IcallUtils.isNull.
     * The first failure shows a toast and stays on panel one. Only when all pass is
     * relative_input1 swapped for relative_input2. No server call is made here.
     */
    private void initNext(){

        IcallUtils.hideSoftInput(this);
        phone = edit_phone.getText().toString().trim();
        str_uid=edit_uid.getText().toString().trim();
        key = edit_key.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            TUtils.showShort(mContext, "手机号码不能为空");
            return;
        }

        if (!IcallUtils.isPhone(phone)) {
            TUtils.showShort(mContext, "手机号码格式不正确");
            return;
        }

        if(state_code.equals("1")){
            if(TextUtils.isEmpty(str_uid)){
                TUtils.showShort(mContext, "邀请码不能为空");
                return;
            }
        }


        if (IcallUtils.isNull(key)) {
            TUtils.showShort(mContext, "验证码不能为空");
            return;
        }

        relative_input1.setVisibility(View.GONE);
        relative_input2.setVisibility(View.VISIBLE);

    }


    // 发送验证码到手机
    private void sendVCode() {

        // Disabled first to block repeated taps; each validation failure below re-enables it,
        // while a successful send leaves it disabled until the countdown's onFinish.
        register_key.setClickable(false);
        phone = edit_phone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            register_key.setClickable(true);
            TUtils.showShort(mContext, "手机号码不能为空");
            return;
        }

        if (!IcallUtils.isPhone(phone)) {
            register_key.setClickable(true);
            TUtils.showShort(mContext, "手机号码格式不正确");
            return;
        }

        // The countdown starts before the request is sent, so it runs even when the request fails
        // and the user waits the full period before retrying.
        mVarCodeCountDownTimer.start();
        String varcode = IcallUtils.getVCodeStr();
        // Saves the phone followed directly by the generated code, with no separator, under the
        // "vcode" preference key.
        SPUtils.put(getApplicationContext(),
                "vcode", phone + varcode);

        AppAction app = new AppActionImpl(this);
        app.VerifyCode(phone, varcode, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Fallback message. The value of code is ignored, but if reading it throws, msg is
                // skipped, so a reply without code or msg shows this fallback.
                String msg="请求失败，请稍后再试";
                try {
                    response.getInt("code");
                     msg=response.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
                TUtils.showShort(getApplicationContext(), msg);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
            }
        });
    }



    /**
     * Inner class so its callbacks can update register_key directly; being created in
     * initVariables, its ticks arrive on the main thread.
     */
    class VarCodeCountDownTimer extends CountDownTimer {

        public VarCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            register_key.setText("倒计时(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button; after a successful send this is the
            // only place clickability comes back.
            register_key.setText("获取验证码");
            register_key.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating register_key after the screen is destroyed.
        if (mVarCodeCountDownTimer != null) {
            mVarCodeCountDownTimer.cancel();
        }
        super.onDestroy();
    }


    //注册
    public void register() {

        // The phone is read again here without trimming and must be exactly 11 characters long.
        phone = edit_phone.getText().toString();
        password = edit_passworld.getText().toString();
        String rePassword = edit_repassworld.getText().toString();
        if (phone.length() != 11) {
            Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The length must be from 6 to 15 inclusive and pass IcallUtils.isPwd; e.g. 5 characters
        // are rejected and 15 are accepted.
        if (password.length() < 6 || password.length() > 15 || !IcallUtils.isPwd(password)) {
            Toast.makeText(RegisterActivity.this, "请输入6-15位数字或者字母的密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!rePassword.equals(password)) {
            Toast.makeText(RegisterActivity.this, "密码必须一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown before the request; both the error and the response callback in uidRegisPost
        // dismiss it.
        dialog = ProgressDialog.show(RegisterActivity.this, "提示", "正在注册");

        uidRegisPost();
    }

    /**
     * uid注册
     * 参数 phone  pwd  uid   vcode
     */
    private void uidRegisPost() {

        // The sign input is the literal "userReg2", then the phone, Configure.sign_key and
        // Configure.agent_id, concatenated in that order and passed to MD5.toMD5.
        String sign = MD5.toMD5("userReg2" + phone + Configure.sign_key + Configure.agent_id);

        // Sends the phone, the password as typed, the invitation code, the verification code, the
        // openid and unionid from config, the sign and the agent id.
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/User/userReg2")
                .addParams("phone", phone)
                .addParams("pwd", password)
                .addParams("uid", str_uid)
                .addParams("vcode", key)
                .addParams("openid", config.openId)
                .addParams("unionid", config.unionId)
                .addParams("sign", sign)
                .addParams("agent_id", Configure.agent_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure shows a toast and closes the dialog, leaving the user
                        // on panel two to retry.
                        Toast.makeText(RegisterActivity.this, "注册出现异常", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {

                        try{
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String msg=object.getString("msg");
                            // On code 1 the uid from data is stored when present, otherwise
                            // config.uid keeps its earlier value; the user is then saved as logged
                            // in and MainActivity is opened with the true flag. The server's msg
                            // is shown on success and failure alike.
                            if (code == 1) {
                                if(object.has("data")){
                                    JSONObject dat=object.getJSONObject("data");
                                    if(dat.has("uid")){
                                        config.uid=dat.getString("uid");
                                    }
                                }
                                config.phone = phone;
                                config.password = password;
                                config.isLogin = true;
                                config.saveUserConfig(RegisterActivity.this);
                                AppManager.getAppManager().startActivity(RegisterActivity.this, MainActivity.class, true);
                            }
                            TUtils.showShort(getApplicationContext(), msg);
                        }catch (JSONException e) {
                            // Parse errors are only logged; the dismiss below sits outside the
                            // try, so the dialog closes either way.
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }



    //	发送请求,注册用户
    private void regisPost() {
        // Registers through AppAction.Register with phone, password and key. code starts at -1 so
        // a reply that cannot be parsed counts as failure, and uid starts empty, so a success
        // without data.uid sets config.uid to "". The dialog from register must already be
        // showing, since both callbacks dismiss it.
        AppAction appaction = new AppActionImpl(
                RegisterActivity.this);
        appaction.Register(phone, password,
                key, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String msg;
                        String uid = "";
                        int code = -1;
                        try {
                            code = response.getInt("code");
                            msg = response.getString("msg");
                            TUtils.showShort(getApplicationContext(), msg);
                            if (response.has("data")) {
                                JSONObject dat = response.getJSONObject("data");
                                if (dat.has("uid")) {
                                    uid = dat.getString("uid");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (code == 1) {
                            config.phone = phone;
                            config.password = password;
                            config.uid = uid;
                            config.isLogin = true;
                            config.saveUserConfig(RegisterActivity.this);
                            AppManager.getAppManager().startActivity(RegisterActivity.this, MainActivity.class, true);
                        }
                        dialog.dismiss();
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Left empty; this screen's only startup request is getState, called from initViews.
     */
    @Override
    public void loadData() {

    }
}
