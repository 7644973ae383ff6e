/*
 * Helpers for photo files, size-reduced decoding and size-bounded JPEG compression before upload.
 * getSmallBitmap decodes in two passes: the first reads only the image bounds and the second
 * decodes with a sample size from calculateInSampleSize. compressImage lowers JPEG quality until
 * the data fits or quality hits its floor, then writes it to a new file from createImageFile.
 */
package com.app.shanjiang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照文件、缩略图与上传前的压缩
 */
public class PictureUtil {
    private static final int MAX_UPLOAD_KB = 200;

    /** 外部存储 /dirName/fileName.jpg，目录不存在时创建 */
    public static File createImageFile(String dirName, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            // Only the directory is created; the returned File is a path for the caller to write,
            // and the file itself does not exist yet.
            dir.mkdirs();
        }
        return new File(dir, fileName + ".jpg");
    }

    /** 按目标尺寸采样解码 */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Uses the smaller of the two rounded ratios, so neither side drops below about its
        // requested size. For example, 4000x3000 with a request of 800x600 gives ratios 5 and 5,
        // so sample size 5.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        // Guards against ratios that round to 0. For example, width 300 against a request of 800
        // rounds 0.375 to 0 and becomes 1.
        return Math.max(1, inSampleSize);
    }

    /** 压缩为 JPEG（不超过约 200KB）并保存到 /sdjj/temp，返回文件路径，失败返回 null */
    public static String compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 90, 80, …, 30, so there are at most seven compress passes. Integer
        // division lets up to 200 KB plus 1023 bytes pass, and at quality 30 the output can still
        // be larger.
        while (baos.size() / 1024 > MAX_UPLOAD_KB && quality > 30) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // nanoTime gives each call its own file name under sdjj/temp on external storage.
        File file = createImageFile("sdjj/temp", "upload_" + System.nanoTime());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            baos.writeTo(out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A write failure returns null, the same as a null bitmap, and the finally block still
            // closes the stream.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
