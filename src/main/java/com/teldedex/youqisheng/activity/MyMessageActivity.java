/*
 * Shows stored messages on top of BaseActivity's initViews and loadData hooks. initViews creates
 * the dbutil and sets the layout. loadData binds the views and getData reads db.find(), but the
 * list shows only the first record, through an adapter built on a one-item copy. A tap opens
 * MessageDetailActivity with that record as a Serializable. Delete empties both lists, deletes
 * every row and broadcasts the "No_Title" action.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.xiaoxi.XiaoXi;
import com.teldedex.youqisheng.xiaoxi.dbutil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private ListView listView;
	private TextView tx_del;
	private List<XiaoXi> list;
	private XiaoxiAdapter adapter;
	private dbutil db;
	private AppActionImpl app;
	private MyMessageActivity instance;



	@Override
	public void initViews(Bundle savedInstanceState) {

		instance = this;
		db = new dbutil(this);
		app = new AppActionImpl(this);

		setContentView(R.layout.message);

	}

	@Override
	public void loadData() {

		// These lookups need the message layout that initViews has already set.
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		tx_del = (TextView) findViewById(R.id.tx_del);
		tx_del.setOnClickListener(this);
		
		
		getData();
	}
	
	private void getData(){
		list = db.find();
		// db.find() may give null or an empty list. In that case no adapter or click listener is
		// created, so adapter stays null.
		if (list != null && list.size() > 0) {

			List<XiaoXi> list2 = new ArrayList<XiaoXi>();
			// Only the first stored message is shown, in a separate list that the adapter owns.
			list2.add(list.get(0));

			adapter = new XiaoxiAdapter(instance, list2);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// arg2 indexes the full list. Because the adapter holds one item, arg2 is
					// always 0 and opens the same record that is shown.
					startActivity(new Intent(MyMessageActivity.this,
							MessageDetailActivity.class).putExtra("XiaoX",
							(Serializable) list.get(arg2)));

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tx_del:
			// Also guards adapter, which exists only when getData found records.
			if (list == null || list.size() == 0) {
				break;
			}

			// The activity list and the adapter's copy are separate objects, so each must be
			// cleared before the redraw empties the ListView.
			list.clear();
			adapter.cleanList();
			adapter.notifyDataSetChanged();
			db.deleteAll();
			
			// Sent after the rows are deleted, so components registered for "No_Title" see the
			// cleared store.
			sendBro();
			break;
		}
	}


	private void sendBro(){
		Intent intent = new Intent();
		intent.setAction("No_Title");
		sendBroadcast(intent);
	}
	
	public class XiaoxiAdapter extends BaseAdapter {
		private Context context;
		private List<XiaoXi> list;

		public XiaoxiAdapter(Context context, List<XiaoXi> list) {
			super();
			this.context = context;
			this.list = list;
		}

		public void cleanList() {
			list.clear();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			ViewHolder views;
			if (arg1 == null) {
				views = new ViewHolder();
				arg1 = LayoutInflater.from(instance).inflate(
						R.layout.msg_item, null);

				views.title = (TextView) arg1.findViewById(R.id.title);
				views.msg = (TextView) arg1.findViewById(R.id.msg);
				views.time = (TextView) arg1.findViewById(R.id.time);

				arg1.setTag(views);
			} else {
				views = (ViewHolder) arg1.getTag();
			}
			XiaoXi xiaoxi = list.get(arg0);
			views.title.setText(xiaoxi.title);
			views.msg.setText(xiaoxi.msg2);
			String time = xiaoxi.time;
			// A 10-digit value is taken as seconds and padded to 13 digits of milliseconds. Longer
			// values are used as they are.
			if (time.length() == 10) {
				time = time + "000";
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			// time must contain only digits; otherwise parseLong throws NumberFormatException
			// while the row is drawn.
			String date = sdf.format(new Long(Long.parseLong(time)));
			views.time.setText(date);
			return arg1;
		}

	}

	/**
	 * Cached in each row view's tag, so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		public TextView title;
		public TextView msg;
		public TextView time;
	}
}
