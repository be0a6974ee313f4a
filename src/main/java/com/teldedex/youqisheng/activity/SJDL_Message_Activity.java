/*
 * Shows the merchant information screen: it reads an isDL extra from the Intent, sets the title to
 * "商家信息", binds the detail views and requests trader data for the logged-in login name. The
 * response is only read for its code; the detail views are looked up but not filled. The back icon
 * finishes the activity.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_Message_Activity extends BaseActivity implements View.OnClickListener{
    private SJDL_Message_Activity instance;
    private ImageView img_back;
    private TextView tx_title;
    private TextView tx_phone_num,tx_email,tx_home_locat,tx_phone_account,tx_phone_time;
    private AppActionImpl app;
    private boolean isDL;
    private UserConfig userConfig;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance=this;
        Intent intent = getIntent();
        // Defaults to false when the launching Intent has no isDL extra.
        isDL = intent.getBooleanExtra("isDL", false);
        app =new AppActionImpl(instance);
        userConfig = UserConfig.instance();
        setContentView(R.layout.lay_dlsj_msg);
    }

    @Override
    public void loadData() {
        tx_title=(TextView)findViewById(R.id.tx_title);
        img_back=(ImageView)findViewById(R.id.img_back);
        tx_phone_account = (TextView) findViewById(R.id.tx_phone_account);
        tx_phone_time = (TextView) findViewById(R.id.tx_phone_time);
        img_back.setOnClickListener(this);
        tx_title.setText("商家信息");
        tx_phone_num = (TextView) findViewById(R.id.tx_phone_num);
        tx_email = (TextView) findViewById(R.id.tx_email);
        tx_home_locat = (TextView) findViewById(R.id.tx_home_locat);
        getSJInfo();
    }

    private void getSJInfo() {
        // Parse errors are printed, and network errors reach an empty handler, so neither shows a
        // message on screen.
        app.GetTrader(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    response.getInt("code");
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
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.img_back:
                finish();
                break;
        }
    }
}
