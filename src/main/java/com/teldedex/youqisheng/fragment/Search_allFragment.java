/*
 * Runs a keyword search with two panels: an idle panel holding up to 10 saved history keywords and
 * a category grid loaded from the server, and a results grid shown once a keyword arrives. A
 * keyword comes either from the "search_txt" argument, consumed in onResume, or from a
 * "search_all" broadcast; each request fetches server pages with sort "popular". When a page comes
 * back short, empty or with a non-1 code, the fragment fetches one whole fallback dataset and then
 * feeds it into the grid page_size items at a time. Further loads are triggered from the scroll
 * and touch callbacks, gated by isLoading. Tapping a history or category entry hands the keyword
 * to the host through FragmentInteraction.process.
 */
package com.teldedex.youqisheng.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.AllCommodyDitalActivity;
import com.teldedex.youqisheng.activity.CommodyDitalActivity;
import com.teldedex.youqisheng.adapter.AllGoodsAdapter;
import com.teldedex.youqisheng.adapter.Grid2Adapter;
import com.teldedex.youqisheng.adapter.GridAppSearchAdapter;
import com.teldedex.youqisheng.entity.AllGoodsBean;
import com.teldedex.youqisheng.entity.CommodyList;
import com.teldedex.youqisheng.entity.TBbean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_allFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, View.OnTouchListener {
    private LinearLayout lin_all_sear;
    private LinearLayout lin_all_data;
    /**
     * Index of the next fallback key to read; the keys of alldata are decimal strings "0", "1" and
     * so on. It advances by page_size one second after each chunk.
     */
    private int indexEnd = 0;
    /**
     * Fallback result object from GetAllGoods, whose members are keyed by their index.
     */
    private JSONObject alldata;
    private Gson gson;
    private AppActionImpl app;
    private Handler handler;
    /**
     * Set while a page request or chunk is being handled, and blocks scroll-triggered loads; it is
     * cleared one second after a handled response, or at once on a network error.
     */
    private boolean isLoading;
    /**
     * Holds only the current fallback chunk; the delayed runnable in setAdapter empties it.
     */
    private List<AllGoodsBean> beamList = new ArrayList<>();
    /**
     * Every item shown in the results grid, in order, mixing CommodyList.Data and AllGoodsBean;
     * the item click uses the runtime type to pick the detail activity.
     */
    private List<Object> beamAllList = new ArrayList<>();
    private List<JSONObject> jsonList = new ArrayList<>();
    private GridView all_commody_grid;
    private AllGoodsAdapter adapter;
    private int lastVisibleItem;
    /**
     * Set by onScroll; it equals lastVisibleItem exactly when the last grid item is on screen.
     */
    private int totalItemCount;
    private int page_size = 16;
    private int page = 1;
    /**
     * Current keyword, reused for every following server page and for the fallback request.
     */
    private String codeStr;
    /**
     * True means the next scroll load asks the server for another page; false means it reads the
     * next chunk from alldata.
     */
    private boolean isLoadFromApp = true;
    private GridAppSearchAdapter grid_search_adapter;
    private GridView gridview_app;
    private GridView gridview_all;
    /**
     * Categories from GetTBMenu, appended on each successful response.
     */
    private ArrayList<TBbean> tBbeanList = new ArrayList<>();
    /**
     * History keywords, newest first, persisted through Util as one string under
     * "SEARCH_CODE_LIST".
     */
    private List<String> myList = new ArrayList<>();
    private SharedPreferences share;
    private SharedPreferences.Editor editor;
    /**
     * True between registration in onResume and unregistration in onPause.
     */
    private boolean mReceiverTag = false;
    private Breocast breocast;
    /**
     * Host callback; until setFragmentInteraction is called, tapping history or category entries
     * does nothing beyond saving history.
     */
    private FragmentInteraction listterner;
    /**
     * Argument keyword, searched once in onResume and then emptied so later resumes do not repeat
     * the search.
     */
    private String search_txt;
    private ImageView img_clean;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_all, null);
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        handler = new Handler();
        Bundle bundle = getArguments();
        if (bundle != null) {
            search_txt = bundle.getString("search_txt");
        }
        return view;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void loadData(View bindedView) {
        lin_all_sear = bindedView.findViewById(R.id.lin_all_sear);
        lin_all_data = bindedView.findViewById(R.id.lin_all_data);
        all_commody_grid = bindedView.findViewById(R.id.all_commody_grid);
        adapter = new AllGoodsAdapter(getActivity());
        all_commody_grid.setAdapter(adapter);
        all_commody_grid.setOnScrollListener(this);
        all_commody_grid.setOnTouchListener(this);
        gridview_app = bindedView.findViewById(R.id.gridview_app);
        gridview_all = bindedView.findViewById(R.id.gridview_all);
        img_clean = bindedView.findViewById(R.id.img_clean);
        img_clean.setOnClickListener(this);

        all_commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    Object obj = beamAllList.get(position);
                    if (obj instanceof CommodyList.Data) {
                        CommodyList.Data listData = (CommodyList.Data) obj;
                        startActivity(new Intent(getActivity(), CommodyDitalActivity.class).putExtra("goodIds", listData.getID()));
                    } else if (obj instanceof AllGoodsBean) {
                        AllGoodsBean bean = (AllGoodsBean) obj;
                        startActivity(new Intent(getActivity(), AllCommodyDitalActivity.class).putExtra("bean", bean));
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // History is read first because initHistoryList creates editor, which the category taps
        // wired in initBean use to save history.
        initHistoryList();
        getDataFromService();
    }

    //请求数据
    private void getDataFromService() {
        app.GetTBMenu(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONArray array = response.getJSONArray("data");
                        // Each element needs string keys cate_name, cate_icon and id; a missing
                        // key throws JSONException, which skips initBean, so no category grid is
                        // built even if earlier items were added.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                TBbean tBbean = new TBbean();
                                JSONObject jsonObject = array.getJSONObject(i);
                                tBbean.cate_name = jsonObject.getString("cate_name");
                                tBbean.cate_icon = jsonObject.getString("cate_icon");
                                tBbean.id = jsonObject.getString("id");
                                tBbeanList.add(tBbean);
                            }
                            initBean();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //适配器
    private void initBean() {
        // The category grid is built only when at least one category was loaded.
        if (tBbeanList != null && tBbeanList.size() > 0) {
            Grid2Adapter adapters = new Grid2Adapter(getActivity(), tBbeanList);
            gridview_all.setAdapter(adapters);
            gridview_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String cate_name = tBbeanList.get(position).getCate_name();
                    if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
                        // Example: with history [a, b], tapping "c" stores [c, a, b], while
                        // tapping "a" leaves the list and its order unchanged; nothing is saved
                        // without network.
                        if (!myList.contains(cate_name)) {
                            myList.add(0, cate_name);
                            try {
                                String fgUrl = Util.SceneList2String(myList);
                                editor.putString("SEARCH_CODE_LIST", fgUrl);
                                editor.commit();
                            } catch (Exception e) {
                            }
                        }
                        if (listterner != null) {
                            listterner.process(cate_name);
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    //历史搜索记录
    private void initHistoryList() {
        // Loads saved history into myList; a parse failure leaves the previous list in place.
        share = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = share.edit();
        String fgUrl = share.getString("SEARCH_CODE_LIST", "");
        if (!TextUtils.isEmpty(fgUrl)) {
            try {
                myList = Util.String2SceneList(fgUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (myList.size() > 0) {
            // Example: 15 saved keywords load as the first 10, which are the newest.
            if (myList.size() > 10) {
                List<String> newList = myList.subList(0, 10);
                myList = newList;
            }
            // The history adapter exists only when history was present at load time.
            grid_search_adapter = new GridAppSearchAdapter(getActivity(), myList);
            gridview_app.setAdapter(grid_search_adapter);
            gridview_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    String strTool = myList.get(position);
                    if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
                        if (listterner != null) {
                            listterner.process(strTool);
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    //清楚记录
    @Override
    public void onClick(View v) {
        // Stores an empty string, which initHistoryList treats as no history on the next load.
        if (v.getId() == R.id.img_clean) {
            if (myList.size() > 0) {
                myList.clear();
                editor.putString("SEARCH_CODE_LIST", "");
                editor.commit();
                // grid_search_adapter is only set when history existed at load time.
                if (grid_search_adapter != null) {
                    grid_search_adapter.notifyDataSetChanged();
                }
            }
        }
    }

    //刷新关键字
    @Override
    public void onResume() {
        super.onResume();
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("search_all");
            breocast = new Breocast();
            getActivity().registerReceiver(breocast, intentFilter);
        }
        // Sets the host title, searches the argument keyword and switches to the results panel.
        if (!TextUtils.isEmpty(search_txt)) {
            if (listterner != null) {
                listterner.setTitle(search_txt);
            }
            codeStr = search_txt;
            getDataSearch(codeStr, "popular");
            lin_all_sear.setVisibility(View.GONE);
            lin_all_data.setVisibility(View.VISIBLE);
            search_txt = "";
        }
    }

    //关闭广播
    @Override
    public void onPause() {
        super.onPause();
        onUnBindReceiver();
    }

    private void onUnBindReceiver() {
        if (mReceiverTag && breocast != null) {
            try {
                mReceiverTag = false;
                getActivity().unregisterReceiver(breocast);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    //关键字调用列表接口
    private void getDataSearch(String codeStr, String sort) {
        // Example with page_size 16: a full page of 16 keeps server paging on; 7 items are
        // appended and then the fallback is fetched; an empty page or a non-1 code goes straight
        // to the fallback.
        app.GetTBCommody(page, page_size, codeStr, sort, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        CommodyList list = gson.fromJson(response.toString(), CommodyList.class);
                        if (list != null) {
                            List<CommodyList.Data> listData = list.getList();
                            int size = listData.size();
                            if (size > 0) {
                                beamAllList.addAll(listData);
                                adapter.addLists(listData);
                                adapter.notifyDataSetChanged();
                                if (size < page_size) {
                                    isLoadFromApp = false;
                                    initData(codeStr);
                                } else {
                                    isLoadFromApp = true;
                                }
                            } else {
                                isLoadFromApp = false;
                                initData(codeStr);
                            }
                        }
                    } else {
                        isLoadFromApp = false;
                        initData(codeStr);
                    }
                } catch (Exception e) {
                }
                // Keeps isLoading set for one second after each response, so scroll-triggered
                // loads are blocked during that window.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false;
                    }
                }, 1000);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
            }
        });
    };

    /**
     * Fetches the whole fallback dataset for the keyword; on success it stores alldata and shows
     * the first chunk, otherwise it shows a toast.
     */
    private void initData(String codeStr) {
        app.GetAllGoods(codeStr, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        alldata = response.getJSONObject("data");
                        setAdapter();
                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends one chunk from alldata. Example: with indexEnd 0 and page_size 16, keys "0" to "15"
     * are read. A missing key throws JSONException and ends the loop, so the beans read so far are
     * still shown, and indexEnd still advances by 16.
     */
    private void setAdapter() {
        if (alldata == null) {
            isLoadFromApp = false;
            isLoading = false;
            return;
        }
        // Set here as well as by the scroll path, because initData also calls this method
        // directly.
        isLoading = true;
        try {
            for (int i = indexEnd; i < (indexEnd + page_size); i++) {
                JSONObject json = alldata.getJSONObject(i + "");
                AllGoodsBean bean = gson.fromJson(json.toString(), AllGoodsBean.class);
                if (bean != null) {
                    beamList.add(bean);
                    jsonList.add(json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        beamAllList.addAll(beamList);
        adapter.addList(beamList);
        adapter.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                beamList.clear();
                indexEnd += page_size;
                isLoading = false;
            }
        }, 1000);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load starts only when the last item is visible, the user is dragging, the last move
        // was upward and no load is running.
        if (totalItemCount == lastVisibleItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (isup) {
                if (isLoading) {
                    return;
                } else {
                    isLoading = true;
                    if (isLoadFromApp) {
                        page++;
                        getDataSearch(codeStr, "popular");
                    } else {
                        setAdapter();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible index. Example: first 8, visible 8, total 16 gives 16,
        // which matches totalItemCount.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * Set by onTouch from the latest move; read by onScrollStateChanged.
     */
    private boolean isup;
    private float x1;
    private float y1;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x2 = event.getX();
            float y2 = event.getY();
            // Y grows downward, so an upward drag of more than 30 pixels counts. Example: y1 500
            // and y2 460 give 40, so isup is true.
            if (y1 - y2 > 30) {
                isup = true;
            } else {
                isup = false;
            }
        }
        // Returns false so the grid still handles its own scrolling and item clicks.
        return false;
    }

    //广播
    public class Breocast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("search_all")) {
                if (adapter != null) {
                    adapter.clear();
                }
                // A new keyword resets the page, the fallback offset and the display mirror.
                // isLoadFromApp and alldata are not reset here.
                codeStr = intent.getStringExtra("strCode");
                page = 1;
                beamAllList.clear();
                indexEnd = 0;
                getDataSearch(codeStr, "popular");
                lin_all_sear.setVisibility(View.GONE);
                lin_all_data.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must be called by the host before history or category taps can reach it.
     */
    public void setFragmentInteraction(FragmentInteraction listterner) {
        this.listterner = listterner;
    }

    /**
     * process receives a tapped keyword; setTitle receives the argument keyword when it is
     * searched in onResume.
     */
    public interface FragmentInteraction {
        void process(String str);

        void setTitle(String title);
    }
}
