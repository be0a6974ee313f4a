/*
 * Lists the users under the logged-in account page by page and lets them be filtered by date range
 * and search text, and in agent mode (userConfig.IsDL) by trader. getData fetches a page with the
 * filters saved in the last_* fields and sel_sj_id, then appends it to the adapter; onLoad
 * advances page and calls getData again. A search resolves the trader label to an id, empties the
 * adapter, resets page to 1, saves the filters and fetches through searchData, so later pages keep
 * the same filters. In agent mode the trader picker is shown and filled by getAllSJList.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.DL_SJListBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.single_user_manager;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.DateUtil;
import com.teldedex.youqisheng.tools.Util;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户管理
 */

public class SJDL_UserManager_Activity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener {

    private ImageView img_back;

    private LoadListView loadView;     //分页加载ListView
    private LoadViewAdapter adapter;        //分页加载ListView适配器
    /**
     * One-based page number sent with each request; onLoad increments it and a search resets it to
     * 1.
     */
    private int page = 1;
    /**
     * Rows asked for per request.
     */
    private int page_size = 20;
    private TextView tx_start_time, tx_end_time, tx_sel_type;
    private EditText edit;
    private TextView tx_search;
    private TimeSelector timeSelectorlector;
    /**
     * The full string picked for the start time, including the part after the space. It is the
     * lower bound of the end-date picker and must be set before that picker can open.
     */
    private String startTiem;
    private List<String> strList;
    private TextView tx_all_sj;
    private LinearLayout lin_sel_sj;

    /**
     * card_shangj holds the picker labels and sjListID the ids at matching indexes. Index 0 is the
     * "全部" entry, whose id is empty.
     */
    private List<String> card_shangj = new ArrayList<>();
    private List<String> sjListID = new ArrayList<>();
    /**
     * Empty means no trader filter; it keeps its value until a search matches another label.
     */
    private String sel_sj_id = "";
    /**
     * Filters of the last search, reused by getData for every later page so paging stays within
     * the same result set.
     */
    private String last_start_time = "", last_end_time = "", last_content = "";

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        app = new AppActionImpl(instance);
        gson = new Gson();
        userConfig = UserConfig.instance();
        setContentView(R.layout.user_manager);
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        tx_search = (TextView) findViewById(R.id.tx_search);
        tx_search.setOnClickListener(this);
        //获取按搜索内容
        edit = (EditText) findViewById(R.id.edit);

        //分页加载ListView
        loadView = (LoadListView) findViewById(R.id.loadView);
        loadView.setInterface(this);
        adapter = new LoadViewAdapter(instance);
        loadView.setAdapter(adapter);

        tx_start_time = (TextView) findViewById(R.id.tx_start_time);
        tx_start_time.setOnClickListener(this);
        tx_end_time = (TextView) findViewById(R.id.tx_end_time);
        tx_end_time.setOnClickListener(this);
        tx_sel_type = (TextView) findViewById(R.id.tx_sel_type);
        tx_sel_type.setOnClickListener(this);
        lin_sel_sj = (LinearLayout) findViewById(R.id.lin_sel_sj);
        // Only agent mode shows the trader filter row, and only agent mode fetches the trader
        // list.
        if (userConfig.IsDL) {
            lin_sel_sj.setVisibility(View.VISIBLE);
        } else {
            lin_sel_sj.setVisibility(View.GONE);
        }

        tx_all_sj = (TextView) findViewById(R.id.tx_all_sj);
        tx_all_sj.setOnClickListener(this);

        // The first page is requested with empty filters because no search has run yet.
        getData();

        strList = new ArrayList<>();
        // The type picker offers a single option.
        strList.add("手机号");

