/*
 * Builds the user's account page: initViews creates the request helpers and loads the shared
 * UserConfig, loadData binds every view and click target, then fills the profile and the "more
 * services" grid. Every onResume fires four independent signed POSTs (withdrawable commission,
 * account balances, income and rank, fan count) whose callbacks write straight into the views and
 * into the shared config. Each signed request sends an MD5 of the method name, phone,
 * Configure.sign_key and Configure.agent_id joined in that order with no separators. initViews
 * must run before loadData, because loadData reads config and the callbacks use app and
 * bitmaploader. onClick later forwards the cached income and commission beans to other screens.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.AboutActivity;
import com.teldedex.youqisheng.activity.AppManager;
import com.teldedex.youqisheng.activity.FenX_Activity;
import com.teldedex.youqisheng.activity.HelpActivity;
import com.teldedex.youqisheng.activity.MY_Card_Page_Activity;
import com.teldedex.youqisheng.activity.MyCollectedActivity;
import com.teldedex.youqisheng.activity.MyCouponActivity;
import com.teldedex.youqisheng.activity.MyGoodsLists_Activity;
import com.teldedex.youqisheng.activity.MyMessageActivity;
import com.teldedex.youqisheng.activity.Publicity_XC_Activity;
import com.teldedex.youqisheng.activity.RechargeActivity;
import com.teldedex.youqisheng.activity.Search_My_OrderActivity;
import com.teldedex.youqisheng.activity.SelectIconActivity;
import com.teldedex.youqisheng.activity.SettingActivity;
import com.teldedex.youqisheng.activity.Shangjia_LoginActivity;
import com.teldedex.youqisheng.activity.SjDl_Activity;
import com.teldedex.youqisheng.activity.My_Friend_Activity;
import com.teldedex.youqisheng.activity.UserShouYiActivity;
import com.teldedex.youqisheng.activity.User_withdraw_Cash_Activity;
import com.teldedex.youqisheng.activity.WebActivity;
import com.teldedex.youqisheng.activity.YiJianActivity;
import com.teldedex.youqisheng.adapter.AdBeanAdapter;
import com.teldedex.youqisheng.custom.CircleImageView;
import com.teldedex.youqisheng.custom.MyGridview;
import com.teldedex.youqisheng.entity.AdBean;
import com.teldedex.youqisheng.entity.CommissionBean;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.UserInComeBean;
import com.teldedex.youqisheng.entity.User_fans_Bean;
import com.teldedex.youqisheng.net.AppAction;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.AsyncBitmapLoader;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.PermissionUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch serves every tappable view, and it dispatches on view id, so each view bound
 * in loadData needs a matching case.
 */
