/*
 * For each non-blank title, a fresh MainActivity is built, its add icon is clicked, and the intent
 * it started builds a CreateNoteActivity. The title is typed into it, and its back press saves the
 * note before the editor is torn down. A final MainActivity is then built and the main looper
 * drained. The toolbar menu, walkthrough, search hint, empty-list text and each visible list row
 * are printed as text. print walks a row's views depth first.
 */
package com.QuadaTia.android.notes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches MainActivity the way the app's host does (Robolectric) and prints what the
 * screen shows. Each title given in -Dnotes="first;second" is first written through the add icon
 * and the editor, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // With no property the value is empty, so split gives one blank title that is skipped.
        // "a;;b" writes two notes.
        String notes = System.getProperty("notes", "");
        for (String title : notes.split(";")) {
            if (title.isBlank()) continue;
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.createNoteIcon.performClick();
            ActivityController<CreateNoteActivity> editor = Robolectric.buildActivity(CreateNoteActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            ((EditText) editor.get().findViewById(R.id.title_edit_text)).setText(title.trim());
            // The back press does the saving. Pausing, stopping and destroying afterwards finish
            // the editor's lifecycle as leaving the screen would.
            editor.get().onBackPressed();
            editor.pause().stop().destroy();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains posted main-thread work before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("== Notes (main screen)\nMenu:");
        Menu menu = main.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) out.append(" [").append(menu.getItem(i).getTitle()).append(']');
        // Searched by tag across the whole window; null means nothing is printed for it.
        TextView walkthrough = main.getWindow().getDecorView().findViewWithTag("walkthrough");
        if (walkthrough != null) out.append("\nWalkthrough: ").append(walkthrough.getText());
        out.append("\nSearch: [").append(main.searchView.getHint()).append("]  Add: [+]\n");
        TextView empty = main.findViewById(R.id.no_notes_text);
        // The empty-list text is printed only while visible.
        if (empty.getVisibility() == View.VISIBLE) out.append(empty.getText()).append('\n');
        for (int i = 0; i < main.recyclerView.getChildCount(); i++) {
            out.append("--------\n");
            print((ViewGroup) main.recyclerView.getChildAt(i), out);
        }
        System.out.println(out);
    }

    private static void print(ViewGroup group, StringBuilder out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Views that are not visible are skipped together with everything inside them.
            if (v.getVisibility() != View.VISIBLE) continue;
            // Groups recurse; a TextView prints its text; the bell and image icons print a marker
            // by id; any other view prints nothing.
            if (v instanceof ViewGroup) print((ViewGroup) v, out);
            else if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
            else if (v.getId() == R.id.notification_on_icon) out.append("(bell)\n");
            else if (v.getId() == R.id.image_notes_item) out.append("(images)\n");
        }
    }
}
