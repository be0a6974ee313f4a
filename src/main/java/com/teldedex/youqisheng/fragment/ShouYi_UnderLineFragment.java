/*
 * Shows a layout with two links: tapping tx_yj_dital opens the commission detail activity, and
 * tapping tx_tx_dital opens the withdrawal history activity. Unlike the online variant, it reads
 * no arguments and fills in no figures; loadData only binds the two links and registers this
 * fragment as their click listener.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.TiXianHistory_Activity;
import com.teldedex.youqisheng.activity.YongJinDital_Activity;
import com.teldedex.youqisheng.entity.UserConfig;

public class ShouYi_UnderLineFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView tx_yj_dital;
	private TextView tx_tx_dital;
	private UserConfig config;

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lay_frag_underline, null);
		config = UserConfig.instance();
		return view;
	}

	@Override
	public void loadData(View v) {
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
		// Only the two link ids registered in loadData lead anywhere; any other view id falls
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

		default:
			break;
		}
	}

}
