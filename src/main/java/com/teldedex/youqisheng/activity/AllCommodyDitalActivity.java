/*
 * Shows a detail screen for a product that arrives as a list bean (extra "bean") or a DDQiangBean
 * (extra "ddQbean"), and fills its price, coupon, sales and shop-type views. From that screen the
 * user can collect the product, share it, open its product page, or claim its coupon. initViews
 * binds the views and fills them from the incoming bean, and loadData then fetches recommended
 * goods into the grid. Tapping a grid item switches the screen into recommended mode (isTJGoods)
 * and refills it from a detail request. Collected goods and browse history are stored as lists of
 * single-key maps keyed by goods id, in two ListDataSaveUtil stores. Fields such as goodIds,
 * tbGoodIds, dg_sm, dh_st and detailList are overwritten by whichever fill method ran last, so
 * later clicks always act on the product currently shown.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.GridAdapterTj;
import com.teldedex.youqisheng.custom.MyGridview;
import com.teldedex.youqisheng.custom.TranslucentScrollView;
import com.teldedex.youqisheng.entity.AllGoodsBean;
import com.teldedex.youqisheng.entity.AllGoodsQuanLine;
import com.teldedex.youqisheng.entity.AllGoodsQuanLinerr;
import com.teldedex.youqisheng.entity.CommodyListTj;
import com.teldedex.youqisheng.entity.Commody_dital;
import com.teldedex.youqisheng.entity.Commody_dital.Data;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.DDQiangBean;
import com.teldedex.youqisheng.entity.History_Goods_bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.JeterUnitUtils;
import com.teldedex.youqisheng.tools.ListDataSaveUtil;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.Share_Tool;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	全网商品详情 界面
 *
 */
