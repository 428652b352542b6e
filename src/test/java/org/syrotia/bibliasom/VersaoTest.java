/*
 * Robolectric tests for the startup version check. Each test writes versao.json into a fresh
 * temporary folder, or writes nothing, and serves that folder through TestHost. It then starts the
 * app and polls up to about 3 s for a dialog. A "9.9" file must give a dialog whose positive
 * button opens the store page; "1.0" and a missing file must give none. tearDown stops the host
 * and clears the proxy properties, so later tests in the same JVM do not send HTTP to a closed
 * port.
 */
package org.syrotia.bibliasom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the start asks the host for the latest version and offers the store page when newer. */
@RunWith(RobolectricTestRunner.class)
public class VersaoTest {
    /**
     * Created new for each test and deleted after it, so a versao.json never leaks into the next
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by startWith; stays null when a test fails before serving, which tearDown checks for.
     */
    private HttpServer host;
    private MainActivity main;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Serves versao.json (when given) and starts the app; the version dialog, if any in 3 s. */
    private Dialog startWith(String json) throws Exception {
        // With null no file is written, so the host answers 404 for versao.json.
        if (json != null) {
            Files.write(new File(folder.getRoot(), "versao.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        host = TestHost.serve(folder.getRoot());
        main = App.start();
        // Stops early once a dialog appears; otherwise it runs all 30 rounds of 100 ms, so the
        // no-dialog tests always wait the full 3 s.
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(100);
            App.idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersTheStorePage() throws Exception {
        AlertDialog dialog = (AlertDialog) startWith("{\"latest_version\": \"9.9\"}");
        assertNotNull(dialog);
        assertTrue(App.texts(dialog.getWindow().getDecorView()).contains("Nova versão disponível"));

        // The click's work is idled through before the started intent is read from the main
        // activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        Intent loja = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.syrotia.bibliaesom", loja.getDataString());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        // No dialog ends the loop early here, so the null result is read only after the full wait.
        assertNull(startWith("{\"latest_version\": \"1.0\"}"));
    }

    @Test
    public void missingVersionFileShowsNoDialog() throws Exception {
        assertNull(startWith(null));
    }
}
