/*
 * Encodes a string as a square QR code bitmap with ZXing, using UTF-8 for the content, and paints
 * the dark modules black on an otherwise transparent ARGB_4444 image.
 */
package com.teldedex.youqisheng.tools;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class EncodingHandler {
	private static final int BLACK = 0xff000000;
/**
 * 生成二维码
 * @param str ： 要编码的内容
 * @param widthAndHeight ： 编码尺寸宽
 * @return bitmap
 * @throws WriterException
 */
	public static Bitmap createQRCode(String str, int widthAndHeight)
			throws WriterException {
		 // The UTF-8 hint lets non-ASCII text such as Chinese be encoded.
		 Hashtable<EncodeHintType, String> hs = new Hashtable<>();
		 hs.put(EncodeHintType.CHARACTER_SET,"utf-8"); 	
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hs);
		// Size is read back from the matrix rather than taken from the argument.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		// 生成二维码图片
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Row-major index y*width+x matches the stride passed to setPixels; untouched
					// entries stay 0, which is fully transparent.
					pixels[y * width + x] = BLACK;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_4444);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

}
