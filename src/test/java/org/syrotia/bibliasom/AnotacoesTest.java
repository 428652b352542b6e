/*
 * Robolectric tests of notes, driven through the App helper. In the reader, the verse popup adds,
 * edits, reads and deletes a note. The notes list shows its rows or its empty message, and the
 * note screen edits the saved text. Lists are opened from a freshly started app, so each check
 * reads what was stored.
 */
package org.syrotia.bibliasom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: notes through the verse popup, the notes list and the note screen. */
@RunWith(RobolectricTestRunner.class)
public class AnotacoesTest {

    @After
    public void tearDown() {
        // Player state is static and outlives each activity, so it is reset after every test.
        Player.stop();
    }

    /** Taps the verse row, picks the popup item, types into the reader's note dialog and saves. */
    private static void noteDialog(ListView versos, int row, int item, String expected, String text) {
        App.tap(versos, row);
        App.popupClick(item);
        // The reader's note dialog is a platform AlertDialog, taken as the latest one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = App.find(dialog.getWindow().getDecorView(), EditText.class);
        // expected is the text the field opens with: "" for a new note, the saved note when
        // editing.
        assertEquals(expected, input.getText().toString());
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    private static int background(ListView versos, int row) {
        // The cast needs a ColorDrawable background; any other drawable fails the test with a
        // ClassCastException.
        return ((ColorDrawable) versos.getChildAt(row).getBackground()).getColor();
    }

    private static AnotacoesActivity notesList() {
        MainActivity main = App.start();
        shadowOf(main).clickMenuItem(R.id.item_anotacoes);
        return App.follow(main, AnotacoesActivity.class);
    }

    @Test
    public void noteAddedInTheReaderIsListedAndEditedOnTheNoteScreen() {
        // Old Testament, first book, first chapter: Gênesis 1, where list row 1 is verse 1.2.
        LeituraActivity leitura = App.openReader(R.id.btnAntigo, 0, 0);
        ListView versos = leitura.findViewById(R.id.listView);
        noteDialog(versos, 1, R.id.item_addNote, "", "minha nota");
        assertEquals(leitura.getColor(R.color.anotacaoFundo), background(versos, 1));

        AnotacoesActivity notas = notesList();
        RecyclerView rv = notas.findViewById(R.id.fragment_list_anotacoes);
        // textView3 is the empty-list message, hidden once a note exists.
        assertEquals(View.GONE, notas.findViewById(R.id.textView3).getVisibility());
        assertEquals(Arrays.asList("Gênesis - 1.2", "\"texto de exemplo de Gênesis 1.2\"", "minha nota"),
                App.texts(rv.getChildAt(0)));
        App.tap(rv, 0);

        LerNoteActivity ler = App.follow(notas, LerNoteActivity.class);
        // This screen quotes the verse with a space after the opening quote, unlike the list row.
        assertEquals("\" texto de exemplo de Gênesis 1.2\"", ((TextView) ler.findViewById(R.id.versNote)).getText().toString());
        TextView nota = ler.findViewById(R.id.leituraNote);
        assertEquals("minha nota", nota.getText().toString());
        ler.findViewById(R.id.fab).performClick();
        // This dialog is an androidx AlertDialog, which the platform shadow's latest alert would
        // not find, so the latest dialog of any kind is used.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = App.find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("minha nota", input.getText().toString());
        input.setText("nota nova");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();

        assertEquals("nota nova", nota.getText().toString());
        assertTrue(App.texts(ler.getWindow().getDecorView()).contains("Salvo com sucesso."));
        // The new text must be stored: a newly started list shows it as the row's third text.
        assertEquals("nota nova", App.texts(notesList().findViewById(R.id.fragment_list_anotacoes)).get(2));
    }

    @Test
    public void popupOffersTheNoteItemsThatFitAndDeletingLeavesTheEmptyList() {
        assertEquals(View.VISIBLE, notesList().findViewById(R.id.textView3).getVisibility());
        LeituraActivity leitura = App.openReader(R.id.btnAntigo, 0, 0);
        ListView versos = leitura.findViewById(R.id.listView);

        App.tap(versos, 2);
        assertTrue(App.popupIds().contains(R.id.item_addNote));
        assertFalse(App.popupIds().contains(R.id.item_editNote));
        assertFalse(App.popupIds().contains(R.id.item_delNote));
        assertFalse(App.popupIds().contains(R.id.item_lerNote));
        App.popupClick(R.id.item_addNote);
        // Saving with an empty field adds no note: the row stays transparent, and the next popup
        // still offers adding.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(Color.TRANSPARENT, background(versos, 2));

        noteDialog(versos, 2, R.id.item_addNote, "", "primeira");
        noteDialog(versos, 2, R.id.item_editNote, "primeira", "segunda");
        App.tap(versos, 2);
        assertFalse(App.popupIds().contains(R.id.item_addNote));
        assertTrue(App.popupIds().containsAll(Arrays.asList(R.id.item_editNote, R.id.item_delNote, R.id.item_lerNote)));
        App.popupClick(R.id.item_lerNote);
        LerNoteActivity ler = App.follow(leitura, LerNoteActivity.class);
        // Row 2 is verse 1.3; the title puts two spaces on each side of the dash.
        assertEquals("Gênesis  -  1.3", ler.getTitle().toString());
        assertEquals("segunda", ((TextView) ler.findViewById(R.id.leituraNote)).getText().toString());

        App.tap(versos, 2);
        App.popupClick(R.id.item_delNote);
        assertEquals(Color.TRANSPARENT, background(versos, 2));
        AnotacoesActivity notas = notesList();
        // With the only note gone, the list has no rows and shows its message again.
        assertEquals(0, ((RecyclerView) notas.findViewById(R.id.fragment_list_anotacoes)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, notas.findViewById(R.id.textView3).getVisibility());
    }
}
