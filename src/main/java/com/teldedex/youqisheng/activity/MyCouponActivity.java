/*
 * Shows the user's claimed coupons in a paged list and opens a tapped coupon's link in an
 * installed app or an in-app page. loadData binds the views, installs an adapter over an empty
 * list and requests page 1; onLoad, called by the list when more is wanted, raises the page and
 * requests again. Each successful page is appended both to allList and to the adapter, and item
 * taps read allList by position, so the two must stay in the same order. startToGoods picks how to
 * open a link by which host string the url contains.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.CouponAdapter;
import com.teldedex.youqisheng.entity.CouponsBean;
import com.teldedex.youqisheng.entity.CouponsBean.CouponData;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener,LoadListView.ILoadListener{
	private MyCouponActivity instance;
	// 我的优惠券（已领）
	private TextView back_btn;// 返回按钮
	private LoadListView listView;
	/**
	 * List handed to the adapter when it is built; it is cleared first, so the adapter always
	 * starts empty.
	 */
	private List<CouponData> adtaList = new ArrayList<CouponData>();
	/**
	 * Every coupon received so far, in page order; item clicks index into it, so it must mirror
	 * the adapter's rows.
	 */
	private List<CouponData> allList;
	private CouponAdapter adapter;
	/**
	 * 1-based page to request. onLoad raises it before each request, and the error handler lowers
	 * it again, never below 1.
	 */
	private int page = 1;
	private int page_size = 15;
	private Gson gson;
	private AppActionImpl app;
	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		app = new AppActionImpl(this);
		setContentView(R.layout.mycoupons);
	}

	@Override
	public void loadData() {
		// Created only when absent, so a repeated loadData keeps what was already loaded here.
		if (allList == null) {
			allList = new ArrayList<CouponData>();
		}
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		listView = (LoadListView) findViewById(R.id.list);
		listView.setInterface(this);
		
		adtaList.clear();
		// The adapter must exist before the first request, because the response callback calls
		// adapter.addAll.
		setData(adtaList);
		gson = new Gson();
		// With no network nothing is requested; the list stays empty until the user triggers
		// onLoad.
		if (NetWorkUtils.isNetWorkAvailable(instance)) {
			getDataFromService();
		} else {
			Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取当前页的优惠券
	 */
	private void getDataFromService() {
		app.GetMyTbQuan(page, page_size, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code =arg0.getInt("code");
					if (code==1) {
						CouponsBean couponsBean = gson.fromJson(arg0.toString(), CouponsBean.class);
						List<CouponData> lists = couponsBean.getData();
						// The same page goes into both lists so that a click position maps to the
						// right coupon.
						allList.addAll(lists);
						adapter.addAll(lists);
						adapter.notifyDataSetChanged();
					}else if (code == 4009) { // 无更多数据
						Toast.makeText(instance, R.string.no_data, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Undoes onLoad's increment so the failed page is asked for again: page 3 fails,
				// page drops to 2, the next onLoad requests 3.
				if (page > 1) {
					page--;
				}
				Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		});
		// Runs as soon as the request is queued, not when the response arrives.
		listView.loadComplete();
	}
	
	/**
	 * 设置列表适配器和点击事件
	 * 
	 * @param contentList
	 */
	protected void setData(List<CouponData> contentList) {
		adapter = new CouponAdapter(instance, contentList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads allList rather than the adapter; this holds only while both received the
				// same items in the same order.
				CouponData data = allList.get(position);
				startToGoods(data.getQuan_url());
			}
		});
	}

	protected void startToGoods(String url) {
		// Null or empty urls are ignored.
		if (url == null||url =="" ||TextUtils.isEmpty(url)) {
			return;
		}
		
		// Host strings are tested in this order; a url matching none of them opens nothing.
		if (url.contains("taobao.com")) {
			if (checkPackage(this, "com.taobao.taobao")) {
				goCouponLink(url);
			} else {
				Toast.makeText(this,
						R.string.open_link_onWeb,
						Toast.LENGTH_SHORT).show();
				String erroUrl = url;
				if (erroUrl.contains(":")) {
					String[] erroRobs = erroUrl.split(":");
					if (erroRobs.length>1) {
						erroUrl = "https"+ ":"+ erroRobs[1];
					}
					startActivity(new Intent(this, QuanLinkActivity.class)
					.putExtra("goodsid",erroUrl));
				}
			}
		}else if (url.contains("jd.com")) {
			goJDQuan(url);
		}else if (url.contains("toutiaonanren.com")) {
			goPDDQuan(url);
		}
		
	}

	/**
	 * 打开拼多多界面
	 * @param url
	 */
	private void goPDDQuan(String url) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(instance, "跳转失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开京东 券链接
	 * @param quan_url
	 */
	private void goJDQuan(String quan_url) {
		if (checkPackage(instance, "com.jingdong.app.mall")) {
			try {
				// Inserts quan_url unencoded into a fixed deep-link template and hands it to the
				// installed app.
				String jdurl = "openapp.jdmobile://virtual?params=%7B%22category%22:%22jump%22,%22des%22:%22m%22,%22sourceValue%22:%22babel-act%22,%22sourceType%22:%22babel%22,%22url%22:%22"
						+ quan_url
						+ "%22,%22M_sourceFrom%22:%22H5_UL%22%7D";
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(jdurl);
				intent.setData(content_url);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(instance, "跳转失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			// App not installed: the plain url goes to whatever handler the system picks.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(quan_url);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

	private void goCouponLink(String quan_url) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Swaps the url's scheme for the app's custom scheme, keeping the part after the first
			// colon; a url with no colon opens nothing.
			if (quan_url.contains(":")) {
				String[] urrrls = quan_url.split(":");
				try {
					intent.setData(Uri.parse("taobao"+ ":"+ urrrls[1]));
					startActivity(intent);// 在淘宝中打开券链接
				} catch (Exception e) {
					Toast.makeText(instance,
							R.string.open_link_erro,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Falls back to the in-app link page with the same https rewrite used in startToGoods.
			Toast.makeText(instance,
					R.string.open_link_erro,
					Toast.LENGTH_SHORT).show();
			String erroUrl = quan_url;
			if (erroUrl.contains(":")) {
				String[] erroRobs = erroUrl.split(":");
				if (erroRobs.length>1) {
					erroUrl = "https"+ ":"+ erroRobs[1];
				}
				startActivity(new Intent(instance, QuanLinkActivity.class)
				.putExtra("goodsid",
						erroUrl));
			}
		}
	}

	protected void goLink(String url) {
		Intent it = new Intent();
		it.setAction("Android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		it.setData(content_url);
		it.setClassName("com.taobao.taobao",
				"com.taobao.tao.detail.activity.DetailActivity");
		startActivity(it);
	}
	
	/**
	 * 判断设备是否安装该软件
	 * 
	 * @param context
	 * @param packageName
	 */
	public static boolean checkPackage(Context context, String packageName) {
		// Null or empty name counts as not installed; otherwise PackageManager throws
		// NameNotFoundException for a missing package.
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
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
	@Override
	public void onLoad() {
		// 分页加载数据
		page++;
		getDataFromService();
	}

	@Override
	protected void onDestroy() {
		if (allList !=null) {
			allList.clear();
		}
		// Swaps in an empty layout before the base class tears down.
		setContentView(R.layout.empty_view);
		super.onDestroy();
	}
}
