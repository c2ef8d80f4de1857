package app.actions;

import android.view.View;

import com.pelvorix.mobile.voicenotepad.EditNoteActivity;

public class EditNoteNextClickListener implements View.OnClickListener {
    public final EditNoteActivity activity;

    public EditNoteNextClickListener(EditNoteActivity editNoteActivity) {
        this.activity = editNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Moves the undo history forward, then the editor displays the resulting current text.
        activity.undoManager.redo();
        activity.setContentText(activity.undoManager.text);
    }
}
