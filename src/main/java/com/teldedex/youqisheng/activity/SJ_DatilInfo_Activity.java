/*
 * Shows one merchant's shop page, keyed by the "SjId" Intent extra. A Volley request for the
 * shop's details fills the header, the photo grid, the coupon row and the scroll anchors, and only
 * then starts an OkHttp fetch of the shop's goods by name. A second OkHttp request reads two
 * status flags. Each flag equal to "1" switches the lower section into one of two modes (isTaoBao
 * true or false), builds a horizontal category strip and loads goods for that mode. Every view
 * click goes through the single onClick switch, which handles back, map, the tab shortcuts that
 * scroll the page, the call and coupon dialog, and the dialog buttons.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.MeiTListviewAdapter;
import com.teldedex.youqisheng.adapter.MyListviewAdapter;
import com.teldedex.youqisheng.adapter.MyListviewNewAdapter;
import com.teldedex.youqisheng.adapter.Sj_Goods_MeuaAdapter;
import com.teldedex.youqisheng.custom.MyGridview;
import com.teldedex.youqisheng.custom.MyList;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.FanLiGoodsDetaiBean;
import com.teldedex.youqisheng.entity.MeituanBean;
import com.teldedex.youqisheng.entity.SJ_Info_bean;
import com.teldedex.youqisheng.entity.Sj_Goods_MeuaBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.ZYCommodyList;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.net.BaseResponse;
import com.teldedex.youqisheng.tools.CallManager;
import com.teldedex.youqisheng.tools.MD5;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明: 商家店铺详情
 */

public class SJ_DatilInfo_Activity extends BaseActivity implements View.OnClickListener {


    private ImageView img_back, icon;
    private TextView tx_nick_name, tx_host, tx_time, tx_phone; //店铺名，人气，营业时间，电话


    private RelativeLayout rel_locat;//店铺定位
    private TextView tx_locat_long, tx_locat_info;//距离,定位地址
    private LinearLayout lin_call;//点击拨打电话

    private ScrollView scroll_view;
    private TextView tx_jieshao, tx_xiangq, tx_xinx;//商家介绍,店内详情,商家信息
    private TextView tx_sj_goods, tx_sj_about;//商家商品标题，商家描述

    private LinearLayout lin_jies, lin_dianneixq, lin_xiaodian;

    /******
     * 商家优惠券
     **********/
    private LinearLayout coupon_isShow;
    private TextView coupon_title, coupon_get;

    private MyGridview grid_view;
    private ArrayList<String> imgList;//图片列表

    private List<FanLiGoodsDetaiBean.DataBean> goods;

    private MyGridViewAdapter adapter;//图片列表适配器

    /**
     * Both stay 0 until setData parses the two coordinate strings from the server, and onClick
     * treats 0 in either one as no location.
     */
    private float lnt = 0, lat = 0;


    /**
     * Always the dialog from the latest showMyDialog call, because each call overwrites it;
     * dialog_cancel and dialog_ok both dismiss this instance.
     */
    private Dialog dialog;
    private Button dialog_cancel, dialog_ok;

    private SJ_DatilInfo_Activity instance;
    private AppActionImpl app;
    private UserConfig userconfig;

    /**
     * Sent as the "id" parameter in every request; when it is empty, loadData skips both initial
     * network calls and the page stays unfilled.
     */
    private String sjId;//商家id
    private String tel_phone;//商家手机号
    /**
     * Set only in setData; getTradergoods1 sends it as "name", so that fetch is started from
     * getSJInfo after setData has run.
     */
    private String nickName;

    private String sjid;//获取的商家id

    private MyListviewNewAdapter newAdapter;

    private MyList new_goods;
    /**
     * yedh starts as "0", so a coupon tap goes straight to get_coupon until setData loads the
     * server value; dh_ts and dh_sm fill the coupon dialog's message and description.
     */
    private String yedh = "0", dh_sm, dh_ts;//预约电话提示，电话说明片段,电话片段


    /**
     * Vertical offsets that the three tab labels pass to scroll_view.scrollTo; captured at the end
     * of setData.
     */
    private int top, dn_top, xx_top;


    /**
     * Chooses what dialog_ok does: true claims the coupon, false takes the DialBack path.
     */
    private boolean isCoupon;//是否是预约电话或优惠券

    /*** 接入商家商品********/

    private MyList list_goods;//商品列表


