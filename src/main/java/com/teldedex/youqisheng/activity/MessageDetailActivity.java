/*
 * Shows one message passed as the serializable extra "XiaoX": its title, the text in msg2, and its
 * time formatted as date and time.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.xiaoxi.XiaoXi;

import java.text.SimpleDateFormat;

/**
 * 消息详情 extra: XiaoX
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView back_btn, main_title, title, msg, time;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.message_detail);
        back_btn = getView(R.id.back_btn);
        main_title = getView(R.id.main_title);
        title = getView(R.id.title);
        msg = getView(R.id.msg);
        time = getView(R.id.time);
        back_btn.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("消息详情");
        XiaoXi xiaoxi = (XiaoXi) getIntent().getSerializableExtra("XiaoX");
        title.setText(xiaoxi.title);
        msg.setText(xiaoxi.msg2);
        // A 10-digit time is taken as seconds and padded with "000" into milliseconds, so
        // 1000000000 becomes 1000000000000. Any other length is used as milliseconds unchanged.
        String t = xiaoxi.time.length() == 10 ? xiaoxi.time + "000" : xiaoxi.time;
        time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(t)));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so any click closes the screen.
        finish();
    }
}
