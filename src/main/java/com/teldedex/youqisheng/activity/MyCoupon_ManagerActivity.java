/*
 * Merchant coupon-management screen: a two-page ViewPager holding Coupon_get_Fragment and
 * Coupon_heX_Fragment, a three-way bottom panel switcher, summary counters and coupon redemption
 * by typed or scanned code. onCreate tints the status bar, inflates the layout and calls initView,
 * which binds the views, builds the pager and fires two summary requests keyed by
 * userConfig.SJlogin_name. Tab taps and page swipes both go through updateView so the indicator
 * follows the current page; viewList order must match fragList order. The scan button starts a
 * capture activity whose result fills the code field, and the redeem button sends that code to the
 * server and shows its reply.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.Coupon_get_Fragment;
import com.teldedex.youqisheng.fragment.Coupon_heX_Fragment;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.SystemBarTintManager;
import com.teldedex.youqisheng.zxing_sm.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCoupon_ManagerActivity extends FragmentActivity implements
		View.OnClickListener {
    // 优惠券管理

	private MyCoupon_ManagerActivity instance;

	private ImageView img_back;// 退出界面
	
	private ImageView tx_code;// 扫码核销

	private LinearLayout lin_sel_one;
	private LinearLayout lin_sel_two;

	private View view_1;
	private View view_2;
	/**
	 * Tab indicators; entry i belongs to pager page i.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Indicators of the three bottom tabs, parallel to bottomtViewList: entry i in each belongs to
	 * bottom tab i.
	 */
	private List<View> btviewList = new ArrayList<View>();
	private List<View> bottomtViewList = new ArrayList<View>();
	private ViewPager view_pager;

	// 底部栏添加
	private LinearLayout lin_bottom_one;
	private LinearLayout lin_bottom_two;
	private LinearLayout lin_bottom_three;
	private View view_bt1;
	private View view_bt2;
	private View view_bt3;
	private RelativeLayout rel_bottom_one;
	private RelativeLayout rel_bottom_two;
	private RelativeLayout rel_bottom_three;

	// 添加显示输入优惠券码和核销按钮
	private EditText edit_code;
	private TextView tx_hexiao;

	private List<Fragment> fragList = new ArrayList<Fragment>();
	//显示可兑现金额，优惠券获取数量，优惠券核销数量
	private TextView tx_all_cash,tx_has_get_num,tx_has_use_num;
	//优惠券设置
	private TextView tx_coupon_setting;
	private AppActionImpl app;
	private UserConfig userConfig;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the window flags are in place when the layout is attached.
		initSystemBar();
		setContentView(R.layout.act_coupon_mansger);
		instance = MyCoupon_ManagerActivity.this;
		app = new AppActionImpl(instance);
		userConfig = UserConfig.instance();
		initView();
	}

	private void initSystemBar() {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the default status
		// bar.
		if (Build.VERSION.SDK_INT >= 19) {
			this.setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_app_color);// 通知栏所需颜色
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit, leaving the window's other flags as
			// they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		tx_code = (ImageView) findViewById(R.id.tx_code);
		tx_code.setOnClickListener(this);

		lin_sel_one = (LinearLayout) findViewById(R.id.lin_sel_one);
		lin_sel_two = (LinearLayout) findViewById(R.id.lin_sel_two);
		lin_sel_one.setOnClickListener(this);
		lin_sel_two.setOnClickListener(this);

		view_1 = findViewById(R.id.view_1);
		view_2 = findViewById(R.id.view_2);
		viewList.add(view_1);
		viewList.add(view_2);

		view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is the new page index, used directly as an index into viewList to move the
				// indicator on swipes.
				updateView(viewList.get(arg0));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		lin_bottom_one = (LinearLayout) findViewById(R.id.lin_bottom_one);
		lin_bottom_two = (LinearLayout) findViewById(R.id.lin_bottom_two);
		lin_bottom_three = (LinearLayout) findViewById(R.id.lin_bottom_three);
		lin_bottom_one.setOnClickListener(this);
		lin_bottom_two.setOnClickListener(this);
		lin_bottom_three.setOnClickListener(this);
		view_bt1 = findViewById(R.id.view_bt1);
		view_bt2 = findViewById(R.id.view_bt2);
		view_bt3 = findViewById(R.id.view_bt3);
		btviewList.add(view_bt1);
		btviewList.add(view_bt2);
		btviewList.add(view_bt3);
		rel_bottom_one = (RelativeLayout) findViewById(R.id.rel_bottom_one);
		rel_bottom_two = (RelativeLayout) findViewById(R.id.rel_bottom_two);
		rel_bottom_three = (RelativeLayout) findViewById(R.id.rel_bottom_three);
		bottomtViewList.add(rel_bottom_one);
		bottomtViewList.add(rel_bottom_two);
		bottomtViewList.add(rel_bottom_three);

		// 添加显示输入优惠券码和核销按钮
		edit_code = (EditText) findViewById(R.id.edit_code);
		tx_hexiao = (TextView) findViewById(R.id.tx_hexiao);
		tx_hexiao.setOnClickListener(this);
		
		tx_all_cash = (TextView) findViewById(R.id.tx_all_cash);
		tx_has_get_num = (TextView) findViewById(R.id.tx_has_get_num);
		tx_has_use_num = (TextView) findViewById(R.id.tx_has_use_num);
		
		// 优惠券设置
		tx_coupon_setting = (TextView) findViewById(R.id.tx_coupon_setting);
		tx_coupon_setting.setOnClickListener(this);
		
		// The pager is set up first; the two summary requests then run independently and fill
		// their text views whenever each answer arrives.
		initFragment();
		getData_cash();
		getAllCoupon();
	}

	private void getAllCoupon() {
		app.couponStatus(userConfig.SJlogin_name,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code = arg0.getInt("code");
					String msg = arg0.getString("msg");
					if (code==1) {
						JSONObject jsonObj = arg0.getJSONObject("data");
						// Each counter is updated only if its key is present; a missing key leaves
						// the old text.
						if (jsonObj.has("total0")) {
							String total0 = jsonObj.getString("total0");
							tx_has_get_num.setText(total0);
						}
						if (jsonObj.has("total1")) {
							String total1 = jsonObj.getString("total1");
							tx_has_use_num.setText(total1);
						}
					}else{
						// Any code other than 1 shows the server's msg and leaves the counters
						// untouched.
						Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			// Network errors are silent: the counters keep their previous text.
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
		
	}

	private void getData_cash() {
		app.couponCancelPrice(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code = arg0.getInt("code");
					String msg = arg0.getString("msg");
					if (code==1) {
						JSONObject jsonObj = arg0.getJSONObject("data");
						if (jsonObj.has("total")) {
							String total = jsonObj.getString("total");
							tx_all_cash.setText(total);
						}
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
			}
		});
	}

	private void initFragment() {
		Coupon_get_Fragment couponFragment = new Coupon_get_Fragment();
		Coupon_heX_Fragment couponFragment2 = new Coupon_heX_Fragment();
		fragList.add(couponFragment);
		fragList.add(couponFragment2);
		if (fragList.size() > 0) {
			GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(
					getSupportFragmentManager(), fragList);
			view_pager.setAdapter(adapter);
			view_pager.setOffscreenPageLimit(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.lin_sel_one:
			updateView(view_1);
			view_pager.setCurrentItem(0);
			break;
			
		case R.id.tx_code://扫一扫
			// Request code 1 is what onActivityResult checks to pick up the scan.
			startActivityForResult(new Intent(instance, CaptureActivity.class), 1);
			break;

		case R.id.lin_sel_two:
			updateView(view_2);
			view_pager.setCurrentItem(1);
			break;

		case R.id.lin_bottom_one:
			updatBbottomView(view_bt1, rel_bottom_one);
			break;
		case R.id.lin_bottom_two:
			updatBbottomView(view_bt2, rel_bottom_two);
			break;
		case R.id.lin_bottom_three:
			updatBbottomView(view_bt3, rel_bottom_three);
			break;
		case R.id.tx_coupon_setting:
			//优惠券设置
			startActivity(new Intent(instance, Coupon_Srtting_activity.class));
			break;
		//调用核销接口
		case R.id.tx_hexiao:
			// Trimmed, so a code of only spaces counts as empty and sends nothing.
			String code = edit_code.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(instance, "请输入优惠券码", Toast.LENGTH_SHORT).show();
			} else {
				cancleCoupon(code);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 扫描结果
	 */
	public int RESULT_CODE_QR_SCAN = 0xa1;
	/**
	 * Fills the field only for request 1 returning RESULT_CODE_QR_SCAN; the capture activity must
	 * put the text under "qr_scan_result". The code is not sent until the redeem button is tapped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 扫码回调
		if (requestCode == 1) {
			if (resultCode == RESULT_CODE_QR_SCAN) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("qr_scan_result");
				edit_code.setText(result);
			}
		}
	}
	
	private void cancleCoupon(String coupon_code) {
		// Shows the server's msg for every reply code, success or refusal alike; the input field
		// and counters are left as they are.
		app.couponCancel(userConfig.SJlogin_name, coupon_code,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				try {
					String msg = arg0.getString("msg");
					Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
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

	private void updateView(View view) {
		for (View vw : viewList) {
			if (view == vw) {
				vw.setVisibility(View.VISIBLE);
			} else {
				vw.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the given indicator and panel and hides every other entry of both lists; callers pass
	 * a matching pair from the same index.
	 */
	private void updatBbottomView(View view, RelativeLayout re_layout) {
		for (View vw : btviewList) {
			if (view == vw) {
				vw.setVisibility(View.VISIBLE);
			} else {
				vw.setVisibility(View.GONE);
			}
		}
		for (View vw : bottomtViewList) {
			if (re_layout == vw) {
				vw.setVisibility(View.VISIBLE);
			} else {
				vw.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Serves the fragments from the list it was given, by position, so page i is fragList entry i.
	 */
	public class GetRecordsPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentLists = new ArrayList<Fragment>();

		public GetRecordsPagerAdapter(FragmentManager fm,
				List<Fragment> fragmentLists) {
			super(fm);
			this.fragmentLists = fragmentLists;
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentLists.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentLists.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No page titles; the tab headers are separate views in the layout.
			return null;
		}
	}
}
