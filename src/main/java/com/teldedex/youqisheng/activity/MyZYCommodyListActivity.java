/*
 * Shows a scrolling list of goods whose source depends on the integer flagCode read from the
 * launching Intent. A value of 1 loads the user's own goods plus a category grid, 2 and 3 load a
 * shared ranked list filtered by "top100" or "99", and 4 loads one merchant's goods through a
 * signed OkHttp post. initViews reads the Intent extras and sets the layout, then loadData binds
 * the views, picks the branch and attaches click handling. Each network callback appends a page
 * both to an activity-level list, which resolves clicks by position, and to the inner adapter's
 * own list, which drives drawing. onLoad advances the page for the paged branches, and item clicks
 * open a detail screen, a category screen or an external app link.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.MeiTListviewAdapter;
import com.teldedex.youqisheng.adapter.MyGridviewMeuaAdapter;
import com.teldedex.youqisheng.custom.MyImageView;
import com.teldedex.youqisheng.entity.CommodyList;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.MeituanBean;
import com.teldedex.youqisheng.entity.TBbean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.ZYCommodyList;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.PicassoRoundTransform;
import com.teldedex.youqisheng.ui.LoadListView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back button and as the LoadListView load listener, so
 * scrolling to the end calls onLoad.
 */
public class MyZYCommodyListActivity extends BaseActivity implements View.OnClickListener , LoadListView.ILoadListener {

    private MyZYCommodyListActivity instance; //上下文
    private MyListviewAdapter adapter;
    private UserConfig userConfig;
    private Gson gson;
    private AppActionImpl app;
    private SwipeRefreshLayout swipeLayout;
    private boolean isRefresh = false;
    /**
     * Page number sent with paged requests, starting at 1. onLoad increments it before each
     * further request, and nothing here resets it.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Sent as the query argument of GetMyTBCommody. No code here assigns it, so it stays empty.
     */
    private String str = "";
    private TextView back_btn;
    private LoadListView commody_grid;
    private PicassoRoundTransform transform;
    /**
     * Chooses the data source, the title, the click target and which adapter list is counted for
     * the whole screen.
     */
    private int flagCode;

    /**
     * The lists listZYData, listCommodyData and listMT mirror what has been handed to the
     * adapters, so the item click listener can find the entry at the clicked position. Only the
     * lists used by the active flagCode are created, and the rest stay null.
     */
    private List<ZYCommodyList.ZYData> listZYData;
    private List<CommodyList.Data> listCommodyData; //淘宝Top或者低价区公用的
    private List<MeituanBean.DataBean> listMT;

    private LinearLayout lin_grid;
    private GridView myGridview;

    private String top="top100";   //区分top
    private String cheap="99";     //区分低价区

    private String sj_code; //商家code
    private String goodsCate;
    private boolean isTaoBao;

    private ArrayList<TBbean> listTb=new ArrayList<>(); //九宫格菜单栏


    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        app = new AppActionImpl(instance);
        gson  = new Gson();
        userConfig = UserConfig.instance();
        transform = new PicassoRoundTransform();

