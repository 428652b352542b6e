/*
 * Robolectric tests of favourites. They cover adding and removing a favourite through the verse
 * popup, seeing it in the favourites list, opening the reader from a list row, and the row colour
 * when a verse has both a favourite and a note. The reader and the list work on the same stored
 * favourites. The second test pauses and resumes the list's controller before each count so the
 * list shows the reader's changes.
 */
package org.syrotia.bibliasom;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: favourites through the verse popup, their list, and the reader opened at one. */
@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {

    @After
    public void tearDown() {
        // Player keeps static state, so it is stopped after every test.
        Player.stop();
    }

    private static int background(ListView versos, int row) {
        // Reads the row's background colour; the cast expects each row's background to be a
        // ColorDrawable.
        return ((ColorDrawable) versos.getChildAt(row).getBackground()).getColor();
    }

    private static void popup(ListView versos, int row, int item) {
        // Tapping a verse row opens its popup, and the item is then clicked by id.
        App.tap(versos, row);
        App.popupClick(item);
    }

    private static ActivityController<FavoritosActivity> favoritos() {
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.item_favoritos);
        // The menu click only records an intent; the list activity is built from that intent and
        // taken through setup.
        return Robolectric.buildActivity(FavoritosActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void favouriteAddedInTheReaderIsListedAndOpensTheReaderAtItsChapter() {
        // New Testament book index 0 with chapter index 4 is Mateus 5, as the title check below
        // shows; row 2 is verse 3.
        LeituraActivity leitura = App.openReader(R.id.btnNovo, 0, 4);
        ListView versos = leitura.findViewById(R.id.listView);
        popup(versos, 2, R.id.item_addFavorito);
        // A favourited row takes the favoritoFundo colour.
        assertEquals(leitura.getColor(R.color.favoritoFundo), background(versos, 2));

        FavoritosActivity lista = favoritos().get();
        RecyclerView rv = lista.findViewById(R.id.fragment_list_favoritos);
        // The empty-list text is hidden once a favourite exists.
        assertEquals(View.GONE, lista.findViewById(R.id.textViewFav).getVisibility());
        // A list row shows the reference with single spaces around the dash, then the verse text
        // in quotes.
        assertEquals(Arrays.asList("Mateus - 5.3", "\"texto de exemplo de Mateus 5.3\""), App.texts(rv.getChildAt(0)));
        App.tap(rv, 0);

        LeituraActivity aberta = App.follow(lista, LeituraActivity.class);
        // The reader is opened with abrirVersiculo set to 3, the favourite's verse.
        assertEquals(3, aberta.getIntent().getIntExtra("abrirVersiculo", 0));
        assertEquals("Mateus  -  5", aberta.getTitle().toString());
        // Next still works in a reader opened from a favourite, moving to Mateus 6.
        aberta.findViewById(R.id.btnProximo).performClick();
        assertEquals("Mateus  -  6", aberta.getTitle().toString());
    }

    @Test
    public void removedFavouriteLeavesTheListWhenItShowsAgainAndANoteOutranksAFavourite() {
        ActivityController<FavoritosActivity> lista = favoritos();
        // With nothing saved, the empty-list text is visible.
        assertEquals(View.VISIBLE, lista.get().findViewById(R.id.textViewFav).getVisibility());
        LeituraActivity leitura = App.openReader(R.id.btnAntigo, 0, 0);
        ListView versos = leitura.findViewById(R.id.listView);

        popup(versos, 0, R.id.item_addFavorito);
        lista.pause().resume();
        assertEquals(1, ((RecyclerView) lista.get().findViewById(R.id.fragment_list_favoritos)).getAdapter().getItemCount());
        App.tap(versos, 0);
        // For a verse that is already a favourite, the popup offers removal and no add item.
        assertTrue(App.popupIds().contains(R.id.item_delFavorito));
        assertFalse(App.popupIds().contains(R.id.item_addFavorito));
        App.popupClick(R.id.item_delFavorito);
        // Removing the favourite clears the row back to transparent.
        assertEquals(Color.TRANSPARENT, background(versos, 0));
        lista.pause().resume();
        assertEquals(0, ((RecyclerView) lista.get().findViewById(R.id.fragment_list_favoritos)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, lista.get().findViewById(R.id.textViewFav).getVisibility());

        // Verse 2 first becomes a favourite and then gets a note.
        popup(versos, 1, R.id.item_addFavorito);
        popup(versos, 1, R.id.item_addNote);
        // The note dialog's EditText is found in its view tree and filled before the positive
        // button saves it.
        App.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), android.widget.EditText.class).setText("nota");
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        App.idle();
        // With both a favourite and a note on the row, the note colour is the one shown.
        assertEquals(leitura.getColor(R.color.anotacaoFundo), background(versos, 1));
    }
}
