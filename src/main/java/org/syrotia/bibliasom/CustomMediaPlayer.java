/*
 * MediaPlayer that records the path passed to setDataSource(String), storing it only after the
 * super call succeeds, so getDataSource returns the last accepted path or null.
 */
package org.syrotia.bibliasom;

import android.media.MediaPlayer;

import java.io.IOException;

public class CustomMediaPlayer extends MediaPlayer{
    String dataSource;

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        dataSource = path;
    }

    public String getDataSource(){
        return dataSource;
    }
}
