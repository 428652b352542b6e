// Stand-in for the ad SDK (no registry serves it): loads report no ad and nothing is shown.
package com.google.android.gms.ads;

public class LoadAdError {
}
