package com.mivanix.aftab8;

public final class BuildConfig {
    public static final String APPLICATION_ID = "app.curacaregiver.com";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "3.0.1-13";
    public static final int VERSION_CODE = 13;
}
