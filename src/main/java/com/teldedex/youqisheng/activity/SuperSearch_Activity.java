/*
 * Searches goods by a keyword passed in the intent and shows the results in a grid, 16 at a time.
 * initData fetches the whole result set once and keeps it in alldata. setAdapter then converts the
 * next 16 entries into beans and appends them to the adapter. onTouch records whether the finger
 * is moving upward, and onScroll records the grid position. onScrollStateChanged combines these to
 * load another page when the user drags upward at the bottom. The isLoading flag and the indexEnd
 * offset are shared between these steps.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.AllGoodsAdapter;
import com.teldedex.youqisheng.entity.AllGoodsBean;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperSearch_Activity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, View.OnTouchListener {
    private SuperSearch_Activity instance;
    private GridView all_commody_grid;
    private AppActionImpl app;
    private ImageView back;
    private float x1, y1;
    private boolean isup;//手指滑动状态
    private String code;//关键字
    /**
     * Holds only the page currently being appended; it is emptied one second after each page is
     * added.
     */
    private List<AllGoodsBean> beamList = new ArrayList<>();
    private Gson gson;
    private JSONObject alldata;
    private int indexEnd = 0;//从第0条开始
    /**
     * Grows in the same order as the adapter, so a grid position indexes straight into it on item
     * clicks.
     */
    private List<AllGoodsBean> beamAllList = new ArrayList<>();//商品Bean列表
    private List<JSONObject> jsonList = new ArrayList<>();//json集合
    private AllGoodsAdapter adapter;
    private Handler handler;
    //最后可见的位置
    private int lastVisibleItem;
    //所有条目数
    private int totalItemCount;
    //是否正在加载
    private boolean isLoading;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        app = new AppActionImpl(instance);
        gson = new Gson();
        handler = new Handler();
        // When the keyword is missing or empty, no request is sent and the grid stays empty.
        code = getIntent().getStringExtra("code");
        setContentView(R.layout.super_act);
    }

    @Override
    public void loadData() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView mTextView = (TextView) findViewById(R.id.title);
        mTextView.setText(code);
        all_commody_grid = (GridView) findViewById(R.id.all_commody_grid);
        adapter = new AllGoodsAdapter(instance);
        all_commody_grid.setAdapter(adapter);
        all_commody_grid.setOnScrollListener(this);
        all_commody_grid.setOnTouchListener(this);
        all_commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Any position outside beamAllList is caught here and reported with a toast
                // instead of opening the detail screen.
                try {
                    //跳转商品详情
                    AllGoodsBean bean = beamAllList.get(position);
                    startActivity(new Intent(instance, AllCommodyDitalActivity.class).putExtra("bean", bean));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }

            }
        });
        if (!TextUtils.isEmpty(code)) {
            initData(code);
        }
    }

    private void initData(String code) {
        app.GetAllGoods(code, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // This local code shadows the search keyword and holds only the server status.
                    int code = result.getInt("code");
                    String msg = result.getString("msg");
                    if (code == 1) {
                        // The result set is an object keyed by the strings "0", "1", "2" and so
                        // on, which setAdapter reads by index.
                        alldata = result.getJSONObject("data");
                        setAdapter();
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
                Toast.makeText(instance, "暂无数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (beamList != null) {
            beamList.clear();
        }
        if (beamAllList != null) {
            beamAllList.clear();
        }
        if (jsonList != null) {
            jsonList.clear();
        }
        // The lists are cleared and the layout swapped before super.onDestroy.
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }

    //每次加载16条数据
    private void setAdapter() {
        // The flag is raised before any work, so scrolling during the load and during the
        // one-second delay below cannot start a second page.
        isLoading = true;
        try {
            // With 20 results, the first call reads keys 0 to 15. The second reads keys 16 to 19
            // and stops when key "20" is missing. A third call starts at 32 and adds nothing.
            for (int i = indexEnd; i < indexEnd + 16; i++) {
                JSONObject jsonObject = alldata.getJSONObject(i + "");
                AllGoodsBean asBean = gson.fromJson(jsonObject.toString(), AllGoodsBean.class);
                if (asBean != null) {
                    beamList.add(asBean);
                    jsonList.add(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        beamAllList.addAll(beamList);//保存起来
        adapter.addList(beamList);
        adapter.notifyDataSetChanged();
        // indexEnd moves forward by 16 whether or not a full page was found. isLoading stays true
        // until one second after the page is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                beamList.clear();
                indexEnd = indexEnd + 16;
                isLoading = false;
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Equal values mean the last item is visible. Together with a fresh touch drag and an
        // upward finger movement, that triggers the next page.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (isup) {
                //已经在加载
                if (isLoading) {
                    return;
                }
                isLoading = true;
                setAdapter();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int i2) {
        // For example, with items 8 to 15 visible out of 16, lastVisibleItem is 8 + 8 = 16, which
        // equals totalItemCount.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        totalItemCount = i2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //记录手指按下时的坐标点
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        //判断方向
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float ystarty = event.getY();
            // A press at y = 500 moved to y = 460 gives 40, which is over the 30-pixel threshold,
            // so the finger counts as moving up.
            float moveY = y1 - ystarty;
            if (moveY > 30) {
                isup = true;
            } else {
                isup = false;
            }
        }
        // Returning false leaves the touch unconsumed, so the grid still scrolls and handles
        // clicks normally.
        return false;
    }
}
