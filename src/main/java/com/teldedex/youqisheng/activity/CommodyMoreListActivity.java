/*
 * An Android screen that shows a paged grid of commodity listings, loaded 14 items per page from
 * one of three request methods chosen by intent extras. A true "PPTJ" flag selects GetTopCommody
 * filtered by tBorTM, a non-empty "str" selects the GetTBCommody search, and otherwise
 * GetTBListCommody loads by category id. Sort clicks and pull-to-refresh reset page to 1 and
 * refetch page one with the current order, while an upward drag at the grid's end fetches the next
 * page and appends it. The fields page, order, isFrist and isLoading coordinate these paths, and
 * dataListt mirrors the adapter's rows so that item clicks can find the tapped item's ID.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.MySearchGridviewAdapter;
import com.teldedex.youqisheng.entity.CommodyList;
import com.teldedex.youqisheng.entity.CommodyListTj;
import com.teldedex.youqisheng.entity.TBbean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the back button, title and sort tabs, and as the scroll
 * listener, touch listener and refresh listener for the grid and its swipe layout.
 */
public class CommodyMoreListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener {

    private AppActionImpl app;
    private String id;
    private String order;
    private TextView back_btn;
    private GridView commody_grid;
    private TextView main_title;
    private Gson gson;
    private CommodyList commodyList;
    private MySearchGridviewAdapter adapter;
    private TextView tx_pople, tx_newest, tx_price, tx_top;
    private ImageView img1, img2;
    private View view_1, view_2, view_3, view_4;
    private RelativeLayout rel_offer, rel_price;
    /**
     * Underline views of the four sort tabs, in the same order as tx_list, so setView can show
     * exactly one of them.
     */
    private List<View> list;
    /**
     * Sort tab labels in the order popular, newest (the offer tab), sales, price, matching the
     * underline views in list.
     */
    private List<TextView> tx_list;
    /**
     * 1-based page number sent with every request; reset to 1 on each sort change or refresh, and
     * incremented only by the load-more trigger.
     */
    private int page = 1;
    private int page_size = 14;
    /**
     * When true, the next price click requests "price1" and the flag is flipped; when false it
     * requests "price2". setView reads it before the flip to pick the arrow images.
     */
    private boolean isCheap = true;
    /**
     * Stays true only until the first sort change or refresh. While true, a successful response
     * builds a new adapter; after that, responses replace the data in the existing adapter, or
     * build one if none exists yet.
     */
    private boolean isFrist = true;
    private String name;
    /**
     * Picasso tag object; onScrollStateChanged pauses and resumes image requests carrying this
     * tag.
     */
    private Object tag;
    /**
     * Touch coordinates recorded on ACTION_DOWN, compared against later move events in onTouch.
     */
    private float x1;
    private float y1;
    /**
     * Index one past the last visible grid cell (firstVisibleItem + visibleItemCount), so it
     * equals totalItemCount when the last cell is on screen.
     */
    private int lastVisibleItem;
    int totalItemCount;
    /**
     * Blocks overlapping load-more requests. It is set by the scroll trigger and by refresh,
     * cleared by a successful first-page response, and cleared 1500 ms after a load-more response.
     */
    boolean isLoading;
    /**
     * True while the current drag has moved the finger more than 30 px up from where it went down;
     * required for load-more.
     */
    private boolean isup;
    private CommodyMoreListActivity instance;
    /**
     * In PPTJ mode this holds "tb" or another marker that chooses the title and tBorTM. Otherwise
     * a non-empty value is the search keyword.
     */
    private String str = null;
    private boolean isSearch = false;
    /**
     * Accumulated items in display order, kept parallel to the adapter so setGridview's click
     * handler can map a grid position to an item ID.
     */
    private List<CommodyList.Data> dataListt = new ArrayList<>();
    /**
     * Read from the "PPTJ" intent extra; when true, every request goes through GetTopCommody with
     * tBorTM.
     */
    private boolean pptj;
    //判断是淘宝还是天猫
    private String tBorTM;
    private ArrayList<TBbean> tBbeanList;
    private CommodyListTj commodyTj;
    private ImageView img1_offer;
    private ImageView img2_offer;
    /**
     * Chooses "offer" when true and "offer2" when false on the next offer-tab click, then flips;
     * read by setView for the offer arrows.
     */
    private boolean isOffer = true;
    /**
     * Which tab was clicked last: 0 for popular or sales, 1 for price, 2 for offer. setView uses
     * it to decide which arrow pair to highlight and which to reset.
     */
    private int type_sel = 0;
    private SwipeRefreshLayout swipeRefre;
    /**
     * Guards onRefresh so repeated pull gestures during the 3000 ms delay schedule only one
     * reload.
     */
    private boolean isRefresh = false;

