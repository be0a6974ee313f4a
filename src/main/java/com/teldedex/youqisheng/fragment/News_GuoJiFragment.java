/*
 * Loads a list of news items for the "Code" argument and adds each successful result to both
 * newsList and the adapter; tapping an item with a URL opens it in NewWebActivity. A load runs
 * when the view is built, and again from setUserVisibleHint when the page becomes visible, no
 * request is pending and nothing has been loaded yet. isLoadeding marks a pending request and is
 * cleared by both callbacks.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.NewWebActivity;
import com.teldedex.youqisheng.adapter.NewsAdapter;
import com.teldedex.youqisheng.entity.Newsbean;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class News_GuoJiFragment extends BaseFragment {
	private String code;
	private TextView news_title;
	private TextView news_author;
	private ImageView news_img;
	private ListView news_list;
	private NewsAdapter adapter;
	private List<Newsbean.NewsData> newsList = new ArrayList<Newsbean.NewsData>();
	private LayoutInflater layinflater;
	private boolean isLoadeding = false;

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layinflater = inflater;
		Bundle args = getArguments();
		// The arguments are required here, since getString is called on them without a null check.
		code = args.getString("Code");
		return layinflater.inflate(R.layout.all_news_item, null);

	}

	@Override
	public void loadData(View decorview) {
		news_list = (ListView) decorview.findViewById(R.id.news_list);
		adapter = new NewsAdapter(getActivity());
		news_list.setAdapter(adapter);

		news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the list that gathers every successful response, as the adapter does,
				// so positions match.
				Newsbean.NewsData newsdata = newsList.get(position);
				if (TextUtils.isEmpty(newsdata.getUrl())) {
					return;
				} else {
					getActivity().startActivity(
							new Intent(getActivity(), NewWebActivity.class)
									.putExtra("url", newsdata.getUrl()));
				}
			}
		});

		// No request is made when the code is empty.
		if (!TextUtil.isEmpty(code)) {
			getNewData(code);
		}
	}

	@Override
	public void initVariables() {

	}

	@Override
	public void initListener() {

	}

	private void getNewData(String code) {
		// 从网络上获取新闻数据
		new AppActionImpl(getActivity()).GetNews(code,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						isLoadeding = false;
						try {
							String reason = response.getString("reason");
							// Only a reason equal to the fixed success text is parsed; any other
							// reason is shown to the user as a toast.
							if (reason.equals("成功的返回")) {// 获取数据成功
								Gson gson = new Gson();
								Newsbean newsbean = gson.fromJson(
										response.toString(), Newsbean.class);
								List<Newsbean.NewsData> data = newsbean
										.getResult().getData();
								// A null or empty data list leaves both the list and the adapter
								// unchanged.
								if (data != null && data.size() > 0) {
									if (adapter != null) {
										// Appends to the stored list, just as the
										// adapter receives the data through addList.
										newsList.addAll(data);
										adapter.addList(data);
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								Toast.makeText(getActivity(), reason,
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// Raised when the response has no "reason" field.
							Toast.makeText(getActivity(), "数据丢失了",
									Toast.LENGTH_SHORT).show();
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Clearing the flag on error lets a later visibility change try again.
						isLoadeding = false;
						Toast.makeText(getActivity(), "数据丢失了",
								Toast.LENGTH_SHORT).show();
					}
				});
		// Marks the request as pending once queued; the callbacks clear the flag when it
		// finishes.
		isLoadeding = true;

	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible is false before the view is shown, so an early hint does not load; together
        // with the pending flag and empty-list check, this keeps it from requesting twice or
        // reloading filled data.
        if (isVisible() && isVisibleToUser && !isLoadeding && newsList.size()==0) {
        	isLoadeding = true;
			getNewData(code);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
