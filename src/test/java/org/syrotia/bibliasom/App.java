/*
 * Test helpers that reach screens as a user does: start the launcher activity, tap views, then
 * follow the intent the last screen started and build that activity with Robolectric. Popup menus
 * are found by scanning the window manager's root views, newest first, for a list backed by a
 * MenuAdapter. idle runs the main looper so posted work finishes; tap(ListView) and popupClick run
 * it after the click, tap(RecyclerView) only before.
 */
package org.syrotia.bibliasom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: its launcher, its views, the intents it starts. */
final class App {
    private App() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manifest's launcher activity, started by its launch intent. */
    static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup takes the activity through creation to resumed, so its views and menus exist on
        // return.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Builds the activity that {@code from} started last, checking that it is {@code type}. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen is followed
        // only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void tap(RecyclerView rv, int position) {
        // Scrolling and idling lay the row out first; findViewHolderForAdapterPosition gives null
        // for a row that is not laid out.
        rv.scrollToPosition(position);
        idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void tap(ListView list, int position) {
        // getChildAt counts visible children only, so the position is shifted by the first visible
        // one: position 5 with first visible 3 is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    /** Start screen, testament button, book row, chapter row: the reader the user reaches. */
    static LeituraActivity openReader(int testamento, int bookRow, int chapterRow) {
        MainActivity main = start();
        main.findViewById(testamento).performClick();
        // bookRow and chapterRow are 0-based adapter positions in the book and chapter lists.
        tap((RecyclerView) main.findViewById(R.id.listLivros), bookRow);
        CapitulosActivity capitulos = follow(main, CapitulosActivity.class);
        tap((RecyclerView) capitulos.findViewById(R.id.fragment_list_rv), chapterRow);
        return follow(capitulos, LeituraActivity.class);
    }

    /** The items the latest shown popup menu lists (androidx PopupMenu: its list in its window). */
    static List<MenuItemImpl> popupItems() {
        ListView list = popupList();
        List<MenuItemImpl> items = new ArrayList<>();
        // Items are read as the menu adapter lists them, so an id missing here counts as not
        // offered.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((MenuItemImpl) list.getAdapter().getItem(i));
        }
        return items;
    }

    static List<Integer> popupIds() {
        List<Integer> ids = new ArrayList<>();
        for (MenuItemImpl item : popupItems()) {
            ids.add(item.getItemId());
        }
        return ids;
    }

    /** Taps the item of the latest popup menu that has this id. */
    static void popupClick(int id) {
        ListView list = popupList();
        int position = popupIds().indexOf(id);
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    private static ListView popupList() {
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        // Walks from the last root view back, so a newer popup wins over an older one still
        // attached.
        for (int i = names.length - 1; i >= 0; i--) {
            ListView list = find(wm.getRootView(names[i]), ListView.class);
            if (list != null && list.getAdapter() instanceof MenuAdapter) {
                return list;
            }
        }
        throw new AssertionError("no popup menu shown");
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, root before children in order; the first match is returned, or null when
        // none exists.
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Texts of the shown TextViews under root. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown leaves out views that are gone or under a hidden parent.
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    static String row(ListView list, int position) {
        // Uses the same visible-child shift as tap(ListView); the row view itself must be a
        // TextView.
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition())).getText().toString();
    }
}