    /**
     * list_goods click handling indexes this list in mode isTaoBao and listMT otherwise, so each
     * must hold the same items as the adapter that list_goods currently shows.
     */
    private List<ZYCommodyList.ZYData> listZYData;

    private GridView my_gridview;//类型gridview

    /**
     * Rebuilt on every category response, with a leading entry whose id is the empty string, so
     * tapping it resets goodsCate to its starting value.
     */
    private List<Sj_Goods_MeuaBean.Data_Meua> goodsList;//分类集合


    private MyListviewAdapter tbAdapter;
    private MeiTListviewAdapter mtAdapter;
    /**
     * Sent as "cate" by getSJGoods; it stays empty for the first load and keeps the last tapped
     * category id for later loads, even after a mode switch.
     */
    private String goodsCate = "";


    /*********************************************/

    private boolean isTaoBao;
    /**
     * Made visible by initTB or initMT, so the goods section only appears when a status flag is
     * "1".
     */
    private LinearLayout lin_status; //是否显示分类

    /**
     * A second row of labels that onClick recolours together with tx_jieshao, tx_xiangq and
     * tx_xinx, so both rows always mark the same section.
     */
    private TextView tx_sjjs, tx_dnxq, tx_sjxx;

    private List<MeituanBean.DataBean> listMT;


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Kept as the Context for the anonymous listeners and callbacks below, where this would
        // refer to the listener itself.
        instance = this;
        // May be null when the launcher passes no extra; TextUtils.isEmpty covers that case at
        // every use.
        sjId = getIntent().getStringExtra("SjId");

