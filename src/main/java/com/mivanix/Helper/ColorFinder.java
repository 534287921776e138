package com.mivanix.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Finds the colour of an image at an address. The image is fetched on a worker thread and the
 * colour is reported on the main looper; a failure reports nothing.
 */
public class ColorFinder {

    public ColorFinder(Context context) {
    }

    public void findDominantColorFromURL(final String url, final DominantColorMode mode, final OnColorFound callback) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                Bitmap bitmap;
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
                if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0)
                    return;
                // ZERO_ZERO_PIX: the colour of the top-left pixel.
                final int color = bitmap.getPixel(0, 0);
                new Handler(Looper.getMainLooper()).post(() -> callback.onColor(color));
            } catch (Exception e) {
                Log.i("mr2app-debug", "ColorFinder: " + e);
            }
        }).start();
    }

    public enum DominantColorMode {
        ZERO_ZERO_PIX
    }

    public interface OnColorFound {
        void onColor(int color);
    }
}
