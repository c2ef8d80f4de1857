/*
 * Builds a two-button dialog from string resources: a title and a message about unsaved edits, a
 * save button that calls onSave and a discard button that calls onDiscard on an optional callback.
 * Both labels and their listeners are set on one AlertController.AlertParams over a themed
 * wrapper, in the same way as the other dialogs here. The callback is read at click time, so it
 * can be set after the dialog is shown.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.DialogFragment;

import com.pelvorix.mobile.voicenotepad.R;

import e.f_2;

/**
 * Asks whether to save edited text before the screen closes.
 */
public class UnsavedChangesDialog extends DialogFragment {

    /**
     * If this is still null when a button is pressed, neither onSave nor onDiscard runs.
     */
    public UnsavedChangesCallback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = k();

        int theme = f_2.c(activity, 0);
        Context wrapper = new ContextThemeWrapper(activity, f_2.c(activity, theme));
        AlertController.AlertParams builder = new AlertController.AlertParams(wrapper);
        // The title, the message and both button labels are resolved through the themed wrapper,
        // not the bare activity.
        builder.d = wrapper.getText(R.string.unsaved_dialog_title);
        builder.f = wrapper.getText(R.string.unsaved_dialog_message);
        builder.g = wrapper.getText(R.string.unsaved_dialog_save);
        builder.h = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (callback != null) {
                    callback.onSave();
                }
            }
        };
        builder.i = wrapper.getText(R.string.unsaved_dialog_discard);
        // The second listener goes with the discard label set just above it, so save and discard
        // each have their own listener.
        builder.j = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (callback != null) {
                    callback.onDiscard();
                }
            }
        };

        f_2 alertDialog = new f_2(wrapper, theme);
        builder.a(alertDialog.d);
        return alertDialog;
    }

    /**
     * Only one of the two methods runs per click, chosen by which button was pressed.
     */
    public interface UnsavedChangesCallback {
        void onSave();

        void onDiscard();
    }
}
