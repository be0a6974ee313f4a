/*
 * Shows interest figures passed in through a "bundle" extra: the first entry of AllLiXiLog's data
 * fills the today field, the second fills the yesterday field, and all_interest fills the total.
 * The more-detail button forwards the same bundle with type 1 to Money_DetailActivity.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.AllLiXiLog;

public class Today_Money_DetailActivity extends BaseActivity implements View.OnClickListener {
    private Today_Money_DetailActivity instance;
    private TextView back_btn;
    private TextView tx_more_detail;
    private Bundle bundle;
    private AllLiXiLog allBean;
    private String all_interest;
    private TextView tx_all_num;
    private TextView tx_interest_tomo;
    private TextView tx_interest_today;
    private TextView tx_interest_yestoday;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle, allBean and all_interest stay null, so no per-day figures are set
        // and the total text is set to null.
        if (bundle != null) {
            allBean = (AllLiXiLog) bundle.getSerializable("allBean");
            all_interest = bundle.getString("all_interest");
        }
        setContentView(R.layout.today_lay);
    }

    @Override
    public void loadData() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tx_more_detail = (TextView) findViewById(R.id.tx_more_detail);
        tx_more_detail.setOnClickListener(this);

        tx_interest_today = (TextView) findViewById(R.id.tx_interest_today);
        tx_interest_tomo = (TextView) findViewById(R.id.tx_interest_tomo);
        tx_interest_yestoday = (TextView) findViewById(R.id.tx_interest_yestoday);
        tx_all_num = (TextView) findViewById(R.id.tx_all_num);

        // Each field is filled only when the list holds enough entries; a one-entry list sets
        // today and leaves yesterday as the layout defines it.
        if (allBean != null && allBean.getData().size() > 0) {
            tx_interest_today.setText(allBean.getData().get(0).getInterest());
        }
        if (allBean != null && allBean.getData().size() > 1) {
            tx_interest_yestoday.setText(allBean.getData().get(1).getInterest());
        }
        tx_all_num.setText(all_interest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tx_more_detail:
                // Forwards the received bundle unchanged, even when it is null.
                startActivity(new Intent(instance, Money_DetailActivity.class).putExtra("type", 1).putExtra("bundle", bundle));
                break;
        }
    }
}
