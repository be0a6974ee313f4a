/*
 * Shows the logged-in user's agent details. initViews inflates the layout and creates the request
 * helper. loadData then binds the text views and sends a single getAgent request keyed by
 * UserConfig's SJlogin_name. The views have to be found before the request goes out, because its
 * callback fills them.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.DLInfo;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class DL_Msg_Activity extends BaseActivity {
    private DL_Msg_Activity instance;
    private TextView tx_phone_account, tx_phone_time, tx_phone_num, tx_email, tx_home_locat;
    private UserConfig userConfig;
    private AppActionImpl app;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.dl_message);
        userConfig = UserConfig.instance();
        app = new AppActionImpl(instance);
    }

    @Override
    public void loadData() {
        tx_phone_account = (TextView) findViewById(R.id.tx_phone_account);
        tx_phone_time = (TextView) findViewById(R.id.tx_phone_time);
        tx_phone_num= (TextView) findViewById(R.id.tx_phone_num);
        tx_email= (TextView) findViewById(R.id.tx_email);
        tx_home_locat= (TextView) findViewById(R.id.tx_home_locat);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getAgent();
    }

    private void getAgent() {
        // The response's code is read first, and only when it is 1 is the whole object parsed
        // again with Gson into DLInfo. Any other code leaves the views as laid out.
        app.getAgent(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int getCode = jsonObject.getInt("code");
                    if (getCode==1) {
                        DLInfo dlInfo=new Gson().fromJson(jsonObject.toString(),DLInfo.class);
                        DLInfo.DataBean dataBean= dlInfo.getData();
                        tx_phone_num.setText(dataBean.getPhone());
                        tx_email.setText(dataBean.getPid());
                        tx_phone_account.setText(dataBean.getCkey());
                        // Province, city and address are joined with no separator between them.
                        tx_home_locat.setText(dataBean.getProvince()+dataBean.getCity()+dataBean.getAddress());
                        // Keeps only the text before the first space, so "a b" shows "a"; a value
                        // without a space is shown whole.
                        if (dataBean.getCreate_time().contains(" ")){
                            tx_phone_time.setText(dataBean.getCreate_time().split(" ")[0]);
                        }else {
                            tx_phone_time.setText(dataBean.getCreate_time());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }
}
