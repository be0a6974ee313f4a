/*
 * Shows a paged, sortable grid of goods for the category id passed in the arguments, plus an
 * optional grid of sub-category shortcuts. loadData binds two identical rows of sort controls and
 * requests page one. Further pages are requested when a drag reaches the bottom of the scroll
 * content, and swipe-to-refresh reloads page one. Every goods request goes through
 * getJinDMeuaGoods, which sends the shared page and code_type and reads isLoadMore when the
 * response arrives to decide whether to append to or replace both dataListt and the adapter.
 * isLoad blocks further bottom-of-scroll requests until shortly after a response, or until an
 * error.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.CommodyDitalActivity;
import com.teldedex.youqisheng.activity.SuperSearch_Activity;
import com.teldedex.youqisheng.adapter.MySearchGridviewAdapter;
import com.teldedex.youqisheng.custom.MyGridview;
import com.teldedex.youqisheng.custom.MyNestedScrollView;
import com.teldedex.youqisheng.entity.CommodyList;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.Meua_SubCateBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONObject;

/**
 * 淘宝全部
 */
public class TB_AllFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private AppActionImpl app;
    private Gson gson;
    private CommodyList commodyList;
    private MySearchGridviewAdapter adapter;
    private UserConfig config;
    private MyGridview gridview;
    private TextView tx_pople;
    private TextView tx_top;
    private RelativeLayout rel_price;
    private TextView tx_price;
    private RelativeLayout rel_offer;
    private TextView tx_newest;
    private TextView tx_pople1;
    private TextView tx_top1;
    private RelativeLayout rel_price1;
    private TextView tx_price1;
    private RelativeLayout rel_offer1;
    private TextView tx_newest1;
    private ImageView img1_offer;
    private ImageView img2_offer;
    private ImageView img1;
    private ImageView img2;
    private ImageView img1_;
    private ImageView img2_;
    private ImageView img1_offer1;
    private ImageView img2_offer1;
    private MyNestedScrollView scroll_view;
    /**
     * Guard against duplicate page loads. It is set when a scroll-triggered load or a refresh
     * starts, and cleared 1500 ms after a response or at once on error, so repeated ACTION_MOVE
     * events at the bottom add only one page.
     */
    private boolean isLoad;
    /**
     * One-based page index sent with each goods request. It is reset to 1 for refresh and sort
     * changes, incremented for load-more, and moved back by one when a load-more request past page
     * 1 fails.
     */
    private int page = 1;
    /**
     * Number of goods requested per page.
     */
    private int size = 14;
    /**
     * Sort key sent with every goods request. onClick compares it to skip reloading when "popular"
     * or "sales" is already active, and alternates it between "price1"/"price2" and
     * "offer"/"offer2".
     */
    private String code_type = "popular";

    /**
     * Mirrors the adapter's rows so an item click can find the goods by grid position. It must be
     * appended to and cleared in step with adapter.addData and adapter.setData.
     */
    private List<CommodyList.Data> dataListt = new ArrayList<>();

    /**
     * True means the next response is appended; false means it replaces the list. It starts true,
     * so the first page is appended to an empty list, which gives the same result as replacing it.
     */
    private boolean isLoadMore = true;

    /**
     * All eight sort labels from both rows, so setView can colour the chosen pair and reset every
     * other label.
     */
    private List<TextView> tx_list = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    /**
     * boolean 刷新时的标记
     */
    private boolean isRefresh = false;

    /**
     * Used only to delay clearing isLoad; onDestroy removes its pending callbacks. It handles no
     * messages itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 0 代表无筛选  1是价格筛选 2是降价筛选
     */
    private int type_sel = 0;
    //价格筛选
    private boolean isCheap = true;
    //降价筛选
    private boolean isOffer = true;
    /**
     * Category id read from the arguments; while it is empty, no goods request is ever sent.
     */
    private String TBId;
    /**
     * When non-empty, it triggers loading of the sub-category grid in loadData.
     */
    private String TBCate;
    private MyGridview meua_gridview;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        config = UserConfig.instance();
        // Without arguments, TBId and TBCate stay null and loadData skips both network loads.
        Bundle be = getArguments();
        if (be != null) {
            TBId = be.getString("TBId");
            TBCate = be.getString("TBCate");
        }

        View view = inflater.inflate(R.layout.tb_all_frag, null);
        return view;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData(View view) {
        // Finds the views, wires the listeners, sets up the grid and refresh layout, then starts
        // the first goods and sub-category requests with the values read in initViews.
        meua_gridview = (MyGridview) view.findViewById(R.id.meua_gridview);
        tx_pople = (TextView) view.findViewById(R.id.tx_pople);
        tx_top = (TextView) view.findViewById(R.id.tx_top);
        rel_price = (RelativeLayout) view.findViewById(R.id.rel_price);
        tx_price = (TextView) view.findViewById(R.id.tx_price);
        rel_offer = (RelativeLayout) view.findViewById(R.id.rel_offer);
        tx_newest = (TextView) view.findViewById(R.id.tx_newest);
        tx_pople1 = (TextView) view.findViewById(R.id.tx_pople1);
        tx_top1 = (TextView) view.findViewById(R.id.tx_top1);
        rel_price1 = (RelativeLayout) view.findViewById(R.id.rel_price1);
        tx_price1 = (TextView) view.findViewById(R.id.tx_price1);
        rel_offer1 = (RelativeLayout) view.findViewById(R.id.rel_offer1);
        tx_newest1 = (TextView) view.findViewById(R.id.tx_newest1);
        img1_offer = (ImageView) view.findViewById(R.id.img1_offer);
        img2_offer = (ImageView) view.findViewById(R.id.img2_offer);
        img1 = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);
        img1_ = (ImageView) view.findViewById(R.id.img1_);
        img2_ = (ImageView) view.findViewById(R.id.img2_);
        img1_offer1 = (ImageView) view.findViewById(R.id.img1_offer1);
        img2_offer1 = (ImageView) view.findViewById(R.id.img2_offer1);
        // Clicks for price and offer go to the surrounding RelativeLayouts; tx_price and tx_newest
        // are used only for colouring in setView.
        rel_offer.setOnClickListener(this);
        tx_pople.setOnClickListener(this);
        tx_top.setOnClickListener(this);
        rel_price.setOnClickListener(this);
        rel_offer1.setOnClickListener(this);
        tx_pople1.setOnClickListener(this);
        tx_top1.setOnClickListener(this);
        rel_price1.setOnClickListener(this);
        // setView compares labels by identity, so the order of this list does not matter; it only
        // has to contain every label.
        tx_list.add(tx_pople);
        tx_list.add(tx_newest);
        tx_list.add(tx_top);
        tx_list.add(tx_price);
        tx_list.add(tx_pople1);
        tx_list.add(tx_newest1);
        tx_list.add(tx_top1);
        tx_list.add(tx_price1);

        scroll_view = (MyNestedScrollView) view.findViewById(R.id.scroll_view);


        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);
        // The pull distance is set in pixels, so the physical distance varies with screen density.
        swipeLayout.setDistanceToTriggerSync(300);// 设置手指在屏幕下拉多少距离会触发下拉刷新

        LinearLayout ly_head = (LinearLayout) view.findViewById(R.id.head1);
        scroll_view.setV1(ly_head);


        gridview = (MyGridview) view.findViewById(R.id.tb_gridview);
        adapter = new MySearchGridviewAdapter(getActivity());
        gridview.setAdapter(adapter);
        // Keeps the grid from taking focus, so the enclosing scroll view is not scrolled to the
        // grid when it lays out.
        gridview.setFocusable(false);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes dataListt, which must hold the same order as the
                    // adapter; any exception from the lookup or the launch is caught and ignored.
                    CommodyList.Data data = dataListt.get(position);
                    if (data != null) {
                        String ID = data.getID();
                        if (!TextUtils.isEmpty(ID)) {
                            // Opens the goods detail screen, passing the goods id under the key
                            // "goodIds".
                            startActivity(new Intent(getActivity(), CommodyDitalActivity.class).putExtra("goodIds", ID));
                        }
                    }
                } catch (Exception e) {

                }
            }
        });


        // Initial load: page is 1 and isLoadMore is true, so the first page is appended to the
        // empty lists.
        if (!TextUtils.isEmpty(TBId)) {
            getJinDMeuaGoods(code_type);
        }

        if (!TextUtil.isEmpty(TBCate)) {
            initMeuaGridview(TBCate);
        }

        // Detects reaching the bottom during a drag. The listener returns false, so the scroll
        // view still handles every touch itself.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int Action = event.getAction();
                switch (Action) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 滑到底部时加载下一页
                        final int scrollY = scroll_view.getScrollY();
                        // The bottom is reached when content height <= scrollY + viewport height.
                        // For example, with 2000 px of content in an 800 px view, this fires once
                        // scrollY reaches 1200, unless a load is already running.
                        if (scroll_view.getChildAt(0).getMeasuredHeight() <= scroll_view.getScrollY()
                                + scroll_view.getHeight()
                                && !isLoad) {
                            // The page number is increased before the request; onErrorResponse
                            // moves it back if the request fails.
                            page = page + 1;
                            isLoad = true;
                            isLoadMore = true;
                            if (!TextUtils.isEmpty(TBId)) {
                                getJinDMeuaGoods(code_type);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void initMeuaGridview(String TBCate) {
        // The request signature is the MD5 of "getSubCate" + phone + sign key + agent id;
        // goods_cate is not part of it.
        String sign = MD5.toMD5("getSubCate" + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.1/api/Datk/getSubCate")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("goods_cate", TBCate)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            // A parse failure or null data throws and is caught here, leaving the
                            // grid's visibility as it was.
                            Meua_SubCateBean subCateBean = new Gson().fromJson(response, Meua_SubCateBean.class);
                            List<Meua_SubCateBean.DataBean> data1 = subCateBean.getData();
                            // An empty sub-category list hides the grid; a non-empty one shows it
                            // with a new adapter.
                            if (data1.size() > 0) {
                                meua_gridview.setVisibility(View.VISIBLE);
                                GridMeuaAdapter adapter = new GridMeuaAdapter(getActivity(), data1);
                                meua_gridview.setAdapter(adapter);
                            } else {
                                meua_gridview.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }
                    }

                    // On a network error nothing changes, and the grid keeps the visibility from
                    // its layout.
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });

    }


    /**
     * Reloads from page 1 and replaces the current contents. Unlike onRefresh, it does not touch
     * isLoad.
     */
    public void loadAccountList() {
        page = 1;
        this.isLoadMore = false;
        if (!TextUtils.isEmpty(TBId)) {
            getJinDMeuaGoods(code_type);
        }


    }


    /**
     * Requests the next page and appends it. It does not set isLoad, so a scroll-triggered load
     * can run at the same time.
     */
    public void loadMoreAccountList() {
        page += 1;
        this.isLoadMore = true;
        if (!TextUtils.isEmpty(TBId)) {
            getJinDMeuaGoods(code_type);
        }

    }


    private void getJinDMeuaGoods(String code_type) {
        // Fetches one page for TBId with the current page and size. The success listener applies
        // it by append or replace according to isLoadMore. The error listener undoes a load-more
        // page increment and frees isLoad.
        this.app.GetTBListCommody(TBId, this.page, size, code_type, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                commodyList = gson.fromJson(response.toString(), CommodyList.class);
                // Code 1 means success; any other code shows the server's msg as a toast and
                // leaves the lists unchanged.
                if (commodyList.getCode() == 1) {
                    // isLoadMore is read when the response arrives, so a tap or refresh between
                    // sending and receiving changes how this page is applied.
                    if (isLoadMore) {
                        dataListt.addAll(commodyList.getList());
                        adapter.addData(commodyList.getList());
                        adapter.notifyDataSetChanged();

                    } else {
                        // Replace path: clears the mirror list, replaces the adapter data, then
                        // refills the mirror so both hold exactly this page.
                        dataListt.clear();
                        adapter.setData(commodyList.getList());
                        adapter.notifyDataSetChanged();
                        dataListt.addAll(commodyList.getList());

                    }
                } else {
                    Toast.makeText(getActivity(), commodyList.getMsg(), Toast.LENGTH_SHORT).show();
                }


                // isLoad is cleared 1500 ms later rather than at once, so drag events still at the
                // bottom while the grid grows do not request another page. This runs for both
                // success and failure codes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoad = false;
                    }
                }, 1500);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a load-more past page 1 is undone. For example, a failed request for page 3
                // sets page back to 2, so the next bottom scroll asks for page 3 again.
                if (isLoadMore && page > 1) {
                    page = page - 1;
                }
                isLoad = false;
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * Each label in the first row falls through to its twin in the second row, so both rows behave
     * the same.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_pople:
                //人气
            case R.id.tx_pople1:

                // Tapping popular while it is already active returns without a reload or a change
                // of colours, but type_sel is still reset to 0.
                type_sel = 0;
                if (code_type.equals("popular")) {
                    return;
                }
                page = 1;
                this.isLoadMore = false;
                setView(tx_pople, tx_pople1);

                code_type = "popular";
                getJinDMeuaGoods(code_type);


                break;
            case R.id.tx_top:
                //销量
            case R.id.tx_top1:
                // Tapping sales while it is already active returns early, just as for popular.
                type_sel = 0;
                if (code_type.equals("sales")) {
                    return;
                }
                page = 1;
                this.isLoadMore = false;
                setView(tx_top, tx_top1);

                code_type = "sales";
                getJinDMeuaGoods(code_type);


                break;
            case R.id.rel_offer:
                //降价筛选
            case R.id.rel_offer1:
                // Each tap alternates between "offer" and "offer2" and always reloads page 1.
                // setView runs before isOffer flips, so the arrows show the direction being
                // requested. For example, with isOffer true, the arrows become j_1/j_2_1, "offer"
                // is sent, and isOffer becomes false.
                type_sel = 2;
                page = 1;
                this.isLoadMore = false;
                setView(tx_newest, tx_newest1);
                if (isOffer) {
                    code_type = "offer";
                    getJinDMeuaGoods(code_type);
                    isOffer = !isOffer;
                } else {
                    code_type = "offer2";
                    getJinDMeuaGoods(code_type);
                    isOffer = !isOffer;
                }

                break;
            case R.id.rel_price:
                //价格筛选
            case R.id.rel_price1:
                // The same alternation as offer, using isCheap: the first tap sends "price1", the
                // next "price2", and so on, with setView drawing the arrows before the flip.
                type_sel = 1;
                page = 1;
                this.isLoadMore = false;
                setView(tx_price, tx_price1);
                if (isCheap) {
                    code_type = "price1";
                    getJinDMeuaGoods(code_type);
                    isCheap = !isCheap;
                } else {
                    code_type = "price2";
                    getJinDMeuaGoods(code_type);
                    isCheap = !isCheap;
                }


                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the mirror list and cancels any pending isLoad reset, so it cannot run after the
        // fragment is gone.
        if (this.dataListt != null) {
            this.dataListt.clear();
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * 筛选下图箭头
     *
     * @param tv
     */
    private void setView(TextView tv, TextView tv1) {
        // For each label, the chosen pair gets main_app_color, and every other label turns black
        // while the arrows of the sort not chosen reset to j_1/j_2. type_sel decides which arrow
        // pair is drawn active from the current isCheap or isOffer.
        if (tx_list != null && tx_list.size() != 0) {
            for (TextView s : tx_list) {
                if (tv == s || tv1 == s) {
                    tv.setTextColor(getResources().getColor(R.color.main_app_color));
                    tv1.setTextColor(getResources().getColor(R.color.main_app_color));
                    // Price arrows: isCheap still holds its value from before the caller flips it,
                    // so true draws j_1 with j_2_1 and false draws j_1_1 with j_2.
                    if (type_sel == 1) {
                        if (isCheap) {
                            img1.setImageResource(R.drawable.j_1);
                            img2.setImageResource(R.drawable.j_2_1);
                            img1_.setImageResource(R.drawable.j_1);
                            img2_.setImageResource(R.drawable.j_2_1);
                        } else {
                            img1.setImageResource(R.drawable.j_1_1);
                            img2.setImageResource(R.drawable.j_2);
                            img1_.setImageResource(R.drawable.j_1_1);
                            img2_.setImageResource(R.drawable.j_2);
                        }
                    } else if (type_sel == 2) {
                        if (isOffer) {
                            img1_offer.setImageResource(R.drawable.j_1);
                            img2_offer.setImageResource(R.drawable.j_2_1);
                            img1_offer1.setImageResource(R.drawable.j_1);
                            img2_offer1.setImageResource(R.drawable.j_2_1);
                        } else {
                            img1_offer.setImageResource(R.drawable.j_1_1);
                            img2_offer.setImageResource(R.drawable.j_2);
                            img1_offer1.setImageResource(R.drawable.j_1_1);
                            img2_offer1.setImageResource(R.drawable.j_2);
                        }
                    }

                } else {
                    // Runs once for each non-selected label, so the same arrow resets are repeated
                    // six times per call; the outcome is the same either way.
                    s.setTextColor(Color.BLACK);
                    if (type_sel == 1) {
                        img1_offer.setImageResource(R.drawable.j_1);
                        img2_offer.setImageResource(R.drawable.j_2);
                        img1_offer1.setImageResource(R.drawable.j_1);
                        img2_offer1.setImageResource(R.drawable.j_2);
                    } else if (type_sel == 2) {
                        img1.setImageResource(R.drawable.j_1);
                        img2.setImageResource(R.drawable.j_2);
                        img1_.setImageResource(R.drawable.j_1);
                        img2_.setImageResource(R.drawable.j_2);
                    } else {
                        img1_offer.setImageResource(R.drawable.j_1);
                        img2_offer.setImageResource(R.drawable.j_2);
                        img1.setImageResource(R.drawable.j_1);
                        img2.setImageResource(R.drawable.j_2);
                        img1_offer1.setImageResource(R.drawable.j_1);
                        img2_offer1.setImageResource(R.drawable.j_2);
                        img1_.setImageResource(R.drawable.j_1);
                        img2_.setImageResource(R.drawable.j_2);
                    }
                }
            }
        }


    }


    @Override
    public void onRefresh() {
        // isRefresh ignores overlapping pulls until the 2 s timer below clears it.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        // Without a network connection, the spinner stops at once and no request is sent.
        if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
            swipeLayout.setRefreshing(false);
            isRefresh = false;
            return;
        }
        page = 1;
        // Setting isLoad blocks scroll-triggered loads until the refresh response's delayed reset
        // or an error clears it.
        this.isLoad = true;
        this.isLoadMore = false;
        if (!TextUtils.isEmpty(TBId)) {
            getJinDMeuaGoods(code_type);
        }

        // The spinner stops after a fixed 2000 ms whatever the response. A new Handler is used, so
        // onDestroy does not cancel this runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
                isRefresh = false;
            }
        }, 2000);
    }


    /**
     * View holder that caches the icon and title views of one sub-category cell, stored in the
     * cell's tag.
     */
    public class Holder {
        public ImageView img;
        public TextView tx_title;
    }


    /**
     * Adapter over the sub-category beans. It keeps the given list by reference, and each cell
     * opens a search for its sub-category name.
     */
    public class GridMeuaAdapter extends BaseAdapter {
        private Context context;
        private List<Meua_SubCateBean.DataBean> list;

        public GridMeuaAdapter(Context context, List<Meua_SubCateBean.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            View view = null;
            // A new cell is inflated only when no recycled view is offered; otherwise the cached
            // Holder is reused from its tag.
            if (convertView == null) {
                holder = new Holder();
                view = LayoutInflater.from(context).inflate(R.layout.meua_item_page, null);
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.tx_title = (TextView) view.findViewById(R.id.tx_title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }

            final Meua_SubCateBean.DataBean bean = list.get(position);

            holder.tx_title.setText(bean.getSubcate_name());

            String icon = bean.getSubcate_icon();
            // When the icon URL is empty, no load starts and the image view keeps whatever it
            // showed before.
            if (!TextUtils.isEmpty(icon)) {
                // RGB_565 uses two bytes per pixel instead of four, and fit() scales the image to
                // the view's measured size.
                Picasso.with(context).load(icon).config(Bitmap.Config.RGB_565).fit().into(holder.img);
            }

            // Opens the search screen with the sub-category name under the key "code"; when
            // offline, the tap does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //网络检测
                    if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), SuperSearch_Activity.class).putExtra("code", bean.getSubcate_name()));
                }
            });
            return view;
        }
    }
}
