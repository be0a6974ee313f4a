/*
 * Shows the withdrawable balance for a Alipay settlement account list and lets the user open
 * Add_ZFB_Activity, either to add an account or to edit one they tap. The User_Money argument,
 * read in onCreate, picks the loading path: true sends a signed OkHttp request, while false goes
 * through AppActionImpl.getSettleInfo and keeps only entries whose type is alipay. Loaded entries
 * collect in dataList, and the adapter then holds that same list, so the click handler and the
 * rows always read the same data. Both launches use request code 1, and a result code of 2 clears
 * the list and loads it again.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.Add_ZFB_Activity;
import com.teldedex.youqisheng.entity.AllCardBean;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Settle_Account_Frag extends BaseFragment implements View.OnClickListener {

    /**
     * Created in loadData, so it is null until loadData has run; getAllData's callback relies on
     * it being set by then.
     */
    private CardAdapter adapter;
    private Context instance;
    private LayoutInflater inflater;
    private TextView add_account;
    private ListView card_listView;
    private LinearLayout lin_add_account;
    private AppActionImpl app;
    private UserConfig userConfig;
    private Gson gson;
    /**
     * Only getAllData fills this list, and it appends, so it must be cleared before a reload or
     * the entries would be added twice.
     */
    private List<AllCardBean.DataBean> dataList = new ArrayList<>();
    /**
     * Selects the signed OkHttp path (true) or the AppActionImpl path (false), both for loading
     * and in the flag passed on to Add_ZFB_Activity.
     */
    private boolean user_money = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
        // The fragment must be created with an arguments Bundle, because getArguments() is used
        // without a null check; if the User_Money key is missing, Bundle.getBoolean returns false.
        user_money = getArguments().getBoolean("User_Money");
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is inflated with no parent, so the layout's root takes no layout parameters
        // from a container at this point.
        View view = inflater.inflate(R.layout.settle_account_frag,null);
        app = new AppActionImpl(getActivity());
        userConfig = UserConfig.instance();
        gson = new Gson();
        return view;
    }

    @Override
    public void loadData(View views) {
        add_account = views.findViewById(R.id.add_account);
        card_listView = views.findViewById(R.id.card_listView);
        // Uses the inflater stored in initViews, so initViews must run before loadData.
        adapter = new CardAdapter(inflater);
        card_listView.setAdapter(adapter);
        card_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataList directly, which is valid because the adapter holds
                // this same list after addList; until data arrives the list is empty and no rows
                // can be tapped.
                AllCardBean.DataBean item = dataList.get(position);
                if (item != null)
                    startActivityForResult(new Intent(instance, Add_ZFB_Activity.class)
                                    .putExtra("account",item.getAccount())
                                    .putExtra("account_name",item.getRealname())
                                    .putExtra("User_Money",user_money)
                            ,1);
            }
        });
        lin_add_account = views.findViewById(R.id.lin_add_account);
        lin_add_account.setOnClickListener(this);
        // Chooses the endpoint once, when the views are set up; onActivityResult makes the same
        // choice again for reloads.
        if (user_money){
            getUser_AllData();
        }else {
            getAllData();
        }
    }

    private void getUser_AllData() {
        // The signature covers only the method name, phone, sign_key and agent_id joined in that
        // order, so the type parameter is not part of what gets signed.
        String mySign = MD5.toMD5("getSettleInfo"+userConfig.phone+Configure.sign_key+Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/Fenxiao/getSettleInfo")
                .addParams("phone", userConfig.phone) //商家手机
                .addParams("agent_id",Configure.agent_id)//渠道id
                .addParams("type", "alipay")//alipay 支付宝
                .addParams("sign",mySign)//签名
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                    }
                });
    }

    private void getAllData() {
        // The account list is looked up by the logged-in name SJlogin_name, while the other path
        // uses the phone number.
        app.getSettleInfo(userConfig.SJlogin_name,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            if (code == 1){
                                AllCardBean bean = gson.fromJson(response.toString(), AllCardBean.class);
                                List<AllCardBean.DataBean> data = bean.getData();
                                // An empty data array leaves both dataList and the adapter
                                // unchanged, so an earlier list stays on screen.
                                if (data.size() > 0){
                                    for (AllCardBean.DataBean databean : data){
                                        // Entries of any other type are dropped, so the list shows
                                        // Alipay accounts only.
                                        if (databean.getType().equals("alipay"))
                                            dataList.add(databean);
                                    }

                                    // Hands over the list object itself rather than a copy, which
                                    // is what keeps row positions and dataList.get(position) in
                                    // step.
                                    adapter.addList(dataList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_add_account:
                startActivityForResult(new Intent(instance, Add_ZFB_Activity.class)
                                .putExtra("User_Money",user_money)
                        ,1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 2 from a request-code-1 launch triggers a reload; any other result
        // leaves the list as it is.
        if (requestCode == 1 && resultCode == 2){
            // Clearing also empties the adapter's list, since both refer to one object, and it
            // must happen before the reload because getAllData appends.
            dataList.clear();
            if (user_money){
                getUser_AllData();
            }else {
                getAllData();
            }
        }
    }

    /**
     * Draws one row per settlement account, showing its number and the account holder's real name.
     */
    public class CardAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<AllCardBean.DataBean> data = new ArrayList<>();

        public CardAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void addList(List<AllCardBean.DataBean> _data) {
            // Replaces the reference without copying or notifying, so the caller must call
            // notifyDataSetChanged afterwards.
            data = _data;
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
            ViewHolder holder;
            // A new row and holder are built only when there is no recycled view; a recycled view
            // brings its holder back through its tag.
            if (inflater != null && convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.card_item, null);
                holder.tx_account = convertView.findViewById(R.id.tx_account);// 收款账号
                holder.tx_account_num = convertView.findViewById(R.id.tx_account_num);// 用户名
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AllCardBean.DataBean item = data.get(position);
            if (item != null) {
                holder.tx_account.setText("账号: " + item.getAccount());
                holder.tx_account_num.setText("用户名: " + item.getRealname());
            }
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView tx_account,//收款账号
                        tx_account_num;//用户名
    }

}
