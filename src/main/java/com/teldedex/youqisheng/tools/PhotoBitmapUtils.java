/*
 * Gives camera shots fresh paths in the app's pictures folder. When a photo's EXIF orientation
 * says it is turned, it decodes, rotates and saves the upright image as a new JPEG.
 * readPictureDegree turns the EXIF tag into degrees, and amendRotatePhoto uses it together with
 * getPhotoFileName for the output path. Every failure hands back the original path, so the result
 * can always be used as a photo path.
 */
package com.teldedex.youqisheng.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 照片工具: file names for camera shots, and upright copies of photos the camera stored rotated.
 */
public class PhotoBitmapUtils {

    /** A new, unused path for a camera shot in the app's picture folder. */
    public static String getPhotoFileName(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the folder on first use; when it already exists mkdirs just returns false.
        dir.mkdirs();
        // Names carry the time down to milliseconds, so two shots in the same second still get
        // different files.
        String name = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        return new File(dir, name + ".jpg").getAbsolutePath();
    }

    /** The photo turned upright as its EXIF orientation says: a new file, or the same path when upright. */
    public static String amendRotatePhoto(String originalPath, Context context) {
        int degree = readPictureDegree(originalPath);
        if (degree == 0) {
            return originalPath;
        }
        // Decodes the full-size image; a file that cannot be decoded is returned unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
        if (bitmap == null) {
            return originalPath;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating a 4000x3000 photo by 90 gives a 3000x4000 bitmap; the last argument turns on
        // filtering.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String path = getPhotoFileName(context);
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Re-encoded at quality 90 into the new file; the original file is left as it is.
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return path;
        } catch (IOException e) {
            return originalPath;
        }
    }

    private static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                // Only the three plain rotations are mapped. Mirrored orientations and unreadable
                // files count as 0, so no rotation happens.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
