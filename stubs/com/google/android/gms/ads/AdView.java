// Stand-in for the ad SDK (no registry serves it): loads report no ad and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Placed in layouts; an empty view that never shows an ad. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Serves no ad: the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
