/*
 * Shows an invite link from the "url" extra as text and as a QR code, and passes it to Share_Tool
 * when the share button is tapped. initViews reads the extra; loadData fills the views and
 * attaches the listeners.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.tools.EncodingHandler;
import com.teldedex.youqisheng.tools.Share_Tool;

/**
 * 邀请页：邀请链接（url）和它的二维码，可分享给好友
 */
public class New_Share_Activity extends BaseActivity implements View.OnClickListener {

    private String url;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.new_share);
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void loadData() {
        ((TextView) findViewById(R.id.main_title)).setText("邀请好友");
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.tx_share).setOnClickListener(this);
        ((TextView) findViewById(R.id.tx_url)).setText(url);
        // Any failure while building the QR bitmap, for example with a missing url, is only logged
        // and leaves the image empty.
        try {
            ((ImageView) findViewById(R.id.img_qr)).setImageBitmap(EncodingHandler.createQRCode(url, 400));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.tx_share) {
            Share_Tool.showShare(this, url);
        }
    }
}