    /**
     * Message 1 shows the network-error toast; the grid's item click sends it when no network is
     * available.
     */
    public Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Does nothing; all data loading starts from initView.
     */
    @Override
    public void loadData() {
    }

    /**
     * Reads the intent extras and builds the request helper, Gson and Picasso tag. The "listTb"
     * and "commodyTj" extras are only kept here, and commodyTj is forwarded to the detail screen.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.morelist);
        instance = this;
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        tBbeanList = getIntent().getParcelableArrayListExtra("listTb");
        commodyTj = (CommodyListTj) getIntent().getSerializableExtra("commodyTj");
        app = new AppActionImpl(instance);
        tag = new Object();
        gson = new Gson();
        // Must come after app, gson and tag are assigned, because initView issues the first
        // request straight away.
        initView();

    }

    private void initView() {
        main_title = (TextView) findViewById(R.id.main_title);
        if (!TextUtils.isEmpty(name)) {
            main_title.setText(name);
        }
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tx_pople = (TextView) findViewById(R.id.tx_pople);
        tx_pople.setOnClickListener(this);
        tx_newest = (TextView) findViewById(R.id.tx_newest);
        rel_offer = (RelativeLayout) findViewById(R.id.rel_offer);
        tx_top = (TextView) findViewById(R.id.tx_top);
        tx_top.setOnClickListener(this);
        tx_price = (TextView) findViewById(R.id.tx_price);
        rel_price = (RelativeLayout) findViewById(R.id.rel_price);
        rel_price.setOnClickListener(this);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        // Both price arrows start in their neutral images; setView swaps one of them to the
        // highlighted image once the price tab is used.
        img1.setImageResource(R.drawable.j_1);
        img2.setImageResource(R.drawable.j_2);
        tx_list = new ArrayList<>();

        img1_offer = (ImageView) findViewById(R.id.img1_offer);
        img2_offer = (ImageView) findViewById(R.id.img2_offer);
        img1_offer.setImageResource(R.drawable.j_1);
        img2_offer.setImageResource(R.drawable.j_2);
        tx_list.add(tx_pople);
        tx_list.add(tx_newest);
        tx_list.add(tx_top);
        tx_list.add(tx_price);

        view_1 = (View) findViewById(R.id.view_1);
        view_2 = (View) findViewById(R.id.view_2);
        view_3 = (View) findViewById(R.id.view_3);
        view_4 = (View) findViewById(R.id.view_4);
        list = new ArrayList<>();
        list.add(view_1);
        list.add(view_2);
        list.add(view_3);
        list.add(view_4);

        rel_offer.setOnClickListener(this);
        commody_grid = (GridView) findViewById(R.id.commody_grid);
        // Scroll callbacks feed the load-more check and the Picasso pausing; touch callbacks
        // detect upward drags.
        commody_grid.setOnScrollListener(this);
        commody_grid.setOnTouchListener(this);

        //刷新
        swipeRefre = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefre.setOnRefreshListener(this);
        swipeRefre.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);
        // The user must pull 300 px before onRefresh fires.
        swipeRefre.setDistanceToTriggerSync(300);// 设置手指在屏幕下拉多少距离会触发下拉刷新

        str = getIntent().getStringExtra("str");
        pptj = getIntent().getBooleanExtra("PPTJ", false);
        // The first load always uses the popular sort, matching the tab that starts out selected.
        order = "popular";

        // Mode is fixed here for the screen's lifetime: PPTJ first, then search if str is
        // non-empty, else category listing by id. onClick, load-more and refresh all repeat this
        // three-way choice.
        if (pptj) {
            // In PPTJ mode str must be non-null, since equals is called on it directly; "tb" picks
            // one title and any other value picks the other.
            if (str.equals("tb")) {
                main_title.setText("淘宝");
            } else {
                main_title.setText("天猫");
            }
            tBorTM = str;
            getTB0rTMData(order);
        } else {
            // The title only gets a click listener outside PPTJ mode, and onClick has no case for
            // its id, so clicking it has no effect.
            main_title.setOnClickListener(this);
            // A non-empty str switches to search mode, and isSearch then routes every later
            // request to the keyword search.
            if (!TextUtils.isEmpty(str) && str != "" && str != null) {
                main_title.setText(str);
                isSearch = true;
                getDataSearch(order);
            } else {
                getData(order);
            }
        }

    }

    /**
     * Loads one page for the PPTJ listing with the given order and tBorTM, replacing what is
     * shown. The load-more twin is getMoreTB0rTMData.
     */
    private void getTB0rTMData(String order) {
        app.GetTopCommody(page, page_size, "", order, tBorTM, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                commodyList = gson.fromJson(response.toString(), CommodyList.class);
                // Only code 1 updates the grid. Other codes and network errors leave the grid and
                // isLoading unchanged.
                if (commodyList.getCode() == 1) {
                    // A new adapter is built on the very first load, or whenever no adapter exists
                    // yet; later first-page loads reuse the adapter so the grid is not reset.
                    if (isFrist || adapter == null) {
                        setGridview(commodyList);
                    } else {
                        adapter.setData(commodyList.getList());
                        adapter.notifyDataSetChanged();
                        // Clearing before the addAll below keeps dataListt holding exactly the new
                        // first page, in the same positions as the adapter.
                        dataListt.clear();
                        // Posted so it runs after the grid has processed the data change, then
                        // jumps to position 0 so the newly sorted or refreshed page starts at the
                        // top.
                        commody_grid.post(new Runnable() {
                            @Override
                            public void run() {
                                commody_grid.requestFocusFromTouch();
                                commody_grid.setSelection(0);
                            }
                        });
                    }

                    dataListt.addAll(commodyList.getList());
                    // Re-enables load-more, which onRefresh had blocked while the first page was
                    // loading.
                    isLoading = false;
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Same flow as getTB0rTMData, but loads a page of keyword search results for str.
     */
    private void getDataSearch(String order) {
        app.GetTBCommody(page, page_size, str, order, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                commodyList = gson.fromJson(response.toString(), CommodyList.class);
                if (commodyList.getCode() == 1) {
                    if (isFrist || adapter == null) {
                        setGridview(commodyList);
                    } else {
                        adapter.setData(commodyList.getList());
                        adapter.notifyDataSetChanged();
                        dataListt.clear();
                        commody_grid.post(new Runnable() {
                            @Override
                            public void run() {
                                commody_grid.requestFocusFromTouch();
                                commody_grid.setSelection(0);
                            }
                        });
                    }

                    dataListt.addAll(commodyList.getList());
                    isLoading = false;
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Same flow as getTB0rTMData, but loads the category listing for the id intent extra.
     */
    private void getData(String order) {
        app.GetTBListCommody(id, page, page_size, order, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                commodyList = gson.fromJson(response.toString(), CommodyList.class);
                if (commodyList.getCode() == 1) {
                    if (isFrist || adapter == null) {
                        setGridview(commodyList);
                    } else {
                        adapter.setData(commodyList.getList());
                        adapter.notifyDataSetChanged();
                        dataListt.clear();
                        commody_grid.post(new Runnable() {
                            @Override
                            public void run() {
                                commody_grid.requestFocusFromTouch();
                                commody_grid.setSelection(0);
                            }
                        });
                    }

                    dataListt.addAll(commodyList.getList());
                    isLoading = false;
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

    }

    /**
     * Builds a new adapter from the response list and attaches the grid's click handler. dataListt
     * must hold the same rows in the same order, because the handler reads IDs from dataListt and
     * not from the adapter.
     */
    protected void setGridview(CommodyList json) {
        adapter = new MySearchGridviewAdapter(CommodyMoreListActivity.this, json.getList());
        commody_grid.setAdapter(adapter);
        commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                // Without a network the handler only posts message 1 to show a toast, and no
                // detail screen opens.
                if (!NetWorkUtils.isNetWorkAvailable(instance)) {
                    handle.sendEmptyMessage(1);
                } else {
                    // Opens the detail screen with the tapped item's ID, looked up by grid
                    // position in dataListt, and passes along the commodyTj extra.
                    startActivity(new Intent(CommodyMoreListActivity.this, CommodyDitalActivity.class)
                            .putExtra("goodIds", dataListt.get(position).getID())
                            .putExtra("list", commodyTj));

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every sort tab sets isFrist false, records type_sel, updates the tab visuals through
        // setView, resets page to 1 and reloads page one for the current mode.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tx_pople:
                isFrist = false;
                type_sel = 0;
                setView(view_1, tx_pople);
                order = "popular";
                page = 1;
                if (pptj) {
                    getTB0rTMData(order);
                } else {
                    if (isSearch) {
                        getDataSearch(order);
                    } else {
                        getData(order);
                    }
                }

                break;
            case R.id.rel_offer:
                isFrist = false;
                type_sel = 2;
                setView(view_2, tx_newest);
                page = 1;
                if (pptj) {
                    // Toggle example: the first offer click requests "offer" and sets isOffer
                    // false, so the second click requests "offer2" and sets it back to true.
                    // setView ran before the flip, so its arrows match the order sent.
                    if (isOffer) {
                        order = "offer";
                        getTB0rTMData(order);
                        isOffer = !isOffer;
                    } else {
                        order = "offer2";
                        getTB0rTMData(order);
                        isOffer = !isOffer;
                    }

                } else {
                    if (isOffer) {
                        order = "offer";
                        if (isSearch) {
                            getDataSearch(order);
                        } else {
                            getData(order);
                        }
                        isOffer = !isOffer;
                    } else {
                        order = "offer2";
                        if (isSearch) {
                            getDataSearch(order);
                        } else {
                            getData(order);
                        }
                        isOffer = !isOffer;
                    }
                }
                break;
            case R.id.tx_top:
                isFrist = false;
                type_sel = 0;
                setView(view_3, tx_top);
                order = "sales";
                page = 1;
                if (pptj) {
                    getTB0rTMData(order);
                } else {
                    if (isSearch) {
                        getDataSearch(order);
                    } else {
                        getData(order);
                    }
                }
                break;
            case R.id.rel_price:
                isFrist = false;
                type_sel = 1;
                setView(view_4, tx_price);
                page = 1;

                if (pptj) {
                    // Same toggle as the offer tab, using isCheap: price1, then price2, then
                    // price1 again.
                    if (isCheap) {
                        order = "price1";
                        getTB0rTMData(order);
                        isCheap = !isCheap;
                    } else {
                        order = "price2";
                        getTB0rTMData(order);
                        isCheap = !isCheap;
                    }
                } else {
                    if (isCheap) {
                        order = "price1";
                        if (isSearch) {
                            getDataSearch(order);
                        } else {
                            getData(order);
                        }
                        isCheap = !isCheap;
                    } else {
                        order = "price2";
                        if (isSearch) {
                            getDataSearch(order);
                        } else {
                            getData(order);
                        }
                        isCheap = !isCheap;
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Shows only the given underline view, colours only the given label, and sets the sort arrow
     * images from type_sel together with the current isCheap or isOffer value. Returns without
     * changes if either list is empty.
     */
    private void setView(View view, TextView tx) {
        if (list == null || list.size() == 0)
            return;
        if (tx_list == null || tx_list.size() == 0)
            return;
        for (View view1 : list) {
            if (view1 == view) {
                view.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.GONE);
            }
        }
        for (TextView text_view : tx_list) {
            if (tx == text_view) {
                tx.setTextColor(getResources().getColor(R.color.main_app_color));
            } else {
                text_view.setTextColor(Color.BLACK);
            }

            // Trace for a first price click: type_sel is 1 and isCheap is still true, so img1 gets
            // j_1 and img2 gets j_2_1.
            if (tx == text_view) {
                if (type_sel == 1) {
                    if (isCheap) {
                        img1.setImageResource(R.drawable.j_1);
                        img2.setImageResource(R.drawable.j_2_1);
                    } else {
                        img1.setImageResource(R.drawable.j_1_1);
                        img2.setImageResource(R.drawable.j_2);
                    }
                } else if (type_sel == 2) {
                    if (isOffer) {
                        img1_offer.setImageResource(R.drawable.j_1);
                        img2_offer.setImageResource(R.drawable.j_2_1);
                    } else {
                        img1_offer.setImageResource(R.drawable.j_1_1);
                        img2_offer.setImageResource(R.drawable.j_2);
                    }
                }
            } else {

                // For every label other than the selected one, the arrow pair that does not belong
                // to the current tab is reset to neutral; for type_sel 0 both pairs are reset.
                if (type_sel == 1) {
                    img1_offer.setImageResource(R.drawable.j_1);
                    img2_offer.setImageResource(R.drawable.j_2);
                } else if (type_sel == 2) {
                    img1.setImageResource(R.drawable.j_1);
                    img2.setImageResource(R.drawable.j_2);
                } else {
                    img1_offer.setImageResource(R.drawable.j_1);
                    img2_offer.setImageResource(R.drawable.j_2);
                    img1.setImageResource(R.drawable.j_1);
                    img2.setImageResource(R.drawable.j_2);
                }
            }
        }

    }

    /**
     * Runs the load-more check first, then pauses or resumes Picasso for the new scroll state.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when a touch drag starts with the last cell visible, the finger moving up and
        // no load in flight. Example: with first visible item 6, 8 visible cells and 14 total,
        // lastVisibleItem is 14, which equals totalItemCount.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_TOUCH_SCROLL
                && isup
                && !isLoading) {
            isLoading = true;
            // The page number is incremented before the request and is not rolled back if the
            // request fails or returns no data.
            page++;
            if (pptj) {
                getMoreTB0rTMData(order);
            } else {
                if (isSearch) {
                    getMoreDataSearch(order);
                } else {
                    getMoreData(order);
                }
            }

        }

        // Image loading is paused while the grid is touched or flinging, and resumed once it is
        // idle.
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                Picasso.with(instance).pauseTag(tag);

                break;
            case SCROLL_STATE_IDLE:
                Picasso.with(instance).resumeTag(tag);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                Picasso.with(instance).pauseTag(tag);
                break;
        }


    }

    /**
     * Appends the next page of PPTJ results to the adapter and to dataListt, keeping both
     * parallel.
     */
    private void getMoreTB0rTMData(String order) {
        app.GetTopCommody(page, page_size, "", order, tBorTM, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                commodyList = gson.fromJson(response.toString(), CommodyList.class);
                if (commodyList.getCode() == 1) {
                    adapter.addData(commodyList.getList());
                    adapter.notifyDataSetChanged();
                    dataListt.addAll(commodyList.getList());
                } else if (commodyList.getCode() == 4009) {
                    Toast.makeText(instance, R.string.no_data, Toast.LENGTH_SHORT).show();
                }
                // isLoading is cleared 1500 ms after any response, success or not, which spaces
                // out consecutive load-more requests. An error response never clears it.
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false;
                    }
                }, 1500);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Load-more twin of getDataSearch, appending search results.
     */
    private void getMoreDataSearch(String order) {
        app.GetTBCommody(page, page_size, str, order, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                commodyList = gson.fromJson(response.toString(), CommodyList.class);
                if (commodyList.getCode() == 1) {
                    adapter.addData(commodyList.getList());
                    adapter.notifyDataSetChanged();
                    dataListt.addAll(commodyList.getList());
                } else if (commodyList.getCode() == 4009) {
                    Toast.makeText(instance, R.string.no_data, Toast.LENGTH_SHORT).show();
                }
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false;
                    }
                }, 1500);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Load-more twin of getData, appending category results.
     */
    private void getMoreData(String order) {
        app.GetTBListCommody(id, page, page_size, order, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                commodyList = gson.fromJson(response.toString(), CommodyList.class);
                if (commodyList.getCode() == 1) {
                    adapter.addData(commodyList.getList());
                    adapter.notifyDataSetChanged();
                    dataListt.addAll(commodyList.getList());
                } else if (commodyList.getCode() == 4009) {
                    Toast.makeText(instance, R.string.no_data, Toast.LENGTH_SHORT).show();
                }
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false;
                    }
                }, 1500);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Stores the values that onScrollStateChanged compares to detect that the end of the grid
        // is visible.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * Records where the finger went down and, on each move, sets isup when the finger is more than
     * 30 px above that point. Returning false lets the grid still handle the touch and scroll.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        int action1 = event.getAction();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x2 = event.getX();
            float y2 = event.getY();

            if (y1 - y2 > 30) {
                isup = true;
            } else {
                isup = false;
            }

        }
        return false;
    }

    /**
     * Empties the shared lists and swaps in an empty layout before the base class finishes
     * destroying the activity.
     */
    @Override
    protected void onDestroy() {

        //清空所存数据
        if (dataListt != null) {
            dataListt.clear();
        }
        if (tBbeanList != null) {
            tBbeanList.clear();
        }
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }

    /**
     * Recycles the bitmap held by an image view. The view must hold a BitmapDrawable, because the
     * cast below throws for any other drawable type.
     */
    private void releaceImage(ImageView img) {
        if (img == null) return;
        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Reloads page one with the current sort mode after a fixed 3000 ms delay, then hides the
     * spinner.
     */
    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefre.setRefreshing(false);
                    isRefresh = false;
                    // With isFrist false the response replaces the existing adapter data, if an
                    // adapter exists, instead of building a new adapter.
                    isFrist = false;
                    // Blocks load-more until the first-page response succeeds and clears isLoading
                    // again.
                    isLoading = true;
                    page = 1;
                    if (pptj) {
                        getTB0rTMData(order);
                    } else if (isSearch) {
                        getDataSearch(order);
                    } else {
                        getData(order);
                    }

                }
            }, 3000);
        }
    }
}
