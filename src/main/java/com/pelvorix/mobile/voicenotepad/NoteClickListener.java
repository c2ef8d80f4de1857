/*
 * Reads the note at the stored row position from the adapter's list when the click happens and
 * passes its id to the adapter's listener, if one is set.
 */
package com.pelvorix.mobile.voicenotepad;

import android.view.View;

public class NoteClickListener implements View.OnClickListener {

    public final NoteListAdapter adapter;
    public final int position;

    public NoteClickListener(NoteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onNoteClick(adapter.notes.get(position).id);
        }
    }

}
