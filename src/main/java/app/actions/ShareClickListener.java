/*
 * Sends the edit screen's text to another app as plain text, through a system chooser titled by
 * the share_title string. The field is read at the moment of the click, so edits that are not
 * saved yet are shared as well.
 */
package app.actions;

import android.content.Intent;
import android.view.View;

import com.pelvorix.mobile.voicenotepad.EditNoteActivity;
import com.pelvorix.mobile.voicenotepad.R;

/**
 * Offers the note's current text to other apps through the system chooser.
 */
public class ShareClickListener implements View.OnClickListener {
    public final EditNoteActivity activity;

    public ShareClickListener(EditNoteActivity editNoteActivity) {
        this.activity = editNoteActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.contentView.getText().toString());
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_title)));
    }
}
