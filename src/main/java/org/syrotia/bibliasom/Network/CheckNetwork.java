/*
 * Static helper that asks the system ConnectivityManager for the active network; it keeps no state
 * of its own.
 */
package org.syrotia.bibliasom.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

    /**
     * True when the device has an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not available.
        return networkInfo != null && networkInfo.isConnected();
    }
}
