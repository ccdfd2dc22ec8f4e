/*
 * Stand-in for PRDownloader, which no registry serves; written from the app's calls: how a
 * download ends.
 */
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
