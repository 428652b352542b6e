package org.syrotia.bibliasom;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Host on a temporary folder, media info for every source, and the shared Player reset. */
abstract class AudioTestBase {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    HttpServer host;

    @Before
    public void startHost() throws Exception {
        host = TestHost.serve(folder.getRoot());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // As on a device: a call in a wrong state is an error, not a silent success.
        shadowOf(Player.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    @After
    public void resetPlayer() {
        Player.stop();
        Player.isPlaying = false;
        Player.setPlaybackSpeed(1.0f);
        host.stop(0);
    }

    /** Puts size bytes at the host's book/chapter.mp3 and returns them. */
    byte[] hostFile(int book, int chapter, int size) throws Exception {
        byte[] audio = new byte[size];
        new Random(size).nextBytes(audio);
        File f = new File(folder.getRoot(), book + "/" + chapter + ".mp3");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), audio);
        return audio;
    }

    /** The app's file for a downloaded chapter. */
    static File local(int book, int chapter) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "Bibliaesom/Dados/BES" + book + "ADA/BES" + chapter + "ADA.bsmp");
    }

    /** Opens the reader as the chapter list does: 0-based chapter, the book's chapter count. */
    static ActivityController<LeituraActivity> reader(int book, int chapter, int totalCap) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LeituraActivity.class)
                .putExtra("livro", book).putExtra("cap", chapter - 1).putExtra("totalCap", totalCap);
        return Robolectric.buildActivity(LeituraActivity.class, i).setup();
    }

    static LeituraActivity open(int book, int chapter, int totalCap) {
        return reader(book, chapter, totalCap).get();
    }

    /** Runs the main looper until the background work makes the condition true (at most 10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
