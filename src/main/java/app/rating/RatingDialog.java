/*
 * Builds the rating prompt as an alert dialog with three buttons whose handlers act through the
 * listener's editor and activity. Rate sets the never-rate flag, then opens the app's store page
 * with a market URI, falling back to a web URL when nothing handles it. Later resets the launch
 * count and first-launch time so the wait starts over, and Never only sets the never-rate flag.
 * Each handler casts the listener to RatingActions, so a listener of any other RatingListener type
 * makes a click throw ClassCastException.
 */
package app.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.DialogFragment;

import com.pelvorix.mobile.voicenotepad.R;

import e.f_2;
import e.i_2;

public class RatingDialog extends DialogFragment {

    public RatingListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Activity activity = k();
        // A fragment recreated after rotation has no listener, so it is made again from the
        // activity.
        if (listener == null) {
            listener = new RatingActions(activity.getSharedPreferences("EASY_VOICE_NOTEPAD_CONFIG", Context.MODE_PRIVATE).edit(), (i_2) activity);
        }

        int theme = f_2.c(activity, 0);
        Context wrapper = new ContextThemeWrapper(activity, f_2.c(activity, theme));
        AlertController.AlertParams builder = new AlertController.AlertParams(wrapper);

        String appName = activity.getResources().getString(R.string.app_name);
        // The title is the title string, one space, then the app name.
        String title = activity.getResources().getString(R.string.rating_dialog_title) + " " + appName;
        // String.replace substitutes every [EXTRA] placeholder in the message with the app name.
        String message = activity.getResources().getString(R.string.rating_dialog_message).
                replace("[EXTRA]", appName);

        builder.d = title;
        builder.f = message;

        DialogInterface.OnClickListener doRateListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each handler does nothing when the listener has been cleared.
                if (listener != null) {
                    RatingActions ratingActions = (RatingActions) listener;
                    if (ratingActions.editor != null) {
                        ratingActions.editor.putBoolean("PREF_RATING_NEVER_RATE", true);
                        // Stored before the store is opened, so the flag is kept even if both
                        // store launches fail.
                        ratingActions.editor.apply();
                    }
                    try {
                        // The market URI names this app by its package name; when no app handles
                        // it, startActivity throws ActivityNotFoundException and the web store URL
                        // is tried instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ratingActions.activity.getPackageName()));
                        try {
                            ratingActions.activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.getMessage();
                            ratingActions.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + ratingActions.activity.getPackageName())));
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        };
        builder.g = wrapper.getText(R.string.rating_dialog_lbl_rate);
        builder.h = doRateListener;

        DialogInterface.OnClickListener laterListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    RatingActions ratingActions = (RatingActions) listener;
                    if (ratingActions.editor != null) {
                        // With the count at zero and the first launch restamped to now,
                        // RatingPrompt shows the dialog again only after five more launches and
                        // eight more days.
                        ratingActions.editor.putLong("PREF_RATING_LAUNCH_COUNT", 0);
                        ratingActions.editor.putLong("PREF_RATING_DATE_FIRST_LAUNCH", System.currentTimeMillis());
                        ratingActions.editor.apply();
                    }
                }
            }
        };
        builder.k = wrapper.getText(R.string.rating_dialog_lbl_rate_later);
        builder.l = laterListener;

        DialogInterface.OnClickListener neverListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    RatingActions ratingActions = (RatingActions) listener;
                    if (ratingActions.editor != null) {
                        ratingActions.editor.putBoolean("PREF_RATING_NEVER_RATE", true);
                        ratingActions.editor.apply();
                    }
                }
            }
        };
        builder.i = wrapper.getText(R.string.rating_dialog_lbl_never_rate);
        builder.j = neverListener;

        f_2 alertDialog = new f_2(wrapper, theme);
        builder.a(alertDialog.d);
        // Back and outside taps cancel the dialog, and with no cancel or dismiss listener set,
        // cancelling writes no preferences, unlike Later.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnCancelListener(null);
        alertDialog.setOnDismissListener(null);
        if (builder.m != null) {
            alertDialog.setOnKeyListener(builder.m);
        }

        return alertDialog;
    }

    public interface RatingListener {

    }
}
