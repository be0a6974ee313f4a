/*
 * Income summary screen. The four totals come from the CommissionBean in the "AllTotal" extra, and
 * two pages below show online and offline income. The online page receives the "InComeBean" extra
 * under the argument key "DataBean". The pager and tabs are built by My_Share_Activity.showPages,
 * so the shouyi_center layout must have the view_pager and tabs ids.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.CommissionBean;
import com.teldedex.youqisheng.fragment.ShouYi_OnLineFragment;
import com.teldedex.youqisheng.fragment.ShouYi_UnderLineFragment;

/**
 * 收益中心：总佣金汇总（AllTotal），线上收益（InComeBean）与线下收益两页
 */
public class UserShouYiActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouyi_center);
        ((TextView) findViewById(R.id.main_title)).setText("收益中心");
        findViewById(R.id.back_btn).setOnClickListener(this);
        CommissionBean total = (CommissionBean) getIntent().getSerializableExtra("AllTotal");
        // Without the extra or its data, the four amounts keep the layout's default text.
        if (total != null && total.getData() != null) {
            CommissionBean.DataBean data = total.getData();
            ((TextView) findViewById(R.id.tx_total)).setText("¥ " + data.getTotal());
            ((TextView) findViewById(R.id.tx_effective)).setText("¥ " + data.getEffective());
            ((TextView) findViewById(R.id.tx_settlement)).setText("¥ " + data.getSettlement());
            ((TextView) findViewById(R.id.tx_auditing)).setText("¥ " + data.getAuditing());
        }
        Bundle args = new Bundle();
        // Passed on as is, so the argument is null when the extra is missing.
        args.putSerializable("DataBean", getIntent().getSerializableExtra("InComeBean"));
        Fragment online = new ShouYi_OnLineFragment();
        online.setArguments(args);
        My_Share_Activity.showPages(this, new Fragment[]{online, new ShouYi_UnderLineFragment()}, "线上收益", "线下收益");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
