/*
 * Looks up one order by the number the user types and either registers it as a deposit or fetches
 * its details, depending on the "isDeposit" flag in the launch intent. The search button trims the
 * input, rejects an empty value, then calls getDeposit or getOrderInfo on the AppActionImpl
 * created in initViews. A fetched order is parsed into the shared info field and handed to
 * goDitalAct. That method opens GetMoneyActivity when the order qualifies and shows a one-button
 * dialog otherwise. Server messages and request errors reach the user as toasts, some posted
 * through the handler field with what == 1.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.TbOrderInfo;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是我的订单页面
 */
public class Search_My_OrderActivity extends BaseActivity implements View.OnClickListener {
    //输入框
    private EditText edit_view;
    private TextView back_btn;
    private TextView tx_search;
    private TextView main_title;
    /**
     * Last trimmed, non-empty search text; it is set only after the empty check in onClick passes.
     */
    private String code;
    private LinearLayout lin_rool;
    private TextView tx_order_num;
    private TextView tx_time;
    private TextView title;
    private TextView price_num;
    private TextView num_code;
    private TextView price_num2;
    private TextView phone_money;
    private Dialog dialog;
    private Button dialog_ok_one;
    private Search_My_OrderActivity instance;
    private AppActionImpl app;
    private Gson gson;
    /**
     * Order decoded by getOrderInfo; goDitalAct and setData both read it and return early while it
     * is still null.
     */
    private TbOrderInfo info;
    /**
     * Chooses the search endpoint: true sends the number to getDeposit, false to getOrderInfo. It
     * defaults to false when the intent carries no extra.
     */
    private boolean isDeposit;
    private TextView back_money;

