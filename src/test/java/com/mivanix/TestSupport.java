package com.mivanix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * The shop server stand-in for tests, on a free local port, and a wait on the main looper.
 */
public final class TestSupport {
    private static ShopServer server;

    public static ShopServer useServer(Context context) {
        if (server == null) {
            try {
                server = new ShopServer(new File("stubs"));
                server.start(0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        new Pref(context).SetValue(LinkMaker.PREF_BASE_URL, server.baseUrl());
        return server;
    }

    /** Points the app at a closed local port, so every server call fails. */
    public static void useNoServer(Context context) {
        new Pref(context).SetValue(LinkMaker.PREF_BASE_URL, "http://127.0.0.1:1/");
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
