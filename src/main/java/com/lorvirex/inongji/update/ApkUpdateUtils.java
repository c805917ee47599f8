/*
 * Starts an APK download through the system DownloadManager and hands back the download id.
 */
package com.lorvirex.inongji.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 新版本下载：交给系统的 DownloadManager，下载到应用的下载目录并在通知栏显示进度
 */
public class ApkUpdateUtils {

    /**
     * Returns the id from enqueue, which callers need to query or match the finished download; the
     * notification shows progress and stays after completion.
     */
    public static long download(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves under the app's external Downloads folder using the URL's last path segment, so
        // .../files/app.apk is stored as app.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
