/*
 * Shows one rebate goods item fetched by the id in the launching intent, and lets the user collect
 * it locally, share it, browse its pictures and redeem it through a set of confirmation dialogs.
 * initViews fires several independent POST requests: goods detail, redirect link, coupon link,
 * recommendations and the user's saved address. Each callback stores its result in fields. The
 * detail callback fills the views through setDatatoView, which also refreshes the collection state
 * and appends to a locally stored browsing history. Click handlers later read those fields
 * (goodIds, code_type, quan_price, couponUrl, goods_lik_data, lnt/lat), so what a button does
 * depends on which responses have already arrived. The type field records which dialog is open, so
 * the shared dialog_ok case in onClick knows which action to run.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.Cate_GoodsAdapter;
import com.teldedex.youqisheng.adapter.MyArrayAdapter;
import com.teldedex.youqisheng.adapter.MyListImgAdapter;
import com.teldedex.youqisheng.custom.MyList;
import com.teldedex.youqisheng.custom.TranslucentScrollView;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.FanLiGoodsDetaiBean;
import com.teldedex.youqisheng.entity.FanliGoodsBean;
import com.teldedex.youqisheng.entity.History_Goods_bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.glide.GlideApp;
import com.teldedex.youqisheng.net.BaseResponse;
import com.teldedex.youqisheng.tools.JeterUnitUtils;
import com.teldedex.youqisheng.tools.ListDataSaveUtil;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.Share_Tool;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * One listener object serves every clickable view and the buttons of the dialogs built by
 * showTBDialog and showMyDialog, all dispatched by view id in onClick. The scroll listener shows
 * or hides the floating thumbnail.
 */
public class FanLiGoods_Detial_Activity extends BaseActivity implements View.OnClickListener, TranslucentScrollView.OnScrollChangedListener {


    private RelativeLayout rel_rool;
    /**
     * Self reference, used as the Context inside anonymous network and click callbacks where this
     * would point at the callback object.
     */
    private FanLiGoods_Detial_Activity instance;
    private ImageView img_back;
    private TextView tx_zhehj;
    private ImageView img_big_icon;
    private TextView tx_title;
    private TextView tx_pay_money;
    private TextView tx_msg_about;
    private TextView tx_tikey;
    private TextView tx_pople_pay;
    private TextView tx_stage;
    private RelativeLayout img_collect;
    private LinearLayout img_share_logo;
    private ImageView img_small;
    private RelativeLayout rel_tikey;
    private TextView tx_sj_name;
    private TextView tx_quan_price;
    private LinearLayout lin_msg;
    private MyList my_listview;
    private TextView tx_more_picture;
    private LinearLayout lin_listview;
    private MyList xq_listview;
    /**
     * Flipped on every tx_more_picture click; true means the picture list section is visible.
     */
    private boolean isShow=false;
    /**
     * Stays true until initListView has run once, so the picture list is built only on the first
     * expansion.
     */
    private boolean isFrist=true;
    private MyListImgAdapter myImgadapter;
    private TextView tx_collect;
    private ImageView img_iscollect;
    /**
     * Collection list loaded from the "MySharedPre" store under "listMap". Each map is keyed by a
     * goods id, and collection() rewrites the whole list back to storage on every change.
     */
    private List<Map<String,Object>> listBeanMap;
    private boolean isCollect=false;
    private TranslucentScrollView scrollview;
    /**
     * Remembers that the thumbnail is already visible, so continued scrolling past the threshold
     * does not call setVisibility again.
     */
    private boolean img_small_isShow=false;
    private List<String> pic_lists;
    private TextView tx_TB;
    private TextView get_type;
    private Cate_GoodsAdapter mAdapter;
    /**
     * Set first from the intent extra, then replaced by the id in the detail response, which
     * collection, history, sharing and ordering all use.
     */
    private String goodIds;
    private ListDataSaveUtil dataSave;
    private Gson gson;
    /**
     * Redirect link from the signed getUrl request; goTb opens it after an order is posted.
     */
    private String goods_lik_data;
    /**
     * dg_sm is the text shown by showMyDialog. code_type chooses between ordering, the merchant
     * dialog and the confirmation dialog in toRelTikey and dialog().
     */
    private String dg_sm,code_type,type_res;
    private FanLiGoodsDetaiBean fanli_bean;
    /**
     * Merchant coordinates. They stay 0 unless the detail carries a longitude string, and the map
     * button treats 0 as unknown.
     */
    private float lnt,lat;
    private String trader_id;
    private FanLiGoodsDetaiBean.DataBean fanli_data;
    private TextView quan_number;
    private TextView expiry_date;
    /**
     * Coupon value from the detail. It fills both placeholders of the ms template and the coupon
     * label.
     */
    private String quan_price;
    private String act_name,act_locat,act_locat_detail;//名字 地址， 街道详情地址
    private UserConfig config;
    private String sj_address;
    private Dialog dialog ;
    /**
     * Value 3 is set by showMyDialog, so a confirmation from that dialog posts the order directly.
     */
    private int type;//1为淘宝2为提交
    /**
     * Passed to FanLi_history_Activity; dialog() sets it to 1 for code_type "3" and to 0 for
     * unlisted codes.
     */
    private int index=0;
    private LinearLayout ll_images;
    /**
     * Target of the type 1 confirmation. It stays null until getCouponUrl succeeds.
     */
    private String couponUrl;
    private List<FanliGoodsBean.DataBean> allGoodsList=new ArrayList<>();

