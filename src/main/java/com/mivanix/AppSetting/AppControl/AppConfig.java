/*
 * Holds the app's feature switches and language list as built-in JSON strings and reads them on
 * request. getValue parses the feature JSON on every call and looks up one boolean inside a named
 * group, falling back to the caller's default. getLangs parses the language JSON and returns its
 * "languages" array. Neither method caches the parsed result or keeps shared state.
 */
package com.mivanix.AppSetting.AppControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /**
     * Every flag sits in the single "features" group, so that is the only group name getValue can
     * currently find.
     */
    private final static String APP_CONFIG = "{\"features\":{" +
            "\"F-base-theme\":true," +
            "\"F-base-setting\":true," +
            "\"F-push\":true," +
            "\"F-wp-blog\":true," +
            "\"F-app-analytics\":true," +
            "\"F-sms-verification\":true," +
            "\"F-register\":true," +
            "\"F-deep-link\":true," +
            "\"F-woo\":true," +
            "\"F-woo-order\":true," +
            "\"F-woo-product-filter\":true," +
            "\"F-google-login\":true," +
            "\"F-sms-login\":true," +
            "\"F-woo-wallet\":true," +
            "\"F-woo-affiliate\":true," +
            "\"F-order-scheduling\":false," +
            "\"F-multi-domain\":false," +
            "\"F-dokan\":false," +
            "\"F-qr\":true," +
            "\"F-ads-revenue\":false," +
            "\"F-wp-custome-field\":false," +
            "\"F-wp-vip-account\":false," +
            "\"F-classipress\":false," +
            "\"F-payment-gateway\":true," +
            "\"F-multi-lang\":false," +
            "\"F-bazar-in-app-purchase\":false," +
            "\"F-mayket-in-app-purchase\":false" +
            "}}";

    public static Boolean getValue(String group, String key, Boolean defaultValue) {
        try {
            // The string is parsed again on each call, and nothing parsed is kept between calls.
            JSONObject jObject = new JSONObject(APP_CONFIG);
            JSONObject groupObj = jObject.getJSONObject(group);
            // If the group is missing, or the key is missing or not a boolean, JSONException skips
            // this assignment. The caller's default is then returned; for example,
            // getValue("features", "F-woo", false) gives true, while an unknown key with default
            // true gives true.
            defaultValue = groupObj.getBoolean(key);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Holds one entry, English, marked left-to-right, Gregorian and default.
     */
    private final static String LANG_CONFIG = "{\"languages\":[{" +
            "\"lang\":\"EN\"," +
            "\"title\":\"EN\"," +
            "\"rtl\":false," +
            "\"calendar\":\"GREGORIAN\"," +
            "\"is_default\":true" +
            "}]}";

    public static JSONArray getLangs() {
        // Starts as an empty array, so a parse failure still returns a non-null result.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jObject = new JSONObject(LANG_CONFIG);
            jsonArray = jObject.getJSONArray("languages");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
