/*
 * Shows four money-detail pages in a swipeable pager, with four tab labels and an underline image
 * that slides beneath them. onCreate tints the status bar, reads the "bundle" extra and then calls
 * loadData. Reading the bundle must come first, because initFragment hands that bundle to every
 * page as its arguments. loadData builds the pager and a scroll listener that moves the underline,
 * then measures the screen in InitImageView. It opens the page chosen by the "type" extra, and the
 * tab clicks in onClick switch pages afterwards.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.MoneyDetailFourFragment;
import com.teldedex.youqisheng.fragment.MoneyDetailOneFragment;
import com.teldedex.youqisheng.fragment.MoneyDetailThreeFragment;
import com.teldedex.youqisheng.fragment.MoneyDetailTwoFragment;
import com.teldedex.youqisheng.tools.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class Money_DetailActivity extends FragmentActivity implements View.OnClickListener {

	private Money_DetailActivity instance;
	private TextView back_btn;
	private TextView detail_one;
	private TextView detail_two;
	private TextView detail_three;
	private TextView detail_four;
	private Bundle bundle;
	private ViewPager v_pager;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/** 动画图片偏移量 */
	private int offset = 0;
	/** 当前页卡编号 */
	private int currIndex = 0;
	/** 动画图片宽度 */
	private int bmpW;
	/** 屏幕宽度 */
	private int screenW;
	/** 动画图片 */
	private ImageView cursor;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemBar();
		instance = Money_DetailActivity.this;
		Intent intent = getIntent();
		if (intent != null) {
			bundle = intent.getBundleExtra("bundle");
		}
		setContentView(R.layout.money_detail);
		loadData();
	}

	private void initSystemBar() {
		// FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices keep their default
		// status bar and get no tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			// Once the status bar is translucent, the tint manager paints the app colour into the
			// area behind it.
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_app_color);// 通知栏所需颜色
		}
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			// Clearing the flag is the reverse path, though onCreate only ever passes true.
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 初始化数据
	 */
	public void loadData() {
		detail_one = (TextView) this.findViewById(R.id.detail_one);
		detail_two = (TextView) this.findViewById(R.id.detail_two);
		detail_three = (TextView) this.findViewById(R.id.detail_three);
		detail_four = (TextView) this.findViewById(R.id.detail_four);
		back_btn = (TextView) this.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		detail_one.setOnClickListener(this);
		detail_two.setOnClickListener(this);
		detail_three.setOnClickListener(this);
		detail_four.setOnClickListener(this);
		cursor = (ImageView) findViewById(R.id.cursor);
		v_pager = (ViewPager) findViewById(R.id.v_pager);
		initFragment();
		if (mFragments != null && mFragments.size() > 0) {
			// The pager asks this adapter for pages by index, so the page order is the order
			// initFragment added them.
			FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

				@Override
				public int getCount() {
					return mFragments.size();
				}

				@Override
				public Fragment getItem(int position) {
					return mFragments.get(position);
				}
			};
			v_pager.setAdapter(mAdapter);
			v_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					// The underline moves by changing its left margin, so the cursor must sit
					// inside a RelativeLayout or this cast fails.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
					// The integer division runs before the multiply, so each tab is a whole
					// quarter of the screen. With screenW 1080, that is 270; at position 1 and
					// offset 0.5 the margin is (1.5 × 270) = 405. screenW is set by InitImageView,
					// which runs later, but scroll events only arrive after that.
					params.leftMargin = (int) ((position + positionOffset) * (screenW / 4));
					cursor.setLayoutParams(params);
				}

				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

			});
		}
		InitImageView();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives 0, and any value outside 1 to 3 opens the first page.
			int type = intent.getIntExtra("type", 0);
			if (type == 1) {
				v_pager.setCurrentItem(1);
			} else if (type == 2) {
				v_pager.setCurrentItem(2);
			} else if (type == 3) {
				v_pager.setCurrentItem(3);
			} else {
				v_pager.setCurrentItem(0);
			}
		}
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		// Only the width of the underline drawable is needed; it is decoded once here.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.under_line).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		// This centres the underline inside one quarter. With screenW 1080 and bmpW 200, offset =
		// (270 − 200) / 2 = 35 px. If the image is wider than a quarter, the offset goes negative.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		MoneyDetailOneFragment mOneFragment = new MoneyDetailOneFragment();
		MoneyDetailTwoFragment mTwoFragment = new MoneyDetailTwoFragment();
		MoneyDetailThreeFragment mThreeFragment = new MoneyDetailThreeFragment();
		MoneyDetailFourFragment mFourFragment = new MoneyDetailFourFragment();
		// All four pages get the same Bundle instance, which is null when the intent carried no
		// "bundle" extra.
		mOneFragment.setArguments(bundle);
		mTwoFragment.setArguments(bundle);
		mThreeFragment.setArguments(bundle);
		mFourFragment.setArguments(bundle);
		mFragments.add(mOneFragment);
		mFragments.add(mTwoFragment);
		mFragments.add(mThreeFragment);
		mFragments.add(mFourFragment);
	}

	@Override
	public void onClick(View v) {
		// The tab ids map to pages 0 to 3, matching the order in initFragment.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.detail_one:
			v_pager.setCurrentItem(0);
			break;
		case R.id.detail_two:
			v_pager.setCurrentItem(1);
			break;
		case R.id.detail_three:
			v_pager.setCurrentItem(2);
			break;
		case R.id.detail_four:
			v_pager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}
}
