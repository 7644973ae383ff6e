/*
 * Saves images and GIF data to external storage under file names built from the MD5 hex of their
 * URL, so the same URL always maps to the same file and a later save overwrites it. Each public
 * method checks that external storage is mounted and runs its write or read inside a catch-all.
 * The save methods report the outcome as SUCCESS, ERROR or NOSDCARD rather than throwing, while
 * getGifTemp returns null on any failure. saveGifTemp and getGifTemp work as a pair over the tmp
 * directory and the same extensionless name, so bytes stored for a URL can be read back with that
 * URL.
 */
package com.app.shanjiang.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageUtil {

    /**
     * Result codes returned by the save methods; ERROR is each method's starting value, so any
     * exception or failed write leaves it in place.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int NOSDCARD = 2;
    public static final String DOWNLOAD_PICTURE_PATH = "sdjj";

    //图片文件存放路径
    public static String IMAGE_DOWNLOAD_NAME = "/"+ DOWNLOAD_PICTURE_PATH + "/image/";
    //gif 文件临时存放路径
    public static String TMP_FILE_NAME = DOWNLOAD_PICTURE_PATH + "/tmp";


    //保存图片
    public static int saveImage(ImageView img, String url) {
        int flag = ERROR;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Drawable drawable = img.getDrawable();
                // This throws ClassCastException when the view holds a non-bitmap drawable and
                // NullPointerException when it holds none; the catch below turns both into ERROR.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                flag = saveBitmapForJpg(url, bitmap);
            } catch (Exception e) {
            }
        } else {
            flag = NOSDCARD;
        }
        return flag;
    }

    //保存gif
    public static int saveGifImage(byte[] bytes, String url) {
        int flag = ERROR;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // The file goes in the same directory as JPEG saves, so a URL's GIF and JPEG files
                // differ only in extension.
                String name = md5Utils(url)+".gif";

                if (FileUtils.writeFile(bytes,IMAGE_DOWNLOAD_NAME,name))
                    flag = SUCCESS;
            } catch (Exception e) {
            }
        } else {
            flag = NOSDCARD;
        }
        return flag;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        // Zero is PackageManager.PERMISSION_GRANTED; any other result counts as not granted.
        return perm == 0;
    }

    public static int saveGifTemp(Context context, byte[] bytes, String url){

        int flag = ERROR;
        // A missing permission also lands in the else branch, so callers see NOSDCARD rather than
        // ERROR for it.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                hasExternalStoragePermission(context)) {
            try {

                // There is no extension here, which matches the name getGifTemp reads back.
                String name = md5Utils(url);

                if (FileUtils.writeFile(bytes,TMP_FILE_NAME,name))
                    flag = SUCCESS;
            } catch (Exception e) {}
        } else {
            flag = NOSDCARD;
        }
        return flag;
    }

    public static byte[] getGifTemp(String url){
        byte[] bytes = null;
        // Unlike saveGifTemp, this only checks the mount state, not the write permission.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {

                String name = md5Utils(url);

                // bytes stays null if reading throws, so null covers both a missing and an
                // unreadable file.
                bytes = FileUtils.readFile(TMP_FILE_NAME,name);
            } catch (Exception e) {}
        }
        return bytes;
    }


    private static int saveBitmapForJpg(String url, Bitmap bitmap) {
        int flag = ERROR;
        String filePath = Environment.getExternalStorageDirectory() + IMAGE_DOWNLOAD_NAME;
        File dir = new File(filePath);
        // Missing parent directories are created first; without them FileOutputStream fails and
        // the method returns ERROR.
        if(!dir.exists()) {
            dir.mkdirs();
        }
        String name = md5Utils(url);
        // md5Utils returns an empty string when MD5 is unavailable; the save is then skipped and
        // ERROR is returned.
        if (!TextUtils.isEmpty(name)) {
            name = name + ".jpg";
            File file = new File(filePath + name);
            FileOutputStream fos = null;
            try {
                // createNewFile returns false for an existing file, but FileOutputStream still
                // truncates it, so an earlier image for the same URL is replaced.
                file.createNewFile();
                fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                flag = SUCCESS;
            } catch (Exception e) {
            } finally {
                // fos is null only if opening failed, so close runs only for a stream that was
                // actually opened.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return flag;
    }

    private static int saveBitmapForGif(String url, Bitmap bitmap) {
        int flag = ERROR;
        String filePath = Environment.getExternalStorageDirectory() + IMAGE_DOWNLOAD_NAME;
        File dir = new File(filePath);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        String name = md5Utils(url);
        if (!TextUtils.isEmpty(name)) {
            name = name+".gif";
            File file = new File(filePath + name);
            FileOutputStream fos = null;
            try {
                file.createNewFile();
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                flag = SUCCESS;
            } catch (Exception e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Hashes msg's bytes, in the platform default charset, with MD5 and renders the 16-byte digest
     * as 32 lowercase hex digits; a null msg throws NullPointerException to the caller.
     */
    private static String md5Utils(String msg) {
        StringBuffer sb = new StringBuffer();
        MessageDigest digest;
        String message = "";
        try {
            digest = MessageDigest.getInstance("md5");
            byte[] bs = digest.digest(msg.getBytes());

            for (byte b : bs) {
                // Masking to 0..255 stops negative bytes from sign-extending; for example, byte -1
                // becomes 255 ("ff") instead of "ffffffff".
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);

                // This pads single-digit values so each byte gives two digits; for example, 10
                // becomes "0a".
                if (hexString.length() == 1)
                    sb.append("0");

                sb.append(hexString);
            }
            message = sb.toString();
        } catch (NoSuchAlgorithmException e) {}
        return message;
    }
}
