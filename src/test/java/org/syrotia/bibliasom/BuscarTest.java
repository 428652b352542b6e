/*
 * Robolectric tests of the search screen, reached from the start screen menu. Fewer than three
 * characters leave the list without an adapter. A match opens the reader at its chapter, and the
 * clear button empties the field and hides itself.
 */
package org.syrotia.bibliasom;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: search from three characters, the clear button, opening the reader at a result. */
@RunWith(RobolectricTestRunner.class)
public class BuscarTest {

    @After
    public void tearDown() {
        Player.stop();
    }

    private static BuscarActivity buscar() {
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.item_buscar);
        return App.follow(main, BuscarActivity.class);
    }

    /**
     * Idles so any posted search finishes, then returns the result count.
     */
    private static int results(BuscarActivity buscar, String text) {
        ((EditText) buscar.findViewById(R.id.editText_buscar)).setText(text);
        App.idle();
        return ((RecyclerView) buscar.findViewById(R.id.fragment_list_busca)).getAdapter().getItemCount();
    }

    @Test
    public void searchFromThreeCharactersOpensTheReaderAtTheResultAndClears() {
        BuscarActivity buscar = buscar();
        EditText campo = buscar.findViewById(R.id.editText_buscar);
        RecyclerView rv = buscar.findViewById(R.id.fragment_list_busca);
        campo.setText("Ma");
        // Two characters are too few: no adapter is set yet, though the clear button already shows
        // for any text.
        assertNull(rv.getAdapter());
        assertEquals(View.VISIBLE, buscar.findViewById(R.id.btnClear).getVisibility());

        assertEquals(1, results(buscar, "Mateus 5.2"));
        assertEquals(Arrays.asList("Mateus - 5.2", "\"texto de exemplo de Mateus 5.2\""), App.texts(rv.getChildAt(0)));
        App.tap(rv, 0);
        LeituraActivity leitura = App.follow(buscar, LeituraActivity.class);
        // The result opens its chapter, 5, and next moves the same reader on to 6.
        assertEquals("Mateus  -  5", leitura.getTitle().toString());
        leitura.findViewById(R.id.btnProximo).performClick();
        assertEquals("Mateus  -  6", leitura.getTitle().toString());

        buscar.findViewById(R.id.btnClear).performClick();
        assertEquals("", campo.getText().toString());
        assertEquals(View.GONE, buscar.findViewById(R.id.btnClear).getVisibility());
    }

    @Test
    public void searchIgnoresCaseAndFindsNothingForUnknownText() {
        BuscarActivity buscar = buscar();
        // Capitals still match the stored book name, giving six rows for OBADIAS and none for text
        // found in no verse.
        assertEquals(6, results(buscar, "OBADIAS"));
        assertEquals(0, results(buscar, "xyz"));
    }
}
