/*
 * Shows earnings figures for the logged-in account: a total read from UserConfig, last- and
 * this-month predictions, and today/yesterday detail counts. When config.IsDL is true it takes the
 * agent path, which makes two requests; otherwise it takes the merchant path, which makes one.
 * loadData binds the views and starts the requests, and the responses are pushed into the views
 * asynchronously by setViewData/showDetailData and setFanLiData. Those methods cache both days'
 * values in fields, so onClick can swap today and yesterday without fetching again. onClick also
 * switches between the shopping and rebate panels, and the go_fanli_detail flag it sets decides
 * which screen "more" opens; onRefresh reruns the same requests.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.FanLi_YJBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.YJInfoBean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话卡业绩数据
 */
public class SJDL_Money_Manager_Activity extends BaseActivity implements View
        .OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept as the Context for AppActionImpl and Intents, because inside the anonymous callbacks
     * `this` is the callback, not the activity.
     */
    private SJDL_Money_Manager_Activity instance;
    private ImageView img_back;
    private TextView tx_go_getMoney;
    private TextView tx_all_monet;
    private TextView today, yestoday;
    private TextView more;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while a pull-to-refresh cycle runs; onRefresh sets it and clears it either at once when
     * there is no network or from the delayed runnable.
     */
    private boolean isFresher;
    private AppActionImpl app;
    private UserConfig config;
    private TextView tx_review_tx;
    private TextView tx_last_money, tx_the_money, tx_last_money_state, tx_the_money_state;
    private Gson gson;
    private TextView pay_times, pay_total, tx_gouwu, tx_fanli, tx_prediction_total, tx_jiesuan_total;

    private LinearLayout lin_gouwuyj, fanli_lin_gouwuyj;
    /**
     * The t_ fields hold today's rebate figures and the y_ fields yesterday's; they are 0 until
     * the first rebate response, and a day missing from a response leaves the previous values in
     * place.
     */
    private int t_all, y_all;
    private float t_commission;
    private float t_typeprice;
    private float y_commission;
    private float y_typeprice;
    private TextView fanli_today, fanli_yestoday;
    private TextView fanli_pay_times, fanli_pay_total, fanli_tx_prediction_total;


    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        config = UserConfig.instance();
        app = new AppActionImpl(instance);
        gson = new Gson();
        setContentView(R.layout.lay_money_manager);
    }

    @Override
    public void loadData() {
        /**
         * 下拉刷新控件
         */
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        /**
         * 设置刷新图标的颜色  color1：灰  color2：绿  color3：蓝
         */
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(300);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del),
                Color.GREEN, Color.BLUE);
        //返回
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        //立即提现
        tx_go_getMoney = (TextView) findViewById(R.id.tx_go_getMoney);
        tx_go_getMoney.setOnClickListener(this);
        //总收益
        tx_all_monet = (TextView) findViewById(R.id.tx_all_monet);
        // Shows the cached config.effective value; neither the requests below nor pull-to-refresh
        // update this text.
        tx_all_monet.setText(config.effective + " 元");
        //今日 昨日
        today = (TextView) findViewById(R.id.today);
        yestoday = (TextView) findViewById(R.id.yestoday);
        today.setOnClickListener(this);
        yestoday.setOnClickListener(this);
        // The today and shopping tabs start selected, matching the defaults isToday=true and
        // go_fanli_detail=false, so a first click on today does nothing.
        today.setSelected(true);
        //更多 (提现记录)
        more = (TextView) findViewById(R.id.more);
        more.setOnClickListener(this);
        tx_review_tx = (TextView) findViewById(R.id.tx_review_tx);
        tx_review_tx.setOnClickListener(this);

        tx_last_money = (TextView) findViewById(R.id.tx_last_money);
        tx_the_money = (TextView) findViewById(R.id.tx_the_money);
        tx_last_money_state = (TextView) findViewById(R.id.tx_last_money_state);
        tx_the_money_state = (TextView) findViewById(R.id.tx_the_money_state);
        //业绩
        tx_jiesuan_total = (TextView) findViewById(R.id.tx_jiesuan_total);
        pay_times = (TextView) findViewById(R.id.pay_times);
        pay_total = (TextView) findViewById(R.id.pay_total);
        tx_prediction_total = (TextView) findViewById(R.id.tx_prediction_total);
        tx_gouwu = (TextView) findViewById(R.id.tx_gouwu);
        tx_fanli = (TextView) findViewById(R.id.tx_fanli);
        tx_gouwu.setOnClickListener(this);
        tx_fanli.setOnClickListener(this);
        tx_gouwu.setSelected(true);
        //购物业绩
        lin_gouwuyj = (LinearLayout) findViewById(R.id.lin_gouwuyj);
        //返利业绩数据
        fanli_lin_gouwuyj = (LinearLayout) findViewById(R.id.fanli_lin_gouwuyj);
        fanli_today = (TextView) findViewById(R.id.fanli_today);
        fanli_yestoday = (TextView) findViewById(R.id.fanli_yestoday);
        fanli_today.setSelected(true);
        fanli_today.setOnClickListener(this);
        fanli_yestoday.setOnClickListener(this);
        fanli_pay_times = (TextView) findViewById(R.id.fanli_pay_times);
        fanli_pay_total = (TextView) findViewById(R.id.fanli_pay_total);
        fanli_tx_prediction_total = (TextView) findViewById(R.id.fanli_tx_prediction_total);
        //获取标签
        TextView tx_tag_sel = (TextView) findViewById(R.id.tx_tag_sel);
        LinearLayout lin_tag_sel = (LinearLayout) findViewById(R.id.lin_tag_sel);
        //判断登陆状态(isDL=true:代理登陆 isDl=false:是商家登陆)
        if (config.IsDL) {
            tx_tag_sel.setVisibility(View.GONE);
            lin_tag_sel.setVisibility(View.VISIBLE);
            //展示代理业绩
            showDLYJ();
            //展示代理返利业绩
            getDLData();
        } else {
            tx_tag_sel.setVisibility(View.VISIBLE);
            lin_tag_sel.setVisibility(View.GONE);
            //展示商家业绩
            showSJYJ();
        }
    }

    /**
     * 展示代理返利业绩 数据
     */
    private void getDLData() {
        // 入参:  login_name：代理登录账号  sign:验签
        // sign = md5(getAgentTimeEnd + login_name + sign_key)
        String signKey = "getAgentTimeEnd" + config.SJlogin_name + Configure.sign_key;
        String sign = MD5.toMD5(signKey);
        OkHttpUtils.post().url("http://203.0.113.1/api/Agent/getAgentTimeEnd").addParams("sign", sign).addParams("login_name", config.SJlogin_name).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only code 1 with a non-null data block updates anything; a parse
                            // failure or a null bean throws into the catch below and leaves the
                            // views unchanged.
                            FanLi_YJBean fanLi_yjBean = gson.fromJson(response, FanLi_YJBean.class);
                            if (fanLi_yjBean.getCode() == 1) {
                                FanLi_YJBean.DataBean data = fanLi_yjBean.getData();
                                if (data != null) {
                                    setFanLiData(data);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Stores both days' figures, then fills the three rebate views from whichever day tab is
     * currently selected. A refresh while yesterday is shown therefore keeps showing yesterday;
     * for example, with fanli_yestoday selected and y_all = 5, the pay-times view shows "5".
     */
    private void setFanLiData(FanLi_YJBean.DataBean data) {
        FanLi_YJBean.DataBean.TBean t = data.getT();
        FanLi_YJBean.DataBean.YBean y = data.getY();
        if (t != null) {
            t_all = t.getAll();
            t_commission = t.getCommission();
            t_typeprice = t.getType_price();
        }
        if (y != null) {
            y_all = y.getAll();
            y_commission = y.getCommission();
            y_typeprice = y.getType_price();
        }
        // Values are turned into text by string concatenation, so the float 12.5f shows as "12.5"
        // and 3f as "3.0".
        fanli_pay_times.setText((fanli_yestoday.isSelected() ? y_all : t_all) + "");
        fanli_pay_total.setText((fanli_yestoday.isSelected() ? y_typeprice : t_typeprice) + "");
        fanli_tx_prediction_total.setText((fanli_yestoday.isSelected() ? y_commission : t_commission) + "");

    }


    /*
     * 购物业绩(商家)
     */
    private void showSJYJ() {
        // Merchant path: a response with code 1 is turned back into a string and parsed into
        // YJInfoBean; any other code is ignored.
        app.getTraderInfo(config.SJlogin_name, new com.android.volley.Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getInt throws JSONException when "code" is missing or not numeric; the catch
                    // below only prints it.
                    if (response.getInt("code") == 1) {
                        Gson gson = new Gson();
                        YJInfoBean bean = gson.fromJson(response.toString(), YJInfoBean.class);
                        YJInfoBean.DataBean data = bean.getData();

                        if (data != null) {
                            setViewData(data);

                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }


    /*
     * 代理业绩
     */
    private void showDLYJ() {
        // The agent path parses the response the same way and shares setViewData with showSJYJ;
        // only the request, getAgentInfo instead of getTraderInfo, differs.
        app.getAgentInfo(config.SJlogin_name, new com.android.volley.Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getInt("code") == 1) {
                        Gson gson = new Gson();
                        YJInfoBean bean = gson.fromJson(response.toString(), YJInfoBean.class);
                        YJInfoBean.DataBean data = bean.getData();

                        if (data != null) {
                            setViewData(data);

                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * A month prediction is written only when it is non-empty and not the text "null", so such
     * values leave the previous text in place; the detail block, when present, goes on to
     * showDetailData.
     */
    private void setViewData(YJInfoBean.DataBean data) {
        YJInfoBean.DataBean.PredictionBean prediction = data.getPrediction();
        if (prediction != null) {
            String lastmonth = prediction.getLastmonth();
            if (!TextUtils.isEmpty(lastmonth)&&!lastmonth.equals("null")) {
                tx_last_money.setText(lastmonth + "元");
            }
            String latestmonth = prediction.getLatestmonth();
            if (!TextUtils.isEmpty(latestmonth)&&!latestmonth.equals("null")) {
                tx_the_money.setText(latestmonth + "元");
            }
        }
        YJInfoBean.DataBean.DetailBean detail = data.getDetail();
        if (detail != null) {
            showDetailData(detail);
        }
    }

    //今日，昨日数据
    private String td_jiesuan, td_pay_time, td_allpay_total, td_yugu_total;
    /**
     * Yesterday's detail strings, which together with the td_ fields above let onClick switch days
     * without a request; they stay null until a response carries a yesterday block.
     */
    private String yes_jiesuan, yes_pay_time, yes_allpay_total, yes_yugu_total;
    private boolean isToday = true;// 当前是否显示今日数据
    private boolean go_fanli_detail = false;// 是购物业绩  false  返利业绩 true

    /**
     * Whenever today data is present, the selection is forced back to today, so a refresh while
     * yesterday is shown switches the view to today. Yesterday values are only cached here and are
     * shown when the yesterday tab is clicked.
     */
    private void showDetailData(YJInfoBean.DataBean.DetailBean detail) {
        YJInfoBean.DataBean.DetailBean.TodayBean today = detail.getToday();
        YJInfoBean.DataBean.DetailBean.YesterdayBean yesterday = detail.getYesterday();
        if (today != null) {
            isToday = true;
            this.today.setSelected(true);
            yestoday.setSelected(false);
            td_jiesuan = today.getPredictionjiesuan();// 预估结算
            td_pay_time = today.getPayedcount();//已付款数量
            td_allpay_total = today.getPayedtotal();// 已付款总额
            td_yugu_total = today.getPredictiontotal();// 预估类型奖励
            // TextUtils.isEmpty treats both null and "" as empty, so a blank field keeps the
            // current text instead of clearing it.
            if (!TextUtils.isEmpty(td_jiesuan)) {
                tx_jiesuan_total.setText(td_jiesuan);
            }
            if (!TextUtils.isEmpty(td_pay_time)) {
                pay_times.setText(td_pay_time);
            }
            if (!TextUtils.isEmpty(td_allpay_total)) {
                pay_total.setText(td_allpay_total);
            }
            if (!TextUtils.isEmpty(td_yugu_total)) {
                tx_prediction_total.setText(td_yugu_total);
            }
        }
        // If the yesterday block is absent, the earlier yes_ values remain and are still used on
        // the next yesterday click.
        if (yesterday != null) {
            yes_jiesuan = yesterday.getPredictionjiesuan();// 预估结算
            yes_pay_time = yesterday.getPayedcount();//已付款数量
            yes_allpay_total = yesterday.getPayedtotal();// 已付款总额
            yes_yugu_total = yesterday.getPredictiontotal();// 预估类型奖励

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The rebate tabs always redraw from the cached numbers, while the shopping tabs below
            // skip the work when already on the chosen day.
            case R.id.fanli_today:// 返利业绩今日数据
                fanli_today.setSelected(true);
                fanli_yestoday.setSelected(false);
                fanli_pay_times.setText(t_all + "");
                fanli_pay_total.setText(t_typeprice + "");
                fanli_tx_prediction_total.setText(t_commission + "");
                break;
            case R.id.fanli_yestoday:// 返利业绩昨日数据
                fanli_today.setSelected(false);
                fanli_yestoday.setSelected(true);
                fanli_pay_times.setText(y_all + "");
                fanli_pay_total.setText(y_typeprice + "");
                fanli_tx_prediction_total.setText(y_commission + "");
                break;
            case R.id.tx_go_getMoney://立即提现
                Intent go_setmon = new Intent(instance, Settle_money_activity.class);
                startActivity(go_setmon);
                break;
            case R.id.img_back://返回
                finish();
                break;
            case R.id.more://更多 （提现记录）
                // Depends on the last panel tab clicked: the default false opens
                // SJDL_list_Activity, and true, set by tx_fanli, opens the rebate detail screen.
                if (go_fanli_detail) {
                    Intent fanli_detaila = new Intent(instance, FanLi_YJDetail_Activity.class);
                    startActivity(fanli_detaila);
                } else {
                    Intent go_tx_list = new Intent(instance, SJDL_list_Activity.class);
                    startActivity(go_tx_list);
                }
                break;
            case R.id.today://今日数据
                // Already on today, so there is nothing to redraw; the return leaves onClick just
                // as break would.
                if (isToday) {
                    return;
                }
                isToday = true;
                today.setSelected(true);
                yestoday.setSelected(false);
                if (!TextUtils.isEmpty(td_jiesuan)) {
                    tx_jiesuan_total.setText(td_jiesuan);
                }
                if (!TextUtils.isEmpty(td_pay_time)) {
                    pay_times.setText(td_pay_time);
                }
                if (!TextUtils.isEmpty(td_allpay_total)) {
                    pay_total.setText(td_allpay_total);
                }
                if (!TextUtils.isEmpty(td_yugu_total)) {
                    tx_prediction_total.setText(td_yugu_total);
                }
                break;
            case R.id.yestoday://昨日数据
                // Acts only when switching away from today, so a second click on yesterday does
                // nothing; cached values still null are skipped, and those views keep their
                // current text.
                if (isToday) {
                    isToday = false;
                    today.setSelected(false);
                    yestoday.setSelected(true);
                    if (!TextUtils.isEmpty(yes_jiesuan)) {
                        tx_jiesuan_total.setText(yes_jiesuan);
                    }
                    if (!TextUtils.isEmpty(yes_pay_time)) {
                        pay_times.setText(yes_pay_time);
                    }
                    if (!TextUtils.isEmpty(yes_allpay_total)) {
                        pay_total.setText(yes_allpay_total);
                    }
                    if (!TextUtils.isEmpty(yes_yugu_total)) {
                        tx_prediction_total.setText(yes_yugu_total);
                    }
                }
                break;
            case R.id.tx_fanli://返利业绩
                tx_gouwu.setSelected(false);
                tx_fanli.setSelected(true);
                go_fanli_detail = true;
                // Only visibility changes; both panels keep their data, and each panel keeps its
                // own day selection.
                lin_gouwuyj.setVisibility(View.GONE);
                fanli_lin_gouwuyj.setVisibility(View.VISIBLE);
                break;
            case R.id.tx_gouwu://购物业绩
                tx_gouwu.setSelected(true);
                tx_fanli.setSelected(false);
                go_fanli_detail = false;
                lin_gouwuyj.setVisibility(View.VISIBLE);
                fanli_lin_gouwuyj.setVisibility(View.GONE);
                break;
            case R.id.tx_review_tx://提现复核
                Intent intent = new Intent(instance, SJDL_ReviewMon_Activity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {//下拉刷新 数据
        // While a cycle is running, further pulls start no new requests.
        if (!isFresher) {
            isFresher = true;
            //检查网络
            if (!NetWorkUtils.isNetWorkAvailable(instance)) {
                //停止刷新
                swipeRefreshLayout.setRefreshing(false);
                isFresher = false;
                return;
            }
            if (config.IsDL) {
                showDLYJ();
                getDLData();//返利
            } else {
                showSJYJ();
            }


            // The spinner and the flag are cleared after a fixed 2000 ms, whether or not the
            // responses have arrived; late responses still update the views when they come.
            if (mhandler != null) {
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFresher = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        }
    }
}
