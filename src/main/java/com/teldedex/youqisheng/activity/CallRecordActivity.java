/*
 * Paged list of call records. Each page is requested through AppActionImpl.loadCallRecord, and the
 * JSON rows are turned into HuJiaobean objects in the response listener. The batch goes to
 * mUIHandler, which appends it to lists and refreshes the LoadListView. Position is the page
 * number: it starts at 1, onLoad increments it when the list asks for more, and a failed request
 * steps it back so the same page is asked for next time. Message 1 carries a batch; message 2 only
 * ends the loading indicator.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.HuJiAdapter;
import com.teldedex.youqisheng.entity.HuJiaobean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordActivity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener {

    private TextView back_btn;
    private TextView main_title;
    private LoadListView listview;
    private HuJiAdapter adapter;
    /**
     * Current 1-based page number, sent to the server as a string.
     */
    int Position = 1;
    /**
     * All rows loaded so far across pages; the adapter is given this same list object.
     */
    ArrayList<HuJiaobean> lists = new ArrayList<HuJiaobean>();

    @Override
    public void initVariables() {
        super.initVariables();

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.call_record);
        back_btn = getView(R.id.back_btn);
        main_title = getView(R.id.main_title);
        listview = (LoadListView) findViewById(R.id.list_view);
        // The first page is requested here, before loadData sets the title; its reply arrives
        // later through the listener.
        loadRecord(Position + "");
        back_btn.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("话单查询");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        try {
                            // Only loadRecord sends what 1, always with an ArrayList of
                            // HuJiaobean, so this cast holds for the messages the shown code
                            // sends.
                            List<HuJiaobean> list = (List<HuJiaobean>) msg.obj;
                            if (null != list) {
                                // New rows are appended, so pages accumulate; nothing in this
                                // class clears lists.
                                lists.addAll(list);
                                showListView(lists);

                                listview.loadComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    try {

                        // what 2 only ends the footer loading state; it follows every parsed
                        // response and every request error.
                        listview.loadComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 绑定ListView数据
     *
     * @param list
     */
    private void showListView(List<HuJiaobean> list) {

        // The first batch creates the adapter and registers this activity as the load listener, so
        // paging callbacks are registered only once rows have arrived.
        if (null == adapter) {
            listview.setInterface(this);
            adapter = new HuJiAdapter(CallRecordActivity.this, list);
            listview.setAdapter(adapter);
        } else {

            // Later batches hand the same accumulated list back to the adapter to refresh it.
            adapter.onDateChange(list);
        }


    }

    public void loadRecord(String page) {
        new AppActionImpl(CallRecordActivity.this).loadCallRecord(page,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // optInt yields 0 when code is missing; 0 matches no case and only sends
                        // message 2.
                        int code = result.optInt("code");
                        try {
                            switch (code) {
                                case 1:
                                    JSONObject data1 = result.getJSONObject("data");
                                    JSONArray data = data1.getJSONArray("data");
                                    // An empty array still builds an empty batch and sends it as
                                    // message 1, which creates the adapter on the first page.
                                    if ((null != data) && (!"".equals(data))) {
                                        List<HuJiaobean> list = new ArrayList<>();
                                        for (int i = 0; i < data.length(); i++) {
                                            HuJiaobean bean = null;
                                            // getString throws if any of these keys is absent. The
                                            // JSONException then drops the whole page and skips
                                            // message 2, and Position keeps its increment.
                                            String called = data.getJSONObject(i).getString("called");
                                            String caller = data.getJSONObject(i).getString("caller");
                                            String calltime = data.getJSONObject(i).getString("calltime");
                                            String calltype = data.getJSONObject(i).getString("calltype");
                                            String endtime = data.getJSONObject(i).getString("endtime");
                                            String prefixprice = data.getJSONObject(i).getString("prefixprice");
                                            String price = data.getJSONObject(i).getString("price");
                                            String starttime = data.getJSONObject(i).getString("starttime");

                                            bean = new HuJiaobean(called, caller, calltime, calltype, endtime, prefixprice, price, starttime);

                                            list.add(bean);
                                        }
                                        // Hands the parsed batch to the UI handler; message 2 is
                                        // sent right after it below.
                                        Message msg = mUIHandler.obtainMessage(1);
                                        msg.obj = list;
                                        msg.sendToTarget();

                                    }
                                    break;

                                // Error codes only show a toast; Position stays advanced, so the
                                // next onLoad asks for the page after this one.
                                case 103:
                                    Toast.makeText(CallRecordActivity.this,
                                            "接口请求错误!", 0).show();
                                    break;

                                case 102:
                                    Toast.makeText(CallRecordActivity.this,
                                            "参数不完整!", 0).show();
                                    break;
                                case 3:
                                    Toast.makeText(CallRecordActivity.this,
                                            "用户信息错误!", 0).show();
                                    break;

                                case 4001:
                                    Toast.makeText(CallRecordActivity.this,
                                            "验证串错误!", 0).show();
                                    break;
                                case 4002:
                                    Toast.makeText(CallRecordActivity.this,
                                            "暂无数据!", 0).show();
                                    break;
                            }
                            // Sent after every handled code, success included, so loadComplete
                            // runs once per response.
                            Message msg = mUIHandler.obtainMessage(2);
                            msg.sendToTarget();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // Undoes the increment from onLoad so the failed page is requested again;
                        // page 1 is never stepped below 1.
                        if (Position > 1) {
                            Position--;
                        }
                        mUIHandler.obtainMessage(2).sendToTarget();
                    }
                });

    }

    @Override
    public void onLoad() {
        // Example: after page 1 Position is 1; an onLoad raises it to 2 and requests page "2", and
        // a network error would bring it back to 1.
        Position++;
        loadRecord(Position + "");

    }
}
