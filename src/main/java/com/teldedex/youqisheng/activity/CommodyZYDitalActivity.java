/*
 * Shows the detail page for one goods item whose id and source flag come from the launching
 * intent; flag 1 selects the self-operated endpoints and any other value the merchant endpoints.
 * initViews binds views, loads the saved favourites, requests the detail and sets the favourite
 * icon. The Gson-parsed response goes to setDatatoView, which fills the views, stores the fields
 * the buttons use later and appends the item to the browsing history. The buy button either opens
 * the item directly when there is no coupon, or confirms through a dialog and then fetches a
 * coupon link that loadDataFromService opens in the shopping app or in QuanLinkActivity.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.History_Goods_bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.ZYCommody_dital;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.ListDataSaveUtil;
import com.teldedex.youqisheng.tools.MD5;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodyZYDitalActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	/**
	 * Self reference used as the Context inside the anonymous callbacks and for toasts.
	 */
	private CommodyZYDitalActivity instance;
	private ImageView img_big_icon;
	private TextView tx_title;
	private TextView tx_pay_money;
	private LinearLayout lin_quan;
	private TextView tx_tikey;
	private ImageView img_zy_collect;
	private TextView tx_collect;
	/**
	 * Whether goodIds is in the saved favourites; set by getStateFromSer and flipped by
	 * collection, which uses it to choose between removing and adding.
	 */
	private boolean isCollect;
	private RelativeLayout rel_collect;
	private TextView tx_money;
	private TextView tx_pople_pay;
	private TextView tx_after_quan;
	private TextView quan_number;
	private Gson gson;
	private String tb_url;
	private UserConfig userConfig;
	private String goodIds;
	private AppActionImpl app;
	private ZYCommody_dital commody_dital;
	private String price;
	private TextView tx_quan_price;
	private String order;
	private ListDataSaveUtil dataSave;
	/**
	 * Favourites read from the "listMap" key; each element is a map keyed by a goods id, and
	 * collection stores a History_Goods_bean as the value.
	 */
	private List<Map<String, Object>> listBeanMap;
	private TextView tx_tb;
	private RelativeLayout rel_rool;
	private TextView tx_more_picture;
	private LinearLayout lin_listview;
	/**
	 * Toggle state of the extra-pictures section, flipped on every tap of tx_more_picture.
	 */
	private boolean isShow = false;
	private WebView webView;
	/**
	 * URL loaded into the WebView, set by setDatatoView: the detail field for source 1, the goods
	 * page URL otherwise. It stays null until the detail response arrives.
	 */
	private String goodsList;
	private ScrollView scrollview;
	/**
	 * Source flag from the intent, defaulting to 1. The network callbacks declare their own local
	 * code for the response status, which hides this field inside them.
	 */
	private int code;
	private RelativeLayout rel_tikey;
	/**
	 * Last dialog built by showMyDialog; its two buttons report to onClick, which dismisses it.
	 */
	private Dialog dialog;
	private String type_price;
	/**
	 * True once setDatatoView sees a coupon price of "0" or "0.0"; it makes the buy button open
	 * the item directly instead of showing the dialog.
	 */
	private boolean nullQuan;
	/**
	 * dh_ts and dh_sm hold the dialog texts from the detail response and stay null until it
	 * arrives.
	 */
	private String dh_ts;
	private String dh_sm;
	/**
	 * goods_id from the response, used by startToGoods; it is separate from goodIds, which came
	 * from the intent.
	 */
	private String zyGoodId;
    @Override
    @SuppressLint("NewApi")
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		userConfig = UserConfig.instance();
		// 设置根布局的参数
		this.setContentView(R.layout.zycommodital);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
		tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
		tx_more_picture.setOnClickListener(this);
		lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
		webView = (WebView) findViewById(R.id.web);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_big_icon = (ImageView) findViewById(R.id.img_big_icon);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
		lin_quan = (LinearLayout) findViewById(R.id.lin_quan);
		tx_tikey = (TextView) findViewById(R.id.tx_tikey);
		img_zy_collect = (ImageView) findViewById(R.id.img_zy_collect);
		tx_collect = (TextView) findViewById(R.id.tx_collect);
		rel_collect = (RelativeLayout) findViewById(R.id.rel_collect);
		rel_collect.setOnClickListener(this);
		tx_money = (TextView) findViewById(R.id.tx_money);
		tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
		tx_after_quan = (TextView) findViewById(R.id.tx_after_quan);
		quan_number = (TextView) findViewById(R.id.quan_number);
		tx_tb = (TextView) findViewById(R.id.tx_TB);
		tx_tb.setOnClickListener(this);
		tx_quan_price = (TextView) findViewById(R.id.tx_quan_price);
		rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
		rel_tikey.setOnClickListener(this);
		// 下关优惠券所需要的对象
		app = new AppActionImpl(this);
		// 解析数据所需要的对象
		gson = new Gson();
		// 获取设置好的list列表
		dataSave = new ListDataSaveUtil(this, "MySharedPre");
		if (dataSave != null) {
			listBeanMap = dataSave.getDataList("listMap");
		}
		//获取商品id
		goodIds = getIntent().getStringExtra("goodIds");
		// A missing extra falls back to 1, so callers that pass only goodIds get the self-operated
		// endpoints.
		code = getIntent().getIntExtra("code", 1);
		// Without goodIds no request is sent and the views keep their layout defaults.
		if (goodIds != null) {
			if (code==1) {
				getDataFromService(goodIds);
			} else {
				getSJDataFromService(goodIds);
			}
		} 
		//设置详情
		WebSettings webSettings = webView.getSettings();
		//允许http与https混合存在的情况
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		 //设置 自适应屏幕，两者合用
		webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setJavaScriptEnabled(true); //支持js
		webSettings.setBlockNetworkImage(false); //显示网络图片
		
		// Runs after listBeanMap and goodIds are set, because it reads both to choose the
		// favourite icon.
		getStateFromSer();
	}


	@Override
	public void loadData() {

	}

	/**
	 * 从本地收藏列表获取状态，显示是否收藏
	 * */
	private void getStateFromSer() {
		if (TextUtils.isEmpty(goodIds)) {//判空
			return;
		}
		//判断list中是否有数据，若有判断该箱内是否是否存在该id
		if (listBeanMap != null) {
			// Collects the keys of every stored map into one list so a single contains() can test
			// membership.
			List<String> listGoodId = new ArrayList<String>();
			for (Map<String, Object> map : listBeanMap) {
				Set<String> set = map.keySet();
				for (String key : set) {
					listGoodId.add(key);
				}
			}
			// For example, with stored maps {A=..} and {B=..} and goodIds B, the key list is [A,
			// B], so the icon shows collected.
			if (listGoodId.contains(goodIds)) {
				isCollect = true;
				img_zy_collect.setImageResource(R.drawable.collexted);
				tx_collect.setText("已收藏");
			}else{
				isCollect = false;
				img_zy_collect.setImageResource(R.drawable.collext);
				tx_collect.setText("收藏");
			}
		}
	}

	/**
	 *1. 加载数据的方法：首先去服务器拿商品的详细数据
	 * */
	private void getDataFromService(String goodIds) {
        // The signature is the MD5 of the action name, phone, sign_key and agent_id; the goods id
        // is sent but is not part of the signed string.
        String signData = "getZyGoodsDetail" + userConfig.phone + Configure.sign_key + Configure.agent_id;
        String sign = MD5.toMD5(signData);

        OkHttpUtils.post().url("http://203.0.113.10/api/Datk/getZyGoodsDetail").addParams("phone", userConfig.phone).addParams("agent_id", Configure.agent_id).addParams("sign", sign).addParams("id", goodIds).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The body is parsed without checking a status code, unlike the merchant request.
                // Network errors and parse failures are ignored, so the page then stays unfilled.
                try {
                    commody_dital = gson.fromJson(response, ZYCommody_dital.class);
                    //根据json数据设置UI数据
                    setDatatoView(commody_dital);
                } catch (Exception e) {

                }
            }
        });
	}
	/**
	 * 商家的网络请求
	 * */
	private void getSJDataFromService(String goodIds) {
		// 通过md5转码获取Md5签名
		String signData = "getTraderTaobaoDetail"+userConfig.phone+Configure.sign_key+Configure.agent_id;
		String sign = MD5.toMD5(signData);

		OkHttpUtils.post().url("http://203.0.113.10/api/TraderTaobao/getTraderTaobaoDetail").addParams("phone", userConfig.phone).addParams("agent_id", Configure.agent_id).addParams("sign", sign).addParams("goods_id", goodIds).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Local status code from the response; it hides the source field for the rest
                    // of this callback.
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 1) {
                        commody_dital = gson.fromJson(response, ZYCommody_dital.class);
                        //根据json数据设置UI数据
                        setDatatoView(commody_dital);
                    } else {
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        });
	}

	/**
	 * 2. 根据json数据设置UI数据，并记录到历史记录中
	 * 
	 * @param commodyInfoBean
	 */
	@SuppressLint("NewApi")
	protected void setDatatoView(ZYCommody_dital commodyInfoBean) {
		// A response without a data object leaves the views and the history untouched.
		ZYCommody_dital.ZYData data = commodyInfoBean.getData();
		if (data != null) {
			String  goods_pic = data.getGoods_pic();
			if (!TextUtils.isEmpty(goods_pic)) {
				//拼接http协议地址
				String imgUrl;
				// Values not starting with http get the https: prefix, so one starting with //
				// becomes a full https address.
				if (!goods_pic.startsWith("http")) {
					imgUrl = "https:"+goods_pic;
				}else{
					imgUrl = goods_pic;
				}
				Picasso.with(instance).load(imgUrl).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
				
			}
			tx_title.setText(data.getGoods_title());
			String quanPrice = data.getQuan_price();
			
			tx_after_quan.setText("淘宝价: ¥"+data.getGoods_price());
			quan_number.setText(data.getQuan_price()+"元抵扣券");
			// A coupon price of "0" or "0.0" means no coupon: the coupon views are hidden and the
			// goods price is shown as the pay price. Any other value, such as "5", shows the
			// coupon-adjusted price instead.
			if (quanPrice.equals("0") || quanPrice.equals("0.0")) {
				lin_quan.setVisibility(View.GONE);
				tx_money.setVisibility(View.GONE);
				tx_after_quan.setVisibility(View.GONE);
				tx_tikey.setText("去淘宝");
				tx_quan_price.setText("¥ "+data.getGoods_price());
				tx_pay_money.setText(data.getGoods_price());
				nullQuan = true;
			}else{
				tx_quan_price.setText("¥ "+data.getPrice());
				tx_pay_money.setText(data.getPrice());
			}
			dh_sm = data.getDh_sm();
			dh_ts = data.getDh_ts();
			price = data.getQuan_price();
			type_price = data.getType_price();
			if (!TextUtils.isEmpty(data.getQuan_price())) {
				tx_money.setText("可抵扣 ¥"+data.getQuan_price());
			}
			tb_url = data.getTb_goods_url();
			order = data.getType();
			tx_pople_pay.setText(data.getSales_num()
					+ "人已购买");
			
			// The WebView link depends on the source: source 1 uses the detail field, the others
			// the goods page URL.
			if (code==1) {
				//自营商品的详情
				goodsList = data.getDetail();
			}else{
				//商家商品的详情链接
				goodsList = data.getTb_goods_url();
			}
			zyGoodId = data.getGoods_id();
			
			// Returns to the top so newly filled content starts in view.
			scrollview.scrollTo(0, 0);
			//记录下载service下来的数据，存入历史记录的list中
			//获取历史数据
			ListDataSaveUtil historyList = new ListDataSaveUtil(this, "MyHistorySharedPre");
			// History uses its own store and key, separate from the favourites store.
			List<Map<String, Object>> listData = historyList.getDataList("listMapHistory");
			// Same key-flattening as getStateFromSer; the item is appended only when its id is not
			// yet a key, so reopening a page adds no duplicate.
			List<String> listGoodId = new ArrayList<String>();
			//判断每一行是否包含当前的ID数据
			for (Map<String, Object> map : listData) {
				Set<String> set = map.keySet();
				for (String key : set) {
					listGoodId.add(key);
				}
			}
			//若当前的id数据不在list中，将获取的数据拼接成对象存入
			if (!listGoodId.contains(goodIds)) {
				if (data != null) {
					Map<String, Object> goodsMap = new HashMap<String, Object>();
					// The entry is keyed by the intent id goodIds and records the source flag so a
					// later list can tell which detail endpoints to use.
					History_Goods_bean goodsBean = new History_Goods_bean("5", goodIds, data.getGoods_pic(),
							data.getGoods_title(), data.getPrice());
					goodsBean.setZy_goods_code(code);
					goodsMap.put(goodIds, goodsBean);
					listData.add(goodsMap);
					historyList.setDataList("listMapHistory", listData);
				}
			}
		}
	}

	/**
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			CommodyZYDitalActivity.this.finish();
			break;
		case R.id.rel_collect://收藏
			collection();
			break;
		case R.id.rel_tikey:
		// Both the coupon row and the shop text take the same path: with no coupon the item opens
		// at once, otherwise the dialog asks first.
		case R.id.tx_TB://点击去淘宝弹出框 或直接跳转link
			if (nullQuan) {
				startToGoods(zyGoodId);
			}else{
				showMyDialog();
			}
			break;
		case R.id.tx_more_picture://点击查看更多图片
			isShow = !isShow;
			if (isShow) {
				lin_listview.setVisibility(View.VISIBLE);
				// The WebView is loaded on the first expand after the detail URL has arrived; later
				// toggles just show or hide it.
				if (isFrist) {
					initListView();
				}
			} else {
				lin_listview.setVisibility(View.GONE);
			}
			break;
		// Confirming requests the coupon link for the intent id using the endpoint that matches
		// the source flag.
		case R.id.dialog_ok:
			dialog.dismiss();
			if (code == 1) {
				getLinkFromService(goodIds);
			}else{
				getSJLinkFromService(goodIds);
			}
			break;
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * 点击商品的收藏方法
	 * */
	private void collection() {
		if (TextUtils.isEmpty(goodIds)) {
			return;
		}
		if (isCollect) {
			isCollect = false;
			img_zy_collect.setImageResource(R.drawable.collext);
			tx_collect.setText("收藏");
			//从list列表中将存储的数据删除,得到的是HashMap对象添加到localList中去
			for (Map<String, Object> map : listBeanMap) {
				map.remove(goodIds);
			}
			//从新存储到本地
			dataSave.setDataList("listMap", listBeanMap);
			Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();
		} else {
			// Adding needs the loaded detail to build the stored bean, so a tap before the
			// response arrives only shows an error toast.
			if (commody_dital!=null) {
				ZYCommody_dital.ZYData data = commody_dital.getData();
				if (data != null) {
					//利用存储粗内容的当前数据，封装成对象存储
					Map<String, Object> localMap = new HashMap<String, Object>();
					History_Goods_bean localBean = new History_Goods_bean("5", goodIds, data.getGoods_pic(),
							data.getGoods_title(), data.getPrice());
					localBean.setZy_goods_code(code);
					localMap.put(goodIds, localBean);
					//往list收藏的箱中添加一份当前的的信息，存储到本地
					listBeanMap.add(localMap);
					dataSave.setDataList("listMap", listBeanMap);
					isCollect = true;
					img_zy_collect.setImageResource(R.drawable.collexted);
					tx_collect.setText("已收藏");
					Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(instance, "收藏出现异常，请重试", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	/**
	 * 判断是否安装手机淘宝并跳转到详情界面
	 * */
	private void startToGoods(String goodsId) {
		// Null or empty ids end the call without any feedback.
		if (goodsId==null||goodsId=="") {
			return;
		}
		if (TextUtils.isEmpty(goodsId)) {
			return;
		}else{
			boolean checkPackage = checkPackage(instance, "com.taobao.taobao");//判断设备中是否安淘宝客户端
			// The item page link built from the response goods_id; it goes to the shopping app
			// when that package is installed, otherwise to QuanLinkActivity.
			String copyLink = "https://item.taobao.com/item.htm?id="+goodsId;
			if (checkPackage) {
				goLink(copyLink);
			}else{
				Toast.makeText(instance, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(instance, QuanLinkActivity.class).putExtra("goodsid", copyLink).putExtra("title", "商品详情"));
				
			}
			
		}
	}
	/**
	 * 跳转手机淘宝的代码
	 * @param tbUrl 
	 * 跳转的链接
	 * */
	private void goLink(String tbUrl){
		try {
			Intent intent = new Intent();
			intent.setAction("Android.intent.action.VIEW");
			Uri url = Uri.parse(tbUrl);
			intent.setData(url);
			// Targets the app's detail activity by explicit class name; if that start throws, the
			// exception is dropped and nothing opens.
			intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
			startActivity(intent);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 自定义Dialog
	 */
	private void showMyDialog() {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.act_dialog, null);
		dialog = new AlertDialog.Builder(instance).create();

		// setContentView runs after show() because AlertDialog installs its own layout on first
		// show, which would replace a view set earlier.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(view);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
		cancel.setOnClickListener(this);
		Button ok = (Button) view.findViewById(R.id.dialog_ok);
		ok.setOnClickListener(this);
		TextView info = (TextView) view.findViewById(R.id.dialog_text_msg);
		info.setVisibility(View.VISIBLE);
		TextView about = (TextView) view.findViewById(R.id.dialog_text_about);
		TextView title = (TextView) view.findViewById(R.id.dialog_text);
		title.setText(R.string.title);
		about.setText(dh_sm);
		// Hides the literal text "null" as well as an empty value.
		if (!TextUtils.isEmpty(dh_ts)&&!dh_ts.equals("null")) {
			info.setText(dh_ts);
		}else{
			info.setText("");
		}
	}
	/**
	 * 获取券链接：安装了手机淘宝则跳转，没有安装则跳转web
	 * */
	private void getLinkFromService(String goodsId) {
		// Self-operated coupon link request. An empty url posts message 1, and a non-1 status
		// posts message 2 carrying the server msg for the handler to toast.
		app.GetZYCoupon(goodsId, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject jsonObject = response.getJSONObject("data");
						String url = jsonObject.getString("url");
						if (TextUtils.isEmpty(url)) {
							handler.sendEmptyMessage(1);
							return;
						} else {
							//获取到链接就打开
							loadDataFromService(url);
						}
					} else {
						Message msg = new Message();
						msg.what =2;
						msg.obj = response.getString("msg");
						handler.sendMessage(msg);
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
	 * 商家service请求
	 * */
	private void getSJLinkFromService(String goodsId) {

		// 通过md5转码获取Md5签名
		String signData = "getQuanLink"+userConfig.phone+Configure.sign_key+Configure.agent_id;
		// Signed the same way as the detail request, with getQuanLink as the action name.
		String sign = MD5.toMD5(signData);

		OkHttpUtils.post().url("http://203.0.113.10/api/User/getQuanLink").addParams("goods_id", goodsId).addParams("phone", userConfig.phone).addParams("agent_id", Configure.agent_id).addParams("sign", sign).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 1) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        String url = jsonObject.getString("url");
                        if (TextUtils.isEmpty(url)) {
                            handler.sendEmptyMessage(1);
                            return;
                        } else {
                            //获取到链接就打开
                            loadDataFromService(url);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = object.getString("msg");
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {

                }
            }
        });
	}
	/**
	 * 获取service返回的券后链接，根据设置需求，跳转手机淘宝或跳转web
	 * */
	protected void loadDataFromService(String uri) {
		if (checkPackage(instance, "com.taobao.taobao")) {//判断是否安装淘宝
			Intent intent;
			try {
				intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				if (uri.contains(":")) {
					String[] split = uri.split(":");
					try {
						Uri url = Uri.parse("taobao:"+split[1]);
						intent.setData(url);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(instance, R.string.open_link_erro, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(instance, R.string.open_link_erro, Toast.LENGTH_SHORT).show();
				if (uri.contains(":")) {
					String[] split = uri.split(":");
					String uristr = uri;
					// Without the app, the part after the first colon is reused with an https:
					// prefix and opened in QuanLinkActivity; a link without a colon opens nothing.
					if (split.length>1) {
						uristr = "https:"+split[1];
					}
					startActivity(new Intent(instance, QuanLinkActivity.class).putExtra("goodsid",uristr));
				}
			}
			
		}else{
			Toast.makeText(instance, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
			if (uri.contains(":")) {
				String[] split = uri.split(":");
				String uristr = uri;
				if (split.length>1) {
					uristr = "https:"+split[1];
				}
				startActivity(new Intent(instance, QuanLinkActivity.class).putExtra("goodsid",uristr));
			}
		}
	}

	/**
	 * 
	 * 请求券链接失败时的提示
	 * */

	public Handler handler = new Handler() {
		// what 1 shows the fixed no-link text and what 2 shows the server message carried in obj;
		// other values are ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://失败的请求
				Toast.makeText(instance, R.string.no_link, Toast.LENGTH_SHORT).show();
				break;
			case 2://失败原因
				Toast.makeText(instance,(String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Stays true until initListView actually loads a URL.
	 */
	private boolean isFrist=true;
    private void initListView() {
    	if (goodsList!=null) {
        	webView.loadUrl(goodsList);
    		// Links clicked inside the page load in the same WebView rather than leaving the app.
    		webView.setWebViewClient(new WebViewClient(){
    			@Override
    			public boolean shouldOverrideUrlLoading(WebView view,
    					WebResourceRequest request) {
    				view.loadUrl(request.getUrl().toString());
    				return true;
    			}
    			@Override
    			public void onReceivedSslError(WebView view,
    					SslErrorHandler handler, SslError error) {
    				// Any certificate error cancels that load.
    				handler.cancel();
    			}
    			
    		});
			isFrist = false;
    	}
	}
    @Override
    protected void onDestroy() {
    	   // Only the in-memory list is cleared here; the saved copy was written by each earlier
    	   // setDataList call.
    	   if (listBeanMap!=null) {
	    		listBeanMap.clear();
	    	}
    	   setContentView(R.layout.empty_view);
    	   super.onDestroy();
    }
}