public class HuashengFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Volley-style wrapper used for the balance query, the profile fetch and the nickname upload;
	 * it is created in initViews.
	 */
	private AppAction app;
	/**
	 * One loader instance is shared by setViewData and onActivityResult to put the avatar into
	 * img_circle.
	 */
	private AsyncBitmapLoader bitmaploader;

	private CircleImageView img_circle;
	private ImageView img_message;
	private ImageView setting;

	private TextView tx_phone_balance;// 话费余额
	private TextView jy_balance;// 积余额
	private TextView hf_balance;// 话费余额
	/**
	 * Row holding the balance labels; loadData hides it when config.bohao is "0".
	 */
	private LinearLayout tx_yue;
	private TextView tx_cash_balance;// 现金余额
	private TextView tx_user_account;

	private LinearLayout lin_list;// 商品列表
	private LinearLayout lin_sj_dl_login;
	private LinearLayout lin_sj_card_page;
	private LinearLayout lin_my_quan;// 我的券包
	private LinearLayout lin_shouyi_text;// 点击文字跳转收益

	private LinearLayout lin_rechar;// 充值
	private LinearLayout lin_new_tip;
	private LinearLayout lin_my_collect;// 我的收藏
	private LinearLayout lin_my_browse_records;// 浏览记录
	private LinearLayout lin_my_kefu;// 我的客服
	private LinearLayout lin_official_an;
	private LinearLayout lin_msg_put;// 意见反馈
	private LinearLayout lin_user_ques;// 使用说明
	private LinearLayout lin_about_us;// 关于我们
	private LinearLayout lin_xuanc;// 宣传周期
	private LinearLayout lin_fans;// 粉丝中心
	private LinearLayout lin_shouyi;// 收益中心
	private LinearLayout lin_share;// 分享管理
	private TextView tx_all_com;// 可提现金额

	private LinearLayout lin_duihuan;

	private TextView tx_rank;// 等级
	private TextView tx_thismonth_balance;// 预估收益
	private TextView tx_commission;
	private TextView tx_lastmonth_balance;
	private TextView tx_go_tixian;// 去提现
	private TextView tx_fans_num;// 粉丝人数
	// 更多服务
	private MyGridview more_gridview;
	/**
	 * Replaced by a new list on every successful moreIco response. The same object is passed to
	 * the adapter, so an item click's position indexes the list the grid is showing.
	 */
	private List<AdBean> list_more;

	/**
	 * Shared singleton; callbacks here write nickname, icon, uid, balance and commission fields
	 * back into it for other screens.
	 */
	private UserConfig config;
	/**
	 * Acts as the gate for the balance display: the four balance labels are set only when this is
	 * non-empty.
	 */
	private String balance;
	private String gold;// 现金余额
	private String jy;// 积分余额
	private String hf;// 话费余额

	/**
	 * Null until getInCome's response parses; onClick passes it as an extra even if still null.
	 */
	private UserInComeBean userInComeBean;
	/**
	 * Null until getJSMonay's response parses; it is forwarded the same way as userInComeBean.
	 */
	private CommissionBean commissionBean;

	/**
	 * Mirrors the user-visible hint so getUserData can check it.
	 */
	private boolean isVisible = false;

	/**
	 * Records visibility each time the hint changes and calls getUserData only when the fragment
	 * becomes visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			getUserData();
		} else {
			isVisible = false;
		}
	}

	private void getUserData() {
		if (isVisible) {
		}
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		bitmaploader = new AsyncBitmapLoader();
		config = UserConfig.instance();
		// Runs before any config field is read in loadData, so fields such as bohao and isWXLogin
		// are set by the time they are checked.
		config.getSJConfig(getActivity());
		app = new AppActionImpl(getActivity());

		// Inflating with a null parent means the layout root's own layout params are not applied;
		// the base class attaches the returned view.
		View view = inflater.inflate(R.layout.fragment_huasheng, null);
		return view;
	}

	@Override
	public void loadData(View view) {
		img_circle = (CircleImageView) view.findViewById(R.id.img_circle);
		img_circle.setOnClickListener(this);
		img_message = (ImageView) view.findViewById(R.id.img_message);
		img_message.setOnClickListener(this);
		setting = (ImageView) view.findViewById(R.id.setting);
		setting.setOnClickListener(this);

		tx_phone_balance = (TextView) view.findViewById(R.id.tx_phone_balance);
		jy_balance = (TextView) view.findViewById(R.id.jy_balance);
		hf_balance = (TextView) view.findViewById(R.id.hf_balance);
		tx_yue = (LinearLayout) view.findViewById(R.id.tx_yue);
		// Only the exact string "0" hides the balances; any other value, including null, shows
		// them.
		if ("0".equals(config.bohao)) {
			tx_yue.setVisibility(View.GONE);
		} else {
			tx_yue.setVisibility(View.VISIBLE);
		}
		tx_cash_balance = (TextView) view.findViewById(R.id.tx_cash_balance);
		tx_user_account = (TextView) view.findViewById(R.id.tx_user_account);

		lin_list = (LinearLayout) view.findViewById(R.id.lin_list);
		lin_list.setOnClickListener(this);
		// This row has no field; it is bound only for its click and handled as lin_order_rebate in
		// onClick.
		view.findViewById(R.id.lin_order_rebate).setOnClickListener(this);
		lin_sj_dl_login = (LinearLayout) view.findViewById(R.id.lin_sj_dl_login);
		lin_sj_dl_login.setOnClickListener(this);
		lin_sj_card_page = (LinearLayout) view.findViewById(R.id.lin_sj_card_page);
		lin_sj_card_page.setOnClickListener(this);
		lin_my_quan = (LinearLayout) view.findViewById(R.id.lin_my_quan);
		lin_my_quan.setOnClickListener(this);
		lin_rechar = (LinearLayout) view.findViewById(R.id.lin_rechar);
		lin_rechar.setOnClickListener(this);
		lin_new_tip = (LinearLayout) view.findViewById(R.id.lin_new_tip);
		lin_my_collect = (LinearLayout) view.findViewById(R.id.lin_my_collect);
		lin_my_browse_records = (LinearLayout) view.findViewById(R.id.lin_my_browse_records);
		lin_my_kefu = (LinearLayout) view.findViewById(R.id.lin_my_kefu);
		lin_official_an = (LinearLayout) view.findViewById(R.id.lin_official_An);
		lin_msg_put = (LinearLayout) view.findViewById(R.id.lin_msg_put);
		lin_user_ques = (LinearLayout) view.findViewById(R.id.lin_user_ques);
		lin_about_us = (LinearLayout) view.findViewById(R.id.lin_about_us);
		lin_xuanc = (LinearLayout) view.findViewById(R.id.lin_xuanc);
		lin_fans = (LinearLayout) view.findViewById(R.id.lin_fans);
		lin_shouyi = (LinearLayout) view.findViewById(R.id.lin_shouyi);
		tx_all_com = (TextView) view.findViewById(R.id.tx_all_com);
		lin_share = (LinearLayout) view.findViewById(R.id.lin_share);
		lin_shouyi_text = (LinearLayout) view.findViewById(R.id.lin_shouyi_text);

		lin_shouyi_text.setOnClickListener(this);
		lin_share.setOnClickListener(this);
		lin_shouyi.setOnClickListener(this);
		lin_fans.setOnClickListener(this);
		lin_new_tip.setOnClickListener(this);
		lin_my_collect.setOnClickListener(this);
		lin_my_browse_records.setOnClickListener(this);
		lin_my_kefu.setOnClickListener(this);
		lin_official_an.setOnClickListener(this);
		lin_msg_put.setOnClickListener(this);
		lin_user_ques.setOnClickListener(this);
		lin_about_us.setOnClickListener(this);
		lin_xuanc.setOnClickListener(this);

		tx_rank = (TextView) view.findViewById(R.id.tx_rank);
		tx_thismonth_balance = (TextView) view.findViewById(R.id.tx_thismonth_balance);
		tx_commission = (TextView) view.findViewById(R.id.tx_commission);
		tx_lastmonth_balance = (TextView) view.findViewById(R.id.tx_lastmonth_balance);

		tx_go_tixian = (TextView) view.findViewById(R.id.tx_go_tixian);
		tx_go_tixian.setOnClickListener(this);
		tx_fans_num = (TextView) view.findViewById(R.id.tx_fans_num);

		more_gridview = (MyGridview) view.findViewById(R.id.more_gridview);
		more_gridview.setFocusable(false);

		// After a WeChat login the nickname and icon already held in config are shown directly.
		// Otherwise getIcon fetches them and calls setViewData itself when the fetch succeeds.
		if (config.isWXLogin) {
			setViewData();
		} else {
			getIcon();
		}
		// Runs once per view creation, unlike the onResume requests, so the grid is not refreshed
		// when returning to the page.
		getMoreData();
	}

	/**
	 * 获取更多服务数据
	 */
	private void getMoreData() {
		final String method = "moreIco";
		// Example: method "moreIco" and phone P give "moreIco" + P + sign_key + agent_id, and that
		// whole string is hashed into the sign parameter.
		String mm = method + config.phone + Configure.sign_key + Configure.agent_id;
		String sign = MD5.toMD5(mm);
		String url = "http://203.0.113.10/api/More/" + method;
		// onError is empty, so a failed request leaves the grid in whatever visibility the layout
		// gave it.
		OkHttpUtils.post().url(url).addParams("phone", config.phone).addParams("agent_id", Configure.agent_id).addParams("sign", sign).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					// Code 1 shows the grid and rebuilds list_more; any other code hides the grid.
					// A parse exception is swallowed after the grid may already have been made
					// visible.
					if (code == 1) {
						more_gridview.setVisibility(View.VISIBLE);
						list_more = new ArrayList<AdBean>();
						JSONArray data = json.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							AdBean bean = new AdBean();
							JSONObject json_data = data.getJSONObject(i);
							bean.title = json_data.getString("title");
							// The icon address goes into content and the target address into link;
							// the click handler reads only link.
							bean.content = json_data.getString("icon");
							bean.link = json_data.getString("url");
							list_more.add(bean);
						}
						// An empty data array leaves the grid visible but with no adapter set.
						if (list_more.size() > 0) {
							initGridView(list_more);
						}
					} else {
						more_gridview.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Binds the adapter and an item click that opens the item's link in WebActivity.
	 */
	private void initGridView(List<AdBean> list) {
		AdBeanAdapter adapter = new AdBeanAdapter(getActivity(), list);
		more_gridview.setAdapter(adapter);
		more_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An index past the list's end, or a failed launch, is caught and shown as a short
				// toast instead of crashing.
				if (list_more != null) {
					try {
						String link = list_more.get(position).link;
						startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", link));
					} catch (Exception e) {
						Toast.makeText(getActivity(), "跳转异常", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * 获取 总计可提现金额
	 */
	private void getJSMonay() {
		// Fetches the commission totals, shows the withdrawable amount, and copies all four totals
		// into config as strings.
		String method = "getCommission";
		String mm = method + config.phone + Configure.sign_key + Configure.agent_id;
		String sign = MD5.toMD5(mm);
		String url = "http://203.0.113.10/api/Fenxiao/" + method;
		OkHttpUtils.post().url(url).addParams("phone", config.phone).addParams("agent_id", Configure.agent_id).addParams("sign", sign).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				try {
					// Any Gson or null failure falls through to the empty catch, leaving the label
					// and config unchanged.
					commissionBean = new Gson().fromJson(response, CommissionBean.class);
					CommissionBean.DataBean dataBean = commissionBean.getData();
					if (dataBean != null) {
						tx_all_com.setText("可提现金额  ¥ " + dataBean.getEffective());// 显示可提现金额
						// Appending "" turns each numeric total into a string. user_effective is
						// what the withdraw button later passes on, so it stays stale until this
						// call succeeds.
						config.user_total = dataBean.getTotal() + "";
						config.user_effective = dataBean.getEffective() + "";
						config.user_settlement = dataBean.getSettlement() + "";
						config.user_auditing = dataBean.getAuditing() + "";
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// All four requests start together and finish in any order; each one updates only its own
		// views, so no callback depends on another.
		getJSMonay();// 获取 总计可提现金额

		query();
		getInCome();
		getFans_Data();
	}

	/**
	 * 获取用户收益
	 */
	private void getInCome() {
		// Fetches rank and monthly income; initView runs inside the same try, so an exception
		// there is swallowed too.
		String method = "UserFxIncome";
		String mm = method + config.phone + Configure.sign_key + Configure.agent_id;
		String sign = MD5.toMD5(mm);
		String url = "http://203.0.113.10/api/Fenxiao/" + method;
		OkHttpUtils.post().url(url).addParams("phone", config.phone).addParams("agent_id", Configure.agent_id).addParams("sign", sign).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				try {
					userInComeBean = new Gson().fromJson(response, UserInComeBean.class);
					initView(userInComeBean);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 显示会员等级以及收益
	 */
	private void initView(UserInComeBean bean) {
		// Ranks "1", "2" and "3" map to three member labels; any other rank leaves tx_rank
		// unchanged. A null rank throws, and getInCome's catch stops the rest of the update.
		UserInComeBean.DataBean dataBean = bean.getData();
		if (dataBean != null) {
			String rank = dataBean.getRank();
			if (rank.equals("1")) {
				tx_rank.setText("初级会员");
			} else if (rank.equals("2")) {
				tx_rank.setText("高级会员");
			} else if (rank.equals("3")) {
				tx_rank.setText("超级会员");
			}

			String lastmonth_balance = dataBean.getLastmonth_balance();
			// Skips both an empty value and the literal text "null", keeping the label's previous
			// text.
			if (!TextUtils.isEmpty(lastmonth_balance) && !lastmonth_balance.equals("null")) {
				tx_thismonth_balance.setText("¥ " + lastmonth_balance);
			}
			String thismonth_balance = dataBean.getThismonth_balance();
			if (!TextUtils.isEmpty(thismonth_balance) && !thismonth_balance.equals("null")) {
				tx_lastmonth_balance.setText("¥ " + thismonth_balance);
			}
			tx_commission.setText("¥ " + dataBean.getLastmonth_jiesuan_balance());
		}
	}

	private void query() {
		// Reads the account balances; the response must have code 1 and a data object.
		app.AccountQuery(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject data = response.getJSONObject("data");
						// Each field is read only if present, so a missing key keeps the value
						// from the previous response.
						if (data.has("balance")) {
							// Uses get rather than getString, so a numeric balance is turned into
							// text by String.valueOf.
							balance = String.valueOf(data.get("balance"));
						}
						if (data.has("gold")) {
							gold = String.valueOf(data.getString("gold"));
						}
						if (data.has("jy")) {
							jy = String.valueOf(data.getString("jy"));
						}
						if (data.has("hf")) {
							hf = String.valueOf(data.getString("hf"));
						}
						if (data.has("uid")) {
							// uid is stored in config even when balance is empty.
							config.uid = data.getString("uid");
						}

						// All four labels update together, and balance alone decides whether they
						// do. For example, balance "12.5" with jy "3" shows "12.5元" and "3元".
						if (!TextUtils.isEmpty(balance)) {
							config.balance = balance;
							tx_phone_balance.setText(balance + "元");
							jy_balance.setText(jy + "元");
							hf_balance.setText(hf + "元");
							tx_cash_balance.setText(gold + "元");
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * 获取头像数据
	 *
	 */
	private void getIcon() {
		app.getUserInfo(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONObject data = response.getJSONObject("data");
					if (data != null) {
						if (data.has("nickname")) {
							config.nickname_l = data.getString("nickname");
						}
						// icon is read without a has check. If it is missing, getString throws, so
						// the nickname is set in memory but is neither saved nor displayed.
						config.user_icon_l = data.getString("icon");
						// Persists before the UI update, so the saved config matches what
						// setViewData is about to show.
						config.saveUserConfig(getActivity());

						setViewData();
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
	 * Shows the nickname, or an empty or "null" nickname is replaced by a random six-character
	 * name that is displayed and uploaded. If generating the name throws, the phone number is
	 * shown instead.
	 */
	protected void setViewData() {
		if (!TextUtils.isEmpty(config.nickname_l) && !config.nickname_l.equals("null")) {
			tx_user_account.setText(config.nickname_l);
		} else {
			try {
				String userName = PermissionUtils.getRandomString(6);
				if (!TextUtils.isEmpty(userName)) {
					tx_user_account.setText(userName);
					// config.nickname_l changes only when the upload succeeds, so after a failed
					// upload the next call makes a new random name.
					postNickName(userName);
				}
			} catch (Exception e) {
				tx_user_account.setText(config.phone);
			}
		}

		if (!TextUtils.isEmpty(config.user_icon_l)) {
			// Loads the avatar only when an icon address exists; a null bitmap leaves the current
			// image in place.
			bitmaploader.loadBitmap("", getActivity(), img_circle, config.user_icon_l, new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/**
	 * Sends the name through UploadFile with null as the second argument and records it locally
	 * only on response code 1.
	 */
	private void postNickName(final String userName) {
		app.UploadFile(userName, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						config.nickname_l = userName;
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

	@Override
	public void initVariables() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_circle:
				// Request code 1 matches the check in onActivityResult, which also needs result
				// code 2 before it refreshes the header.
				startActivityForResult(new Intent(getActivity(), SelectIconActivity.class), 1);
				break;
			case R.id.img_message:
			// Both the message icon and the official-notice row open the message screen.
			case R.id.lin_official_An:
				AppManager.getAppManager().startActivity(getActivity(), MyMessageActivity.class);
				break;
			case R.id.setting:
				AppManager.getAppManager().startActivity(getActivity(), SettingActivity.class);
				break;
			case R.id.lin_list:// 商品列表
				AppManager.getAppManager().startActivity(getActivity(), MyGoodsLists_Activity.class);
				break;
			case R.id.lin_order_rebate:// 订单返利
				AppManager.getAppManager().startActivity(getActivity(), Search_My_OrderActivity.class);
				break;
			case R.id.lin_sj_dl_login:// 商家点击事件
				// Opens the merchant screen when config says the merchant is logged in, and the
				// merchant login screen otherwise.
				if (config.SJisLogin) {
					AppManager.getAppManager().startActivity(getActivity(), SjDl_Activity.class);
				} else {
					AppManager.getAppManager().startActivity(getActivity(), Shangjia_LoginActivity.class);
				}
				break;
			case R.id.lin_sj_card_page:
				AppManager.getAppManager().startActivity(getActivity(), MY_Card_Page_Activity.class);
				break;
			case R.id.lin_rechar:// 充值页面
				AppManager.getAppManager().startActivity(getActivity(), RechargeActivity.class);
				break;
			case R.id.lin_my_quan:// 我的券包
				AppManager.getAppManager().startActivity(getActivity(), MyCouponActivity.class);
				break;
			case R.id.lin_new_tip:
				// Opens a fixed help page in WebActivity rather than a native screen.
				startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://203.0.113.10/help"));
				break;
			case R.id.lin_my_collect:// 我的收藏
			case R.id.lin_my_browse_records://我的浏览
				Bundle bundle = new Bundle();
				// Both rows share one screen; CollectCode 1 selects collections and 2 selects
				// browsing history.
				if(v.getId() == R.id.lin_my_collect){
					bundle.putInt("CollectCode",1);
				}else {
					bundle.putInt("CollectCode", 2);
				}
				AppManager.getAppManager().startActivity(getActivity(), MyCollectedActivity.class, bundle);
				break;
			case R.id.lin_my_kefu:// 客服热线
				// ACTION_DIAL only fills in the dialer and does not place the call, so no call
				// permission is needed. An empty hotline shows a toast instead.
				if (!TextUtils.isEmpty(config.hotline)) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + config.hotline));
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "暂无客服热线", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.lin_msg_put:// 意见反馈
				AppManager.getAppManager().startActivity(getActivity(), YiJianActivity.class);
				break;
			case R.id.lin_user_ques:// 使用说明
				AppManager.getAppManager().startActivity(getActivity(), HelpActivity.class);
				break;
			case R.id.lin_about_us:// 关于我们
				AppManager.getAppManager().startActivity(getActivity(), AboutActivity.class);
				break;
			case R.id.lin_xuanc:// 宣传周期
				AppManager.getAppManager().startActivity(getActivity(), Publicity_XC_Activity.class);
				break;
			case R.id.lin_fans:// 粉丝中心
				AppManager.getAppManager().startActivity(getActivity(), My_Friend_Activity.class);
				break;
			case R.id.lin_share:// 分享
				startActivity(new Intent(getActivity(), FenX_Activity.class));
				break;
			case R.id.lin_shouyi:
			case R.id.lin_shouyi_text:
				// Either extra may be null if its request has not returned yet, so the receiving
				// screen gets whatever has arrived.
				startActivity(new Intent(getActivity(), UserShouYiActivity.class)
						.putExtra("InComeBean", userInComeBean)// 收益数据
						.putExtra("AllTotal", commissionBean)// 总佣金
				);
				break;
			case R.id.tx_go_tixian:// 提现跳转
				startActivity(new Intent(getActivity(), User_withdraw_Cash_Activity.class)
						.putExtra("TiXian_cash", config.user_effective));
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the order list in the external app whose package is checked, and falls back to a web
	 * page in WebActivity when the app is absent or the launch throws.
	 */
	private void startAct() {
		boolean is = checkPackage(getActivity(), "com.taobao.taobao");
		if (is) {
			// 已安装淘宝客户端
			Intent page = null;
			try {
				page = new Intent();
				page.setAction("Android.intent.action.VIEW");
				Uri uri = Uri.parse("http://uland.taobao.com/coupon/edetail?");
				page.setData(uri);
				page.setClassName("com.taobao.taobao",
						"com.taobao.order.list.OrderListActivity");
				startActivity(page);
			} catch (Exception e) {
				Toast.makeText(getActivity(), R.string.open_link_erro, Toast.LENGTH_SHORT).show();
				// 再用本地应用webview打开
				startActivity(new Intent(getActivity(), WebActivity.class)
						.putExtra("url", "http://h5.m.taobao.com/mlapp/olist.html"));
			}
		} else {
			// 未安装淘宝客户端
			Toast.makeText(getActivity(), R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getActivity(), WebActivity.class)
					.putExtra("url", "http://h5.m.taobao.com/mlapp/olist.html"));
		}
	}

	/**
	 * 检测是否安装了指定包名的应用
	 *
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean checkPackage(Context context, String packageName) {
		// Null or empty names return false without asking the package manager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, so
			// reaching the next line means it was found.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The header is re-read from config, not from the data intent. Unlike setViewData, an
		// empty nickname falls back to the phone number here rather than to a random name.
		if (requestCode == 1 && resultCode == 2) {
			if (!TextUtils.isEmpty(config.user_icon_l)) {
				bitmaploader.loadBitmap("", getActivity(), img_circle, config.user_icon_l, new AsyncBitmapLoader.ImageCallBack() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
			if (!TextUtils.isEmpty(config.nickname_l) && !config.nickname_l.equals("null")) {
				tx_user_account.setText(config.nickname_l);
			} else {
				tx_user_account.setText(config.phone);
			}
		}
		// Called after the local handling, so the base class still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取粉丝数据
	 */
	private void getFans_Data() {
		// Counts fans by asking for page 1 with pageSize 9999, so the displayed number is the size
		// of that single page and cannot go above 9999.
		final String api = "UserFxFans";
		String mm = api + config.phone + Configure.sign_key + Configure.agent_id;
		String sign = MD5.toMD5(mm);
		String url = "http://203.0.113.10/api/Fenxiao/" + api;
		// The sign covers only the API name, phone, key and agent id; rankType, pageSize and p are
		// not part of it.
		OkHttpUtils
				.post()
				.url(url)
				.addParams("phone", config.phone)
				.addParams("agent_id", Configure.agent_id)
				.addParams("rankType", "total")
				.addParams("pageSize", "9999")
				.addParams("p", "1")
				.addParams("sign", sign)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						try {
							User_fans_Bean bean = new Gson().fromJson(response, User_fans_Bean.class);
							List<?> list = bean.getData();
							// An empty or missing list leaves the label's previous text, so zero
							// fans are never written out.
							if (list != null && list.size() > 0) {
								tx_fans_num.setText("" + list.size());
							}
						} catch (Exception e) {
						}
					}
				});
	}
}
