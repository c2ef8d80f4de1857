/*
 * Bundles the preference editor and the activity that the rating dialog's button handlers write to
 * and open the store from.
 */
package app.rating;

import android.content.SharedPreferences;

import e.i_2;

public class RatingActions implements RatingDialog.RatingListener{

    public final i_2 activity;
    public final SharedPreferences.Editor editor;

    public RatingActions(SharedPreferences.Editor editor, i_2 activity) {
        this.editor = editor;
        this.activity = activity;
    }
}
