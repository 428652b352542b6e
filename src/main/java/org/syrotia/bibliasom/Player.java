/*
 * Static, process-wide audio controller: one CustomMediaPlayer, one main-looper Handler, and the
 * views, context, dialog and listeners held in static fields, so each setter replaces what an
 * earlier screen set. A screen registers these and the source, then calls playAudio. Preparation
 * ends in iniciar, which starts playback, applies the stored speed, dismisses the dialog, sizes
 * the bar and starts a one-second refresh loop. pause, stop, completion and errors cancel that
 * loop and report through the listeners or a toast.
 */
package org.syrotia.bibliasom;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * The one audio player of the app, shared by every reading screen. It plays the chapter source
 * given by setUrl (a remote URL or a downloaded file) and keeps the progress bar current.
 */
public class Player {
    private static final CustomMediaPlayer mediaPlayer = new CustomMediaPlayer();
    /**
     * Bound to the main looper, so the refresh runnable always updates the progress bar on the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by the reading screen when the current chapter is playing or paused, cleared when a
     * chapter ends or another one is chosen.
     */
    public static boolean isPlaying = false;

    private static ProgressDialog dialog;
    private static Context context;
    private static ProgressBar progressBar;
    private static ImageButton play, pause;
    private static String url;
    private static int capitulo;
    private static int contagem;
    /**
     * Held outside the player so a chosen speed survives reset and is applied on each start.
     */
    private static float playbackSpeed = 1.0f;
    private static OnAudioCompletionListener completionListener;
    private static OnPlayerStateChangeListener stateListener;

    private static final Runnable atualizador = new Runnable() {
        @Override
        public void run() {
            atualizarStatus();
        }
    };

    public interface OnAudioCompletionListener {
        void onAudioComplete();
    }

    public interface OnPlayerStateChangeListener {
        void onPlay();

        void onPause();
    }

    public static void setDialog(ProgressDialog dialog) {
        Player.dialog = dialog;
    }

    public static void setContext(Context context) {
        Player.context = context;
    }

    public static void setProgressBar(ProgressBar progressBar) {
        Player.progressBar = progressBar;
    }

    public static void setPlay(ImageButton play) {
        Player.play = play;
    }

    public static void setPause(ImageButton pause) {
        Player.pause = pause;
    }

    public static void setUrl(String url) {
        Player.url = url;
    }

    public static void setCapitulo(int capitulo) {
        Player.capitulo = capitulo;
    }

    public static void setContagem(int contagem) {
        Player.contagem = contagem;
    }

    public static CustomMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static boolean getStatus() {
        return mediaPlayer.isPlaying();
    }

    public static float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public static void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
        // Only a playing player gets new params here; otherwise the stored value takes effect when
        // iniciar next starts playback.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public static void setOnAudioCompletionListener(OnAudioCompletionListener listener) {
        completionListener = listener;
    }

    public static void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        stateListener = listener;
    }

    /**
     * Loads the source set by setUrl, prepares it without blocking and starts it when ready.
     */
    public static void playAudio() {
        try {
            // reset brings the player back to idle, the only state where setDataSource is allowed.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(mp -> iniciar());
            mediaPlayer.setOnCompletionListener(mp -> {
                isPlaying = false;
                handler.removeCallbacks(atualizador);
                if (completionListener != null) {
                    completionListener.onAudioComplete();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                falhar();
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            });
            // Playback begins only in the prepared callback, not when this method returns.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("Player", "Erro ao carregar " + url, e);
            // A bad source or a call in a wrong state fails here synchronously and gets the same
            // handling as an async error.
            falhar();
        }
    }

    /**
     * Resumes a paused chapter.
     */
    public static void play() {
        iniciar();
    }

    public static void pause() {
        // pause is only legal while started; the check avoids an error on a prepared, stopped or
        // idle player.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(atualizador);
        if (stateListener != null) {
            stateListener.onPause();
        }
    }

    public static void stop() {
        handler.removeCallbacks(atualizador);
        mediaPlayer.reset();
        // A reset player holds no chapter: a reader opened again on it must load it, not resume.
        mediaPlayer.dataSource = null;
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (stateListener != null) {
            stateListener.onPause();
        }
    }

    public static void setDurationPlayer() {
        if (progressBar != null) {
            progressBar.setMax(mediaPlayer.getDuration());
        }
    }

    /**
     * Moves the progress bar to the current position, and again every second while playing.
     */
    public static void atualizarStatus() {
        // Removing first keeps at most one refresh queued, even when iniciar calls this while a
        // loop is running.
        handler.removeCallbacks(atualizador);
        if (progressBar != null) {
            progressBar.setProgress(mediaPlayer.getCurrentPosition());
        }
        // Once the player is paused or finished, no new post is made, so the loop ends by itself.
        if (mediaPlayer.isPlaying()) {
            handler.postDelayed(atualizador, 1000);
        }
    }

    private static void iniciar() {
        mediaPlayer.start();
        // Applied on every start: for example, 1.5 chosen while paused takes effect here on
        // resume.
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));
        if (dialog != null) {
            dialog.dismiss();
        }
        // The bar's maximum is the duration in ms, the same unit as the positions atualizarStatus
        // sets.
        setDurationPlayer();
        atualizarStatus();
        if (stateListener != null) {
            stateListener.onPlay();
        }
    }

    private static void falhar() {
        isPlaying = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The buttons go back to the not-playing look only when both were registered.
        if (play != null && pause != null) {
            play.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
        }
        if (context != null) {
            Toast.makeText(context, "Não foi possível carregar o áudio do capítulo " + capitulo, Toast.LENGTH_SHORT).show();
        }
    }
}
