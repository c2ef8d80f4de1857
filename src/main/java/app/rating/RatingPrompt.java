/*
 * Counts app launches and records the first-launch time in private preferences, then shows the
 * rating dialog once there have been at least five launches and eight days, unless the never-rate
 * flag is set.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentManager;

import e.i_2;

public class RatingPrompt {

    public static void showIfDue(final i_2 activity) {
        SharedPreferences prefs = activity.getSharedPreferences("EASY_VOICE_NOTEPAD_CONFIG", Context.MODE_PRIVATE);

        Boolean neverRate = prefs.getBoolean("PREF_RATING_NEVER_RATE", false);
        // Returns before counting, so once the flag is set launches are no longer tracked.
        if(neverRate) return;

        SharedPreferences.Editor editor = prefs.edit();
        // For example, a stored 4 becomes 5, the first count that passes the launch check below.
        long launchCount = prefs.getLong("PREF_RATING_LAUNCH_COUNT", 0) + 1;
        editor.putLong("PREF_RATING_LAUNCH_COUNT", launchCount);

        Long dateFirstLaunch = prefs.getLong("PREF_RATING_DATE_FIRST_LAUNCH", 0);
        // Zero means no time was stored yet, so the current time becomes the first launch.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("PREF_RATING_DATE_FIRST_LAUNCH", dateFirstLaunch);
        }

        //Show the dialog from the 5th launch on, at least 8 days after the first launch
        if (launchCount >= 5 && System.currentTimeMillis() >= dateFirstLaunch + 8 * DateUtils.DAY_IN_MILLIS) {
            FragmentManager fm = activity.o();
            RatingDialog ratingDialog = new RatingDialog();
            // The dialog gets this same editor, so its button handlers write through it.
            ratingDialog.listener = new RatingActions(editor, activity);
            ratingDialog.n0(fm, "rate_dialog");
        }

        // Applied in every case past the flag check, whether or not the dialog was shown.
        editor.apply();
    }
}
