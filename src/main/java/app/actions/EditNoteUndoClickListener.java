package app.actions;

import android.view.View;

import com.pelvorix.mobile.voicenotepad.EditNoteActivity;

public class EditNoteUndoClickListener implements View.OnClickListener {
    public final EditNoteActivity activity;

    public EditNoteUndoClickListener(EditNoteActivity editNoteActivity) {
        this.activity = editNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Undoes the newest edits, then the editor displays the resulting current text.
        activity.undoManager.undo();
        activity.setContentText(activity.undoManager.text);
    }
}
