/*
 * Lists the merchants under the logged-in agent account, lets the user search them by account,
 * phone or date, and opens screens to add or edit a merchant. state records which filter tab is
 * selected and decides which getData argument receives the search text. getData replaces both
 * AllSj_List and the adapter's list with the reversed response, and reports the count through
 * NumCallBack. When request 1 returns result code 2, onActivityResult repeats the last search if
 * one was run, otherwise it reloads the unfiltered list.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.Add_NewSJ_Activity;
import com.teldedex.youqisheng.activity.Edit_SJMsg_Activty;
import com.teldedex.youqisheng.entity.DL_SJListBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.DateUtil;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理的商家列表
 */

public class DL_SJList_Frag extends BaseFragment implements LoadListView.ILoadListener, View.OnClickListener {
    private TextView add_sj;
    private TextView sel_call;
    private TextView sel_phone_list;
    private TextView sel_time_list;
    private TextView tx_search_start;
    /**
     * A new selector is built on every call to startTimeSel.
     */
    private TimeSelector timeSelectorlector;
    private EditText edit_search;

    private LoadListView load_list_view;
    private MyAdapter adapter;
    /**
     * Holds the list the adapter shows, so a click position indexes the same row; it is replaced
     * on every successful response.
     */
    private List<DL_SJListBean.DataBean> AllSj_List = new ArrayList<>();

    private Context instance;
    private AppActionImpl app;
    private UserConfig userConfig;
    /**
     * Stays null unless setCallBack is called. In that case counts are simply not reported.
     */
    private NumCallBack callBack;


