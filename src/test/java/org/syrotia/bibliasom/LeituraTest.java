/*
 * Robolectric tests of the reader. The title follows book and chapter through the previous and
 * next buttons, wrapping between Gênesis 1 and Apocalipse 22 and crossing book boundaries. The
 * font buttons change a size stored under "size" in the activity's preferences, limited to 14 to
 * 45, and the verse rows use the matching dpN dimension. press clicks, idles and checks the title.
 */
package org.syrotia.bibliasom;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;

/** Job 3: reading a chapter, moving between chapters and books, the font size buttons. */
@RunWith(RobolectricTestRunner.class)
public class LeituraTest {

    @After
    public void tearDown() {
        // Player keeps static state, so it is stopped after every test.
        Player.stop();
    }

    private static void press(LeituraActivity leitura, int button, String title) {
        leitura.findViewById(button).performClick();
        App.idle();
        assertEquals(title, leitura.getTitle().toString());
    }

    private static float rowSize(LeituraActivity leitura) {
        // Text size in pixels of the first laid-out verse row.
        return ((TextView) ((ListView) leitura.findViewById(R.id.listView)).getChildAt(0)).getTextSize();
    }

    private static float dimen(LeituraActivity leitura, int size) {
        // Looks up the dimension resource named dp plus the number, such as dp17, and returns it
        // in pixels for comparison with a row's text size.
        return leitura.getResources().getDimension(leitura.getResources()
                .getIdentifier("dp" + size, "dimen", leitura.getPackageName()));
    }

    @Test
    public void readerWrapsAroundTheBibleAndTheFontButtonResizesTheRows() {
        LeituraActivity leitura = App.openReader(R.id.btnAntigo, 0, 0);
        assertEquals("Gênesis  -  1", leitura.getTitle().toString());

        // Previous from the first chapter wraps to the last chapter of the Bible, and next wraps
        // back.
        press(leitura, R.id.btnAnterior, "Apocalipse  -  22");
        press(leitura, R.id.btnProximo, "Gênesis  -  1");
        press(leitura, R.id.btnProximo, "Gênesis  -  2");

        leitura.findViewById(R.id.buttonAumentarFont).performClick();
        App.idle();
        // One press stores 17, and the rows are laid out at dp17.
        assertEquals(17, leitura.getPreferences(MODE_PRIVATE).getInt("size", 0));
        assertEquals(dimen(leitura, 17), rowSize(leitura), 0.01f);
    }

    @Test
    public void nextFromTheLastChapterOfABookTakesTheNewBooksChapterCount() {
        // Old Testament index 29 with chapter index 8 is Amós 9, the book's last chapter.
        LeituraActivity leitura = App.openReader(R.id.btnAntigo, 29, 8);
        assertEquals("Amós  -  9", leitura.getTitle().toString());

        // Obadias has a single chapter, so next goes on to Jonas 1 and previous from Obadias 1
        // returns to Amós 9; each step uses the new book's own chapter count.
        press(leitura, R.id.btnProximo, "Obadias  -  1");
        press(leitura, R.id.btnProximo, "Jonas  -  1");
        press(leitura, R.id.btnAnterior, "Obadias  -  1");
        press(leitura, R.id.btnAnterior, "Amós  -  9");
        press(leitura, R.id.btnProximo, "Obadias  -  1");
    }

    @Test
    public void fontSizeStaysWithin14And45AndIsKeptForTheNextOpening() {
        LeituraActivity leitura = App.openReader(R.id.btnAntigo, 0, 0);
        // Thirty-five presses are enough to reach the upper limit, which holds at 45.
        for (int i = 0; i < 35; i++) {
            leitura.findViewById(R.id.buttonAumentarFont).performClick();
        }
        App.idle();
        assertEquals(45, leitura.getPreferences(MODE_PRIVATE).getInt("size", 0));
        assertEquals(dimen(leitura, 45), rowSize(leitura), 0.01f);

        for (int i = 0; i < 35; i++) {
            leitura.findViewById(R.id.buttonDiminuirFont).performClick();
        }
        App.idle();
        // The same number of decreases stops at 14.
        assertEquals(14, leitura.getPreferences(MODE_PRIVATE).getInt("size", 0));

        LeituraActivity again = App.openReader(R.id.btnAntigo, 0, 0);
        // A newly opened reader reads the stored size and lays out its rows at dp14.
        assertEquals(dimen(again, 14), rowSize(again), 0.01f);
    }
}
