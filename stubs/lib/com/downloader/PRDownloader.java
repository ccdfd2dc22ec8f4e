/*
 * Stand-in for PRDownloader, which no registry serves; written from the app's calls: downloads a
 * URL into a folder under a file name, off the main thread.
 */
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PRDownloader {

    static ExecutorService executor;
    static Handler mainHandler;

    /**
     * Must run before download is used.
     */
    public static synchronized void initialize(Context context) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
