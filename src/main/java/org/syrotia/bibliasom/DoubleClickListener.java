/*
 * Routes each click to onSingleClick or onDoubleClick by the time since the last recorded single
 * click.
 */
package org.syrotia.bibliasom;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a single click from a second click that follows within DOUBLE_CLICK_TIME_DELTA ms.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_CLICK_TIME_DELTA = 300;
    /**
     * Starting at minus the window makes the very first click a single one.
     */
    private long lastClickTime = -DOUBLE_CLICK_TIME_DELTA;

    @Override
    public void onClick(View v) {
        long clickTime = SystemClock.uptimeMillis();
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            // The reset makes a third quick click a single one, not another double.
            lastClickTime = -DOUBLE_CLICK_TIME_DELTA;
            onDoubleClick(v);
        } else {
            lastClickTime = clickTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
