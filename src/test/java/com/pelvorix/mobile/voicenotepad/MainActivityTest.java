/*
 * Exercises MainActivity under Robolectric: the notes list and its order, shortened titles and
 * relative times, opening and creating notes, long-press delete, the rating prompt, and the ad
 * banner shown after the consent form. setUp takes the database from Support and opens the
 * EASY_VOICE_NOTEPAD_CONFIG preferences, so tests can seed notes and rating state before starting
 * a screen. Each start builds and sets up a new activity, and the rating test shows that every
 * such start counts as a launch unless never-rate is set.
 */
package com.pelvorix.mobile.voicenotepad;

import static com.pelvorix.mobile.voicenotepad.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import app.actions.AppUtils;
import app.actions.ConsentFormCallback;
import data.NoteDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Milliseconds in one day, used to place dates days back.
     */
    static final long DAY = 86400000L;
    NoteDatabase db;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        db = database();
        // The same file and private mode that the rating prompt reads, so values committed here
        // are what the next started screen sees.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("EASY_VOICE_NOTEPAD_CONFIG", 0);
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The rows live inside the list's first child, so index i there is the i-th note as shown.
     */
    static ViewGroup items(MainActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.notes_list)).getChildAt(0);
    }

    @Test
    public void listStartsEmptyAndShowsNotesNewestFirstWhenTheScreenComesBack() {
        // After pause and resume the list shows the notes added meanwhile, sorted by date with the
        // newest first.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Collections.emptyList(), titles(controller.get().findViewById(R.id.notes_list)));
        addNote("older", 1000);
        addNote("newer", 2000);
        controller.pause().resume();
        assertEquals(Arrays.asList("newer", "older"), titles(controller.get().findViewById(R.id.notes_list)));
    }

    @Test
    public void listCutsLongNotesAndTellsEachTime() {
        long now = System.currentTimeMillis();
        // Sorted newest first, the order is: the note 500 ms in the future, then the long one from
        // 125 s ago, then about an hour back, then three days back.
        addNote("0123456789012345678901234567890123456789X", now - 125000);
        addNote("three days", now - 3 * DAY);
        addNote("hour", now - 3700000);
        addNote("now", now + 500);
        MainActivity activity = start();
        ViewGroup items = items(activity);
        String[] dates = new String[4];
        for (int i = 0; i < 4; i++) {
            dates[i] = ((TextView) items.getChildAt(i).findViewById(R.id.noteDateTime)).getText().toString();
        }
        assertEquals("Just now", dates[0]);
        // Titles are cut after 40 characters and end in '...', so the 41-character text loses its
        // trailing X.
        assertEquals("0123456789012345678901234567890123456789...", titles(activity.findViewById(R.id.notes_list)).get(1));
        // 125000 ms is 125 s, which is shown as '2 min 5 sec ago'.
        assertEquals("2 min 5 sec ago", dates[1]);
        // 3700000 ms is just over an hour. It shows as 'Today' plus the time only when it falls on
        // the same day of the month as now; otherwise it shows the full date and time, the same
        // format used for three days back.
        java.util.Date hour = new java.util.Date(now - 3700000);
        boolean sameDay = hour.getDate() == new java.util.Date(now).getDate();
        assertEquals(sameDay ? "Today " + AppUtils.timeFormat.format(hour) : AppUtils.dateTimeFormat.format(hour), dates[2]);
        assertEquals(AppUtils.dateTimeFormat.format(new java.util.Date(now - 3 * DAY)), dates[3]);
    }

    @Test
    public void tapOpensTheNoteAndTheButtonANewOne() {
        // Tapping a row starts a screen with that note's id under NOTE_ID; the add button starts
        // CreateNoteActivity.
        int id = addNote("open me", 1000);
        MainActivity activity = start();
        items(activity).getChildAt(0).performClick();
        assertEquals(id, shadowOf(activity).getNextStartedActivity().getIntExtra("NOTE_ID", -1));
        activity.findViewById(R.id.fabAdd).performClick();
        assertEquals(CreateNoteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressDeleteConfirmRemovesTheNoteAndCancelKeepsIt() {
        int keep = addNote("keep", 1000);
        addNote("remove", 2000);
        MainActivity activity = start();
        // Row 0 is the newer note, 'remove'. Long-press opens a context menu whose positive button
        // leads to the delete confirmation. Cancel leaves both notes; on the second pass the
        // delete is confirmed and only 'keep' remains, with its id unchanged.
        items(activity).getChildAt(0).performLongClick();
        click(dialog(activity, "note_context_menu"), DialogInterface.BUTTON_POSITIVE);
        click(dialog(activity, "confirm_delete_note"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, db.getNotes().size());

        items(activity).getChildAt(0).performLongClick();
        click(dialog(activity, "note_context_menu"), DialogInterface.BUTTON_POSITIVE);
        click(dialog(activity, "confirm_delete_note"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("keep"), titles(activity.findViewById(R.id.notes_list)));
        assertEquals(keep, db.getNotes().get(0).id);
        assertEquals(1, db.getNotes().size());
    }

    @Test
    public void ratingIsAskedFromTheFifthStartEightDaysOnAndItsButtonsAreStored() {
        long now = System.currentTimeMillis();
        // The prefs are seeded nine days back with three launches. The first start makes four and
        // shows nothing; the second reaches five and shows the prompt. Its neutral button resets
        // the count to 0 and the first-launch date to now.
        prefs.edit().putLong("PREF_RATING_DATE_FIRST_LAUNCH", now - 9 * DAY).putLong("PREF_RATING_LAUNCH_COUNT", 3).commit();
        assertNull(dialog(start(), "rate_dialog"));
        AlertDialog rating = dialog(start(), "rate_dialog");
        assertEquals("Rate Voice Notepad", shadowOf(rating).getTitle().toString());
        click(rating, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, prefs.getLong("PREF_RATING_LAUNCH_COUNT", -1));
        assertTrue(prefs.getLong("PREF_RATING_DATE_FIRST_LAUNCH", 0) >= now);

        // A count of 4 becomes 5 on the next start, but the date is fresh, so no prompt. Pushing
        // the date nine days back makes the next start, count 6, prompt again, and its negative
        // button sets never-rate.
        prefs.edit().putLong("PREF_RATING_LAUNCH_COUNT", 4).commit();
        assertNull(dialog(start(), "rate_dialog"));
        prefs.edit().putLong("PREF_RATING_DATE_FIRST_LAUNCH", now - 9 * DAY).commit();
        click(dialog(start(), "rate_dialog"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("PREF_RATING_NEVER_RATE", false));
        // While never-rate is set, a start does not raise the count, so it stays at 6.
        start();
        assertEquals(6, prefs.getLong("PREF_RATING_LAUNCH_COUNT", -1));

        // After never-rate is cleared, the positive button also sets it and opens the store page
        // for this package.
        prefs.edit().putBoolean("PREF_RATING_NEVER_RATE", false).commit();
        MainActivity activity = start();
        click(dialog(activity, "rate_dialog"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("PREF_RATING_NEVER_RATE", false));
        assertEquals("market://details?id=com.pelvorix.mobile.voicenotepad",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        prefs.edit().putBoolean("PREF_RATING_NEVER_RATE", false).commit();
        // The prompt must outlive recreation: even after the first-launch date is reset to now,
        // the recreated activity still has the dialog, and its negative button still sets
        // never-rate.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(dialog(rotated.get(), "rate_dialog"));
        prefs.edit().putLong("PREF_RATING_DATE_FIRST_LAUNCH", now).commit();
        rotated.recreate();
        click(dialog(rotated.get(), "rate_dialog"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("PREF_RATING_NEVER_RATE", false));
    }

    @Test
    public void bannerShowsThroughTheConsentFormAndFollowsTheScreen() {
        // There is no banner until the consent dialog is answered. The negative answer adds an
        // AdView whose unit id comes from the manifest meta-data and whose request carries npa
        // '1', the AdMob non-personalised flag. The ad then follows the screen's pause, resume and
        // destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup banner = controller.get().findViewById(R.id.banner_layout);
        assertEquals(0, banner.getChildCount());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        AdView ad = (AdView) banner.getChildAt(0);
        assertEquals(AppUtils.readMetaData(controller.get(), "com.admob.banner.main.id"), ad.getAdUnitId());
        assertEquals("1", ad.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        controller.pause();
        assertEquals("paused", ad.state);
        controller.resume();
        assertEquals("resumed", ad.state);
        controller.pause().stop().destroy();
        assertEquals("destroyed", ad.state);

        MainActivity closed = start();
        // Closing the consent form with UNKNOWN status also loads a non-personalised request.
        new ConsentFormCallback(closed.adBannerManager, 0).onConsentFormClosed(ConsentStatus.UNKNOWN, false);
        assertEquals("1", closed.adBannerManager.adView.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // With PERSONALIZED consent stored, a new screen's request carries no AdMob extras bundle.
        ConsentInformation.getInstance(controller.get()).setConsentStatus(ConsentStatus.PERSONALIZED);
        ad = (AdView) ((ViewGroup) start().findViewById(R.id.banner_layout)).getChildAt(0);
        assertNull(ad.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
