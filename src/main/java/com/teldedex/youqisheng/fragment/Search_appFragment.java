/*
 * Runs the goods-search screen: it shows up to ten past search terms kept in SharedPreferences and
 * a category grid loaded with GetTBMenu, and tapping either hands the term to the host through
 * FragmentInteraction. A search term arrives through the fragment arguments (handled in onResume)
 * or a "search_zn" broadcast, then getDataSearch pages through GetSearchGoods with stype 1. When a
 * page comes back short or fails, stype becomes 0 and initMyData fetches one JSON object whose
 * items setAdapter shows 16 at a time. Sort tabs and the range toggle reset paging and query
 * again. The scroll and touch listeners together start the next load on an upward swipe at the end
 * of the grid.
 */
package com.teldedex.youqisheng.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.AllCommodyDitalActivity;
import com.teldedex.youqisheng.activity.CommodyDitalActivity;
import com.teldedex.youqisheng.adapter.AllGoodsAdapter;
import com.teldedex.youqisheng.adapter.Grid2Adapter;
import com.teldedex.youqisheng.adapter.GridAppSearchAdapter;
import com.teldedex.youqisheng.entity.AllGoodsBean;
import com.teldedex.youqisheng.entity.CommodyList;
import com.teldedex.youqisheng.entity.CommodyList.Data;
import com.teldedex.youqisheng.entity.TBbean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_appFragment extends BaseFragment implements OnClickListener,
		OnScrollListener, OnTouchListener {

	private BroadReceiver broadReceiver;

	private Gson gson;
	private AppActionImpl app;
	private GridView gridview_app;
	private GridView gridview_all;
	/**
	 * Past search names, newest first, saved as one string under SEARCH_CODE_LIST and cut to the
	 * first 10 when loaded.
	 */
	private List<String> myList = new ArrayList<String>();
	private GridAppSearchAdapter adapter;
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	private FragmentInteraction listterner;
	private String search_txt;
	private ArrayList<TBbean> tBbeanList = new ArrayList<TBbean>();
	private UserConfig userConfig;
	private GridView commody_grid;
	private AllGoodsAdapter mySearchGridviewAdapter;
	/**
	 * One-based page number for the first source; only onScrollStateChanged raises it, and only
	 * while isLoadFromApp is true.
	 */
	private int page = 1;
	/**
	 * Also the threshold for switching sources: a first-source page with fewer than 14 items ends
	 * first-source paging.
	 */
	private int page_size = 14;
	private CommodyList commodyList;
	private LinearLayout lin_all_app;
	/**
	 * Current search term, set in onResume or by the broadcast receiver and reused when a sort tab
	 * or the range toggle requeries.
	 */
	private String code;
	private LinearLayout lin_all_data;
	private TextView tx_pople;
	private TextView tx_newest;
	private TextView tx_top;
	private TextView tx_price;
	private RelativeLayout rel_offer;
	private RelativeLayout rel_price;
	private ImageView img1;
	private ImageView img2;
	/**
	 * Sort key sent with every query: popular, sales, offer or offer2, price1 or price2.
	 */
	private String order;
	/**
	 * Flips on each price tap; true means the next tap sends price1.
	 */
	private boolean isCheap = true;
	/**
	 * Tells setView which arrow pair to draw: 0 for popular and sales, 1 for price, 2 for offer.
	 */
	private int type_sel = 0;
	private ImageView img1_offer;
	private ImageView img2_offer;
	private boolean isOffer = true;
	private List<Data> dataListt = new ArrayList<CommodyList.Data>();

	/**
	 * Kept by onScroll and compared with totalItemCount to tell whether the end of the grid is on
	 * screen.
	 */
	private int lastVisibleItem;
	private int totalItemCount;
	private boolean isLoading;// 判断是否加载过
	/**
	 * Set by onTouch when the latest move went up by more than 30 pixels.
	 */
	private boolean isup;
	private float x1; // 记录序列开始位置
	private float y1;
	/**
	 * Second-source item object; items sit under string keys "0", "1", "2" and so on.
	 */
	private JSONObject alldata;

	private List<AllGoodsBean> beamList = new ArrayList<AllGoodsBean>();
	/**
	 * Every shown item, Data or AllGoodsBean, in grid order; item clicks index into it by
	 * position, so it must be filled and cleared together with the adapter.
	 */
	private List<Object> beamAllList = new ArrayList<Object>();
	/**
	 * True while the first source still returns full pages; false sends scroll loads to setAdapter
	 * instead.
	 */
	private boolean isLoadFromApp = true;
	/**
	 * Next alldata key to read; it moves forward by 16 one second after each shown batch.
	 */
	private int indexEnd = 0;
	private int stype = 1;// 默认有数据 1 没有数据 0
	private boolean isQuan = false;// 默认全网
	private ImageView img_type_sel;
	private String getQuan = "false";
	private ImageView img_clean;
	private View view_1;
	private View view_2;
	private View view_3;
	private View view_4;
	private List<TextView> tx_list;
	private List<View> list;
	/**
	 * Message 1 shows the network error toast; getDataSearch sends it when the first-source
	 * request fails.
	 */
	public Handler handle = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * True while broadReceiver is registered, so onResume does not register it twice and
	 * onUnBindReceiver only unregisters a registered receiver.
	 */
	private boolean mReceiverTag = false;

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The search_txt taken from the arguments is used and emptied in onResume.
		View view = inflater.inflate(R.layout.search_app, null);
		Bundle extras = getArguments();
		if (extras != null) {
			search_txt = extras.getString("search_txt");
		}
		order = "popular";// 默认人气
		app = new AppActionImpl(getActivity());
		userConfig = UserConfig.instance();
		gson = new Gson();
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void loadData(View v) {
		img_clean = (ImageView) v.findViewById(R.id.img_clean);
		img_clean.setOnClickListener(this);
		gridview_app = (GridView) v.findViewById(R.id.gridview_app);
		gridview_all = (GridView) v.findViewById(R.id.gridview_all);
		commody_grid = (GridView) v.findViewById(R.id.commody_grid);
		commody_grid.setOnScrollListener(this);
		commody_grid.setOnTouchListener(this);
		lin_all_app = (LinearLayout) v.findViewById(R.id.lin_all_app);
		lin_all_data = (LinearLayout) v.findViewById(R.id.lin_all_data);

		tx_pople = (TextView) v.findViewById(R.id.tx_pople);
		tx_pople.setOnClickListener(this);
		tx_newest = (TextView) v.findViewById(R.id.tx_newest);
		rel_offer = (RelativeLayout) v.findViewById(R.id.rel_offer);
		rel_offer.setOnClickListener(this);
		tx_top = (TextView) v.findViewById(R.id.tx_top);
		tx_top.setOnClickListener(this);
		tx_price = (TextView) v.findViewById(R.id.tx_price);
		rel_price = (RelativeLayout) v.findViewById(R.id.rel_price);
		rel_price.setOnClickListener(this);
		img1 = (ImageView) v.findViewById(R.id.img1);
		img2 = (ImageView) v.findViewById(R.id.img2);
		img1.setImageResource(R.drawable.j_1);
		img2.setImageResource(R.drawable.j_2);

		// tx_list and list are parallel: the tab label at index i goes with the underline view at
		// index i, and setView highlights one of each.
		tx_list = new ArrayList<TextView>();
		tx_list.add(tx_pople);
		tx_list.add(tx_newest);
		tx_list.add(tx_top);
		tx_list.add(tx_price);

		view_1 = v.findViewById(R.id.view_1);
		view_2 = v.findViewById(R.id.view_2);
		view_3 = v.findViewById(R.id.view_3);
		view_4 = v.findViewById(R.id.view_4);

		list = new ArrayList<View>();
		list.add(view_1);
		list.add(view_2);
		list.add(view_3);
		list.add(view_4);

		img1_offer = (ImageView) v.findViewById(R.id.img1_offer);
		img2_offer = (ImageView) v.findViewById(R.id.img2_offer);

		img_type_sel = (ImageView) v.findViewById(R.id.img_type_sel);
		img_type_sel.setOnClickListener(this);

		mySearchGridviewAdapter = new AllGoodsAdapter(getActivity());
		commody_grid.setAdapter(mySearchGridviewAdapter);
		commody_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					Object obj = beamAllList.get(position);
					if (obj instanceof Data) {
						Data datas = (Data) obj;
						startActivity(new Intent(getActivity(),
								CommodyDitalActivity.class).putExtra(
								"goodIds", datas.getID()));
					} else if (obj instanceof AllGoodsBean) {
						AllGoodsBean datas = (AllGoodsBean) obj;
						startActivity(new Intent(getActivity(),
								AllCommodyDitalActivity.class).putExtra("bean",
								datas));
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), "跳转异常", Toast.LENGTH_SHORT).show();
				}

			}
		});
		initList();
		getDataFromService();
	}

	private void initList() {
		// Loads the saved history; if decoding fails, myList stays empty and the history grid gets
		// no adapter, which is why onClick checks adapter for null.
		share = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = share.edit();
		String str = share.getString("SEARCH_CODE_LIST", "");

		if (!TextUtils.isEmpty(str)) {
			try {
				myList = Util.String2SceneList(str);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		if (myList.size() > 0) {
			if (myList.size() > 10) {
				myList = myList.subList(0, 10);
			}

			adapter = new GridAppSearchAdapter(getActivity(), myList);
			gridview_app.setAdapter(adapter);
			gridview_app.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tapped history term goes to the host only when the network is up.
					String name = myList.get(position);
					if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
						if (listterner != null) {
							listterner.process(name);
						}
					} else {
						Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT)
								.show();
					}
				}

			});
		}

	}

	private void getDataFromService() {
		// On code 1, each element of data becomes a TBbean appended to tBbeanList and then
		// initBean fills the category grid. A missing key throws JSONException partway, which
		// keeps the beans added so far but skips initBean.
		app.GetTBMenu(new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONArray data = response.getJSONArray("data");
						if (data != null && data.length() > 0) {
							TBbean bean;
							for (int i = 0; i < data.length(); i++) {
								bean = new TBbean();
								JSONObject kit = data.getJSONObject(i);
								String cate_name = kit.getString("cate_name");
								String cate_icon = kit.getString("cate_icon");
								String id = kit.getString("id");
								bean.cate_name = cate_name;
								bean.cate_icon = cate_icon;
								bean.id = id;
								tBbeanList.add(bean);
							}
							initBean();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Fills the category grid from tBbeanList; tapping a category saves its name at the front of
	 * the history unless it is already there, then passes it to the host.
	 */
	private void initBean() {
		if (tBbeanList != null && tBbeanList.size() > 0) {
			Grid2Adapter grid2adapter = new Grid2Adapter(getActivity(),
					tBbeanList);
			gridview_all.setAdapter(grid2adapter);
			gridview_all.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String name = tBbeanList.get(position).getCate_name();
					if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
						if (!myList.contains(name)) {
							myList.add(0, name);
							try {
								String strList = Util
										.SceneList2String(myList);
								editor.putString("SEARCH_CODE_LIST",
										strList);
								editor.commit();
							} catch (Exception e) {
							}
						}
						if (listterner != null) {
							listterner.process(name);
						}
					} else {
						Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT)
								.show();
					}
				}

			});
		}

	}

	@Override
	public void initVariables() {
	}

	@Override
	public void initListener() {
	}

	public void setFragmentInteraction(FragmentInteraction listterner) {
		this.listterner = listterner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Every tab handler calls setDate_type before getDataSearch, so the new query starts at
		// page 1 of the first source on an empty grid.
		switch (v.getId()) {
		// Clears the history both in memory and in preferences.
		case R.id.img_clean:
			if (myList.size() > 0) {
				myList.clear();
				editor.putString("SEARCH_CODE_LIST", "");
				editor.commit();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.img_type_sel:
			// Flips the isQuan flag sent with each query and reruns the current term and order.
			if (isQuan) {
				img_type_sel.setSelected(false);
				getQuan = "false";
			} else {
				img_type_sel.setSelected(true);
				getQuan = "true";
			}
			isQuan = !isQuan;
			setDate_type();
			getDataSearch(code, order);
			break;
		case R.id.rel_offer:
			// setView runs before isOffer flips, so the arrows show the direction being requested;
			// the first tap sends offer with j_1 and j_2_1, the second sends offer2 with j_1_1 and
			// j_2.
			type_sel = 2;
			setView(view_2, tx_newest);
			setDate_type();
			if (isOffer) {
				order = "offer";
				getDataSearch(code, order);
				isOffer = !isOffer;
			} else {
				order = "offer2";
				getDataSearch(code, order);
				isOffer = !isOffer;
			}
			break;
		case R.id.rel_price:
			// Same alternation as the offer tab, using isCheap with price1 and price2.
			type_sel = 1;
			setView(view_4, tx_price);
			setDate_type();
			if (isCheap) {
				order = "price1";
				getDataSearch(code, order);
				isCheap = !isCheap;
			} else {
				order = "price2";
				getDataSearch(code, order);
				isCheap = !isCheap;
			}
			break;
		case R.id.tx_pople:
			type_sel = 0;
			setView(view_1, tx_pople);
			setDate_type();
			order = "popular";
			getDataSearch(code, order);
			break;
		case R.id.tx_top:
			type_sel = 0;
			setView(view_3, tx_top);
			setDate_type();
			order = "sales";
			getDataSearch(code, order);
			break;
		}
	}

	/**
	 * Resets paging to the first source at page 1 and empties beamAllList and the adapter
	 * together; isLoadFromApp, isLoading and alldata are left as they are.
	 */
	private void setDate_type() {
		beamAllList.clear();
		page = 1;
		indexEnd = 0;
		stype = 1;
		if (mySearchGridviewAdapter != null) {
			mySearchGridviewAdapter.clear();
		}
	}

	/**
	 * Shows only the underline vv and colors only the label tt. For each other tab it resets the
	 * arrow pair that does not belong to the active type_sel, and with type_sel 0 it resets both
	 * pairs.
	 */
	private void setView(View vv, TextView tt) {
		if (list == null) {
			return;
		}
		if (list.size() == 0) {
			return;
		}
		if (tx_list == null) {
			return;
		}
		if (tx_list.size() == 0) {
			return;
		}
		for (View v : list) {
			if (v == vv) {
				vv.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
		for (TextView t : tx_list) {
			if (tt == t) {
				tt.setTextColor(getResources().getColor(R.color.main_app_color));
			} else {
				t.setTextColor(Color.BLACK);
			}

			if (tt == t) {
				if (type_sel == 1) {
					if (isCheap) {
						img1.setImageResource(R.drawable.j_1);
						img2.setImageResource(R.drawable.j_2_1);
					} else {
						img1.setImageResource(R.drawable.j_1_1);
						img2.setImageResource(R.drawable.j_2);
					}
				} else if (type_sel == 2) {
					if (isOffer) {
						img1_offer.setImageResource(R.drawable.j_1);
						img2_offer.setImageResource(R.drawable.j_2_1);
					} else {
						img1_offer.setImageResource(R.drawable.j_1_1);
						img2_offer.setImageResource(R.drawable.j_2);
					}
				}
			} else {
				if (type_sel == 1) {
					img1_offer.setImageResource(R.drawable.j_1);
					img2_offer.setImageResource(R.drawable.j_2);
				} else if (type_sel == 2) {
					img1.setImageResource(R.drawable.j_1);
					img2.setImageResource(R.drawable.j_2);
				} else {
					img1_offer.setImageResource(R.drawable.j_1);
					img2_offer.setImageResource(R.drawable.j_2);
					img1.setImageResource(R.drawable.j_1);
					img2.setImageResource(R.drawable.j_2);
				}
			}

		}
	}

	/**
	 * Host callbacks: process receives a tapped term and setTitle receives a term that came in
	 * through the arguments.
	 */
	public interface FragmentInteraction {
		public void process(String name);

		public void setTitle(String name);
	}

	@Override
	public void onResume() {
		// search_txt is emptied after its single search, so later resumes do not repeat it.
		super.onResume();
		// 广播接收器
		if (!mReceiverTag) {
			mReceiverTag = true;
			// 注册广播
			IntentFilter filter = new IntentFilter();
			filter.addAction("search_zn");
			broadReceiver = new BroadReceiver();
			getActivity().registerReceiver(broadReceiver, filter);
		}
		if (!TextUtils.isEmpty(search_txt)) {
			stype = 1;
			if (listterner != null) {
				listterner.setTitle(search_txt);
			}
			code = search_txt;
			getDataSearch(code, "popular");
			lin_all_app.setVisibility(View.GONE);
			lin_all_data.setVisibility(View.VISIBLE);
			search_txt = "";
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		onUnBindReceiver();
	}

	/**
	 * The flag is cleared before unregistering; an IllegalArgumentException from unregistering a
	 * receiver that is not registered is ignored.
	 */
	private void onUnBindReceiver() {
		if (mReceiverTag) {
			try {
				if (broadReceiver != null) {
					mReceiverTag = false;
					getActivity().unregisterReceiver(broadReceiver);
				}
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * 广播接收器
	 */
	public class BroadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("search_zn")) {
				code = intent.getStringExtra("strCode");
				if (!TextUtils.isEmpty(code)) {
					lin_all_data.setVisibility(View.VISIBLE);
					lin_all_app.setVisibility(View.GONE);
					setDate_type();
					page = 1;
					getDataSearch(code, "popular");
				}
			}
		}
	}

	/**
	 * Appends each first-source page to beamAllList and the adapter. A short page, for example 9
	 * of 14, or an empty, failed or unparsable reply sets stype to 0 and calls initMyData for the
	 * same term and order. A network error only clears isLoading and shows a toast.
	 */
	private void getDataSearch(final String code2, final String type) {
		app.GetSearchGoods(stype, page, page_size, code2, type, isQuan,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							commodyList = gson.fromJson(response.toString(),
									CommodyList.class);
							if (commodyList.getCode() == 1) {
								List<Data> dataList = commodyList.getList();
								int allNum = dataList.size();
								if (allNum > 0) {
									beamAllList.addAll(dataList);
									mySearchGridviewAdapter
											.addLists(dataList);
									mySearchGridviewAdapter
											.notifyDataSetChanged();
									if (allNum < page_size) {
										isLoadFromApp = false;
										stype = 0;
										initMyData(code2, type);
									} else {
										isLoadFromApp = true;
									}
								} else {
									isLoadFromApp = false;
									stype = 0;
									initMyData(code2, type);
								}
							} else {
								isLoadFromApp = false;
								stype = 0;
								initMyData(code2, type);
							}
							isLoading = false;
						} catch (Exception e) {
							isLoadFromApp = false;
							stype = 0;
							initMyData(code2, type);
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						isLoading = false;
						handle.sendEmptyMessage(1);
					}
				});
	}

	/**
	 * Queries GetSearchGoods again with stype 0; on code 1 it keeps the data object and shows its
	 * first batch, and on other codes it shows the server msg.
	 */
	private void initMyData(String code3, String type) {

		app.GetSearchGoods(stype, page, page_size, code3, type, isQuan,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							int code = response.getInt("code");
							String msg = response.getString("msg");
							if (code == 1) {
								alldata = response.getJSONObject("data");
								setAdapter();
							} else {
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	/**
	 * Reads keys indexEnd to indexEnd+15; with indexEnd 16 that is "16" to "31". A missing key
	 * throws JSONException and ends the batch early, keeping the beans read so far. If no bean is
	 * read, isLoading stays true and no further scroll load starts.
	 */
	private void setAdapter() {
		if (alldata == null) {
			isLoadFromApp = false;
			isLoading = false;
			return;
		}
		isLoading = true;
		try {
			for (int i = indexEnd; i < indexEnd + 16; i++) {
				JSONObject datao = alldata.getJSONObject(i + "");
				AllGoodsBean bbeanb = gson.fromJson(datao.toString(),
						AllGoodsBean.class);
				if (bbeanb != null) {
					beamList.add(bbeanb);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (beamList.size() > 0) {
			beamAllList.addAll(beamList);
			mySearchGridviewAdapter.addList(beamList);
			mySearchGridviewAdapter.notifyDataSetChanged();
			// For one second isLoading stays true, which blocks new loads; then the batch buffer
			// is cleared and indexEnd moves on by 16.
			handle.postDelayed(new Runnable() {
				@Override
				public void run() {
					beamList.clear();
					indexEnd = indexEnd + 16;
					isLoading = false;
				}
			}, 1000);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when the last item is visible, a touch scroll starts and the last move
		// was upward; isLoading prevents overlapping loads.
		if (totalItemCount == lastVisibleItem
				&& scrollState == SCROLL_STATE_TOUCH_SCROLL && isup) {
			if (isLoading) {
				return;
			}
			isLoading = true;
			if (isLoadFromApp) {
				page++;
				getDataSearch(code, order);
			} else {
				setAdapter();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible index, so it equals totalItemCount at the end; first 0,
		// visible 14, total 14 matches.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The down position is the base for judging move direction; y1 minus y2 greater than 30
		// means the finger went up.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();
		}
		int ss = event.getAction();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float x2 = event.getX();
			float y2 = event.getY();
			if (y1 - y2 > 30) {
				isup = true;
			} else {
				isup = false;
			}
		}
		// Returning false leaves the grid to handle scrolling and clicks.
		return false;
	}
}
