package app.actions;

import android.view.View;

import com.pelvorix.mobile.voicenotepad.EditNoteActivity;

public class EditNoteRedoClickListener implements View.OnClickListener {
    public final EditNoteActivity activity;

    public EditNoteRedoClickListener(EditNoteActivity editNoteActivity) {
        this.activity = editNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Redoes what was undone, then the editor displays the resulting current text.
        activity.undoManager.redo();
        activity.setContentText(activity.undoManager.text);
    }
}
