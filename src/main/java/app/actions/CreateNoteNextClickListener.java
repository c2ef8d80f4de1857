package app.actions;

import android.view.View;

import com.pelvorix.mobile.voicenotepad.CreateNoteActivity;

public class CreateNoteNextClickListener implements View.OnClickListener {
    public final CreateNoteActivity activity;

    public CreateNoteNextClickListener(CreateNoteActivity createNoteActivity) {
        this.activity = createNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Moves the undo history forward, then the editor displays the resulting current text.
        activity.undoManager.redo();
        activity.setContentText(activity.undoManager.text);

    }
}
