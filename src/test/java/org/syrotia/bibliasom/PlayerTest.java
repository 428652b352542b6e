/*
 * Robolectric tests of chapter audio driven by the static Player. Play and pause swap the btnPlay
 * and btnPause buttons, the progress bar tracks the MediaPlayer, and the end of a chapter moves
 * the reader on and plays the next one. Changing chapter stops the audio, and the chosen speed
 * outlasts the activity. Time moves only through idle on the main looper, and the streams here
 * last 60 seconds, as the progress bar's maximum shows.
 */
package org.syrotia.bibliasom;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: chapter audio through the static Player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AudioTestBase {

    private static void idle(long ms) {
        // Advances the main looper clock by ms, running delayed callbacks that fall due in that
        // span, including media player events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertButtons(LeituraActivity a, boolean playing) {
        // Exactly one of the two buttons is visible: pause while playing, play otherwise.
        assertEquals(playing ? View.GONE : View.VISIBLE, a.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(playing ? View.VISIBLE : View.GONE, a.findViewById(R.id.btnPause).getVisibility());
    }

    @Test
    public void playThenPauseStreamedChapter() {
        LeituraActivity a = open(1, 3, 50);
        a.findViewById(R.id.btnPlay).performClick();
        // A dialog shows while the stream loads and is dismissed once playback starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(200);
        assertEquals("http://biblia.example/1/3.mp3", Player.getMediaPlayer().getDataSource());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Player.getStatus());
        assertButtons(a, true);

        a.findViewById(R.id.btnPause).performClick();
        assertFalse(Player.getStatus());
        assertButtons(a, false);
    }

    @Test
    public void progressFollowsPlaybackAndPlayResumesWhereItPaused() {
        LeituraActivity a = open(1, 3, 50);
        ProgressBar bar = a.findViewById(R.id.progressBar2);
        a.findViewById(R.id.btnPlay).performClick();
        // Waits 100 ms to prepare plus 5 s of playback; the progress check allows 1 s either way.
        idle(100 + 5000);
        assertEquals(60000, bar.getMax());
        assertEquals(5000, bar.getProgress(), 1000);

        a.findViewById(R.id.btnPause).performClick();
        // Five seconds spent paused must not move the position.
        idle(5000);
        a.findViewById(R.id.btnPlay).performClick();
        idle(2000);
        assertTrue(Player.getStatus());
        // Playback resumes near 5 s and plays 2 s more, ending near 7 s instead of restarting from
        // 0.
        assertEquals(7000, Player.getMediaPlayer().getCurrentPosition(), 1000);
        assertEquals(7000, bar.getProgress(), 1000);
    }

    @Test
    public void chapterEndStartsTheNextChapter() {
        LeituraActivity a = open(1, 3, 50);
        a.findViewById(R.id.btnPlay).performClick();
        // Waits to prepare, then the full 60 s, then 200 ms for completion to open chapter 4 and
        // start it.
        idle(100 + 60000 + 200);
        assertEquals("Gênesis  -  4", a.getTitle().toString());
        assertEquals("http://biblia.example/1/4.mp3", Player.getMediaPlayer().getDataSource());
        assertTrue(Player.getStatus());
        assertButtons(a, true);
    }

    @Test
    public void otherChapterStopsTheAudioAndPlaysItsOwn() {
        LeituraActivity a = open(1, 3, 50);
        a.findViewById(R.id.btnPlay).performClick();
        idle(1000);
        // Moving to another chapter while playing stops the player and resets the buttons.
        a.findViewById(R.id.btnProximo).performClick();
        assertFalse(Player.getStatus());
        assertButtons(a, false);

        a.findViewById(R.id.btnPlay).performClick();
        idle(200);
        assertEquals("http://biblia.example/1/4.mp3", Player.getMediaPlayer().getDataSource());
        assertTrue(Player.getStatus());
    }

    @Test
    public void speedMenuSetsTheSpeedAndTheLabelKeepsIt() {
        LeituraActivity a = open(1, 3, 50);
        a.findViewById(R.id.btn_speed_selector).performClick();
        App.popupClick(R.id.speed_1_25x);
        // The label shows 1.25 as "1.2x", while the player's speed is exactly 1.25.
        assertEquals("1.2x", ((TextView) a.findViewById(R.id.texto_centralizado)).getText().toString());
        assertEquals(1.25f, Player.getPlaybackSpeed(), 0f);

        // A reader for a different book and chapter shows the same label, so the speed is kept
        // across activities.
        LeituraActivity other = open(2, 1, 40);
        assertEquals("1.2x", ((TextView) other.findViewById(R.id.texto_centralizado)).getText().toString());
    }

    @Test
    public void offlineShowsToastAndLoadsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LeituraActivity a = open(1, 3, 50);
        a.findViewById(R.id.btnPlay).performClick();
        idle(200);
        // With no active network, play shows the no_internet toast and nothing starts.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.no_internet)));
        assertFalse(Player.getStatus());
        assertButtons(a, false);
    }

    @Test
    public void streamThatFailsToLoadShowsToastAndPlayButton() {
        // Registers the stream with a 60 s duration and a preparation delay of -1; the error
        // listener is then fired by hand.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://biblia.example/1/3.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, -1));
        LeituraActivity a = open(1, 3, 50);
        a.findViewById(R.id.btnPlay).performClick();
        idle(200);
        shadowOf(Player.getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // The error toast names the chapter number, and the loading dialog is dismissed.
        assertTrue(ShadowToast.showedToast("Não foi possível carregar o áudio do capítulo 3"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Player.isPlaying);
        assertButtons(a, false);
    }

    @Test
    public void pausedChapterLeftAndOpenedAgainPlays() {
        ActivityController<LeituraActivity> first = reader(1, 3, 50);
        first.get().findViewById(R.id.btnPlay).performClick();
        idle(1000);
        first.get().findViewById(R.id.btnPause).performClick();
        // The first reader is destroyed while the static Player still holds the paused chapter.
        first.pause().stop().destroy();

        LeituraActivity again = open(1, 3, 50);
        // Play in a new reader for the same chapter must start playback again.
        again.findViewById(R.id.btnPlay).performClick();
        idle(200);
        assertTrue(Player.getStatus());
        assertButtons(again, true);
    }
}
