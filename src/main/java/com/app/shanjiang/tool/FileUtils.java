/*
 * Reads and writes whole files under the root of external storage, and builds a Uri for a File
 * that other apps such as the camera can be given. writeFile and readFile both resolve the same
 * external storage root, the given folder and the file name, so a file written with a folder and
 * name can be read back with the same pair. I/O errors from either method reach the caller.
 */
package com.app.shanjiang.tool;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 外部存储上的文件读写，以及给相机等外部应用使用的文件 Uri
 */
public class FileUtils {

    /** 写入 外部存储/dir/name，目录不存在时创建 */
    public static boolean writeFile(byte[] bytes, String dir, String name) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // Returns false only when the folder is missing and cannot be created; a folder that
        // already exists is used as it is.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        // FileOutputStream truncates an existing file, so writing replaces its old contents.
        OutputStream out = new FileOutputStream(new File(folder, name));
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return true;
    }

    /** 读取 外部存储/dir/name，文件不存在时返回 null */
    public static byte[] readFile(String dir, String name) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
        // A missing path or a directory yields null instead of an exception.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            // The buffer is pre-sized to the file length so that it usually does not have to grow
            // while the file is copied into it.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int len;
            // The file is read in 8192-byte chunks until read returns -1, which means end of file.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Android 7.0 起通过 FileProvider（authority 为 包名.fileprovider）共享文件 */
    public static Uri getUriByFileProvider(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
