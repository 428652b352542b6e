/*
 * Robolectric tests that drive the ads screen and the reader through the App helpers, then check
 * the results through Robolectric shadows: started intents, the latest dialog, the latest toast
 * and shared preferences. Two tests reach the ads screen from the main activity's menu. One checks
 * the store button and a wrongly entered code, and one checks that spaced taps open nothing. The
 * reader tests check two counters: one for chapter changes and one for reader openings, stored in
 * preferences.
 */
package org.syrotia.bibliasom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: the ads screen (only a wrong code is tried) and the ads in the reader. */
@RunWith(RobolectricTestRunner.class)
public class PublicidadeTest {

    /**
     * Runs after every test, pass or fail, so nothing started through Player carries into the next
     * test.
     */
    @After
    public void tearDown() {
        Player.stop();
    }

    /**
     * Clicks the menu item on the started main activity, then passes it with the expected class to
     * App.follow; the result is the screen the first two tests act on.
     */
    private static AdsActivity adsScreen() {
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.item_ads);
        return App.follow(main, AdsActivity.class);
    }

    @Test
    public void adsScreenOpensTheStorePageAndRejectsAWrongCode() {
        AdsActivity ads = adsScreen();
        // The store intent is taken with getNextStartedActivity, which also removes it from the
        // started-activity queue.
        ads.findViewById(R.id.button2).performClick();
        Intent loja = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.syrotia.bibliaesom", loja.getDataString());

        // Two clicks with no looper time between them count as a double tap; the next test shows
        // that 400 ms apart is too far.
        ads.findViewById(R.id.textView10).performClick();
        ads.findViewById(R.id.textView10).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(App.texts(dialog.getWindow().getDecorView()).contains("Desativar publicidades"));
        App.find(dialog.getWindow().getDecorView(), EditText.class).setText("ERRADO");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the click run before the toast is read.
        App.idle();

        assertEquals("Código errado, tente novamente", ShadowToast.getTextOfLatestToast());
        // The flag reads false when absent, so this passes both when nothing was written and when
        // false was written.
        assertFalse(ads.getSharedPreferences("AUTHENTICATION_ADS", Context.MODE_PRIVATE).getBoolean("Ads", false));
    }

    @Test
    public void tapsFurtherApartThanADoubleTapOpenNoCodeDialog() {
        AdsActivity ads = adsScreen();
        ads.findViewById(R.id.textView10).performClick();
        // Moves the main looper's clock 400 ms forward, so the second click lands outside the
        // double-tap window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ads.findViewById(R.id.textView10).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyEleventhChapterChangeShowsTheInterstitialInsteadOfMoving() {
        // Starts at chapter 1: ten forward clicks reach 11 with no toast, and the eleventh shows
        // the toast and leaves the title at 11.
        LeituraActivity leitura = App.openReader(R.id.btnAntigo, 0, 0);
        for (int i = 0; i < 10; i++) {
            leitura.findViewById(R.id.btnProximo).performClick();
        }
        assertEquals("Gênesis  -  11", leitura.getTitle().toString());
        assertEquals(0, ShadowToast.shownToastCount());
        leitura.findViewById(R.id.btnProximo).performClick();
        assertEquals("Inicando Intervalo...", ShadowToast.getTextOfLatestToast());
        assertEquals("Gênesis  -  11", leitura.getTitle().toString());

        for (int i = 0; i < 10; i++) {
            leitura.findViewById(R.id.btnAnterior).performClick();
        }
        assertEquals("Gênesis  -  1", leitura.getTitle().toString());
        // Still one toast after ten backward moves, so the count restarted after the first
        // interstitial and counts moves in both directions.
        assertEquals(1, ShadowToast.shownToastCount());
        leitura.findViewById(R.id.btnAnterior).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Gênesis  -  1", leitura.getTitle().toString());
    }

    @Test
    public void theTenthOpeningOfTheReaderLoadsTheAppOpenAdAndRestartsTheCount() {
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(((MyApplication) app).getAppOpenAdManager());
        // commit() writes synchronously, so the reader opened next reads 9; one opening makes 10,
        // and the one after resets the count to 1 instead of 11.
        app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit().putInt("adsAbertura", 9).commit();

        App.openReader(R.id.btnAntigo, 0, 0);
        assertEquals(10, app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getInt("adsAbertura", 0));
        App.openReader(R.id.btnAntigo, 0, 0);
        assertEquals(1, app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getInt("adsAbertura", 0));
    }
}
