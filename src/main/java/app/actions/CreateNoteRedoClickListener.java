package app.actions;

import android.view.View;

import com.pelvorix.mobile.voicenotepad.CreateNoteActivity;

public class CreateNoteRedoClickListener implements View.OnClickListener {
    public final CreateNoteActivity activity;

    public CreateNoteRedoClickListener(CreateNoteActivity createNoteActivity) {
        this.activity = createNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Redoes what was undone, then the editor displays the resulting current text.
        activity.undoManager.redo();
        activity.setContentText(activity.undoManager.text);

    }
}
