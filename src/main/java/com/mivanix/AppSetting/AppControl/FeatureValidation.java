package com.mivanix.AppSetting.AppControl;

/**
 * Tells whether a feature of the app is on, from AppConfig's "features" flags.
 */
public class FeatureValidation {
    public static boolean isValid(String key) {
        return AppConfig.getValue("features", key, false);
    }
}
