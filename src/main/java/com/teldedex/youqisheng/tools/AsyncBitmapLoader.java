/*
 * Loads bitmaps through three levels: an in-memory map of soft references, files under
 * /mnt/sdcard/data named after the last path segment of the URL, and then a download on a new
 * thread. A hit at either cache level calls the callback at once and returns the bitmap. A
 * download returns null at once and later calls the callback on the caller's thread with the
 * result, which may be null. Downloaded images are written to the same directory as PNG, so later
 * calls can find them on disk.
 */
package com.teldedex.youqisheng.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncBitmapLoader {

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	private HashMap<String, SoftReference<Bitmap>> imageCache = null;

	public AsyncBitmapLoader() {
		if (imageCache == null)
			imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	@SuppressLint("HandlerLeak")
	public Bitmap loadBitmap(final String tag, final Context context,
			final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack) {

		// If the entry exists but its bitmap has been reclaimed, the disk is not checked and the
		// image is downloaded again.
		if (imageCache.containsKey(imageURL)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageURL);
			Bitmap bitmap = softReference.get();

			if (bitmap != null) {
				imageCallBack.imageLoad(imageView, bitmap);
				return bitmap;
			}
		} else {
			Bitmap bp = sb(imageURL);
			if (bp != null) {
				imageCallBack.imageLoad(imageView, bp);
				imageCache.put(imageURL, new SoftReference<Bitmap>(bp));
				return bp;
			}
		}

		// The no-argument Handler binds to the calling thread's Looper, so loadBitmap must run on
		// a thread that has one, normally the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				Bitmap bp = (Bitmap) message.obj;
				imageCallBack.imageLoad(imageView, bp);

			}
		};

		new Thread() {
			@Override
			@SuppressLint("SdCardPath")
			public void run() {
				Bitmap bmp = BitmapFactory.decodeStream(HttpUtilsaa.getStreamFromURL(imageURL));
				if (bmp != null) {
					imageCache.put(imageURL, new SoftReference<Bitmap>(bmp));
				}

				Message message = handler.obtainMessage(0, bmp);
				handler.sendMessage(message);

				File file = new File("/mnt/sdcard/data/");
				if (!file.exists()) {
					file.mkdirs();
				}
				
				File newFile = new File("/mnt/sdcard/data/"
						+ imageURL.substring(imageURL.lastIndexOf("/") + 1));
				if (!newFile.exists()) {
					try {
						newFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					FileOutputStream fos = new FileOutputStream(newFile);
					if (bmp != null) {
						// PNG is lossless, so the quality value 80 has no effect.
						bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
					}
					fos.close();

					sb(imageURL);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}.start();
		return null;
	}

	private static Bitmap matrix(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) 1.5, (float) 1.5);
		Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return bmp2;
	}

	@SuppressLint("SdCardPath")
	public Bitmap sb(String imageURL) {
		String name = imageURL.substring(imageURL.lastIndexOf("/") + 1);
		Bitmap bitmap = null;
		File file = new File("/mnt/sdcard/data/");
		File[] imgs = file.listFiles();
		if (imgs != null) {
			int j = 0;
			// A linear scan of the listing; j ends equal to imgs.length when no file matches.
			for (j = 0; j < imgs.length; j++) {
				if (name.equals(imgs[j].getName())) {
					break;
				}
			}
			if (j < imgs.length) {
				try {
					FileInputStream fis = new FileInputStream(
							"/mnt/sdcard/data/" + name);
					try {
						// Decoding or open failures, including out of memory, yield null.
						bitmap = BitmapFactory.decodeStream(fis);
					} catch (OutOfMemoryError oom) {

					} finally {
						fis.close();
					}
				} catch (Exception e) {

				}
			}
		}
		return bitmap;
	}
}
