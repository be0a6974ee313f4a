/*
 * Shows the account's balance, gold amount, validity date and package, fetched through
 * AppActionImpl.AccountQuery when the screen loads and on each pull-down refresh. A successful
 * answer is also stored in the shared UserConfig. Every query outcome ends by posting a message to
 * mHandler, which closes the refresh spinner as done or failed. The header's second button opens
 * the call record screen.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.PullToRefreshLayout;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.Common;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 余额查询
 */

public class BalanceActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn, main_title;
	private PullToRefreshLayout shop_refresh_view;
	private TextView tv_info_account, tv_info_pack, balance_money, balance_date, tv_info_date, pay_money, balance_gold;
	private UserConfig config;

	@Override
	public void initViews(Bundle savedInstanceState) {

		setContentView(R.layout.balance);

		config = UserConfig.instance();

		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		tv_info_account = (TextView) getView(R.id.tv_info_account);
		balance_money = (TextView) getView(R.id.balance_money);
		tv_info_date = (TextView) getView(R.id.tv_info_date);
		tv_info_pack = (TextView) getView(R.id.tv_info_pack);
		balance_date = (TextView) getView(R.id.balance_date);
		pay_money = (TextView) getView(R.id.pay_money);
		balance_gold = (TextView) getView(R.id.balance_gold);

		pay_money.setVisibility(View.VISIBLE);
		pay_money.setText("话单查询");
		pay_money.setOnClickListener(this);
		back_btn.setOnClickListener(this);

		shop_refresh_view = (PullToRefreshLayout) getView(R.id.shop_refresh_view);
		shop_refresh_view.setCanPullUp(false);
		shop_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadAccountList();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadMoreAccountList();
			}
		});
	}

	@Override
	public void loadData() {
		main_title.setText("余额查询");
		tv_info_account.setText(config.phone);
		// Placeholder until a successful response overwrites it; on failure it stays.
		balance_money.setText("连接中");
		query();
	}

	public void loadAccountList() {
		query();
	}

	public void loadMoreAccountList() {
		// Nothing more is loaded; message 2 only marks load-more as finished, and pull-up is
		// disabled in initViews anyway.
		mHandler.sendEmptyMessage(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.pay_money:
			AppManager.getAppManager().startActivity(this, CallRecordActivity.class);
			break;
		}
	}

	/**
	 * On code 1 it stores balance and validity date in UserConfig and fills the views. A non-1
	 * code finishes the refresh spinner as failed.
	 */
	private void query() {
		new AppActionImpl(this).AccountQuery(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						String gold;
						JSONObject json = response.getJSONObject("data");
						// String.valueOf accepts balance whether the server sends a number or a
						// string.
						String balance = String.valueOf(json.get("balance"));
						String valid_date = json.getString("valid_date");
						gold = json.getString("gold");
						config.balance = balance;
						config.validate = Common.getDate(valid_date);
						balance_money.setText(config.balance + "元");
						balance_date.setText(config.validate);
						// An empty gold value shows 0.00 instead of an amount.
						if (!TextUtils.isEmpty(gold) && gold != null && gold != "null") {
							balance_gold.setText(gold + "元");
						} else {
							balance_gold.setText("0.00");
						}

						// package is read only when its text parses as a JSON object; a string,
						// array or missing value leaves the package and expiry views as they were.
						if (json.has("package") && new JSONTokener(json.getString("package")).nextValue() instanceof JSONObject) {
							JSONObject jsonObject = json.getJSONObject("package");
							String set_meal = jsonObject.getString("setmeal");
							tv_info_pack.setText(set_meal);
							String exp_time = jsonObject.getString("exp_time");
							tv_info_date.setText(Common.getDate(exp_time));
						}
						mHandler.sendEmptyMessage(1);
					} else {
						// A non-1 code, a missing field or any exception while parsing all end the
						// refresh as failed through message 3.
						mHandler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(3);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(3);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(3);
			}
		});
	}

	/**
	 * Messages 1 and 3 close the pull-down spinner as succeeded or failed, 2 and 4 do the same for
	 * load-more, and 5 passes 6 to loadmoreFinish; exceptions from the layout are printed and
	 * dropped.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					// 加载刷新数据完成
					shop_refresh_view.refreshFinish(0);
					break;
				case 2:
					// 加载更多数据完成
					shop_refresh_view.loadmoreFinish(0);
					break;
				case 3:
					// 加载刷新数据失败
					shop_refresh_view.refreshFinish(1);
					break;
				case 4:
					// 加载更多数据失败
					shop_refresh_view.loadmoreFinish(1);
					break;
				case 5:
					// 已经到达底部
					shop_refresh_view.loadmoreFinish(6);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			mHandler.removeCallbacks(null);
		}
		super.onDestroy();
	}
}