    /**
     * setContentView must run before any findViewById. mAdapter and gson are created before the
     * requests start, so their callbacks find them non-null.
     */
    @Override public void initViews(Bundle savedInstanceState) {
        instance = this;
        config = UserConfig.instance( );
        setContentView(R.layout.fanli_commodital);

        quan_number = (TextView) findViewById(R.id.quan_number);
        expiry_date = (TextView) findViewById(R.id.expiry_date);
        tx_TB = (TextView) findViewById(R.id.tx_TB);
        tx_TB.setOnClickListener(this);
        scrollview = (TranslucentScrollView) findViewById(R.id.scrollview);
        scrollview.setOnScrollChangedListener(this);
        rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
        tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);
        tx_more_picture.setOnClickListener(this);
        lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
        xq_listview = (MyList) findViewById(R.id.xq_listview);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tx_zhehj = (TextView) findViewById(R.id.tx_zhehj);
        img_big_icon = (ImageView) findViewById(R.id.img_big_icon);
        tx_title = (TextView) findViewById(R.id.tx_title);
        tx_title.setOnClickListener(this);
        tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
        tx_msg_about = (TextView) findViewById(R.id.tx_msg_about);
        tx_tikey = (TextView) findViewById(R.id.tx_tikey);
        tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
        tx_stage = (TextView) findViewById(R.id.tx_stage);
        img_collect = (RelativeLayout) findViewById(R.id.img_collect);
        img_collect.setOnClickListener(this);
        img_iscollect = (ImageView) findViewById(R.id.img_iscollect);
        tx_collect = (TextView) findViewById(R.id.tx_collect);
        img_share_logo = (LinearLayout) findViewById(R.id.img_share_logo);
        img_share_logo.setOnClickListener(this);
        img_small = (ImageView) findViewById(R.id.img_small);
        img_small.setOnClickListener(this);
        rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
        rel_tikey.setOnClickListener(this);
        tx_sj_name = (TextView) findViewById(R.id.tx_sj_name);
        tx_quan_price = (TextView) findViewById(R.id.tx_quan_price);
        lin_msg = (LinearLayout) findViewById(R.id.lin_msg);
        my_listview = (MyList) findViewById(R.id.my_Listview);
        get_type = (TextView) findViewById(R.id.get_type);
        mAdapter = new Cate_GoodsAdapter(instance);
        gson = new Gson();
        // The collection list is read once here. The detail callback later compares goodIds
        // against it through getStateFromSer.
        this.dataSave = new ListDataSaveUtil(instance, "MySharedPre");
        if (this.dataSave != null) {
            listBeanMap = dataSave.getDataList("listMap");
        }
        // Detail and link requests need an id, so they are skipped when the extra is missing. The
        // recommendation, address and coupon requests are sent either way.
        goodIds = getIntent().getStringExtra("goodIds");
        if (goodIds!=null){
            getDataFromService(goodIds);
            getFanli_Address();
        }
        getTJDataFromSer();
        getUserAddress();
        getCouponUrl();
    }

    /**
     * Requests the coupon page link for the current goods without a sign parameter. On success the
     * BaseResponse data string becomes couponUrl. A parse failure or network error leaves
     * couponUrl as it was, so a type 1 confirmation then closes without opening anything.
     */
    private void getCouponUrl() {
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Rebate/getUrl")
                .addParams("goods_id",goodIds)
                .addParams("agent_id",Configure.agent_id)
                .addParams("phone", config.phone)
                .build()
                .execute(new StringCallback() {
                    @Override public void onResponse(String response) {
                        try {
                        BaseResponse<String> baseResponse = GsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                        }.getType());
                        couponUrl = baseResponse.getData();
                        } catch (Exception e) {
                        }
                    }

                    @Override public void onError(Call call, Exception e) {

                    }
                })
        ;
    }

    /**
     * Reuses this activity for another goods id. The detail, redirect link and coupon link are
     * reloaded because they depend on the id, while recommendations and the user address are left
     * as they are.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent!=null){
            goodIds = intent.getStringExtra("goodIds");
            if (goodIds!=null){
                getDataFromService(goodIds);
                getFanli_Address();
                getCouponUrl();
            }
        }
    }

    /**
     * Same endpoint as getCouponUrl, but signed. The sign is the MD5 of "getUrl" + phone +
     * Configure.sign_key + agent_id, the pattern every signed request here follows with its own
     * action name.
     */
    private void getFanli_Address() {
        String sign = MD5.toMD5("getUrl" + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Rebate/getUrl")
                .addParams("goods_id", goodIds)
                .addParams("agent_id", Configure.agent_id)
                .addParams("uid",config.uid)
                .addParams("phone", config.phone)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // code 1 with a data field stores the link; any other code shows the
                            // server's msg. Exceptions, such as a missing code or msg key, are
                            // swallowed.
                            if (code==1){
                                if (object.has("data"))
                                goods_lik_data = object.getString("data");
                            }else {
                                Toast.makeText(instance,msg,Toast.LENGTH_SHORT).show();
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
     * Loads the saved delivery address. It is written into the shared UserConfig and split into
     * act_locat and act_locat_detail, and the username into act_name; LocatDialog uses these three
     * fields to prefill its inputs.
     */
    private void getUserAddress() {
        String sign = MD5.toMD5("getUserAddress" + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Rebate/getUserAddress")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .addParams("uid",config.uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 1) {
                                if (object.has("data")) {
                                    JSONObject data = object.getJSONObject("data");
                                    if (data.has("address")) {
                                        config.userAddress = data.getString("address");
                                        resplit(config.userAddress);
                                    }
                                    if (data.has("username")){
                                        config.userUsername = data.getString("username");
                                        act_name = config.userUsername;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    //将提取到的地址分割
    private void resplit(String address) {
        // Null or empty input leaves act_locat and act_locat_detail unchanged.
        if (!TextUtils.isEmpty(address)) {
            String[] sp = address.split(" ");
            // Example: "A B C D E" has 5 parts, so act_locat is "A B C" and act_locat_detail is
            // "E"; the middle part "D" is dropped. "A B C" gives act_locat "A B" and detail "C". A
            // single part "A" sets only the detail and keeps the old act_locat.
            if (sp.length>=4) {
                act_locat  = sp[0] + " " + sp[1] + " " + sp[2];
                act_locat_detail = sp[sp.length-1];
            }else if (sp.length==3){
                act_locat  = sp[0] + " " + sp[1];
                act_locat_detail = sp[sp.length-1];
            }else {
                act_locat_detail = sp[0];
            }
        }
    }


    //获取推荐商品
    private void getTJDataFromSer() {
        // The response is parsed with Gson into FanliGoodsBean. An empty or missing list keeps
        // both allGoodsList and the adapter data as they were.
        String signStr = MD5.toMD5("recommendGoods" + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Rebate/recommendGoods")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", signStr)
                .addParams("uid",config.uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                            try {
                                FanliGoodsBean recommendBean = gson.fromJson(response, FanliGoodsBean.class);
                                int code = recommendBean.getCode();
                                if (code == 1) {
                                    List<FanliGoodsBean.DataBean> dataBeans = recommendBean.getData();
                                    if (dataBeans != null && dataBeans.size() > 0) {
                                        if (mAdapter != null) {
                                            allGoodsList = dataBeans;
                                            mAdapter.getData(dataBeans);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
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
     * Runs after each detail load. It first clicks the picture toggle, which flips isShow: the
     * first load expands the pictures and builds the list now that pic_lists is set, and a second
     * load through onNewIntent collapses them again.
     */
    private void getStateFromSer() {
        tx_more_picture.performClick();
            // Without an id the collection icon is not updated.
            if (TextUtils.isEmpty(goodIds)) return;
            // A null collection list leaves the icon and label at whatever they showed before.
            if (listBeanMap != null) {
                //从集合中取出所有keys
                List<String> list = new ArrayList<>();
                // Every stored map is keyed by a goods id, so a flat key list tells whether this
                // goods is collected. A map emptied by un-collecting adds no keys.
                for (Map<String, Object> map : listBeanMap) {
                    for (String key : map.keySet()) {
                        list.add(key);
                    }
                }
                //判断集合中是否有他
                if (list.contains(goodIds)) {
                    isCollect = true;
                    img_iscollect.setImageResource(R.drawable.collexted);
                    tx_collect.setText("已收藏");
                } else {
                    isCollect = false;
                    img_iscollect.setImageResource(R.drawable.collext);
                    tx_collect.setText("收藏");
                }
            }
    }
    private void getDataFromService(final String id) {
        // Detail request signed with the "getGoodsDetail" action name. On success it drives every
        // view on the page.
        String signStr = MD5.toMD5("getGoodsDetail" + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Rebate/getGoodsDetail")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("id", id)
                .addParams("sign", signStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                            try {
                                // The JSONObject is not read afterwards; building it makes a
                                // non-JSON body throw into the empty catch before Gson runs.
                                JSONObject object = new JSONObject(response);
                                fanli_bean = gson.fromJson(response, FanLiGoodsDetaiBean.class);
                                int code = fanli_bean.getCode();
                                if (code == 1) {
                                        // Stored in a field so that sharing and the dialogs can
                                        // read the same data later.
                                        fanli_data = fanli_bean.getData();
                                        setDatatoView(fanli_data);
                                } else {
                                    Toast.makeText(instance,fanli_bean.getMsg(),Toast.LENGTH_SHORT).show();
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
     * Copies one detail record into the views and fields. It then refreshes the collection state,
     * scrolls to the top and records the goods in browsing history. A null record leaves
     * everything untouched.
     */
    @SuppressLint("NewApi") protected void setDatatoView(FanLiGoodsDetaiBean.DataBean fanli_data) {
        if (fanli_data!=null){
            String topIcon = "";
            List<String> goods_pic = fanli_data.getGoods_pic();
            if (goods_pic!=null&&goods_pic.size()>0){
                String picUrl = goods_pic.get(0);
                if (!TextUtils.isEmpty(picUrl)){
                    if (!picUrl.startsWith("http")){
                        picUrl = "https:"+picUrl;
                    }
                    // The same first picture loads into the header image at full size and into the
                    // 150x150 floating thumbnail, both decoded as RGB_565.
                    Picasso.with(instance).load(picUrl).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
                    Picasso.with(instance).load(picUrl).centerCrop().resize( 150 , 150 ).config(Bitmap.Config.RGB_565).into(img_small);

                }
                // topIcon stays "" when there are no pictures. Otherwise it holds the normalized
                // first URL, used as the history icon.
                topIcon = picUrl;
            }
            quan_price = fanli_data.getQuan_price();
            quan_number.setText(quan_price+" 元抵扣券");
            tx_title. setText(fanli_data.getGoods_name());
            tx_pay_money.setText("¥"+fanli_data.getGoods_price());
            pic_lists = fanli_data.getGoods_pic();
            // From here on the server's id replaces the intent value in goodIds.
            goodIds = fanli_data.getId();
            tx_pople_pay.setText(fanli_data.getSales_num()+"人已购买");
            tx_msg_about.setText(fanli_data.getGoods_title());
            dg_sm= fanli_data.getDh_sm();
            type_res = fanli_data.getType_res();
            code_type = fanli_data.getType();
            if (code_type.equals("3")){
                tx_quan_price.setText("¥"+fanli_data.getGoods_price());
            }else {
                tx_quan_price.setText("¥"+fanli_data.getGoods_price());
            }
            if (!TextUtils.isEmpty(code_type)){
                tx_zhehj.setText(getString(R.string.lijigoumai));
                tx_tikey.setText(getString(R.string.lijigoumai));
                tx_stage.setText("");
            }
                        // Coordinates are parsed only when a longitude string is present.
                        // Otherwise lnt and lat keep their previous values, 0 on a first load.
                        String str_lnt = fanli_data.getLnt();
                        String str_lat = fanli_data.getLat();
                        if (!TextUtils.isEmpty(str_lnt)){
                            lnt = Float.valueOf(str_lnt);
                            lat = Float.valueOf(str_lat);
                        }
            sj_address = fanli_data.getAddress();
            trader_id = fanli_data.getTrader_id();
            tx_sj_name.setText(fanli_data.getTrader_name());
            // Underline marks the merchant name as a link, and the click opens the merchant page
            // with trader_id.
            tx_sj_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tx_sj_name.getPaint().setAntiAlias(true);//抗锯齿
            tx_sj_name.setOnClickListener(this);
            List<String> msg = fanli_data.getMsg();
            // The message list section is shown only when the detail has at least one message
            // line.
            if (msg!=null && msg.size() > 0) {
                lin_msg.setVisibility(View.VISIBLE);
                MyArrayAdapter msgAdapter = new MyArrayAdapter(instance, msg);
                my_listview.setAdapter(msgAdapter);
            }else {
                lin_msg.setVisibility(View.GONE);
            }
            //判断是否收藏
            getStateFromSer();
            // Resets the scroll so a detail loaded through onNewIntent starts at the top.
            scrollview.scrollTo(0,0);
            //设置历史数据
            ListDataSaveUtil history_DataSave = new ListDataSaveUtil(instance, "MyHistorySharedPre");
            // Browsing history uses its own store, "MyHistorySharedPre" under "listMapHistory",
            // separate from the collection list.
            List<Map<String,Object>> listBeanMap_History = history_DataSave.getDataList("listMapHistory");
            List<String> list_History = new ArrayList<>();
            for (Map<String, Object> bean : listBeanMap_History) {
                for (String key : bean.keySet()) {
                    list_History.add(key);
                }
            }
            // An id already present as a key is not added again. A new entry holds one map keyed
            // by goodIds, built like a collection entry, and the full list is written back.
            if (!list_History.contains(goodIds)){
                if (fanli_data!=null) {
                    Map<String, Object> map = new HashMap<>();
                    History_Goods_bean fanli_detial_bean1 = new History_Goods_bean("4",goodIds, topIcon, fanli_data.getGoods_name(), fanli_data.getGoods_price());
                    map.put(goodIds, fanli_detial_bean1);
                    listBeanMap_History.add(map);
                    history_DataSave.setDataList("listMapHistory", listBeanMap_History);
                }
            }
        }
    }
    /**
     * Explanatory text shown under the message in the type 1 and type 2 dialogs.
     */
    private String content = "提示：本次兑换是购物余额劵或话费兑换，优先使用购物余额劵抵扣，购物余额劵不足的情况下不足的部分用话费抵扣。";
    /**
     * Both placeholders receive quan_price, e.g. "10" gives "¥ 10" and "10元".
     */
    private String ms = "您是否确认使用 ¥ %s购物余额或话费兑换 %s元优惠券";
    /**
     * Builds the coupon and exchange confirmation from the act_dialog layout and stores t in type,
     * so dialog_ok in onClick knows which action to run. The new dialog replaces the dialog field,
     * which onClick dismisses.
     */
    private void showTBDialog(int t) {
        type = t;
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog,null);
        dialog = new AlertDialog.Builder(instance).create();
        // AlertDialog installs its own layout when it is first shown, so the custom content is set
        // after show(); setting it earlier would be overwritten.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(root);
        Button cel = root.findViewById(R.id.dialog_cancel);
        Button ok =  root.findViewById(R.id.dialog_ok);
        cel.setOnClickListener(this);
        ok.setOnClickListener(this);
        TextView text1 = root.findViewById(R.id.dialog_text_msg);
        text1.setVisibility(View.VISIBLE);
        TextView textView =  root.findViewById(R.id.dialog_text_about);
        TextView text = root.findViewById(R.id.dialog_text);
        text.setText(R.string.title);
        textView.setText(String.format(ms,quan_price,quan_price));
        text1.setText(content);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_sj_name:
                if (!TextUtils.isEmpty(trader_id)) {
                    startActivity(new Intent(instance, FanLiShangjia_Detial_Activity.class).putExtra("FanLi_SjId", trader_id));
                }
                break;
            case  R.id.img_collect:
                 collection();
                break;
            case R.id.img_share_logo:
                if (fanli_data!=null) {
                    if (!TextUtils.isEmpty(goodIds)) {
                        // The share link is config.http_url followed by the rebate goods path and
                        // the id. The share image is the raw first picture URL, without the https
                        // normalization.
                        String lik = config.http_url + "wap/goods/rebate/" + goodIds;
                        String topic = "";
                        List<String> goods_pic = fanli_data.getGoods_pic();
                        if (goods_pic!=null&&goods_pic.size()>0) {
                            String img_url = goods_pic.get(0);
                            topic = img_url;
                        }
                        Share_Tool.showShare(instance, lik, topic, fanli_data.getGoods_name(),fanli_data.getGoods_title());
                    } else {
                        Toast.makeText(instance, "商品ID获取失败,请重新尝试", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(instance,"商品获取中,请稍后...",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_small:
                if (scrollview!=null)
                    scrollview.scrollTo(0,0);
                break;
            case R.id.rel_tikey:
                showTBDialog(2);
                break;
            case R.id.tx_TB:
                showTBDialog(1);
            break;
            case R.id.tx_more_picture:
                // Each click flips the section. The list and images are built on the first
                // expansion only, while isFrist is still true.
                isShow =!isShow;
                    if (isShow){
                        lin_listview.setVisibility(View.VISIBLE);
                        if (isFrist) {
                            initListView();
                        }
                    }else {
                        lin_listview.setVisibility(View.GONE);
                    }
                break;
            case R.id.tx_title:
                // Tapping the title passes its text to copy_code.
                copy_code(instance,tx_title.getText().toString());
                break;
            case R.id.dialog_ok:
                // The dialog is closed before any action. Type 1 opens the coupon page if the link
                // arrived, type 3 posts the order, and any other value, which here means type 2,
                // goes through toRelTikey.
                dialog.dismiss();
                if (type==1){
                    if (TextUtils.isEmpty(couponUrl))return;
                    startActivity(new Intent(instance,WebActivity.class).putExtra("url",couponUrl));
                }else if (type==3){
                    postGoodsOrder();
                }else {
                toRelTikey();
                }
                break;
            case R.id.dialog_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * code_type "3" posts the order at once. "4" shows the merchant message dialog. Any other
     * non-empty code shows the dg_sm confirmation, which sets type 3 so its OK button posts the
     * order. An empty code does nothing.
     */
    private void toRelTikey() {
       if (TextUtils.isEmpty(code_type))return;
       if (code_type.equals("3"))
       {
           postGoodsOrder();
       }else if(code_type.equals("4")){
           dialog(getString(R.string.sj_line_msg));
       }else {
          showMyDialog();
       }
    }
    /**
     * Toggles this goods in the collection list and persists the whole list after each change.
     */
    private void collection() {
        if (TextUtils.isEmpty(goodIds))return;
        if (isCollect) {
            isCollect = false;
            img_iscollect.setImageResource(R.drawable.collext);
            tx_collect.setText("收藏");
            // Removing the key from every map, rather than dropping maps from the list, leaves
            // empty maps behind. getStateFromSer ignores them because they contribute no keys.
            for (Map<String, Object> map : listBeanMap) {
                map.remove(goodIds);
            }
            dataSave.setDataList("listMap", listBeanMap);
            Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();
        } else {
            // Before the detail response arrives there is nothing to store, so the user is told to
            // retry.
            if (fanli_bean != null) {
                FanLiGoodsDetaiBean.DataBean fanli_detail_Bean = fanli_bean.getData();
                if (fanli_detail_Bean!=null) {
                    String topIcon = "";
                    Map<String, Object> map = new HashMap<>();
                    List<String> goods_pic = fanli_detail_Bean.getGoods_pic();
                    if (goods_pic!=null&&goods_pic.size()>0){
                        topIcon = goods_pic.get(0);
                    }
                    // The entry has the same shape as a browsing history entry, so both lists hold
                    // one map per goods keyed by its id.
                    History_Goods_bean fanli_detial_bean = new History_Goods_bean("4",goodIds, topIcon, fanli_detail_Bean.getGoods_name(), fanli_detail_Bean.getGoods_price());
                    map.put(goodIds, fanli_detial_bean);
                    listBeanMap.add(map);
                    dataSave.setDataList("listMap", listBeanMap);
                    isCollect = true;
                    img_iscollect.setImageResource(R.drawable.collexted);
                    tx_collect.setText("已收藏");
                    Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(instance, "收藏出现异常，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Opens the stored redirect link in WebActivity. An empty or missing link shows a toast and
     * stops.
     */
    private void goTb() {
        if (TextUtils.isEmpty(goods_lik_data)){
            Toast.makeText(instance,"链接为空",Toast.LENGTH_SHORT).show();
            return;
        }
        String url = goods_lik_data;
        //直接用webview嵌入
        startActivity(new Intent(instance,WebActivity.class).putExtra("url",url));
    }
    private void goLink(String data) {

        try {
            String[] split = data.split(":",2);
            if (split.length>1) {
                String goOrder = "taobao:"+split[1];

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(goOrder);
                intent.setData(content_url);
                startActivity(intent);
            }else {
                Toast.makeText(instance,"链接异常",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(instance,"跳转淘宝出现错误，请重试",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Confirmation that shows dg_sm. Setting type to 3 makes its OK button post the order through
     * onClick.
     */
    private void showMyDialog() {
        type = 3;
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog,null);
        dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(root);
        Button cel = root.findViewById(R.id.dialog_cancel);
        Button ok =  root.findViewById(R.id.dialog_ok);
        cel.setOnClickListener(this);
        ok.setOnClickListener(this);
        TextView text_msg = root.findViewById(R.id.dialog_text_msg);
        text_msg.setVisibility(View.VISIBLE);
        TextView textView =  root.findViewById(R.id.dialog_text_about);
        TextView text = root.findViewById(R.id.dialog_text);
        text.setText(R.string.title);
        textView.setText(dg_sm );
    }
    /**
     * Message dialog with its own local Dialog and listeners. The dialog field is left untouched,
     * so this dialog never reaches the dialog_ok or dialog_cancel cases of onClick.
     */
    private void dialog(String msg) {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(FanLiGoods_Detial_Activity.this).inflate(R.layout.act_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(root);
        Button cel = root.findViewById(R.id.dialog_cancel);
        Button ok = root.findViewById(R.id.dialog_ok);
        TextView text_msg = root.findViewById(R.id.dialog_text_msg);
        text_msg.setVisibility(View.GONE);
        if (TextUtils.isEmpty(code_type)) return;
            // "3" labels OK as purchase records with index 1; "4", "1" and "2" label it as a plain
            // confirm that opens the merchant map; any other code labels it as exchange records
            // with index 0.
            if (code_type.equals("3")) {
                ok.setText("购买记录");
                index = 1;
            }else if(code_type.equals("4") || code_type.equals("1") || code_type.equals("2")){
                ok.setText("确定");
            }else {
                ok.setText("兑换记录");
                index = 0;
            }
            TextView textView = root.findViewById(R.id.dialog_text_about);
            TextView text = root.findViewById(R.id.dialog_text);
            text.setText(R.string.title);
            textView.setText(msg);
            cel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (TextUtils.isEmpty(code_type)) return;
                    if (code_type.equals("4")||code_type.equals("1")||code_type.equals("2")) {
                        // Zero means the detail carried no usable coordinates, so the map is not
                        // opened.
                        if (lnt == 0 || lat == 0) {
                            Toast.makeText(instance, "商家定位出现未知异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(instance, Tengxun_SJMapActivity.class).putExtra("lnt", lnt).putExtra("lat", lat).putExtra("locat", sj_address));
                    }else {
                        startActivity(new Intent(instance,FanLi_history_Activity.class).putExtra("index",index));
                    }
                    dialog.dismiss();
                }
            });
    }
    /**
     * Edits the receiver name and address, prefilled from act_name, act_locat and
     * act_locat_detail.
     */
    private void LocatDialog() {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.locat_dialog, null);
        final AlertDialog locatDialog = new AlertDialog.Builder(instance).create();
        // Passing an EditText through setView before show makes AlertDialog keep the soft keyboard
        // available, even though the window content is replaced with the custom layout afterwards.
        EditText editText=new EditText(instance);
        locatDialog.setView(editText);
        locatDialog.show();
        locatDialog.setCanceledOnTouchOutside(false);
        locatDialog.getWindow().setContentView(root);
        final EditText edit_name = root.findViewById(R.id.edit_name);
        final TextView tx_locat = root.findViewById(R.id.tx_locat);
        final EditText edit_locat = root.findViewById(R.id.edit_locat);
        edit_name.setText(act_name);
        tx_locat.setText(act_locat);
        edit_locat.setText(act_locat_detail);
        Button del = root.findViewById(R.id.dialog_del);
        Button pist = root.findViewById(R.id.dialog_pist);
        // Before closing, the typed values are saved to the fields because the dialog is rebuilt
        // from them. The city picker then opens on the current region, and its result reopens this
        // dialog.
        tx_locat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_name = edit_name.getText().toString().trim();
                act_locat = tx_locat.getText().toString().trim();
                act_locat_detail = edit_locat.getText().toString().trim();
                locatDialog.dismiss();
                sel_locat(act_locat);
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locatDialog.dismiss();
            }
        });
        pist.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
    }
    private void sel_locat(final String locat) {
        // Default picker position when the current address cannot be split. Two parts set province
        // and city, three set all three, and any other count keeps the defaults; e.g. "A B" gives
        // province A, city B and the default district.
        String province = "北京市";
        String city = "北京市";
        String district = "朝阳区";
        if (!TextUtils.isEmpty(locat)) {
            String[] split = locat.split(" ");
            int len = split.length;
            if (len == 2) {
                province = split[0];
                city = split[1];
            } else if (len == 3) {
                province = split[0];
                city = split[1];
                district = split[2];
            }
        }
        CityPicker cityPicker = new CityPicker.Builder(instance)
                .textSize(14)
                .title("当前: " + config.xian)
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province(province)
                .city(city)
                .district(district)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(9)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        // The listener is attached after show(), so the picker must not report a selection before
        // that.
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县（如果设置了显示区县的话）
                String district = citySelected[2];
                String sl = province + city + district;
                // The picked region becomes act_locat as space-separated parts, the form resplit
                // and sel_locat expect. LocatDialog is then rebuilt and shows it.
                act_locat = province.trim() + " " + city.trim() + " " + district.trim();
                LocatDialog();
            }
        });
    }
    /**
     * Saves name and address to the server. On code 1 it mirrors them into UserConfig and the
     * local fields through resplit, then posts the order. Other codes show the server message.
     * Parse failures and network errors do nothing.
     */
    private void postLocat(final String name, final String locat) {
         String sign = MD5.toMD5("setUserAddress" + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Rebate/setUserAddress")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .addParams("uid", config.uid)
                .addParams("name", name)
                .addParams("addr", locat)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int code = object.getInt("code");
                                String msg = object.getString("msg");
                                if (code == 1) {
                                    config.userAddress = locat;
                                    resplit(config.userAddress);
                                    config.userUsername = name;
                                    act_name = config.userUsername;
                                    postGoodsOrder();
                                } else {
                                    Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }
    private void postGoodsOrder() {
        // Posts the order for goodIds with code_type as its type. Any delivered response leads to
        // goTb, which opens the redirect link; the body is not inspected, and network errors do
        // nothing.
        String sign = MD5.toMD5("rebateOrder"+ config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Rebate/rebateOrder")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .addParams("uid",config.uid)
                .addParams("gid",goodIds)
                .addParams("type", code_type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                            try {
                                goTb();
                            } catch (Exception e) {
                            }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Fills the picture list and the full-width image column from pic_lists. The adapter is
     * created once and later calls append the same list again.
     */
    private void initListView() {
        if (pic_lists != null && pic_lists.size() > 0) {
            if (myImgadapter == null) {
                myImgadapter = new MyListImgAdapter(instance);
                myImgadapter.addList(pic_lists);
                xq_listview.setAdapter(myImgadapter);
            }else {
                myImgadapter.addList(pic_lists);
                myImgadapter.notifyDataSetChanged();
            }
            addImages();
        }
        // Cleared even when there were no pictures, so an expansion before the detail arrives
        // never builds the list on a later expansion.
        isFrist = false;
    }

    private void addImages() {
        // Old views are removed first so a reload does not stack pictures.
        ll_images.removeAllViews();
        for (String url : pic_lists) {
            addImage(url);
        }
    }

    /**
     * The ImageView is added to the column at once, and its size is set only when Glide delivers
     * the drawable. Returning false from both callbacks lets Glide apply the result or failure to
     * the view itself.
     */
    private void addImage(String url) {
        final ImageView imageView = new ImageView(this);
        GlideApp.with(this).load(url).listener(new RequestListener<Drawable>() {
            @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                int measuredWidth = ll_images.getMeasuredWidth();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(measuredWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Keeps the aspect ratio at the column width, e.g. a 540x800 picture in a 1080 px
                // column has scale 2.0 and height 1600.
                float scale  = measuredWidth/(float)resource.getIntrinsicWidth();
                int height = Math.round(resource.getIntrinsicHeight() * scale);
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
                return false;
            }
        }).into(imageView);
        ll_images.addView(imageView);
    }

    @Override public void loadData() {

    }

    @Override protected void onDestroy() {
        // Only the in-memory collection list is cleared; the stored copy was written on every
        // change.
        if (listBeanMap!=null)
        listBeanMap.clear();
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }

    @Override public void onScrollChanged(ScrollView source, int l, int t, int oldl, int oldt) {
        // The scroll offset is converted to dp so the 340 threshold does not depend on screen
        // density; e.g. at density 3, 1020 px is 340 dp and shows the thumbnail.
        int i = JeterUnitUtils.px2dip(instance, t);
        if (i >= 340){
            // Past the threshold the view is made visible once. Below it, visibility is set to
            // GONE on every scroll event.
            if (img_small_isShow) return;
            img_small_isShow = true;
            img_small.setVisibility(View.VISIBLE);
        }else {
            img_small_isShow = false;
            img_small.setVisibility(View.GONE);
        }
    }

    /**
     * Turns posted messages into toasts: what 1 shows the no_link string and what 2 shows the
     * String carried in obj. Other codes are ignored.
     */
    public Handler handler=new Handler(){
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(instance, R.string.no_link, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    String msgstrt = (String) msg.obj;
                    Toast.makeText(instance,msgstrt, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

}
