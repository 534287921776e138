// Stand-in for the PushPole push service SDK, which is not served here: initialising it does
// nothing, so the app runs without push messages.
package com.pushpole.sdk;

import android.content.Context;

public class PushPole {
    public static void initialize(Context context, boolean showDialog) {
    }
}