        if (userConfig.IsDL) {
            //  获取所有商家的列表
            getAllSJList();
        }
    }

    private void getAllSJList() {
        // Asks for this account's traders with three empty string arguments. Failures and codes
        // other than 1 are ignored, which leaves the trader picker empty.
        app.getTrader(userConfig.SJlogin_name, "", "", "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code = 0;
                try {
                    code = response.getInt("code");
                    if (code == 1) {
                        Gson gson = new Gson();
                        DL_SJListBean bean = gson.fromJson(response.toString(), DL_SJListBean.class);
                        List<DL_SJListBean.DataBean> dataBeen = bean.getData();
                        if (dataBeen.size() > 0) {
                            initAllSJ(dataBeen);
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

    /**
     * Builds the two parallel lists. For traders with ids 7 and 9 the labels are ["全部", "商家:<nick>
     * ID:7", "商家:<nick>  ID:9"] and the ids are ["", "7", "9"], so a label's index finds its id.
     * Each call appends, and loadData is its only caller here.
     */
    private void initAllSJ(List<DL_SJListBean.DataBean> dataBeen) {
        card_shangj.add("全部");
        sjListID.add("");
        for (DL_SJListBean.DataBean bean : dataBeen) {

            sjListID.add(bean.getId());

            card_shangj.add("商家:" + bean.getNick_name() + "  ID:" + bean.getId());
        }
    }

    private void getData() {
        // Initial and paged load using the time and content filters of the last search (empty
        // before any search), limited to the selected trader id (empty means all).
        app.getAllUser(userConfig.SJlogin_name, page, page_size, last_start_time, last_end_time, last_content, sel_sj_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code;
                try {
                    code = response.getInt("code");
                    String msg = response.getString("msg");
                    Object o = response.get("data");
                    if (code == 1) {
                        // Rows are parsed only when data is a JSON array; other data shapes with
                        // code 1 are ignored here. A null or empty list adds nothing, so the list
                        // stays as it was.
                        if (o instanceof JSONArray) {
                            single_user_manager manager = gson.fromJson(response.toString(), single_user_manager.class);
                            List<single_user_manager.DataBean> dataList = manager.getData();
                            if (dataList != null && dataList.size() > 0) {
                                // Pages are appended, never replaced; only a search clears the
                                // adapter.
                                adapter.addLiat(dataList);
                                adapter.notifyDataSetChanged();
                            }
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
            public void onErrorResponse(VolleyError error) {

            }
        });
        // This is called right after the request is issued rather than in the response listener.
        loadView.loadComplete();
    }


    //分页加载ListView适配器
    public class LoadViewAdapter extends BaseAdapter {
        private Context context;
        private List<single_user_manager.DataBean> data = new ArrayList<>();

        public LoadViewAdapter(Context context) {
            this.context = context;
        }

        /**
         * Appends to the held list instead of replacing it, which is what lets paging grow the
         * list.
         */
        public void addLiat(List<single_user_manager.DataBean> beanList) {
            data.addAll(beanList);
        }

        /**
         * Used by a search to drop old rows before the first page of new results comes in.
         */
        public void clean() {
            data.clear();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows reuse the Holder kept in the view tag. Dates show only the part before the first
         * space, so a "YYYY-MM-DD hh:mm:ss" value shows as "YYYY-MM-DD", and values without a
         * space are not written.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.sjdl_user_manager, null);
                holder.tx_phone_num = (TextView) convertView.findViewById(R.id.tx_phone_num);
                holder.tx_telephone_fare = (TextView) convertView.findViewById(R.id.tx_telephone_fare);
                holder.tx_cash = (TextView) convertView.findViewById(R.id.tx_cash);
                holder.tx_state = (TextView) convertView.findViewById(R.id.tx_state);
                holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
                holder.tx_time_end = (TextView) convertView.findViewById(R.id.tx_time_end);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            single_user_manager.DataBean dataBean = data.get(position);
            if (dataBean != null) {
                holder.tx_phone_num.setText(dataBean.getLong_name());   //手机号码
                // Shown as balance and price joined by a slash, e.g. 12 and 30 give "12/30".
                holder.tx_telephone_fare.setText(dataBean.getBalance() + "/" + dataBean.getPrice());    //话费/价格
                String tx_time_end_value = dataBean.getValid_date();    //手机到期时间
                String tx_time_value = dataBean.getCreate_time();   //手机开通时间

                if (!TextUtils.isEmpty(tx_time_value) && tx_time_value.contains(" ")) {
                    holder.tx_time.setText(tx_time_value.split(" ")[0]);
                }
                if (!TextUtils.isEmpty(tx_time_end_value) && tx_time_end_value.contains(" ")) {
                    holder.tx_time_end.setText(tx_time_end_value.split(" ")[0]);
                }
                // In agent mode, a row with an empty trader name shows the link man with a "代理:"
                // prefix instead. Outside agent mode the trader name is always shown.
                if (userConfig.IsDL) {
                    String shangjia = dataBean.getTrader_name();
                    if (TextUtils.isEmpty(shangjia)) {
                        holder.tx_cash.setText("代理:" + dataBean.getLink_man());
                    } else {
                        holder.tx_cash.setText("商家:" + shangjia);
                    }
                } else {
                    holder.tx_cash.setText("商家:" + dataBean.getTrader_name());
                }
                // A callable value of "0" is shown as frozen; any other value is shown as normal.
                if (dataBean.getCallable().equals("0")) {
                    holder.tx_state.setText("冻结");
                } else {
                    holder.tx_state.setText("正常");
                }
            }
            return convertView;
        }
    }

    public class Holder {
        public TextView tx_phone_num;
        public TextView tx_telephone_fare;
        public TextView tx_cash;
        public TextView tx_state;
        public TextView tx_time;
        public TextView tx_time_end;
    }

    @Override
    public void onLoad() {
        // The next page uses the filters saved by the last search. A page with no rows adds
        // nothing, but page still moves forward.
        page++;
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: //返回
                finish();
                break;
            case R.id.tx_search:    //搜索
                String startTime = tx_start_time.getText().toString().trim();
                String endTime = tx_end_time.getText().toString().trim();
                String content = edit.getText().toString().trim();  //搜索内容
                // The trader label shown in tx_all_sj is mapped back to its id by initData; an
                // empty text leaves sel_sj_id as it was.
                String shangjia_name = tx_all_sj.getText().toString().trim();
                if (!TextUtils.isEmpty(shangjia_name)) {
                    initData(shangjia_name);
                }
                // Old rows are cleared and page is reset before the request, so this search's
                // results start a fresh list.
                adapter.clean();
                adapter.notifyDataSetChanged();
                hideSoftWorldInput(edit, true);
                page = 1;
                // The filter values are kept so that onLoad paging through getData applies the
                // same times, content and sel_sj_id to later pages.
                last_start_time = startTime;
                last_end_time = endTime;
                last_content = content;
                searchData(content, startTime, endTime, sel_sj_id);
                break;
            case R.id.tx_start_time:        //开始
                startTimeSel();
                break;
            case R.id.tx_end_time:          //结束
                // The end-date picker uses startTiem as its lower bound, so a start date must be
                // chosen first.
                if (TextUtils.isEmpty(startTiem)) {
                    Toast.makeText(instance, "请先选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                endTimeSel();
                break;
            case R.id.tx_sel_type:
                // The popup is given the view's width and the view itself, along with the option
                // list.
                int tx_width = tx_sel_type.getWidth();
                Util.showPopuWindow(instance, tx_width, strList, tx_sel_type);
                break;
            case R.id.tx_all_sj:
                int tx_width_sj = tx_all_sj.getWidth();
                Util.showPopuWindow(instance, tx_width_sj, card_shangj, tx_all_sj);
                break;
        }
    }

    /**
     * Finds the label's index in card_shangj and takes the id at the same index in sjListID.
     * indexOf returns the first match, so duplicate labels map to the first id, and a label not in
     * the list leaves sel_sj_id unchanged.
     */
    private void initData(String shangjia_name) {
        for (String str : card_shangj) {
            if (shangjia_name.equals(str)) {
                int index = card_shangj.indexOf(str);
                sel_sj_id = sjListID.get(index);
            }
        }
    }

    /**
     * Fetches the first page of a new search with the given filters and appends the rows. With
     * code 1 and non-array data, that data is shown as a toast; any other code shows msg.
     */
    private void searchData(String content, String startTime, String endTime, String sel_sj_id) {
        app.getAllUser(userConfig.SJlogin_name, page, page_size, startTime, endTime, content, sel_sj_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code;
                try {
                    code = response.getInt("code");
                    String msg = response.getString("msg");
                    Object data = response.get("data");
                    if (code == 1) {
                        if (data instanceof JSONArray) {
                            single_user_manager duser_manager = gson.fromJson(response.toString(), single_user_manager.class);
                            List<single_user_manager.DataBean> dataList = duser_manager.getData();
                            if (dataList.size() > 0) {
                                adapter.addLiat(dataList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            String s = (String) data;
                            Toast.makeText(instance, s, Toast.LENGTH_SHORT).show();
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
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * Set in initViews and shared by every request, parse and row below.
     */
    private AppActionImpl app;
    private Gson gson;
    private UserConfig userConfig;

    /**
     * 开始时间点击事件
     */
    public void startTimeSel() {
        // The handler keeps the whole picked string in startTiem and shows only its date part; the
        // selectable range comes from DateUtil.
        timeSelectorlector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                if (!TextUtils.isEmpty(time) && time.contains(" ")) {
                    tx_start_time.setText(time.split(" ")[0]);
                    startTiem = time;
                }
            }
        }, DateUtil.getStartTime(), DateUtil.getEndTime());
        // YMD mode limits the picker to year, month and day.
        timeSelectorlector.setMode(TimeSelector.MODE.YMD);
        timeSelectorlector.show();
    }

    /**
     * 结束时间点击事件
     */
    public void endTimeSel() {
        // The selectable range begins at startTiem. Only the date part of the pick is shown, and
        // the full value is not kept.
        timeSelectorlector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                if (!TextUtils.isEmpty(time) && time.contains(" ")) {
                    tx_end_time.setText(time.split(" ")[0]);
                }
            }
        }, startTiem, DateUtil.getEndTime());
        timeSelectorlector.setMode(TimeSelector.MODE.YMD);
        timeSelectorlector.show();
    }

    private SJDL_UserManager_Activity instance;
}
