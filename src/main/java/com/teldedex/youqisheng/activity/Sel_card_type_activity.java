/*
 * Offers a choice among three account types to add. Each button opens the matching add screen, and
 * back closes this one.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;

/**
 * Views are bound in loadData rather than initViews, so loadData relies on initViews having
 * already called setContentView.
 */
public class Sel_card_type_activity extends BaseActivity implements View.OnClickListener {
    private Sel_card_type_activity instance;
    private ImageView img_back;
    private TextView add_zfb;
    private TextView add_wx;
    private TextView add_yhk;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.sel_card_type);
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        add_zfb = (TextView) findViewById(R.id.add_zfb);
        add_wx = (TextView) findViewById(R.id.add_wx);
        add_yhk = (TextView) findViewById(R.id.add_yhk);
        add_zfb.setOnClickListener(this);
        add_wx.setOnClickListener(this);
        add_yhk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // The same Add_ZFB_Activity serves two choices, told apart only by the "type" extra: 1
            // here and 2 for add_wx.
            case R.id.add_zfb:
                startActivity(new Intent(instance, Add_ZFB_Activity.class).putExtra("type",1));
                break;
            case R.id.add_wx:
                startActivity(new Intent(instance, Add_ZFB_Activity.class).putExtra("type", 2));
                break;
            case R.id.add_yhk:
                // The third choice opens a separate screen and passes no extras.
                startActivity(new Intent(instance,Add_YHK_Activity.class));
                break;
        }
    }
}
