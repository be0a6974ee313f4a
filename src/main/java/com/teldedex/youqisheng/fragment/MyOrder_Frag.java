/*
 * Shows one tab of the user's distribution orders in a paging list. initViews reads keyState from
 * the arguments, and loadData attaches an empty adapter and requests page 1. Each scroll to the
 * bottom calls onLoad, which advances p and requests the next page with the same status. The
 * response for page 1 replaces the adapter, and later pages are appended.
 */
package com.teldedex.youqisheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.OrderAdapter;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.UserOrders;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.ui.LoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyOrder_Frag extends BaseFragment implements
		LoadListView.ILoadListener {

	private LoadListView loadList;
	private UserConfig config;
	/**
	 * Tab index from the arguments. getData maps 0 to status "3", 1 to "1" and 2 to "2"; any other
	 * value sends no request.
	 */
	private int keyState = 0;
	private OrderAdapter adapter;

	private int pageSize = 16;
	private int p = 1;

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yj_ditail, null);
		// The fragment must be created with an arguments bundle; a bundle without keyState yields
		// 0.
		keyState = getArguments().getInt("keyState");
		config = UserConfig.instance();
		return view;
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initVariables() {

	}

	private List<UserOrders.DataBean> datalist = new ArrayList<>();

	@Override
	public void loadData(View view) {
		loadList = (LoadListView) view.findViewById(R.id.loadView_yj);
		loadList.setInterface(this);// 设置接口
		adapter = new OrderAdapter(getActivity(), datalist);
		loadList.setAdapter(adapter);

		getData();
	}

	private void getData() {
		if (keyState == 0) {
			getDataFroSer("3");
		} else if (keyState == 1) {
			getDataFroSer("1");
		} else if (keyState == 2) {
			getDataFroSer("2");
		}
	}

	private void getDataFroSer(final String status) {
		// The sign is the MD5 of the method name, phone, sign_key and agent_id joined in that
		// order; changing the order or any part gives a different sign.
		String key = "UserFxOrder" + config.phone + Configure.sign_key + Configure.agent_id;
		String sign = MD5.toMD5(key);

		OkHttpUtils.post().url("http://203.0.113.10/api/Fenxiao/UserFxOrder")
				.addParams("phone", config.phone)
				.addParams("agent_id", Configure.agent_id)
				.addParams("pageSize", pageSize + "")
				.addParams("p", p + "")
				.addParams("status", status)
				.addParams("sign", sign)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// loadComplete runs on both the error and the response path, so the list's
						// loading state is always ended.
						loadList.loadComplete();

					}

					@Override
					public void onResponse(String response) {

						try {
							Gson gson = new Gson();
							UserOrders userOrders = gson.fromJson(response, UserOrders.class);
							List<UserOrders.DataBean> data = userOrders.getData();
							// A code other than 1 shows the server message. A malformed body is
							// swallowed by the catch and just ends the load.
							if (userOrders.getCode() == 1) {
								int size = data.size();
								if (size > 0) {
									initAdapter(data);
								}
							} else {
								Toast.makeText(getActivity(), userOrders.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

						}
						loadList.loadComplete();
					}
				});

	}



	private void initAdapter(List<UserOrders.DataBean> data) {
		// Page 1 gets a new adapter holding the server list, and later pages append to it.
		// Example: after one onLoad p is 2, so up to 16 new rows follow the first 16.
		if (p == 1) {
			adapter = new OrderAdapter(getActivity(), data);
			loadList.setAdapter(adapter);
		} else {

			if (null != adapter) {
				adapter.addData(data);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onLoad() {
		// p advances before the request, even if the previous page came back empty.
		p++;
		getData();
	}

}
