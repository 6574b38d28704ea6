/*
 * Reads and writes one flag, whether ads are on, in the default shared preferences. A missing key
 * counts as on.
 */
package com.dormevex.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences.
 */
public class PreferencesMan {
    private static final String PREF_ADS_ENABLED = "ads_enabled";

    /*----------------------------------------------------------------------------
        広告が有効かどうか (既定は有効)
    ----------------------------------------------------------------------------*/
    public static boolean isAdsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_ADS_ENABLED, true);
    }

    /**
     * apply() updates the in-memory value at once, so an isAdsEnabled call right after this
     * already sees the change.
     */
    public static void setAdsEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_ADS_ENABLED, enabled).apply();
    }
}
