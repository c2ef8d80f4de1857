/*
 * Builds a delete confirmation from string resources, with a delete button wired to
 * ActionCallback.run and a cancel label that has no listener of its own. The callback is read when
 * the delete button is clicked, so it can be set after the dialog is created.
 */
package v1;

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
 * Asks before a note is deleted. Confirming runs the callback; cancelling does nothing.
 */
public class DeleteNoteDialog extends DialogFragment {

    /**
     * If this is still null, the delete button runs nothing.
     */
    public ActionCallback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = k();

        int theme = f_2.c(activity, 0);
        Context wrapper = new ContextThemeWrapper(activity, f_2.c(activity, theme));
        AlertController.AlertParams builder = new AlertController.AlertParams(wrapper);
        builder.d = wrapper.getText(R.string.delete_dialog_title);
        builder.f = wrapper.getText(R.string.delete_dialog_message);
        builder.g = wrapper.getText(R.string.action_delete);
        builder.h = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (callback != null) {
                    callback.run();
                }
            }
        };
        // No listener is attached to cancel, so pressing it reaches no code in this class.
        builder.i = wrapper.getText(R.string.dialog_cancel);

        f_2 alertDialog = new f_2(wrapper, theme);
        builder.a(alertDialog.d);
        return alertDialog;
    }

    /**
     * Takes no arguments, so whatever run acts on must be held by the implementing object.
     */
    public interface ActionCallback {
        void run();
    }
}
