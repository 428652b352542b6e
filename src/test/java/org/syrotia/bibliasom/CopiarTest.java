/*
 * Robolectric tests of copying verse text to the clipboard. The verse popup copies one verse with
 * its reference, and the copy screen, reached by a long press in the reader, builds a reference
 * title from the checked rows and copies their joined text. Each test opens the reader at Gênesis
 * 1 through App helpers. tearDown stops the static Player so audio state does not carry into the
 * next test.
 */
package org.syrotia.bibliasom;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: copying one verse from the popup, and several from the copy screen. */
@RunWith(RobolectricTestRunner.class)
public class CopiarTest {

    @After
    public void tearDown() {
        // Player keeps static state, so it is stopped after every test.
        Player.stop();
    }

    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first item of the primary clip; if nothing was copied the chain throws,
        // and the test fails.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The reader at Gênesis 1, long press on verse 2: the copy screen, once it has settled. */
    private static LeituraCopyActivity copyScreen() {
        LeituraActivity leitura = App.openReader(R.id.btnAntigo, 0, 0);
        ListView versos = leitura.findViewById(R.id.listView);
        // Calls the listener directly with position 1, which is verse 2, so the copy screen opens
        // with that row already checked.
        versos.getOnItemLongClickListener().onItemLongClick(versos, versos.getChildAt(1), 1, 1);
        LeituraCopyActivity copy = App.follow(leitura, LeituraCopyActivity.class);
        // Advances the main looper by 300 ms so delayed work on the copy screen runs before the
        // test inspects it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return copy;
    }

    /**
     * Each tapped row toggles its check, and the returned title is the reference built from the
     * rows now checked. With no rows passed it just reads the current title.
     */
    private static String select(LeituraCopyActivity copy, int... rows) {
        ListView lista = copy.findViewById(R.id.listViewCopy);
        for (int row : rows) {
            App.tap(lista, row);
        }
        return ((TextView) copy.findViewById(R.id.tituloCustom)).getText().toString();
    }

    @Test
    public void popupCopiesOneVerseWithItsReference() {
        LeituraActivity leitura = App.openReader(R.id.btnAntigo, 0, 0);
        App.tap((ListView) leitura.findViewById(R.id.listView), 1);
        App.popupClick(R.id.item_copiar);

        // The popup copy is the verse text, a newline, then book and chapter.verse with two spaces
        // on each side of the dash.
        assertEquals("texto de exemplo de Gênesis 1.2\nGênesis  -  1.2", clipboard(leitura));
    }

    @Test
    public void copyScreenJoinsTheSelectedVersesAndCopiesThemWithTheReference() {
        LeituraCopyActivity copy = copyScreen();
        assertTrue(((ListView) copy.findViewById(R.id.listViewCopy)).isItemChecked(1));
        assertEquals("Gênesis  -  1.2", select(copy));
        // Rows 4 and 5 are verses 5 and 6. With verse 2 already checked this gives 1.2, 5-6: a
        // lone verse stays single and consecutive verses collapse into a range.
        assertEquals("Gênesis  -  1.2, 5-6", select(copy, 4, 5));

        copy.findViewById(R.id.btnCopiarBar).performClick();
        // Verses are separated by blank lines, and the reference comes last after an em dash.
        assertEquals("Texto de exemplo de Gênesis 1.2\n\nTexto de exemplo de Gênesis 1.5\n\n"
                + "Texto de exemplo de Gênesis 1.6\n\n—  Gênesis  -  1.2, 5-6", clipboard(copy));
        // Copying also finishes the copy screen.
        assertTrue(copy.isFinishing());
    }

    @Test
    public void copyScreenTitleFollowsTheSelection() {
        LeituraCopyActivity copy = copyScreen();
        // Verse 2 starts checked; rows 3, 0 and 4 add verses 4, 1 and 5. That leaves 1, 2, 4, 5,
        // which reads as 1.1-2, 4-5.
        assertEquals("Gênesis  -  1.1-2, 4-5", select(copy, 3, 0, 4));
        // Row 1 unchecks verse 2 and row 2 checks verse 3, leaving 1, 3, 4, 5.
        assertEquals("Gênesis  -  1.1, 3-5", select(copy, 1, 2));
        // Rows 0, 2 and 4 uncheck verses 1, 3 and 5, leaving verse 4 alone.
        assertEquals("Gênesis  -  1.4", select(copy, 0, 2, 4));
        // Unchecking verse 4 leaves nothing checked, and the title falls back to book and chapter
        // with no verse part.
        assertEquals("Gênesis  -  1", select(copy, 3));
    }
}
