/*
 * Help screen shown with a "network not connected" title. Its one action opens the system wireless
 * settings, and back closes it. Views are bound in initViews, and loadData sets the title on the
 * already-bound main_title.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.teldedex.youqisheng.R;

/**
 * 网络不可用时的帮助页，可打开系统网络设置
 */
public class NetWorkActivity extends BaseActivity implements View.OnClickListener {

    private TextView back_btn, main_title, tx_set_network;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.network);
        back_btn = getView(R.id.back_btn);
        main_title = getView(R.id.main_title);
        tx_set_network = getView(R.id.tx_set_network);
        back_btn.setOnClickListener(this);
        tx_set_network.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("网络未连接");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tx_set_network:
                // Opens the platform's wireless settings screen, with this activity left on the
                // stack underneath.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }
}
