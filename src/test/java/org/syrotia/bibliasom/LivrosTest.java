/*
 * Robolectric tests of the start screen and a book's chapter list. The start screen shows 39 Old
 * Testament books and switches to 27 when the New Testament button is pressed. Tapping a book
 * opens CapitulosActivity, whose rows in turn open the reader at the chosen chapter. The chapter
 * screen is also checked for the download notification channel and an ad view.
 */
package org.syrotia.bibliasom;

import android.app.NotificationManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2: the start screen's book lists and a book's chapter list. */
@RunWith(RobolectricTestRunner.class)
public class LivrosTest {

    @After
    public void tearDown() {
        // Player keeps static state, so it is stopped after every test.
        Player.stop();
    }

    @Test
    public void startListsOldThenNewTestamentAndOpensTheTappedBook() {
        MainActivity main = App.start();
        RecyclerView livros = main.findViewById(R.id.listLivros);
        // The start screen opens on the Old Testament list.
        assertEquals(39, livros.getAdapter().getItemCount());

        main.findViewById(R.id.btnNovo).performClick();
        App.idle();
        assertEquals(27, livros.getAdapter().getItemCount());
        // Index 26 is the last New Testament book, Apocalipse, which lists 22 chapters.
        App.tap(livros, 26);
        CapitulosActivity capitulos = App.follow(main, CapitulosActivity.class);

        assertEquals("CAPÍTULOS DE APOCALIPSE", capitulos.getTitle().toString());
        assertEquals(22, ((RecyclerView) capitulos.findViewById(R.id.fragment_list_rv)).getAdapter().getItemCount());
    }

    @Test
    public void chaptersOfAnOldTestamentBookOpenTheReaderAtTheTappedChapter() {
        MainActivity main = App.start();
        // Old Testament index 1 is Êxodo.
        App.tap((RecyclerView) main.findViewById(R.id.listLivros), 1);
        CapitulosActivity capitulos = App.follow(main, CapitulosActivity.class);

        assertEquals("CAPÍTULOS DE ÊXODO", capitulos.getTitle().toString());
        RecyclerView rv = capitulos.findViewById(R.id.fragment_list_rv);
        assertEquals(40, rv.getAdapter().getItemCount());
        // Chapter labels count from 1, so adapter position 2 shows "3".
        assertEquals("3", ((TextView) rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.abr)).getText().toString());
        // By the time the chapter list is open, the DownloadChannel notification channel exists.
        assertNotNull(capitulos.getSystemService(NotificationManager.class).getNotificationChannel("DownloadChannel"));
        assertTrue(capitulos.findViewById(R.id.adView) instanceof AdView);

        App.tap(rv, 2);
        LeituraActivity leitura = App.follow(capitulos, LeituraActivity.class);
        assertEquals("Êxodo  -  3", leitura.getTitle().toString());
        ListView versos = leitura.findViewById(R.id.listView);
        // The reader shows six verses for Êxodo 3; each row is the verse number, five spaces, then
        // the text.
        assertEquals(6, versos.getAdapter().getCount());
        assertEquals("1     Texto de exemplo de Êxodo 3.1", App.row(versos, 0));
    }
}
