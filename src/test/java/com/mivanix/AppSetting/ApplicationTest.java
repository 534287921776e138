/*
 * Checks what the manifest's Application sets up at start: ACRA crash reporting with its form
 * address and JSON reports, the default language with its left-to-right layout, a persistent
 * install id, and feature flags read from configuration.
 */
package com.mivanix.AppSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;

import org.acra.ACRA;
import org.acra.sender.HttpSender;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsFromTheManifestWithCrashReportsAndTheDefaultLanguage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, and it must be this
        // package's Application.
        assertTrue(app instanceof Application);
        assertTrue(ACRA.isInitialised());
        assertEquals("https://crash-reports.example/acra/acra.php", ACRA.getConfig().formUri());
        assertEquals(HttpSender.Type.JSON, ACRA.getConfig().reportType());

        // The language preference is already "EN" at start, and MyDirection.Init returns a context
        // whose locale and layout direction follow it.
        assertEquals("EN", new Pref(app).GetValue("pref_lang", ""));
        MyDirection direction = new MyDirection(app);
        Context context = direction.Init();
        assertEquals("en", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_LTR, context.getResources().getConfiguration().getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_LTR, direction.GetLayoutDirection());
    }

    @Test
    public void installIdIsMadeOnceAndKept() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String id = new AppInfo(app).getInstallId();
        // Two separate AppInfo objects must return the same non-empty id, so the id is stored at
        // first use, not made anew each call.
        assertNotEquals("", id);
        assertEquals(id, new AppInfo(app).getInstallId());
    }

    @Test
    public void featuresAnswerFromTheConfigFlags() {
        // One flag is on, one is off, and a name the configuration does not know counts as off.
        assertTrue(FeatureValidation.isValid("F-woo-order"));
        assertFalse(FeatureValidation.isValid("F-order-scheduling"));
        assertFalse(FeatureValidation.isValid("F-unknown"));
    }
}
