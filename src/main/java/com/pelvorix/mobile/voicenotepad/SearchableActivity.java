/*
 * Reads the query from an ACTION_SEARCH intent and shows it as the title. It fills a
 * NoteListAdapter once with NoteDatabase.searchNotes, newest change first, and hands taps on a
 * result to SearchNoteClickListener.
 */
package com.pelvorix.mobile.voicenotepad;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import data.NoteDatabase;
import e.i_2;

/**
 * The search target: lists the notes whose content contains the query, in any letter case.
 */
public class SearchableActivity extends i_2 {
    public NoteListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar myToolbar = findViewById(R.id.search_toolbar);
        u(myToolbar);
        s().m(true);

        Intent intent = getIntent();
        // Keeps this starting value for any action other than ACTION_SEARCH.
        String query = "";
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
        }
        setTitle(query);
        // The results are loaded once here and are not reloaded when the screen comes back.
        adapter = new NoteListAdapter(NoteDatabase.getInstance(this).searchNotes(query));
        adapter.listener = new SearchNoteClickListener(this);
        RecyclerView searchList = findViewById(R.id.search_list);
        searchList.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow returns to the previous screen by finishing this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