        userconfig = UserConfig.instance();
        app = new AppActionImpl(instance);
        // The findViewById calls in loadData can only find views after this layout has been set.
        setContentView(R.layout.sj_info_lay);
    }


    @Override
    public void loadData() {

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(SJ_DatilInfo_Activity.this);


        //icon头像,店铺名称,人气，距离,商铺地址
        icon = (ImageView) findViewById(R.id.icon);
        tx_nick_name = (TextView) findViewById(R.id.tx_nick_name);
        tx_host = (TextView) findViewById(R.id.tx_host);

        tx_locat_long = (TextView) findViewById(R.id.tx_locat_long);
        tx_locat_info = (TextView) findViewById(R.id.tx_locat_info);
        tx_phone = (TextView) findViewById(R.id.tx_phone);
        tx_time = (TextView) findViewById(R.id.tx_time);

        //店铺定位


        rel_locat = (RelativeLayout) findViewById(R.id.rel_locat);
        rel_locat.setOnClickListener(SJ_DatilInfo_Activity.this);


        //拨电电话
        lin_call = (LinearLayout) findViewById(R.id.lin_call);
        lin_call.setOnClickListener(SJ_DatilInfo_Activity.this);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        //商家介绍，店内详情,商家信息
        tx_jieshao = (TextView) findViewById(R.id.tx_jieshao);
        tx_xiangq = (TextView) findViewById(R.id.tx_xiangq);
        tx_xinx = (TextView) findViewById(R.id.tx_xinx);

        tx_jieshao.setOnClickListener(SJ_DatilInfo_Activity.this);
        tx_xiangq.setOnClickListener(SJ_DatilInfo_Activity.this);
        tx_xinx.setOnClickListener(SJ_DatilInfo_Activity.this);

        tx_sj_goods = (TextView) findViewById(R.id.tx_sj_goods);

        new_goods = (MyList) findViewById(R.id.new_goods);

        lin_xiaodian = (LinearLayout) findViewById(R.id.lin_xiaodian);

        lin_jies = (LinearLayout) findViewById(R.id.lin_jies);
        lin_dianneixq = (LinearLayout) findViewById(R.id.lin_dianneixq);

        coupon_title = (TextView) findViewById(R.id.coupon_title);
        coupon_get = (TextView) findViewById(R.id.coupon_get);
        coupon_get.setOnClickListener(SJ_DatilInfo_Activity.this);

        tx_sj_about = (TextView) findViewById(R.id.tx_sj_about);
        /******************************************************/

        //图片列表
        grid_view = (MyGridview) findViewById(R.id.grid_view);
        // The grid sits inside scroll_view and is made non-focusable, so focus stays off it.
        grid_view.setFocusable(false);
        adapter = new MyGridViewAdapter(instance);
        grid_view.setAdapter(adapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole photo list and the tapped index, with isDeleter false, to the
                // full-screen viewer.
                startActivity(new Intent(instance, MyImage_showActivity.class)
                        .putStringArrayListExtra("imgList", imgList)
                        .putExtra("position", position)
                        .putExtra("isDeleter", false));

            }
        });
        //优惠券是否显示
        coupon_isShow = (LinearLayout) findViewById(R.id.coupon_isShow);


        tx_sjjs = (TextView) findViewById(R.id.tx_sjjs);
        tx_dnxq = (TextView) findViewById(R.id.tx_dnxq);
        tx_sjxx = (TextView) findViewById(R.id.tx_sjxx);


        lin_status = (LinearLayout) findViewById(R.id.lin_status);
        list_goods = (MyList) findViewById(R.id.list_goods);
        list_goods.setFocusable(false);

        list_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isTaoBao is the mode most recently chosen by initTB or initMT, and it decides
                // which list the tapped position refers to.
                if (isTaoBao) {
                    //淘宝
                    if (listZYData != null && listZYData.size() > 0) {
                        // The goods id of the tapped row is forwarded, together with the fixed
                        // code 4, to the detail screen.
                        startActivity(new Intent(instance, CommodyZYDitalActivity.class).putExtra("goodIds", listZYData.get(position).getGoods_id())
                                .putExtra("code", 4));

                    }

                } else {
                    //美团
                    if (listMT != null && listMT.size() > 0) {
                        MeituanBean.DataBean dataBean = listMT.get(position);
                        if (dataBean != null) {

                            String url = dataBean.getUrl();//链接
                            // param1 and param2 feed the channel and id of the app link in
                            // startMT; when either is empty, startMT derives both from the url
                            // instead.
                            String url_id = dataBean.getParam1();
                            String pic_url = dataBean.getParam2();


                            // A row without a url only shows a toast, even if param1 and param2
                            // are set.
                            if (!TextUtils.isEmpty(url)) {
                                startMT(url, url_id, pic_url);
                            } else {
                                Toast.makeText(instance, "暂无链接", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }

            }
        });


        my_gridview = (GridView) findViewById(R.id.my_gridview);
        my_gridview.setFocusable(false);

        // getSJInfo and getSJ_GoodsStatus run independently, and the shown code sets no order
        // between their responses.
        if (!TextUtils.isEmpty(sjId)) {
            getSJInfo();

            getSJ_GoodsStatus();
        }


        new_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // goods stays null until getTradergoods1 succeeds, but new_goods has no adapter
                // before then, so no row can be tapped earlier.
                FanLiGoodsDetaiBean.DataBean dataBean = goods.get(position);
                startActivity(new Intent(instance, FanLiGoods_Detial_Activity.class).putExtra("goodIds", dataBean.getId()));
            }
        });

    }

    /**
     * Opens a merchant either in an external app, through an app-scheme VIEW Intent, or in
     * WebActivity when checkPackage returns false for the package named in the call. When url_id
     * and pic_url are both present they become the link's channel and id directly. Otherwise they
     * are taken from the last two path segments of url.
     */
    private void startMT(String url, String url_id, String pic_url) {

        boolean mt = checkPackage(instance, "com.sankuai.meituan");
        if (mt) {
            if (TextUtils.isEmpty(url_id) || TextUtils.isEmpty(pic_url)) {
                // Example: for "a/b/shop/123", split gives four parts, so channel is "shop" and id
                // is "123". A url such as "x/" splits into one part, so nothing opens and no toast
                // is shown.
                if (url.contains("/")) {
                    String[] arry = url.split("/");
                    int len = arry.length;
                    if (len >= 2) {

                        try {

                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("imeituan://www.meituan.com/merchant?channel=" + arry[len - 2] + "&id=" + arry[len - 1]));
                            startActivity(intent);
                        } catch (Exception e) {
                            // Any exception from startActivity, for example when no activity
                            // handles the scheme, falls back to loading the original url in
                            // WebActivity.
                            Toast.makeText(instance, "跳转异常，网页中打开", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(instance, WebActivity.class).putExtra("url", url));
                        }


                    }
                } else {
                    Toast.makeText(instance, "链接异常", Toast.LENGTH_SHORT).show();
                }
            } else {

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Here pic_url is sent as the id and url_id as the channel, exactly in the order
                // the code uses.
                intent.setData(Uri.parse("imeituan://www.meituan.com/merchant?channel=" + url_id + "&id=" + pic_url));
                startActivity(intent);

            }
        } else {

            Toast.makeText(instance,"未发现美团APP，在网页中打开",Toast.LENGTH_SHORT).show();
            // The web fallback receives the original url unchanged.
            startActivity(new Intent(instance, WebActivity.class).putExtra("url", url));

        }
    }

    /**
     * Posts nickName as "name" and shows the returned goods in new_goods. A network error, a parse
     * failure or missing data leaves the earlier list and adapter unchanged.
     */
    private void getTradergoods1() {
        String url = "http://203.0.113.10/api/Rebate/getTradergoods";

        OkHttpUtils
                .post()
                .url(url)
                .addParams("name", nickName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        BaseResponse<List<FanLiGoodsDetaiBean.DataBean>> data;
                        try {
                            data = GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<FanLiGoodsDetaiBean.DataBean>>>() {
                            }.getType());
                        } catch (Exception e) {
                            return;
                        }
                        if (data == null || data.getData() == null) {
                            return;
                        }

                        goods = data.getData();

                        // The adapter is created and attached only on the first success; later
                        // responses replace its data and notify it.
                        if (newAdapter == null) {
                            newAdapter = new MyListviewNewAdapter(SJ_DatilInfo_Activity.this);
                            newAdapter.getData(goods);
                            new_goods.setAdapter(newAdapter);
                        } else {
                            newAdapter.getData(goods);
                            newAdapter.notifyDataSetChanged();
                        }


                    }
                });
    }

    /**
     * get_taobao_meituan_status 接口参数 获取商家淘宝美团开放状态 id 必选 商家ID phone 必选 手机号 agent_id
     * 必选 agent_id sign 必选 签名
     */

    private void getSJ_GoodsStatus() {
        UserConfig userConfig = UserConfig.instance();

        String method = "getTaobaoMeituanStatus";

        // The signature is the MD5 of the method name, the user's phone, Configure.sign_key and
        // Configure.agent_id joined in that order, so each endpoint gets its own sign.
        String sign = MD5.toMD5(method + userConfig.phone + Configure.sign_key + Configure.agent_id);

        String url = "http://203.0.113.10/api/User/getTaobaoMeituanStatus";

        OkHttpUtils
                .post()
                .url(url)
                .addParams("id", sjId)
                .addParams("phone", userConfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            int code = jObj.getInt("code");
                            // Only code 1 is handled. Any other code, missing key, or JSON error
                            // falls into the empty catch, and the goods section stays hidden.
                            if (code == 1) {
                                JSONObject data = jObj.getJSONObject("data");
                                // Both flags are checked in the same callback. If both are "1",
                                // initTB runs first and initMT second, which leaves isTaoBao
                                // false, and getSJGoods then discards the TraderTaobao response
                                // through its mode check.
                                if (data.has("taobao_shop_status")) {
                                    String taobao_shop_status = data
                                            .getString("taobao_shop_status");
                                    if (taobao_shop_status.equals("1")) {
                                        initTB();
                                    }
                                }

                                if (data.has("meituan_shop_status")) {
                                    String meituan_shop_status = data
                                            .getString("meituan_shop_status");
                                    if (meituan_shop_status.equals("1")) {
                                        initMT();
                                    }
                                }

                            }

                        } catch (Exception je) {

                        }
                    }
                });
    }

    /**
     * Sets isTaoBao before starting the requests, so the mode check in getSJGoods accepts the
     * response. listMT is reset to an empty list, so a row tapped before data arrives does
     * nothing.
     */
    private void initMT() {
        tx_sj_goods.setText(getString(R.string.sj_mt_goods));
        isTaoBao = false;

        lin_status.setVisibility(View.VISIBLE);


        // The category request and the goods request run in parallel; the first goods load uses
        // the current goodsCate, which starts as the empty string.
        getSJGoods_Meua("TraderMeituan", "getTraderMeituanCate");
        listMT = new ArrayList<>();
        getSJGoods("TraderMeituan", "getTraderMeituan");


    }

    private void initTB() {
        tx_sj_goods.setText(getString(R.string.sj_tb_goods));

        isTaoBao = true;
        lin_status.setVisibility(View.VISIBLE);


        // The same pattern as initMT, with the TraderTaobao endpoints, and listZYData reset to an
        // empty list.
        getSJGoods_Meua("TraderTaobao", "getTraderTaobaoCate");
        listZYData = new ArrayList<>();
        getSJGoods("TraderTaobao", "getTraderTaobao");

    }

    /**
     * 获取分类信息
     *
     * @param meua   是淘宝分类还是美团分类
     * @param method 接口方法名
     */
    private void getSJGoods_Meua(String meua, String method) {
        // Same signing scheme as getSJ_GoodsStatus, with the given method name as the first part.
        String sign = MD5.toMD5(method + userconfig.phone + Configure.sign_key + Configure.agent_id);
        String url = "http://203.0.113.10/api/" + meua + "/" + method;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("id", sjId)
                .addParams("phone", userconfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The field is replaced before parsing. Even if parsing then fails,
                            // taps on the existing strip resolve against this new one-item list.
                            goodsList = new ArrayList<>();

                            Sj_Goods_MeuaBean.Data_Meua data_meua = new Sj_Goods_MeuaBean.Data_Meua();
                            data_meua.setId("");
                            data_meua.setCate_name("全部");
                            goodsList.add(data_meua);


                            Gson gson = new Gson();
                            Sj_Goods_MeuaBean goods_meuaBean = gson.fromJson(response, Sj_Goods_MeuaBean.class);
                            List<Sj_Goods_MeuaBean.Data_Meua> list = goods_meuaBean.getData_meuaList();
                            // With zero categories setGridView is not called, so the strip keeps
                            // whatever it showed before. A null list throws inside the try and is
                            // silently ignored.
                            if (list.size() > 0) {

                                goodsList.addAll(list);
                                setGridView(goodsList);
                            }

                        } catch (Exception je) {

                        }
                    }
                });
    }

    /**
     * Lays the categories out as one horizontal row by giving the grid exactly as many columns as
     * entries and a fixed width. Example: 5 entries at density 2.0 give a width of 5 × 84 × 2 =
     * 840 px and a column width of 160 px.
     */
    private void setGridView(List<Sj_Goods_MeuaBean.Data_Meua> goodsList) {


        int length = goodsList.size();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        //根据密度设置grid_view宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (length * (80 + 4) * density), LinearLayout.LayoutParams.MATCH_PARENT);
        my_gridview.setLayoutParams(params);
        my_gridview.setColumnWidth((int) (80 * density));
        my_gridview.setHorizontalSpacing(0);
        // NO_STRETCH with zero spacing keeps the columns at the computed width rather than filling
        // the parent.
        my_gridview.setStretchMode(GridView.NO_STRETCH);
        my_gridview.setNumColumns(length);


        Sj_Goods_MeuaAdapter goodsTypeAdapter = new Sj_Goods_MeuaAdapter(instance, goodsList);
        my_gridview.setAdapter(goodsTypeAdapter);

        my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks the tapped cell as selected; whether it looks different depends on the
                // item layout's state drawables.
                view.setSelected(true);
                // Reads the field rather than the parameter. Both refer to the same list here, but
                // a later category response replaces the field.
                Sj_Goods_MeuaBean.Data_Meua meua = SJ_DatilInfo_Activity.this.goodsList.get(position);
                if (meua != null) {
                    // An entry with a null id sets goodsCate to null; a null entry keeps the
                    // previous category.
                    goodsCate = meua.getId();

                }
                // Refetches for the current mode, and getSJGoods sends the goodsCate stored just
                // above.
                if (isTaoBao) {
                    getSJGoods("TraderTaobao", "getTraderTaobao");
                } else {
                    getSJGoods("TraderMeituan", "getTraderMeituan");
                }

            }
        });
    }


    /**
     * 获取商家商品列表
     * <p>
     * 淘宝 API名称:TraderTaobao   MethodName:getTraderTaobao
     * <p>
     * 美团    API名称:TraderMeituan   MethodName:getTraderMeituan
     */
    private void getSJGoods(final String API, String method) {
        // Fetches one page of goods for the given endpoint, filtered by goodsCate, and fills
        // list_goods. The response parser chosen depends on isTaoBao at the time the response
        // arrives.
        String sign = MD5.toMD5(method + userconfig.phone + Configure.sign_key + Configure.agent_id);
        String url = "http://203.0.113.10/api/" + API + "/" + method;

        OkHttpUtils
                .post()
                .url(url)
                .addParams("id", sjId)
                .addParams("phone", userconfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("cate", goodsCate)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // Drops responses from the other mode. Example: if a TraderTaobao request
                        // is in flight and initMT flips isTaoBao to false, then
                        // "TraderTaobao".equals(API) is true while isTaoBao is false, so the
                        // response is ignored.
                        if ("TraderTaobao".equals(API) != isTaoBao) {
                            return;
                        }

                        try {
                            if (isTaoBao) {
                                Gson gson = new Gson();
                                ZYCommodyList taobaoList = gson.fromJson(response, ZYCommodyList.class);
                                // Code 1 with a non-empty list replaces the displayed rows. Any
                                // other code shows the server's msg.
                                if (taobaoList.getCode() == 1) {
                                    List<ZYCommodyList.ZYData> data = taobaoList.getData();
                                    // An empty result, for example a category with no goods,
                                    // leaves the previous rows and listZYData as they were.
                                    if (data.size() > 0) {
                                        listZYData = data;
                                        if (tbAdapter != null) {
                                            tbAdapter.getData(data);
                                            tbAdapter.notifyDataSetChanged();

                                        } else {
                                            // list_goods is shared by both modes, so attaching
                                            // this adapter replaces any adapter from the other
                                            // mode.
                                            tbAdapter = new MyListviewAdapter(SJ_DatilInfo_Activity.this);
                                            tbAdapter.getData(data);
                                            list_goods.setAdapter(tbAdapter);
                                        }

                                    }
                                } else {
                                    Toast.makeText(instance, taobaoList.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Gson gson = new Gson();
                                MeituanBean meituanBean = gson.fromJson(response, MeituanBean.class);
                                if (meituanBean.getCode() == 1) {
                                    List<MeituanBean.DataBean> dataList = meituanBean.getData();
                                    if (dataList.size() > 0) {
                                        // listMT is swapped together with the adapter data, so
                                        // click positions stay aligned with the rows shown.
                                        listMT = dataList;
                                        if (mtAdapter != null) {
                                            mtAdapter.getData(dataList);
                                            mtAdapter.notifyDataSetChanged();
                                        } else {
                                            mtAdapter = new MeiTListviewAdapter(SJ_DatilInfo_Activity.this);
                                            mtAdapter.getData(dataList);
                                            list_goods.setAdapter(mtAdapter);
                                        }
                                    }
                                } else {
                                    Toast.makeText(instance, meituanBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }


                        } catch (Exception je) {

                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getSJInfo() {

        // Sends the shop id with the user's stored coordinates and the sheng, shi and xian values
        // from UserConfig; errors are ignored.
        app.getTrader(sjId, userconfig.lnt, userconfig.lat, userconfig.sheng, userconfig.shi, userconfig.xian, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Only code 1 is parsed. The whole response is re-serialized and mapped
                    // through Gson into SJ_Info_bean.
                    if (code == 1) {
                        SJ_Info_bean sj_info_bean = new Gson().fromJson(response.toString(), SJ_Info_bean.class);

                        setData(sj_info_bean);
                        // Has to come after setData, because setData assigns the nickName that
                        // this request sends.
                        getTradergoods1();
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

    private void setData(SJ_Info_bean sj_info_bean) {
        SJ_Info_bean.DataBean data = sj_info_bean.getData();
        if (data != null) {

            // sjid records the id returned by the server, which is separate from the sjId extra
            // used for requests.
            sjid = data.getId();

            //头像
            String logo = data.getLogo();


            String lnt = data.getLnt();
            String lat = data.getLat();
            // Both strings must be non-empty before either one is parsed; otherwise both fields
            // keep 0, and the map tap shows the location error toast.
            if (!TextUtils.isEmpty(lnt) && !TextUtils.isEmpty(lat)) {
                this.lnt = Float.valueOf(lnt);
                this.lat = Float.valueOf(lat);
            }

            if (!TextUtils.isEmpty(logo)) {
                Picasso.with(instance)
                        .load(logo)
                        .config(Bitmap.Config.RGB_565)
                        .fit()
                        .into(icon);
            }

            nickName = data.getNick_name();
            tx_nick_name.setText(nickName);//名字

            tx_host.setText("人气: " + data.getHot());//人气
            tx_locat_long.setText("距离: " + data.getDistance());//距离

            String sheng = data.getProvince();
            String shi = data.getCity();
            String xian = data.getAddress();

            // The three parts are joined with no separator, and a null part appears as the text
            // "null".
            tx_locat_info.setText((sheng + shi + xian));


            // An empty or null number makes the lin_call tap do nothing.
            tel_phone = data.getServicePhone();

            String openingTime = data.getOpeningTime();
            if (!TextUtils.isEmpty(openingTime)) {
                tx_time.setText("营业时间:  " + openingTime);
            }


            String desctip = data.getDescription();
            if (!TextUtils.isEmpty(desctip)) {
                tx_sj_about.setText(desctip);
            }
            //是否有优惠券
            String coupon_id = data.getCoupon_id();
            // An empty or missing coupon id hides the whole coupon row, including coupon_get.
            if (TextUtils.isEmpty(coupon_id)) {
                coupon_isShow.setVisibility(View.GONE);
            } else {

                coupon_isShow.setVisibility(View.VISIBLE);
                coupon_title.setText(data.getCoupon_title());
            }


            // imgList must be non-null for size(). The same list object then becomes the adapter's
            // backing list, because addList only stores the reference.
            imgList = data.getPic();
            if (imgList.size() > 0) {
                grid_view.setVisibility(View.VISIBLE);

                adapter.addList(imgList);
                adapter.notifyDataSetChanged();
            } else {
                grid_view.setVisibility(View.GONE);

            }

            // These values replace the defaults only when data is non-null; yedh may become null,
            // which the coupon branch handles through TextUtils.isEmpty.
            yedh = data.getYedh();
            dh_sm = data.getDh_sm();
            dh_ts = data.getDh_ts();
        }

        // Captured right after the views are filled, so these offsets reflect the layout at that
        // moment. Only xx_top is read again when its tab is tapped.
        top = lin_jies.getTop();
        dn_top = lin_dianneixq.getTop();
        xx_top = lin_xiaodian.getTop();

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.lin_call:
                // isCoupon is cleared first, so a later dialog_ok tap takes the DialBack branch
                // rather than claiming the coupon.
                if (!TextUtils.isEmpty(tel_phone)) {
                    isCoupon = false;
                    showMyDialog(isCoupon);
                }
                break;
            case R.id.rel_locat:
                // 0 serves as the "unset" value, so a real coordinate of exactly 0 is also
                // rejected.
                if (lnt == 0 || lat == 0) {
                    Toast.makeText(instance, "定位异常", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(instance, Tengxun_SJMapActivity.class)
                            .putExtra("lnt", lnt)
                            .putExtra("lat", lat)
                            .putExtra("locat", tx_locat_info.getText().toString()));
                }

                break;
            case R.id.tx_jieshao:
                /**
                 * 设置标签栏的字体颜色
                 */
                tx_jieshao.setTextColor(getResources().getColor(R.color.main_app_color));
                tx_xiangq.setTextColor(getResources().getColor(R.color.gray_del));
                tx_xinx.setTextColor(getResources().getColor(R.color.gray_del));

                // Scrolls instantly to the offset stored in setData; the first row of labels is
                // recoloured before the scroll and the second row after it.
                scroll_view.scrollTo(0, top);


                tx_sjjs.setTextColor(getResources().getColor(R.color.main_app_color));
                tx_dnxq.setTextColor(getResources().getColor(R.color.gray_del));
                tx_sjxx.setTextColor(getResources().getColor(R.color.gray_del));

                break;
            case R.id.tx_xiangq:
                /**
                 * 设置标签栏的字体颜色
                 */
                tx_jieshao.setTextColor(getResources().getColor(R.color.gray_del));
                tx_xiangq.setTextColor(getResources().getColor(R.color.main_app_color));
                tx_xinx.setTextColor(getResources().getColor(R.color.gray_del));
                // Same as the introduction tab, using dn_top.
                scroll_view.scrollTo(0, dn_top);

                tx_sjjs.setTextColor(getResources().getColor(R.color.gray_del));
                tx_dnxq.setTextColor(getResources().getColor(R.color.main_app_color));
                tx_sjxx.setTextColor(getResources().getColor(R.color.gray_del));

                break;
            case R.id.tx_xinx:
                //重新获取不一定是那个数值，在ScrollView中滑动数值不相同
                xx_top = lin_xiaodian.getTop();

                /**
                 * 设置标签栏的字体颜色
                 */
                tx_jieshao.setTextColor(getResources().getColor(R.color.gray_del));
                tx_xiangq.setTextColor(getResources().getColor(R.color.gray_del));
                tx_xinx.setTextColor(getResources().getColor(R.color.main_app_color));
                scroll_view.scrollTo(0, xx_top);

                tx_sjjs.setTextColor(getResources().getColor(R.color.gray_del));
                tx_dnxq.setTextColor(getResources().getColor(R.color.gray_del));
                tx_sjxx.setTextColor(getResources().getColor(R.color.main_app_color));

                break;
            case R.id.coupon_get:
                //优惠券获取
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
            // The dialog buttons share this onClick because showMyDialog registers the activity as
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

                // isCoupon was set by whichever path opened the dialog, so the confirm button runs
                // the matching action.
                if (isCoupon) {
                    get_coupon();
                } else {
                    //调用回拨电话
                    CallManager callManager = new CallManager(instance);
                    // Passes the shop name and service number to CallManager, with true as the
                    // third argument.
                    callManager.DialBack(nickName, tel_phone, true);
                }

                break;
        }
    }

    /**
     * 优惠券提示弹出框
     */

    private void showMyDialog(boolean b) {

        // A new content view is inflated on every call, so the button references stored below
        // always belong to the current dialog.
        RelativeLayout lin = (RelativeLayout) LayoutInflater.from(instance)
                .inflate(R.layout.act_dialog, null);

        dialog = new AlertDialog.Builder(instance).create();
        // Only the coupon path shows the dialog. It is shown before setContentView is called on
        // its window, and the existing comment explains the reason.
        if (b) {
            dialog.show();//先显示再设置内容，拨号时直接发意图不弹框
        }
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        // Replaces the dialog's whole window content with the inflated layout.
        dialog.getWindow().setContentView(lin);

        // 获取按钮并设置点击事件
        dialog_cancel = (Button) lin.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(SJ_DatilInfo_Activity.this);

        // 获取按钮并设置点击事件
        dialog_ok = (Button) lin.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(SJ_DatilInfo_Activity.this);


        TextView dialog_text_about = (TextView) lin.findViewById(R.id.dialog_text_about);
        TextView dialog_text_msg = (TextView) lin.findViewById(R.id.dialog_text_msg);
        //电话提示标题
        TextView dialog_text = (TextView) lin.findViewById(R.id.dialog_text);

        //电话点击提示
        if (b) {

            dialog_text_msg.setVisibility(View.VISIBLE);
            dialog_text.setText(R.string.title);
            // dh_ts and dh_sm come from setData; if either is null, its TextView receives null.
            dialog_text_msg.setText(dh_ts);
            //电话说明片段
            dialog_text_about.setText(dh_sm);
        } else {

            //发意图
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Uri data = Uri.parse("tel:" + tel_phone);
            intent.setData(data);
            startActivity(intent);
        }


    }

    /**
     * 领取优惠券功能
     */


    private void get_coupon() {

        // Does nothing when sjId is empty. Otherwise it requests the coupon and toasts the
        // server's msg, whatever the code, and ignores network errors.
        if (!TextUtils.isEmpty(sjId)) {
            app.getCoupon(sjId, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String msg = response.getString("msg");
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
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


    /**
     * @类说明：图片列表适配器
     */
    public class MyGridViewAdapter extends BaseAdapter {
        private Context context;
        /**
         * Starts as an empty list, so getCount returns 0 and the grid shows nothing before setData
         * supplies photos.
         */
        private List<String> imgList = new ArrayList<String>();

        public MyGridViewAdapter(Context context) {
            super();
            this.context = context;
        }

        /**
         * Stores the caller's list by reference, so later changes to that list, such as the clear
         * in onDestroy, show up here after the next notify or layout.
         */
        public void addList(List<String> imgList) {
            this.imgList = imgList;
        }

        @Override
        public int getCount() {
            return this.imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // Inflates a row only when there is no recycled view; a recycled view brings its
            // ViewHolder through the tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.img_adapter_item, null);
                viewHolder.img_pic = (ImageView) view
                        .findViewById(R.id.img_pic);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            String urlString = this.imgList.get(position);

            if (!TextUtils.isEmpty(urlString)) {
                // Each thumbnail is decoded at 200 × 200 px and centre-cropped, in RGB_565 at 2
                // bytes per pixel, which halves the memory of ARGB_8888. Empty urls leave the
                // recycled image as it was.
                Picasso.with(context)
                        .load(urlString)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .resize(200, 200)
                        .into(viewHolder.img_pic);


            }


            return view;
        }

    }


    /**
     * Holds the single ImageView of a photo cell, stored as the row view's tag.
     */
    public class ViewHolder {
        public ImageView img_pic;
    }


    @Override
    protected void onDestroy() {
        ///销毁控件
        if (imgList != null)
            imgList.clear();
        // imgList is the same object the photo adapter holds, so clearing it empties the adapter
        // too, before the layout is swapped for empty_view and super.onDestroy runs.
        setContentView(R.layout.empty_view);

        super.onDestroy();
    }
}
