/*
 * Shows the order number passed in the "order_sn" intent extra on a plain screen with a back
 * button that closes it. initViews sets the layout, and loadData fills in the text and wires the
 * click handler.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldedex.youqisheng.R;

/**
 * 物流信息：返利订单的运单号(order_sn)，可选中复制后到快递公司查询
 */
public class WuLiuMsg_Activityt extends BaseActivity implements View.OnClickListener {

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.wuliu_msg);
    }

    @Override
    public void loadData() {
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tx_order_sn)).setText(getIntent().getStringExtra("order_sn"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