public class AllCommodyDitalActivity extends BaseActivity implements
		View.OnClickListener ,TranslucentScrollView.OnScrollChangedListener{
	private ImageView img_back;	//	返回
	private RelativeLayout rel_go_tb;
	private TextView tx_go_TB;
	
	private ImageView img_big_icon;//	商品图片
	private TextView tx_title;
	private RelativeLayout rel_rool ;
	private TextView tx_pay_money;	//	价格
	private TextView tx_tm;	//	天猫商城
	/**
	 * tx_zhuan holds the "赚 ¥" commission line, which is hidden when the commission text is empty.
	 */
	private TextView tx_msg_about,tx_zhuan;//	商品描述
	
	private TextView tx_more_picture;	//	商品描述 配图				
	private LinearLayout lin_listview;
	private MyGridview myGridview;	//	推荐
	
	
	
	private RelativeLayout rel_tikey;	//	返券
	private ImageView img_small;
	private TextView tx_money;		//	赚2.5元
	private TextView tx_quan_num;	//	优惠券5元 
	private TextView tx_pople_pay;	//	145687人 
	private ProgressBar progressBar;
	private ImageView img_small_icon;
	
	private RelativeLayout rel_collect;//	是否收藏
	private ImageView img_collect;
	private TextView 	 tx_collect;
	
	
	/**
	 * Key used for the collect and history lookups and for coupon requests. It is the goodsid for
	 * list beans, the bean id for DDQ beans, and the record ID (not GoodsID) for recommended
	 * goods.
	 */
	private String goodIds;//	商品id
	private TextView tx_after_quan;//	优惠券后价
	private TextView quan_number;//	优惠券金额
	private TextView expiry_date;//	优惠卷失效日期
	
	private TextView tx_tb;	//	查看原价
	private TextView tx_ord_price;	//	原价	价格
	private TextView tx_quan_price;//	券后价	价格
	
	
	/**
	 * Both are copied from the current product and shown in the coupon dialog: dg_sm as the about
	 * line and dh_st as the message line.
	 */
	private String dg_sm,dh_st;;
	private int order;
	/**
	 * Comes from the intent extra "isQuan" and is forced to 1 when a recommended detail arrives.
	 * Any value other than 1 makes the coupon clicks show a toast instead of the dialog.
	 */
	private int isQuan;	//	1 代表 优惠券可以领取
	
	/**
	 * URL that webView loads the first time the picture panel opens for a product. It is quan_url
	 * for list and DDQ beans, and detail for recommended goods.
	 */
	private String detailList;//	商品详情页
	private WebView webView;
	private int width,height;
	
	
	private UserConfig config;

	/**
	 * The activity itself, used as the Context for Picasso, toasts and intents.
	 */
	private AllCommodyDitalActivity instance;

	private AppActionImpl app;

	private Gson gson;

	private Dialog dialog;
	
	private ListDataSaveUtil dataSave;
	
	/**
	 * Collected entries loaded from "listMap" in "MySharedPre", each map holding one goods id key.
	 * collection() changes this list and writes all of it back.
	 */
	private List<Map<String, Object>> listBeanMap;
	
	/**
	 * True when goodIds is a key in listBeanMap. getStateFromSer sets it and collection() flips
	 * it.
	 */
	private boolean isCollect;
	
	private TranslucentScrollView scrollview;
	
	
	/**
	 * Last recommended detail response, needed for sharing and collecting in recommended mode.
	 */
	private Commody_dital commodyDital;
	
	private CommodyListTj commodyListTj;
	
	

	

	/**
	 * Binds every view and listener, then reads the intent extras. The list bean wins over the DDQ
	 * bean when both are present, and only the list bean is serialised into beanStr for the coupon
	 * POST. The WebView settings are applied after the fill, which is enough because the page only
	 * loads when the picture panel is first opened.
	 */
	@Override
	@SuppressLint("NewApi")
	public void initViews(Bundle savedInstanceState) {
		instance=this;
		config=UserConfig.instance();
		setContentView(R.layout.allcommodital);
		scrollview = (TranslucentScrollView) findViewById(R.id.scrollview);
		scrollview.setOnScrollChangedListener(this);
		
		rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
		tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
		tx_more_picture.setOnClickListener(this);
		lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
		webView = (WebView) findViewById(R.id.web);
 		myGridview = (MyGridview) findViewById(R.id.myGridview);
		/**
		 * 	顶部返回按钮
		 */
 		img_back = (ImageView) findViewById(R.id.img_back);
 		img_back.setOnClickListener(this);
		tx_go_TB = (TextView) findViewById(R.id.tx_go_TB);
		rel_go_tb = (RelativeLayout) findViewById(R.id.rel_go_TB);
		rel_go_tb.setOnClickListener(this);
		// 	大图
 		img_big_icon = (ImageView) findViewById(R.id.img_big_icon);
 		tx_title = (TextView) findViewById(R.id.tx_title);
 		tx_title.setOnClickListener(this);
 		
 		tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
 		tx_tm = (TextView) findViewById(R.id.tx_tm);
 		tx_msg_about = (TextView) findViewById(R.id.tx_msg_about);
 		
 		
 		rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
 		rel_tikey.setOnClickListener(this);
		img_small = (ImageView) findViewById(R.id.img_small);
		img_small.setOnClickListener(this);
		tx_zhuan = (TextView) findViewById(R.id.tx_zhuan);
		tx_money = (TextView) findViewById(R.id.tx_money);
		tx_quan_num = (TextView) findViewById(R.id.tx_quan_num);
		tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		img_small_icon = (ImageView) findViewById(R.id.img_small_icon);
		
		img_collect = (ImageView) findViewById(R.id.img_iscollect);
		tx_collect = (TextView) findViewById(R.id.tx_collect);
		rel_collect = (RelativeLayout) findViewById(R.id.rel_collect);
		rel_collect.setOnClickListener(this);
		
		LinearLayout img_share_logo = (LinearLayout) findViewById(R.id.img_share_logo);
		img_share_logo.setOnClickListener(this);
		
		// A second lookup of the same rel_tikey view into a local; it sets the same listener the
		// field lookup above already set.
		RelativeLayout rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
		rel_tikey.setOnClickListener(this);
		
		
		tx_after_quan = (TextView) findViewById(R.id.tx_after_quan);
		quan_number = (TextView) findViewById(R.id.quan_number);
		expiry_date = (TextView) findViewById(R.id.expiry_date);
		
 		tx_tb = (TextView) findViewById(R.id.tx_TB);
 		tx_ord_price = (TextView) findViewById(R.id.tx_ord_price);
 		tx_quan_price = (TextView) findViewById(R.id.tx_quan_price);
		tx_tb.setOnClickListener(this);
		
		app = new AppActionImpl(AllCommodyDitalActivity.this);
		gson = new Gson();
		
		
		
		goodsBean = (AllGoodsBean) getIntent().getSerializableExtra("bean");
		ddQgoodsBean = (DDQiangBean) getIntent().getSerializableExtra("ddQbean");
		// With no extra, the default of 1 allows the coupon dialog.
		isQuan = getIntent().getIntExtra("isQuan", 1);
		
		if(goodsBean != null){
			// beanStr is sent as goods_info by LoginByPost. It stays null when the screen opens
			// with a DDQ bean, and getRequestData then encodes it as an empty value.
			beanStr = gson.toJson(goodsBean);
			setDatatoView(goodsBean);
		}else if(ddQgoodsBean != null){
			setDDQDatatoView(ddQgoodsBean);
		}
		
		WebSettings settings = webView.getSettings();
		// Lets an https page load http resources in compatibility mode. This call needs API 21,
		// which is why NewApi is suppressed.
		settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		
		// Wide viewport together with overview mode scales the detail page to the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);// 设置网页可以运行js脚本
		settings.setBlockNetworkImage(false);
		
	}
	private String beanStr;
	private AllGoodsBean goodsBean = null;//	普通的 列表数据开始的bean
	private DDQiangBean ddQgoodsBean = null;		//	叮叮抢购的bean
	/**
	 * Fills the views from a DDQ bean, reads the collected state, records the bean in browse
	 * history, then requests the server detail for its id. It leaves tx_zhuan as it is and always
	 * labels the buy bar with the same fixed text.
	 */
	private void setDDQDatatoView(DDQiangBean goodsBean) {
		if (null!= goodsBean) {
 			String  url = goodsBean.getPic();
 			if(!url.contains("http")){
 	 			url="https:"+url;
 	 		}
 			// The same image is loaded twice: fitted into the large view, and cropped to 150x150
 			// for img_small, which onScrollChanged shows. RGB_565 uses 2 bytes per pixel instead
 			// of the 4 of ARGB_8888.
 			Picasso.with(instance).load(url).fit().config(Config.RGB_565).into(img_big_icon);
 			Picasso.with(instance).load(url).centerCrop().resize(150, 150).config(Config.RGB_565).into(img_small);
 			
 				tx_title.setText(goodsBean.getTitle());
 				tx_pay_money.setText("¥ "+goodsBean.getJiage());
				tx_money.setText("可抵扣 ¥"+goodsBean.getQuan_jine());
				
				quan_number.setText(goodsBean.getQuan_jine()+" 元抵扣券");
 				expiry_date.setText("有效期至:"+goodsBean.getQuan_time());
 				
				tx_after_quan.setText("淘宝价: ¥"+goodsBean.getYuanjia());
				tx_ord_price.setText("¥ "+goodsBean.getYuanjia());
 				tx_go_TB.setText("去淘宝购买");
				tx_quan_price.setText("¥ "+goodsBean.getJiage());
				goodIds = goodsBean.getId();
				// Both ids are the bean id here; the detail response in getDataFromApp then
				// replaces tbGoodIds with the server's GoodsID.
				tbGoodIds = goodsBean.getId();
				dg_sm = goodsBean.getDh_sm();
				dh_st = goodsBean.getDh_ts();
				tx_quan_num.setText("¥"+goodsBean.getQuan_jine()+"优惠券");
				order = goodsBean.getYedh();
				tx_pople_pay.setText(goodsBean.getXiaoliang()+" 人已购买");
				
				text_msg = goodsBean.getMiaoshu();
				tx_msg_about.setText(text_msg);
				detailList = goodsBean.getQuan_url();
				
				scrollview.scrollTo(0, 0);
				// The collected list is reread on every fill so the collect state matches storage
				// after a product switch.
				dataSave = new ListDataSaveUtil(instance, "MySharedPre");
			//	判断本地是否存在数据 ，有则取出并 判断 是否存在 国品Id
				if(dataSave!=null) {
				 List<Map<String, Object>> dataList = dataSave.getDataList("listMap");
				 	 listBeanMap = dataList;
				}
				// getStateFromSer needs goodIds and listBeanMap assigned first, so this call must
				// stay after both.
				getStateFromSer();
				
				// Browse history uses the same list-of-single-key-maps shape as collections, in
				// its own preference file.
				ListDataSaveUtil dataSaveHistroy = new ListDataSaveUtil(instance, "MyHistorySharedPre");
				List<Map<String, Object>> dataListHistory = dataSaveHistroy.getDataList("listMapHistory");
				// Gathers every key of every history map so a product already recorded is not
				// appended a second time.
				List<String> idList = new ArrayList<String>();
				Iterator<Map<String, Object>> iterator = dataListHistory.iterator();
				while (iterator.hasNext()) {
					Map<String, Object> next = iterator.next();
					Set<String> keySet = next.keySet();
					for (String string : keySet) {
						idList.add(string);
					}
				}
				// DDQ entries store the bean itself under its id, while setDatatoView wraps list
				// beans in a History_Goods_bean of type "3".
				if((!idList.contains(goodIds))&& goodsBean != null){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(goodIds, goodsBean);
					dataListHistory.add(map);
					dataSaveHistroy.setDataList("listMapHistory", dataListHistory);
					
				}
				// In this path isTJGoods is still false unless a grid item was tapped before, so
				// the response normally only updates tbGoodIds, or hides the buy bar.
				getDataFromApp(goodIds);
				
			}
	}
	/**
	 * Becomes true once a recommended grid item is tapped, and nothing in this class sets it back.
	 * It routes sharing, collecting and coupon claiming to the recommended-goods paths.
	 */
	private boolean isTJGoods = false;
	/**
	 * Requests a product detail and parses the whole JSON into Commody_dital when code is 1.
	 * tbGoodIds is updated in every case, but the screen is only refilled in recommended mode. Any
	 * other code hides rel_go_tb, and network errors are ignored, so the views keep their earlier
	 * content.
	 */
	private void getDataFromApp(String goodsid) {
		app.GetTBCommodyDital(goodsid, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				try{
					int code = arg0.getInt("code");
					if(code == 1){
 						Commody_dital commody_dital = gson.fromJson(arg0.toString(), Commody_dital.class);
 						tbGoodIds = commody_dital.getData().getGoodsID();
 						if(isTJGoods && commody_dital != null){
 							// Recommended goods are always treated as having a claimable coupon.
 							isQuan = 1;
 							commodyDital = commody_dital;
 							setTJGoodsDatatoView(commody_dital);
 						}
					}else{
 						rel_go_tb.setVisibility(View.GONE);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
		
	}
	/**
	 * Refills every view from a recommended detail but writes no browse history. It shows
	 * rel_go_tb again, because an earlier failed detail request may have hidden it.
	 */
	private void setTJGoodsDatatoView(Commody_dital commody_dital) {
		Data data = commody_dital.getData();
		if(null!= data){
			String  url = data.getPic();
			if(!url.contains("http")){
				url="https:"+url;
			}
			Picasso.with(instance).load(url).fit().config(Config.RGB_565).into(img_big_icon);
			Picasso.with(instance).load(url).centerCrop().resize(150, 150).config(Config.RGB_565).into(img_small);
		 	
			tx_title.setText(data.getTitle());
			tx_pay_money.setText("¥ "+data.getPrice());
			tx_money.setText("可抵扣 ¥"+data.getQuan_price());
			
			String ygComssion = data.getYg_commission();
			// An empty or null yg_commission hides the commission line.
			if(!TextUtils.isEmpty(ygComssion)){
				tx_zhuan.setVisibility(View.VISIBLE);
				tx_zhuan.setText("赚 ¥"+ygComssion);
			}else{
				tx_zhuan.setVisibility(View.GONE);
			}
		
			
			// From here on goodIds is the record ID used for the coupon call and the collect key,
			// while tbGoodIds is the GoodsID used to open the product page.
			goodIds = data.getID();//	领券ID
			tbGoodIds = data.getGoodsID();//	字符串商品id 
			
			dg_sm = data.getDh_sm();
			dh_st = data.getDh_ts();
			tx_quan_num.setText("¥"+data.getQuan_price()+"优惠券");
			order = data.getYedh();
			tx_pople_pay.setText(data.getSales_num()+" 人已购买");
			
			quan_number.setText(data.getQuan_price()+" 元抵扣券");
			expiry_date.setText("有效期至:"+data.getQuan_time());
			tx_ord_price.setText("¥ "+data.getOrg_Price());
			tx_quan_price.setText("¥ "+data.getPrice());
			rel_go_tb.setVisibility(View.VISIBLE);
			// Only the exact string "1" selects the Tmall label, icon and price caption; any other
			// value gets the Taobao ones.
			if(data.getIsTmall().equals("1")){
				tx_go_TB.setText(R.string.go_Tm);
				img_small_icon.setImageResource(R.drawable.tm);
				tx_after_quan.setText("天猫价: ¥ "+data.getOrg_Price());
			}else{
				tx_go_TB.setText(R.string.go_Tb);
				img_small_icon.setImageResource(R.drawable.tb);
				tx_after_quan.setText("淘宝价: ¥ "+data.getOrg_Price());
			}
			
			text_msg = data.getIntroduce();
			tx_msg_about.setText(text_msg);//	商品简介
			detailList  = data.getDetail();//	商品详情
			scrollview.scrollTo(0, 0);
			dataSave = new ListDataSaveUtil(instance, "MySharedPre");
			//	判断本地是否存在数据 ，有则取出并 判断 是否存在 国品Id
			if(dataSave!=null) {
				List<Map<String, Object>> dataList = dataSave.getDataList("listMap");
				listBeanMap = dataList;
			}
			getStateFromSer();
			
		}
	}
	
	/**
	 * Id appended to the product page URL in startToGoods; when it is empty, goTb only shows a
	 * toast.
	 */
	private String tbGoodIds;//		去淘宝购买的goodsid 
	
	/**
	 * Description used as share text. setDatatoView clears the view but leaves this field
	 * unchanged.
	 */
	private String text_msg;	//	商品描述
	/**
	 * 	界面展示数据
	 * @param goodsBean
	 */
	@SuppressLint("NewApi")
	protected void setDatatoView(AllGoodsBean goodsBean) {
		if (null!= goodsBean) {
 			String  url = goodsBean.getPic();
 			if(!url.contains("http")){
 				url="https:"+url;
 			}
 			Picasso.with(instance).load(url).fit().config(Config.RGB_565).into(img_big_icon);
 			Picasso.with(instance).load(url).centerCrop().resize(150, 150).config(Config.RGB_565).into(img_small);
 			
			tx_title.setText(goodsBean.getD_title());
			tx_pay_money.setText("¥ "+goodsBean.getJiage());
			//	分享赚
			tx_money.setText("分享赚 ¥"+goodsBean.getShare_commission());
			
			quan_number.setText(goodsBean.getQuan_jine()+" 元抵扣券");
			// The commission is turned into text before the empty check; only an empty result
			// hides the line.
			String ygComssion = goodsBean.getYg_commission()+"";
			if(!TextUtils.isEmpty(ygComssion)){
				tx_zhuan.setVisibility(View.VISIBLE);
				tx_zhuan.setText("赚 ¥"+ygComssion);
			}else{
				tx_zhuan.setVisibility(View.GONE);
			}
			// updatetime is shown as the expiry date; when it is empty the expiry line is hidden.
			String checkTime = goodsBean.getUpdatetime();
			if(TextUtils.isEmpty(checkTime)){
				expiry_date.setVisibility(View.GONE);
			}else{
				
				expiry_date.setVisibility(View.VISIBLE);
				expiry_date.setText("有效期至:"+checkTime);
			}
 			tx_ord_price.setText("¥ "+goodsBean.getYuanjia());
			tx_quan_price.setText("¥ "+goodsBean.getJiage());
				goodIds = goodsBean.getGoodsid()+"";
				tbGoodIds = goodsBean.getGoodsid()+"";
				dg_sm = goodsBean.getDh_sm();
				dh_st = goodsBean.getDh_ts();
				tx_quan_num.setText("¥"+goodsBean.getQuan_jine()+"优惠券");
				order = (int) goodsBean.getYedh();
				tx_pople_pay.setText((int)goodsBean.getXiaoliang()+" 人已购买");
			// An istmall value of 1 selects the Tmall label, icon and price caption.
			if((int)goodsBean.getIstmall() == 1){
				tx_go_TB.setText(R.string.go_Tm);
				img_small_icon.setImageResource(R.drawable.tm);
				tx_after_quan.setText("天猫价: ¥ "+goodsBean.getYuanjia());
			}else{
				tx_go_TB.setText(R.string.go_Tb);
				img_small_icon.setImageResource(R.drawable.tb);
				tx_after_quan.setText("淘宝价: ¥ "+goodsBean.getYuanjia());
			}
			// List beans carry no description, so the text view is cleared.
			tx_msg_about.setText("");
			detailList = goodsBean.getQuan_url();
			scrollview.scrollTo(0, 0);
			dataSave = new ListDataSaveUtil(instance, "MySharedPre");
			//	判断本地是否存在数据 ，有则取出并 判断 是否存在 国品Id
			if(dataSave!=null) {
				List<Map<String, Object>> dataList = dataSave.getDataList("listMap");
				listBeanMap = dataList;
			}
			getStateFromSer();
			
			ListDataSaveUtil dataSaveHistroy = new ListDataSaveUtil(instance, "MyHistorySharedPre");
			List<Map<String, Object>> dataListHistory = dataSaveHistroy.getDataList("listMapHistory");
			List<String> idList = new ArrayList<String>();
			Iterator<Map<String, Object>> iterator = dataListHistory.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> next = iterator.next();
				Set<String> keySet = next.keySet();
				for (String string : keySet) {
					idList.add(string);
				}
			}
			if((!idList.contains(goodIds))&& goodsBean != null){
				Map<String, Object> map = new HashMap<String, Object>();
				// The history entry is of type "3" and holds id, picture, title and price, with
				// the full bean attached.
				History_Goods_bean bean = new History_Goods_bean("3", goodIds,goodsBean.getPic(), goodsBean.getD_title(), goodsBean.getJiage()+"");
				bean.setGoodsBean(goodsBean);
				map.put(goodIds, bean);
				dataListHistory.add(map);
				dataSaveHistroy.setDataList("listMapHistory", dataListHistory);
				
			}
			
		}
	}
	/**
	 * 	本地看是否已经存在收藏
	 */
	private void getStateFromSer() {
		if(TextUtils.isEmpty(goodIds)){
			return;
		}
 		if(listBeanMap != null){
			List<String> idList = new ArrayList<String>();
			Iterator<Map<String, Object>> iterator = listBeanMap.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> next = iterator.next();
				Set<String> keySet = next.keySet();
				for (String string : keySet) {
					idList.add(string);
				}
			}
			if(idList.contains(goodIds)){
				isCollect = true;
				img_collect.setImageResource(R.drawable.collexted);
				tx_collect.setText("已收藏");
			}else{
				isCollect = false;
				img_collect.setImageResource(R.drawable.collext);
				tx_collect.setText("收藏");
			}
		}
	
	}
	
	@Override
	public void loadData() {
		getTJDataFromSer();
		
	}
 	/**
 	 * 	拿到 推荐的 商品
 	 */
	private void getTJDataFromSer() {
 	
		app.GetTBRecomment(new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				// The full response is parsed. Code 1 fills the grid, any other code leaves it
				// empty, and errors are ignored.
				commodyListTj = gson.fromJson(arg0.toString(), CommodyListTj.class);
				int code = commodyListTj.getCode();
				if(code == 1){
						initGridview(commodyListTj);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		case R.id.dialog_ok:
			dialog.dismiss();
			// List and DDQ goods get their coupon link through the POST thread; recommended goods
			// get it through GetTBCoupon with the record ID.
			if(!isTJGoods){
				getLinkFromService(goodIds);
			}else{
				getTJGoodsQuan(goodIds);
			}
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.img_share_logo:
			// The share source is chosen in order: recommended detail, then list bean, then DDQ
			// bean. Each URL is config.http_url + "wap/goods/tb/" + that product's goods id.
			if(isTJGoods && null != commodyDital && null != commodyDital.getData()){
				Data shareData = commodyDital.getData();
				String shareUrl = config.http_url+"wap/goods/tb/"+shareData.getGoodsID();
				Share_Tool.showShare(instance, shareUrl,shareData.getPic(), shareData.getTitle(),text_msg);
			}else if(null != goodsBean){

 				String shareUrl = config.http_url+"wap/goods/tb/"+goodsBean.getGoodsid();
 				Share_Tool.showShare(instance, shareUrl,goodsBean.getPic(), goodsBean.getD_title(),text_msg);
 			 
			}else if(null != ddQgoodsBean){
				String shareUrl = config.http_url+"wap/goods/tb/"+ddQgoodsBean.getId();
				Share_Tool.showShare(instance, shareUrl,ddQgoodsBean.getPic(), ddQgoodsBean.getTitle(),text_msg);
			}else{
				Toast.makeText(instance, "商品获取中,请稍后...", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_small:
			if(scrollview != null){
				scrollview.scrollTo(0, 0);
			}
			break;
		case R.id.rel_go_TB:
			goTb();
			break;
		case R.id.tx_title:
			copy_code(AllCommodyDitalActivity.this, tx_title.getText().toString());
			break;
		case R.id.tx_more_picture:
			// isShow toggles the panel. The page only loads on the first opening after a product
			// switch, because the grid click sets isFrist back to true.
			isShow=!isShow;
 			if(isShow){
				lin_listview.setVisibility(View.VISIBLE);
   				if(isFrist){
					initListView();
 				}
			}else{
					lin_listview.setVisibility(View.GONE);
			}
			break;
		case R.id.rel_collect:
			collection();
			break;
		// Falls through, so the rebate area and the price label both open the coupon dialog.
		case R.id.rel_tikey://	返券
		case R.id.tx_TB:
			if(isQuan == 1){
			  showMyDialog();
			}else{
				Toast.makeText(instance, "活动还未开始哟~~", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
			
		}
		
	}
	/**
	 * Asks for a coupon link by recommended record id. Code 1 with a non-empty "url" goes to
	 * loadDataFromService, and an empty url posts what 1. A data object without "url" does
	 * nothing. Other codes post what 2 carrying the server's "msg". JSON errors are only printed.
	 */
	private void getTJGoodsQuan(String goodsID) {
		app.GetTBCoupon(goodsID, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				try{
					int code = arg0.getInt("code");
					if(code == 1){
						JSONObject dataObj = arg0.getJSONObject("data");
					
						if(dataObj.has("url")){
							String quanUrl;
								quanUrl = dataObj.getString("url");
								if(!TextUtils.isEmpty(quanUrl)){
									loadDataFromService(quanUrl);
								}else{
									handler.sendEmptyMessage(1);
								}
						}
					}else{
						Message handMsg = new Message();
						handMsg.what = 2;
						handMsg.obj = arg0.getString("msg");
						handler.sendMessage(handMsg);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}
	
	/**
	 * 	收藏 
	 */
	private void collection() {
		
		if(TextUtils.isEmpty(goodIds) || (isTJGoods && commodyDital == null)){
		return ;
	 	}
	 	
	 	if(isCollect){
			isCollect= false;
			img_collect.setImageResource(R.drawable.collext);
			tx_collect.setText("收藏");
			// Removing only deletes the key, so an empty map stays in the list. getStateFromSer
			// looks only at keys, so an empty map never counts as collected.
			for (Map<String, Object> map :listBeanMap) {
				map.remove(goodIds);
			}
			dataSave.setDataList("listMap", listBeanMap);
			Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();
			
		}else{
			if(isTJGoods){
				Map<String, Object> map = new HashMap<String, Object>();
				Data data = commodyDital.getData();
				if(null != data){
					History_Goods_bean bean = new History_Goods_bean("1", goodIds,data.getPic(), data.getTitle(), data.getPrice());
					map.put(goodIds, bean);
					listBeanMap.add(map);
					dataSave.setDataList("listMap", listBeanMap);
				}
				
			}else{
				if(goodsBean != null){
					Map<String, Object> map = new HashMap<String, Object>();
					History_Goods_bean bean = new History_Goods_bean("3", goodIds,goodsBean.getPic(), goodsBean.getD_title(), goodsBean.getJiage()+"");
					bean.setGoodsBean(goodsBean);
					map.put(goodIds, bean);
					listBeanMap.add(map);
					dataSave.setDataList("listMap", listBeanMap);
				}
			}
			
			isCollect = true;
			img_collect.setImageResource(R.drawable.collexted);
			tx_collect.setText("已收藏");
			Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void goTb() {
		// Blocks the jump with a toast until some fill or detail response has set tbGoodIds.
		if(TextUtils.isEmpty(	tbGoodIds)){
			Toast.makeText(instance, "链接为空", Toast.LENGTH_SHORT).show();
			return;
		}
		startToGoods(tbGoodIds);
		
	}
 	/**
 	 * 	调起商品id
 	 * @param s
 	 */
	private void startToGoods(String s) {
		
		if(s == null || s == "" || TextUtils.isEmpty(s)){
			return ;
		}
		
		boolean checkPackage = checkPackage(instance, "com.taobao.taobao");
		String goodUrl = "https://item.taobao.com/item.htm?id=" + s ;
		if(checkPackage ){
		
			goLink(goodUrl);
		}else{	//	加载到Web上面
			
			Toast.makeText(instance, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(instance, QuanLinkActivity.class);
					intent.putExtra("goodsid", goodUrl);
					intent.putExtra("title", "商品详情");
					startActivity(intent);
			
		}
	}
	
	
	
	
	/**
	 * Uses an explicit intent to a named activity class inside the external package. Any exception
	 * from startActivity, such as ActivityNotFoundException when that class is absent, only shows
	 * a toast.
	 */
	private void goLink(String url) {
		
		try{
			Intent localIntent = new Intent();
			localIntent.setAction("Android.intent.action.VIEW");
			
			localIntent.setData(Uri.parse(url));
			localIntent.setClassName("com.taobao.taobao","com.taobao.tao.detail.activity.DetailActivity");
			startActivity(localIntent);  
		}catch(Exception e){
			Toast.makeText(instance, "链接异常", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	/**
	 * 	显示dialog
	 */
	private void showMyDialog() {
		RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog, null);
 		
		dialog = new AlertDialog.Builder(instance).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(contentView);
		 
		Button dialog_cancel = (Button) contentView.findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener(AllCommodyDitalActivity.this);
		
		Button dialog_ok = (Button) contentView.findViewById(R.id.dialog_ok);
		dialog_ok.setOnClickListener(AllCommodyDitalActivity.this);
		TextView dialog_text_msg = (TextView) contentView.findViewById(R.id.dialog_text_msg);
		dialog_text_msg.setVisibility(View.VISIBLE);
		TextView dialog_text_about = (TextView) contentView.findViewById(R.id.dialog_text_about);
		TextView dialog_text = (TextView) contentView.findViewById(R.id.dialog_text);
		dialog_text.setText(R.string.title);
		dialog_text_about.setText(dg_sm);
		dialog_text_msg.setText(dh_st);
		
	}
	
	// 	获取淘口令
	private void getLinkFromService(final String gid) {
 		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LoginByPost(gid);
			}
		}).start();
	}
	/**
	 * 	通过渠道id 连接
	 * @param goodsId
	 */
	public void LoginByPost(String goodsId) {
		try{
 		StringBuffer sb = new StringBuffer();
 		String path = "http://203.0.113.10/api/Datk/getQuanLink";
 		URL url = new URL(path);
 		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
 		// Only the connect timeout is set; reading uses the connection default.
 		conn.setConnectTimeout(3000);		//	设置连接超过时长3s
 		conn.setDoInput(true);
 		conn.setDoOutput(true);
 		
 		conn.setRequestMethod("POST");
 		conn.setUseCaches(false);
 		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
 		String method="getQuanLink";
 		Map<String, String> paramMap =  new HashMap<String, String>();
 			paramMap.put("phone", config.phone);
 			paramMap.put("agent_id", Configure.agent_id);
 			paramMap.put("sign", MD5.toMD5(method+config.phone+Configure.sign_key+Configure.agent_id));
 			paramMap.put("gid", goodsId);
 			if(goodsBean != null){
 				paramMap.put("all_type", "1");
 			}else if(ddQgoodsBean !=null){
 				paramMap.put("all_type", "2");
 			}
 			paramMap.put("goods_info", beanStr);
 			// Field order follows HashMap iteration, which form encoding does not depend on.
 			String sendData = getRequestData(paramMap, "UTF-8").toString();
			byte[] data = sendData.getBytes();//获得请求体  
 			// After URLEncoder the body is plain ASCII, so the byte count equals the character
 			// count.
 			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
 			OutputStream outputStream = conn.getOutputStream();//获得输出流，向服务器输出数据  
 			outputStream = conn.getOutputStream();
 			outputStream.write(data);
 			int response = conn.getResponseCode();				//获得服务器的响应码  
 			if(HttpURLConnection.HTTP_OK == response){
 				InputStream inptStream = conn.getInputStream();
 					BufferedReader reader=new BufferedReader(new InputStreamReader(inptStream, "UTF-8"));
 					String line = "";
 				while((line=reader.readLine())!=null){
							sb.append(line);
							// A newline is kept after each line; Gson ignores it when
							// handleMessage parses the body.
							sb.append("\n");  
				}
				reader.close();
 					// handler was created on the main thread, so the parsing and toasts in
 					// handleMessage run on the UI thread.
 					Message msg =new Message();
 					msg.obj =sb.toString() ;
 					msg.what=3;
 					handler.sendMessage(msg);
 			}
 		}catch(Exception e){
				e.printStackTrace();
			//	在子线程中调用，Toast 需回到主线程显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AllCommodyDitalActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
}	

	/**
	 * 	封装请求体信息 
	 *
	 */
	public static StringBuffer getRequestData(Map<String, String> params, String encode){  
		StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息  
		try  
		{  
			for(Map.Entry<String, String> entry : params.entrySet())  
			{  
				stringBuffer.append(entry.getKey())  
				.append("=")  
				.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encode))  
				.append("&");  
			}  
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"  
		} catch (Exception e)  
		{  
			e.printStackTrace();  
		}  
		return stringBuffer;  
	}  	
	

	/**
	 * Message codes: 1 shows the no-link toast, 2 shows the server message in obj, and 3 carries
	 * the JSON body from LoginByPost.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String quanJsonData = null;
			switch (msg.what) {
			case 1://	领券失败
				Toast.makeText(AllCommodyDitalActivity.this, R.string.no_link, Toast.LENGTH_SHORT).show();
				break;
				
			case 2 ://	失败 获取msg
				Toast.makeText(AllCommodyDitalActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:// 		去领券
				quanJsonData = (String)  msg.obj;
				// The brace-less if guards the whole try below, so an empty body does nothing.
				if(!TextUtils.isEmpty(quanJsonData))
				try {
					// Code 1 opens the coupon url; any other code toasts the server msg. If
					// parsing as AllGoodsQuanLine throws, the body is parsed again as
					// AllGoodsQuanLinerr just for its msg, and a second failure is dropped.
					AllGoodsQuanLine quanLine = gson.fromJson(quanJsonData, AllGoodsQuanLine.class);
					int code = quanLine.getCode();
					if(code == 1){
						
						String quanUrl = quanLine.getData().getUrl();
						loadDataFromService(quanUrl);	//	调起淘宝客户端 领券
						
					}else{
						String quanMsg;
						quanMsg = quanLine.getMsg();
 						Toast.makeText(AllCommodyDitalActivity.this, quanMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					try {
						
						AllGoodsQuanLinerr quanLineerr = gson.fromJson(quanJsonData, AllGoodsQuanLinerr.class);
						Toast.makeText(AllCommodyDitalActivity.this, quanLineerr.getMsg(), Toast.LENGTH_SHORT).show();
					} catch (Exception e2) {
						break;
					}
				}
				break;
			default:
				break;
		}
	}
};
	
	protected void loadDataFromService(String kouling) {
 		boolean checkPackage = checkPackage(AllCommodyDitalActivity.this, "com.taobao.taobao");
		Intent i = null;
		if(checkPackage){
			try{
				i = new Intent();
				i.setAction("android.intent.action.VIEW");
//				测试淘口令地址 字符串分割成 taobao:kouling 
				if(kouling.contains(":")){
					String sp[] = kouling.split(":");
					try{
						i.setData(Uri.parse(("taobao:") + sp[1]));
						startActivity(i);
					}catch(Exception e){
						Toast.makeText(instance, R.string.open_link_erro, Toast.LENGTH_SHORT).show();
					}

				}
		 	}catch(Exception e){
		 		
		 		// When the app route throws, the link falls back to QuanLinkActivity as an https
		 		// URL.
		 		try{	//	调起失败
		 			Toast.makeText(instance, R.string.open_link_erro, Toast.LENGTH_SHORT).show();
		 			String sp[] = kouling.split(":");
		 			String trueUrl = "https:" + sp[1];
		 			i = new Intent(instance, QuanLinkActivity.class);
		 			i.putExtra("goodsid", trueUrl);
		 			startActivity(i);
 		 		
 		 	}catch(Exception e1){
 		 		
 		 		Toast.makeText(instance, "链接异常，跳转失败", Toast.LENGTH_SHORT).show();
 		 	}
 
		 	}
		}else{
			try{
				Toast.makeText(instance, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
				String sp[] = kouling.split(":");
				String trueUrl = "https:" + sp[1];	//	链接一合一
				i = new Intent(instance, QuanLinkActivity.class);
				i.putExtra("goodsid", trueUrl);
				startActivity(i);
			}catch(Exception e){
				Toast.makeText(instance, "链接异常，跳转失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * isFrist becomes false even when detailList is null, so reopening the panel does not retry
	 * until the next product switch.
	 */
	private void initListView() {
		
		if(detailList!=null){
		webView.loadUrl(detailList); 
		}
		isFrist = false;
		
	}
	private boolean isShow = false;
	private boolean isFrist = true;
 	
	private List<Integer> list = new ArrayList<Integer>();
	
	/**
	 * 	初始化gridview
	 */
	private void initGridview(final CommodyListTj commodyListTj) {
		GridAdapterTj adapter = new GridAdapterTj(instance,commodyListTj.getList());
		myGridview.setAdapter(adapter);
		myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					String goods_id = commodyListTj.getList().get(position).getID();
					if( goods_id!= null){
							isTJGoods = true;
							isFrist = true;
 							lin_listview.setVisibility(View.GONE);
 							getDataFromApp(goods_id);
					}
				} catch (Exception e) {
					Toast.makeText(instance, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
 	@Override
 	protected void onDestroy() {
			if(null !=listBeanMap ){
				listBeanMap.clear();
			}
		
		setContentView(R.layout.empty_view);	//	解绑定
 		super.onDestroy();
 	}
		
		/**
		 * 	单独某个 图片
		 * @param img
		 */
		private void releaceImage(ImageView img){
			
			if(img == null){
				return ;
			}
			
			Drawable bitmapDra = img.getDrawable();
			
			Bitmap bitmap = ((BitmapDrawable)bitmapDra).getBitmap();
			if(bitmap !=null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		/**
		 * Remembers that img_small is showing, so setVisibility is called once when the threshold
		 * is crossed rather than on every scroll event.
		 */
		private boolean img_small_isShow = false;
		@Override
		public void onScrollChanged(ScrollView scrollView, int x, int y,
				int oldx, int oldy) {
			int dip_y = JeterUnitUtils.px2dip(instance, y);
			if(dip_y >=340){
				if(img_small_isShow){
					return ;
				}else{
					img_small_isShow= true;
					img_small.setVisibility(View.VISIBLE);
				}
			}else{
				img_small_isShow= false;
				img_small.setVisibility(View.GONE);
			}
			
		}
}