        //入口标志码
        if (getIntent() != null) {
            // Missing extras fall back to flagCode 2 (the top list) and isTaoBao true. sj_code and
            // goodsCate stay null when absent.
            flagCode = getIntent().getIntExtra("flagCode",2);
            sj_code = getIntent().getStringExtra("code");
            goodsCate = getIntent().getStringExtra("cate");
            isTaoBao = getIntent().getBooleanExtra("isTaoBao",true);
        }
        // The layout is set last. loadData's findViewById calls depend on this layout being in
        // place.
        setContentView(R.layout.zycommodylist);
    }

    @Override
    public void loadData() {
        back_btn = findViewById(R.id.back_btn);
        commody_grid = findViewById(R.id.commody_grid);
        // Lets LoadListView call back into onLoad when the list needs its next page.
        commody_grid.setInterface(this);
        // A single adapter serves flagCode 1 to 3 and the isTaoBao half of 4. The other half of 4
        // swaps in a MeiTListviewAdapter once its data arrives.
        adapter = new MyListviewAdapter(instance);
        commody_grid.setAdapter(adapter);


        lin_grid = findViewById(R.id.lin_grid);
        TextView toptitle = findViewById(R.id.main_title);
        myGridview = findViewById(R.id.myGridview);

        back_btn.setOnClickListener(this);

        // Each branch creates only the list its callbacks and click handler use, and only flagCode
        // 1 shows the category grid container.
        switch (flagCode) {
            case 1:
                lin_grid.setVisibility(View.VISIBLE);
                toptitle.setText(R.string.zy_commody);
                listZYData = new ArrayList<ZYCommodyList.ZYData>();
                initMeua();
                initData();
                break;
            case 2:
                toptitle.setText(R.string.zy_commody_top);
                listCommodyData = new ArrayList<CommodyList.Data>();
                initDataTop(top);
                break;
            case 3:
                toptitle.setText(R.string.zy_commody_free);
                listCommodyData = new ArrayList<CommodyList.Data>();
                initDataTop(cheap);
                break;
            case 4:
                toptitle.setText(R.string.sj_goods);
                // Without a merchant code no request is made and the list stays empty.
                if(!TextUtils.isEmpty(sj_code)){
                    if(isTaoBao){
                        listZYData = new ArrayList<ZYCommodyList.ZYData>();
                        // The channel and method names become both the request path segments and
                        // the first part of the signed string.
                        getSJMeuaGoods(sj_code,"TraderTaobao","getTraderTaobao");
                    }else{
                        listMT = new ArrayList<MeituanBean.DataBean>();
                        getSJMeuaGoods(sj_code,"TraderMeituan","getTraderMeituan");
                    }
                }
                break;
            default:
                break;
        }

        initListense();
    }

    /**
     *  商家的淘宝、美团商品
     */
    private void getSJMeuaGoods(String id, String channel, String method) {
        // The signature is the MD5 of the method name, the user's phone, the sign key and the
        // agent id concatenated in that order. The server-side method name must match the path
        // segment for the sign to correspond.
        String sign = MD5.toMD5(method+userConfig.phone+ Configure.sign_key+Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/"+channel+"/"+method)
                .addParams("id", id)
                .addParams("phone",userConfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("cate", goodsCate)
                .addParams("sign",sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if(isTaoBao){
                                ZYCommodyList data = gson.fromJson(response, ZYCommodyList.class);
                                if(data.getCode()==1){
                                    List<ZYCommodyList.ZYData> list = data.getData();
                                    // A page is appended to both listZYData and the adapter so
                                    // that click positions and drawn rows stay aligned.
                                    if(list.size()>0&&adapter!=null){
                                        listZYData.addAll(list);
                                        adapter.addData(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    Toast.makeText(instance, data.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                MeituanBean meituan = new Gson().fromJson(response, MeituanBean.class);
                                if(meituan.getCode()==1){
                                    List<MeituanBean.DataBean> list = meituan.getData();
                                    if(list.size()>0){
                                        listMT.addAll(list);
                                        // A fresh MeiTListviewAdapter replaces the list's adapter
                                        // with each successful response, holding only that
                                        // response's items, while listMT keeps every item
                                        // received.
                                        MeiTListviewAdapter adapter= new MeiTListviewAdapter(instance);
                                        adapter.addData(list);
                                        commody_grid.setAdapter(adapter);
                                    }
                                }else{
                                    Toast.makeText(instance, meituan.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }catch (Exception ignored){

                        }
                    }
                });
    }


    /**
     * Click position i indexes the activity-level list for the current flagCode, which assumes it
     * holds the same entries in the same order as the adapter.
     */
    private void initListense(){
        if(commody_grid!=null){
            commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    //我的商品进入
                    if(flagCode==1){
                        if(listZYData!=null&&listZYData.size()>0){
                            // Own goods are identified by getId. The flagCode is forwarded as
                            // "code" so the detail screen can tell the sources apart.
                            startActivity(new Intent(instance, CommodyZYDitalActivity.class).putExtra("goodIds",listZYData.get(i).getId()).putExtra("code",flagCode));
                        }
                    }else if(flagCode==4){
                        //商家入口
                        if(isTaoBao){
                            if(listZYData!=null&&listZYData.size()>0){
                                // Merchant goods pass getGoods_id rather than getId, under the
                                // same "goodIds" key.
                                startActivity(new Intent(instance,CommodyZYDitalActivity.class).putExtra("goodIds",listZYData.get(i).getGoods_id()).putExtra("code",flagCode));
                            }
                        }else{
                           //美团
                            if(listMT!=null&&listMT.size()>0){
                                String url = listMT.get(i).getUrl();
                                if(!TextUtils.isEmpty(url)){
                                    startMT(url);
                                }else{
                                    Toast.makeText(instance, "暂无链接", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    else{
                        //top100,低价区入口
                        if(listCommodyData!=null&&listCommodyData.size()>0){
                            // Top and low-price entries open CommodyDitalActivity with getID and
                            // no code extra.
                            startActivity(new Intent(instance, CommodyDitalActivity.class).putExtra("goodIds",listCommodyData.get(i).getID()));
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the category menu, builds one TBbean per entry in "data", and fills the grid only
     * after the whole array is read. A missing key throws JSONException, which stops the loop and
     * skips setMeuaData.
     */
    private void initMeua() {
        app.GetZYTBMenu(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if(code==1){
                        JSONArray array = jsonObject.getJSONArray("data");
                        if(array!=null&&array.length()>0){
                            for(int i=0;i<array.length();i++){
                                TBbean bean = new TBbean();
                                JSONObject obj = array.getJSONObject(i);
                                bean.cate_name = obj.getString("cate_name");
                                bean.cate_icon = obj.getString("cate_icon");
                                bean.id = obj.getString("id");
                                listTb.add(bean);
                            }
                            setMeuaData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Binds listTb to the category grid. A tap opens MyZyGoodsListActivity with the category name
     * and id, and entries with an empty id are ignored.
     */
    protected void setMeuaData(){
        if(listTb!=null&&listTb.size()>0){
            MyGridviewMeuaAdapter adapter= new MyGridviewMeuaAdapter(instance,listTb);
            myGridview.setAdapter(adapter);
            myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String id = listTb.get(i).getId();
                    String cate_name = listTb.get(i).getCate_name();
                    if(!TextUtils.isEmpty(id)){
                        startActivity(new Intent(instance, MyZyGoodsListActivity.class).putExtra("name",cate_name).putExtra("id",id));
                    }
                }
            });
        }
    }


    /**
     * The parameter str shadows the field of the same name and carries the filter value, "top100"
     * or "99".
     */
    private void initDataTop(String str) {
        // The arguments are the current page, the page size, two empty strings and the filter. A
        // successful page is appended, so every onLoad adds rows below the existing ones.
        app.GetTopCommody(page, page_size, "", "", str, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if(code==1){
                        // The whole response object is re-serialised and parsed with Gson, after
                        // code and msg have been read by hand.
                        CommodyList data = gson.fromJson(jsonObject.toString(), CommodyList.class);
                        List<CommodyList.Data> list = data.getList();
                        if(list!=null&&list.size()>0&&adapter!=null){
                            listCommodyData.addAll(list);
                            adapter.addDataTop(list);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // This runs straight after the request is queued, before the response listener fires.
        commody_grid.loadComplete();
    }

    /**
     *加载数据
     */
    private void initData() {

        // Loads one page of the user's own goods, with the same append and mirror steps as
        // initDataTop, and shows the Volley error text on failure.
        app.GetMyTBCommody(page, page_size, str, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {
                        ZYCommodyList data = gson.fromJson(jsonObject.toString(), ZYCommodyList.class);
                        List<ZYCommodyList.ZYData> list = data.getData();
                       if(list!=null&&list.size()>0&&adapter!=null){
                           listZYData.addAll(list);
                           adapter.addData(data.getData());
                           adapter.notifyDataSetChanged();
                       }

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
                Toast.makeText(instance, volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        commody_grid.loadComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:  //返回按钮
                finish();
                break;
        }
    }

    @Override
    public void onLoad() {
        // The page number is raised first, so the first scroll-triggered load asks for page 2. For
        // flagCode 4 nothing is requested, though page still grows.
        page++;
        if (flagCode==1) {
             initData();
        } else if(flagCode==2){
             initDataTop(top);
        }else if(flagCode==3){
             initDataTop(cheap);
        }
    }

    /**
     *打开美团商家页，失败时在网页中打开
     */
    private void startMT(String url) {
        // The last two path segments become the id and the channel type. For example, "x/shop/123"
        // gives type "shop" and id "123", which fill the app scheme's query.
        if(url.contains("/")){
            String []str = url.split("/");
            if(str.length>=2){
               String id = str[str.length-1];
               String type = str[str.length-2];
               try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("imeituan://www.meituan.com/merchant?channel="+type+"&id="+id));
                    startActivity(intent);

                }catch (Exception ignored){
                    Toast.makeText(instance, "跳转异常，网页中打开", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(instance,WebActivity.class).putExtra("url",url));
                }
            }
        }else{
            Toast.makeText(instance, "链接异常", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the shared lists before tearing down. listMT is not cleared here.
        if (listZYData != null) {
            listZYData.clear();
        }
        if (listCommodyData != null) {
            listCommodyData.clear();
        }
        if(listTb!=null){
            listTb.clear();
        }
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }

    /**
     * Holds two independent lists and picks one by flagCode. addData feeds flagCode 1 and 4, and
     * addDataTop feeds 2 and 3, so rows never mix between sources.
     */
    public class MyListviewAdapter extends BaseAdapter {
        private Context context;
        private List<ZYCommodyList.ZYData> list = new ArrayList<>();
        private List<CommodyList.Data> listdata = new ArrayList<>();

        public MyListviewAdapter(Context context) {
            this.context = context;
        }

        /**
         * Empties both lists. Callers must call notifyDataSetChanged afterwards for the view to
         * update.
         */
        public void cleanData() {
            list.clear();
            listdata.clear();
        }

        public void addData(List<ZYCommodyList.ZYData> data) {
            list.addAll(data);
        }

        //top和低价区 共用数据
        public void addDataTop(List<CommodyList.Data> data) {
            listdata.addAll(data);
        }

        @Override
        public int getCount() {
            // With flagCode 1 and three own goods added, getCount returns 3 even if listdata has
            // entries. Any other flagCode counts listdata instead.
            if(flagCode==1||flagCode==4){  //我的商品
                return list.size();
            }else{
                return listdata.size(); //top，低价区
            }

        }

        @Override
        public Object getItem(int i) {
            if(flagCode==1||flagCode==4){
                return list.get(i);
            }else {
                return listdata.get(i);
            }

        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position, so ids are not stable across appends.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder from the tag, so findViewById runs only when a
            // row is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the row's root layout parameters from XML are
                // not applied against the list.
                view = LayoutInflater.from(context).inflate(R.layout.list_goods_item, null);
                holder.img = view.findViewById(R.id.icon);
                holder.tx_title = view.findViewById(R.id.tx_title);
                holder.price_tb = view.findViewById(R.id.price_tb);
                holder.sales_volume = view.findViewById(R.id.sales_volume);
                holder.Deductible_price = view.findViewById(R.id.Deductible_price);
                holder.coupon = view.findViewById(R.id.coupon);
                holder.tx_zhuan = view.findViewById(R.id.tx_zhuan);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String img_url="";
            String title="";
            String Org_Price="";
            String Sales_Num="";
            String Quan_price="";
            String commission="";
            // The field defaults stay as empty strings when the list is empty or the entry is
            // null, so the row then shows only the fixed labels.
            if((flagCode==1||flagCode==4)&&list.size()>0){  //我的商品
                ZYCommodyList.ZYData data = list.get(i);
                if (data != null) {
                    img_url = data.getGoods_pic();
                    title = data.getGoods_name();
                    Org_Price = data.getGoods_price();
                    Sales_Num = data.getSales_num();
                    Quan_price = data.getQuan_price();
                }

            }else if(listdata!=null&&listdata.size()>0){    //top ，低价区
                CommodyList.Data data = listdata.get(i);
                if (data != null) {
                    img_url = data.getPic();
                    title = data.getD_title();
                    Org_Price = data.getOrg_Price();
                    Sales_Num = data.getSales_num();  //销量
                    Quan_price = data.getQuan_price();
                    // commission is set only for top and low-price rows, so the earnings label
                    // stays hidden for flagCode 1 and 4.
                    commission = data.getYg_commission()+""; //赚
                }
            }

            if (!TextUtils.isEmpty(img_url)) {
                // Addresses without a scheme get "https:" prepended, so a value starting with "//"
                // becomes an https address.
                if (!img_url.startsWith("http")) {
                    img_url = "https:"+img_url;
                }
                // The image is scaled to 300 by 300 and centre-cropped before the rounding
                // transform is applied. When img_url is empty no load is started and a recycled
                // row keeps its previous image.
                Picasso.with(context)
                        .load(img_url)
                        .resize(300, 300)
                        .centerCrop()
                        .transform(transform)
                        .into(holder.img);
            }

            holder.tx_title.setText(title);
            holder.price_tb.setText("淘宝价：" + Org_Price+"元");
            holder.sales_volume.setText("销量：" + Sales_Num+"件");
            holder.Deductible_price.setText("可抵扣：" + Quan_price+"元");

            // A top or low-price row always gets a non-empty string here, because the commission
            // value is concatenated with "".
            if(TextUtil.isEmpty(commission)){
                holder.tx_zhuan.setVisibility(View.GONE);
            }else{
                holder.tx_zhuan.setVisibility(View.VISIBLE);
                holder.tx_zhuan.setText("赚: ¥"+commission);
            }

            return view;
        }
    }

    /**
     * Caches the row's child views for reuse. The coupon view is looked up in getView but never
     * set there.
     */
    public class ViewHolder {
        public MyImageView img;
        public TextView tx_title;
        public TextView price_tb;
        public TextView sales_volume;
        public TextView coupon;
        public TextView Deductible_price;
        public TextView tx_zhuan;
    }

}
