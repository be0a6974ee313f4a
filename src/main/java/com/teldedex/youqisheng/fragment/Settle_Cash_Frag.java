/*
 * Lets the user request a withdrawal of a whole-number amount, up to the balance shown, and choose
 * Alipay, WeChat or bank card as the payout method. The User_Money argument picks which balance is
 * used and which backend is called: true reads user_effective and sends signed OkHttp posts, while
 * false reads effective and goes through AppActionImpl. One onClick handles the method selector,
 * the three choices in the dialog and the submit button, and the chosen method is stored in
 * pay_type. When a submit comes back with code 1, the matching commission call fetches fresh
 * figures into the shared UserConfig and updates the balance label.
 */
package com.teldedex.youqisheng.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.CommissionBean;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Settle_Cash_Frag extends BaseFragment implements View.OnClickListener {

    private Context instance;
    private LayoutInflater inflater;
    private UserConfig userConfig;
    private TextView user_cash,//账户余额
            set_way,//选择提现方式
            shangjia_settle;//结算
    private EditText edit_cash;//金额编辑框
    private TextView zfb_sel,
            wx_sel,
            yhk_sel;
    /**
     * The default is alipay, so a submit made without opening the selector sends alipay; the
     * dialog choices switch it to wepay or unionpay.
     */
    private String pay_type = "alipay";//支付方式 wepay 微信, unionpay 银行卡 alipay 支付宝
    /**
     * Holds only the most recently created dialog, which is the one the three choice branches
     * dismiss.
     */
    private Dialog dialog;
    /**
     * Copied from the User_Money argument in onCreate; the fragment must be given an arguments
     * Bundle, and a missing key reads as false.
     */
    private boolean user_money = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
        user_money = getArguments().getBoolean("User_Money");
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        userConfig = UserConfig.instance();
        return inflater.inflate(R.layout.settle_cash_frag,null);
    }

    @Override
    public void loadData(View views) {
        user_cash = views.findViewById(R.id.user_cash);
        // The label shows UserConfig as it stands when the view loads; it changes later only after
        // a successful submit refreshes the figures.
        if (user_money){
            user_cash.setText(userConfig.user_effective+"元");
        }else
            user_cash.setText(userConfig.effective+"元");
        edit_cash = views.findViewById(R.id.edit_cash);
        set_way = views.findViewById(R.id.set_way);
        set_way.setOnClickListener(this);
        shangjia_settle = views.findViewById(R.id.shangjia_settle);
        shangjia_settle.setOnClickListener(this);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_way:
                showMyDialog();
                break;
            // The three choice views exist only after showMyDialog has run and share this
            // listener, so these cases fire only from inside the dialog.
            case R.id.zfb_sel:
                set_way.setText("支付宝");
                pay_type = "alipay";
                if (dialog != null)
                    dialog.dismiss();
                break;
            case R.id.wx_sel:
                set_way.setText("微信");
                pay_type = "wepay";
                if (dialog != null)
                    dialog.dismiss();
                break;
            case R.id.yhk_sel:
                set_way.setText("银行卡");
                pay_type = "unionpay";
                if (dialog != null)
                    dialog.dismiss();
                break;
            case R.id.shangjia_settle://提交结算信息
                // The text is trimmed first, so input made only of spaces counts as empty.
                String money = edit_cash.getText().toString().trim();
                if (TextUtils.isEmpty(money)){
                    Toast.makeText(instance, "请输入提现金额", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        int after_money;
                        if (user_money){
                            // Both the balance and the input must parse as int. For example, with
                            // a balance of "100", an input of 50 is submitted, 150 shows the
                            // not-enough message and 0 shows the minimum message.
                            after_money = Integer.valueOf(userConfig.user_effective);
                        }else
                            after_money = Integer.valueOf(userConfig.effective);
                        int _money = Integer.valueOf(money);
                        // Zero and negative amounts are both rejected here; an amount equal to the
                        // full balance passes the next check.
                        if ( _money > 0){
                            if ( _money <= after_money){
                                if (user_money){
                                    getUser_SubmitSettle(money,pay_type);
                                }else
                                    getSubmitSettle(money,pay_type);
                                // The keyboard is hidden right after the request is sent, without
                                // waiting for the response.
                                hideSoftWorldInput(edit_cash,true);
                            }else
                                Toast.makeText(instance, "您的钱还不够哟...", Toast.LENGTH_SHORT).show();
                        }else
                            Toast.makeText(instance, "提现金额不能小于0元", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        // amounts that cannot be parsed are left to the server to validate
                        if (user_money){
                            getUser_SubmitSettle(money,pay_type);
                        }else
                            getSubmitSettle(money,pay_type);
                        hideSoftWorldInput(edit_cash,true);
                    }
                }
                break;
        }
    }

    private void getUser_SubmitSettle(String bill,String type) {
        // The signature covers only the method name, phone, sign_key and agent_id, so bill and
        // type are sent without being part of what is signed.
        String mySign = MD5.toMD5("submitSettle"+userConfig.phone+Configure.sign_key+Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/Fenxiao/submitSettle")
                .addParams("phone", userConfig.phone)//商家手机
                .addParams("agent_id",Configure.agent_id)//代理网站id
                .addParams("bill",bill)//提现金额
                .addParams("type",type)
                .addParams("sign",mySign)//签名
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Responses without a msg field are ignored; a msg without a code
                            // field throws inside this try, and the silent catch discards it.
                            if (object.has("msg")){
                                String msg = object.getString("msg");
                                int code = object.getInt("code");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                // Only code 1 triggers a balance refresh; for any other code the
                                // message is shown and the balance stays the same.
                                if (code == 1){
                                    getUserMoney();
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                });
    }

    /**
     * Used only on the User_Money path, after a successful submit; it writes the user_-prefixed
     * fields of UserConfig and redraws the label from them.
     */
    private void getUserMoney() {
        String mySign = MD5.toMD5("getCommission"+userConfig.phone+Configure.sign_key+Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/Fenxiao/getCommission")
                .addParams("phone", userConfig.phone)//商家手机
                .addParams("agent_id",Configure.agent_id)//代理网站id
                .addParams("sign",mySign)//签名
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(instance, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try{
                            // The figures are turned to strings with + "" from whatever types
                            // CommissionBean holds, and the next submit then parses user_effective
                            // as an int.
                            CommissionBean bean = new Gson().fromJson(response, CommissionBean.class);
                            CommissionBean.DataBean data = bean.getData();
                            // When the response has no data object, the label and UserConfig stay
                            // unchanged.
                            if (data != null){
                                userConfig.user_total = data.getTotal() + "";
                                userConfig.user_effective = data.getEffective() + "";
                                userConfig.user_settlement = data.getSettlement() + "";
                                userConfig.user_auditing = data.getAuditing() + "";
                                user_cash.setText(userConfig.user_effective+"元");
                            }
                        }catch (Exception e){

                        }
                    }
                });
    }

    private void getSubmitSettle(String bill,String type) {
        AppActionImpl app = new AppActionImpl(instance);
        // The AppActionImpl instance is made fresh on each call, because this fragment keeps no
        // app field.
        app.submitSettle(userConfig.SJlogin_name, type, bill, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    // The server's msg is shown for every code, and getString throws JSONException
                    // if msg is missing, which skips the refresh.
                    Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
                    if (code == 1){
                        getMyMonay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * This is the merchant-path counterpart of getUserMoney: it stores the unprefixed total,
     * effective, settlement and auditing values as the raw strings from the response.
     */
    private void getMyMonay() {
        AppActionImpl app = new AppActionImpl(instance);
        app.getCommission(userConfig.SJlogin_name,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            if (code == 1){
                                JSONObject data = response.getJSONObject("data");
                                userConfig.total = data.getString("total");
                                userConfig.effective = data.getString("effective");
                                userConfig.settlement = data.getString("settlement");
                                userConfig.auditing = data.getString("auditing");
                                user_cash.setText(userConfig.effective+"元");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    private void showMyDialog() {
        // The choice layout is inflated again on every open, so the three choice fields always
        // point at the dialog currently showing.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.card_dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        // show() comes before setContentView because AlertDialog sets up its own content when it
        // is first shown, and that would replace a view set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(root);

        zfb_sel = root.findViewById(R.id.zfb_sel);
        wx_sel = root.findViewById(R.id.wx_sel);
        yhk_sel = root.findViewById(R.id.yhk_sel);

        zfb_sel.setOnClickListener(this);
        wx_sel.setOnClickListener(this);
        yhk_sel.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses, using the edit box's window token;
        // edit_cash is only set once loadData has run.
        hideSoftWorldInput(edit_cash,true);
    }
    /**
     * 输入法的显示/隐藏
     * @param mEditText
     * @param hide
     */
    public void hideSoftWorldInput(EditText mEditText, boolean hide) {
        // With hide false the keyboard is forced onto mEditText; with hide true it is closed for
        // the window that holds mEditText, whichever view has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);//获取管理类
        if (!hide) {
            inputMethodManager .showSoftInput(mEditText,  InputMethodManager.SHOW_FORCED);
        } else {
            inputMethodManager .hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

}
