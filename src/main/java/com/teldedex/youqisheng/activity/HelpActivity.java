/*
 * Shows a list of frequently asked questions fetched from the server in an expandable list.
 * initVariables creates the list shared with the adapter, and loadData sets the title and starts
 * the GetHelpInfo request. On a code 1 reply each data element's title and content become an
 * AdBean appended to that list. initAdapter then either creates the HelpAdapter or notifies the
 * existing one.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.HelpAdapter;
import com.teldedex.youqisheng.entity.AdBean;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, View.OnClickListener {
	private TextView back_btn;
	private TextView main_title;
	private ExpandableListView help_center;
	private List<AdBean> list;
	private HelpAdapter hadapter;

	@Override
	public void initVariables() {
		super.initVariables();
		list = new ArrayList<AdBean>();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.help);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		help_center = (ExpandableListView) getView(R.id.help_center);
		// Passing null removes the default expand/collapse arrow from each group row.
		help_center.setGroupIndicator(null);
		help_center.setOnGroupClickListener(this);

		back_btn.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("常见问题");
		getHelpInfo();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_btn:
				finish();
				break;
		}

	}

	private void getHelpInfo() {
		AppActionImpl actionImpl = new AppActionImpl(this);
		actionImpl.GetHelpInfo(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						// Each element must have both title and content; a missing field throws,
						// ending the loop, and the items already added stay in the list.
						JSONArray jsonArray = response.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							AdBean bean = new AdBean();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String title = jsonObject.getString("title");
							String content = jsonObject.getString("content");
							bean.title = title;
							bean.content = content;
							list.add(bean);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try/catch, so the adapter is set up even on a failed parse or a
				// code other than 1, showing whatever the list holds, possibly nothing.
				initAdapter();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	private void initAdapter() {
		// The adapter is handed the same list instance this activity appends to; later calls only
		// notify it of changes.
		if (hadapter == null) {
			hadapter = new HelpAdapter(list, this);
			help_center.setAdapter(hadapter);
		} else {
			hadapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}
}
