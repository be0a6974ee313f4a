/*
 * Shows one product's detail page, loaded by id through AppActionImpl, and lets the user collect
 * it, share it, open its coupon or product link, and browse a grid of recommended items. initViews
 * wires the views, reads the saved collection list and, when the intent carries goodIds, calls
 * getDataFromService. That call's callback runs setDatatoView, which fills the views, adds the
 * product to the browsing history and then refreshes the collected state. The userConfig.isJD flag
 * chooses between two display and link branches throughout. goodIds, commody_dital, detailList,
 * materUrl, dh_sm and dh_ts are replaced on each detail load, so the click handlers act on the
 * most recently loaded product.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.JDGridAdapterTj;
import com.teldedex.youqisheng.adapter.MyListImgAdapter;
import com.teldedex.youqisheng.custom.MyGridview;
import com.teldedex.youqisheng.custom.MyList;
import com.teldedex.youqisheng.custom.TranslucentScrollView;
import com.teldedex.youqisheng.entity.History_Goods_bean;
import com.teldedex.youqisheng.entity.JDGoodsDital;
import com.teldedex.youqisheng.entity.JinDMeuaGoodsBean;
import com.teldedex.youqisheng.entity.PddPicListBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.DateUtil;
import com.teldedex.youqisheng.tools.JeterUnitUtils;
import com.teldedex.youqisheng.tools.ListDataSaveUtil;
import com.teldedex.youqisheng.tools.Share_Tool;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommodyJDDitalActivity extends BaseActivity implements View.OnClickListener,TranslucentScrollView.OnScrollChangedListener{

	private ImageView img_zy_collect;
	private TextView tx_tb, tx_money, tx_after_quan, tx_collect, quan_number, expiry_date, tx_go_TB, tx_pay_money, tx_pople_pay, tx_title, tx_quan_num,tx_quan_price,tx_ord_price;
	private RelativeLayout rel_tikey, rel_collect, rel_go_tb, rel_rool;
	private ImageView img_big_icon, img_back, img_small_icon, img_small;
	/**
	 * Set to this in initViews and used as the Context for toasts, Picasso and dialogs, so it is
	 * null until initViews has run.
	 */
	private CommodyJDDitalActivity instance;
	/**
	 * Last parsed detail response; it stays null until the first load with code 1, and the share
	 * and collect handlers check it before use.
	 */
	private JDGoodsDital commody_dital;
	/**
	 * Texts from the detail data that showMyDialog puts into the coupon dialog.
	 */
	private String dh_sm,dh_ts;
	private MyList listview;
	private String price;
	private TextView tx_more_picture;
	private List<String> newList;
	/**
	 * Saved collection list, where each entry is a map keyed by product id; it is read once in
	 * initViews and written back through dataSave on every change in collection().
	 */
	private List<Map<String, Object>> listBeanMap;
	private ListDataSaveUtil dataSave;
	/**
	 * Starts as the intent extra and is then overwritten with each loaded product's sku id; it is
	 * the key for collection and history and feeds the link builders.
	 */
	private String goodIds,detailList;
	private RelativeLayout rel_about;
	private TextView tx_about;
	/**
	 * Toggled by the more-pictures button to show or hide lin_listview.
	 */
	private boolean isShow=false;
	private MyListImgAdapter myImgadapter;
	private LinearLayout lin_listview;
	private WebView webView;
	private int width,height;
	private boolean isCollect;
	private AppActionImpl app;
	private Gson gson;
	private String type_price;
	/**
	 * True until initListView loads the detail pictures, and set back to true when another product
	 * is picked from the grid, so the next expand loads that product's detail.
	 */
	private boolean isFrist=true;
	private MyGridview myGridview;
	private TranslucentScrollView scrollview;
	private String zyGoodId;
	/**
	 * Stored on the history and collection beans through setJdpdd_goods_code.
	 */
	private String materUrl;
	private UserConfig userConfig;

	/**
	 * A what of 1 toasts the no-link string, a what of 2 toasts the String in msg.obj, and any
	 * other code is ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what != 1) {
				if (what == 2) {
					Toast.makeText(instance, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(instance, R.string.no_link, Toast.LENGTH_SHORT).show();
			}
		}
	};


	@Override
	public void loadData() {
	}

	@SuppressLint("NewApi")
	@Override
	public void initViews(Bundle bundle) {
		// Must be assigned first, because the setup below and the callbacks use instance as their
		// Context.
		instance = this;
		userConfig = UserConfig.instance();
		setContentView(R.layout.jdcommodital);
		scrollview=(TranslucentScrollView)findViewById(R.id.scrollview);
		// onScrollChanged uses this listener to show or hide the small thumbnail.
		scrollview.setOnScrollChangedListener(this);
		rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
		tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
		tx_more_picture.setOnClickListener(this);
		lin_listview=(LinearLayout) findViewById(R.id.lin_listview);
		webView=(WebView) findViewById(R.id.web);
		listview = (MyList) findViewById(R.id.listview);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		img_small = (ImageView) findViewById(R.id.img_small);
		img_small.setOnClickListener(this);
		myGridview = (MyGridview) findViewById(R.id.myGridview);
		myGridview.setFocusable(false);
		tx_go_TB = (TextView) findViewById(R.id.tx_go_TB);
		img_big_icon = (ImageView) findViewById(R.id.img_big_icon);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
		rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
		rel_tikey.setOnClickListener(this);
		img_zy_collect = (ImageView) findViewById(R.id.img_zy_collect);
		tx_collect = (TextView) findViewById(R.id.tx_collect);
		rel_collect = (RelativeLayout) findViewById(R.id.rel_collect);
		rel_collect.setOnClickListener(this);
		tx_money = (TextView) findViewById(R.id.tx_money);
		tx_quan_num = (TextView) findViewById(R.id.tx_quan_num);
		tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
		img_small_icon = (ImageView) findViewById(R.id.img_small_icon);
		tx_after_quan = (TextView) findViewById(R.id.tx_after_quan);
		quan_number = (TextView) findViewById(R.id.quan_number);
		expiry_date = (TextView) findViewById(R.id.expiry_date);
		tx_tb = (TextView) findViewById(R.id.tx_TB);
		tx_tb.setOnClickListener(this);
		tx_about = (TextView) findViewById(R.id.tx_about);
		rel_go_tb = (RelativeLayout) findViewById(R.id.rel_go_TB);
		rel_go_tb.setOnClickListener(this);
		tx_ord_price = (TextView) findViewById(R.id.tx_ord_price);
		tx_quan_price = (TextView) findViewById(R.id.tx_quan_price);
		rel_about = (RelativeLayout) findViewById(R.id.rel_about);

		LinearLayout img_share_logo = (LinearLayout) findViewById(R.id.img_share_logo);
		img_share_logo.setOnClickListener(this);

		app=new AppActionImpl(CommodyJDDitalActivity.this);
		gson=new Gson();


		dataSave = new ListDataSaveUtil(instance, "MySharedPre");
		if (dataSave != null) {
			// This in-memory copy is what getStateFromSer reads and what collection() edits and
			// saves.
			listBeanMap = dataSave.getDataList("listMap");
		}
		goodIds = getIntent().getStringExtra("goodIds");
		// Without the extra no detail request is made, and the page stays empty until a grid item
		// is picked.
		if (goodIds!=null){
			getDataFromService(goodIds);
		}

		WebSettings webSettings = webView.getSettings();
		// The WebView later shows the detail page when isJD is set. Compatibility mode lets an
		// https page load some http subresources, and wide viewport with overview mode fits the
		// page to the screen width.
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);

		// The recommended grid is requested on its own, whether or not a detail load was started.
		getJDTJList();

	}
	/**
	 * 获取一组商品
	 */
	private void getJDTJList() {
			app.GetJDGoods(1, 14, "",
					"",
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							try{
								// Only code 1 is parsed; a null or empty data list leaves the grid
								// without an adapter, and network errors are ignored.
								int code = jsonObject.getInt("code");
									if (code==1){
										JinDMeuaGoodsBean bean = gson.fromJson(jsonObject.toString(), JinDMeuaGoodsBean.class);
										final List<JinDMeuaGoodsBean.GoodsDataBean> jdGoodsList = bean.getData();
										if (jdGoodsList!=null&&jdGoodsList.size()>0){
											initMyGridview(jdGoodsList);
										}
									}

							}catch (JSONException e){
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
						}
					});
	}
	/**
	 * 推荐商品列表
	 */
	private void initMyGridview(final List<JinDMeuaGoodsBean.GoodsDataBean> jdGoodsList) {
		// The adapter receives isJD so it can render for the current branch.
		JDGridAdapterTj adapter=new JDGridAdapterTj(instance,jdGoodsList,userConfig.isJD);
		myGridview.setAdapter(adapter);
		myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Picking an item reloads this same page with that item's sku id instead of
				// starting a new activity; the picture section is hidden and isFrist reset so the
				// next expand loads the new product's detail.
				JinDMeuaGoodsBean.GoodsDataBean goodsDataBean = jdGoodsList.get(i);
				if (goodsDataBean!=null){
					isFrist=true;
					lin_listview.setVisibility(View.GONE);
					getDataFromService(goodsDataBean.getSkuId());
				}
			}
		});
	}

	/**
	 * 从本地收藏列表判断收藏状态
	 */
	private void getStateFromSer() {
		// Nothing changes when there is no id or no saved list, so the icon and text keep their
		// previous state.
		if (TextUtils.isEmpty(goodIds)) {
			return;
		}
		if (listBeanMap != null) {
			// 取出保存的键值
			List<String> findList = new ArrayList<String>();
			for (Map<String, Object> map : listBeanMap) {
				Set<String> keys = map.keySet();
				for (String key : keys) {
					findList.add(key);
				}
			}
			// Every key of every saved map is collected first. For example, entries {A=...} and
			// {B=...} give [A, B], so goodIds B marks the item as collected.
			if (findList.contains(goodIds)) {
				isCollect = true;
				img_zy_collect.setImageResource(R.drawable.collexted);
				tx_collect.setText("已收藏");
			} else {
				isCollect = false;
				img_zy_collect.setImageResource(R.drawable.collext);
				tx_collect.setText("收藏");
			}
		}
	}

	/**
	 * 获取详情
	 */
	private void getDataFromService(final String goodsId){
			// On code 1 the whole JSON is parsed into JDGoodsDital and rendered; other codes,
			// parse errors and network failures leave the page as it was.
			app.GetJinDGoodsDital(goodsId, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							try {
								int code = jsonObject.getInt("code");
								if (code == 1) {
									commody_dital = gson.fromJson(jsonObject.toString(), JDGoodsDital.class);
									setDatatoView(commody_dital.getData());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
						}
					});
	}

	@SuppressLint("NewApi")
	protected void setDatatoView(final JDGoodsDital.DataBean tmp_dital) {
		if (tmp_dital == null) {
			return;
		}
		String pictImg = tmp_dital.getPicUrl();
		if (pictImg!=null&&!pictImg.startsWith("http")){
			pictImg="https:"+pictImg;
		}
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The 150x150 crop feeds the
		// small thumbnail that onScrollChanged reveals.
		Picasso.with(instance).load(pictImg).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
		Picasso.with(instance).load(pictImg).centerCrop() .resize(150, 150).config(Bitmap.Config.RGB_565).into(img_small);
		tx_title.setText(tmp_dital.getSkuName());
		tx_pay_money.setText(tmp_dital.getWlPrice_after());
		materUrl = tmp_dital.getMateriaUrl();

		// With isJD the detail is shown in the WebView; otherwise a fresh image adapter is set on
		// each load, which drops the previous product's pictures.
		if (userConfig.isJD){
			listview.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}else {
			listview.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			myImgadapter=new MyListImgAdapter(instance);
			listview.setAdapter(myImgadapter);
		}

		//描述
		if (!TextUtils.isEmpty(tmp_dital.getSkuDesc())) {
			rel_about.setVisibility(View.VISIBLE);
			tx_about.setText(tmp_dital.getSkuDesc());
		} else {
			rel_about.setVisibility(View.GONE);
		}
		// The original price and the after-coupon price are shown side by side.
		tx_ord_price.setText("¥ " + tmp_dital.getWlPrice());
		tx_quan_price.setText("¥ " + tmp_dital.getWlPrice_after());
		//京东或拼多多
		if (userConfig.isJD){
			tx_go_TB.setText(R.string.go_JD);
			img_small_icon.setImageResource(R.drawable.pptj_icon3);
			tx_after_quan.setText("京东价:"+tmp_dital.getWlPrice());
		}else {
			tx_go_TB.setText(R.string.go_PDD);
			img_small_icon.setImageResource(R.drawable.pddlogo);
			tx_after_quan.setText("拼多多价:"+tmp_dital.getWlPrice());
		}
		dh_sm = tmp_dital.getDh_sm();
		dh_ts= tmp_dital.getDh_ts();
		// goodIds now holds the loaded sku id, which the later history check and getStateFromSer
		// depend on.
		goodIds = tmp_dital.getSkuId();

		tx_quan_num.setText("¥"+tmp_dital.getDiscount()+"优惠券");
		price = tmp_dital.getDiscount();
		// When the discount is empty, tx_money keeps whatever text it had before.
		if (!TextUtils.isEmpty(tmp_dital.getDiscount())) {
			tx_money.setText("可抵扣" +" ¥"+  tmp_dital.getDiscount());
		}
		tx_pople_pay.setText(tmp_dital.getSales()+"人已购买");
		quan_number.setText(tmp_dital.getDiscount() + " 元抵扣券");
		String time =tmp_dital.getEndTime();
		// A value without "-" is taken as epoch time; a 10-digit value is seconds and gets "000"
		// appended to become milliseconds, e.g. "1700000000" becomes "1700000000000". A value with
		// "-" is shown as it stands. A null end time leaves the date empty.
		if (time == null) {
			expiry_date.setText("");
		} else if (!time.contains("-")) {
			if (time.length()==10){
				time=time+"000";
			}
			expiry_date.setText("有效期至:"+DateUtil.times2Date(time));
		}else {
			expiry_date.setText("有效期至:"+time);
		}


		// initListView loads this value as a URL in the WebView or passes it to getImgData.
		detailList=tmp_dital.getDetail();
		zyGoodId = tmp_dital.getSkuId();

		// Scrolling to the top matters when a product picked from the grid near the bottom reloads
		// the page.
		scrollview.scrollTo(0, 0);

		// 历史的查询
		ListDataSaveUtil dataSaveH = new ListDataSaveUtil(instance, "MyHistorySharedPre");
		// The history is reread from storage on each load. A product is appended only when its id
		// is not already a key, so each id appears at most once and new ids go at the end.
		List<Map<String, Object>> listBeanMapH = dataSaveH.getDataList("listMapHistory");
		// 取出保存的键值
		List<String> findList = new ArrayList<String>();
		for (Map<String, Object> map : listBeanMapH) {
			Set<String> keys = map.keySet();
			for (String key : keys) {
				findList.add(key);
			}
		}
		if (!findList.contains(goodIds) && tmp_dital != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			History_Goods_bean bean = new History_Goods_bean("2", goodIds,tmp_dital.getPicUrl(), tmp_dital.getSkuName(),
					tmp_dital.getWlPrice_after());
			bean.setJdpdd_goods_code(materUrl);
			map.put(goodIds, bean);
			listBeanMapH.add(map);
			dataSaveH.setDataList("listMapHistory", listBeanMapH);
		}
		// This must run after goodIds is updated above, because getStateFromSer compares against
		// goodIds.
		getStateFromSer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.tx_more_picture:
				// Only the first expand after a load fetches content, guarded by isFrist; later
				// toggles just show or hide the section.
				isShow = !isShow;
				if (isShow) {
					lin_listview.setVisibility(View.VISIBLE);
					if (isFrist) {
						initListView();
					}
				} else {
					lin_listview.setVisibility(View.GONE);
				}
				break;

			case R.id.rel_tikey:
			case R.id.tx_TB:
				showMyDialog();
				break;
			// The dialog buttons reach this handler because showMyDialog sets this as their
			// listener, so dialog is already set when they are clicked.
			case R.id.dialog_cancel:
				dialog.dismiss();
				break;
			case R.id.dialog_ok:
				dialog.dismiss();
				getJDQuan();
				break;

			case R.id.img_small:
				if (scrollview!=null){
					scrollview.scrollTo(0, 0);
				}

				break;
			case R.id.img_share_logo:
				// The share URL is userConfig.http_url plus a path segment chosen by isJD plus the
				// sku id.
				if (commody_dital!=null){
					String shareUrl;
					JDGoodsDital.DataBean data = commody_dital.getData();
					if (!TextUtils.isEmpty(data.getSkuId())){
						if (userConfig.isJD){
							shareUrl=userConfig.http_url+"wap/goods/jd/"+data.getSkuId();
						}else {
							shareUrl=userConfig.http_url+"wap/goods/pdd/"+data.getSkuId();
						}
						Share_Tool.showShare(instance, shareUrl, data.getPicUrl(), data.getSkuName(), data.getSkuDesc());
					}else {
						Toast.makeText(instance,"商品ID获取失败,请重新尝试", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(instance,"商品获取中,请稍后...", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rel_collect:
				collection();
				break;
			case R.id.rel_go_TB:
				if (userConfig.isJD){
					goJinD();
				}else {
					getPinDD();
				}
				break;
			default:
				break;
		}
	}

	private void getPinDD() {
		try {
			// The product URL takes goodIds as its goods_id query value and is opened in
			// WebActivity; any exception while starting it shows a toast.
			String goodsUrl="http://mobile.yangkeduo.com/goods2.html?goods_id="+goodIds;

			Intent intent = new Intent(instance, WebActivity.class).putExtra("url", goodsUrl);
			startActivity(intent);
		}catch (Exception e){
			Toast.makeText(instance,"跳转异常",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取拼多多或京东链接
	 */
	private void getJDQuan() {
		// On code 1 the "data" value must be a JSON object with a non-empty url to open a link. A
		// non-object data value or an empty url shows a toast, a data object without url does
		// nothing, and other codes toast the server msg.
		app.GetJinDGoodsquan(goodIds,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						try{
							int code = jsonObject.getInt("code");
							String msg = jsonObject.getString("msg");
							if (code==1){
								// The tokener reports the type of "data": for example "[]" yields
								// a JSONArray, which takes the empty-link toast branch.
								Object nextValue = new JSONTokener(jsonObject.getString("data")).nextValue();
								if (nextValue instanceof JSONObject){
									JSONObject data = jsonObject.getJSONObject("data");

									if (data.has("url")){
										String urlQuan = data.getString("url");
										if (!TextUtils.isEmpty(urlQuan)){
											if (userConfig.isJD){
												goJDQuan(urlQuan);
											}else {
												goPDDQuan(urlQuan);
											}
										}else {
											Toast.makeText(instance,"链接为空",Toast.LENGTH_SHORT).show();
										}
									}
								}else {
									Toast.makeText(instance,"链接为空",Toast.LENGTH_SHORT).show();
								}
							}else {
								Toast.makeText(instance,msg,Toast.LENGTH_SHORT).show();
							}


						}catch (JSONException e){
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});
	}

	/**
	 * Opens the URL with ACTION_VIEW; if no activity can be started, the exception is caught and a
	 * toast is shown.
	 */
	private void goPDDQuan(String urlQuan) {

		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(urlQuan));
			startActivity(intent);
		}catch (Exception e){
			Toast.makeText(instance,"跳转失败，请重试",Toast.LENGTH_SHORT).show();
		}
	}

	private void goJDQuan(String urlQuan) {
		// When checkPackage returns true, the coupon URL is placed, as it stands, into the
		// percent-encoded JSON params of a custom-scheme deep link; otherwise the plain URL is
		// opened with ACTION_VIEW.
		if (checkPackage(instance, "com.jingdong.app.mall")) {
			try {
				String url = "openapp.jdmobile://virtual?params=%7B%22category%22:%22jump%22,%22des%22:%22m%22,%22sourceValue%22:%22babel-act%22,%22sourceType%22:%22babel%22,%22url%22:%22" + urlQuan+ "%22,%22M_sourceFrom%22:%22H5_UL%22%7D";
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);

			}catch (Exception e){
				Toast.makeText(instance,"跳转失败，请重试",Toast.LENGTH_SHORT).show();
			}
		}else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(urlQuan));
			startActivity(intent);
		}
	}

	/**
	 * 跳转京东
	 */
	private void goJinD() {
			try {
				// The deep link embeds goodIds as skuId. If starting it throws, for example
				// because nothing handles the scheme, a toast is shown and a mobile web product
				// URL is opened in QuanLinkActivity through the "goodsid" extra.
				String url = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22" + goodIds + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(instance, R.string.open_jdlink_onWeb, Toast.LENGTH_SHORT).show();
				String goodsUrl="https://item.m.jd.com/product/"+goodIds+".html";
				Intent intent = new Intent(instance, QuanLinkActivity.class).putExtra("goodsid", goodsUrl).putExtra("title","商品详情");
				startActivity(intent);
			}
	}

	/**
	 * 收藏
	 */
	private void collection() {
		// Toggles the collected state and saves the whole list after each change.
		if (TextUtils.isEmpty(goodIds)) {
			return;
		}
		if (isCollect) {
			isCollect=false;
			img_zy_collect.setImageResource(R.drawable.collext);
			tx_collect.setText("收藏");
			// 取消收藏
			for (Map<String, Object> map : listBeanMap) {
				map.remove(goodIds);
			}
			dataSave.setDataList("listMap", listBeanMap);
			Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();
		} else {
			// Collecting needs a loaded detail; the new entry is a one-key map appended to the
			// list, like the history entries.
			if (commody_dital != null) {
				JDGoodsDital.DataBean data = commody_dital.getData();
				if (data != null) {
					History_Goods_bean bean = new History_Goods_bean("2", goodIds, data.getPicUrl(), data.getSkuName(),data.getWlPrice_after());
					bean.setJdpdd_goods_code(materUrl);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(goodIds, bean);
					listBeanMap.add(map);
					dataSave.setDataList("listMap", listBeanMap);
					isCollect = true;
					img_zy_collect.setImageResource(R.drawable.collexted);
					tx_collect.setText("已收藏");
					Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(instance,"收藏出现异常，请重试",Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 跳转到淘宝商品页面
	 */
	private void goLink(String tb_url) {
		Intent intent = new Intent();
		intent.setAction("Android.intent.action.VIEW");
		Uri content_url = Uri.parse(tb_url);
		intent.setData(content_url);
		intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
		startActivity(intent);
	}

	/**
	 * Holds the most recently shown dialog so onClick can dismiss it.
	 */
	private Dialog dialog;

	/**
	 * 弹出选择框
	 */
	private void showMyDialog() {
		RelativeLayout rel_dialog;
		TextView detail_title, tx_about, tv_about;
		LayoutInflater factory = LayoutInflater.from(this);
		rel_dialog = (RelativeLayout) factory.inflate(R.layout.act_dialog, null);
		dialog = new AlertDialog.Builder(instance).create();
		// The content is set on the window after show(), so the inflated layout replaces the
		// content the AlertDialog installs when it is shown.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(rel_dialog);

		final Button bt_pic = (Button) rel_dialog.findViewById(R.id.dialog_cancel);
		bt_pic.setOnClickListener(this);
		Button bt_photo = (Button) rel_dialog.findViewById(R.id.dialog_ok);
		bt_photo.setOnClickListener(this);
		tx_about = (TextView) rel_dialog.findViewById(R.id.dialog_text_msg);
		tx_about.setVisibility(View.VISIBLE);
		tv_about = (TextView) rel_dialog.findViewById(R.id.dialog_text_about);
		detail_title = (TextView) rel_dialog.findViewById(R.id.dialog_text);
		detail_title.setText(R.string.title);
		tv_about.setText(dh_sm);

		// The literal text "null" is treated like an empty value.
		if (!TextUtils.isEmpty(dh_ts)&&!dh_ts.equals("null")) {
			tx_about.setText(dh_ts);
		} else {
			tx_about.setText("");
		}

	}

	/**
	 * 加载图片
	 */
	private void initListView() {
		// isFrist is cleared even when detailList is null, so no retry happens until another grid
		// pick resets it.
		if (detailList != null) {
			if (userConfig.isJD){
				webView.loadUrl(detailList);
			}else {
				getImgData(detailList);
			}
		}
		isFrist = false;
	}
	/**
	 * 获取拼多多商品图片（最多5张）
	 */
	private void getImgData(String urlData) {
		// On code 1 at most the first five picture URLs are added to the adapter; for example,
		// eight URLs give subList(0, 5), a view over the first five. Empty lists, other codes and
		// errors add nothing.
		app.getPddImagList(urlData,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						try{
							int code = jsonObject.getInt("code");
							if (code==1){
								PddPicListBean bean = gson.fromJson(jsonObject.toString(), PddPicListBean.class);
								PddPicListBean.DataBean data = bean.getData();
								if (data!=null){
									List<String> picUrls = data.getPicUrls();
									if (picUrls.size() > 0) {
										List<String> imgList=new ArrayList<>();
										if (picUrls.size()>5){
											imgList=picUrls.subList(0, 5);
										}else {
											imgList=picUrls;
										}
										myImgadapter.addList(imgList);
										myImgadapter.notifyDataSetChanged();
									}
								}

							}
						}catch (JSONException e){
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
	}
	@Override
	protected void onDestroy() {
		// Only the in-memory copy is cleared; collection() has already saved every change through
		// dataSave.
		if (listBeanMap != null) {
			listBeanMap.clear();
		}
		setContentView(R.layout.empty_view);
		super.onDestroy();
	}

	/**
	 * Tracks whether the thumbnail is visible, so scrolling further past the threshold skips
	 * repeat updates.
	 */
	private boolean img_small_isShow=false;
	/**
	 * 滑动监听
	 */
	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		// The vertical offset t is converted with px2dip and compared with 340; at or above it the
		// thumbnail is shown, and below it the thumbnail is hidden on every scroll event.
		int i = JeterUnitUtils.px2dip(instance, t);
		if (i>=340){
			if (img_small_isShow){
				return;
			}
			img_small_isShow=true;
			img_small.setVisibility(View.VISIBLE);
		}else {
			img_small_isShow=false;
			img_small.setVisibility(View.GONE);
		}

	}
}
