/*
 * Loads the current coupon settings for the logged-in merchant, lets the user edit them, and
 * submits them back. initViews sets the layout, then loadData binds the views and calls getData.
 * getData fills the form through setView once the server answers with code 1. The toggle and the
 * date pickers keep the fields isCheck, status and startTiem in step with the screen. Pressing ok
 * checks that every field is filled and then calls postSetting, which closes the screen when the
 * server answers with code 1.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.CouponInfoBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.DateUtil;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

/*
@描述：优惠券设置
*/
public class Coupon_Srtting_activity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, passed as the Context for requests and toasts inside the anonymous
     * listeners.
     */
    private Coupon_Srtting_activity instance;
    private ImageView img_back;
    private ToggleButton checked;
    /**
     * Mirrors the ToggleButton state and is flipped by each click on it; status carries the same
     * value as 1 or 0 for the request.
     */
    private boolean isCheck = false;
    private TextView ok;
    private TextView edit_start_time, edit_end_time;
    private EditText edit_num;
    private EditText edit_title;
    private EditText edit_cash_num;
    /**
     * Id of the coupon returned by getData; it stays null until that request succeeds and is sent
     * unchanged with the save.
     */
    private String coupomId;
    private TimeSelector timeSelectorlector;
    private UserConfig userConfig;
    private int status = 0;
    /**
     * Full string chosen in the start picker, including any part after the space. It is set only
     * by startTimeSel and not by setView, so the end picker stays locked until a start date is
     * picked in this session.
     */
    private String startTiem;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        userConfig = UserConfig.instance();
        setContentView(R.layout.coupon_setting);
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        edit_start_time = (TextView) findViewById(R.id.edit_start_time);
        edit_end_time = (TextView) findViewById(R.id.edit_end_time);
        edit_start_time.setOnClickListener(this);
        edit_end_time.setOnClickListener(this);
        edit_num = (EditText) findViewById(R.id.edit_num);
        edit_cash_num = (EditText) findViewById(R.id.edit_cash_num);
        edit_title = (EditText) findViewById(R.id.edit_title);
        checked = (ToggleButton) findViewById(R.id.checked);
        checked.setOnClickListener(this);
        ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(this);
        // Views must be bound before this call, because setView writes into them when the response
        // arrives.
        getData();
    }

    private void getData() {
        // Responses with a code other than 1, and network errors, leave the form empty and
        // coupomId null.
        new AppActionImpl(instance).couponInfo(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("code") == 1) {
                        CouponInfoBean couponInfoBean = new Gson().fromJson(response.toString(),
                                CouponInfoBean.class);
                        setView(couponInfoBean);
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
     * Shows only the date part of each server time: for example "2020-01-05 00:00:00" is split on
     * the space and becomes "2020-01-05".
     */
    private void setView(CouponInfoBean couponInfoBean) {
        CouponInfoBean.DataBean data = couponInfoBean.getData();
        coupomId = data.getId();
        String starttime = data.getStarttime();
        if (starttime.contains(" ")) {
            edit_start_time.setText(starttime.split(" ")[0]);
        } else {
            edit_start_time.setText(starttime);
        }
        String endtime = data.getEndtime();
        if (endtime.contains(" ")) {
            edit_end_time.setText(endtime.split(" ")[0]);
        } else {
            edit_end_time.setText(endtime);
        }
        edit_num.setText(data.getTotal());
        edit_cash_num.setText(data.getPrice());
        edit_title.setText(data.getTitle());
        // The local String status hides the int field, so the field is set through this.status
        // below.
        String status = data.getStatus();
        if (status.equals("1")) {
            isCheck = true;
            // Both the toggle and isCheck are set so that the next click in onClick flips from the
            // server's state.
            checked.setChecked(true);
            this.status = 1;
        } else {
            isCheck = false;
            checked.setChecked(false);
            this.status = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // The button may already have toggled itself on the click, so its state is forced to
            // match the new isCheck value to keep the two in agreement.
            case R.id.checked:
                if (isCheck) {
                    isCheck = false;
                    checked.setChecked(false);
                    status = 0;
                } else {
                    isCheck = true;
                    checked.setChecked(true);
                    status = 1;
                }
                break;
            case R.id.edit_start_time:
                startTimeSel();
                break;
            case R.id.edit_end_time:
                //时间判断
                if (TextUtils.isEmpty(startTiem)) {
                    Toast.makeText(instance, "请先选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    endTimeSel();
                }
                break;
            case R.id.ok:
                String title = edit_title.getText().toString().trim();
                String sTime = edit_start_time.getText().toString().trim();
                String eTime = edit_end_time.getText().toString().trim();
                String total = edit_num.getText().toString().trim();
                String price = edit_cash_num.getText().toString().trim();
                // Fields are checked in this order and only the first empty one is reported.
                // Values are trimmed, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(sTime)) {
                    Toast.makeText(instance, "请设置优惠券起始有效期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(eTime)) {
                    Toast.makeText(instance, "请设置优惠券终止有效期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(total)) {
                    Toast.makeText(instance, "请设置优惠券数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    Toast.makeText(instance, "请设置优惠券面值", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(instance, "请设置优惠券标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sends the toggle state as status together with coupomId, which may still be null
                // if the info request failed.
                postSetting(title, sTime, eTime, price, total, status, coupomId);
                break;
        }
    }

    private void postSetting(String couponTitle, String stattTime, String endTime,
                             String coupontValue, String coupontAmount, int status, String couponID) {
        // The reply's msg is shown whatever the code is; only code 1 closes the screen. A reply
        // without msg or code shows the save-failed toast.
        new AppActionImpl(instance).couponSet(userConfig.SJlogin_name, couponTitle, stattTime, endTime,
                coupontValue, coupontAmount, status, couponID, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String msg = response.getString("msg");
                            int code = response.getInt("code");
                            Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            if (code == 1) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(instance, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(instance, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The range runs from DateUtil.startMonthTime to DateUtil.endMonthTime. Only picks that
     * contain a space are accepted; the field shows the part before the space, while startTiem
     * keeps the whole string.
     */
    public void startTimeSel() {
        TimeSelector.ResultHandler handler = new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                if (!TextUtils.isEmpty(time)) {
                    if (time.contains(" ")) {
                        String time1 = time.split(" ")[0];
                        edit_start_time.setText(time1);
                        startTiem = time;
                    }
                }
            }
        };
        // A new selector is built on every open, replacing the previous one held in
        // timeSelectorlector.
        timeSelectorlector = new TimeSelector(this, handler,
                DateUtil.startMonthTime(), DateUtil.endMonthTime());
        timeSelectorlector.setMode(TimeSelector.MODE.YMD);
        timeSelectorlector.show();
    }

    public void endTimeSel() {
        TimeSelector.ResultHandler handler = new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                if (!TextUtils.isEmpty(time)) {
                    if (time.contains(" ")) {
                        String time1 = time.split(" ")[0];
                        edit_end_time.setText(time1);
                    }
                }
            }
        };
        // The earliest choice is the full start string, so the end date cannot be before the
        // chosen start. Only the date part is written to the field.
        timeSelectorlector = new TimeSelector(this, handler, startTiem, DateUtil.endMonthTime());
        timeSelectorlector.setMode(TimeSelector.MODE.YMD);
        timeSelectorlector.show();
    }
}
