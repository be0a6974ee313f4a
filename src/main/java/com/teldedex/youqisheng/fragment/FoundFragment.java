/*
 * Builds the home tab of a shopping app: a rotating banner of image fragments, a paged grid of
 * entry shortcuts, a horizontally auto-scrolling strip of recommended goods and a sortable,
 * endlessly paged goods grid under a pull-to-refresh layout. Views are bound and requests are
 * fired once from loadData, which lazyLoad reaches only after the view exists and the tab is
 * visible. Network results arrive in Volley and OkHttpUtils callbacks that fill adapters, while
 * the shared handler carries toasts, banner page changes and the delayed banner runnable. Flags
 * such as isLoad, isRefresh, isStart and goRun coordinate scrolling, paging, refreshing and banner
 * rotation across those callbacks and the lifecycle methods.
 */
package com.teldedex.youqisheng.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.App;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.CommodyDitalActivity;
import com.teldedex.youqisheng.activity.CommodyMoreListActivity;
import com.teldedex.youqisheng.activity.DDQ_Goods_Activity;
import com.teldedex.youqisheng.activity.Pptj_jindActivity;
import com.teldedex.youqisheng.activity.SearchActivity;
import com.teldedex.youqisheng.activity.WebActivity;
import com.teldedex.youqisheng.adapter.GridAdapter;
import com.teldedex.youqisheng.adapter.GridviewAdapter;
import com.teldedex.youqisheng.adapter.MyFragemtAdapter;
import com.teldedex.youqisheng.adapter.Sj_MeuaAdapter;
import com.teldedex.youqisheng.adapter.Sj_MeuaAdapter.ItemClick_CallBack;
import com.teldedex.youqisheng.adapter.ViewPage_Meua_Adapter;
import com.teldedex.youqisheng.custom.MyGridview;
import com.teldedex.youqisheng.custom.MyNestedScrollView;
import com.teldedex.youqisheng.custom.ViewPagerIndicator;
import com.teldedex.youqisheng.custom.ViewpagerView;
import com.teldedex.youqisheng.entity.AdBean;
import com.teldedex.youqisheng.entity.CommodyList;
import com.teldedex.youqisheng.entity.CommodyListTj;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.TBbean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.newsMeuaList;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.FixedSpeedScroller;
import com.teldedex.youqisheng.tools.InputUtil;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.OutputUtil;
import com.teldedex.youqisheng.ui.AlwaysMarqueeTextView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, page-change, list-scroll and refresh listener, and also receives banner
 * colour reports from RoundImageFragment and entry clicks from Sj_MeuaAdapter.
 */
