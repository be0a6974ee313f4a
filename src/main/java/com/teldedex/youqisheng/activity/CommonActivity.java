/*
 * Minimal screen that reuses the contact detail layout but wires only the back button and the
 * title text.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldedex.youqisheng.R;

public class CommonActivity extends BaseActivity implements View.OnClickListener {
    private TextView back_btn;
    private TextView main_title;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.contact_detail);
        back_btn = (TextView) getView(R.id.back_btn);
        main_title = (TextView) getView(R.id.main_title);
        back_btn.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Sets just the title; other views in the shared layout are left as the layout defines
        // them.
        main_title.setText("联系人详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
