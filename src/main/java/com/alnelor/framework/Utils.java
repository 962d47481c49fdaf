/*
 * Stateless static helpers for native callers: they report whether external storage is mounted for
 * reading or writing and whether the activity holds the write-storage permission, give the OS
 * release string, and render a throwable's stack trace as text.
 */
package com.alnelor.framework;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.PrintWriter;
import java.io.StringWriter;

/*
 *@description:Native使用的存储、权限与异常工具
 */
public class Utils {

    /**
     * External storage can be read when it is mounted, read-write or read-only.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only media reads as not writable while
     * isExternalStorageReadable still answers true.
     */
    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * checkCallingOrSelfPermission checks the process making the current IPC call, or this process
     * when there is none; only PERMISSION_GRANTED counts as granted.
     */
    public static boolean hasExternalPermission(Activity activity) {
        return activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The whole stack trace as text, or "" when there is no throwable.
     */
    public static String printStackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer, true));
        return writer.toString();
    }
}
