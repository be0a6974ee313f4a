/*
 * An order list screen with three tabs. onCreate tints the status bar, sets the layout and calls
 * loadData. loadData binds the title, the three tab rows and their indicator views, then
 * initFragment fills a ViewPager with three MyOrder_Frag pages whose "keyState" arguments are 0, 1
 * and 2. Tab clicks and page swipes both go through setView, which shows only the indicator that
 * matches the page, so the tab order, the viewList order and the page order must stay the same.
 */
package com.teldedex.youqisheng.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.GetRecordsPagerAdapter;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.MyOrder_Frag;
import com.teldedex.youqisheng.tools.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsLists_Activity extends FragmentActivity implements View.OnClickListener {

	private TextView back_btn;

	private TextView main_title;

	private LinearLayout lin_sel_one;

	private LinearLayout lin_sel_two;

	private LinearLayout lin_sel_three;

	private View view_1;
	private View view_2;
	private View view_3;
	private ViewPager view_pager;

	/**
	 * Page fragments in pager order; the fragment at index i is created with keyState i, so page i
	 * is the one reached from tab i.
	 */
	private List<Fragment> fragList = new ArrayList<Fragment>();
	/**
	 * Indicator views in tab order; onPageSelected uses the page position as an index here, so
	 * there must be one entry per adapter page.
	 */
	private List<View> viewList = new ArrayList<View>();
	private UserConfig config;
	private MyGoodsLists_Activity instance;

	@Override
	protected void onCreate(@Nullable Bundle paramBundle) {
		super.onCreate(paramBundle);

		// Runs before setContentView because it only changes window flags and the status bar tint.
		initSystemBar();

		instance = this;
		config = UserConfig.instance();
		setContentView(R.layout.yongjin_dital);
		// Must come after setContentView: every findViewById in loadData looks up views in the
		// yongjin_dital layout.
		loadData();
	}

	private void initSystemBar() {
		// 改变系统栏颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_app_color);
		}
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Turning on ORs the bit in and turning off masks it out, so the window's other flags are
		// kept either way.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The edited params take effect only once they are written back to the window.
		win.setAttributes(winParams);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		main_title = (TextView) findViewById(R.id.main_title);
		main_title.setText("我的订单");

		lin_sel_one = (LinearLayout) findViewById(R.id.lin_sel_one);
		lin_sel_two = (LinearLayout) findViewById(R.id.lin_sel_two);
		lin_sel_three = (LinearLayout) findViewById(R.id.lin_sel_three);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		TextView tx_text1 = (TextView) findViewById(R.id.tx_text1);
		TextView tx_text2 = (TextView) findViewById(R.id.tx_text2);
		TextView tx_text3 = (TextView) findViewById(R.id.tx_text3);
		tx_text1.setText("全部");
		tx_text2.setText("已付款");
		tx_text3.setText("已结算");

		lin_sel_one.setOnClickListener(this);
		lin_sel_two.setOnClickListener(this);
		lin_sel_three.setOnClickListener(this);

		view_1 = (View) findViewById(R.id.view_1);
		view_2 = (View) findViewById(R.id.view_2);
		view_3 = (View) findViewById(R.id.view_3);

		// The order view_1, view_2, view_3 maps to pages 0, 1 and 2. For example, swiping to page
		// 1 makes setView show view_2.
		viewList.add(view_1);
		viewList.add(view_2);
		viewList.add(view_3);
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				if (viewList.size() > 0) {
					setView(viewList.get(position));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		initFragment();
	}

	/**
	 * 初始化fragment和adapter
	 */
	private void initFragment() {

		// Page i is labelled by tx_text i+1 in loadData: keyState 0 is "全部", 1 is "已付款" and 2 is
		// "已结算".
		for (int i = 0; i < 3; i++) {
			Bundle b = new Bundle();
			b.putInt("keyState", i);
			Fragment order = new MyOrder_Frag();
			order.setArguments(b);
			fragList.add(order);
		}

		if (fragList.size() > 0) {
			GetRecordsPagerAdapter pagerAdapter = new GetRecordsPagerAdapter(getSupportFragmentManager(), fragList);
			view_pager.setAdapter(pagerAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab first moves the indicator and then changes the page. When the page really
		// changes, onPageSelected calls setView again with the same view, so both paths agree.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.lin_sel_one:
			setView(view_1);
			view_pager.setCurrentItem(0);
			break;
		case R.id.lin_sel_two:
			setView(view_2);
			view_pager.setCurrentItem(1);
			break;
		case R.id.lin_sel_three:
			setView(view_3);
			view_pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Compares by identity: the matching view becomes VISIBLE and all others become GONE. A view
	 * that is not in viewList hides all three.
	 */
	private void setView(View view) {

		for (View view2 : viewList) {
			if (view2 == view) {
				view2.setVisibility(View.VISIBLE);
			} else {
				view2.setVisibility(View.GONE);
			}
		}
	}
}
