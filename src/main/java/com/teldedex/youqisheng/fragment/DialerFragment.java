/*
 * Drives a dialer screen with two tabs: a call-history tab with a numpad, and a contacts tab with
 * a letter index and a search box. Digits typed into dialerText come back through onTextChange,
 * which swaps the history list for contacts matching those digits. An ad carousel fills the top
 * area; it is first built from a cached list on storage and then rebuilt when the server returns
 * different ads. A self-reposting runnable on the shared handler advances the carousel, and the
 * isStart and goRun flags, set from visibility changes, gate it. loadData depends on showLogs from
 * initVariables and on the inflater saved in initViews, so those two must run first.
 */
package com.teldedex.youqisheng.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.teldedex.youqisheng.App;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.AppManager;
import com.teldedex.youqisheng.activity.Attention_activity;
import com.teldedex.youqisheng.activity.BalanceActivity;
import com.teldedex.youqisheng.activity.ContactDetailActivity;
import com.teldedex.youqisheng.activity.MyMessageActivity;
import com.teldedex.youqisheng.activity.NetWorkActivity;
import com.teldedex.youqisheng.activity.RechargeActivity;
import com.teldedex.youqisheng.activity.WebActivity;
import com.teldedex.youqisheng.adapter.Add_Sel_NumAdapter;
import com.teldedex.youqisheng.adapter.CallHistoryAdapter;
import com.teldedex.youqisheng.adapter.ContactsListAdapter;
import com.teldedex.youqisheng.adapter.DialerAdapter;
import com.teldedex.youqisheng.adapter.MyFragemtAdapter;
import com.teldedex.youqisheng.adapter.ViewPageAdapter;
import com.teldedex.youqisheng.base.Call_Dialog;
import com.teldedex.youqisheng.base.Http_Request;
import com.teldedex.youqisheng.custom.MyList;
import com.teldedex.youqisheng.custom.ScrollBanner;
import com.teldedex.youqisheng.entity.AdBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.getFriend_Bean;
import com.teldedex.youqisheng.listener.ContactSearchListener;
import com.teldedex.youqisheng.net.Api;
import com.teldedex.youqisheng.net.AppAction;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.net.ImageLoadUtil;
import com.teldedex.youqisheng.tools.CallManager;
import com.teldedex.youqisheng.tools.CallsLogDB;
import com.teldedex.youqisheng.tools.CallsLogUtils;
import com.teldedex.youqisheng.tools.Contact;
import com.teldedex.youqisheng.tools.ContactBean;
import com.teldedex.youqisheng.tools.ContactDB;
import com.teldedex.youqisheng.tools.FixedSpeedScroller;
import com.teldedex.youqisheng.tools.IcallUtils;
import com.teldedex.youqisheng.tools.InputUtil;
import com.teldedex.youqisheng.tools.OutputUtil;
import com.teldedex.youqisheng.ui.AddressText;
import com.teldedex.youqisheng.ui.AlwaysMarqueeTextView;
import com.teldedex.youqisheng.ui.CallButton;
import com.teldedex.youqisheng.ui.ContactView;
import com.teldedex.youqisheng.ui.Numpad;
import com.teldedex.youqisheng.ui.SearchText;
import com.teldedex.youqisheng.ui.SwipeMenu;
import com.teldedex.youqisheng.ui.SwipeMenuCreator;
import com.teldedex.youqisheng.ui.SwipeMenuItem;
import com.teldedex.youqisheng.ui.SwipeMenuListView;
import com.teldedex.youqisheng.xiaoxi.XiaoXi;
import com.teldedex.youqisheng.xiaoxi.dbutil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.Log;

/**
 * Besides being the screen itself, the fragment is the callback target for the address text, the
 * pager, clicks, contact search, the call-settings dialog and location updates.
 */
