/*
 * Sets up the process-wide pieces the app needs before any screen runs. Multidex and crash
 * reporting start in attachBaseContext, before onCreate runs. onCreate then sets up Pref, push,
 * language, vector drawables and theme, and on pre-Marshmallow devices it tries to make TLS 1.2
 * available. It also holds app-wide constants: the store channel names and the base server URL.
 */
package com.mivanix.AppSetting;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.pushpole.sdk.PushPole;
import com.rey.material.app.ThemeManager;

import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Crash reports go as JSON over HTTPS and are not sent at shutdown.
 */
@ReportsCrashes(
        formUri = "https://crash-reports.example/acra/acra.php",
        reportType = HttpSender.Type.JSON,
        sendReportsAtShutdown = false)
public class Application extends android.app.Application {

    /**
     * Set to the application itself in onCreate and null before that.
     */
    private Context context;
    public static final String GOOGLEPALY = "gplay";
    public static final String BAZAR = "bazar";
    public static final String DIRECT = "direct";
    public static final String MYKET = "myket";
    /**
     * Not final, so the channel can be changed at runtime; it starts as the direct-download
     * channel, one of the four constants above.
     */
    public static String BUILD_FOR = DIRECT;

    public static final int RequestComment = 2;

    public static final String Base_Url = "https://shop.example/";

    /**
     * Swaps a static Typeface field, looked up by its name, for a font loaded from assets. If the
     * asset or field is missing, the error is only logged and the default font is kept.
     */
    private class TypefaceUtil {
        public void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
            try {
                final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

                final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
                defaultFontTypefaceField.setAccessible(true);
                // The receiver is null because the target field is static.
                defaultFontTypefaceField.set(null, customFontTypeface);
            } catch (Exception e) {
                Log.i("Place", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs first so classes from secondary dex files can load before ACRA or later code needs
        // them.
        MultiDex.install(this);
        // Started here, not in onCreate, so crashes during onCreate are also reported.
        ACRA.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // The instance is not kept; only its construction runs before the other setup steps.
        new Pref(this);

        PushPole.initialize(this, true);

        new LangSetting(this).prepareOnAppLunch();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ThemeManager.init(this, 2, 0, null);

        // Make TLS 1.2 available on older devices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            try {
                // Asks Google Play services to update the security provider. Failures are printed
                // and startup continues.
                ProviderInstaller.installIfNeeded(getApplicationContext());
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // Null arguments select the default key managers, trust managers and random
                // source.
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }


    }
}
