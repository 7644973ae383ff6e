/*
 * Turns a decoded bitmap upright by reading the EXIF orientation tag of the file it came from and
 * rotating by 90, 180 or 270 degrees. The original bitmap is recycled whenever a new rotated one
 * replaces it.
 */
package com.app.shanjiang.photo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtil {

    /** 按照片 EXIF 中的方向旋转图片，使其正向显示 */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        // Returns 0 for upright images and for files without usable EXIF data, so those bitmaps
        // come back unchanged.
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotates the full bitmap with filtering; 90 and 270 degree turns swap width and height in
        // the result.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return its input unchanged, so the input is recycled only when a
        // distinct copy came back; recycling the returned bitmap would leave the caller a dead
        // image.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int readPictureDegree(String path) {
        try {
            // A missing tag defaults to normal orientation; mirrored and transposed values also
            // fall to the default and yield 0, so only plain rotations are corrected.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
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
            // An unreadable file counts as upright rather than failing the caller.
            return 0;
        }
    }
}
