/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. Sizes are summed recursively and formatted with two decimals in
 * base-1024 units.
 */
package com.teldedex.youqisheng.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {
	/**
	 * 获取缓存大小
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		// 判断sd卡中是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 格式转换
	 */
	public static String getFormatSize(double size) {
		// Below 1024 bytes the result is an empty string. Example: 1536 bytes gives kiloByte 1.5
		// and "1.50 K", and 5242880 bytes gives "5.00 M".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Building from Double.toString keeps the short decimal form instead of the full
			// binary expansion of the double.
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + " K";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + " M";
		}
		double teraByte = gigaByte / 1024;
		if (teraByte < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + " G";
		}
		BigDecimal result4 = new BigDecimal(teraByte);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ " T";
	}

	/**
	 * 获取文件夹大小
	 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		try {
			// If the listing fails, for example a null folder or null from listFiles, the
			// exception is caught and the partial sum is returned, so a missing cache dir counts
			// as 0.
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 删除缓存文件夹
	 */
	public static void clearAllCache(Context context) {
		// The cache directory itself is deleted as well, not only its contents.
		deleteDir(context.getCacheDir());
		// 删除sd卡中的缓存文件夹
		//判断sd卡中是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/**
	 * Depth-first, so children go before their directory; the first child that fails to delete
	 * stops the walk with false and leaves the rest in place.
	 */
	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// A null dir yields false; plain files are deleted directly.
		return dir != null && dir.delete();
	}
}
