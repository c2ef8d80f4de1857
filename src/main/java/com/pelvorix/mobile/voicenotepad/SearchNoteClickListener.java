/*
 * Handles search-list clicks by building an Intent for EditNoteActivity with the note id under
 * NOTE_ID. It hands that Intent, with a Bundle built by y.c_2.a from two animation resources, to
 * z.a_2.a_3.b. Long clicks do nothing.
 */
package com.pelvorix.mobile.voicenotepad;

import android.content.Intent;
import android.os.Bundle;

public class SearchNoteClickListener implements NoteListAdapter.OnNoteClickListener {

    public final SearchableActivity activity;

    public SearchNoteClickListener(SearchableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoteClick(int id) {
        Intent intent = new Intent(activity, EditNoteActivity.class);
        intent.putExtra("NOTE_ID", id);
        Bundle bundle = y.c_2.a(activity, R.anim.scale_center_up, R.anim.fade_out).b();
        z.a_2.a_3.b(activity, intent, bundle);
    }

    @Override
    public void onNoteLongClick(int id) {
        // Do nothing
    }

}
