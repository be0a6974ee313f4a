/*
 * Shows the installed version and an introduction text fetched from the server. loadData fills in
 * the version at once from the package info, then requests the about text. The text is written
 * only when the reply carries code 1 and a data object. On a network error, or any other reply,
 * the text view keeps what the layout gave it.
 */
package com.teldedex.youqisheng.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONObject;

/**
 * 关于我们：版本号和服务器上的介绍
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView main_title;
    private TextView tx_version;
    private TextView tx_about;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.about);
        main_title = getView(R.id.main_title);
        tx_version = getView(R.id.tx_version);
        tx_about = getView(R.id.tx_about);
        getView(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("关于我们");
        try {
            // versionName comes from this app's own package, so the label reads as the app name
            // followed by " V" and the version name.
            tx_version.setText(getString(R.string.app_name) + " V" + getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, only the app name is shown, with no version.
            tx_version.setText(R.string.app_name);
        }
        new AppActionImpl(this).GetAboutInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // optInt returns 0 when code is missing, so a reply without a code is ignored as
                // well.
                if (response.optInt("code") == 1 && data != null) {
                    tx_about.setText(data.optString("content"));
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
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
