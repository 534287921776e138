package com.mivanix.CustomViewes;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's alert toast: makeText prepares it in makeText2, and the caller shows it.
 */
public class ToastAlert {
    public static Toast makeText2;

    public static void makeText(Context context, String text, int duration) {
        makeText2 = Toast.makeText(context, text, duration);
    }
}
