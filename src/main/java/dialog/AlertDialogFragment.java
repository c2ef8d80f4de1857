/*
 * Builds a one-button alert from the fragment's arguments: the text under ALERT_DIALOG_MESSAGE and
 * an OK label are read through a context themed via f_2, and an OK click is passed on to an
 * optional AlertDialogListener. Arguments must be set before the dialog is created, and listener
 * can be set at any time before the click.
 */
package dialog;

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
 * Shows the message given in the ALERT_DIALOG_MESSAGE argument with an OK button that closes it
 * and tells the listener.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Read at click time, not at creation; if it is still null, the OK click notifies no one.
     */
    public AlertDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = k();

        // The value from this first c call feeds the second c call for the wrapper and also goes
        // to the f_2 constructor, so the params and the dialog start from the same value.
        int theme = f_2.c(activity, 0);
        Context wrapper = new ContextThemeWrapper(activity, f_2.c(activity, theme));
        AlertController.AlertParams builder = new AlertController.AlertParams(wrapper);
        builder.f = getArguments().getString("ALERT_DIALOG_MESSAGE");
        builder.g = wrapper.getText(R.string.dialog_ok);
        builder.h = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        };

        f_2 alertDialog = new f_2(wrapper, theme);
        // Every builder field is filled in before a is called with the new dialog's d.
        builder.a(alertDialog.d);
        return alertDialog;
    }

    public interface AlertDialogListener {
        void onOk();
    }
}
