/*
 * Callback given to DeleteNoteDialog as its action. run() passes the whole deletion to the edited
 * note's activity.
 */
package app.actions;

import com.pelvorix.mobile.voicenotepad.EditNoteActivity;

import v1.DeleteNoteDialog;

public class EditNoteDeleteListener implements DeleteNoteDialog.ActionCallback {
    public final EditNoteActivity activity;

    public EditNoteDeleteListener(EditNoteActivity editNoteActivity) {
        this.activity = editNoteActivity;
    }

    @Override
    public void run() {
        activity.deleteNote();
    }
}
