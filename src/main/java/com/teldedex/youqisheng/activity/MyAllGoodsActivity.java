/*
 * Searches for goods by the "str" extra and shows the results in a grid that loads more as the
 * user scrolls. A single GetAllGoods call fetches everything, and its "data" object, keyed "0",
 * "1", "2" and so on, is kept in alldata. setAdapter turns 16 of those entries at a time into
 * beans and appends them to the grid. onScroll records how far down the grid is visible, and
 * onTouch records whether the finger is dragging up. onScrollStateChanged combines both to ask for
 * the next 16, with isLoading keeping two loads from overlapping.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.AllGoodsAdapter;
import com.teldedex.youqisheng.entity.AllGoodsBean;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAllGoodsActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener,View.OnTouchListener{

	private MyAllGoodsActivity instance;
	private TextView back_btn;
	private TextView main_title;
	/**
	 * Holds only the batch being added; it is emptied one second after each load.
	 */
	private List<AllGoodsBean> beamList;//临时接收集合
	/**
	 * Every bean shown so far, in grid order, used to map a tapped position back to its bean.
	 */
	private List<AllGoodsBean> beamAllList;//所有的集合
	private GridView all_commody_grid;
	private Handler handler;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * The key of the first entry of the next batch; it advances by 16 after each load.
	 */
	private int indexEnd=0;
	private String str_search;
	private Gson gson;
	private AllGoodsAdapter adapter;
	private List<JSONObject> jsonList=new ArrayList<JSONObject>();
	private AppActionImpl app;
	private JSONObject alldata;
	private int lastVisibleItem;

	private float x1;

	private float y1;

	private boolean isup;
	@Override
	protected void onDestroy() {
		// Lists are emptied and a blank layout swapped in before the base teardown runs.
		if(beamList != null)
			beamList.clear();
		if(beamAllList != null)
			beamAllList.clear();
		setContentView(R.layout.empty_view);
		super.onDestroy();
	}
	@Override
	public void initViews(Bundle savedInstanceState) {
		instance=MyAllGoodsActivity.this;
		handler=new Handler();
		gson=new Gson();
		setContentView(R.layout.all_goods_list);
	}

	@Override
	public void loadData() {
		if(beamList==null){
			beamList=new ArrayList<AllGoodsBean>();
		}
		if(beamAllList==null){
			beamAllList=new ArrayList<AllGoodsBean>();
		}
		back_btn=(TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		main_title=(TextView) findViewById(R.id.main_title);
		swipeLayout=(SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);
		swipeLayout.setDistanceToTriggerSync(300);
		all_commody_grid=(GridView) findViewById(R.id.all_commody_grid);
		adapter=new AllGoodsAdapter(instance);
		all_commody_grid.setAdapter(adapter);
		all_commody_grid.setOnScrollListener(this);
		all_commody_grid.setOnTouchListener(this);
		str_search=getIntent().getStringExtra("str");
		app=new AppActionImpl(instance);
		// TextUtils.isEmpty already covers null, so no search runs and the title stays unchanged
		// when "str" is missing or empty.
		if(!TextUtils.isEmpty(str_search)&&str_search!=null){
			main_title.setText(str_search);
			initData();
		}
		all_commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
					// The tapped position indexes beamAllList, which grows in step with the
					// adapter; any failure here shows a toast instead of opening the detail page.
					AllGoodsBean bean=beamAllList.get(position);
					startActivity(new Intent(instance, AllCommodyDitalActivity.class).putExtra("bean", bean));
				}catch(Exception e){
					Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initData(){
		app.GetAllGoods(str_search, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code=arg0.getInt("code");
					String msg=arg0.getString("msg");
					// Only code 1 is treated as success; any other code shows the server's msg
					// text.
					if(code==1){
						alldata=arg0.getJSONObject("data");
						setAdapter();
					}else{
						Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(instance, "暂无数据",  Toast.LENGTH_SHORT).show();
			}
		});

	}
	@Override
	public void onRefresh() {
	}

	private boolean isLoading=false;
	protected void setAdapter() {
		isLoading=true;
		try {
			// The second batch reads keys "16" to "31". getJSONObject throws on the first missing
			// key, so the last batch stops there and keeps the beans parsed before it.
			for(int i=indexEnd;i<indexEnd+16;i++){
				JSONObject jsonjisuan=alldata.getJSONObject(""+i);
				AllGoodsBean bean=gson.fromJson(jsonjisuan.toString(), AllGoodsBean.class);
				if(bean!=null){
					beamList.add(bean);
					jsonList.add(jsonjisuan);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		beamAllList.addAll(beamList);
		adapter.addList(beamList);
		adapter.notifyDataSetChanged();
		// The one-second delay keeps isLoading true so repeated scroll events cannot start another
		// batch straight away.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				beamList.clear();
				indexEnd+=16;
				isLoading=false;
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	int totalItemCount;   
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部且手指向上拖动时加载下一页
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_TOUCH_SCROLL && isup) {
			if(isLoading){
				return;
			}
			isLoading=true;
			setAdapter();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//最后一个可见item之后的下标
		lastVisibleItem = firstVisibleItem + visibleItemCount;   
		this.totalItemCount = totalItemCount; 
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {x1 = event.getX();y1 = event.getY();}
		// isup is true only when the finger has moved more than 30 px upward since ACTION_DOWN.
		// Returning false leaves the grid's own scrolling intact.
		if(event.getAction() == MotionEvent.ACTION_MOVE) {float y2 = event.getY();if(y1-y2>30){isup=true;}else{isup=false;}}
		return false;
	}
}
