package app.actions;

import android.view.View;

import com.pelvorix.mobile.voicenotepad.CreateNoteActivity;

public class CreateNoteUndoClickListener implements View.OnClickListener {
    public final CreateNoteActivity activity;

    public CreateNoteUndoClickListener(CreateNoteActivity createNoteActivity) {
        this.activity = createNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Undoes the newest edits, then the editor displays the resulting current text.
        activity.undoManager.undo();
        activity.setContentText(activity.undoManager.text);

    }
}
