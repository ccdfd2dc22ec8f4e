/*
 * Stand-in for PRDownloader, which no registry serves; written from the app's calls: why a
 * download failed, readable in a message.
 */
package com.downloader;

public class Error {

    private final boolean serverError;
    private final String message;

    Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    @Override
    public String toString() {
        return (serverError ? "server error: " : "connection error: ") + message;
    }
}
