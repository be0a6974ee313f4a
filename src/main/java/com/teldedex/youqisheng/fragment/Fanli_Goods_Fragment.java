/*
 * Shows one category's rebate goods in a two-column grid and pages through them from a signed HTTP
 * POST. loadData wires the views and the three sort tabs, then installs the grid adapter. Each tab
 * click resets the page to 1, sets the sort order and calls getCate_Goods. Scrolling the
 * LoadListView to its end calls onLoad, which fetches the next page. Every response is merged into
 * allGoodsList, which the adapter shows and both click handlers index by position to open the
 * detail screen.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.FanLiGoods_Detial_Activity;
import com.teldedex.youqisheng.adapter.Cate_GoodsAdapter;
import com.teldedex.youqisheng.adapter.QuickAdapter;
import com.teldedex.youqisheng.adapter.VH;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.FanliGoodsBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.glide.GlideApp;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.ui.LoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Fanli_Goods_Fragment extends BaseFragment implements LoadListView.ILoadListener,View.OnClickListener{
    /**
     * Page number sent as "p"; tab clicks reset it to 1 and onLoad raises it by one before each
     * further request.
     */
    private int p = 1;
    private int pageSize = 14;
    private Gson gson;
    private LoadListView load_listView;
    private Cate_GoodsAdapter mAdapter;
    private RecyclerView recyclerView;
    private QuickAdapter quickAdapter;
    private String cate_id;
    /**
     * Sort key sent as "order"; each tab click overwrites it ("" for all, "newest", "sales")
     * before the first request, so this initial value is replaced at once.
     */
    private String order = "newest";
    private UserConfig userConfig;
    private TextView tx_all;
    private TextView tx_pople;
    private TextView tx_top;
    private boolean isPrice_up;
    /**
     * Backing list for the grid; on page 1 it is replaced by the response list, and on later pages
     * that list is appended to.
     */
    private List<FanliGoodsBean.DataBean> allGoodsList = new ArrayList<>();
    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The category id comes only from the fragment arguments; without it cate_id stays null
        // and onLoad never fetches more pages.
        Bundle bundle = getArguments();
        if(bundle !=null){
            cate_id  = bundle.getString("Cate_Id");
        }
        userConfig = UserConfig.instance();
        gson = new Gson();
        View v = inflater.inflate(R.layout.fanli_fag_page,null);
        return v;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData(View v) {
        load_listView   = (LoadListView)v.findViewById(R.id.load_listView);
        load_listView.setInterface(this);
        recyclerView = (RecyclerView)v.findViewById(R.id.recyclerView);
        // Two columns per row; the 5dp margins set in convert give the gaps between cells.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        tx_all = (TextView)v.findViewById(R.id.tx_all);
        tx_pople = (TextView)v.findViewById(R.id.tx_pople);
        tx_top  = (TextView)v.findViewById(R.id.tx_top);
        //默认选中的是全部,带动监听
        tx_all.setOnClickListener(this);
        tx_pople.setOnClickListener(this);
        tx_top.setOnClickListener(this);
        tx_all.setSelected(true);
        // performClick runs the tx_all branch of onClick, so the first page is requested here.
        // That request is asynchronous and the adapter is created just below, so the response
        // handler checks quickAdapter for null.
        tx_all.performClick();
        load_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    Intent intent = new Intent(getActivity(), FanLiGoods_Detial_Activity.class);
                    // The row position indexes allGoodsList; an out-of-range index is caught and
                    // shown as a toast instead of crashing.
                    intent.putExtra("goodIds",allGoodsList.get(position).getId());
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(getActivity(),"跳转异常，请重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //设置适配器
        setGridAdapter();
    }
    /**
     * Binds each FanliGoodsBean.DataBean to one commodylistitem cell. The adapter is built once,
     * and its data comes from getCate_Goods responses.
     */
    void setGridAdapter(){
        quickAdapter = new QuickAdapter<FanliGoodsBean.DataBean>() {
            @Override
            public void convert(VH helper, final FanliGoodsBean.DataBean item, final int position) {
                helper.setText(R.id.tx_title,item.getGoods_name());
                helper.setText(R.id.tx_people_num,item.getSales_num()+" 人已买");
                helper.setText(R.id.tx_money,"赚 ¥"+item.getFy_play());
                // Coupon price is the goods price minus the coupon amount, computed as text by
                // getYhPrice.
                helper.setText(R.id.tx_money_num,"券后价: ¥"+getYhPrice(item.getGoods_price(),item.getQuan_price()));
                helper.setText(R.id.tx_yj_money,"¥" + item.getGoods_price());
                ((TextView)helper.getView(R.id.tx_yj_money)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                RelativeLayout parent = (RelativeLayout) helper.getView(R.id.parent);
                RecyclerView.LayoutParams layoutParams =(RecyclerView.LayoutParams)parent.getLayoutParams();
                int pd = SizeUtils.dp2px(5);
                // The same 5dp margin is applied on all four sides of every cell whenever it is
                // bound.
                layoutParams.setMargins(pd,pd,pd,pd);
                parent.setLayoutParams(layoutParams);
                helper.getView(R.id.img_small_icon).setVisibility(View.GONE);
                TextView quan = (TextView) helper.getView(R.id.quan);
                String quan_price = item.getQuan_price();
                // No coupon amount means the coupon badge is hidden, and getYhPrice then subtracts
                // zero.
                if(TextUtils.isEmpty(quan_price)){
                    quan.setVisibility(View.GONE);
                }else{
                    quan.setVisibility(View.VISIBLE);
                    quan.setText("可抵扣 ¥"+item.getQuan_price());
                }
                List<String> str = item.getGoods_pic();
                // Only the first picture is loaded; a missing, empty or blank first URL leaves the
                // image view as it was.
                if(str !=null && str.size() >0){
                    String p = str.get(0);
                    if(!TextUtils.isEmpty(p)){
                        ImageView img = (ImageView) helper.getView(R.id.img);
                        GlideApp.with(getActivity())
                                .load(p)
                                .centerCrop()
                                .into(img);
                    }
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Intent intent = new Intent(getActivity(), FanLiGoods_Detial_Activity.class);
                            // The position captured at bind time indexes allGoodsList, the same
                            // list the item click listener above uses.
                            intent.putExtra("goodIds",allGoodsList.get(position).getId());
                            startActivity(intent);
                        }catch (Exception e){
                            Toast.makeText(getActivity(),"跳转异常，请重试",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.commodylistitem;
            }
        };
        recyclerView.setAdapter(quickAdapter);
    }
    //券后价计算
    private String getYhPrice(String goods_Price,String goods_quan){
        // BigDecimal keeps decimal prices exact; for example "99.00" minus "10" gives "89.00", and
        // an empty coupon gives "99.00".
        String price = "0";
        try{
            price = new BigDecimal(goods_Price).subtract(TextUtils.isEmpty(goods_quan) ? BigDecimal.ZERO : new BigDecimal(goods_quan)).toPlainString();
        }catch (Exception e){
            // A null or non-numeric price, or a non-numeric coupon amount, makes BigDecimal throw,
            // and the displayed coupon price falls back to "0".
            return "0";
        }

        return price;
    }
    private void getCate_Goods(){
        // The request signature is the MD5 of the method name, phone, sign key and agent id joined
        // in that order; the same values must also be sent as parameters.
        String encodeString = MD5.toMD5("getGoods" + userConfig.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/Rebate/getGoods")
                .addParams("phone",userConfig.phone)
                .addParams("agent_id",Configure.agent_id)
                .addParams("sign",encodeString)
                .addParams("cate",cate_id)
                .addParams("p",p+"")
                .addParams("pageSize",pageSize +"")
                .addParams("order",order)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try{
                            // A malformed body or missing data throws, and the catch below drops
                            // the whole response without changing the list.
                            FanliGoodsBean bean  = gson.fromJson(response,FanliGoodsBean.class);
                            if(bean.getCode() ==1){
                                List<FanliGoodsBean.DataBean> list = bean.getData();
                                if(list.size() >0){
                                    // Page 1 replaces the list, and later pages append to it; an
                                    // empty page leaves the list unchanged.
                                    if(p ==1){
                                        if(quickAdapter !=null ){
                                            // allGoodsList now refers to the response list itself,
                                            // so the next page's addAll grows that list.
                                            allGoodsList  = list;
                                            quickAdapter.addAllData(allGoodsList);
                                        }

                                    }else{
                                        if(quickAdapter !=null ){
                                            allGoodsList.addAll(list);
                                            quickAdapter.addAllData(allGoodsList);
                                        }

                                    }
                                    // Runs only when the page had items, after the data has been
                                    // handed to the adapter.
                                    quickAdapter.notifyDataSetChanged();
                                }
                            }
                        }catch (Exception e) {

                        }
                    }
                });
        // Runs as soon as the request is queued, so the list's loading state ends before the
        // response arrives.
        load_listView.loadComplete();
    }

    @Override
    public void onLoad() {
        // The page number is raised before the request, and even when cate_id is empty and no
        // request is made.
        p++;
        if(!TextUtils.isEmpty(cate_id)){
            getCate_Goods();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tx_all:
                tx_pople.setSelected(false);
                tx_top.setSelected(false);
                tx_all.setSelected(true);
                // The all tab sends an empty order, unlike the field's initial "newest".
                order = "";
                p = 1;
                getCate_Goods();
                break;
            case R.id.tx_pople:
                tx_pople.setSelected(true);
                tx_top.setSelected(false);
                tx_all.setSelected(false);
                // Each tab sets its own selected state and clears the other two, so exactly one
                // tab looks selected.
                order = "newest";
                p = 1;
                getCate_Goods();
                break;
            case R.id.tx_top:
                tx_pople.setSelected(false);
                tx_top.setSelected(true);
                tx_all.setSelected(false);
                // Switching to sales order restarts paging at page 1, so the response replaces the
                // list instead of appending to it.
                order = "sales";
                p = 1;
                getCate_Goods();
                break;
        }

    }
}
