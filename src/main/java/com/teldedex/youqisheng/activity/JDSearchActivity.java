/*
 * Searches a goods catalogue by keyword and shows the results in a grid that loads more pages as
 * the user scrolls. The search button resets paging and both result lists, then getDataSearch
 * fetches one page of page_size items. Every successful page is appended to AllJdBean and to the
 * adapter together, so a grid position also indexes AllJdBean for item clicks. onScroll and
 * onTouch record where the list is and which way the finger moves, and onScrollStateChanged uses
 * that to request the next page; isLoading stops a second scroll-triggered request from starting
 * while one is pending. loadData needs the layout, instance and app set up in initViews, so it
 * must run after it.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.JDGoodsAdapter;
import com.teldedex.youqisheng.entity.JinDMeuaGoodsBean;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JDSearchActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,View.OnTouchListener {
    private ImageView img_back;
    private EditText edit;
    private GridView jd_goods_grid;
    private TextView tx_search_start;
    /**
     * Self-reference set in initViews and used as the Context for the request helper, the adapter,
     * Toasts and Intents.
     */
    private JDSearchActivity instance;
    private AppActionImpl app;
    private Gson gson;
    private String text;//搜索框内容
    /**
     * Every item received for the current keyword, in grid order; kept parallel to the adapter's
     * own list so click positions map onto it.
     */
    private List<JinDMeuaGoodsBean.GoodsDataBean> AllJdBean;

    /**
     * 1-based page number sent with each request; reset to 1 on a new keyword and incremented
     * before each scroll-triggered fetch.
     */
    private int page = 1;
    private int page_size = 14;
    private JDGoodsAdapter adapter;
    /**
     * Position just past the last visible cell, and below it the total item count, both copied in
     * onScroll; they are equal when the final item is on screen.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    private boolean isLoading;
    private float x1;
    private float y1;
    /**
     * True while the current drag has moved the finger upward by more than 30 pixels from where it
     * went down.
     */
    private boolean isup;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        app = new AppActionImpl(instance);
        gson = new Gson();
        setContentView(R.layout.jd_search);
    }

    @Override
    public void loadData() {
        if (AllJdBean == null) {
            AllJdBean = new ArrayList<>();
        }

        edit = findViewById(R.id.edit);
        img_back = findViewById(R.id.img_back);
        jd_goods_grid = findViewById(R.id.jd_goods_grid);
        tx_search_start = findViewById(R.id.tx_search_start);
        tx_search_start.setOnClickListener(this);
        img_back.setOnClickListener(this);
        //gridview滑动监听
        jd_goods_grid.setOnScrollListener(this);
        jd_goods_grid.setOnTouchListener(this);
        adapter = new JDGoodsAdapter(instance);
        jd_goods_grid.setAdapter(adapter);
        jd_goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The adapter and AllJdBean receive the same pages in the same order, so the
                    // grid position is a direct index; any exception from the lookup, such as a
                    // position past the end, is caught and the click does nothing.
                    String skuId = AllJdBean.get(position).getSkuId();
                    if (!TextUtils.isEmpty(skuId)) {
                        // Items without a skuId are ignored; otherwise the id is passed to the
                        // detail screen under the key goodIds.
                        startActivity(new Intent(instance, CommodyJDDitalActivity.class).putExtra("goodIds", skuId));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (edit != null) {
                    hideSoftWorldInput(edit, true);
                }
                finish();
                break;
            case R.id.tx_search_start:
                String search_name = edit.getText().toString();
                if (TextUtils.isEmpty(search_name)) {
                    Toast.makeText(instance, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Repeating the keyword that is already shown does nothing, so pressing search
                    // twice neither reloads nor duplicates the results.
                    if (!search_name.equals(text)) {
                        hideSoftWorldInput(edit, true);
                        text = search_name;
                        // Both lists and the page counter are reset together before the first page
                        // of the new keyword is requested; clearing only one would break the
                        // position mapping used by item clicks.
                        adapter.clear();
                        AllJdBean.clear();
                        page = 1;
                        getDataSearch(text);
                    }
                }
                break;
        }
    }

    /**
     * 搜索
     */
    private void getDataSearch(String itemName) {
        // Requests the current page and page_size for itemName with an empty fourth argument;
        // results arrive only through the two listeners below.
        app.GetJDGoods(page, page_size, itemName, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before parsing, so even a malformed response lets the next scroll
                // request another page.
                isLoading = false;
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        // On code 1 the whole response is mapped by Gson; an empty or missing data
                        // list adds nothing, so a page past the end leaves the grid unchanged.
                        JinDMeuaGoodsBean bean = gson.fromJson(response.toString(), JinDMeuaGoodsBean.class);
                        List<JinDMeuaGoodsBean.GoodsDataBean> data = bean.getData();
                        if (data!=null&&data.size() > 0 ) {
                            if (adapter!=null) {
                                AllJdBean.addAll(data);
                                adapter.addList(data);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }else{
                        // Any other code leaves the current results in place and shows the
                        // server's msg.
                        adapter.notifyDataSetChanged();
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only clear the flag so that scrolling can trigger another request; no
                // message is shown.
                isLoading = false;
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // A next page is fetched only when the last item is visible, a touch scroll begins and the
        // finger is moving up; for example, first visible 8 plus 6 visible cells gives 14, equal
        // to 14 items, so page 1 becomes page 2.
        if (totalItemCount == lastVisibleItem) {
            if (i == SCROLL_STATE_TOUCH_SCROLL && isup) {
                if (!isLoading) {
                    isLoading = true;
                    page++;
                    //请求接口数据
                    getDataSearch(text);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // i is the first visible position, i1 the number of visible cells and i2 the total item
        // count.
        lastVisibleItem = (i + i1);
        totalItemCount = i2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The down position is the reference point for the direction check in the move case.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = motionEvent.getX();
            y1 = motionEvent.getY();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float x2 = motionEvent.getX();
            float y2 = motionEvent.getY();
            // Screen y grows downward, so y1 - y2 above 30 means the finger rose more than 30
            // pixels, e.g. down at 500 and move at 460 gives 40.
            if (y1 - y2 > 30) {
                isup = true;//列表向上滑动
            } else {
                isup = false;
            }
        }

        // Returning false leaves the event to the grid, so scrolling and item clicks still work.
        return false;
    }
    @Override
    protected void onDestroy() {
        // Drops the held results and swaps the layout to an empty view before the base class tears
        // down.
        if (AllJdBean!=null){
            AllJdBean.clear();
        }
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }
}
