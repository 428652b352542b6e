/*
 * Robolectric tests of downloading a chapter's audio and then playing it. AudioTestBase supplies
 * the helpers: hostFile makes bytes available for a book and chapter and returns them, open builds
 * the reader, local gives the stored file, and await polls a condition. Each test clicks the
 * download button and waits for the button to hide or a toast to appear. It then compares the
 * stored bytes and checks which source the Player's MediaPlayer received: the local path when the
 * file exists, the http URL otherwise.
 */
package org.syrotia.bibliasom;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.syrotia.bibliasom.FileManager.DownloadFile;

import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: downloading a chapter, then playing the local file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest extends AudioTestBase {

    @Test
    public void downloadSavesTheChapterAndPlayUsesIt() throws Exception {
        // Twenty thousand hosted bytes, so the stored file can be compared byte for byte.
        byte[] audio = hostFile(1, 3, 20000);
        // Granting storage permission up front lets the click start the download without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LeituraActivity a = open(1, 3, 50);
        View download = a.findViewById(R.id.btnDownload);
        download.performClick();
        // The download finishes asynchronously and hides the button when it is done, so the test
        // polls for that before reading the file.
        await(() -> download.getVisibility() == View.GONE);

        assertArrayEquals(audio, Files.readAllBytes(local(1, 3).toPath()));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 3 and must belong to DownloadChannel.
        Notification n = shadowOf(nm).getNotification(3);
        assertEquals("DownloadChannel", n.getChannelId());
        assertTrue(ShadowToast.showedToast("Download completo!"));

        a.findViewById(R.id.btnPlay).performClick();
        // Idling 200 ms lets the player prepare and start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // With the file stored, play uses its absolute path instead of the stream URL.
        assertEquals(local(1, 3).getAbsolutePath(), Player.getMediaPlayer().getDataSource());
        assertTrue(Player.getStatus());
    }

    @Test
    public void downloadedChapterPlaysOfflineWithoutItsButton() throws Exception {
        // A 100-byte file is written directly, so the chapter counts as downloaded without any
        // network.
        local(1, 3).getParentFile().mkdirs();
        Files.write(local(1, 3).toPath(), new byte[100]);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; playback must still come from the local file.
        shadowOf(cm).setActiveNetworkInfo(null);
        LeituraActivity a = open(1, 3, 50);
        // A chapter already on disk opens with its download button hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btnDownload).getVisibility());

        a.findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(local(1, 3).getAbsolutePath(), Player.getMediaPlayer().getDataSource());
        assertTrue(Player.getStatus());
    }

    @Test
    public void deniedStoragePermissionStillDownloadsOnAndroid11Up() throws Exception {
        byte[] audio = hostFile(1, 3, 3000);
        LeituraActivity a = open(1, 3, 50);
        a.findViewById(R.id.btnDownload).performClick();
        // With no grant, the click requests the permission with request code 0 instead of
        // downloading.
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);

        // A denial is delivered through the activity's callback, and the download still completes
        // afterwards.
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> a.findViewById(R.id.btnDownload).getVisibility() == View.GONE);
        assertArrayEquals(audio, Files.readAllBytes(local(1, 3).toPath()));
    }

    @Test
    public void missingHostFileLeavesTheStreamAndTheButton() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LeituraActivity a = open(1, 3, 50);
        a.findViewById(R.id.btnDownload).performClick();
        // Nothing was hosted for this chapter, so the download ends with the error toast.
        await(() -> ShadowToast.showedToast("Ocorreu um erro!"));
        // After the failure the button stays visible and no file is left behind.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnDownload).getVisibility());
        assertFalse(local(1, 3).exists());

        a.findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Play then falls back to the stream URL.
        assertEquals("http://biblia.example/1/3.mp3", Player.getMediaPlayer().getDataSource());
    }

    @Test
    public void aChapterWithNoVersesOpensAndADownloadWithoutVersesFailsCleanly() throws Exception {
        // Chapter 51 of book 1 is hosted but, as the count below shows, the reader has no verses
        // for it.
        hostFile(1, 51, 100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LeituraActivity a = open(1, 51, 50);
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getCount());
        a.findViewById(R.id.btnDownload).performClick();
        // Even with the file hosted, a chapter without verses makes the download fail with the
        // error toast.
        await(() -> ShadowToast.showedToast("Ocorreu um erro!"));

        // The toast record is cleared so the next await only matches a toast from the direct
        // DownloadFile run.
        ShadowToast.reset();
        // Builds DownloadFile directly with null and zero for the remaining arguments and runs it;
        // it must show the same error and write no file.
        new DownloadFile("http://biblia.example/1/51.mp3", a, 51, null, 0, null).execute();
        await(() -> ShadowToast.showedToast("Ocorreu um erro!"));
        assertFalse(local(1, 51).exists());
    }
}
