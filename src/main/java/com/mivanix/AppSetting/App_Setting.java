package com.mivanix.AppSetting;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's settings JSON: the pref "pref_jsonsetting" when the shop has sent one, else the
 * default settings file shipped in the assets.
 */
public class App_Setting {
    public static final boolean BUY_WITH_LOGIN_DEFULT = false;
    private static final String DEFAULT_SETTING = "app_setting.json";
    private JSONObject setting;

    public App_Setting(Context context) {
        this(new Pref(context).GetValue("pref_jsonsetting", ""));
        if (setting.length() == 0) {
            try (InputStream in = context.getAssets().open(DEFAULT_SETTING)) {
                setting = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A blank or unreadable JSON gives empty settings, so every read returns its default.
     */
    public App_Setting(String json) {
        try {
            setting = new JSONObject(json);
        } catch (JSONException e) {
            setting = new JSONObject();
        }
    }

    public String GetValue(String key, String defaultValue) {
        return setting.optString(key, defaultValue);
    }

    public boolean GetValue(String key, boolean defaultValue) {
        return setting.optBoolean(key, defaultValue);
    }

    /**
     * A value in a group, e.g. getInt("AppListState", "postsState"); 0 when absent.
     */
    public int getInt(String group, String key) {
        JSONObject groupObj = setting.optJSONObject(group);
        return groupObj == null ? 0 : groupObj.optInt(key, 0);
    }
}
