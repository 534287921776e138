/*
 * Runs one HTTP request on a shared background pool and hands the outcome back on the main thread.
 * excute hands the work to the pool, request does the blocking call, and the result or the thrown
 * exception is posted to the main Looper's handler, which calls onDone or onError. The callback
 * field is read only when that posted runnable runs, so setCallBack must have been called by then.
 * With parameters the request is a form POST; otherwise it is a plain GET.
 */
package com.mivanix.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

/**
 * One request to the shop's server. It runs off the main thread; the callback runs on the main
 * thread with the answer's text, or with the failure.
 */
public class FetchData {
    /**
     * A cached pool shared by every instance: each excute takes an idle thread or starts a new
     * one, so requests run in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private onComplete callBack;

    public FetchData(Context context) {
    }

    public void setCallBack(onComplete callBack) {
        this.callBack = callBack;
    }

    public void excute(String url) {
        excute(url, null);
    }

    /**
     * Sends the parameters as a form by POST; without them the request is a GET.
     */
    public void excute(final String url, final ArrayList<NameValuePair> params) {
        // Any exception from request, including the one for an error status, reaches onError
        // instead of the worker thread.
        EXECUTOR.execute(() -> {
            try {
                final String result = request(url, params);
                mainHandler.post(() -> callBack.onDone(result));
            } catch (final Exception e) {
                mainHandler.post(() -> callBack.onError(e));
            }
        });
    }

    private static String request(String url, ArrayList<NameValuePair> params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A connect or read that takes longer than 15 seconds throws, and that failure is
        // delivered to onError.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair pair : params) {
                    // Pairs are joined as name=value with '&' and URL-encoded as UTF-8; for
                    // example ("q","a b") and ("n","2") give "q=a+b&n=2".
                    if (form.length() > 0)
                        form.append('&');
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
                // Writing to the output stream needs setDoOutput(true), and the method is set
                // before the body is sent.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // Any status of 400 or higher becomes an exception, so onDone only ever gets the body
            // of a response below 400.
            if (connection.getResponseCode() >= 400)
                throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // The whole body is copied in 8 KB chunks until read reports the end of the
                // stream, then decoded as UTF-8.
                while ((n = in.read(buffer)) > 0)
                    body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every throw, so the connection is always released.
            connection.disconnect();
        }
    }

    /**
     * Both methods are called on the main thread, after exactly one of them has been chosen for
     * each request.
     */
    public interface onComplete {
        void onDone(String result);

        void onError(Exception e);
    }
}
