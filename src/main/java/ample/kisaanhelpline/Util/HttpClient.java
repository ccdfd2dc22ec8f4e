/*
 * Runs one HTTP GET or POST per executeHttp call on a fresh background thread and hands the
 * response body back on the UI thread through OnResponse. executeHttp shows the optional progress
 * dialog, adds the consumer fields to the JSON body and posts a task that starts the worker.
 * processInBackground performs the request, and the show helpers cancel the dialog and call back
 * through the Activity. Success and failure arrive through the same callback; a failure arrives as
 * a JSON object whose status is error, carrying the exception message.
 */
package ample.kisaanhelpline.Util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
    private Activity activity;

    public HttpClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * The caller's JSONObject gets the two consumer fields added in place, and it is serialised
     * only when the worker thread starts; a null body is sent as an empty string.
     */
    public void executeHttp(final String strUrl, final JSONObject data, final ProgressDialog progress, final OnResponse success, final Method type) {
        // The no-argument Handler binds to the calling thread's Looper, so executeHttp must be
        // called from a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        if (progress != null)
            progress.show();
        if (data != null) {
            try {
                data.put("consumer_key", "YOUR_CONSUMER_KEY");
                data.put("consumer_secret", "YOUR_CONSUMER_SECRET");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final Runnable r = new Runnable() {
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        processInBackground(strUrl, data != null ? data.toString() : "", progress, success, type);
                    }
                }.start();
            }
        };
        handler.post(r);
    }

    private void processInBackground(String strUrl, String data, ProgressDialog progress, OnResponse success, Method type) {

        try {
            System.out.println("Url for execute " + strUrl);
            HttpResponse response;
            org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
            // Any method other than POST becomes a GET to strUrl, and the body is not sent.
            if (type == Method.POST) {
                HttpPost post = new HttpPost(strUrl);
                post.setHeader("Content-Type", "application/json");
                // getBytes encodes with the platform default charset.
                post.setEntity(new ByteArrayEntity(data.getBytes()));
                response = httpClient.execute(post);
            } else {
                response = httpClient.execute(new HttpGet(strUrl));
            }
            // Apache's execute does not throw on error statuses, so a 404 or 500 body reaches the
            // callback as a normal result.
            String result = EntityUtils.toString(response.getEntity());
            if (result != null) {
                // request parameters carry the consumer secret, so they are not logged
                System.out.println("From " + strUrl + " get " + result);
            }
            showToastAndSuccess(success, result, progress);
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage() != null ? e.getMessage() : "";
            // JSONObject.quote escapes the message, so the error string stays valid JSON even when
            // the message contains quotes.
            showToastAndFailure(message, success, "{\"status\":\"error\",\"message\":" + JSONObject.quote(message) + "}", progress);
            showToast("", progress);
        }
    }

    public enum Method {
        GET, POST;
    }

    private void showToastAndSuccess(final OnResponse success, final String result, final ProgressDialog progress) {
        // The Thread wrapper only serves as a Runnable: runOnUiThread calls its run on the UI
        // thread and never starts it, and an exception from cancelling the dialog is swallowed so
        // the callback still runs.
        activity.runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progress != null)
                        progress.cancel();
                } catch (Exception e) {

                }
                if (success != null)
                    success.onResponse(result);
            }
        }));
    }

    private void showToast(final String message, final ProgressDialog progress) {
        activity.runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progress != null)
                        progress.cancel();
                } catch (Exception e) {

                }
                if (message.length() > 0) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            }
        }));
    }

    private void showToastAndFailure(final String message, final OnResponse failure, final String result, final ProgressDialog progress) {
        activity.runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progress != null)
                        progress.cancel();
                } catch (Exception e) {

                }
                if (message.length() > 0) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
                if (failure != null)
                    failure.onResponse(result);
            }
        }));
    }

    private void showToastAndNoInternet(final String message, final OnResponse failure, final String result, final ProgressDialog progress) {
        activity.runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progress != null)
                        progress.cancel();
                } catch (Exception e) {

                }
                if (message.length() > 0) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
                if (failure != null)
                    failure.onResponse(result);
            }
        }));
    }

    public interface OnResponse {
        void onResponse(String response);
    }
}
