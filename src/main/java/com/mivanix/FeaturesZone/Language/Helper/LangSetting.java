/*
 * Picks the app's language once and applies it to the process. On the first launch the language
 * list from AppConfig decides the stored language and its rtl flag; after that the stored choice
 * is always used. MyDirection reads the same two prefs.
 */
package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;
import android.content.res.Configuration;

import com.mivanix.AppSetting.AppControl.AppConfig;
import com.mivanix.AppSetting.pref.Pref;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's language: the one chosen before, else the default of AppConfig's languages.
 */
public class LangSetting {
    public static final String PREF_LANG = "pref_lang";
    public static final String PREF_RTL = "pref_rtl";
    private final Context context;

    public LangSetting(Context context) {
        this.context = context;
    }

    /**
     * Stores the default language the first time, then applies the stored one to the app's
     * configuration.
     */
    public void prepareOnAppLunch() {
        Pref pref = new Pref(context);
        if (pref.GetValue(PREF_LANG, "").equals("")) {
            JSONArray langs = AppConfig.getLangs();
            // The first entry is stored at once, and any later entry with is_default overwrites
            // it, so the last default in the list wins; an empty list stores nothing and "EN" is
            // used.
            for (int i = 0; i < langs.length(); i++) {
                JSONObject lang = langs.optJSONObject(i);
                if (i == 0 || lang.optBoolean("is_default")) {
                    pref.SetValue(PREF_LANG, lang.optString("lang"));
                    pref.SetValue(PREF_RTL, lang.optBoolean("rtl"));
                }
            }
        }
        // The stored code is lowercased to build the Locale, so "FA" becomes "fa".
        Locale locale = new Locale(pref.GetValue(PREF_LANG, "EN").toLowerCase(Locale.ROOT));
        // Locale.setDefault changes formatting for the whole process, while updateConfiguration
        // changes the resources this context sees, including the layout direction that comes from
        // the locale.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
