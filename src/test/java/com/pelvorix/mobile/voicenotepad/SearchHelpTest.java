/*
 * Robolectric tests for search and help. The main screen's search action view must start
 * SearchableActivity with the typed query. A search must list the notes whose content holds the
 * word in any case and open the tapped note in the editor. The help action on both the main and
 * editor screens must open HelpActivity, whose text names each command by its configured spoken
 * phrase. Notes are written straight into the database through Support, so results depend on what
 * earlier inserts left there unless database() resets it first.
 */
package com.pelvorix.mobile.voicenotepad;

import static com.pelvorix.mobile.voicenotepad.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchHelpTest {

    /**
     * Builds SearchableActivity the way a search reaches it: an ACTION_SEARCH intent carrying the
     * query under SearchManager.QUERY, taken through create, start and resume by setup().
     */
    static SearchableActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
                .setClass(RuntimeEnvironment.getApplication(), SearchableActivity.class);
        return Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
    }

    @Test
    public void mainSearchActionStartsTheSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = shadowOf(main).getOptionsMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("milk", true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchableActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals("milk", intent.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void searchFindsTheNotesThatContainTheWordInAnyCase() {
        // Resets the shared database so that only the three notes inserted below exist for this
        // search.
        database();
        addNote("Buy MILK", 1000);
        addNote("eggs", 2000);
        int id = addNote("milkshake recipe", 3000);
        // Mixed-case "Milk" must match "Buy MILK" and "milkshake recipe" but not "eggs"; the
        // expected order puts the note with modifyDatetime 3000 before the one with 1000, so the
        // later time comes first.
        SearchableActivity found = search("Milk");
        assertEquals(Arrays.asList("milkshake recipe", "Buy MILK"), titles(found.findViewById(R.id.search_list)));
        // No stored note holds "50", so a query containing a percent sign must give an empty list.
        assertEquals(Collections.emptyList(), titles(search("50%").findViewById(R.id.search_list)));

        ((ViewGroup) ((ViewGroup) found.findViewById(R.id.search_list)).getChildAt(0)).getChildAt(0).performClick();
        Intent intent = shadowOf(found).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), intent.getComponent().getClassName());
        // The editor must receive the row id returned by the insert; the -1 default would show
        // that the NOTE_ID extra was missing.
        assertEquals(id, intent.getIntExtra("NOTE_ID", -1));
    }

    @Test
    public void helpOpensFromBothScreensAndNamesEachCommand() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the menu handler directly with a RoboMenuItem that carries only the help id, so no
        // menu is inflated or tapped.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        // The editor is given the id of a freshly inserted note; the database is not reset in this
        // test, so earlier rows stay.
        Intent edit = new Intent(main, EditNoteActivity.class).putExtra("NOTE_ID", addNote("x", 1));
        EditNoteActivity editor = Robolectric.buildActivity(EditNoteActivity.class, edit).setup().get();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        // Both screens must target the same component, the HelpActivity checked above.
        assertEquals(intent.getComponent(), shadowOf(editor).getNextStartedActivity().getComponent());

        // The PERIOD phrase is stored before HelpActivity is built, so the help text must quote
        // "full stop" for the period command; new line and redo are not configured here.
        main.getSharedPreferences("VOICE_COMMANDS_CONFIG", 0).edit().putString("PERIOD", "full stop").commit();
        // Built from the intent that the main screen started, as it would be launched.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        String text = ((TextView) help.findViewById(R.id.help_text)).getText().toString();
        assertTrue(text.contains("\"full stop\": inserts a period"));
        assertTrue(text.contains("\"new line\": starts a new line"));
        assertTrue(text.contains("\"redo\": redoes what was undone"));
    }
}
