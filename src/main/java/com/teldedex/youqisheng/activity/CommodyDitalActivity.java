/*
 * Shows one product's detail screen. The goods ID from the launching intent drives a Volley
 * request whose JSON Gson maps into text fields, images, an embedded web detail page and the
 * favourite state, while a second request fills a recommendation grid whose taps reload this same
 * screen with another ID. Fields carry state between steps: goodIds, commody_dital and the dialog
 * texts set by setDatatoView are later read by the click handlers for sharing, favouriting,
 * opening the store app and fetching a coupon link. Favourites and browsing history are lists of
 * single-key maps keyed by goods ID, saved through ListDataSaveUtil in two separate preference
 * stores.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.GridAdapterTj;
import com.teldedex.youqisheng.custom.MyGridview;
import com.teldedex.youqisheng.custom.PowerWebView;
import com.teldedex.youqisheng.entity.CommodyListTj;
import com.teldedex.youqisheng.entity.Commody_dital;
import com.teldedex.youqisheng.entity.History_Goods_bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.ListDataSaveUtil;
import com.teldedex.youqisheng.tools.Share_Tool;
import com.teldedex.youqisheng.tools.TUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One listener serves every clickable view, including the dialog buttons inflated later, and the
 * scroll callback passes web view scrolling on to the outer ScrollView.
 */
public class CommodyDitalActivity extends BaseActivity implements View.OnClickListener,PowerWebView.OnScrollChangedCallback {

	private TextView tx_more_picture;
	private LinearLayout lin_listview;
	private PowerWebView webView;
	private ImageView img_back;
	/**
	 * Whether the detail section is expanded; flipped on each tap of tx_more_picture.
	 */
	private boolean isShow = false;
	/**
	 * True until initListView has run for the current product; a recommendation tap sets it back
	 * to true.
	 */
	private boolean isFrist = true;
	private MyGridview myGridview;
	private TextView tx_go_TB;
	private TextView tx_tb;
	private TextView tx_after_quan;
	private ImageView img_big_icon;
	private TextView tx_title;
	private TextView tx_pay_money;
	private TextView tx_msg_about;
	private TextView tx_money;
	private TextView tx_pople_pay;
	private List<Integer> list = new ArrayList<Integer>();
	private ProgressBar progressBar;
	private ImageView img_small_icon;
	private RelativeLayout img_collect;
	private ImageView img_iscollect;
	private TextView tx_collect;
	private ImageView img_small;
	private TextView tx_zhuan;
	private RelativeLayout rel_tikey;
	private RelativeLayout rel_go_tb;
	private TextView quan_number;
	private TextView expiry_date;
	private ScrollView scrollview;
	private RelativeLayout rel_rool;
	private TextView tx_ord_price;
	private TextView tx_quan_price;
	private Dialog dialog;
	/**
	 * Explanation and hint texts for the coupon dialog, copied from the detail data so the dialog
	 * can be built without the response.
	 */
	private String dg_sm;
	private String dh_ts;
	/**
	 * Starts as the intent extra, then is replaced by the server's ID in setDatatoView; every
	 * later action uses that replaced value.
	 */
	private String goodIds;
	private Commody_dital commody_dital;
	private String price;
	private AppActionImpl app;
	private Gson gson;
	/**
	 * Mirrors whether goodIds is a key in any map of listBeanMap; set by getStateFromSer and
	 * collection.
	 */
	private boolean isCollect = false;
	private boolean img_small_isShow = false;
	/**
	 * In-memory favourites, each element a map from one goods ID to a History_Goods_bean; edits
	 * are written back under the same "listMap" key.
	 */
	private List<Map<String, Object>> listBeanMap;
	private ListDataSaveUtil dataSave;
	private UserConfig config;
	private CommodyDitalActivity instance;
	private TextView tx_quan_num;
	private String detailList;
	private int order;
	private List<String> newList;
	private CommodyListTj commodyListTj;

