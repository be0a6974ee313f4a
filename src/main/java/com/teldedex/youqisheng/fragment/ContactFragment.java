/*
 * Builds a search and browse screen with a search box, saved search history (at most ten terms
 * shown), hot tags (at most eight), a category menu grid, and a paged product grid that grows as
 * the scroll view is dragged to its bottom. loadData wires up the views, reads the saved history,
 * then starts three independent requests for hot tags, the menu and the first product page.
 * Product paging shares page, isLoading and loadSeq between the scroll listener, getAllData and
 * onRefresh. The scroll listener advances page up to 6, while onRefresh resets it to 1 and bumps
 * loadSeq so earlier replies are dropped. Tapping a history entry, a hot tag or the search button
 * opens SuperSearch_Activity with the term as the "code" extra, and tapping a product opens
 * CommodyDitalActivity with its ID.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.CommodyDitalActivity;
import com.teldedex.youqisheng.activity.SuperSearch_Activity;
import com.teldedex.youqisheng.adapter.GridAppSearchAdapter;
import com.teldedex.youqisheng.adapter.Meua_Adapter;
import com.teldedex.youqisheng.adapter.SuperSearch_Adapter;
import com.teldedex.youqisheng.custom.RunTextView;
import com.teldedex.youqisheng.entity.CommodyList;
import com.teldedex.youqisheng.entity.CommodyList.Data;
import com.teldedex.youqisheng.entity.TBbean;
import com.teldedex.youqisheng.entity.hotTag_Bean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.Util;
import com.teldedex.youqisheng.ui.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends BaseFragment implements OnClickListener, OnRefreshListener {

    private MyGridView gridview_history, gridview_hot, meua_gridview;
    private GridAppSearchAdapter history_adapter, hot_adapter;
    private AppActionImpl app;
    private ImageView img_clean, deleter;
    private RunTextView tx_quan_num;
    private SwipeRefreshLayout swipeLayout;
    private MyGridView myGrid_view_all;
    private SuperSearch_Adapter all_adapter;
    private ScrollView scroll_view;
    private TextView tx_search_start;
    private EditText edit_search;
    private Handler handler;
    private SharedPreferences share;
    private Editor editor;
    private LayoutInflater inflater;
    /**
     * Hot tag names from the server, cut to the first eight and shown by the hot grid, so a tap at
     * position n reads entry n.
     */
    private List<String> list_hot = new ArrayList<String>();
    private boolean isRefresh = false;
    /**
     * Mirrors the product adapter's rows in the same order so a grid tap at position n can read
     * the nth product's ID; a page-1 reply replaces it and later pages are appended.
     */
    private List<CommodyList.Data> datalist = new ArrayList<>();
    /**
     * Page of the latest product request: starts at 1, reaches at most 6 by scrolling, is stepped
     * back by one when a later page fails, and is reset to 1 by a refresh.
     */
    private int page = 1;
    /**
     * Blocks further scroll-triggered loads while a product request is pending and for 1.5 s after
     * its reply is handled.
     */
    private boolean isLoading;
    private int pagesize = 14;
    /**
     * Menu categories parsed from the menu reply, cleared and refilled on each non-empty reply.
     */
    private ArrayList<TBbean> listTb = new ArrayList<>();
    /**
     * Search history shown in the history grid, newest first, as read from the SUPER_SEARCH_CODE
     * preference.
     */
    private List<String> myList = new ArrayList<>();
    private boolean isVisible;
    /**
     * Generation counter for product requests: each request captures it, onRefresh increments it,
     * and a reply whose captured value no longer matches is ignored.
     */
    private int loadSeq;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the counter animates to a new random value; the
        // null check skips this while loadData has not yet found the view.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            if (tx_quan_num != null) {
                // Math.random() is in [0, 1), so this ranges from 100,000 to just under 1,000,000;
                // for example 0.5 gives 550,000 and a shown value of 29,550,000.
                double quan_random1 = (1 + 9 * Math.random()) * 100000;
                int quan_num_value1 = (int) quan_random1 + 29000000;
                tx_quan_num.runWithAnimation(quan_num_value1);
            }
        }else {
            isVisible = false;
        }
    }

    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The request helper and Handler are created here because every request and delayed reset
        // in loadData uses them.
        app = new AppActionImpl(getActivity());
        handler = new Handler();
        return inflater.inflate(R.layout.fragment_contacts, null);
    }

    @Override
    public void loadData(View rootView) {
        gridview_history = (MyGridView) rootView.findViewById(R.id.gridview_history);
        gridview_hot = (MyGridView) rootView.findViewById(R.id.gridview_hot);
        meua_gridview = (MyGridView) rootView.findViewById(R.id.meua_gridview);
        img_clean = (ImageView) rootView.findViewById(R.id.img_clean);
        img_clean.setOnClickListener(this);
        tx_quan_num = (RunTextView) rootView.findViewById(R.id.tx_quan_num);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        // The spinner cycles through a gray resource colour, green and blue, and a 300 px pull
        // distance is needed before a refresh starts.
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN,
                Color.BLUE);
        swipeLayout.setDistanceToTriggerSync(300);
        myGrid_view_all = (MyGridView) rootView.findViewById(R.id.myGrid_view_all);
        myGrid_view_all.setFocusable(false);//避免抢占焦点导致ScrollView自动滚动
        all_adapter = new SuperSearch_Adapter(getActivity());
        myGrid_view_all.setAdapter(all_adapter);
        myGrid_view_all.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes datalist, which is kept in step with the adapter; if they
                // ever differ the exception is caught and a short toast is shown instead.
                try {
                    startActivity(new Intent(getActivity(), CommodyDitalActivity.class)
                            .putExtra( "goodIds", datalist.get(position).getID()));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        scroll_view = (ScrollView) rootView.findViewById(R.id.scroll_view);
        deleter = (ImageView) rootView.findViewById(R.id.deleter);
        deleter.setOnClickListener(this);
        tx_search_start = (TextView) rootView.findViewById(R.id.tx_search_start);
        tx_search_start.setOnClickListener(this);
        edit_search = (EditText) rootView.findViewById(R.id.edit_search);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the box has text and hides again once it is
                // empty, for example after the clear button sets it to "".
                if (!TextUtils.isEmpty(s)) {
                    deleter.setVisibility(View.VISIBLE);
                } else {
                    deleter.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        gridview_hot.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hot-grid positions map directly onto list_hot; the search screen opens only when
                // a network is available, otherwise a toast is shown.
                String str = list_hot.get(position);
                if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
                    getActivity().startActivity(
                            new Intent(getActivity(), SuperSearch_Activity.class).
                                    putExtra("code", str));
                }else {
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                }

            }
        });
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Paging is driven from touch moves, so the bottom check runs only while a finger
                // is dragging the scroll view.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int scrollY = scroll_view.getScrollY(); //控件 y 轴滚出去的高度
                        int height = scroll_view.getHeight();   //控件高度
                        int scrollViewMeasuredHeight = scroll_view.getChildAt(0).getMeasuredHeight(); //控件底部高度
                        //判断是否滚动到底部了
                        if ((scrollViewMeasuredHeight <= (scrollY + height)) && !isLoading) {

                            // The bottom is reached when content height is at most the scrolled
                            // offset plus the visible height, e.g. content 3000, view 1200 and
                            // scrollY 1800 give 3000 <= 3000. isLoading stops repeated move events
                            // from firing several loads for one bottom hit. At page 5 a move
                            // raises page to 6 and loads it, and at page 6 further moves only show
                            // a toast.
                            if (page < 6) {
                                page++;
                                getAllData("sales");
                            } else {
                                Toast.makeText(getActivity(), "更多商品请进行超级搜获取", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }
                }

                return false; //防止不滚动
            }
        });
        // History is read first. The three requests then run independently, and each reply fills
        // its own grid whenever it arrives.
        initData();
        getDataFromService();
        getDataMeua();
        getAllData("sales");
    }

    /**
     * Fetches the category menu. On code 1 with a non-empty array, it rebuilds listTb from
     * cate_name, cate_icon and id (all required) and the optional goods_cate, then installs an
     * adapter. A missing required field throws JSONException, which is logged, and setMeuaData is
     * not called.
     */
    private void getDataMeua() {
        app.GetTBMenu(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONArray data = response.getJSONArray("data");
                        if (data != null && data.length() > 0) {
                            listTb.clear();
                            for (int i = 0; i < data.length(); i++) {
                                TBbean tBbean = new TBbean();
                                JSONObject jsonObject = data.getJSONObject(i);
                                tBbean.cate_name = jsonObject.getString("cate_name");
                                tBbean.cate_icon = jsonObject.getString("cate_icon");
                                tBbean.id = jsonObject.getString("id");
                                tBbean.goods_cate = jsonObject.optString("goods_cate");
                                listTb.add(tBbean);

                            }
                            if (listTb.size() > 0) {
                                setMeuaData();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity() returns null once the fragment is detached, so a late error shows
                // no toast.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * A new adapter is built on each call and is given listTb itself, not a copy.
     */
    private void setMeuaData() {
        Meua_Adapter mAdapter = new Meua_Adapter(getActivity(), listTb);
        meua_gridview.setAdapter(mAdapter);
    }

    private void getAllData(String order) {
        // Set before the request and cleared 1.5 s after a successful response, or at once when
        // the request fails.
        isLoading = true;
        // Both page and loadSeq are captured now because they can change before the reply arrives:
        // scrolling raises page, and a refresh bumps loadSeq and resets page.
        final int reqPage = page;
        final int reqSeq = loadSeq;
        app.GetTBCommody(page, pagesize, "", order, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply from before the latest refresh is dropped so an old page cannot mix into
                // the refreshed list, and isLoading is left to the newer request.
                if (reqSeq != loadSeq) {
                    return;
                }
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        Gson gson = new Gson();
                        CommodyList itemSuperList = gson.fromJson(response.toString(), CommodyList.class);
                        List<Data> data = itemSuperList.getList();
                        // An empty page changes nothing, but isLoading is still cleared later, so
                        // the next bottom hit moves on to the following page.
                        if (data.size() > 0)
                            if (reqPage == 1) {
                                // A first page replaces the list instead of being appended,
                                // so positions start again from the first item of page 1.
                                datalist = new ArrayList<>(data);
                                all_adapter.getData(data);
                                all_adapter.notifyDataSetChanged();
                                isRefresh = false;
                            } else {
                                // Later pages are appended to both datalist and the adapter so tap
                                // positions stay aligned.
                                setData(data);
                            }


                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Scheduled even when code is not 1 or a JSONException was caught. The 1.5 s delay
                // keeps a continuing drag from requesting the next page as soon as new rows
                // appear.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false;
                    }
                }, 1500);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (reqSeq != loadSeq) {
                    return;
                }
                // On failure loading is unblocked at once and page steps back, e.g. a failed page
                // 4 sets page to 3 so the next bottom hit asks for 4 again; a failed page 1 stays
                // at 1.
                isLoading = false;
                if (reqPage > 1) {
                    page = reqPage - 1;
                }
            }
        });

    }

    private void setData(List<Data> data) {
        datalist.addAll(data);
        all_adapter.addData(data);
        all_adapter.notifyDataSetChanged();

    }

    @Override
    public void initListener() {

    }

    /**
     * Reads history from the SUPER_SEARCH_CODE preference. An empty or unreadable value leaves
     * myList as the empty list it started as, and more than ten entries are cut to the first ten.
     */
    private void initData() {
        share = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // One Editor is kept in a field and reused by onClick for later writes.
        editor = share.edit();
        String code = share.getString("SUPER_SEARCH_CODE", "");
        if (!TextUtils.isEmpty(code)) {
            try {
                myList = Util.String2SceneList(code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (myList.size() > 10) {
            myList = myList.subList(0, 10);
        }
        history_adapter = new GridAppSearchAdapter(getActivity(), myList);
        gridview_history.setAdapter(history_adapter);
        gridview_history.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = myList.get(position);
                if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
                    getActivity().startActivity(
                            new Intent(getActivity(), SuperSearch_Activity.class).
                                    putExtra("code", str));
                }else {
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Fetches hot tags and, on code 1, appends each tag name to list_hot, cuts it to eight and
     * installs a new adapter; request errors are ignored and the hot grid is left as it was.
     */
    private void getDataFromService() {
        app.hottagList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        //解析
                        Gson gson = new Gson();
                        hotTag_Bean hotTag_bean = gson.fromJson(response.toString(), hotTag_Bean.class);
                        List<hotTag_Bean.DataBean> data = hotTag_bean.getData();
                        if (data.size() > 0) {
                            for (hotTag_Bean.DataBean bean : data) {
                                String hottag_name = bean.getHottag_name();
                                list_hot.add(hottag_name);
                            }

                            //界面赋值
                            if (list_hot.size() > 8) {
                                // Keeps the server order, so 12 tags become the first 8 received.
                                list_hot = list_hot.subList(0, 8);
                            }
                            if (list_hot.size() > 0) {
                                hot_adapter = new GridAppSearchAdapter(getActivity(), list_hot);
                                gridview_hot.setAdapter(hot_adapter);
                            }
                        }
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


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clean:
                // Clearing empties the in-memory list and stores an empty string, which initData
                // later reads as no history.
                if (myList.size() > 0) {
                    myList.clear();
                    editor.putString("SUPER_SEARCH_CODE", "");
                    editor.commit();
                    if (history_adapter != null) {
                        history_adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.deleter:
                // Emptying the box also hides this button through the text watcher.
                edit_search.setText("");
                break;
            case R.id.tx_search_start:
                String code = edit_search.getText().toString().trim();
                // Network is checked before the text, so with no network an empty query still
                // shows the network toast.
                if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The term was trimmed above, and the keyboard is hidden before the search
                    // screen opens.
                    hideSoftWorldInput(edit_search, true);
                    getActivity().startActivity(
                            new Intent(getActivity(), SuperSearch_Activity.class).
                                    putExtra("code", code));
                    // A term already in history is not moved or saved again. A new term goes
                    // first, the whole list is saved, then it is read back and cut to ten for
                    // display; e.g. history [a, b] plus search c saves [c, a, b]. The saved value
                    // itself is not cut.
                    if (!myList.contains(code)){
                        try {
                            myList.add(0, code);
                            //数据保存
                            ArrayList<String> list2 = new ArrayList<>();
                            list2.addAll(myList);
                            String String = Util.SceneList2String(list2);
                            editor.putString("SUPER_SEARCH_CODE", String);
                            editor.commit();
                            if (share != null) {
                                String code_one = share.getString("SUPER_SEARCH_CODE", "");
                                if (!TextUtils.isEmpty(code_one)) {
                                    try {
                                        myList = Util.String2SceneList(code_one);
                                        if (myList.size() > 10) {
                                            myList = myList.subList(0, 10);
                                        }
                                        if (history_adapter != null) {
                                            history_adapter.addList(myList);
                                            history_adapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                break;
        }
    }

    /**
     * With isHide true the keyboard is hidden for the field's window; with false it is forced to
     * show.
     */
    public void hideSoftWorldInput(EditText addEditText, boolean isHide) {//隐藏或显示软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!isHide) {
            imm.showSoftInput(addEditText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(addEditText.getWindowToken(), 0); //隐藏键盘
        }

    }

    @Override
    public void onRefresh() {

        // isRefresh stops overlapping refreshes; replies to requests sent before a refresh are
        // ignored.
        if (!isRefresh) {
            isRefresh = true;
            // Without a network the spinner stops at once and the flag is cleared so a later pull
            // can retry.
            if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
                swipeLayout.setRefreshing(false);
                isRefresh = false;
                return;
            }
            // loadSeq is bumped before the page-1 request so replies to earlier requests are
            // dropped, and the page-1 reply replaces the product list.
            loadSeq++;
            page = 1;
            getAllData("sales");
            //随机产生 2910 0000~3000 0000 间的数据
            double quan_random = (1 + 9 * Math.random()) * 100000;
            int quan_num_value = (int) quan_random + 29000000;
            tx_quan_num.runWithAnimation(quan_num_value);
            // The spinner and isRefresh reset after a fixed 2 s whether or not a reply has come; a
            // successful first-page reply clears isRefresh earlier.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    isRefresh = false;
                }
            }, 2000);
        }


    }

}