    /**
     * 1 filters by account, 2 by phone and 3 by date. It matches the selected tab.
     */
    private int state = 1;
    /**
     * The last search text, reused by onActivityResult to repeat the search.
     */
    private String edit_str;
    /**
     * Set to true by the first search. Nothing in this class sets it back to false, so every later
     * reload repeats the search.
     */
    private boolean isSearch = false;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dl_sjlist, null);
        app = new AppActionImpl(getActivity());
        userConfig=UserConfig.instance();
        return mView;
    }

    @Override
    public void loadData(View mView) {
        add_sj = (TextView) mView.findViewById(R.id.add_sj);
        add_sj.setOnClickListener(this);
        load_list_view = (LoadListView) mView.findViewById(R.id.load_List_view);
        load_list_view.setInterface(this);
        // Built with the activity captured in onCreate, which it uses to inflate rows.
        adapter = new MyAdapter(instance);
        load_list_view.setAdapter(adapter);
        load_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DL_SJListBean.DataBean bean = AllSj_List.get(position);
                // Request code 1 is shared with the add screen, so both paths return through the
                // same branch of onActivityResult.
                startActivityForResult(new Intent(instance, Edit_SJMsg_Activty.class).putExtra("DataBean", bean),1);

            }
        });
        sel_call = (TextView) mView.findViewById(R.id.sel_call);
        sel_phone_list = (TextView) mView.findViewById(R.id.sel_phone_list);
        sel_time_list = (TextView) mView.findViewById(R.id.sel_time_list);
        sel_call.setOnClickListener(this);
        sel_phone_list.setOnClickListener(this);
        sel_time_list.setOnClickListener(this);
        // The initial highlight matches the starting state of 1.
        sel_call.setSelected(true);
        sel_phone_list.setSelected(false);
        sel_time_list.setSelected(false);

        edit_search = (EditText) mView.findViewById(R.id.edit_search);
        tx_search_start = (TextView) mView.findViewById(R.id.tx_search_start);
        // edit_search gets no click listener here. It only gets one once the date tab is chosen.
        tx_search_start.setOnClickListener(this);
        // The first load sends all three filters empty.
        getData("", "", "");

    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initListener() {

    }


    /**
     * Only one filter is non-empty per call. An empty result clears the list and reports a count of
     * zero.
     */
    private void getData(String username, String phone, String login_time) {
        app.getTrader(userConfig.SJlogin_name, username, phone, login_time, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        List<DL_SJListBean.DataBean> sjData = new Gson().fromJson(response.toString(), DL_SJListBean.class).getData();
                        if (sjData != null) {

                            // The server order is reversed for display. For example, A, B, C is
                            // shown as C, B, A.
                            Collections.reverse(sjData);
                            if(callBack!=null){
                                // The count is reported before the list is swapped.
                                callBack.setNum(sjData.size());
                            }

                            //更新列表
                            AllSj_List = sjData;
                            // The adapter and AllSj_List hold the same list object, so a clicked
                            // position maps to the row that was shown.
                            adapter.addList(sjData);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // Any code other than 1 shows the server's msg text.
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
        // Runs as soon as the request is queued, not when the response arrives.
        load_list_view.loadComplete();
    }

    /**
     * Scrolling to the end loads nothing, because getData sends no paging parameters.
     */
    @Override
    public void onLoad() {

    }

    public class MyHolder {
        public TextView tx_account;
        public TextView tx_phone_num;
        public TextView tx_phone_time;
        public TextView tx_sj_per;
    }

    public class MyAdapter extends BaseAdapter {
        private List<DL_SJListBean.DataBean> data = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the reference rather than appending.
         */
        public void addList(List<DL_SJListBean.DataBean> data) {
            this.data = data;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.dl_sjlist_item, null);
                holder.tx_account = (TextView) convertView.findViewById(R.id.tx_account);
                holder.tx_phone_num = (TextView) convertView.findViewById(R.id.tx_phone_num);
                holder.tx_phone_time = (TextView) convertView.findViewById(R.id.tx_phone_time);
                holder.tx_sj_per = (TextView) convertView.findViewById(R.id.tx_sj_per);
                // Hidden once at inflation. Recycled rows keep it hidden because no code shows it
                // again.
                holder.tx_sj_per.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            DL_SJListBean.DataBean bean = data.get(position);
            if (bean != null) {
                holder.tx_account.setText(bean.getLogin_name());
                holder.tx_phone_num.setText(bean.getPhone());
                // The date text is shown exactly as the server sent it.
                String txdate = bean.getAdate();
                holder.tx_phone_time.setText(txdate);
            }
            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_sj:
                startActivityForResult(new Intent(instance, Add_NewSJ_Activity.class),1);
                break;
            // This case is reached only after the date tab has registered this listener. In date
            // mode it hides the keyboard and opens the date picker. In the other modes the field
            // is only made focusable.
            case R.id.edit_search:
                if (state == 3) {
                    hideSoftWorldInput(edit_search, true);
                    startTimeSel();
                } else {
                    edit_search.setFocusable(true);
                }

                break;
            case R.id.sel_call:
                state = 1;
                sel_call.setSelected(true);
                sel_phone_list.setSelected(false);
                sel_time_list.setSelected(false);
                edit_search.removeCallbacks(null);
                // Clearing the field on a tab switch stops a query of the previous type from being
                // submitted under the new filter.
                edit_search.setText("");
                edit_search.setHint("请输入要搜索的账号");
                break;
            case R.id.sel_phone_list:
                state = 2;
                sel_call.setSelected(false);
                sel_phone_list.setSelected(true);
                sel_time_list.setSelected(false);
                edit_search.removeCallbacks(null);
                edit_search.setText("");
                edit_search.setHint("请输入要搜索的号码");
                break;
            case R.id.sel_time_list:
                state = 3;
                sel_call.setSelected(false);
                sel_phone_list.setSelected(false);
                sel_time_list.setSelected(true);
                hideSoftWorldInput(edit_search, true);
                // Registers the click listener that makes taps on the field open the date picker.
                edit_search.setOnClickListener(this);
                edit_search.setText("");
                edit_search.setHint("请输入搜索的日期");

                break;
            case R.id.tx_search_start:
                // The text is trimmed, so a query of only spaces is rejected. It is stored before
                // the check, so a rejected query also overwrites the previous edit_str.
                edit_str = edit_search.getText().toString().trim();
                if (TextUtils.isEmpty(edit_str)) {
                    Toast.makeText(instance, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                hideSoftWorldInput(edit_search, true);
                isSearch=true;
                switch (state) {
                    case 1:
                        getData(edit_str, "", "");
                        break;
                    case 2:
                        getData("", edit_str, "");
                        break;
                    case 3:
                        getData("", "", edit_str);
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from request 1 reloads the list. Other results leave it unchanged.
        if(requestCode==1 && resultCode==2){
            if(isSearch){
                // If the last search attempt was empty, edit_str is empty and no reload happens
                // even though isSearch is true.
                if (!TextUtils.isEmpty(edit_str)) {
                    switch (state) {
                        case 1:
                            getData(edit_str, "", "");
                            break;
                        case 2:
                            getData("", edit_str, "");
                            break;
                        case 3:
                            getData("", "", edit_str);
                            break;
                    }
                }
            }else {
                getData("", "", "");
            }

        }

    }


    //隐藏或者打开软键盘
    public void hideSoftWorldInput(EditText view, boolean mBoolean) {
        // A mBoolean value of true hides the keyboard. A value of false forces it to show.
        InputMethodManager imm = (InputMethodManager) instance
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!mBoolean) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }


    public void startTimeSel() {
        timeSelectorlector = new TimeSelector(instance, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The date part before the first space is kept. For example, "Y-M-D H:M" puts
                // "Y-M-D" into the field. A value with no space leaves the field unchanged.
                if (!TextUtils.isEmpty(time)) {
                    if (time.contains(" ")) {
                        String[] timeStr = time.split(" ");
                        edit_search.setText(timeStr[0]);
                    }
                }
            }

        }, DateUtil.getStartTime(), DateUtil.getEndTime());
        // The picker is limited to the range from DateUtil's start time to its end time.
        timeSelectorlector.setMode(TimeSelector.MODE.YMD);//只显示 年月日
        timeSelectorlector.show();
    }

    /**
     * Receives the number of merchants from each load.
     */
    public interface NumCallBack{
        public void setNum(int num);
    }

    /**
     * Only responses that arrive after this call report their counts.
     */
    public void setCallBack(NumCallBack callBack) {
        this.callBack = callBack;
    }
}
