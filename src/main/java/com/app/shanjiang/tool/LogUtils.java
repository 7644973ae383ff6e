/*
 * Appends text logs and crash stack traces to files. init must run first: it creates a logs
 * directory under the app's internal files dir and fixes the file that info and the d/i/w/e
 * wrappers write to. Each info call opens that file in append mode, writes one entry and closes
 * it. saveErrorLog works without init, choosing external storage when it is mounted and the same
 * internal logs directory otherwise. It shares only the static date format with info.
 */
package com.app.shanjiang.tool;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写入系统日志到文件中
 */
public class LogUtils {
    /**
     * This is the target of info and stays null until init runs.
     */
    private static File file;
    /**
     * The stream is shared across calls and reopened by each info call.
     */
    private static FileOutputStream outputStream;
    private static SimpleDateFormat sdf;
    private static String dateFormat = "yyyy-MM-dd HH:mm:ss";
    private static Context mContext;
    private static String path;

    private final static int LOGDEBUG = 0;
    private final static int LOGINFO  = 1;
    private final static int LOGWARN  = 2;
    private final static int LOGERROR = 3;

    static {
        sdf = new SimpleDateFormat(dateFormat);
    }

    public static void init(Context context) {
        mContext = context;
        path = mContext.getFilesDir() + "/logs/";
        File f = new File(path);
        if(!f.exists()) {
            f.mkdirs();
        }
        file = new File(path + "sdjjlog.txt");
    }

    public static void info(Class c, String content, int level) {
        try {
            outputStream = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {}
        String date = sdf.format(new Date());
        if (outputStream!=null) {
            try {
                outputStream.write(date.getBytes());
                String className = "";
                if(c!=null)
                    className = c.getSimpleName();
                // Each entry is two CRLF-terminated lines: the timestamp joined to "-->" and the
                // caller's simple class name, then the content. With a null class, the first line
                // ends right after "-->".
                outputStream.write(("-->"+className + "\r\n").getBytes());
                outputStream.write(content.getBytes());
                outputStream.write("\r\n".getBytes());
                outputStream.flush();
                // Closing after every entry means no file handle stays open between calls.
                outputStream.close();
            } catch (IOException e) {}
        }
    }

    /**保存错误日志*/
    public static void saveErrorLog(Context context, Throwable ex) {
        FileWriter fw = null;
        PrintWriter pw = null;
        try {
            String path;
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = Environment.getExternalStorageDirectory() + "/sdjj_error_logs/";
            } else {
               // This falls back to the same internal directory that init uses.
               path = context.getFilesDir() + "/logs/";
            }

            File f = new File(path);
            if (!f.exists())
                f.mkdirs();

            File file = new File(path + "error_log.txt");
            if(!file.exists()) {
                file.createNewFile();
            }
            // Append mode keeps earlier crash reports; each new one starts with a dashed separator
            // line carrying the timestamp.
            fw = new FileWriter(file, true);
            pw = new PrintWriter(fw);
            pw.println("--------------------" + (sdf.format(new Date())) + "---------------------");
            ex.printStackTrace(pw);
        } catch (IOException e) {
        } finally {
            if (pw != null) {
                // Closing pw also closes the FileWriter it wraps; the separate fw close covers the
                // case where pw was never created.
                pw.close();
            }
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * The level these wrappers pass goes to info, which writes the same entry format for every
     * level.
     */
    public static void d(Class c, String content) {
        info(c, content, LOGDEBUG);
    }

    public static void i(Class c, String content) {
        info(c, content, LOGINFO);
    }

    public static void w(Class c, String content) {
        info(c, content, LOGWARN);
    }

    public static void e(Class c, String content) {
        info(c, content, LOGERROR);
    }

}
