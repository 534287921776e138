/*
 * Reports basic device and app details: the OS release string, a fixed app version, and a
 * per-install ID kept in Pref.
 */
package com.mivanix.AppSetting;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;

import java.util.UUID;

public class AppInfo {
    Context myContext;

    public AppInfo(Context context) {
        this.myContext = context;
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getInstallId() {
        Pref pref = new Pref(myContext);
        // An empty stored value counts as "not yet generated".
        String strInstallID = pref.GetValue("INSTALL-ID", "");

        if (strInstallID.equals("")) {
            // A random UUID is created once and saved, so later calls on the same install return
            // the same ID.
            strInstallID = UUID.randomUUID().toString();
            pref.SetValue("INSTALL-ID", strInstallID);
        }

        return strInstallID;
    }

    public String getAppVersion() {
        return "3.0.1-13";
    }
}
