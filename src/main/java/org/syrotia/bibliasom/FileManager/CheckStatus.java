/*
 * Keeps a snapshot of whether external storage is mounted; the state is read only in the
 * constructor, so a later change needs a new instance.
 */
package org.syrotia.bibliasom.FileManager;

import android.os.Environment;

/**
 * Reads the external storage state once, when created.
 */
public class CheckStatus {
    private final boolean mExternalStorageWriteable;

    public CheckStatus() {
        mExternalStorageWriteable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean isExternalStorageWriteable() {
        return mExternalStorageWriteable;
    }
}
