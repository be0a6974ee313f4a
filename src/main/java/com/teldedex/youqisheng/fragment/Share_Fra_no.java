/*
 * Builds a promotional share message, shows it, and copies it to the clipboard when the share
 * button is tapped. initViews reads the share URL from the fragment arguments. loadData binds the
 * views and composes the message from the app name and that URL. onClick routes taps on text_share
 * to copyTxt, which reads the text that loadData put into tx_txt.
 */
package com.teldedex.youqisheng.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;

public class Share_Fra_no extends BaseFragment implements View.OnClickListener {

	private TextView text_share;
	private String share_url;
	private TextView tx_txt;

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_no, null);
		Bundle arguments = getArguments();
		share_url = arguments.getString("share_url", "http://");
		return view;
	}

	@Override
	public void loadData(View v) {
		tx_txt = (TextView) v.findViewById(R.id.tx_txt);
		text_share = (TextView) v.findViewById(R.id.text_share);

		text_share.setOnClickListener(this);

		String string = getActivity().getResources().getString(
				R.string.app_name);
		// The app name appears twice in the message, and the URL is appended after a newline, so
		// the copied text ends with the link on its own line.
		String txt = "发现一个让淘宝购物超省钱的"
				+ string
				+ "APP，淘宝90%商品都可以在"
				+ string
				+ "APP领取独家大额优惠券，淘宝价一百多的在这里领券后只要几元钱包邮！注册后还可以领取现金红包哦！快来下载吧！\n"
				+ share_url;
		tx_txt.setText(txt);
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
			copyTxt();
		}
	}

	@SuppressWarnings("deprecation")
	private void copyTxt() {
		ClipboardManager cmb = (ClipboardManager) getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies whatever tx_txt currently shows, which is the full composed message including the
		// URL.
		cmb.setText(tx_txt.getText());

		Toast.makeText(getActivity(), "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG)
				.show();
	}

}
