package app.actions;

import android.view.View;

import com.pelvorix.mobile.voicenotepad.EditNoteActivity;

public class EditNotePrevClickListener implements View.OnClickListener {
    public final EditNoteActivity activity;

    public EditNotePrevClickListener(EditNoteActivity editNoteActivity) {
        this.activity = editNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Steps the undo history back, then the editor displays the resulting current text.
        activity.undoManager.undo();
        activity.setContentText(activity.undoManager.text);
    }
}
