/*
 * Shows every note in a RecyclerView through NoteListAdapter and reloads them from NoteDatabase in
 * onResume, so changes made on other screens appear. A tap opens EditNoteActivity with the note's
 * id under NOTE_ID, and the add button opens CreateNoteActivity. A long press shows
 * NoteContextMenu, whose delete choice opens a DeleteNoteDialog wired to MainPageDeleteListener. A
 * submitted search query goes to SearchableActivity, and a banner manager follows the activity's
 * lifecycle once MobileAds initialization has started.
 */
package com.pelvorix.mobile.voicenotepad;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import app.actions.AdBannerManager;
import app.actions.AdInitListener;
import app.actions.MainPageDeleteListener;
import app.rating.RatingPrompt;
import data.NoteDatabase;
import e.f_2;
import e.i_2;
import model.Note;
import v1.DeleteNoteDialog;

/**
 * The launcher: the list of notes, newest change first, with search, help and a button for a new
 * note.
 */
public class MainActivity extends i_2 {
    public NoteDatabase database;
    public NoteListAdapter adapter;
    public AdBannerManager adBannerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar myToolbar = findViewById(R.id.main_toolbar);
        u(myToolbar);

        database = NoteDatabase.getInstance(this);
        // onResume loads the notes, at the start as when the screen comes back.
        adapter = new NoteListAdapter(new ArrayList<Note>());
        adapter.listener = new NoteListAdapter.OnNoteClickListener() {
            @Override
            public void onNoteClick(int id) {
                Intent intent = new Intent(MainActivity.this, EditNoteActivity.class);
                // NoteContextMenu passes the id under the same key.
                intent.putExtra("NOTE_ID", id);
                startWithAnimation(intent, R.anim.scale_center_up);
            }

            @Override
            public void onNoteLongClick(int id) {
                NoteContextMenu contextMenu = new NoteContextMenu();
                Bundle args = new Bundle();
                // The id travels in the fragment's arguments; onCreateDialog reads it back with
                // the same key.
                args.putInt("NOTE_ID", id);
                contextMenu.f0(args);
                // onCreateDialog casts this listener to MainActivityCallback, so it must be of
                // that type.
                contextMenu.listener = new MainActivityCallback(MainActivity.this);
                contextMenu.n0(o(), "note_context_menu");
            }
        };
        RecyclerView notesList = findViewById(R.id.notes_list);
        notesList.setAdapter(adapter);

        findViewById(R.id.fabAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWithAnimation(new Intent(MainActivity.this, CreateNoteActivity.class), R.anim.scale_center_up);
            }
        });

        RatingPrompt.showIfDue(this);
        // If construction throws, adBannerManager stays null, which onResume, onPause and
        // onDestroy all check for.
        try {
            adBannerManager = new AdBannerManager(this);
            MobileAds.initialize(this, new AdInitListener(adBannerManager));
            adBannerManager.requestConsent(0);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void startWithAnimation(Intent intent, int enterAnim) {
        Bundle animationBundle = y.c_2.a(this, enterAnim, R.anim.fade_out).b();
        z.a_2.a_3.b(this, intent, animationBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notes saved or deleted on another screen show when the list comes back.
        adapter.notes = database.getNotes();
        adapter.a.b();
        if (adBannerManager != null) {
            adBannerManager.resumeBanner();
        }
    }

    @Override
    public void onPause() {
        if (adBannerManager != null) {
            adBannerManager.pauseBanner();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adBannerManager != null) {
            adBannerManager.destroyBanner();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, SearchableActivity.class);
                // SearchableActivity reads the query only when the action is ACTION_SEARCH.
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; only a
                // submit starts a search.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("SOURCE", "MainActivity");
            startWithAnimation(intent, R.anim.scale_corner_up);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The actions for one long-pressed note; its listener is a MainActivityCallback.
     */
    public static class NoteContextMenu extends DialogFragment {

        public ContextMenuActionListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Activity activity = k();
            // final so the click listener below can capture it.
            final int noteId = getArguments().getInt("NOTE_ID");

            int theme = f_2.c(activity, 0);
            Context wrapper = new ContextThemeWrapper(activity, f_2.c(activity, theme));
            AlertController.AlertParams builder = new AlertController.AlertParams(wrapper);
            builder.d = wrapper.getText(R.string.note_options);
            builder.g = wrapper.getText(R.string.action_delete);
            builder.h = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // With no listener the delete choice does nothing. Otherwise the activity is
                    // taken from the MainActivityCallback, and the confirm dialog is shown from
                    // it.
                    if (listener != null) {
                        MainActivity mainActivity = ((MainActivityCallback) listener).activity;
                        DeleteNoteDialog deleteDialog = new DeleteNoteDialog();
                        // When run, MainPageDeleteListener deletes this note and reloads the list.
                        deleteDialog.callback = new MainPageDeleteListener(mainActivity, noteId);
                        deleteDialog.n0(mainActivity.o(), "confirm_delete_note");
                    }
                }
            };
            builder.i = wrapper.getText(R.string.dialog_cancel);

            f_2 alertDialog = new f_2(wrapper, theme);
            builder.a(alertDialog.d);
            return alertDialog;
        }

        /**
         * Declares no methods; callers reach the activity by casting to MainActivityCallback.
         */
        public interface ContextMenuActionListener {

        }
    }
}
