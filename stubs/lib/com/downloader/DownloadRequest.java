/*
 * Stand-in for PRDownloader, which no registry serves; written from the app's calls. start reads
 * the URL over HTTP(S) on a background thread into dirPath/fileName (through a .temp file, so a
 * broken download leaves no file under the final name) and reports on the main thread.
 */
package com.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final AtomicInteger ids = new AtomicInteger();

    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Returns the download's id.
     */
    public int start(final OnDownloadListener listener) {
        PRDownloader.executor.execute(new Runnable() {
            @Override
            public void run() {
                final Error error = download();
                PRDownloader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        });
        // The id is a running count from 1, new on every start, whereas the library derives it
        // from url, dirPath and fileName, so the same request always gets the same id.
        return ids.incrementAndGet();
    }

    private Error download() {
        File file = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) {
                return new Error(true, code + " " + connection.getResponseMessage());
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot move " + temp + " to " + file);
            }
            return null;
        } catch (IOException e) {
            temp.delete();
            return new Error(false, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
