/*
 * Test helpers shared by the suite. They reset and fill the note database, run pending main-looper
 * work, find and click the dialogs of framework dialog fragments, read note titles from a list,
 * and build speech recognizer result bundles. The database helpers all go through NoteDatabase's
 * static instance, so rows stay in place between calls until database() drops that instance.
 */
package com.pelvorix.mobile.voicenotepad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.NoteDatabase;

/** Shared steps of the tests: notes in the database, dialogs and the texts a list shows. */
public class Support {

    /**
     * Closes the cached instance and clears it, so the next getInstance builds a new one for the
     * current test application; closing first releases the old connection.
     */
    public static NoteDatabase database() {
        if (NoteDatabase.instance != null) {
            NoteDatabase.instance.close();
        }
        NoteDatabase.instance = null;
        return NoteDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    public static int addNote(String content, long modified) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("modifyDatetime", modified);
        // insert gives the new row id as a long, or -1 on failure, narrowed here to int so it can
        // travel as the NOTE_ID extra.
        return (int) NoteDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getWritableDatabase().insert("note", null, values);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog of the dialog fragment shown under tag, or null. */
    public static AlertDialog dialog(Activity activity, String tag) {
        // Runs pending main-looper tasks first, because a fragment shown with show() is committed
        // asynchronously and would not be found yet.
        idle();
        android.app.DialogFragment fragment = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** The titles that a list of notes shows, top first. */
    public static List<String> titles(View list) {
        List<String> titles = new ArrayList<>();
        // Rows sit inside the list's first child; each row must hold a noteTitle TextView, or the
        // cast or getText call fails.
        ViewGroup items = (ViewGroup) ((ViewGroup) list).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i).findViewById(R.id.noteTitle)).getText().toString());
        }
        return titles;
    }

    /** A recognizer's result bundle holding one hypothesis. */
    public static Bundle partial(String text) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return bundle;
    }
}
