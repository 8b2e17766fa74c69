/*
 * Static helpers with no shared state carry an app update from notice to install. notifyUpdate
 * raises the dialog, getStoragePath and getFileName together give a folder and file name for the
 * package, logMessage reports to logcat and a toast, and onDownloadComplete passes the finished
 * file to the installer.
 */
package com.torvato.sdk.msdk.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvato.sdk.framework.utils.ViewUtil;
import com.torvato.sdk.m.views.UpdateDialog;

import java.io.File;

/**
 * The update flow around UpdateDialog: shows it, names the download folder and file, and hands
 * the downloaded package to the installer.
 */
public class UpdateNotifier {

    public static void notifyUpdate(final Context context, final boolean forced, final String desc, final String url) {
        // Callers may be on any thread; the post moves creating and showing the dialog onto the
        // main looper, where Android requires views to be handled.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new UpdateDialog(context, forced, desc, url).show();
            }
        });
    }

    /**
     * The app's external download folder, ending in "/"; "" when there is none.
     */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null when external storage is unavailable, and a missing
        // folder that mkdirs cannot create also yields "", so callers must check for an empty path
        // before adding a file name.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return "";
        }
        // The trailing slash lets a name be appended directly, as in getStoragePath(context) +
        // getFileName(url).
        return dir.getAbsolutePath() + "/";
    }

    public static String getFileName(String url) {
        // Takes the last path segment and ignores any query: a path of /dl/game.apk?v=2 gives
        // game.apk, and a URL with no path gives null.
        return Uri.parse(url).getLastPathSegment();
    }

    public static void logMessage(Context context, String message) {
        Log.i("gamesdk_UpdateNotifier", message);
        ViewUtil.showToast(context, message);
    }

    public static void onDownloadComplete(boolean forced, Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type makes the system send the file to its package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may be an Application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