    /**
     * initView runs right after setContentView, because its findViewById lookups need the inflated
     * layout.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.my_order);
        instance = this;
        initView();
        isDeposit = getIntent().getBooleanExtra("isDeposit", false);
        app = new AppActionImpl(this);
        gson = new Gson();
    }

    private void initView() {
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(R.string.order_search);
        edit_view = (EditText) findViewById(R.id.edit_view);
        lin_rool = (LinearLayout) findViewById(R.id.lin_rool);
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tx_search = (TextView) findViewById(R.id.tx_search);
        tx_search.setOnClickListener(this);
        tx_order_num = (TextView) findViewById(R.id.tx_order_num);
        tx_time = (TextView) findViewById(R.id.tx_time);
        title = (TextView) findViewById(R.id.title);
        price_num = (TextView) findViewById(R.id.price_num);
        num_code = (TextView) findViewById(R.id.num_code);
        price_num2 = (TextView) findViewById(R.id.price_num2);
        phone_money = (TextView) findViewById(R.id.phone_money);
        back_money = (TextView) findViewById(R.id.back_money);
        back_money.setOnClickListener(this);
    }

    private void showSoftInput() {
        //显示软键盘
        edit_view.setFocusable(true);
        edit_view.requestFocus();
        // Deferred by 300 ms on the view's queue, so the call runs after the focus request above
        // has been handled.
        edit_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftWorldInput(edit_view, false);
            }
        }, 300);
    }

    @Override
    public void loadData() {
    }

    /**
     * Handles the back and search buttons and also the button of the dialog built in showDialog,
     * which registers this same listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                hideSoftWorldInput(edit_view, true);
                finish();
                break;
            case R.id.tx_search:
                hideSoftWorldInput(edit_view, true);
                // Trimming means input of only spaces counts as empty and triggers the prompt
                // below.
                code = edit_view.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(instance, "请输入订单号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No request is sent when the input is empty, because the branch above returns
                // first.
                if (isDeposit) {
                    getDeposit(code);
                } else {
                    getOrderInfo(code);
                }
                break;
            // dialog is only non-null after showDialog has run, and that is the only place this
            // button gets a listener.
            case R.id.dialog_ok_one:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Shows the server's msg whatever the result code. A network failure shows a fixed
     * service-error toast instead.
     */
    private void getDeposit(String code) {
        app.getAddDeposit(code, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The value is discarded, but a reply without "code" throws here and skips the
                    // toast below.
                    response.getInt("code");
                    String msg = response.getString("msg");
                    Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(instance, "服务异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 查询是否领取过返利
     *
     * @param code
     */
    private void getOrderReward(String code) {
        // On code 1 the refund button is greyed out and disabled with the already-claimed text.
        // Any other code toasts the server's msg through the handler. Network errors are ignored.
        app.GetTBListReward(code, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // This local code shadows the order-number parameter of the enclosing method.
                    if (code == 1) {
                        back_money.setText(getString(R.string.back_money_get));
                        back_money.setBackgroundColor(Color.GRAY);
                        back_money.setEnabled(false);
                    } else {
                        String msg = response.getString("msg");
                        Message message = new Message();
                        message.what = 1;
                        message.obj = msg;
                        handler.sendMessage(message);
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
     * Toasts the String carried in obj for messages with what == 1 and ignores any other what
     * value.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String message = (String) msg.obj;
                Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 获取订单
     *
     * @param code
     */
    private void getOrderInfo(String code) {
        // Only a code of 1 leads to parsing and navigation. Any other code toasts the server msg,
        // and a Volley failure toasts the error's toString, both through the handler.
        app.GetTBListMsg(code, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        // Gson maps the "data" object onto TbOrderInfo, replacing any order from
                        // an earlier search before goDitalAct reads it.
                        info = gson.fromJson(data.toString(), TbOrderInfo.class);
                        goDitalAct();
                    } else {
                        String msg = response.getString("msg");
                        Message message = new Message();
                        message.what = 1;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error text goes through the same handler path as a server msg, so both end
                // up as a short toast.
                Message message = new Message();
                message.what = 1;
                message.obj = error.toString();
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Does nothing while info is null. An order whose getSdfl is exactly "1" opens
     * GetMoneyActivity, and every other value shows the dialog.
     */
    protected void goDitalAct() {
        if (info == null) {
            return;
        }
        String need_deposit = info.getSdfl();
        //判断是否需要拷返利订单
        if (need_deposit.equals("1")) {
            // The whole TbOrderInfo travels as the "info" extra, so that class must be
            // Serializable or Parcelable for putExtra to accept it.
            startActivity(new Intent(instance, GetMoneyActivity.class).putExtra("info", info));
            return;
        }
        //否则提示
        showDialog();
    }

    /**
     * Builds a fresh dialog on every call and overwrites the dialog field, so dialog_ok_one always
     * dismisses the most recent one.
     */
    public void showDialog() {
        RelativeLayout log_out = (RelativeLayout) LayoutInflater.from(this).
                inflate(R.layout.act_dialog, null);
        dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would otherwise replace the custom layout.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(log_out);
        // Hiding lin_bt and revealing dialog_ok_one turns the shared act_dialog layout into a
        // single-button notice.
        LinearLayout lin_bt = (LinearLayout) log_out.findViewById(R.id.lin_bt);
        lin_bt.setVisibility(View.GONE);
        dialog_ok_one = (Button) log_out.findViewById(R.id.dialog_ok_one);
        dialog_ok_one.setVisibility(View.VISIBLE);
        dialog_ok_one.setOnClickListener(this);
        TextView dialog_text_about = (TextView) log_out.findViewById(R.id.dialog_text_about);
        TextView dialog_text = (TextView) log_out.findViewById(R.id.dialog_text);
        dialog_text.setText(R.string.title);
        dialog_text_about.setText(R.string.the_act_not_start);
    }

    /**
     * 设置视图
     */
    protected void setData() {
        // With no order the result block lin_rool is hidden. Otherwise the refund button state is
        // picked from jies and sd, and the order fields are copied into the text views.
        if (info == null) {
            lin_rool.setVisibility(View.GONE);
            return;
        }
        lin_rool.setVisibility(View.VISIBLE);
        String jies = info.getJies();
        String sd = info.getSd();
        // For example, jies "1" with sd "0" gives a grey, disabled button. jies "1" with sd "" or
        // "2" fails the inner test, so the button is red and enabled.
        if (!TextUtils.isEmpty(jies) && jies.equals("1")) {
            if (!TextUtils.isEmpty(sd) && sd.equals("0")) {
                back_money.setText(getString(R.string.back_money_get));
                back_money.setBackgroundColor(Color.GRAY);
                back_money.setEnabled(false);
            } else {
                back_money.setText(getString(R.string.back_money));
                back_money.setBackgroundColor(Color.RED);
                back_money.setEnabled(true);
            }
        } else if (!TextUtils.isEmpty(jies) && jies.equals("0")) {
            // A jies that is empty or anything other than "1" or "0" matches neither branch and
            // leaves the button as it was.
            back_money.setText(getString(R.string.back_money_no));
            back_money.setBackgroundColor(Color.GRAY);
            back_money.setEnabled(false);
        }
        // These setters receive whatever the getters return as text, with no formatting or null
        // handling here.
        tx_order_num.setText(info.getOrder_sn());
        tx_time.setText(info.getCreate_time());
        title.setText(info.getGoods_title());
        price_num.setText(info.getGoods_price());
        num_code.setText(info.getGoods_num());
        price_num2.setText(info.getPay_price());
        phone_money.setText(info.getSd_price());
    }
}