	@SuppressLint("NewApi")
	@Override
	public void initViews(Bundle savedInstanceState) {
		// Set first because the preference helper and the anonymous listeners below use it as
		// their context.
		instance = this;
		config = UserConfig.instance();
		setContentView(R.layout.commodital);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
		tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
		tx_more_picture.setOnClickListener(this);
		lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
		webView = (PowerWebView) findViewById(R.id.web);// 初始化webview
		webView.setOnScrollChangedCallback(this);
		myGridview = (MyGridview) findViewById(R.id.myGridview);
		myGridview.setFocusable(false);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
 		tx_go_TB = (TextView) findViewById(R.id.tx_go_TB);
		tx_tb = (TextView) findViewById(R.id.tx_TB);
		tx_tb.setOnClickListener(this);
		tx_after_quan = (TextView) findViewById(R.id.tx_after_quan);
		img_big_icon = (ImageView) findViewById(R.id.img_big_icon);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_title.setOnClickListener(this);
		tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
		tx_msg_about = (TextView) findViewById(R.id.tx_msg_about);
		tx_money = (TextView) findViewById(R.id.tx_money);
		tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		img_small_icon = (ImageView) findViewById(R.id.img_small_icon);
		img_collect = (RelativeLayout) findViewById(R.id.img_collect);
		img_collect.setOnClickListener(this);
		img_iscollect = (ImageView) findViewById(R.id.img_iscollect);
		tx_collect = (TextView) findViewById(R.id.tx_collect);
		LinearLayout img_share = (LinearLayout) findViewById(R.id.img_share_logo);
		img_share.setOnClickListener(this);
		img_small = (ImageView) findViewById(R.id.img_small);
		img_small.setOnClickListener(this);
 		tx_zhuan = (TextView) findViewById(R.id.tx_zhuan);
		rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
		rel_tikey.setOnClickListener(this);
		rel_go_tb = (RelativeLayout) findViewById(R.id.rel_go_TB);
		rel_go_tb.setOnClickListener(this);
		quan_number = (TextView) findViewById(R.id.quan_number);
		expiry_date = (TextView) findViewById(R.id.expiry_date);
		tx_ord_price = (TextView) findViewById(R.id.tx_ord_price);
		tx_quan_price = (TextView) findViewById(R.id.tx_quan_price);
		app = new AppActionImpl(this);
		gson = new Gson();

		dataSave = new ListDataSaveUtil(instance, "MySharedPre");
		if(dataSave != null ){
			// Favourites are read once here; later favourite checks and edits work on this copy.
			listBeanMap = dataSave.getDataList("listMap");
		}
		
		Intent intent = getIntent();
		goodIds = intent.getStringExtra("goodIds");
		if(goodIds != null){
			// The request is asynchronous, so the views found above already exist when its
			// callback fills them; without the extra nothing is requested and the screen stays
			// empty.
			getDataFromService(goodIds);
		}
		

		webView.setFocusable(false);
		WebSettings settings = webView.getSettings();
		// Mixed content mode exists only from API 21, so older devices skip this call.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Wide viewport with overview mode scales the detail page to the screen width.
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setBuiltInZoomControls(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);// 保存表单数据
		settings.setAppCacheEnabled(false);
		settings.setDatabaseEnabled(false);
		// Without the cache, each load of the detail URL fetches the page again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					String httpUrl = request.getUrl().toString();
					view.loadUrl(httpUrl);
				} else {
					String httpUrl = request.toString();
					view.loadUrl(httpUrl);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}

		});
		// Runs alongside the detail request; either response may arrive first because they fill
		// separate views.
		getTJDataFromSer();
	}

	/** 获取推荐数据 */
	private void getTJDataFromSer() {
		app.GetTBRecomment(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Only code 1 builds the grid; other codes and network errors leave it empty with
				// no message.
				commodyListTj = gson.fromJson(response.toString(), CommodyListTj.class);
				if (commodyListTj.getCode() == 1) {
					initGridview(commodyListTj);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/** 获取收藏状态 */
	private void getStateFromSer() {
		if (TextUtils.isEmpty(goodIds))
			return;
		if (listBeanMap != null) {
			// Gathers the keys of all stored maps, e.g. [{A:bean},{B:bean}] gives [A, B], so
			// goodIds B shows as collected.
			List<String> dates = new ArrayList<String>();
			for (Map<String, Object> item : listBeanMap) {
				for (String key : item.keySet()) {
					dates.add(key);
				}
			}
			if (dates.contains(goodIds)) {
				isCollect = true;
				img_iscollect.setImageResource(R.drawable.collexted);
				tx_collect.setText("已收藏");
			} else {
				isCollect = false;
				img_iscollect.setImageResource(R.drawable.collext);
				tx_collect.setText("收藏");
			}
		}
	}

	/** 通过商品Id获取数据 */
	private void getDataFromService(String ID) {
		app.GetTBCommodyDital(ID, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// The code is checked before Gson mapping; a response without "code" throws
					// JSONException, which is printed and leaves the views unchanged.
					if (response.getInt("code") == 1) {
						commody_dital = gson.fromJson(response.toString(), Commody_dital.class);
						setDatatoView(commody_dital);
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
	 * 绑定数据到View
	 * @param commody_dital
	 */
	@SuppressLint("NewApi")
	protected void setDatatoView(Commody_dital commody_dital) {
		Commody_dital.Data data = commody_dital.getData();
		// Returns before any view is touched when the payload has no data object.
		if (data == null)return;
 		String pic = data.getPic();
		if (!TextUtils.isEmpty(pic)) {
			if (!pic.startsWith("http"))
				pic = "https:" + pic;
			Picasso.with(instance).load(pic).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);// 设置大图
			// The same image goes into a 150x150 centre-cropped thumbnail whose tap scrolls back
			// to the top; RGB_565 uses two bytes per pixel instead of four.
			Picasso.with(instance).load(pic).centerCrop().resize(150, 150).config(Bitmap.Config.RGB_565).into(img_small);// 设置右下角小图
		}
 		tx_title.setText(data.getTitle());
		tx_pay_money.setText("¥ " + data.getPrice());// 现价

		if (!TextUtils.isEmpty(data.getQuan_price())) {
			quan_number.setText(data.getQuan_price() + " 元抵扣券");
		}
		tx_money.setText("分享赚 ¥" + data.getShare_commission());
		String yg_commission = data.getYg_commission();
		if (!TextUtils.isEmpty(yg_commission)) {
			tx_zhuan.setVisibility(View.VISIBLE);
			tx_zhuan.setText("赚 ¥" + yg_commission);
		} else {
			tx_zhuan.setVisibility(View.GONE);
		}
		// Later favourite, share and coupon actions use this server ID rather than the intent
		// extra.
		goodIds = data.getID();
		price = data.getYedh_price();
		dg_sm = data.getDh_sm();
		dh_ts = data.getDh_ts();
		order = data.getYedh();
		expiry_date.setText("有效期至:" + data.getQuan_time());
		tx_pople_pay.setText(data.getSales_num() + " 人已购买");// 购买人数

		// Must run after goodIds is replaced above so the favourite lookup uses the server ID.
		getStateFromSer();// 判断是否收藏

		// Only the exact string "1" picks the first branch; every other value gets the other store
		// label and icon.
		if (data.getIsTmall().equals("1")) {
			tx_go_TB.setText(R.string.go_Tm);
			img_small_icon.setImageResource(R.drawable.tm);
			tx_after_quan.setText("天猫价: ¥ " + data.getOrg_Price());
		} else {
			tx_go_TB.setText(R.string.go_Tb);
			img_small_icon.setImageResource(R.drawable.tb);
			tx_after_quan.setText("淘宝价: ¥ " + data.getOrg_Price());
		}
		tx_ord_price.setText("¥ " + data.getOrg_Price());
		tx_quan_price.setText("¥ " + data.getPrice());

		tx_msg_about.setText(data.getIntroduce());
		detailList = data.getDetail();

		// The page loads at once even though its section stays hidden until tx_more_picture is
		// tapped.
		webView.loadUrl(detailList);

		scrollview.scrollTo(0, 0);// ScrollView 定位

		// Browsing history uses its own store and key; these locals shadow the favourite fields so
		// favourites are not touched.
		ListDataSaveUtil dataSave = new ListDataSaveUtil(instance, "MyHistorySharedPre");
		List<Map<String, Object>> listBeanMap = dataSave.getDataList("listMapHistory");
		List<String> dates = new ArrayList<String>();
		for (Map<String, Object> item : listBeanMap) {
			for (String key : item.keySet()) {
				dates.add(key);
			}
		}
		// A product is appended only on its first visit, so the history keeps first-visit order
		// without duplicates.
		if (!dates.contains(goodIds)) {
			if (data != null) {
				Map<String, Object> map = new HashMap<>();
				History_Goods_bean bean = new History_Goods_bean("1", goodIds, data.getPic(), data.getTitle(), data.getPrice());
				map.put(goodIds, bean);
				listBeanMap.add(map);
				dataSave.setDataList("listMapHistory", listBeanMap);
			}
		}
		// The flag is cleared before the dialog is shown, so a notice appears at most once while
		// the flag stays false; the literal "null" counts as no notice.
		if (config.showNotice) {
			String notice = data.getNotice();
			if (!TextUtils.isEmpty(notice) && !notice.equals("null")) {
				config.showNotice = false;
				TUtils.showNoyiceDialog(instance, notice, config.uid);
			}
		}
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_title:
			// Passes the visible title text to copy_code.
			copy_code(instance, tx_title.getText().toString());
			break;
		case R.id.img_back:// 退出
			finish();
			break;
		case R.id.img_small:
			if(scrollview != null){
				scrollview.scrollTo(0, 0);
			}
			break;
		case R.id.rel_go_TB:// 去淘宝
			goTb();
			break;
		// Falls through so the coupon row and tx_TB both open the same dialog.
		case R.id.rel_tikey: // 领淘口令
		case R.id.tx_TB:
 			showMyDialog();
 			break;
		// These IDs belong to buttons in the dialog from showMyDialog, which registers this
		// activity as their listener.
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		case R.id.dialog_ok:
			dialog.dismiss();
			// The dialog closes before the coupon link is requested for the current goodIds.
			getLinkFromService(goodIds);
			break;
		case R.id.img_share_logo:// 分享
			// Sharing needs the loaded detail; the share link is config.http_url plus
			// "wap/goods/tb/" plus goodIds.
			if (commody_dital == null) {
				Toast.makeText(instance, "商品获取中,请稍后...", Toast.LENGTH_SHORT).show();
				return;
			}
			Commody_dital.Data data = commody_dital.getData();
			if (data != null) {
				String url = config.http_url + "wap/goods/tb/" + goodIds;
				Share_Tool.showShare(instance, url, data.getPic(), data.getTitle(), data.getIntroduce());
			} else {
				Toast.makeText(instance, "商品ID获取失败,请重新尝试", Toast.LENGTH_SHORT).show();
			}
 			break;
		case R.id.tx_more_picture:
			isShow = !isShow;
			if (isShow) {
				lin_listview.setVisibility(View.VISIBLE);
				// Only the first expansion per product calls initListView; later toggles just show
				// or hide the section.
				if (isFrist) {
					initListView();
				}
			}else{
				lin_listview.setVisibility(View.GONE);
			}
			break;
		case R.id.img_collect:
			collection();
			break;
		}
	}

	/**收藏*/
	private void collection() {
		if(TextUtils.isEmpty(goodIds))return;
		if (isCollect) {
			isCollect = false;
			img_iscollect.setImageResource(R.drawable.collext);
			tx_collect.setText("收藏");
			// Removing drops the key from every map, leaving any emptied map in the list; empty
			// maps add no keys in getStateFromSer.
			for (Map<String, Object> item : listBeanMap) {
 				item.remove(goodIds);
			}
			dataSave.setDataList("listMap", listBeanMap);
			Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();
		} else {
			// Adding needs the loaded detail because the saved bean copies its picture, title and
			// price.
			if (commody_dital != null) {
				Commody_dital.Data data = commody_dital.getData();
				if (data != null) {
					Map<String, Object> map = new HashMap<>();
					History_Goods_bean bean = new History_Goods_bean("1", goodIds, data.getPic(), data.getTitle(), data.getPrice());
					map.put(goodIds, bean);
					listBeanMap.add(map);
					dataSave.setDataList("listMap", listBeanMap);
					isCollect = true;
					img_iscollect.setImageResource(R.drawable.collexted);
					tx_collect.setText("已收藏");
					Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(instance, "收藏出现异常，请重试", Toast.LENGTH_SHORT).show();
 			}
		}
	}

	/** 去淘宝商品页 */

	private void goTb() {
		// Shows a toast instead when the detail or its goods ID is missing.
		if (commody_dital != null && commody_dital.getData().getGoodsID() != null) {
			String goodsId = commody_dital.getData().getGoodsID();
 			startToGoods(goodsId);
 
		} else {
			Toast.makeText(this, "链接为空", Toast.LENGTH_SHORT).show();
		}

	}
	/**跳转商品详情页*/
	private void startToGoods(String goodsid) {
		if (goodsid == null || goodsid == "" || TextUtils.isEmpty(goodsid))return;
		// With the store app installed, the item URL opens in that app; otherwise the same URL
		// opens in QuanLinkActivity under the "goodsid" extra.
		boolean isTb = checkPackage(this, "com.taobao.taobao");
		String linkUrl = "https://item.taobao.com/item.htm?id=" + goodsid;
		if (isTb) {
			goLink(linkUrl);
		} else {
			Toast.makeText(this, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, QuanLinkActivity.class).putExtra("goodsid", linkUrl).putExtra("title", "商品详情"));
		}
	}

	/** 跳转淘宝 */
	private void goLink(String link) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			String url = link;
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			// Sets an explicit component inside the store app; an exception from startActivity is
			// caught and nothing is shown.
			intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
			startActivity(intent);

		} catch (Exception e) {

		}
	}

	/** 淘口令提示框 */
	private void showMyDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog, null);
		dialog = new AlertDialog.Builder(this).create();
		// show() runs before setContentView because the dialog window gets its default content on
		// show; setting content afterwards replaces it with this layout.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(layout);

		Button btn_cancle = (Button) layout.findViewById(R.id.dialog_cancel);
		btn_cancle.setOnClickListener(this);
		Button btn_ok = (Button) layout.findViewById(R.id.dialog_ok);
		btn_ok.setOnClickListener(this);
		TextView tx_msg = (TextView) layout.findViewById(R.id.dialog_text_msg);
		tx_msg.setVisibility(View.VISIBLE);
		TextView dg_text = (TextView) layout.findViewById(R.id.dialog_text_about);
		TextView tx_title_juan = (TextView) layout.findViewById(R.id.dialog_text);
		tx_title_juan.setText(R.string.title);
		dg_text.setText(dg_sm);

		// A missing hint or the literal "null" shows an empty line.
		if (!TextUtils.isEmpty(dh_ts) && !dh_ts.equals("null")) {
			tx_msg.setText(dh_ts);
		} else {
			tx_msg.setText("");
		}
	}

	/**获取淘口令*/
	private void getLinkFromService(String ID) {
 		app.GetTBCoupon(ID, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						// The tokener checks the type of "data"; when it is a string or array
						// nothing happens and no toast is shown.
						Object nextValue = new JSONTokener(response.getString("data")).nextValue();
						if (nextValue instanceof JSONObject) {
							JSONObject data = response.getJSONObject("data");
							// With no "url" key nothing happens; an empty url posts message 1 for
							// the no-link toast.
							if (data.has("url")) {
								String url = data.getString("url");
								if (!TextUtils.isEmpty(url)) {
									loadDataFromService(url);
								} else {
									handler.sendEmptyMessage(1);
								}
							}
						}
					} else {
						// Any code other than 1 posts message 2 carrying the server's "msg" text
						// to show as a toast.
						Message msg = new Message();
						msg.what = 2;
						msg.obj = response.getString("msg");
						handler.sendMessage(msg);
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
	 * Created during construction of the activity, so it is bound to that thread's looper and
	 * shows toasts there.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(instance, R.string.no_link, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(instance, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**通过Link连接跳转淘宝*/
	protected void loadDataFromService(String url) {
 
 		// Whether the store app is installed decides between its custom scheme and the web
 		// fallback.
 		boolean isTb = checkPackage(this, "com.taobao.taobao");

		if (isTb) {
			try {
 
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");

				if (url.contains(":")) {
					String[] split = url.split(":");

					try {
						Uri content_url = Uri.parse("taobao:" + split[1]);
						intent.setData(content_url);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(this, R.string.open_link_erro, Toast.LENGTH_SHORT).show();
					}

				}

			} catch (Exception e) {
				Toast.makeText(this, R.string.open_link_erro, Toast.LENGTH_SHORT).show();
				if (url.contains(":")) {// 用webView打开
					String[] split = url.split(":");
					if (split.length > 1) {
						String httpLink = "https:" + split[1];
						startActivity(new Intent(this, QuanLinkActivity.class).putExtra("goodsid", httpLink));
					}
				}
			}
		} else {

			Toast.makeText(this, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
			// Same rewrite as above, but with an "https:" prefix for in-app web viewing; the
			// length check skips links with nothing after the colon.
			if (url.contains(":")) {
				String[] split = url.split(":");
				if (split.length > 1) {
					String httpLink = "https:" + split[1];
					startActivity(new Intent(this, QuanLinkActivity.class).putExtra("goodsid", httpLink));
				}
			}
		}

	}

	/**initlistview*/
	private void initListView() {
		// Reloads the detail URL if setDatatoView has stored one, then marks the first expansion
		// done.
		if (detailList != null) {
			webView.loadUrl(detailList);
		}
		isFrist = false;
	}

	/**GridView*/
	private void initGridview(final CommodyListTj commodyListTj) {

		GridAdapterTj adpter = new GridAdapterTj(this, commodyListTj.getList());
		myGridview.setAdapter(adpter);
		myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list given to the adapter, so the tapped cell maps
				// to its product.
				String goodsID = commodyListTj.getList().get(position).getID();
				if (goodsID != null) {
					// The new product reloads in this activity, so its detail section starts
					// collapsed and reloads on first expansion.
					isFrist = true;
 					lin_listview.setVisibility(View.GONE);
					getDataFromService(goodsID);
				}
			}
		});

	}

 	@Override
	protected void onDestroy() {
		if (listBeanMap != null) {
			// Only the in-memory copy is cleared; favourites were already saved on each change.
			listBeanMap.clear();
		}
 		// Swaps in an empty layout before the base teardown runs.
 		setContentView(R.layout.empty_view);
		super.onDestroy();
	}

	@Override
	public void onScroll(int dy) {
		// The web view's scroll delta is added to the outer scroll position, e.g. scrollY 300 and
		// dy 40 smooth-scrolls to 340.
		int y = scrollview.getScrollY() + dy;
		scrollview.smoothScrollTo(0, y);
 	}
}
