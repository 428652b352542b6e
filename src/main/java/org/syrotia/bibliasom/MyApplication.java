package org.syrotia.bibliasom;

import android.app.Application;
import android.content.SharedPreferences;

import com.lazygeniouz.aoa.AppOpenAdManager;

/**
 * Creates the app-open ad manager at start, unless the unlock code turned ads off (the "Ads" flag
 * that AdsActivity writes to AUTHENTICATION_ADS).
 */
public class MyApplication extends Application {
    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences preferences = getSharedPreferences("AUTHENTICATION_ADS", MODE_PRIVATE);
        if (!preferences.getBoolean("Ads", false)) {
            appOpenAdManager = new AppOpenAdManager(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
    }

    /**
     * Null when ads are turned off.
     */
    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }
}
