/*
 * Loads images into ImageViews from a shared LRU cache or, on a miss, from the network on a
 * six-thread pool, then posts the result to the UI thread of the view's Activity. mImageViews
 * remembers the last URL requested for each view, so a download whose view has since been bound to
 * another URL is dropped before the fetch, after it, and again on the UI thread. mTaskQueue holds
 * pending tasks so that only one download per URL is queued at a time. After destroy the fields
 * are null, so loadBitmap must not be called again.
 */
package com.teldedex.youqisheng.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.teldedex.youqisheng.App;
import com.teldedex.youqisheng.net.ImageLoadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsynImageLoadFromService {
	/**
	 * Runs on the UI thread and rechecks the binding, because the view may be rebound while the
	 * post waits in the queue.
	 */
	class BitmapDisplayer implements Runnable {

		private Bitmap bitmap;
		private ImageView imageView;
		private View loadingView;
		private String url;

		public BitmapDisplayer(Bitmap bitmap, ImageView imageView, String url,
				View loadingView) {
			this.bitmap = bitmap;
			this.imageView = imageView;
			this.url = url;
			this.loadingView = loadingView;
		}

		@Override
		public void run() {
			if (imageViewReused(this.imageView, this.url))
				return;

			if (this.loadingView != null)// 去除进度条
				this.loadingView.setVisibility(View.GONE);
			if (this.bitmap != null) {
				// Besides the binding, the caller must have set the view's tag to this URL, or a
				// non-null bitmap is not shown; a null bitmap clears the view.
				if (this.url != null
						&& this.imageView.getTag().toString().equals(this.url))
					this.imageView.setImageBitmap(this.bitmap);
			} else {
				imageView.setImageBitmap(null);
			}
		}
	}

	// 定义图片加载于队列
	class LoadPhotoTask implements Runnable {
		private ImageView imageView;
		private View loadingView;
		private String url;

		LoadPhotoTask(String url, ImageView imageView, View loadingView) {
			this.url = url;
			this.imageView = imageView;
			this.loadingView = loadingView;
		}

		@Override
		public void run() {

			// Skips the download if the view was rebound while the task waited, and still removes
			// the task so the URL can be requested again.
			if (imageViewReused(imageView, url)) {
				removeTask(LoadPhotoTask.this);
				return;
			}

			// 这个bitmap是从网络下来的可能比较大的图片
			Bitmap bmp = getBitmapByUrl(url, imageView);

			// A failed download is not cached, so the next request for the URL retries it.
			if (bmp != null)
				lrucache.putBitmap(url, bmp);

			if (!imageViewReused(imageView, url)) {
				BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp,
						imageView, url, loadingView);
				// Precondition: the view's context must be an Activity, or this cast throws.
				Activity a = (Activity) imageView.getContext();

				a.runOnUiThread(bmpDisplayer);
			}

			removeTask(LoadPhotoTask.this);
		}

		public String getUrl() {
			return this.url;
		}
	}

	/**
	 * 图片缓存机制
	 */
	private ImageLruCache lrucache;
	/**
	 * Weak keys let collected views drop out; the map is synchronized because pool threads and the
	 * UI thread both read it.
	 */
	private Map<ImageView, String> mImageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * The enqueue, lookup and removal paths access it under synchronized(mTaskQueue).
	 */
	private List<LoadPhotoTask> mTaskQueue;

	private ExecutorService mExecutorService;

	public AsynImageLoadFromService() {
		this.mTaskQueue = new ArrayList<>();
		this.lrucache = App.getLruCache();
		this.mExecutorService = Executors.newFixedThreadPool(6);
	}

	/**
	 * Recycles the bitmap behind a BitmapDrawable; the bitmap must not be drawn afterwards,
	 * including from a cache that still holds it.
	 */
	public static void recycleImageView(ImageView iv) {
		if (iv == null)
			return;

		Drawable d = iv.getDrawable();
		if (d != null && d instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
	}

	public Bitmap loadBitmap(ImageView imageView, String url, View loadingPbar) {
		// Recorded first so that a task still running for an earlier URL on this view sees the
		// view as reused.
		this.mImageViews.put(imageView, url);
		// Returns the cached bitmap on a hit, or null on a miss while the download runs.
		Bitmap bitmap = lrucache.getBitmap(url);
		if (bitmap == null) {
			enquequeLoadPhoto(url, imageView, loadingPbar);
		} else {
			if (loadingPbar != null)
				loadingPbar.setVisibility(View.GONE);
			imageView.setImageBitmap(bitmap);
		}

		return bitmap;

	}

	public void enquequeLoadPhoto(String url, ImageView imageView,
			View loadingView) {
		// Deduplicated by URL: while a task for a URL is pending, a further request adds no task,
		// even for a different view.
		if (this.isTaskExisted(url))
			return;
		LoadPhotoTask task = new LoadPhotoTask(url, imageView, loadingView);
		synchronized (mTaskQueue) {
			mTaskQueue.add(task);
		}
		mExecutorService.execute(task);
	}

	/**
	 * 任务是否已经存在
	 */

	private boolean isTaskExisted(String url) {
		if (url == null)
			return false;

		synchronized (mTaskQueue) {
			final int size = mTaskQueue.size();
			for (int i = 0; i < size; ++i) {
				final LoadPhotoTask task = mTaskQueue.get(i);
				if ((task != null) && (task.getUrl().equals(url))) {
					return true;
				}
			}
		}
		return false;
	}

	private void removeTask(LoadPhotoTask task) {
		List<LoadPhotoTask> queue = mTaskQueue;
		if (queue == null)
			return;
		synchronized (queue) {
			queue.remove(task);
		}
	}

	private Bitmap getBitmapByUrl(String url, ImageView view) {
		Bitmap bitmap = null;

		try {
			if (!url.startsWith("http"))
				url = "https:" + url;
			// Decoded with a 400 by 400 target to bound memory use.
			bitmap = ImageLoadUtil.decodeSampledBitmapFromResource(url,
					400, 400);
		} catch (Exception e) {
			bitmap = null;
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Also returns true after destroy, since the map is then null, so late tasks finish without
	 * touching views.
	 */
	private boolean imageViewReused(ImageView imageView, String url) {
		Map<ImageView, String> views = this.mImageViews;
		if (views == null)
			return true;
		String tag = views.get(imageView);

		if (tag == null || !tag.equals(url)) {
			return true;
		}

		return false;
	}

	public void destroy() {
		mImageViews.clear();
		mImageViews = null;
		mTaskQueue.clear();
		mTaskQueue = null;
		mExecutorService.shutdown();
		mExecutorService = null;

	}
}
