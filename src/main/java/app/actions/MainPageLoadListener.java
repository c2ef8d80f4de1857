package app.actions;

import com.pelvorix.mobile.voicenotepad.MainActivity;

import v1.DeleteNoteDialog;

/**
 * Delete-dialog action for one list item: removes the note given by position, then reloads the
 * adapter's notes.
 */
public class MainPageLoadListener implements DeleteNoteDialog.ActionCallback {
    public final MainActivity activity;
    public final int position;

    public MainPageLoadListener(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.position = i;
    }

    @Override
    public void run() {
        // Delete first so that the reloaded list no longer holds the note.
        this.activity.database.deleteNote(this.position);
        this.activity.adapter.notes = this.activity.database.getNotes();
        // refresh the list with the new data
        this.activity.adapter.a.b();
    }
}
