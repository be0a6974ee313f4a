/*
 * A full-screen image viewer. onCreate reads "imgList", "position" (default 0) and "isDeleter"
 * (default true) from the launching Intent, then initView wires the back and delete buttons and
 * builds a ViewPager whose adapter loads each entry with Picasso. A page listener keeps
 * currentPosition and the "n/total" label in step with the shown page. Delete does not remove
 * anything itself: it returns currentPosition + 1 as "data" with RESULT_OK and finishes, leaving
 * the removal to the caller. imgList must be non-null, since the label and getCount read its size.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * PagerAdapter给ViewPager提供页面
 */
public class MyImage_showActivity extends FragmentActivity implements
		android.view.View.OnClickListener {
	private ViewPager mViewPager;
	private List<String> imgList;
	private int position;
	private ImageView img_back;
	// 当前页面
	private int currentPosition;
	// 删除按钮
	private TextView tx_deleter;
	// 页码显示
	private TextView tx_page;
	// 是否显示删除标签
	private boolean isDeleter;
	// 实例化类
	private MyImage_showActivity instance;
	// 显示图片的容器
	private RelativeLayout mViewPagerContainer;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.imgshow_lay);
		imgList = getIntent().getStringArrayListExtra("imgList");
		position = getIntent().getIntExtra("position", 0);
		isDeleter = getIntent().getBooleanExtra("isDeleter", true);
		// Starting at the opening index means a delete pressed before any swipe reports the first
		// page shown.
		currentPosition = position;

		initView();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPagerContainer = (RelativeLayout) findViewById(R.id.viewPagerContainer);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tx_page = (TextView) findViewById(R.id.tx_page);
		tx_deleter = (TextView) findViewById(R.id.tx_deleter);
		// When isDeleter is false, the delete button is hidden and gets no listener, so the screen
		// can only be closed with back.
		if (isDeleter) {
			tx_deleter.setVisibility(View.VISIBLE);
			tx_deleter.setOnClickListener(this);
		} else {
			tx_deleter.setVisibility(View.GONE);
		}
		initViewPager();
	}

	private void initViewPager() {
		// Clipping is turned off on both the pager and its container, so pages that
		// ZoomOutPageTransformer scales above their size are not cut off at either edge.
		mViewPager.setClipChildren(false);
		mViewPagerContainer.setClipChildren(false);
		// setup pager
		mViewPager.setAdapter(new MyPagerAdapter(instance));
		mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Keeps two pages on each side of the current one alive, so views scaled by the
		// transformer already exist before they scroll in.
		mViewPager.setOffscreenPageLimit(2);
		// set page margin
		mViewPager.setPageMargin(100);
		// The page listener is attached only later, so the label for the opening page is set by
		// hand just below. For example, position 2 of 5 images shows "3/5".
		mViewPager.setCurrentItem(position);

		tx_page.setText((position + 1) + "/" + imgList.size());

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				tx_page.setText((arg0 + 1) + "/" + imgList.size());
				// Tracks the visible page for the delete result, because the pager gives no other
				// record of it here.
				currentPosition = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// pass touch event to viewpager
		mViewPagerContainer
				.setOnTouchListener(new RelativeLayout.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Touches on the container outside the pager are passed on to it, so
						// swipes in the side margins also change pages.
						return mViewPager.dispatchTouchEvent(event);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tx_deleter:
			Intent mIntent = new Intent();
			// Sent 1-based: deleting the third image returns 3.
			mIntent.putExtra("data", currentPosition + 1);
			// 设置结果
			setResult(RESULT_OK, mIntent);
			finish();
			break;
		}
	}

	/**
	 * Reads the activity's imgList directly, so the page count and the content always follow that
	 * list.
	 */
	class MyPagerAdapter extends PagerAdapter {
		private Context context;

		public MyPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int positions) {
			ImageView img = new ImageView(context);
			String url = imgList.get(positions);
			if (!TextUtils.isEmpty(url)) {
				if (!url.contains("http")) {
					url = "file://" + imgList.get(positions);
				}
				// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, at the cost of
				// alpha.
				Picasso.with(context).load(url).config(Bitmap.Config.RGB_565)
						.into(img);
			}
			((ViewPager) container).addView(img);
			// The returned view is the key object; isViewFromObject matches it back by identity.
			return img;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			((ViewPager) container).removeView((ImageView) view);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * position is the page's offset from the centre. The scale is (1 − |position|) × 0.2 + 1, so
	 * the centred page is 1.2, a neighbour at ±1 is 1.0, and position 0.5 gives 1.1 with a
	 * translation of −2.2 px toward the centre. Pages beyond ±1 are reset to scale 1.
	 */
	class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 1.0f;
		private static final float MAX_SCALE = 1.2f;

		@Override
		public void transformPage(View view, float position) {
			if (position < -1) {
				view.setScaleX(1);
				view.setScaleY(1);
			} else if (position <= 1) {
				float scaleFactor = (1 - Math.abs(position))
						* (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
				view.setScaleX(scaleFactor);
				if (position > 0) {
					view.setTranslationX(-scaleFactor * 2);
				} else if (position < 0) {
					view.setTranslationX(scaleFactor * 2);
				}
				view.setScaleY(scaleFactor);
			} else {
				view.setScaleX(1);
				view.setScaleY(1);
			}
		}
	}
}
