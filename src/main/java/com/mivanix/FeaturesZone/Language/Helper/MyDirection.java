/*
 * Gives a screen the language and direction stored by LangSetting. Init returns a new context for
 * the stored locale, and the direction getters report the stored rtl flag.
 */
package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.mivanix.AppSetting.pref.Pref;

import java.util.Locale;

/**
 * The stored language and direction of LangSetting, for one screen.
 */
public class MyDirection {
    private final Context context;
    private final boolean rtl;

    public MyDirection(Context context) {
        this.context = context;
        // The rtl flag is read once, here, so a later change to the stored value is not seen by
        // this instance.
        rtl = new Pref(context).GetValue(LangSetting.PREF_RTL, false);
    }

    /**
     * A context whose configuration has the stored language and its direction.
     */
    public Context Init() {
        // The language is read again on each call; the original context's configuration is left
        // unchanged, and only the returned context carries the new locale.
        Locale locale = new Locale(new Pref(context).GetValue(LangSetting.PREF_LANG, "EN").toLowerCase(Locale.ROOT));
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }

    public int GetLayoutDirection() {
        // The direction comes from the stored flag and not from the locale, so the two can
        // disagree if the prefs do.
        return rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public int GetTextDirection() {
        return rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
