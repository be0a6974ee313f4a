/*
 * Shows one merchant withdrawal request passed in through the intent and lets the reviewer approve
 * or reject it. initViews must run before loadData, because loadData fills the views from the bean
 * that initViews reads. The audit buttons and the editable remark appear only while the request is
 * pending. A button press sets state_type and hands the remark to postData, which sends the audit
 * call and closes the screen shortly after a successful reply.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.SJ_TiXian_Bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class Sj_ReView_detail extends BaseActivity implements View.OnClickListener {
    private Sj_ReView_detail instance;
    private UserConfig config;
    private AppActionImpl app;
    //数据源
    private SJ_TiXian_Bean.Tx_DataBean bean;
    private TextView sj_name, tx_money_num, tx_money_account, tx_money_time, tx_money_state;
    private TextView tx_agree, tx_rejust;
    private RelativeLayout rel_shenh;
    private EditText tx_money_msg;
    private ImageView img_back;
    private String rec_id;//提现申请主键
    /**
     * Holds 1 for approval or 3 for rejection, the same codes loadData reads from the request
     * status; it is set just before each postData call.
     */
    private int state_type;//申请状态
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.sj_tx_detail);
        config = UserConfig.instance();
        app = new AppActionImpl(instance);
        // If no "bean" extra is present, this stays null and loadData leaves every field empty.
        bean = (SJ_TiXian_Bean.Tx_DataBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void loadData() {
        rel_shenh = (RelativeLayout) findViewById(R.id.rel_shenh);
        sj_name = (TextView) findViewById(R.id.sj_name);
        tx_money_num = (TextView) findViewById(R.id.tx_money_num);
        tx_money_account = (TextView) findViewById(R.id.tx_money_account);
        tx_money_time = (TextView) findViewById(R.id.tx_money_time);
        tx_money_state = (TextView) findViewById(R.id.tx_money_state);
        tx_money_msg = (EditText) findViewById(R.id.tx_money_msg);
        tx_agree = (TextView) findViewById(R.id.tx_agree);
        tx_rejust = (TextView) findViewById(R.id.tx_rejust);
        img_back = (ImageView) findViewById(R.id.img_back);
        tx_agree.setOnClickListener(this);
        tx_rejust.setOnClickListener(this);
        img_back.setOnClickListener(this);
        if (bean != null) {
            // Kept separately because both audit actions refuse to send when it is empty.
            rec_id = bean.getRec_id();
            sj_name.setText(bean.getTrader_name() + " / " + bean.getTrader_nickname());
            tx_money_num.setText(bean.getBill() + "元");
            tx_money_account.setText("支付宝  " + bean.getTo_account() + "  " + bean.getTo_realname());
            tx_money_time.setText(bean.getCreate_time());
            tx_money_msg.setText(bean.getAudit_remark());
            // Status "1" means approved and "3" means rejected; both hide the audit bar and lock
            // the remark so a finished request cannot be audited again.
            String status = bean.getStatus();
            if (status.equals("1")) {
                tx_money_state.setText("审核通过");
                rel_shenh.setVisibility(View.GONE);
                tx_money_msg.setEnabled(false);
            } else if (status.equals("3")) {
                tx_money_state.setText("审核拒绝");
                rel_shenh.setVisibility(View.GONE);
                tx_money_msg.setEnabled(false);
            } else {
                tx_money_state.setText("待审核");
                rel_shenh.setVisibility(View.VISIBLE);
                tx_money_msg.setEnabled(true);
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_agree:
                // Approval sends the remark as typed, even when it is empty.
                String agree = tx_money_msg.getText().toString();
                if (TextUtils.isEmpty(rec_id)) {
                    Toast.makeText(instance, "商家信息错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                state_type = 1;
                postData(agree);
                break;
            case R.id.tx_rejust:
                String rejust = tx_money_msg.getText().toString();
                // Rejection needs a remark, and this check runs before the rec_id check, so an
                // empty remark is reported first.
                if (TextUtils.isEmpty(rejust)) {
                    Toast.makeText(instance, "请填写审核拒绝的备注信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(rec_id)) {
                    Toast.makeText(instance, "商家信息错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                state_type = 3;
                postData(rejust);
                break;
        }
    }

    private void postData(String tips) {
        // The reviewer is identified by the login name held in the shared UserConfig, together
        // with the request key, the chosen state and the remark.
        app.auditTraderSettle(config.SJlogin_name, rec_id, state_type, tips, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    String msg = result.getString("msg");
                    // Code 1 means the audit was accepted; in both branches the server's msg is
                    // shown to the user.
                    if (code == 1) {
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                        // The screen closes 600 ms after the success toast appears.
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                instance.finish();
                            }
                        }, 600);
                    } else {
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(instance, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
