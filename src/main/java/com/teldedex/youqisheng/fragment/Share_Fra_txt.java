package com.teldedex.youqisheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.tools.Share_Tool;

/**
 * Hands the share link to Share_Tool when text_share is tapped; only the URL is passed, and the
 * share text is left to Share_Tool.
 */
public class Share_Fra_txt extends BaseFragment implements View.OnClickListener {

	private TextView text_share;
	private String share_url;

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_txt, null);
		Bundle arguments = getArguments();
		share_url = arguments.getString("share_url", "http://");
		return view;
	}

	@Override
	public void loadData(View v) {
		text_share = (TextView) v.findViewById(R.id.text_share);
		text_share.setOnClickListener(this);
	}

	@Override
	public void initVariables() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_share) {
			showShare(share_url);
		}
	}

	private void showShare(String url) {
		Share_Tool.showShare(getActivity(), url);
	}
}
