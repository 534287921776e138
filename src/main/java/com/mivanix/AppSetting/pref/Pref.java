package com.mivanix.AppSetting.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

/**
 * The app's stored values, in one SharedPreferences file. The fonts come from the app's assets.
 */
public class Pref {
    private static final String PREF_NAME = "app-pref";
    private static final String FONT_APP = "fonts/app_font.ttf";
    private static Typeface fontApp;
    private final SharedPreferences sharedPref;

    public Pref(Context context) {
        sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String GetValue(String key, String defaultValue) {
        return sharedPref.getString(key, defaultValue);
    }

    public boolean GetValue(String key, boolean defaultValue) {
        return sharedPref.getBoolean(key, defaultValue);
    }

    public void SetValue(String key, String value) {
        sharedPref.edit().putString(key, value).apply();
    }

    public void SetValue(String key, boolean value) {
        sharedPref.edit().putBoolean(key, value).apply();
    }

    public static Typeface GetFontApp(Context context) {
        if (fontApp == null)
            fontApp = Typeface.createFromAsset(context.getAssets(), FONT_APP);
        return fontApp;
    }

    /**
     * The icon font; the app ships one font file, so icon texts are plain characters in it.
     */
    public static Typeface GetFontAwesome(Context context) {
        return GetFontApp(context);
    }
}
