package app.actions;

import android.view.View;

import com.pelvorix.mobile.voicenotepad.CreateNoteActivity;

public class CreateNotePrevClickListener implements View.OnClickListener {
    public final CreateNoteActivity activity;

    public CreateNotePrevClickListener(CreateNoteActivity createNoteActivity) {
        this.activity = createNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Steps the undo history back, then the editor displays the resulting current text.
        activity.undoManager.undo();
        activity.setContentText(activity.undoManager.text);

    }
}
