/*
 * Passes the id of the note at the stored position to the adapter listener's onNoteLongClick when
 * a listener is set.
 */
package com.pelvorix.mobile.voicenotepad;

import android.view.View;

public class NoteLongClickListener implements View.OnLongClickListener {

    public final NoteListAdapter adapter;
    public final int position;

    public NoteLongClickListener(NoteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if(adapter.listener != null)
            adapter.listener.onNoteLongClick(adapter.notes.get(position).id);

        // Returning true marks the long click as consumed, even when no listener is set.
        return true;
    }

}
