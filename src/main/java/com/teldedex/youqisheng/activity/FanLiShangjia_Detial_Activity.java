/*
 * Shows one merchant's rebate detail page. It reads the merchant id from the launching intent,
 * fetches the merchant profile and pages of its goods over signed OkHttpUtils POSTs, and fills the
 * header views, the about text and the goods list from Gson-parsed replies. Each request is signed
 * with an MD5 of the API method name, the user's phone, Configure.sign_key and Configure.agent_id.
 * Paging is driven by the ScrollView touch listener: isLoad is the guard it shares with the goods
 * callback, and p is the page number that both advance or roll back. Three tab labels scroll to
 * section offsets captured in setData, and one confirm dialog serves both the call and the coupon
 * action, with isCoupon choosing what its OK button does.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.Cate_GoodsAdapter;
import com.teldedex.youqisheng.custom.MyList;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.FanLi_TraderDetail;
import com.teldedex.youqisheng.entity.FanliGoodsBean;
import com.teldedex.youqisheng.entity.MeituanBean;
import com.teldedex.youqisheng.entity.Sj_Goods_MeuaBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.CallManager;
import com.teldedex.youqisheng.tools.MD5;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 返利-商家详情
 */

public class FanLiShangjia_Detial_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Activity reference captured in initViews and used as the Context for intents, toasts,
     * Picasso and the adapter from inside anonymous callbacks.
     */
    private FanLiShangjia_Detial_Activity instance;
    private ImageView img_back;
    private ImageView icon;
    private TextView tx_nick_name, tx_host, tx_locat_info;
    private TextView tx_phone;
    private TextView tx_time;
    private RelativeLayout rel_locat;
    private LinearLayout lin_call;
    private UserConfig userconfig;
    /**
     * Merchant id from the intent extra "FanLi_SjId", sent as tid or id in the requests; when it
     * is empty, loadData starts no request.
     */
    private String sjId;
    /**
     * Paging guard: true while a goods page is in flight or during the cool-down after it. The
     * scroll listener only requests a page when it is false.
     */
    private boolean isLoad;
    private Gson gson;
    private List<MeituanBean.DataBean> listMT;
    private List<Sj_Goods_MeuaBean.Data_Meua> goodsList;
    private TextView tx_xiangq, tx_xinx, tx_jieshao; //店内详情
    private ScrollView scroll_view;
    private LinearLayout lin_jies, lin_dianneixq;
    /**
     * Scroll offsets of the intro, in-store detail and contact sections, read in setData and used
     * by the three tab clicks; they are 0 until then.
     */
    private int top, dn_top, xx_top;
    private ArrayList<String> imgList;
    private TextView coupon_get;
    private Button dialog_cancel, dialog_ok;
    private Dialog dialog;
    /**
     * Chooses what the dialog's OK button does: true claims the coupon, false places the call.
     */
    private boolean isCoupon;

    private boolean isTaoBao;
    private TextView tx_sj_goods, tx_sj_about;
    private LinearLayout lin_status;
    private String dh_ts, dh_sm, nickName;
    /**
     * Merchant coordinates. 0 means unknown, so the map action is refused while either one is
     * still 0.
     */
    private float lnt = 0, lat = 0;
    private String tel_phone;
    private TextView tx_sjjs, tx_sjxx, tx_dnxq;
    private LinearLayout coupon_isShow;
    private TextView coupon_title;
    /**
     * Id echoed back in the merchant detail reply, kept apart from the requested sjId.
     */
    private String sjid;
    /**
     * Holds every goods item loaded so far, in the same order as the adapter, so a list row
     * position indexes it directly.
     */
    private List<FanliGoodsBean.DataBean> listZYData = new ArrayList<>();
    private MyList list_goods;
    private Cate_GoodsAdapter fanlli_mAdapter;
    /**
     * yedh starts as "0"; only the value "1" lets the coupon click show the confirm dialog first.
     */
    private String yedh = "0", goodsCate = "";
    /**
     * p is the 1-based page number sent with each goods request; pageSize asks for 12 items per
     * page.
     */
    private int p = 1, pageSize = 12;
    private LinearLayout lin_top_msg;

    /**
     * loadData's findViewById calls depend on the layout set here, so this must run first. It also
     * reads the merchant id and creates the shared Gson.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        sjId = getIntent().getStringExtra("FanLi_SjId");
        userconfig = UserConfig.instance();
        gson = new Gson();
        setContentView(R.layout.fanli_sj_info_lay);
    }

    /**
     * Binds views and listeners and wires the goods list to its adapter. When a merchant id is
     * present it starts the first profile and goods requests, then installs the scroll listener
     * that loads further pages.
     */
    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.icon);
        tx_nick_name = (TextView) findViewById(R.id.tx_nick_name);
        tx_host = (TextView) findViewById(R.id.tx_host);
        tx_locat_info = (TextView) findViewById(R.id.tx_locat_info);

        tx_phone = (TextView) findViewById(R.id.tx_phone);
        tx_time = (TextView) findViewById(R.id.tx_time);

        rel_locat = (RelativeLayout) findViewById(R.id.rel_locat);
        rel_locat.setOnClickListener(this);

        lin_call = (LinearLayout) findViewById(R.id.lin_call);
        lin_call.setOnClickListener(this);


        //顶部导航
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tx_jieshao = (TextView) findViewById(R.id.tx_jieshao);
        tx_xiangq = (TextView) findViewById(R.id.tx_xiangq);
        tx_xinx = (TextView) findViewById(R.id.tx_xinx);
        tx_jieshao.setOnClickListener(this);
        tx_xiangq.setOnClickListener(this);
        tx_xinx.setOnClickListener(this);


        tx_sj_goods = (TextView) findViewById(R.id.tx_sj_goods);
        lin_jies = (LinearLayout) findViewById(R.id.lin_jies);
        lin_dianneixq = (LinearLayout) findViewById(R.id.lin_dianneixq);
        coupon_title = (TextView) findViewById(R.id.coupon_title);
        coupon_get = (TextView) findViewById(R.id.coupon_get);
        coupon_get.setOnClickListener(this);
        tx_sj_about = (TextView) findViewById(R.id.tx_sj_about);

        lin_top_msg = (LinearLayout) findViewById(R.id.lin_top_msg);
        lin_top_msg.setOnClickListener(this);
        coupon_isShow = (LinearLayout) findViewById(R.id.coupon_isShow);


        tx_sjjs = (TextView) findViewById(R.id.tx_sjjs);
        tx_dnxq = (TextView) findViewById(R.id.tx_dnxq);
        tx_sjxx = (TextView) findViewById(R.id.tx_sjxx);
        lin_status = (LinearLayout) findViewById(R.id.lin_status);

        list_goods = (MyList) findViewById(R.id.list_goods);
        // Keeps the embedded list from taking focus away from the surrounding ScrollView.
        list_goods.setFocusable(false);
        fanlli_mAdapter = new Cate_GoodsAdapter(instance);
        list_goods.setAdapter(fanlli_mAdapter);
        list_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match listZYData because both grow by the same pages in the same
                // order. Any failure, such as an index out of range, is swallowed and the tap does
                // nothing.
                try {
                    startActivity(new Intent(instance, FanLiGoods_Detial_Activity.class).putExtra("goodIds", listZYData.get(position).getId()));
                } catch (Exception e) {
                }
            }
        });

        // Without a merchant id neither the profile nor the first goods page is requested, so the
        // header keeps its layout defaults.
        if (!TextUtils.isEmpty(sjId)) {
            getSJInfo();
            initTBGoods();
        }
        // Listens only; returning false leaves the ScrollView's own scrolling untouched.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_CANCEL:

                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Bottom test: the content height is at or below the scroll offset plus
                        // the viewport. For example, 2000 px of content, an 800 px viewport and an
                        // offset of 1200 give 2000 <= 2000, which loads. With goods already shown
                        // the next page is fetched; with none, page 1 is retried. isLoad is set
                        // before the request, so further move events are ignored until the
                        // callback clears it.
                        int ScrollY = scroll_view.getScrollY();
                        // 滑到底部时加载下一页
                        if (((scroll_view.getChildAt(0).getMeasuredHeight()) <= scroll_view.getScrollY() + scroll_view.getHeight()) && !isLoad) {
                            if (listZYData.size() > 0) {
                                p++;
                                isLoad = true;
                                getSJGoods();
                            } else {
                                p = 1;
                                isLoad = true;
                                getSJGoods();
                            }
                        }
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Opens a merchant in an external app through its custom URI scheme when checkPackage returns
     * true for that package name. Otherwise it shows a toast and opens fulljmpurl in WebActivity.
     * A given channel and id are used directly; without them, both are taken from the last two
     * path segments of fulljmpurl.
     */
    private void startMT(String fulljmpurl, String channel, String id) {
        String string;
        if (checkPackage(instance, "com.sankuai.meituan.takeoutnew")) {
            if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(id)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                string = "imeituan://www.meituan.com/merchant?channel=" + channel + "&id=" + id;
                intent.setData(Uri.parse(string));
                startActivity(intent);
            } else {
                // Example: a URL ending in "/shop/42" yields channel "shop" and id "42".
                // String.split drops trailing empty parts, so "abc/" gives one part and nothing
                // happens at all, not even a toast.
                if (fulljmpurl.contains("/")) {
                    String[] split = fulljmpurl.split("/");
                    int length = split.length;
                    if (length >= 2) {
                        // If no activity handles the built URI, startActivity throws and the page
                        // opens in WebActivity instead.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            string = "imeituan://www.meituan.com/merchant?channel=" + split[length - 2] + "&id=" + split[length - 1];
                            intent.setData(Uri.parse(string));
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(instance, "跳转异常，网页中打开", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(instance, WebActivity.class).putExtra("url", fulljmpurl));
                        }
                    }

                } else {
                    Toast.makeText(instance, "链接异常", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(instance, "未发现美团APP，在网页中打开", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(instance, WebActivity.class).putExtra("url", fulljmpurl));
        }
    }

    /**
     * Switches the goods section to its labelled mode, shows lin_status and requests page 1.
     * isLoad is raised first so that a scroll at the same time cannot start a second request.
     */
    private void initTBGoods() {
        tx_sj_goods.setText(getString(R.string.sj_tb_goods));
        isTaoBao = true;
        lin_status.setVisibility(View.VISIBLE);
        isLoad = true;
        getSJGoods();
    }


    //商家商品分类
    private void getSJGoods_Meua(String tbmt, final String getTbMtGoods) {
        // Fetches the merchant's goods categories from a path built from tbmt and getTbMtGoods,
        // signing with getTbMtGoods as the method name. The list is rebuilt from scratch on every
        // reply: an "all" entry with an empty id first, then the server's categories. A parse
        // failure or a missing list leaves just that first entry; a network error leaves goodsList
        // as it was.
        final String cate_md5 = MD5.toMD5(getTbMtGoods + userconfig.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post().url("http://203.0.113.1/api/" + tbmt + "/" + getTbMtGoods)
                .addParams("id", sjId)
                .addParams("phone", userconfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", cate_md5)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    goodsList = new ArrayList<>();
                    Sj_Goods_MeuaBean.Data_Meua data_MeuaCate = new Sj_Goods_MeuaBean.Data_Meua();
                    data_MeuaCate.setId("");
                    data_MeuaCate.setCate_name("全部");
                    goodsList.add(data_MeuaCate);

                    List<Sj_Goods_MeuaBean.Data_Meua> data_meuaList = new Gson().fromJson(response, Sj_Goods_MeuaBean.class).getData_meuaList();
                    if (data_meuaList.size() > 0) {
                        goodsList.addAll(data_meuaList);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    //查询商家商品
    private void getSJGoods() {
        // Requests page p with pageSize items for merchant sjId. A reply with code 1 and a
        // non-empty list is appended to both listZYData and the adapter. Any other reply or a
        // parse error adds nothing, but the isLoad release below still runs.
        final String cate_md5 = MD5.toMD5("getGoodsOfTrader" + userconfig.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post().url("http://203.0.113.1/api/Rebate/getGoodsOfTrader")
                .addParams("tid", sjId)
                .addParams("p", p + "")
                .addParams("pageSize", pageSize + "")
                .addParams("phone", userconfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", cate_md5)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (p > 1) p--;
                isLoad = false;
            }

            @Override
            public void onResponse(String response) {
                try {
                    FanliGoodsBean fanliGoodsBean = gson.fromJson(response, FanliGoodsBean.class);
                    if (fanliGoodsBean.getCode() == 1) {
                        final List<FanliGoodsBean.DataBean> data = fanliGoodsBean.getData();
                        if (data.size() > 0) {
                            listZYData.addAll(data);
                            fanlli_mAdapter.addData(data);
                        }
                    }
                } catch (Exception e) {
                }
                // The 1200 ms delay spaces out page requests while the finger keeps moving at the
                // bottom. A failed request clears isLoad at once and steps the page counter back,
                // so the same page is requested again on the next swipe. A first page with goods
                // frees paging at once, as before the first request held isLoad.
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延时后才允许再次加载
                        isLoad = false;
                    }
                }, p == 1 && listZYData.size() > 0 ? 0 : 1200);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //商家详情
    private void getSJInfo() {
        // Fetches the merchant profile; only a reply with code 1 reaches setData. Errors and parse
        // failures are dropped, so the header keeps its layout defaults.
        final String cate_md5 = MD5.toMD5("getTraderDetail" + userconfig.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post().url("http://203.0.113.1/api/Rebate/getTraderDetail")
                .addParams("phone", userconfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", cate_md5)
                .addParams("tid", sjId)
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    FanLi_TraderDetail traderDetail = gson.fromJson(response, FanLi_TraderDetail.class);
                    if (traderDetail.getCode() == 1) {
                        final FanLi_TraderDetail.DataBean data = traderDetail.getData();
                        setData(data);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Fills the header from the profile and records the section offsets. A coordinate that is not
     * a number makes Float.valueOf throw. The exception reaches the catch in getSJInfo's callback,
     * so the logo, name and other fields set after it stay unset.
     */
    private void setData(FanLi_TraderDetail.DataBean data) {
        if (data != null) {
            sjid = data.getId();
            String logo = data.getLogo();
            String lnt = data.getLnt();
            String lat = data.getLat();
            if (!TextUtils.isEmpty(lnt) && !TextUtils.isEmpty(lat)) {
                this.lnt = Float.valueOf(lnt);
                this.lat = Float.valueOf(lat);
            }
            if (!TextUtils.isEmpty(logo)) {
                // Relative logo paths are joined to the server root, and a value starting with
                // "http" is loaded as is. Picasso decodes the image with RGB_565 at 300 by 300.
                if (!logo.startsWith("http")) logo = "http://203.0.113.1/" + logo;
                Picasso.with(instance).load(logo).config(Bitmap.Config.RGB_565).resize(300, 300).centerCrop().into(icon);
            }

            nickName = data.getNick_name();
            tx_nick_name.setText(nickName);
            tx_host.setText("人气: " + data.getHot());
            // Province, city and address are joined with no separator between them.
            tx_locat_info.setText("地址: " + data.getProvince() + data.getCity() + data.getAddress());

            tel_phone = data.getServicePhone();
            // Phone and hours are written only when present, so blank values keep the layout's
            // text. tel_phone also gates the call action.
            if (!TextUtils.isEmpty(tel_phone))
                tx_phone.setText("联系电话: " + tel_phone);
            if (!TextUtils.isEmpty(data.getOpeningTime()))
                tx_time.setText("营业时间:  " + data.getOpeningTime());

            String description = data.getDescription();
            if (!TextUtils.isEmpty(description))
                tx_sj_about.setText(description);
        }
        // Offsets are read even when data is null. They hold whatever the layout reports at this
        // moment, and the tab clicks scroll to them.
        top = lin_jies.getTop();
        dn_top = lin_dianneixq.getTop();
        xx_top = lin_call.getTop();
    }

    /**
     * One handler for all page and dialog clicks, dispatched by view id. Dialog buttons land here
     * too, because showMyDialog registers this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_top_msg:
                if (!TextUtils.isEmpty(sjId))
                    startActivity(new Intent(instance, SJ_DatilInfo_Activity.class).putExtra("SjId", sjId));
                else
                    Toast.makeText(instance, "商家ID为空", Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.rel_locat:
                // Both coordinates must be non-zero. Since 0 is the unset default, a position
                // exactly on the equator or the prime meridian also counts as missing.
                if (lnt != 0 && lat != 0)
                    startActivity(new Intent(instance, Tengxun_SJMapActivity.class).
                            putExtra("lnt", lnt).putExtra("lat", lat).putExtra("locat", tx_locat_info.getText().toString()));
                else
                    Toast.makeText(instance, "定位异常", Toast.LENGTH_SHORT).show();
                break;
            case R.id.lin_call:
                // Without a phone number the tap does nothing; otherwise the confirm dialog opens
                // in call mode.
                if (!TextUtils.isEmpty(tel_phone)) {
                    isCoupon = false;
                    showMyDialog(isCoupon);
                }
                break;
            case R.id.coupon_get:
                // With yedh "1" and a coupon description loaded, the user confirms in a dialog
                // first; in every other case get_coupon runs at once.
                if (!TextUtils.isEmpty(yedh) && yedh.equals("1")) {
                    isCoupon = true;
                    if (!TextUtils.isEmpty(dh_sm))
                        showMyDialog(isCoupon);
                    else
                        get_coupon();
                } else {
                    get_coupon();
                }
                break;
            case R.id.dialog_cancel:
                if (null != dialog) dialog.dismiss();
                break;
            case R.id.dialog_ok:
                // The dialog is closed before acting. isCoupon, set when the dialog was opened,
                // decides between get_coupon and handing nickName and tel_phone to
                // CallManager.DialBack.
                if (null != dialog) dialog.dismiss();
                if (isCoupon)
                    get_coupon();
                else
                    new CallManager(instance).DialBack(nickName, tel_phone, false);
                break;

            case R.id.tx_jieshao:
                // Each tab click colours its own label and its twin in the second label row with
                // the app colour, greys the other four, and jumps to the offset saved in setData.
                tx_jieshao.setTextColor(getResources().getColor(R.color.main_app_color));
                tx_xiangq.setTextColor(getResources().getColor(R.color.gray_del));
                tx_xinx.setTextColor(getResources().getColor(R.color.gray_del));
                scroll_view.scrollTo(0, top);

                tx_sjjs.setTextColor(getResources().getColor(R.color.main_app_color));
                tx_dnxq.setTextColor(getResources().getColor(R.color.gray_del));
                tx_sjxx.setTextColor(getResources().getColor(R.color.gray_del));
                break;
            case R.id.tx_xiangq:
                tx_jieshao.setTextColor(getResources().getColor(R.color.gray_del));
                tx_xiangq.setTextColor(getResources().getColor(R.color.main_app_color));
                tx_xinx.setTextColor(getResources().getColor(R.color.gray_del));
                scroll_view.scrollTo(0, dn_top);

                tx_sjjs.setTextColor(getResources().getColor(R.color.gray_del));
                tx_dnxq.setTextColor(getResources().getColor(R.color.main_app_color));
                tx_sjxx.setTextColor(getResources().getColor(R.color.gray_del));
                break;
            case R.id.tx_xinx:
                tx_jieshao.setTextColor(getResources().getColor(R.color.gray_del));
                tx_xiangq.setTextColor(getResources().getColor(R.color.gray_del));
                tx_xinx.setTextColor(getResources().getColor(R.color.main_app_color));
                scroll_view.scrollTo(0, xx_top);

                tx_sjjs.setTextColor(getResources().getColor(R.color.gray_del));
                tx_dnxq.setTextColor(getResources().getColor(R.color.gray_del));
                tx_sjxx.setTextColor(getResources().getColor(R.color.main_app_color));
                break;


        }
    }

    /**
     * @param coupon 是否优惠团购
     */
    private void showMyDialog(boolean coupon) {

        // Builds a fresh AlertDialog on each call and stores it in dialog so the button clicks can
        // dismiss it. show() must come before setting the window content, because AlertDialog
        // installs its default content when first shown and would replace a view set earlier.
        // Coupon mode fills in the title, dh_ts and dh_sm; call mode hides the message line and
        // shows a fixed prompt.
        RelativeLayout mView = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.act_dialog, null);
        dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); //点击外部可关闭dialog
        dialog.getWindow().setContentView(mView);
        dialog_cancel = (Button) mView.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_ok = (Button) mView.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(this);

        TextView dialog_text_about = (TextView) mView.findViewById(R.id.dialog_text_about);
        TextView dialog_text_msg = (TextView) mView.findViewById(R.id.dialog_text_msg);
        TextView dialog_text = (TextView) mView.findViewById(R.id.dialog_text);
        if (coupon) {
            dialog_text_msg.setVisibility(View.VISIBLE);
            dialog_text.setText(R.string.title);
            dialog_text_msg.setText(dh_ts);
            dialog_text_about.setText(dh_sm);
        } else {
            dialog_text_msg.setVisibility(View.GONE);
            dialog_text_about.setText("是否拨打商家热线1111？");

        }
    }

    /**
     * Clears imgList and swaps in an empty layout before the base teardown, dropping the window's
     * references to this page's views.
     */
    @Override
    protected void onDestroy() {
        if (null != imgList) {
            imgList.clear();
        }
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }


    //九宫格适配器
    public class MyGridViewAdapter extends BaseAdapter {
        /**
         * Grid adapter over image URLs: one cell per string, loaded by Picasso at 200 by 200 into
         * a reused cell view. addList keeps the caller's list itself rather than a copy, so the
         * count follows that list.
         */
        private Context context;
        private List<String> imgList = new ArrayList<String>();

        public MyGridViewAdapter(Context context) {
            this.context = context;
        }

        public void addList(List<String> imgList) {
            this.imgList = imgList;
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Cells are inflated once and then recycled, and the ViewHolder kept in the view's tag
            // saves a findViewById per bind. An empty URL loads nothing, leaving whatever image
            // the recycled view held.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.img_adapter_item, null);
                mHolder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            String imgData = imgList.get(position);
            if (!TextUtils.isEmpty(imgData))
                Picasso.with(context).load(imgData).config(Bitmap.Config.RGB_565).centerCrop().resize(200, 200).into(mHolder.img_pic);
            return convertView;
        }
    }

    private void get_coupon() {
    }

    /**
     * Caches the cell's ImageView for MyGridViewAdapter.getView.
     */
    public class ViewHolder {
        public ImageView img_pic;
    }

}
