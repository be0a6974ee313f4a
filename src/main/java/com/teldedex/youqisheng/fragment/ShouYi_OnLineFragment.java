/*
 * Shows the user's income summary from a serialized UserInComeBean passed under the "DataBean"
 * argument and links to three detail screens. initViews reads the bean, and loadData binds the
 * views, fills in this month's, last month's, today's and yesterday's figures, and registers click
 * listeners. onClick maps each link's view id to an activity: commission detail, withdrawal
 * history, or rebate history. When the bean or its data is missing, the figure views keep whatever
 * text the layout defines.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.FanLi_history_Activity;
import com.teldedex.youqisheng.activity.TiXianHistory_Activity;
import com.teldedex.youqisheng.activity.YongJinDital_Activity;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.UserInComeBean;

public class ShouYi_OnLineFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView tx_yj_dital;
	private TextView tx_tx_dital;
	/**
	 * Set only in initViews, and only when arguments exist; loadData checks it for null before
	 * reading figures.
	 */
	private UserInComeBean userInComeBean;
	private UserConfig config;
	private TextView tx_theM_yj;
	private TextView tx_lastM_ygyj;
	private TextView tx_today_times;
	private TextView tx_today_yj;
	private TextView tx_yestoday_times;
	private TextView tx_yestoday_yj;

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lay_frag_syonline, null);
		config = UserConfig.instance();
		Bundle arguments = getArguments();
		// Arguments are optional here, unlike the share fragments, so a fragment created without a
		// bundle still shows its layout.
		if (arguments != null) {
			userInComeBean = (UserInComeBean) arguments
					.getSerializable("DataBean");
		}
		return view;
	}

	@Override
	public void loadData(View v) {
		tx_theM_yj = (TextView) v.findViewById(R.id.tx_theM_yj);
		tx_lastM_ygyj = (TextView) v.findViewById(R.id.tx_lastM_ygyj);
		tx_today_times = (TextView) v.findViewById(R.id.tx_today_times);
		tx_today_yj = (TextView) v.findViewById(R.id.tx_today_yj);
		tx_yestoday_times = (TextView) v.findViewById(R.id.tx_yestoday_times);
		tx_yestoday_yj = (TextView) v.findViewById(R.id.tx_yestoday_yj);
		TextView fanli_yj_dital = (TextView) v
				.findViewById(R.id.fanli_yj_dital);
		fanli_yj_dital.setOnClickListener(this);
		// Both the bean and its inner DataBean must be present before any figure is written, so
		// partial data leaves every value untouched.
		if (userInComeBean != null) {
			UserInComeBean.DataBean dataBean = userInComeBean.getData();
			if (dataBean != null) {
				// Money amounts are shown with a "¥ " prefix, while the order counts for today and
				// yesterday are shown without a prefix.
				tx_theM_yj.setText("¥ " + dataBean.getThismonth_balance());
				tx_lastM_ygyj.setText("¥ " + dataBean.getLastmonth_balance());
				tx_today_times.setText(dataBean.getPayCount());
				tx_today_yj.setText("¥ " + dataBean.getCommission());
				tx_yestoday_times.setText(dataBean.getYesterday_payCount());
				tx_yestoday_yj.setText("¥ "
						+ dataBean.getYesterday_commission());
			}
		}
		tx_yj_dital = (TextView) v.findViewById(R.id.tx_yj_dital);
		tx_tx_dital = (TextView) v.findViewById(R.id.tx_tx_dital);
		tx_yj_dital.setOnClickListener(this);
		tx_tx_dital.setOnClickListener(this);
	}

	@Override
	public void initVariables() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onClick(View v) {
		// Each of the three links opens its own activity, and a click from any other view falls
		// through to default and does nothing.
		switch (v.getId()) {
		case R.id.tx_yj_dital:
			startActivity(new Intent(getActivity(),
					YongJinDital_Activity.class));
			break;
		case R.id.tx_tx_dital:
			startActivity(new Intent(getActivity(),
					TiXianHistory_Activity.class));
			break;
		case R.id.fanli_yj_dital:
			startActivity(new Intent(getActivity(),
					FanLi_history_Activity.class));
			break;
		default:
			break;
		}
	}

}
