package app.actions;

import com.pelvorix.mobile.voicenotepad.MainActivity;

import v1.DeleteNoteDialog;

/**
 * Delete-dialog action for one list item: removes the note given by noteId, then reloads the
 * adapter's notes.
 */
public class MainPageDeleteListener implements DeleteNoteDialog.ActionCallback {
    public final MainActivity activity;
    public final int noteId;

    public MainPageDeleteListener(MainActivity mainActivity, int noteId) {
        this.activity = mainActivity;
        this.noteId = noteId;
    }

    @Override
    public void run() {
        // Delete first so that the reloaded list no longer holds the note.
        this.activity.database.deleteNote(this.noteId);
        this.activity.adapter.notes = this.activity.database.getNotes();
        // refresh the list with the new data
        this.activity.adapter.a.b();
    }
}
