/*
 * Shows one merchant's detail page, starting from the merchant id passed in the launching intent.
 * loadData relies on the id, user config and Gson that initViews sets up. It binds the views, then
 * posts a signed request whose JSON reply is parsed and pushed into the views by setData. setData
 * also records the vertical offsets of three sections, and the tab labels later scroll to them.
 * Every click, including the buttons of the confirmation dialog, goes through the one onClick. The
 * isCoupon flag, set before showMyDialog runs, decides what the dialog's OK button does.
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
import android.view.View;
import android.view.ViewGroup;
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
 * The activity registers itself as the click listener for both the page views and the dialog
 * buttons, so every clickable id must have a case in onClick.
 */
public class Fanli_sj_detailActivity extends BaseActivity implements View.OnClickListener {
    private TextView coupon_get, tx_host, tx_locat_long, tx_locat_info, tx_phone, tx_time, tx_nick_name,
            tx_jieshao, tx_xiangq, tx_xinx, coupon_title;
    private ImageView img_back, icon;
    private RelativeLayout rel_locat;
    private LinearLayout lin_call, lin_jies, lin_dianneixq, lin_top_msg, coupon_isShow;
    private ScrollView scroll_view;
    /**
     * Self reference used as the Context inside anonymous callbacks, intents and dialog builders,
     * where a bare this would mean the inner object.
     */
    private Fanli_sj_detailActivity instance;
    private ArrayList<String> imgList;
    private Dialog dialog;
    private Button dialog_cancel, dialog_ok;
    /**
     * sjId is the id requested from the server, while sjid is the id the server sends back. dh_ts
     * and dh_sm fill the dialog only when it is opened in coupon mode.
     */
    private String sjId, sjid, tel_phone, nickName, dh_ts, dh_sm;
    /**
     * Set just before showMyDialog so the dialog_ok case knows whether to fetch a coupon (true) or
     * dial the merchant (false).
     */
    private boolean isCoupon;
    private Gson gson;
    private UserConfig userconfig;
    /**
     * Vertical offsets of the introduction, in-store detail and contact sections, captured in
     * setData and used as scroll targets by the three tab labels.
     */
    private int top, dn_top, xx_top;
    /**
     * Zero in either coordinate means no location was received; the location row refuses to open
     * the map in that case.
     */
    private float lnt = 0.0F, lat = 0.0F;
    private MyGridViewAdapter adapter;
    private List<MeituanBean.DataBean> listMT;
    private List<Sj_Goods_MeuaBean.Data_Meua> goodsList;
    private TextView tx_sj_about, tx_sjjs, tx_dnxq, tx_sjxx;
    private List<FanliGoodsBean.DataBean> listZYData = new ArrayList<FanliGoodsBean.DataBean>();
    /**
     * String flag; only the exact value "1" sends coupon clicks through the confirmation dialog.
     */
    private String yedh = "0";

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        // Same extra key that the lin_top_msg click uses to relaunch this screen.
        sjId = getIntent().getStringExtra("FanLi_SjId");
        userconfig = UserConfig.instance();
        gson = new Gson();
        setContentView(R.layout.fanli_sj_detail_lay);
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.icon);
        tx_nick_name = (TextView) findViewById(R.id.tx_nick_name);
        tx_host = (TextView) findViewById(R.id.tx_host);
        tx_locat_long = (TextView) findViewById(R.id.tx_locat_long);
        tx_locat_info = (TextView) findViewById(R.id.tx_locat_info);
        tx_phone = (TextView) findViewById(R.id.tx_phone);
        tx_time = (TextView) findViewById(R.id.tx_time);
        rel_locat = (RelativeLayout) findViewById(R.id.rel_locat);
        rel_locat.setOnClickListener(this);
        lin_call = (LinearLayout) findViewById(R.id.lin_call);
        lin_call.setOnClickListener(this);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tx_jieshao = (TextView) findViewById(R.id.tx_jieshao);
        tx_xiangq = (TextView) findViewById(R.id.tx_xiangq);
        tx_xinx = (TextView) findViewById(R.id.tx_xinx);
        tx_jieshao.setOnClickListener(this);
        tx_xiangq.setOnClickListener(this);
        tx_xinx.setOnClickListener(this);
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
        // With no id no request is made, and the page keeps its layout defaults.
        if (!TextUtils.isEmpty(sjId)) {
            getSJInfo();
        }
    }

    private void startMT(String url, String ype, String mtid) {
        // The scheme is opened only when checkPackage reports the target package as installed;
        // otherwise the url goes to WebActivity.
        if (checkPackage(instance, "com.sankuai.meituan.takeoutnew")) {
            if (!TextUtils.isEmpty(ype) && !TextUtils.isEmpty(mtid)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("imeituan://www.meituan.com/merchant?channel=" + ype + "&id=" + mtid);
                intent.setData(uri);
                startActivity(intent);
            } else {
                if (url.contains("/")) {
                    String[] strs = url.split("/");
                    int length = strs.length;
                    if (length >= 2) {
                        // startActivity throws when no installed activity handles the parsed URI;
                        // the catch turns that into a toast and the web fallback.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse("imeituan://www.meituan.com/merchant?channel=" + strs[length - 2]
                                    + "&id=" + strs[length - 1]);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(instance, "跳转异常，网页中打开", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(instance, WebActivity.class).putExtra("url", url));
                        }
                    }
                } else {
                    Toast.makeText(instance, "链接异常", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(instance, "未发现美团APP，在网页中打开", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(instance, WebActivity.class).putExtra("url", url));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getSJInfo() {
        // The signature is the MD5 of the action name, phone, sign key and agent id, in that
        // order. The action name prefix must match the endpoint being called.
        final String sign = MD5.toMD5("getTraderDetail" + userconfig.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post().url("http://203.0.113.10/api/Rebate/getTraderDetail")
                .addParams("phone", userconfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .addParams("tid", sjId)
                .build().execute(new StringCallback() {
            // Network failures are swallowed, so the page simply stays unfilled.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // Any exception here is swallowed, such as malformed JSON, a null entity, or a
                // failure inside setData. A code other than 1 is ignored.
                try {
                    FanLi_TraderDetail entity = gson.fromJson(response, FanLi_TraderDetail.class);
                    if (entity.getCode() == 1) {
                        FanLi_TraderDetail.DataBean data = entity.getData();
                        setData(data);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * With null data only the section offsets are recorded; the views keep their current text.
     */
    private void setData(FanLi_TraderDetail.DataBean data) {
        if (data != null) {
            sjid = data.getId();
            String url_icon = data.getLogo();
            String str_lnt = data.getLnt();
            String str_lat = data.getLat();
            // Float.valueOf throws on non-numeric text. That exception reaches the catch in
            // onResponse and abandons the rest of setData, including the offsets.
            if (!TextUtils.isEmpty(str_lnt) && !TextUtils.isEmpty(str_lat)) {
                lnt = Float.valueOf(str_lnt);
                lat = Float.valueOf(str_lat);
            }
            if (!TextUtils.isEmpty(url_icon)) {
                // RGB_565 stores two bytes per pixel and no alpha; fit() scales the logo to the
                // ImageView's measured size.
                Picasso.with(instance).load(url_icon).config(Bitmap.Config.RGB_565).fit().into(icon);
            }
            nickName = data.getNick_name();
            tx_nick_name.setText(nickName);
            tx_host.setText("人气: " + data.getHot());
            // String concatenation turns any null part into the text "null".
            tx_locat_info.setText(data.getProvince() + data.getCity() + data.getAddress());
            tel_phone = data.getServicePhone();
            if (!TextUtils.isEmpty(tel_phone)) {
                tx_phone.setText("电话:  " + tel_phone);
            }
            if (!TextUtils.isEmpty(data.getOpeningTime())) {
                tx_time.setText("营业时间:  " + data.getOpeningTime());
            }
            String desc = data.getDescription();
            if (!TextUtils.isEmpty(desc)) {
                tx_sj_about.setText(desc);
            }
        }
        // getTop is measured against each view's direct parent, so these values match scroll
        // positions only when the sections sit directly inside the scroll view's child. All three
        // are 0 if layout has not run yet.
        top = lin_jies.getTop();
        dn_top = lin_dianneixq.getTop();
        xx_top = lin_call.getTop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.coupon_get:
                // Shows the dialog in coupon mode only when yedh is "1" and dh_sm has text;
                // otherwise get_coupon runs directly.
                if (!TextUtils.isEmpty(yedh) && yedh.equals("1")) {
                    isCoupon = true;
                    if (!TextUtils.isEmpty(dh_sm)) {
                        showMyDialog(isCoupon);
                    } else {
                        get_coupon();
                    }
                } else {
                    get_coupon();
                }
                break;
            case R.id.rel_locat:
                // Coordinates are treated as unknown if either one is exactly 0, so a genuine zero
                // latitude or longitude is also rejected.
                if (lnt != 0 && lat != 0) {
                    startActivity(new Intent(instance, Tengxun_SJMapActivity.class)
                            .putExtra("lnt", lnt).putExtra("lat", lat)
                            .putExtra("locat", tx_locat_info.getText().toString()));
                } else {
                    Toast.makeText(instance, "定位异常", Toast.LENGTH_SHORT).show();
                }
                break;
            // Each tab case highlights one label in both label rows and greys the other two, then
            // jumps to that section's stored offset.
            case R.id.tx_jieshao:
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
            // The dialog buttons reach this switch because showMyDialog registers this activity as
            // their listener.
            case R.id.dialog_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.dialog_ok:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // isCoupon holds whatever the last caller of showMyDialog set: true from
                // coupon_get, false from lin_call.
                if (isCoupon) {
                    get_coupon();
                } else {
                    new CallManager(instance).DialBack(nickName, tel_phone, false);
                }
                break;
            case R.id.lin_call:
                if (!TextUtils.isEmpty(tel_phone)) {
                    // The call prompt is offered only once the server has supplied a service
                    // phone.
                    isCoupon = false;
                    showMyDialog(isCoupon);
                }
                break;
            case R.id.lin_top_msg:
                // Starts a fresh copy of this screen with the same id on top of the current one;
                // the copy fetches the data again.
                startActivity(new Intent(instance, Fanli_sj_detailActivity.class).putExtra("FanLi_SjId", sjId));
                break;
        }
    }

    /**
     * Grid adapter over image URLs. addList stores the caller's list reference, so later changes
     * to that list show through.
     */
    public class MyGridViewAdapter extends BaseAdapter {
        private Context context;
        private List<String> imgList = new ArrayList<String>();

        public MyGridViewAdapter(Context instance) {
            this.context = instance;
        }

        public void addList(List<String> imgList) {
            this.imgList = imgList;
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object getItem(int i) {
            return imgList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates only when no recycled view is supplied; the tag keeps the ImageView lookup
            // so recycled rows skip findViewById.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.img_adapter_item, null);
                holder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String url = imgList.get(i);
            // An empty URL leaves whatever image the recycled view already showed.
            if (!TextUtils.isEmpty(url)) {
                // Each cell is decoded at 200x200 px, center-cropped, in RGB_565 to keep memory
                // low.
                Picasso.with(context).load(url).config(Bitmap.Config.RGB_565).centerCrop()
                        .resize(200, 200).into(holder.img_pic);
            }
            return view;
        }
    }

    public class ViewHolder {
        public ImageView img_pic;
    }

    /**
     * Builds a new dialog on every call and overwrites the dialog field, so dismiss in onClick
     * only reaches the most recent one.
     */
    private void showMyDialog(boolean flag) {
        RelativeLayout lay = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.act_dialog, null);
        dialog = new AlertDialog.Builder(instance).create();
        // The custom layout is installed after show(), because an AlertDialog sets up its own
        // window content when first shown and would replace a view set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(lay);

        dialog_cancel = (Button) lay.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_ok = (Button) lay.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(this);
        TextView text_ab = (TextView) lay.findViewById(R.id.dialog_text_about);
        TextView text_msg = (TextView) lay.findViewById(R.id.dialog_text_msg);
        TextView text_t = (TextView) lay.findViewById(R.id.dialog_text);
        // Coupon mode shows the message line and the texts in dh_ts and dh_sm; call mode hides
        // that line and asks whether to ring the merchant.
        if (flag) {
            text_msg.setVisibility(View.VISIBLE);
            text_t.setText(R.string.title);
            text_msg.setText(dh_ts);
            text_ab.setText(dh_sm);
        } else {
            text_msg.setVisibility(View.GONE);
            text_ab.setText("是否拨打商家热线？");
        }
    }

    @Override
    protected void onDestroy() {
        if (null != imgList)
            imgList.clear();
        // The activity switches to an empty layout before super.onDestroy, so the detail views are
        // detached from the window first.
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }

    private void get_coupon() {

    }

}