public class DialerFragment extends BaseFragment implements AddressText.AddressTextListener,
                                                            ViewPager.OnPageChangeListener, View.OnClickListener,
                                                            ContactSearchListener, Call_Dialog.Call_Set_Back, TencentLocationListener {
	/**
	 * Maps an index letter to the position of its first contact in the contact list, taken from
	 * slot 1 of os; the index touch handler adds one to this value to skip the list header.
	 */
	private Map<String, Integer> ints;
	/**
	 * Letters that have at least one contact, taken from slot 0 of os; the index touch handler
	 * only jumps for letters found here.
	 */
	private List<String> list_str;
	private ContactsListAdapter adapter;
	/**
	 * Three-slot snapshot from ContactDB: slot 0 holds the letters, slot 1 holds the
	 * letter-to-position map, and slot 2 holds the contact list.
	 */
	private Object[] os;
	/**
	 * Full contact list from the last load; the search box is given this list so that it always
	 * searches every contact.
	 */
	private List<Contact> Contactlists;
	/**
	 * The list shown by the contacts adapter; search results replace its contents in place, so the
	 * adapter instance can stay the same.
	 */
	private List<Contact> list_adapter;

	/**
	 * Call-log list whose positions match historyList rows; the item click and swipe-delete
	 * listeners look up rows by position here.
	 */
	private LinkedList<ContactBean> showLogs;
	private AppAction app;
	private DialerAdapter adapter_dialer;
	private AddressText dialerText;
	private Numpad dialer_numpad;
	private CallButton dialer_call;
	private CallHistoryAdapter callAdapter;
	/**
	 * Contacts matching the typed digits; DialerAdapter holds this same list, so a dialerList
	 * position indexes it directly.
	 */
	private List<Contact> lists;
	private ListView dialerList;
	private SwipeMenuListView historyList;
	private RelativeLayout view_layout;
	private List<View> list_view;
	private List<AdBean> list_ad;
	private LayoutInflater inflater;
	private ViewPageAdapter vpAdapter;
	private ImageView[] tips;
	public ViewPager vp;
	public ViewGroup viewGroup;
	/**
	 * True while the carousel runnable is treated as scheduled; onVisible reposts the runnable
	 * only when this is false, which prevents two runnable chains from running at once.
	 */
	private boolean goRun = true;
	private MyFragemtAdapter frag_adapter;
	private List<Fragment> FragmentList;
	private List<XiaoXi> xiaoXlist;
	private dbutil db;
	private List<String> strList;
	private TextView center_msg;
	private TextView balance;
	private AlwaysMarqueeTextView main_title;
	private ScrollBanner tv_banner;
	private RelativeLayout network_state;
	private ListView contactsList;
	private ContactView contacts_abc;
	private SearchText contacts_search;
	private List<AdBean> inputList;
	/**
	 * Checked inside the carousel runnable: while it is false the runnable neither scrolls nor
	 * reposts itself, which ends the chain.
	 */
	private boolean isStart = false;
	private Runnable viewpagerRunnable;
	private Dialog dialog;
	public RelativeLayout dialer_num;
	private String url;
	private TextView sel_call, sel_phone_list, tx_add;
	private RelativeLayout contacts_list_tab;
	private RelativeLayout rel_call_all;
	public static final int updateDate = 900;// 刷新通话记录
	public static final int FRESH = 0;// 加载通讯录
	public static final int NETWORK_ERROR = 901;// 网络断开
	public static final int NETWORK_AVAILABLE = 902;// 网络可用
	public static final int CLEAN = 909;// 清空控件
	public static final int HIDE_ON_KEY = 999;// 显示软视盘
	public static final int HIDE_OFF_KEY = 998;// 隐藏软视盘
	/**
	 * Delay in milliseconds between slides; the same delay is used before the first slide.
	 */
	public static final int TIME = 6000;// 广告轮播间隔
	private Gson gson;
	private MyList num_sel_list;
	private Add_Sel_NumAdapter add_sel_numAdapter;
	/**
	 * Message codes funnel every state-dependent UI change through here; exceptions are caught, so
	 * a message that arrives before loadData has found the views does not crash the fragment.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case updateDate:// 刷新通话记录
					refresh();
					break;
				case CLEAN:// 清空控件
					clean();
					break;
				case NETWORK_ERROR:// 监听到网络断开
					network_state.setVisibility(LinearLayout.VISIBLE);
					break;
				case NETWORK_AVAILABLE:// 监听到网络可用
					network_state.setVisibility(LinearLayout.GONE);
					break;
				case FRESH:// 加载通讯录
					loadContactsAdapter();
					break;
				case HIDE_ON_KEY:// 显示软视盘
					// Showing the numpad also brings back the ad area and the page dots;
					// HIDE_OFF_KEY hides all three together.
					Animation animation_up = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
					dialer_num.startAnimation(animation_up);
					dialer_num.setVisibility(View.VISIBLE);
					view_layout.setVisibility(View.VISIBLE);
					viewGroup.setVisibility(View.VISIBLE);
					break;
				case HIDE_OFF_KEY:// 隐藏软视盘
					Animation animation_down = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
					dialer_num.startAnimation(animation_down);
					dialer_num.setVisibility(View.GONE);
					view_layout.setVisibility(View.GONE);
					viewGroup.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Created and registered in onResume, unregistered in onPause; mReceiverTag records whether it
	 * is currently registered.
	 */
	private Brocast brocast;
	private boolean isCall = true;
	private TencentLocationManager locationManager;

	/**
	 * A "date" broadcast reloads the call log on a background task; a message-title broadcast
	 * re-reads the latest message.
	 */
	public class Brocast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("date")) {
				new ChildThread().execute();
			}
			if (intent.getAction().equals("Mes_Title") || intent.getAction().equals("No_Title")) {
				getMessage();
			}
		}
	}

	/**
	 * Reads every call-log row from the database off the main thread into the CallsLogUtils
	 * singleton, then refreshes the history list on the main thread.
	 */
	public class ChildThread extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			CallsLogDB ldb = new CallsLogDB(getActivity());
			CallsLogUtils.instance().setCallsLogs(ldb.getAllCallsLog());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			refresh();
		}
	}

	/**
	 * Takes the current list from the singleton so that the listeners, which index showLogs, see
	 * the same list the adapter shows; the adapter is created on the first call and fed new data
	 * after that.
	 */
	public void refresh() {
		showLogs = CallsLogUtils.instance().getCallsLogs();
		if (callAdapter == null) {
			callAdapter = new CallHistoryAdapter(getActivity(), showLogs);
			historyList.setAdapter(callAdapter);
		} else {
			callAdapter.addData(showLogs);
			callAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps registerReceiver and unregisterReceiver paired across repeated resume and pause calls.
	 */
	private boolean mReceiverTag = false; // 广播接受者标识

	@Override
	public void initVariables() {
		showLogs = CallsLogUtils.instance().getCallsLogs();
		lists = new ArrayList<>();
		Contactlists = new ArrayList<>();
		list_adapter = new ArrayList<>();
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		db = new dbutil(getActivity());
		gson = new Gson();
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_dialer, null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	/***
	 * 在fragment从不可见到可见的时候调用，类似于Activity的onResume()
	 */
	protected void onVisible() {
		startRun();
		if (handler != null && viewpagerRunnable != null) {
			if (!goRun) {
				goRun = true;
				handler.postDelayed(viewpagerRunnable, TIME);
			}
		}
		if (Api.Call_set) {
			if (handler != null)
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						UserConfig uc = UserConfig.instance();
						if (uc.lat <= 0 || uc.lnt <= 0)
							showCallDialog(1);
					}
				}, 400);
		}
	}

	@Override
	public void call_set(int index) {
		if (index == 1) {
			requestLocat(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
	}

	/**
	 * If the permission is already held, the location is fetched at once; otherwise
	 * PermissionsUtil asks for it and calls back here. Only the coarse-location permission leads
	 * to getLocat, and a refusal shows a toast.
	 */
	private void requestLocat(String permission) {
		if (PermissionsUtil.hasPermission(getActivity(), permission)) {
			if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
				getLocat();
			}
		} else {
			PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permissions) {
					if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
						getLocat();
				}

				public void permissionDenied(@NonNull String[] permissions) {
					Toast.makeText(getActivity(), "请打开相关设置获取当前位置", Toast.LENGTH_SHORT).show();
				}
			}, permission);
		}
	}

	/**
	 * Gets the Tencent location manager once and registers this fragment for updates. Every
	 * failure path removes the listener again, so a half-made registration is not left behind.
	 */
	private void getLocat() {
		try {
			if (locationManager == null)
				locationManager = TencentLocationManager.getInstance(getActivity());
			if (locationManager == null)
				return;
			try {
				// 使用TencentLocationRequest.create()创建TencentLocationRequest对象
				TencentLocationRequest request = TencentLocationRequest.create();
				if (request == null)
					return;
				request.setRequestLevel(3);
				request.setAllowCache(true);
				// The interval is 10 × 1000 = 10,000 ms between updates.
				request.setInterval(10 * 1000);
				request.setAllowDirection(true);
				try {
					// 注册位置监听器
					locationManager.requestLocationUpdates(request, this);
				} catch (Exception e) {
					try {
						if (this.locationManager != null) {
							// 移除定位监听器，注销后将不再收到定位结果回调
							locationManager.removeUpdates(this);
						}
					} catch (Exception ex) {
					}
				}
			} catch (Exception ex) {
				try {
					if (this.locationManager != null) {
						// 移除定位监听器，注销后将不再收到定位结果回调
						locationManager.removeUpdates(this);
					}
				} catch (Exception ex2) {
				}
			}
		} catch (Exception ex) {
			if (this.locationManager != null) {
				// 移除定位监听器，注销后将不再收到定位结果回调
				locationManager.removeUpdates(this);
			}
		}
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		if (error == TencentLocation.ERROR_OK) {
			try {
				if (location != null) {
					UserConfig uc = UserConfig.instance();
					uc.lat = (float) location.getLatitude();
					uc.lnt = (float) location.getLongitude();
				}
			} catch (Exception e) {
			}
			// 移除定位监听器，注销后将不再收到定位结果回调
			if (locationManager != null)
				locationManager.removeUpdates(this);
		} else {
			// 定位错误
			// 移除定位监听器，注销后将不再收到定位结果回调
			if (locationManager != null)
				locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {

	}

	/**
	 * Passing this fragment as the callback routes the user's choice to call_set; an outside touch
	 * does not close the dialog.
	 */
	public void showCallDialog(int type) {
		Call_Dialog dialog = new Call_Dialog(getContext(), type);
		dialog.setCallBack(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/***
	 * 在fragment从可见到不可见的时候调用
	 */
	protected void onInvisible() {
		stopRun();
		goRun = false;
		if (handler != null && viewpagerRunnable != null) {
			handler.removeCallbacks(viewpagerRunnable);
		}
	}

	private void startRun() {
		isStart = true;
	}

	private void stopRun() {
		isStart = false;
	}

	@Override
	public void loadData(View view) {
		app = new AppActionImpl(getActivity());
		historyList = (SwipeMenuListView) view.findViewById(R.id.historyList);
		// Built from the showLogs list set in initVariables, so the history shows cached logs
		// before any refresh.
		callAdapter = new CallHistoryAdapter(this.getActivity(), showLogs);
		historyList.setAdapter(callAdapter);
		tv_banner = (ScrollBanner) view.findViewById(R.id.tv_banner);
		tv_banner.isVisiber(false);
		tv_banner.setOnClickListener(this);
		strList = new ArrayList<>();
		sel_call = (TextView) view.findViewById(R.id.sel_call);
		sel_phone_list = (TextView) view.findViewById(R.id.sel_phone_list);
		sel_call.setSelected(true);
		sel_phone_list.setSelected(false);
		sel_call.setOnClickListener(this);
		sel_phone_list.setOnClickListener(this);

		rel_call_all = (RelativeLayout) view.findViewById(R.id.rel_call_all);
		contacts_list_tab = (RelativeLayout) view.findViewById(R.id.contacts_list_tab);

		dialerText = (AddressText) view.findViewById(R.id.dialerText);
		dialerText.setListener(this);
		// Needs historyList, which is assigned above, because initListView attaches the swipe menu
		// and the listeners to it.
		initListView();

		dialer_numpad = (Numpad) view.findViewById(R.id.dialer_numpad);
		// The numpad and the call button share dialerText, so the digits the pad enters are the
		// number the call button reads.
		dialer_numpad.setAddressWidget(dialerText);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.num_layout);
		// Makes num_layout 68% of the height from getviewpagerheight.
		setsize(layout);
		dialer_call = (CallButton) view.findViewById(R.id.dialer_call);
		dialer_call.setAddressWidget(dialerText);
		view_layout = (RelativeLayout) view.findViewById(R.id.view_layout);
		dialer_num = (RelativeLayout) view.findViewById(R.id.dialer_num);
		balance = (TextView) view.findViewById(R.id.balance);
		// 查看余额
		balance.setOnClickListener(this);
		// 跳转充值
		center_msg = (TextView) view.findViewById(R.id.center_msg);
		center_msg.setOnClickListener(this);
		dialerList = (ListView) view.findViewById(R.id.dialerList);
		dialerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					CallManager manager = new CallManager(getActivity());
					// arg2 indexes lists because DialerAdapter was built on that same list; a
					// failure while dialing is swallowed.
					manager.DialBack(lists.get(arg2).name, lists.get(arg2).num, false);
				} catch (Exception e) {

				}
			}

		});
		network_state = (RelativeLayout) view.findViewById(R.id.network_state);
		network_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().startActivity(getActivity(), NetWorkActivity.class);
			}
		});
		viewGroup = (ViewGroup) view.findViewById(R.id.viewGroup);
		vp = (ViewPager) view.findViewById(R.id.viewpager);
		vp.setOnPageChangeListener(this);
		list_ad = new ArrayList<>();
		FragmentList = new ArrayList<>();
		// Cached ads are shown first so the carousel has content before the network answers.
		readListFromSDcard();
		// 从服务器读取广告

		getad();
		// Must be assigned here because clean and onTextChange toggle it opposite to dialerText.
		lin_tab_sel = (LinearLayout) view.findViewById(R.id.lin_tab_sel);
		// 联系人列表
		contactsList = (ListView) view.findViewById(R.id.contactsList);
		// The header holds the search box and the optional friend list, so every contact row is
		// one position lower than its index in list_adapter.
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.list_head, null);
		tx_add = (TextView) headView.findViewById(R.id.tx_add);
		tx_add.setOnClickListener(this);
		contacts_search = (SearchText) headView.findViewById(R.id.contacts_search);
		contacts_search.setContacts(this);
		num_sel_list = (MyList) headView.findViewById(R.id.num_sel_list);
		// Api.Call_set_button decides whether the friend list and its add button appear, and
		// whether the friends are fetched.
		if (Api.Call_set_button) {
			tx_add.setVisibility(View.VISIBLE);
			num_sel_list.setVisibility(View.VISIBLE);
			add_sel_numAdapter = new Add_Sel_NumAdapter(getActivity());
			num_sel_list.setAdapter(add_sel_numAdapter);
			getData_From_Ser();
		} else {
			tx_add.setVisibility(View.GONE);
			num_sel_list.setVisibility(View.GONE);
		}
		// Added before loadContactsAdapter calls setAdapter, because older platform versions do
		// not allow a header after an adapter has been set.
		contactsList.addHeaderView(headView);
		contacts_abc = (ContactView) view.findViewById(R.id.contacts_abc);
		loadContactsAdapter();
	}

	/**
	 * Treats the server list as new when there is no cache, when the sizes differ, or when any
	 * pair at the same index differs in content or link. For example, with three cached ads and
	 * three fetched ads where only the second link changed, the list is rewritten and the pager is
	 * rebuilt.
	 */
	private void resetList(List<AdBean> listAd) {
		boolean a = false;// 判断是否是新数据
		if (inputList != null && inputList.size() != 0) {
			// 判断img地址或者url地址不相等
			if (listAd.size() != inputList.size()) {
				a = true;
			} else {
				for (int i = 0; i < listAd.size(); i++) {
					if (!(listAd.get(i).content.equals(inputList.get(i).content))
							|| !(listAd.get(i).link.equals(inputList.get(i).link))) {
						a = true;
						break;
					}
				}
			}
			// 如果是新数据
			if (a) {
				// 执行写数据进SD卡操作
				writeListIntoSDcard(listAd);
				// 立刻init视图
				initAdapter(listAd);
			}
		} else {
			writeListIntoSDcard(listAd);
			// 立刻init视图
			initAdapter(listAd);
		}
	}

	// 写数据进入SD卡
	private void writeListIntoSDcard(List<AdBean> listAd) {
		// Writes to the same name that readListFromSDcard reads, so the next start shows these ads
		// from cache.
		OutputUtil<List<AdBean>> op = new OutputUtil<List<AdBean>>();
		op.writeListIntoSDcard("DialerADlist.out", listAd);
	}

	// 读取SD卡上的数据
	private void readListFromSDcard() {
		// A missing or empty cache leaves the pager empty until getad gets an answer.
		InputUtil<AdBean> ia = new InputUtil<AdBean>();
		inputList = ia.readListFromSdCard("DialerADlist.out");
		if (null == inputList) {
			return;
		}
		if (inputList.size() > 0) {
			initAdapter(inputList);
		}
	}

	/**
	 * Response code 1 with a data object supplies a picture and a link. The link is stored in url,
	 * which the popup image click later opens, and the popup appears only when the picture address
	 * is non-empty.
	 */
	private void getPageHomeAD() {
		app.getHomepageAd(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				try {
					if (arg0.getInt("code") == 1) {
						if (arg0.has("data")) {
							JSONObject data = arg0.getJSONObject("data");
							String url1 = data.getString("pic");
							url = data.getString("url");
							if (!TextUtils.isEmpty(url1)) {
								showImageDialog(url1, url);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	// 显示首页广告图弹窗
	private void showImageDialog(String icon, String link) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.imagedialog, null);
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = (int) (display.getHeight() * 0.75);
		lp.width = (int) (display.getWidth() * 0.72);
		final int width = lp.width;
		window.setAttributes(lp);
		dialog.getWindow().setContentView(layout);
		final ImageView image = (ImageView) layout.findViewById(R.id.imageView);
		ImageView close = (ImageView) layout.findViewById(R.id.deleter);
		// The bitmap is decoded on a worker thread and set on the UI thread; clicks on the image
		// and on the close button both reach onClick, which uses the dialog field.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = ImageLoadUtil.decodeBitmap(icon, width);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null) {
								image.setImageBitmap(bitmap);
							} else {
								image.setImageBitmap(null);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		image.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	/**
	 * With a second getpx value of 1920, the height becomes (int) 1305.6 = 1305 px.
	 */
	public void setsize(RelativeLayout layout) {
		int height = (int) getviewpagerheight();
		// 动态设置头部控件大小
		RelativeLayout.LayoutParams ladp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		ladp.height = height;
		layout.setLayoutParams(ladp);
	}

	/**
	 * viewpager的高度
	 */
	public float getviewpagerheight() {
		int[] px = IcallUtils.getpx(this.getActivity());
		return (float) (px[1] * 0.68);
	}

	/**
	 * Gives each history row a swipe menu with one red delete item 90 dp wide, and wires
	 * click-to-redial and touch-to-hide-numpad.
	 */
	private void initListView() {
		try {
			// step 1. create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					// create "open" item
					SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
					// set item width
					openItem.setWidth(dp2px(90));
					// set item title
					openItem.setTitle("Open");
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);

					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					// set item width
					deleteItem.setWidth(dp2px(90));
					// set a icon
					deleteItem.setIcon(R.drawable.ic_delete);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
			};
			// set creator
			historyList.setMenuCreator(creator);

			historyList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public void onMenuItemClick(int position, SwipeMenu menu, int index) {
					// Deletes every logged call for that number from the database; the row is
					// removed from showLogs and the list redrawn only if the database reports
					// success.
					ContactBean contictBean = showLogs.get(position);
					CallsLogDB db = new CallsLogDB(getActivity());
					if (db.deleteNumAll(contictBean.contactNumber)) {
						showLogs.remove(position);
						callAdapter.notifyDataSetChanged();
					}
				}
			});
			historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Redials the logged contact and hides the numpad.
					ContactBean cb = showLogs.get(arg2);
					CallManager manager = new CallManager(getActivity());
					manager.DialBack(cb.contactName, cb.contactNumber, false);
					handler.sendEmptyMessage(HIDE_OFF_KEY);
					view_layout.setVisibility(View.GONE);
				}
			});
			historyList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the history list hides a visible numpad; returning false lets
					// the list still handle scrolling and clicks.
					if (dialer_num.getVisibility() == dialer_num.VISIBLE) {
						handler.sendEmptyMessage(HIDE_OFF_KEY);
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts density-independent pixels to pixels; 90 dp at a density of 3.0 gives 270 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		onUnBindReceiver();
	}

	/**
	 * 注销广播
	 */
	private void onUnBindReceiver() {
		if (mReceiverTag) {
			if (null != brocast) {
				try {
					mReceiverTag = false;
					getActivity().unregisterReceiver(brocast);
				} catch (IllegalArgumentException e) {
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void initListener() {
		contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				if (list_adapter == null)
					return;
				if (list_adapter.size() <= 0) {
					return;
				}
				try {
					Bundle a = new Bundle();
					// arg2 - 1 skips the header row at position 0.
					Contact b = list_adapter.get(arg2 - 1);
					if (null == b) {
						b = new Contact();
					}
					a.putSerializable("ContactDetailActivity", b);
					AppManager.getAppManager().startActivity(getActivity(), ContactDetailActivity.class, a);
				} catch (Exception e) {
					Toast.makeText(getActivity(), "通讯录数据获取异常", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// ListView逻辑
		contacts_abc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getMetaState() == 0) {
						int y1 = contacts_abc.getHeight();
						int abc_size = 27;
						int size_padding = 0;
						if (y1 % abc_size == 0) {
							size_padding = y1 / abc_size;
						} else {
							size_padding = (y1 / abc_size + 1);
						}
						float y2 = event.getY();
						int index = (int) (y2 % size_padding == 0 ? y2 / size_padding
								: y2 / size_padding + 1);
						if (index > abc_size) {
							index = abc_size;
						} else if (index < 0) {
							index = 0;
						}
						// The band number picks one character of contacts_abc.str. "#" scrolls to
						// the top, and a present "@" looks up the "#" key in ints; one is added to
						// the position for the header.
						String str = contacts_abc.str.substring(index - 1, index);
						if ("#".equals(str)) {
							contactsList.setSelection(0);
							return true;
						}
						if (list_str.contains(str)) {
							if ("@".equals(str)) {
								str = "#";
							}
							contactsList.setSelection(ints.get(str) + 1);
						}
					}
				} catch (Exception e) {
				}

				// Returning true consumes every touch, so the index view itself handles no further
				// gestures.
				return true;
			}
		});

	}

	/**
	 * 加载联系人概括列表
	 */
	private void loadContactsAdapter() {
		setAbcAdapter(0);
		if (os != null) {
			byte clen = 2;
			Contactlists = (List<Contact>) os[clen];
		}
		list_adapter.addAll(Contactlists);
		adapter = new ContactsListAdapter(inflater, list_adapter, ints);
		if (contactsList != null)
			contactsList.setAdapter(adapter);
		contacts_search.setContactsLists(Contactlists);
	}

	/**
	 * Index 0 re-reads ContactDB; a null snapshot is replaced by empty defaults, so the casts
	 * below and the adapter never see null.
	 */
	private void setAbcAdapter(int index) {
		if (index == 0)
			os = ContactDB.Instance().getAllOb();
		if (os == null) {
			byte clen = 2;
			os = new Object[3];
			os[0] = new LinkedList<String>();
			os[1] = new HashMap<String, Integer>();
			os[clen] = new LinkedList<Contact>();
		}
		ints = (Map<String, Integer>) os[1];
		list_str = (List<String>) os[0];
		if (contacts_abc != null)
			contacts_abc.setData(ints);
	}

	@Override
	public void search(List<Contact> list) {
		list_adapter.clear();
		list_adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTextChange(String num) {
		if (num != null && !"".equals(num)) {
			lists.clear();
			lists.addAll(ContactDB.Instance().searchList(num));
			historyList.setVisibility(View.GONE);
			dialerList.setVisibility(View.VISIBLE);
			view_layout.setVisibility(View.GONE);
			viewGroup.setVisibility(View.GONE);
			initDialerList();
			if (dialerText != null) {
				dialerText.setVisibility(View.VISIBLE);
				lin_tab_sel.setVisibility(View.GONE);
			}
		} else {
			historyList.setVisibility(View.VISIBLE);
			dialerList.setVisibility(View.GONE);
			view_layout.setVisibility(View.VISIBLE);
			viewGroup.setVisibility(View.VISIBLE);
			if (dialerText != null) {
				dialerText.setVisibility(View.GONE);
				lin_tab_sel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The adapter is created once over lists; later matches change lists in place, so invalidating
	 * the adapter redraws it.
	 */
	public void initDialerList() {
		if (adapter_dialer == null) {
			adapter_dialer = new DialerAdapter(getActivity(), lists);
			dialerList.setAdapter(adapter_dialer);
		} else {
			adapter_dialer.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onResume() {
		clean();
		handler.sendEmptyMessage(HIDE_ON_KEY);
		super.onResume();
		if (!mReceiverTag) {
			mReceiverTag = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("date");
			filter.addAction("Mes_Title");
			filter.addAction("No_Title");
			brocast = new Brocast();
			getActivity().registerReceiver(brocast, filter);
		}
	}

	/**
	 * Keeps the newest message title from dbutil, or an empty string when there are none, as the
	 * only entry of strList.
	 */
	private void getMessage() {
		strList.clear();
		xiaoXlist = db.find();
		if (xiaoXlist != null && xiaoXlist.size() > 0) {
			strList.add(xiaoXlist.get(0).getTitle());
			if (strList != null && strList.size() > 0) {
				String name = strList.get(0);

			}
		} else {
			strList.add("");
		}

	}

	/**
	 * Hides the number field and shows the tab bar, the reverse of what typed digits do.
	 */
	public void clean() {
		if (dialerText != null) {
			dialerText.setText("");
			dialerText.setVisibility(View.GONE);
			lin_tab_sel.setVisibility(View.VISIBLE);
		}
	}

	// 读取广告列表
	private void getad() {

		app.AccountInfo(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				Log.e("ecall", arg0.toString());
				try {
					if (arg0.getInt("code") == 1) {
						JSONObject data = arg0.getJSONObject("data");
						// 广告轮播处理
						if (data.has("pic1")) {
							JSONArray array = data.getJSONArray("pic1");
							JSONArray array2 = null;
							if (data.has("pic1_url"))
								array2 = data.getJSONArray("pic1_url");
							for (int i = 0; i < array.length(); i++) {
								AdBean bean = new AdBean();
								bean.content = array.getString(i);
								try {
									bean.link = array2.getString(i);
								} catch (Exception e) {
									bean.link = "http://";
								}
								list_ad.add(bean);
							}
							// With one ad or none there is nothing to page through, so the dots
							// are hidden.
							if (list_ad.size() <= 1) {
								viewGroup.setVisibility(View.GONE);
							} else {
								viewGroup.setVisibility(View.VISIBLE);
							}
						}
						// 标题
						if (data.has("txt1")) {
							JSONArray array = data.getJSONArray("txt1");
							App.title = array.getString(0);
						}
						// 右下角图片
						if (data.has("pic3")) {
							JSONArray array = data.getJSONArray("pic3");
							String str = array.getString(0);
							if (str != null) {
								App.imgAdUrl = str;
							}
						}
						// 右下角url
						if (data.has("pic3_url")) {
							JSONArray array = data.getJSONArray("pic3_url");
							String str = array.getString(0);
							if (str != null) {
								App.imgAdlink = str;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (list_ad.size() > 0) {
					// 判断是否是新的数据。
					resetList(list_ad);

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 轮播图保持不变
			}
		});

	}

	/**
	 * Rebuilds one ImageFragment per ad, passing its image and link through arguments. The pager
	 * adapter is created once over FragmentList, which is refilled in place, so later calls only
	 * notify it. One 20×20 px dot is added per ad, and rotation starts only for more than one ad.
	 */
	private void initAdapter(List<AdBean> listAD) {
		if (FragmentList != null) {
			FragmentList.clear();
		}
		if (viewGroup != null) {
			viewGroup.removeAllViews();
		}
		for (int i = 0; i < listAD.size(); i++) {
			ImageFragment fragment = new ImageFragment();
			if (!FragmentList.contains(fragment)) {
				Bundle a = new Bundle();
				a.putString("img_url", listAD.get(i).content);
				a.putString("link_url", listAD.get(i).link);
				fragment.setArguments(a);
				FragmentList.add(fragment);
			}
		}
		if (listAD.size() > 0) {
			if (frag_adapter == null) {
				frag_adapter = new MyFragemtAdapter(getChildFragmentManager(), FragmentList);
				vp.setAdapter(frag_adapter);
				vp.setCurrentItem(0, false);
			} else {
				frag_adapter.notifyDataSetChanged();
			}
			// 下方的小白点。
			tips = new ImageView[listAD.size()];
			for (int i = 0; i < listAD.size(); i++) {
				ImageView view = new ImageView(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
				layoutParams.setMargins(8, 8, 8, 8);
				view.setLayoutParams(layoutParams);
				view.setBackgroundResource(R.drawable.page_point);
				tips[i] = view;
				viewGroup.addView(view);
			}
			if (listAD.size() > 1) {
				initRunnable();

			}
		}
	}

	/**
	 * Builds the carousel runnable once. Each run swaps the ViewPager's private mScroller through
	 * reflection for a FixedSpeedScroller with an 800 ms duration, advances one page, and reposts
	 * itself after TIME while isStart holds.
	 */
	protected void initRunnable() {
		if (viewpagerRunnable != null)
			return;
		viewpagerRunnable = new Runnable() {
			private FixedSpeedScroller scroller;

			@Override
			public void run() {
				if (isStart) {
					try {
						Field mField = ViewPager.class.getDeclaredField("mScroller");
						mField.setAccessible(true);
						if (scroller == null) {
							scroller = new FixedSpeedScroller(vp.getContext(),
									new AccelerateInterpolator());
						}
						mField.set(vp, scroller);
						scroller.setmDuration(800);
					} catch (Exception e) {
					}
					int current = vp.getCurrentItem();
					int lastIndex = vp.getAdapter().getCount();
					// Wraps after the last page: with 3 pages at item 2, 3 >= 3 sends it back to
					// item 0.
					if (current + 1 >= lastIndex) {
						vp.setCurrentItem(0);
					} else {
						current++;
						vp.setCurrentItem(current);
					}
					if (handler != null) {
						handler.postDelayed(viewpagerRunnable, TIME);
					}
				}
			}
		};
		// The first post happens here, and goRun records it so that onVisible does not post a
		// second chain.
		if (handler != null && viewpagerRunnable != null) {
			goRun = true;
			handler.postDelayed(viewpagerRunnable, TIME);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		select(arg0);
	}

	/**
	 * Highlights only the dot for the page; with 4 dots, position 5 maps to dot 1.
	 */
	private void select(int position) {
		if (tips == null) {
			return;
		}
		int index = position % tips.length;
		for (int i = 0; i < tips.length; i++) {
			if (i == index) {
				tips[i].setSelected(true);
			} else {
				tips[i].setSelected(false);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)

	{

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.balance:
			AppManager.getAppManager().startActivity(getActivity(), BalanceActivity.class);
			break;

		case R.id.center_msg:
			AppManager.getAppManager().startActivity(getActivity(), RechargeActivity.class);
			break;
		case R.id.imageView:// 跳转至广告页
			Bundle b = new Bundle();
			b.putString("url", url);
			AppManager.getAppManager().startActivity(getActivity(), WebActivity.class, b);
			dialog.dismiss();
			break;
		case R.id.deleter:
			dialog.dismiss();
			break;
		case R.id.tv_banner:
			AppManager.getAppManager().startActivity(getActivity(), MyMessageActivity.class);
			break;
		case R.id.sel_call:
			// isCall records the active tab, so a tap on the already-selected tab does nothing.
			if (isCall)
				return;
			isCall = true;
			sel_call.setSelected(true);
			sel_phone_list.setSelected(false);
			rel_call_all.setVisibility(View.VISIBLE);
			contacts_list_tab.setVisibility(View.GONE);
			refresh();
			break;
		case R.id.tx_add:
			// Request code 1 is matched in onActivityResult to reload the friend list.
			startActivityForResult(new Intent(getActivity(), Attention_activity.class), 1);
			break;
		case R.id.sel_phone_list:
			if (!isCall)
				return;
			isCall = false;
			sel_call.setSelected(false);
			sel_phone_list.setSelected(true);
			rel_call_all.setVisibility(View.GONE);
			contacts_list_tab.setVisibility(View.VISIBLE);
			// Reuses contacts already loaded; only an empty list triggers a reload from ContactDB.
			if (list_adapter != null && list_adapter.size() > 0) {
				adapter = new ContactsListAdapter(inflater, list_adapter, ints);
				if (contactsList != null)
					contactsList.setAdapter(adapter);
			} else {
				loadContactsAdapter();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// 获取亲友列表
			getData_From_Ser();
		}
	}

	/**
	 * Posts a getUserFriend request. A response that cannot be parsed leaves code at 0 and is
	 * ignored; with code 1, Gson maps it to getFriend_Bean. An empty list or a missing adapter
	 * keeps whatever the friend list showed before.
	 */
	private void getData_From_Ser() {
		Http_Request.post_Data("Usertxb", "getUserFriend", new Http_Request.Callback() {

			@Override
			public void onResponse(String response) {
				int code = 0;
				try {
					JSONObject jsonObject = new JSONObject(response);
					code = jsonObject.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code == 1) {
					List<getFriend_Bean.DataBean> list = gson.fromJson(response, getFriend_Bean.class).getData();
					if (list != null && list.size() > 0 && add_sel_numAdapter != null) {
						add_sel_numAdapter.setData(list);
						add_sel_numAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});
	}

	/**
	 * The tab bar that is shown whenever the number field is hidden, and the other way round.
	 */
	private LinearLayout lin_tab_sel;

	private void initTitle(String titles) {
	}
}
