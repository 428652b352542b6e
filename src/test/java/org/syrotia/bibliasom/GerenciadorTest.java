/*
 * Robolectric tests of the downloaded-audio manager. GerenciadorActivity lists books that have a
 * folder in local storage, and CapitulosGerenciadorActivity lists one book's chapter files with a
 * popup to check, share or delete each one. Files are placed directly with save at the paths local
 * gives, and rows are read from the RecyclerViews after idling the main looper. The last tests tie
 * the manager to the reader and to folders that disappear: a chapter deleted here is streamed
 * again when the reader comes back.
 */
package org.syrotia.bibliasom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.syrotia.bibliasom.FileManager.CapitulosGerenciadorActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the manager of downloaded audio. */
@RunWith(RobolectricTestRunner.class)
public class GerenciadorTest extends AudioTestBase {

    @Before
    public void mountStorage() {
        // External storage is reported as mounted before each test, and the activities are only
        // built after that.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void save(int book, int chapter, byte[] bytes) throws Exception {
        // The book folder is created first, because Files.write does not create missing parent
        // directories.
        local(book, chapter).getParentFile().mkdirs();
        Files.write(local(book, chapter).toPath(), bytes);
    }

    private static List<String> rows(Activity a, int list) {
        // Idles the main looper first so posted list updates are applied before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(list);
        List<String> names = new ArrayList<>();
        // Only attached child views are read, so this returns the rows the RecyclerView has laid
        // out, not every adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.listitem_name_gerenciador)).getText().toString());
        }
        return names;
    }

    private static View row(Activity a, int list, int position) {
        // Returns the laid-out child at that index, which matches the adapter position while
        // nothing has scrolled.
        return ((RecyclerView) a.findViewById(list)).getChildAt(position);
    }

    /** Opens book 1's chapters as a tap on its row in the book list does. */
    private static CapitulosGerenciadorActivity openBook1() {
        GerenciadorActivity books = Robolectric.buildActivity(GerenciadorActivity.class).setup().get();
        // Called for its idle, so rows exist before the first one is clicked.
        rows(books, R.id.listViewGerenciador);
        row(books, R.id.listViewGerenciador, 0).performClick();
        // The click only records the intent; building the chapter activity from that same intent
        // gives it the extras the book list set.
        Intent tap = shadowOf(books).getNextStartedActivity();
        CapitulosGerenciadorActivity a = Robolectric.buildActivity(CapitulosGerenciadorActivity.class, tap).setup().get();
        rows(a, R.id.listViewGerenciadorCapitulo);
        return a;
    }

    @Test
    public void listsBooksWithAFolderAndDeletesOne() throws Exception {
        // Book 1 gets a file and book 40 only an empty folder, yet both are listed, so a folder
        // alone is enough.
        save(1, 3, new byte[10]);
        local(40, 1).getParentFile().mkdirs();
        GerenciadorActivity a = Robolectric.buildActivity(GerenciadorActivity.class).setup().get();
        assertEquals(Arrays.asList("Gênesis", "Mateus"), rows(a, R.id.listViewGerenciador));

        row(a, R.id.listViewGerenciador, 0).performLongClick();
        // The long-press popup on a book row has one item, delete.
        assertEquals(1, App.popupItems().size());
        App.popupClick(R.id.item_file_excluir);
        // Deleting a book removes its whole folder, files included.
        assertFalse(local(1, 3).getParentFile().exists());
        assertEquals(Arrays.asList("Mateus"), rows(a, R.id.listViewGerenciador));
    }

    @Test
    public void bookTapListsItsChaptersInNumberOrder() throws Exception {
        // Files are saved out of order. They must come back sorted by number, where a plain text
        // sort would put 10 before 2.
        for (int chapter : new int[]{10, 2, 1}) {
            save(1, chapter, new byte[10]);
        }
        CapitulosGerenciadorActivity a = openBook1();
        assertEquals("Gênesis", a.getTitle().toString());
        assertEquals(Arrays.asList("Capítulo 1", "Capítulo 2", "Capítulo 10"), rows(a, R.id.listViewGerenciadorCapitulo));
    }

    @Test
    public void checkComparesTheLengthWithTheHostAndDownloadsAgainWhenItDiffers() throws Exception {
        // Chapter 2 is stored with exactly the 500 hosted bytes, so check finds it current.
        save(1, 2, hostFile(1, 2, 500));
        // Chapter 3 is hosted with 800 bytes but stored with 100, so the two differ in length and
        // content.
        byte[] newer = hostFile(1, 3, 800);
        save(1, 3, new byte[100]);
        CapitulosGerenciadorActivity a = openBook1();

        row(a, R.id.listViewGerenciadorCapitulo, 0).performClick();
        App.popupClick(R.id.item_file_check);
        // Check runs asynchronously, so the test waits for the up-to-date toast.
        await(() -> ShadowToast.showedToast("O arquivo está atualizado!"));

        row(a, R.id.listViewGerenciadorCapitulo, 1).performClick();
        App.popupClick(R.id.item_file_check);
        // When they differ, check downloads again and the stored file then holds the hosted bytes.
        await(() -> ShadowToast.showedToast("Download completo!"));
        assertArrayEquals(newer, Files.readAllBytes(local(1, 3).toPath()));
    }

    @Test
    public void shareSendsAnMp3CopyThroughTheFileProvider() throws Exception {
        byte[] audio = new byte[]{1, 2, 3, 4};
        save(1, 2, audio);
        CapitulosGerenciadorActivity a = openBook1();
        row(a, R.id.listViewGerenciadorCapitulo, 0).performClick();
        App.popupClick(R.id.item_file_compartilhar);

        // Sharing starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's FileProvider that points at an .mp3 copy of
        // the chapter file.
        assertEquals("content://org.syrotia.bibliasom.fileprovider/bibliaesom/Dados/BES1ADA/BES2ADA.mp3", uri.toString());
        // The copy sits beside the stored file under an .mp3 name and has the same bytes.
        File copy = new File(local(1, 2).getParentFile(), "BES2ADA.mp3");
        assertArrayEquals(audio, Files.readAllBytes(copy.toPath()));
        // After 25 seconds of looper time the copy is gone while the original file remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertFalse(copy.exists());
        assertTrue(local(1, 2).exists());
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        save(1, 2, new byte[10]);
        save(1, 3, new byte[10]);
        CapitulosGerenciadorActivity a = openBook1();
        row(a, R.id.listViewGerenciadorCapitulo, 0).performClick();
        App.popupClick(R.id.item_file_excluir);
        assertFalse(local(1, 2).exists());
        // Only chapter 3's row is left after chapter 2 is deleted.
        assertEquals(Arrays.asList("Capítulo 3"), rows(a, R.id.listViewGerenciadorCapitulo));
    }

    @Test
    public void chapterDeletedFromTheReaderIsStreamedWhenTheReaderIsBack() throws Exception {
        save(1, 2, new byte[10]);
        // reader returns the controller so the test can drive the reader's lifecycle itself.
        ActivityController<LeituraActivity> reader = reader(1, 2, 50);
        reader.get().findViewById(R.id.btnGerenciador).performClick();
        assertEquals(GerenciadorActivity.class.getName(), shadowOf(reader.get()).getNextStartedActivity().getComponent().getClassName());
        // The reader is paused and stopped, as when the manager covers it.
        reader.pause().stop();
        CapitulosGerenciadorActivity a = openBook1();
        row(a, R.id.listViewGerenciadorCapitulo, 0).performClick();
        App.popupClick(R.id.item_file_excluir);

        // Bringing the reader back makes it check the file again: the download button shows and
        // play uses the stream URL.
        reader.restart().start().resume();
        assertEquals(View.VISIBLE, reader.get().findViewById(R.id.btnDownload).getVisibility());
        reader.get().findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("http://biblia.example/1/2.mp3", Player.getMediaPlayer().getDataSource());
    }

    @Test
    public void aBookWhoseFolderIsGoneOpensWithNoChapters() throws Exception {
        // Only the folder is created, which is enough for book 1 to be listed.
        local(1, 1).getParentFile().mkdirs();
        GerenciadorActivity books = Robolectric.buildActivity(GerenciadorActivity.class).setup().get();
        rows(books, R.id.listViewGerenciador);
        // The folder is deleted after the list is shown but before the tap, so the chapter screen
        // opens on a missing folder and must show no rows.
        local(1, 1).getParentFile().delete();
        row(books, R.id.listViewGerenciador, 0).performClick();
        Intent tap = shadowOf(books).getNextStartedActivity();
        CapitulosGerenciadorActivity a = Robolectric.buildActivity(CapitulosGerenciadorActivity.class, tap).setup().get();
        assertEquals(0, rows(a, R.id.listViewGerenciadorCapitulo).size());
    }
}
