/*
 * Shows one order, passed in the launching Intent under "info", and lets the user request its
 * rebate. initViews sets the layout and reads the order; loadData then binds the views, sets the
 * rebate button's text, colour and enabled state from the order's jies and sd flags, and fills the
 * text fields. Tapping the button sends the order number through GetTBListReward. A code 1 reply
 * locks the button in its "received" state; any other reply's msg is posted to handler, which
 * shows it as a toast. loadData depends on the content view and info having been set by initViews.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.TbOrderInfo;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动获取返利
 */
public class GetMoneyActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Holds this activity so the handler has a Context for its toasts.
   */
  private GetMoneyActivity instance;

  private AppActionImpl app;

  private TbOrderInfo info;

  private TextView main_title;

  private TextView back_btn;

  private TextView tx_monoy_num;//预计省钱

  private TextView tx_listcode;//订单编号

  private TextView tx_goodsTitle;//商品标题

  private TextView tx_pay_money;//实际付款

  private TextView tx_goodsnum;//商品数量

  private TextView tx_time;//下单时间

  private TextView tx_state;//交易状态

  private TextView tx_state_code;//界结状态

  /**
   * The no-argument Handler binds to the looper of the thread that builds the activity; it reacts
   * only to what == 1 messages that carry a String, and ignores all others.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        String obj = (String) msg.obj;
        Toast.makeText(instance, obj, Toast.LENGTH_SHORT).show();
      }
    }
  };

  @Override
  public void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.getmoney_dital);
    instance = this;
    app = new AppActionImpl(this);
    // info is null when the extra is missing, and loadData then leaves every field and the button
    // as the layout defines them.
    info = (TbOrderInfo) getIntent().getSerializableExtra("info");
  }

  @Override
  public void loadData() {
    main_title = (TextView) findViewById(R.id.main_title);
    main_title.setText(R.string.order_search);
    back_btn = (TextView) findViewById(R.id.back_btn);
    back_btn.setOnClickListener(this);
    tx_monoy_num = (TextView) findViewById(R.id.tx_monoy_num);
    tx_listcode = (TextView) findViewById(R.id.tx_listcode);
    tx_goodsTitle = (TextView) findViewById(R.id.tx_goodsTitle);
    tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
    tx_goodsnum = (TextView) findViewById(R.id.tx_goodsnum);
    tx_time = (TextView) findViewById(R.id.tx_time);
    tx_state = (TextView) findViewById(R.id.tx_state);
    tx_state_code = (TextView) findViewById(R.id.tx_state_code);
    tx_state_code.setOnClickListener(this);
    // With jies "1" and sd "0" the button shows "received", grey and disabled; with jies "1" and
    // any other sd, even empty, it is red and enabled; with jies "0" it is grey and disabled; any
    // other jies leaves it unchanged.
    if (info != null) {
      String jies = info.getJies();
      String sd = info.getSd();
      if (!TextUtils.isEmpty(jies) && jies.equals("1")) {
        if (!TextUtils.isEmpty(sd) && sd.equals("0")) {
          tx_state_code.setText(getString(R.string.back_money_get));
          tx_state_code.setBackgroundResource(R.drawable.radio_gray);
          tx_state_code.setEnabled(false);
        } else {
          tx_state_code.setText(getString(R.string.back_money));
          tx_state_code.setBackgroundResource(R.drawable.radio_red);
          tx_state_code.setEnabled(true);
        }
      } else if (!TextUtils.isEmpty(jies) && jies.equals("0")) {
        tx_state_code.setText(getString(R.string.back_money_no));
        tx_state_code.setBackgroundResource(R.drawable.radio_gray);
        tx_state_code.setEnabled(false);
      }
      setData();
    }
  }

  /**
   * Requires info to be non-null, which holds because it is only called from the null-guarded
   * branch of loadData.
   */
  private void setData() {
    tx_monoy_num.setText(info.getSd_price());//预计返利
    tx_listcode.setText(info.getOrder_sn());//订单编号
    tx_goodsTitle.setText(info.getGoods_title());//商品标题
    tx_pay_money.setText(info.getPay_price());//实际付款
    tx_goodsnum.setText(info.getGoods_num());//商品数量
    tx_time.setText(info.getCreate_time());//下单时间
    tx_state.setText(info.getOrder_status());//交易状态
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_btn:
        finish();
        break;
      case R.id.tx_state_code:
        // Requests the rebate for the order shown, identified by its order number.
        getDataFromService(info.getOrder_sn());
        break;
    }
  }

  private void getDataFromService(String order_id) {
    app.GetTBListReward(order_id, new Response.Listener<JSONObject>() {

      @Override
      public void onResponse(JSONObject response) {
        // A reply with no numeric code, or a non-1 reply with no msg, throws JSONException; that
        // is only logged, so the user sees nothing.
        int code = -1;
        try {
          code = response.getInt("code");
          //已结算
          if (code == 1) {
            tx_state_code.setText(getString(R.string.back_money_get));
            tx_state_code.setBackgroundResource(R.drawable.radio_gray);
            tx_state_code.setEnabled(false);
          } else {
            String msg = response.getString("msg");
            Message message = new Message();
            // what = 1 matches the only case the handler reacts to.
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
}