public class FoundFragment extends MyBaseFragment implements OnClickListener, OnPageChangeListener, OnScrollListener, OnRefreshListener,
		RoundImageFragment.BackColorCallBack,ItemClick_CallBack {
	private View view;
	private ViewPager viewpage;
	private LinearLayout ll_tag;
	/**
	 * Maps a banner index to the background colour reported for it through bgColor; it is replaced
	 * with an empty map each time setAd rebuilds the banner.
	 */
	private HashMap hashMap;
	/**
	 * Counts getImageView calls since the last setAd; when it equals adNum the last banner
	 * fragment has been created and the pager is wired up.
	 */
	private int num = 0;
	private ImageView[] tags;
	private int adNum;
	/**
	 * Position most recently passed to onPageSelected.
	 */
	private int pos = 0;
	/**
	 * Gate for the banner runnable: while false, a scheduled run neither advances the page nor
	 * re-posts itself.
	 */
	private boolean isStart = false;
	private TextView text_search;
	private Dialog dialog;
	private List<Fragment> FragmentList;
	private MyFragemtAdapter frag_adapter;
	private UserConfig userConfig;
	private LayoutInflater inflater;
	private GridView grid;
	private AppActionImpl app;
	/**
	 * One-based page of the sorted goods list; reset to 1 by every sort change and refresh,
	 * incremented by the bottom-of-scroll trigger.
	 */
	private int page = 1;
	private int page_size = 14;
	/**
	 * Sort key sent as the order parameter; empty means the server default, and it takes values
	 * such as popular, sales, price1/price2 or offer/offer2.
	 */
	private String order = "";
	private GridAdapter adapter;
	private TextView tx_pople, tx_newest, tx_top, tx_price;
	private TextView tx_pople1, tx_newest1, tx_top1, tx_price1;
	private Gson gson;
	private HorizontalScrollView hori_sctoll;
	private CommodyListTj commodyListTj;
	private MyGridview gridview;
	private Timer scrollTimer;
	private ImageView img_price, img_price_up, img_offer_up, img_offer_down, img_net;
	private ImageView img1_price, img2_price_up, img1_offer_up, img1_offer_down;
	private ImageView img_cache, img_tip;
	/**
	 * Direction toggles for the price and offer sorts; each click sends the order matching the
	 * current value, then flips it, so repeated clicks alternate.
	 */
	private boolean isCheap = true;
	private boolean isOffer = true;
	private MyNestedScrollView scroll_view;
	private RelativeLayout viewpage_bg;
	private int lastVisibleItem;
	private int totalItems;
	/**
	 * Set while a goods page request is in flight and for 1.5 s after it answers, so the many
	 * ACTION_MOVE events at the bottom of the scroll view trigger only one page load.
	 */
	private boolean isLoad;
	
	private ArrayList<TBbean> listTb = new ArrayList<TBbean>();
	private LinearLayout lin_pptj_tb, lin_pptj_tm, lin_pptj_xsg, lin_pptj_jd, lin_pptj_pdd;
	private AlwaysMarqueeTextView main_title;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private Runnable viewpagerRunnable;
	/**
	 * Runs on the main thread: what 0 shows the no-data toast, what 1 moves the banner to the
	 * Integer page in obj, what 2 shows the network-error toast; it also hosts the delayed banner
	 * runnable.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 没有数据
				Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
				break;
			case 1:// 切换广告页
				try {
					// A missing or non-Integer obj throws here and is swallowed, leaving the
					// banner where it was.
					int pos = (Integer) msg.obj;
					viewpage.setCurrentItem(pos);
				} catch (Exception e) {
				}
				break;
			case 2:
				Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private ViewPagerIndicator indicator_line;
	private ViewPage_Meua_Adapter adapter_meua;
	private ViewpagerView viewpagemeua;
	/**
	 * Which sort mode setView draws arrows for: 0 for popular and sales, 1 for price, 2 for offer.
	 */
	private int type_sel = 0;
	/**
	 * False while the banner runnable is known not to be queued; onResume posts it again only
	 * then, so resuming never queues it twice.
	 */
	private boolean goRun = true;
	/**
	 * Entries for the shortcut pager: switch-driven entries added by setCode come first, then the
	 * server list items, in response order.
	 */
	private List<newsMeuaList> newsDataList = new ArrayList<newsMeuaList>();
	/**
	 * Page currently being built in setMeuaData; it is a subList view over newsDataList rather
	 * than a separate copy.
	 */
	private List<newsMeuaList> sublist = new ArrayList<newsMeuaList>();
	/**
	 * Both rows of sort labels, filled in loadData; setView and setBackView recolour through this
	 * list.
	 */
	private List<TextView> tx_list=new ArrayList<TextView>();

	/**
	 * Routes every registered click: shortcut entries open activities, sort headers reload page 1
	 * with a new order, the offline overlay retries all loads, and the dialog button dismisses the
	 * dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_pptj_jd://京东
			// userConfig.isJD is shared state read by Pptj_jindActivity; the two entries that open
			// it set it to opposite values first.
			userConfig.isJD = true;
			startActivity(new Intent(getActivity(), Pptj_jindActivity.class));
			break;
		case R.id.lin_pptj_tb://淘宝大牌试用
			// The str extra selects which list CommodyMoreListActivity shows, and PPTJ marks the
			// launch as coming from these entries.
			startActivity(new Intent(getActivity(), CommodyMoreListActivity.class).putExtra("str", "tb").putExtra("PPTJ", true));
			break;
		case R.id.lin_pptj_tm://天猫品牌特卖
			startActivity(new Intent(getActivity(), CommodyMoreListActivity.class).putExtra("str", "tm").putExtra("PPTJ", true));
			
			break;
		case R.id.lin_pptj_xsg://抢限时购
			startActivity(new Intent(getActivity(), DDQ_Goods_Activity.class));
			break;
		case R.id.lin_pptj_pdd://拼多多
			userConfig.isJD = false;
			startActivity(new Intent(getActivity(), Pptj_jindActivity.class));
			break;
		case R.id.tx_pople:// 人气
		case R.id.tx_pople1:
			// Each sort click resets to page 1 and raises isRefresh and isLoad before requesting,
			// so a bottom-scroll load cannot append to the old order while the new first page is
			// on its way.
			type_sel=0;
			setView(tx_pople, tx_pople1);
			page = 1;
			order = "popular";
			isRefresh=true;
			isLoad = true;
			getDataFromService2(order);
			break;
		case R.id.tx_newest:// 最新
			break;
		case R.id.rel_price_sel1:
		case R.id.rel_price_sel:// 价格
			type_sel=1;
			page = 1;
			setView(tx_price, tx_price1);
			isRefresh=true;
			isLoad = true;
			// setView already ran with the old isCheap, so the arrows show the direction being
			// requested: first click draws j_1/j_2_1 and sends price1, the next draws j_1_1/j_2
			// and sends price2.
			if (isCheap) {
				order = "price1";
				getDataFromService2(order);
				isCheap = !isCheap;
			} else {
				order = "price2";
				getDataFromService2(order);
				isCheap = !isCheap;
			}
			break;
		case R.id.text_search:// 搜索
			// Hands the search screen the cached listTb and the recommended list so it can show
			// them without another request.
			startActivity(new Intent(getActivity(), SearchActivity.class).putParcelableArrayListExtra("listTb", listTb).putExtra("commodyTj", commodyListTj));
			break;
		case R.id.tx_top:// 销量
		case R.id.tx_top1:
			type_sel=0;
			order = "sales";
			page = 1;
			setView(tx_top, tx_top1);
			isRefresh=true;
			isLoad = true;
			getDataFromService2(order);
			break;
		case R.id.rel_offer1:
		case R.id.rel_offer:// 佣金
			// The offer sort highlights the tx_newest label pair and toggles isOffer the same way
			// as price: offer first, then offer2.
			type_sel=2; 
			page = 1;
			setView(tx_newest, tx_newest1);
			isRefresh=true;
			isLoad = true;
			if (isOffer) {
				order = "offer";
				getDataFromService2(order);
				isOffer = !isOffer;
			} else {
				order = "offer2";
				getDataFromService2(order);
				isOffer = !isOffer;
			}
			break;
		case R.id.rel_img_net:
			// Retry from the offline overlay: with a connection it hides the overlay and repeats
			// all four loads made in loadData, keeping the current order; without one it keeps the
			// overlay and shows the network-error toast.
			if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
				rel_img_net.setVisibility(View.GONE);
				isnet=true;
				getAdFromService();
				getDataFromService();
				getDataFromService1();
				getDataFromService2(order);
			} else {
				rel_img_net.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(2); 
			}
			break;

		case R.id.dialog_ok_one://签到
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Recolours the sort labels so the given pair takes the app colour and all others black, and
	 * sets the up/down arrow images by type_sel and the direction flags.
	 */
	private void setView(TextView view, TextView view2) {
		if (tx_list == null || tx_list.size() == 0)
			return;
		for (TextView tx : tx_list) {
			if (tx == view || tx == view2) {
				// The chosen pair is coloured and its arrows set from the current isCheap or
				// isOffer; for other labels the arrows of the mode not chosen are reset to
				// neutral, and with type_sel 0 both arrow sets are reset.
				view.setTextColor(getResources().getColor(R.color.main_app_color));
				view2.setTextColor(getResources().getColor(R.color.main_app_color));
				if (type_sel == 1) {
					if (isCheap) {
						img_price.setImageResource(R.drawable.j_1);
						img_price_up.setImageResource(R.drawable.j_2_1);
						img1_price.setImageResource(R.drawable.j_1);
						img2_price_up.setImageResource(R.drawable.j_2_1);
					} else {
						img_price.setImageResource(R.drawable.j_1_1);
						img_price_up.setImageResource(R.drawable.j_2);
						img1_price.setImageResource(R.drawable.j_1_1);
						img2_price_up.setImageResource(R.drawable.j_2);
					}
				} else if (type_sel == 2) {
					if (isOffer) {
						img_offer_up.setImageResource(R.drawable.j_1);
						img_offer_down.setImageResource(R.drawable.j_2_1);
						img1_offer_up.setImageResource(R.drawable.j_1);
						img1_offer_down.setImageResource(R.drawable.j_2_1);
					} else {
						img_offer_up.setImageResource(R.drawable.j_1_1);
						img_offer_down.setImageResource(R.drawable.j_2);
						img1_offer_up.setImageResource(R.drawable.j_1_1);
						img1_offer_down.setImageResource(R.drawable.j_2);
					}
				}
			} else {
				tx.setTextColor(Color.BLACK);
				if (type_sel == 1) {
					img_offer_up.setImageResource(R.drawable.j_1);
					img_offer_down.setImageResource(R.drawable.j_2);
					img1_offer_up.setImageResource(R.drawable.j_1);
					img1_offer_down.setImageResource(R.drawable.j_2);
				} else if (type_sel == 2) {
					img_price.setImageResource(R.drawable.j_1);
					img_price_up.setImageResource(R.drawable.j_2);
					img1_price.setImageResource(R.drawable.j_1);
					img2_price_up.setImageResource(R.drawable.j_2);
				} else {
					img_price.setImageResource(R.drawable.j_1);
					img_price_up.setImageResource(R.drawable.j_2);
					img1_price.setImageResource(R.drawable.j_1);
					img2_price_up.setImageResource(R.drawable.j_2);
					img_offer_up.setImageResource(R.drawable.j_1);
					img_offer_down.setImageResource(R.drawable.j_2);
					img1_offer_up.setImageResource(R.drawable.j_1);
					img1_offer_down.setImageResource(R.drawable.j_2);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached in the field, so a recreated view hierarchy reuses it
		// instead of inflating and loading again.
		this.inflater = inflater;
		userConfig = UserConfig.instance(); 
		FragmentList = new ArrayList<Fragment>();
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_found, container, false); 
			isPrepared = true;
			lazyLoad();
		}
		// A cached view may still be attached to the old container; it is detached first because a
		// view with a parent cannot be added to another one.
		ViewGroup parent=(ViewGroup) view.getParent();
		if( parent!=null){
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		startRun();
		if (!isPrepared || !isVisible||mHasLoadedOnce) {
			return;
		}
		mHasLoadedOnce=true;
		loadData();
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		stopRun();
		goRun=false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Goods currently in the bottom grid, kept in adapter order so a clicked position maps to the
	 * item's ID.
	 */
	private List<CommodyList.Data> datalist = new ArrayList<CommodyList.Data>();
	/**
	 * scrollPos is the last target of the strip auto-scroll and flag the target before it;
	 * moveScrollView compares the two to detect the end.
	 */
	private int scrollPos = 0;
	private int flag = 0;
	/**
	 * Never set to true in this class, so onScrollStateChanged depends only on the position test.
	 */
	private boolean isLoading = false;
	private RelativeLayout rel_offer;
	private RelativeLayout rel_offer1;
	private RelativeLayout rel_price_sel;
	private RelativeLayout rel_price_sel1;
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void loadData() {
		viewpage = (ViewPager) view.findViewById(R.id.viewpage);
		ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
		grid = (GridView) view.findViewById(R.id.grid);
		gridview=(MyGridview) view.findViewById(R.id.gridview);
		// Keeps the goods grid from taking focus inside the scroll view.
		gridview.setFocusable(false);
		text_search = (TextView) view.findViewById(R.id.text_search);
		lin_pptj_jd = (LinearLayout) view.findViewById(R.id.lin_pptj_jd);
		 lin_pptj_tb = (LinearLayout) view.findViewById(R.id.lin_pptj_tb);
		lin_pptj_tm = (LinearLayout) view.findViewById(R.id.lin_pptj_tm);
		lin_pptj_xsg = (LinearLayout) view.findViewById(R.id.lin_pptj_xsg);
		lin_pptj_pdd = (LinearLayout) view.findViewById(R.id.lin_pptj_pdd);
		LinearLayout lin_show = (LinearLayout) view.findViewById(R.id.lin_show);
		//判断显示哪些入口
		if(App.pinduoduo.equals("0") && App.jingdong.equals("0")){ 
			lin_show.setVisibility(View.GONE);
		}
		if(App.pinduoduo.equals("0")){
			lin_pptj_pdd.setVisibility(View.INVISIBLE);
		}
		if(App.jingdong.equals("0")){
			lin_pptj_jd.setVisibility(View.INVISIBLE);
		}
		lin_pptj_jd.setOnClickListener(this);
		lin_pptj_tb.setOnClickListener(this);
		lin_pptj_tm.setOnClickListener(this);
		lin_pptj_xsg.setOnClickListener(this);
		lin_pptj_pdd.setOnClickListener(this);
		scroll_view = (MyNestedScrollView) view.findViewById(R.id.scroll_view);
		View head = (View) view.findViewById(R.id.head1);
		scroll_view.setV1(head);
		hori_sctoll = (HorizontalScrollView) view.findViewById(R.id.hori_sctoll);
		// Pauses the strip auto-scroll while a finger is down on it and resumes on release;
		// returning false lets the strip still scroll by hand.
		hori_sctoll.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cancelAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					startAutoScrolling();
					break;
				default:
					break;
				}
				return false;
			}
		});
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		tx_pople = (TextView) view.findViewById(R.id.tx_pople);
		tx_pople.setOnClickListener(this);
		tx_list.add(tx_pople);
		tx_newest = (TextView) view.findViewById(R.id.tx_newest);
		// tx_newest and tx_price only get colour changes; their clicks are handled by the
		// surrounding rel_offer and rel_price_sel layouts.
		tx_list.add(tx_newest);
		tx_top = (TextView) view.findViewById(R.id.tx_top);
		tx_top.setOnClickListener(this);
		tx_list.add(tx_top);
		tx_price = (TextView) view.findViewById(R.id.tx_price);
		tx_list.add(tx_price);
		rel_price_sel = (RelativeLayout) view.findViewById(R.id.rel_price_sel);
		rel_price_sel.setOnClickListener(this);
		rel_offer = (RelativeLayout) view.findViewById(R.id.rel_offer);
		rel_offer.setOnClickListener(this);
		viewpage_bg = (RelativeLayout) view.findViewById(R.id.viewpage_bg);
		rel_offer1=(RelativeLayout) view.findViewById(R.id.rel_offer1);
		rel_offer1.setOnClickListener(this);
		tx_pople1 = (TextView) view.findViewById(R.id.tx_pople1);
		tx_pople1.setOnClickListener(this);
		tx_list.add(tx_pople1);
		tx_newest1 = (TextView) view.findViewById(R.id.tx_newest1);
		tx_list.add(tx_newest1);
		tx_top1 = (TextView) view.findViewById(R.id.tx_top1);
		tx_top1.setOnClickListener(this);
		tx_list.add(tx_top1);
		tx_price1 = (TextView) view.findViewById(R.id.tx_price1);
		tx_list.add(tx_price1);
		rel_price_sel1 = (RelativeLayout) view.findViewById(R.id.rel_price_sel1);
		rel_price_sel1.setOnClickListener(this);
		img_price = (ImageView) view.findViewById(R.id.img_price);
		img_price_up = (ImageView) view.findViewById(R.id.img_price_up);
		img1_price = (ImageView) view.findViewById(R.id.img1_price);
		img2_price_up = (ImageView) view.findViewById(R.id.img2_price_up);
		img_offer_up = (ImageView) view.findViewById(R.id.img_offer_up);
		img_offer_down = (ImageView) view.findViewById(R.id.img_offer_down);
		img1_offer_up = (ImageView) view.findViewById(R.id.img1_offer_up);
		img1_offer_down = (ImageView) view.findViewById(R.id.img1_offer_down);
		img_net = (ImageView) view.findViewById(R.id.img_net);
		rel_img_net = (RelativeLayout) view.findViewById(R.id.rel_img_net);
		rel_img_net.setOnClickListener(this);
		viewpagemeua = (ViewpagerView) view.findViewById(R.id.viewpagemeua);
		indicator_line = (ViewPagerIndicator) view.findViewById(R.id.indicator_line);
		lin_viewPage = (LinearLayout) view.findViewById(R.id.lin_viewPage);
		swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);
		// The pull must travel 300 pixels before a refresh starts.
		swipeLayout.setDistanceToTriggerSync(300);
		// Reading the cache before any request makes the banner show the last saved ads while the
		// network loads.
		readListFromSDcard();
		app = new AppActionImpl(getActivity());
		gson = new Gson();
		// isnet records whether loading started; without a connection only the overlay is shown,
		// and its click retries.
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			rel_img_net.setVisibility(View.VISIBLE);
			isnet = false;
		} else {
			isnet=true;
			getAdFromService();
			getDataFromService();
			getDataFromService1();
			getDataFromService2(order);
		}
		// Resumes the strip auto-scroll on finger up and, during moves, loads the next goods page
		// when the content bottom is reached.
		scroll_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP: 
					startAutoScrolling();
					break;
				case MotionEvent.ACTION_MOVE:
					int scrollY = scroll_view.getScrollY();// 当前滚动的像素高度
					int height = scroll_view.getHeight();// 当前 NestedScrollView 的高度
					int scrollViewMeasuredHeight = scroll_view.getChildAt(0).getMeasuredHeight();// 当前 NestedScrollView 的子项的高度
					// Bottom test example: child height 3000, view height 1200, scrollY 1800 gives
					// 3000 <= 3000, so the next page is requested.
					if (scrollViewMeasuredHeight <= scrollY + height) {// 滚动到底部，加载下一页
						if (!isLoad) {
							// With goods already shown the next page of the current order is
							// requested; with none, the list restarts at page 1 with the default
							// order.
							if (datalist.size() > 0) {
								page++;
								isLoad = true;
								getDataFromService2(order);
							} else {
								page = 1;
								order = "";
								isLoad = true;
								getDataFromService2(order);
							}
						}
					}
					break;
				}
				return false;
			}
		});
		initListener();
	}

	/**
	 * Fetches the shortcut entries; the response carries switch keys read by setCode and, when
	 * code is 1, a data array parsed with Gson.
	 */
	private void getDataFromService() {
		app.GetNavList(new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					// Called before the code check, so switch entries are added even when code is
					// not 1 and always precede the server items.
					setCode(response);//按开关添加入口
					if (code == 1) {
						JSONArray jsonArray = response.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							newsMeuaList meua = gson.fromJson(jsonObject.toString(), newsMeuaList.class);
							newsDataList.add(meua);
						}
					}
					// The pager row shows only when at least one entry exists; a failed request
					// hides it.
					if (newsDataList.size() > 0) {
						lin_viewPage.setVisibility(View.VISIBLE);
						setMeuaData();
					} else {
						lin_viewPage.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {  
				lin_viewPage.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 控制模块消息
	 * @param onResponse
	 * @throws JSONException
	 */
	private void setCode(JSONObject onResponse) throws JSONException {
		//抽奖
		if (onResponse.has("choujiang")) {
			String aString = onResponse.getString("choujiang");
			isShow_code(aString, "choujiang");
		}
		//新闻播报
		if (onResponse.has("xinwen")) {
			String aString = onResponse.getString("xinwen");
			isShow_code(aString, "xinwen");
		}
		//签到
		if(onResponse.has("qiandao")){
			String aString=onResponse.getString("qiandao");
			isShow_code(aString, "qiandao");
		}
		//自营商城
		if(onResponse.has("ziying")){
			String aString=onResponse.getString("ziying");
			isShow_code(aString, "ziying");
		}
		//排行榜
		if(onResponse.has("paihang")){
			String aString=onResponse.getString("paihang");
			isShow_code(aString, "paihang");
		}
		//竞标
		if(onResponse.has("jingbin")){
			String aString=onResponse.getString("jingbin");
			isShow_code(aString, "jingbin");
		}
	}

	/**
	 * Adds an entry carrying only the given id when the switch value is exactly "1"; any other
	 * value adds nothing.
	 */
	private void isShow_code(String aString, String id) {
		if (aString.equals("1")) {
			newsMeuaList nList = new newsMeuaList();
			nList.setId(id);
			newsDataList.add(nList);
		}
	}

	/**
	 * Overlay shown when there is no connection; its click retries loading.
	 */
	private RelativeLayout rel_img_net;
	private RelativeLayout rel_host1;
	private List<AdBean> listAdbean;
	private RelativeLayout rel_host2;
	private RelativeLayout rel_host3;
	private RelativeLayout rel_host4;
	private LinearLayout lin_viewPage;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * True while a refresh or sort reload is in progress; onRefresh returns early while it is set.
	 */
	private boolean isRefresh;
	private boolean isnet=true;

	/**
	 * Builds up to three pages of at most ten shortcut entries, one GridView each, and puts them
	 * in the shortcut ViewPager with an indicator when there is more than one page.
	 */
	@SuppressWarnings("deprecation")
	private void setMeuaData() {
		LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) viewpagemeua.getLayoutParams();
		// More than five entries need the taller 165 dp pager, fewer fit in 74 dp.
		if (newsDataList.size() > 5) {
			param.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 165, getResources().getDisplayMetrics());
		} else {
			param.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74, getResources().getDisplayMetrics());
		}
		viewpagemeua.setLayoutParams(param);
		// c is the last page index: 15 entries give c 1 and pages 0–10 and 10–15; 35 entries give
		// 3, capped to 2, so pages are 0–10, 10–20, 20–30 and entries from index 30 on get no
		// page.
		int c = (int) Math.floor(newsDataList.size() / 10);
		if (c >= 3) {
			c = 2;
		}
		List<View> mList = new ArrayList<View>();
		for (int i = 0; i <= c; i++) {
			if (c == 0) {
				sublist = newsDataList.subList(0, newsDataList.size());
			} else {
				// Exactly ten entries give c 1 but one full page; page 0 already built the
				// adapter, so here c drops to 0, which also ends the loop.
				if (i == 1 && newsDataList.size() == 10) {
					c = 0;
					continue;
				} else if (i == 0) {
					sublist = newsDataList.subList(0, 10);
				} else if (i == 1) {
					if (newsDataList.size() > 20) {
						sublist = newsDataList.subList(10, 20);
					} else {
						sublist = newsDataList.subList(10, newsDataList.size());
					}
				} else if (i == 2) {
					if (newsDataList.size() > 30) {
						sublist = newsDataList.subList(20, 30);
					} else {
						sublist = newsDataList.subList(20, newsDataList.size());
					}
				}
			}
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.gridelist_meua, null);
			GridView gridview_meua = (GridView) view.findViewById(R.id.gridview_meua);
			Sj_MeuaAdapter adapter = new Sj_MeuaAdapter(getActivity());
			adapter.getData(sublist);
			adapter.setCallBack(this);
			gridview_meua.setAdapter(adapter);
			mList.add(view);
			// The pager adapter is set up only after the last page is built, or after page 0 when
			// there are exactly ten entries; earlier pages only add to mList.
			if (i != c && !(i == 0 && newsDataList.size() == 10)) {
				continue;
			}
			// The adapter is created once; later calls only notify it.
			if (adapter_meua == null) {
				adapter_meua = new ViewPage_Meua_Adapter(getActivity(), mList, i);
				viewpagemeua.setAdapter(adapter_meua);
			} else {
				adapter_meua.notifyDataSetChanged();
			}
			if (mList.size() > 1) {
				indicator_line.setVisibility(View.VISIBLE);
				indicator_line.attachViewPager(viewpagemeua);
			} else {
				indicator_line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 首页弹出框
	 * @param string
	 */
	protected void showMyDialog(String string) {    
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.mydialog, null);
		// One dialog instance is reused across calls, but its content view is inflated fresh each
		// time.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getActivity(), R.style.selfDefDialog2).create();
		}
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		// Content is set on the window after show(), since an AlertDialog installs its own layout
		// when first shown.
		dialog.getWindow().setContentView(relativeLayout);
		ImageView img = (ImageView) relativeLayout.findViewById(R.id.imageView);
		ImageView deleter=(ImageView) relativeLayout.findViewById(R.id.deleter);
		TextView tx_sign_in=(TextView) relativeLayout.findViewById(R.id.tx_sign_in);
		tx_sign_in.setText(string);
		TextView tx_about = (TextView) relativeLayout.findViewById(R.id.tx_about);
		// Loads the image stored by getAdFromService into the dialog; RGB_565 uses two bytes per
		// pixel instead of four.
		Picasso.with(getActivity()).load(App.imgAdUrl).fit().config(Bitmap.Config.RGB_565).into(img);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image or the about text opens App.imgAdlink only when it is
				// non-empty; in every case the dialog closes.
				if (!TextUtils.isEmpty(App.imgAdlink) && App.imgAdlink != null) {
					startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", App.imgAdlink));
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		tx_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(App.imgAdlink) && App.imgAdlink != null) {
					startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", App.imgAdlink));
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		deleter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 获取签到状态
	 */
	private void getSignInState() {
		// Asks the server for the sign-in state and shows the result in the home dialog; request
		// errors are ignored and show nothing.
		app.GetSignIn(new Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject arg0) { 
				try {
					int  code  = arg0.getInt("code");
					String msg = arg0.getString("msg");
					// With code 1 the dialog shows data.remark, or an empty text when data is
					// absent; otherwise it shows the server msg.
					String remark="";
					if(code==1){
						if(arg0.has("data")){
							JSONObject jsonObject = arg0.getJSONObject("data");
							remark = jsonObject.getString("remark");
						}
						showMyDialog(remark);
					}else {
						showMyDialog(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
	}

	/**
	 * 展示公告
	 * @param notice2
	 */
	private void initTitle(String notice2) {  
	}

	/**
	 * 获取广告和公告
	 */
	private void getAdFromService() {
		// Reads banner images from pic4 with links from pic4_url matched by index, the dialog
		// image and link from pic3 and pic3_url, and the notice from txt1; request errors are
		// ignored.
		app.AccountInfo(new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						listAdbean = new ArrayList<AdBean>();
						JSONObject jsonObject = response.getJSONObject("data");
						if (jsonObject.has("pic4")) {
							JSONArray jsonArray = jsonObject.getJSONArray("pic4");
							JSONArray jsonArray2 = null;
							if (jsonObject.has("pic4_url")) {
								jsonArray2 = jsonObject.getJSONArray("pic4_url");
							}
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									AdBean adBean = new AdBean();
									adBean.content = jsonArray.getString(i);
									// A missing pic4_url array or one shorter than pic4 makes
									// getString throw, and that ad gets the default link value
									// instead.
									try {
										adBean.link = jsonArray2.getString(i);
									} catch (Exception e) {
										adBean.link = "http://";
									}
									listAdbean.add(adBean);
								}
							}
							//中心图
							if (jsonObject.has("pic3")) {
								// pic3 and pic3_url are read only when pic4 is present; only their
								// first element is used and it is stored in App for showMyDialog.
								JSONArray jsonArray3 = jsonObject.getJSONArray("pic3");
								String string = jsonArray3.getString(0);
								if (string != null) {
									App.imgAdUrl = string;
								}
							}
							if (jsonObject.has("pic3_url")) {
								JSONArray jsonArray4 = jsonObject.getJSONArray("pic3_url");
								String string = jsonArray4.getString(0);
								if (string != null) {
									App.imgAdlink = string;
								}
							}
							// An empty pic4 leaves the banner showing whatever the cache put
							// there.
							if (listAdbean.size() > 0) {
								resetList(listAdbean);
							}
						}
						//获取txt1
						if (jsonObject.has("txt1")) {
							JSONArray jsonArray = jsonObject.getJSONArray("txt1");
							String notice = jsonArray.getString(0);
							App.title = notice;
							initTitle(App.title);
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

	/**
	 * Ads read from the cache at startup; resetList compares server ads against it, and it is not
	 * replaced after a new write.
	 */
	private List<AdBean> inputList;

	/**
	 * 重新并更新广告栏数据
	 * @param list
	 */
	private void resetList(List<AdBean> list) {
		//若SD中无缓存数据
		if (inputList == null || inputList.size() == 0) {
			// No cache: save the server list and show it.
			writeListIntoSDcard(list);
			setAd(list);
			return;
		}
		// b becomes true when sizes differ or any ad's content or link differs at the same index;
		// equal lists leave the cached banner as it is.
		boolean b = false;
		//若SD中数据与服务器数据不同
		if (list.size() == inputList.size()) {
			for (int i = 0; i < list.size(); i++) { // i是列表行坐标,从第一行开始比较
				if (list.get(i).content.equals(inputList.get(i).content)  && list.get(i).link.equals(inputList.get(i).link)) {
					continue;
				} else {
					b = true;
					break;
				}
			}
		} else {
			b = true;
		}
		if (b) {
			// 重新建立缓存
			writeListIntoSDcard(listAdbean);

			setAd(list);
			return;
		}
	}

	/**
	 * SD缓存广告数据
	 * @param list
	 */
	private void writeListIntoSDcard(List<AdBean> list) {
		// Saves the ad list to the cache file that readListFromSDcard reads.
		OutputUtil oUtil = new OutputUtil();
		oUtil.writeListIntoSDcard("FoundADlist.out", list);
	}

	/**
	 * 读取SD中缓存广告数据
	 */
	private void readListFromSDcard() {
		// A null or empty cache shows nothing and leaves the banner for the network response.
		InputUtil<AdBean> iUtil = new InputUtil<AdBean>();
		inputList = iUtil.readListFromSdCard("FoundADlist.out");
		if(inputList==null){
			return;
		}
		if (inputList.size() > 0) {
			setAd(inputList);
		}
	}

	/**
	 * Rebuilds the banner from scratch: resets the counter, fragments, dots and colour map, and
	 * stops rotation until getImageView finishes the last ad.
	 */
	protected void setAd(List<AdBean> list) {
		num = 0;
		FragmentList.clear();
		ll_tag.removeAllViews();
		isStart = false;
		hashMap = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			getImageView(list.get(i).content, list, list.get(i).link, i);
		}
	}

	/**
	 * Requests one page of goods in the given order; on success with code 1 the grid is replaced
	 * for page 1 or appended for later pages.
	 */
	private void getDataFromService2(final String sortType) {
		String str = "getGoods";
		// The sign parameter is the MD5 of the method name followed by phone, sign_key and
		// agent_id.
		String keyString = MD5.toMD5(str + userConfig.phone + Configure.sign_key + Configure.agent_id);
		OkHttpUtils.post().url("http://203.0.113.10/api/Datk/getGoods").addParams("phone", userConfig.phone).addParams("agent_id", Configure.agent_id).addParams("page", "" + page)
				.addParams("page_size", "" + page_size).addParams("search", "").addParams("order", sortType).addParams("sign", keyString).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// A failed request clears isLoad at once so the next bottom scroll can
						// retry.
						isLoad = false;
					}
					@Override
					public void onResponse(String response) {
						try {
							CommodyList commodyList = gson.fromJson(response, CommodyList.class);
							if (commodyList.getCode() == 1) {
								initGridview(commodyList.getList());
							}
							isRefresh = false;
							// isLoad is cleared only 1.5 s after the answer, so scroll events
							// during layout do not start another page immediately.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									isLoad = false;
								}
							}, 1500);
						} catch (Exception e) {
							handler.sendEmptyMessage(2);
						}
					}
				});
	}

	/**
	 * Fetches the recommended goods for the horizontal strip; commodyListTj is kept for search and
	 * detail screens, and failures are ignored.
	 */
	private void getDataFromService1() {
		String str = "tuijGoods";
		String keyString = MD5.toMD5(str + userConfig.phone + Configure.sign_key + Configure.agent_id);
		OkHttpUtils.post().url("http://203.0.113.10/api/Datk/tuijGoods").addParams("phone", userConfig.phone).addParams("agent_id", Configure.agent_id).addParams("sign", keyString).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
					}
					@Override
					public void onResponse(String response) { 
						try { 
							commodyListTj = gson.fromJson(response, CommodyListTj.class);
							if (commodyListTj.getCode() == 1) {
								setGridView(commodyListTj);
							}  
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Puts a goods page into the grid and keeps datalist in the same order as the adapter, so
	 * clicks can find the item ID.
	 */
	private void initGridview(List<CommodyList.Data> list) {
		// Page 1 replaces the adapter's data (or creates the adapter on first use); later pages
		// append only when the list is non-empty and an adapter exists.
		if (page == 1) {
			if (adapter == null) {
				adapter = new GridAdapter(getActivity(), list);
				gridview.setAdapter(adapter);
			} else {
				datalist.clear();
				adapter.getData(list);
				adapter.notifyDataSetChanged();
			}
		} else {
			if (list != null && list.size() > 0 && adapter != null) {
				adapter.addData(list);
				adapter.notifyDataSetChanged();
			}
		}
		datalist.addAll(list);
		// The click listener is set again on each call; a click needs a connection and opens the
		// detail screen with the item ID and the recommended list.
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
						handler.sendEmptyMessage(2);
						return;
					}
					startActivity(new Intent(getActivity(), CommodyDitalActivity.class).putExtra("goodIds", datalist.get(arg2).getID()).putExtra("list", commodyListTj));
				} catch (Exception e) {
					Toast.makeText(getActivity(), "跳转异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Lays out all recommended goods in one row of a GridView wide enough to hold them, which the
	 * HorizontalScrollView then scrolls.
	 */
	private void setGridView(final CommodyListTj list) {
		final List<CommodyListTj.Data> data = list.getList();
		int size = data.size();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Each item takes 124 dp of width: with 6 items and density 2 the grid is 1488 px wide,
		// with 240 px columns.
		int gridviewWidth = (int) (size * (124) * density);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(gridviewWidth, LayoutParams.MATCH_PARENT);
		grid.setLayoutParams(params);
		grid.setColumnWidth((int) (120 * density));
		// The 5 spacing is in pixels, not dp.
		grid.setHorizontalSpacing(5);
		grid.setStretchMode(GridView.NO_STRETCH);
		// One column per item keeps every item in a single row.
		grid.setNumColumns(size);
		GridviewAdapter adapter = new GridviewAdapter(getActivity(), data);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
					handler.sendEmptyMessage(2);
					return;
				}
				startActivity(new Intent(getActivity(), CommodyDitalActivity.class).putExtra("goodIds", data.get(arg2).getID()).putExtra("list", list));
			}
		});
		// Like the strip itself, touching an item pauses auto-scroll and releasing it resumes.
		grid.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cancelAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					startAutoScrolling();
					break;
				default:
					break;
				}
				return false;
			}
		});
		startAutoScrolling();
	}

	/**
	 * Restarts strip scrolling and banner rotation; the runnable is posted again only when goRun
	 * shows it was removed, so it is never queued twice.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startAutoScrolling();
		startRun();
		if (handler != null && viewpagerRunnable!=null && goRun==false) {
			goRun = true;
			handler.postDelayed(viewpagerRunnable, 6000);
		}
	}

	/**
	 * Stops strip scrolling and banner rotation and removes the queued runnable, marking it with
	 * goRun false for onResume.
	 */
	@Override
	public void onPause() {  
		super.onPause();
		cancelAutoScroll();
		stopRun();
		if (handler != null&&viewpagerRunnable!=null) {
			goRun = false;
			handler.removeCallbacks(viewpagerRunnable); 
		}
	}

	/**
	 * Both are nulled after cancel because a cancelled Timer cannot schedule again, and
	 * startAutoScrolling only creates a new one when the field is null.
	 */
	protected void cancelAutoScroll() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
		if (scrollerSchedule != null) {
			scrollerSchedule.cancel();
			scrollerSchedule = null;
		}
	}

	/**
	 * Does nothing while a timer exists, so repeated calls from touch, resume and setGridView
	 * never stack timers.
	 */
	private void startAutoScrolling() {
		if (scrollTimer == null) {
			scrollTimer = new Timer();
			if (scrollerSchedule != null) {
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}
			scrollerSchedule = new TimerTask() {

				@Override
				public void run() {
					if (hori_sctoll != null) {
						// TimerTask runs on the timer's own thread, so each step is posted to the
						// main-thread handler before touching the view.
						handler.post(new Runnable() {
							@Override
							public void run() {
								moveScrollView();
							}
						});
					}
				}
			};
			// First step after 500 ms, then every 50 ms, each moving the strip 2 pixels.
			scrollTimer.schedule(scrollerSchedule, 500, 50);
		}
	}

	private TimerTask scrollerSchedule;

	protected void moveScrollView() {
		// End detection: at a maximum scroll of 300, the next ticks target 302, 302 again; when
		// the target equals the previous target and exceeds the actual position, the strip jumps
		// back to 0.
		if (hori_sctoll == null)
			return;
		// 已滚动到尽头时回到开头
		if (scrollPos > hori_sctoll.getScrollX() && scrollPos > 1 && (flag == scrollPos)) {
			hori_sctoll.smoothScrollTo(0, 0);
			scrollPos = 0;
			return;
		}
		flag = scrollPos;
		scrollPos = (int) (hori_sctoll.getScrollX() + 2);
		hori_sctoll.smoothScrollTo(scrollPos, 0);
	}

	/**
	 * Creates one banner fragment with its image URL, link and index in the arguments; after the
	 * last ad it attaches or refreshes the pager, builds the dots and starts rotation when there
	 * are two or more ads.
	 */
	@SuppressLint("NewApi")
	private void getImageView(String beas, List<AdBean> list, String link, int discachePosition) {
		adNum = list.size();  
		num++;
		RoundImageFragment fragment = new RoundImageFragment();
		// Each fragment reports its background colour back through bgColor, which fills hashMap.
		fragment.setBackColorCallBack(this);
		if (!FragmentList.contains(fragment)) {
			Bundle bundle = new Bundle();
			bundle.putString("img_url", beas);
			bundle.putString("link_url", link);
			bundle.putInt("dex", discachePosition);
			fragment.setArguments(bundle);
			FragmentList.add(fragment);
		}
		if (num == adNum) {
			if (frag_adapter == null) {
				// The child fragment manager is used because these pages are fragments nested
				// inside this fragment.
				frag_adapter = new MyFragemtAdapter(getChildFragmentManager(), FragmentList);
				viewpage.setAdapter(frag_adapter);
			} else {
				frag_adapter.notifyDataSetChanged();
			}
			creatTag(adNum);
			isStart = true;
			if (adNum > 1) {   
				initRunnable();
			}
		}
	}
	/**
	 * 广告自动轮播
	 */
	protected void initRunnable() { 
		// Only one runnable is ever created; later calls keep it and its existing schedule.
		if (viewpagerRunnable != null) {
			return;
		}
		viewpagerRunnable = new Runnable() {

			private FixedSpeedScroller scroller;
			@Override
			public void run() {
				if (isStart) {
					try {
						// Each run swaps ViewPager's private scroller by reflection for an 800 ms
						// FixedSpeedScroller; if reflection fails the default scroller stays and
						// the page still advances.
						Field mScroller = ViewPager.class.getDeclaredField("mScroller");
						mScroller.setAccessible(true);
						if (scroller==null){ // 替换 ViewPager 的滚动器，使翻页动画变慢
							scroller = new FixedSpeedScroller(viewpage.getContext(), new AccelerateInterpolator());
						}
						mScroller.set(viewpage, scroller);
						((FixedSpeedScroller) scroller).setmDuration(800); // 自定义滑动速度
					} catch (Exception e) {
					}
					// Advances one page and wraps past the last: with three ads, page 2 goes back
					// to 0.
					int index = viewpage.getCurrentItem();
					int count = viewpage.getAdapter().getCount();
					index++;
					if (index >= count) {
						index = 0;
						viewpage.setCurrentItem(index);
					} else {
						viewpage.setCurrentItem(index);
					}
					// The runnable re-posts itself every 6 s, but only on runs where isStart is
					// true.
					if (handler != null) {
						goRun = true;
						handler.postDelayed(viewpagerRunnable, 6000);   
					} 
				}
			}
		};
		if (handler != null&&viewpagerRunnable!=null) {
			goRun = true;
			handler.postDelayed(viewpagerRunnable, 6000);   
		} 
	}

	/**
	 * Animates the view background from startColor to endColor over 800 ms; ArgbEvaluator blends
	 * each colour channel separately.
	 */
	public void color(final View v, int startColor, int endColor) { // 背景渐变色
		ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
		colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int color = (Integer) animation.getAnimatedValue();
				if (v != null) {
					v.setBackgroundColor(color);
				}
			}
		});
		colorAnim.setDuration(800);
		colorAnim.start();
	}

	/**
	 * Adds one dot per ad to ll_tag, which setAd has already emptied; the first dot starts
	 * selected.
	 */
	private void creatTag(int adNum) {
		tags = new ImageView[adNum];
		for (int i = 0; i < adNum; i++) {
			ImageView image = new ImageView(getActivity());
			if (i == 0) {
				image.setImageResource(R.drawable.page_point_selected);
			} else {
				image.setImageResource(R.drawable.page_point_normal);
			}
			image.setPadding(10, 10, 10, 10);
			// Each dot is 40 by 40 pixels with 10 pixels of padding on every side.
			LayoutParams params = new LayoutParams(40, 40);
			image.setLayoutParams(params);
			tags[i] = image;
			ll_tag.addView(image);
		}

	}

	public void initListener() {
		if (viewpage == null)
			return;
		viewpage.setOnPageChangeListener(this);

		text_search.setOnClickListener(this);

	}

	/**
	 * With more than one ad, dragging and settling stop rotation through isStart and returning to
	 * idle allows it again.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (adNum > 1) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手指正在拖拽
				stopRun();
				break;
			case ViewPager.SCROLL_STATE_IDLE:// 拖拽完成
				startRun(); 
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 执行最后的移动动画过程
				stopRun();
				break;
			}
		}

	}

	private void startRun() {  
		isStart = true;
	}

	private void stopRun() {
		isStart = false;
	}

	@Override  
	public void onPageScrolled(int arg0, float arg1, int arg2) { 

	}

	/**
	 * Marks the dot for the new page and animates the banner background from the previous ad's
	 * colour to the new one, using colours from hashMap.
	 */
	@Override
	public void onPageSelected(int position) {
		if(tags==null)
			return;
		if(listAdbean==null)
			return;
		int oldPos;
		pos = position;
		// Page 0 treats 0 as the previous page, so wrapping from the last page to 0 animates from
		// colour 0's entry to itself.
		if (position == 0) {
			oldPos = 0;
		} else {
			oldPos = (pos - 1) % listAdbean.size();
		}
		// The position is reduced modulo the ad count: with 3 ads, position 4 marks dot 1.
		position = position % listAdbean.size();
		for (int i = 0; i < tags.length; i++) {
			if (i == position) {
				tags[i].setImageResource(R.drawable.page_point_selected);
			} else {
				tags[i].setImageResource(R.drawable.page_point_normal);
			}
		}
		try {
			// Both colours must already be reported; a missing key unboxes null and throws, and
			// the catch falls back to the app colour like the else branch.
			if (oldPos < hashMap.size() && position < hashMap.size()) {
				if (callBack != null) {
					callBack.bgColor(((Integer) hashMap.get(oldPos)), ((Integer) hashMap.get(position)));
				}
				color(viewpage_bg, ((Integer) hashMap.get(oldPos)), ((Integer) hashMap.get(position)));
			} else {
				viewpage_bg.setBackgroundResource(R.color.main_app_color);
			}
		} catch (Exception e) {
			viewpage_bg.setBackgroundResource(R.color.main_app_color);
		}
	}

	/**
	 * Shows a loading toast when a list rests at its last item and isLoading is false; onScroll
	 * records the positions this test uses.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (lastVisibleItem == totalItems && scrollState == OnScrollListener.SCROLL_STATE_IDLE && isLoading == false) {
			 Toast.makeText(getActivity(), "加载中", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 记录最后条目的索引值
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		// lastVisibleItem is one past the last visible index, so it equals totalItems exactly when
		// the end is on screen.
		this.totalItems = totalItemCount;
	}

	/**
	 * Pull-to-refresh: ignored while another refresh or sort reload runs; without a connection it
	 * shows the overlay and error and stops the spinner.
	 */
	@Override
	public void onRefresh() {
		// 侦听下拉刷新
		if(!isRefresh){
			isRefresh=true;
		}else{
			return;
		} 
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			rel_img_net.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(2);
			swipeLayout.setRefreshing(false);
			isRefresh=false;
			return;
		}
		// Ads and recommended goods reload at once; the goods list reloads 1.8 s later, after the
		// spinner stops.
		getAdFromService();
		getDataFromService1();  
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() { 
				// The delayed step pauses rotation, clears the sort colours, returns to page 1
				// with the default order and empties listTb before asking for goods.
				isStart=false;
				swipeLayout.setRefreshing(false);
				setBackView();
				page = 1;
				isLoad = true;
				order = "";
				listTb.clear();
				getDataFromService2(order);
				isRefresh=false;
			} 
		}, 1800);
	}

	/**
	 * 刷新时设置全部颜色为初始颜色
	 */
	protected void setBackView() {
		for(TextView tx:tx_list){
			tx.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Cancels the strip timer and its task before the fragment is destroyed.
	 */
	@Override  
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacks(null); 
		}
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
		if (scrollerSchedule != null) {
			scrollerSchedule.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Colour report from a banner fragment: the first argument is used as the ad index and the
	 * second as the colour; a colour of 0 is ignored.
	 */
	@Override
	public void bgColor(int oldPos, int position) {
		if (position == 0) {
			return;
		}
		// With a single ad there is no page change to animate, so the colour goes straight to the
		// pager background and to the outward listener.
		if (adNum == 1) {
			if (viewpage == null)
				return;
			if (callBack != null) {
				callBack.bgColor(0, position);
			}
			viewpage.setBackgroundColor(position);
		} else {
			// Colours are stored only until one per ad is known; later reports are dropped.
			if (hashMap.size() < adNum) {
				hashMap.put(oldPos, position);
			}
		}
	}

	/**
	 * Optional outside listener that receives the old and new banner colours on every page change.
	 */
	private BackColorCallBack callBack;

	public void setBackColorCallBack(BackColorCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Callback used by this fragment's owner, separate from the RoundImageFragment callback of the
	 * same name that this class implements.
	 */
	public interface BackColorCallBack {
		public void bgColor(int oldPos, int position);
	}

	/**
	 * Shortcut entry click forwarded by Sj_MeuaAdapter; it fetches the link before opening the
	 * page.
	 */
	@Override
	public void choujiang_click() {
		getAnmiyionLink();
	}

	/**
	 * 获取抽奖链接
	 */
	private void getAnmiyionLink() {
		// With code 1, a non-empty url gets phone, balance and agent_id added as query parameters
		// and opens in WebActivity with isCJ set; otherwise the server msg is shown as a toast.
		app.GetChouJiangLink(new Listener<JSONObject>() { 
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg");
					if (code == 1) {
						JSONObject jsonObject = response.getJSONObject("data");
						String url = jsonObject.getString("url"); 
						String phone = jsonObject.getString("phone");
						int balance = jsonObject.getInt("balance");
						String agent_id = jsonObject.getString("agent_id");
						if(!TextUtils.isEmpty(url)){
							String string=url + "?phone="+phone+"&balance="+balance+"&agent_id="+agent_id;
							startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", string).putExtra("isCJ", true)); 
						}
					} else {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
	}

	/**
	 * Shortcut entry click that asks for the sign-in state, whose answer opens the home dialog.
	 */
	@Override
	public void qiandao_click() {
		getSignInState();
	}
}
