// Stand-in for the ad SDK (no registry serves it): loads report no ad and nothing is shown.
package com.lazygeniouz.aoa;

import android.app.Application;

public class AppOpenAdManager {
    public AppOpenAdManager(Application application, String adUnitId) {
    }

    /** Loads no ad and shows nothing. */
    public void loadAppOpenAd() {
    }
}
