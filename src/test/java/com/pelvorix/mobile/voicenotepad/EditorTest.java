/*
 * Drives CreateNoteActivity and EditNoteActivity under Robolectric through saving, undo and redo,
 * the microphone's permission and availability checks, dictation with spoken commands, reading
 * aloud, sharing, deleting and the unsaved-changes prompt on back. setUp takes the database from
 * Support.database(), and tests seed notes with addNote before opening a screen. Both screens are
 * handled through the shared i_2 type by the helpers type, content and select, so one loop can
 * check the same behaviour on each. Dialogs are fetched by name with dialog and answered with
 * click.
 */
package com.pelvorix.mobile.voicenotepad;

import static com.pelvorix.mobile.voicenotepad.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;

import data.NoteDatabase;
import e.i_2;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    NoteDatabase db;

    @Before
    public void setUp() {
        db = database();
    }

    /**
     * Passes the id as the NOTE_ID extra and runs setup, so creation through resume has finished
     * before the test acts.
     */
    EditNoteActivity edit(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNoteActivity.class).putExtra("NOTE_ID", id);
        return Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
    }

    CreateNoteActivity create() {
        return Robolectric.buildActivity(CreateNoteActivity.class).setup().get();
    }

    /**
     * Inserts at the current cursor instead of replacing the text, so repeated calls add to what
     * is already there, and each call is seen by the screen as an edit to the field.
     */
    static void type(i_2 activity, String text) {
        EditText content = activity.findViewById(R.id.content);
        content.getText().insert(content.getSelectionStart(), text);
    }

    static String content(i_2 activity) {
        return ((EditText) activity.findViewById(R.id.content)).getText().toString();
    }

    /**
     * Builds a menu item that carries only the id, then calls idle so that callers assert only
     * after that step.
     */
    static void select(i_2 activity, int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    @Test
    public void newNoteIsSavedThenUpdatedAndBlankIsRefused() {
        CreateNoteActivity activity = create();
        // Whitespace-only text counts as empty: the save is refused with a toast and nothing is
        // written.
        type(activity, "   ");
        select(activity, R.id.action_save);
        assertEquals(activity.getString(R.string.prompt_text_note_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getNotes().isEmpty());

        // The earlier spaces stay in the field, so the stored text is '   buy milk'. The second
        // save after more typing updates the same row, found by noteId, so the count stays at 1
        // and the toast says updated.
        type(activity, "buy milk");
        select(activity, R.id.action_save);
        assertEquals("   buy milk", db.getNotes().get(0).content);
        type(activity, " now");
        select(activity, R.id.action_save);
        assertEquals(1, db.getNotes().size());
        assertEquals("   buy milk now", db.getNote(activity.noteId).content);
        assertEquals(activity.getString(R.string.prompt_text_note_updated), ShadowToast.getTextOfLatestToast());

        // A newly started main screen lists the saved note under its full text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("   buy milk now"), titles(main.findViewById(R.id.notes_list)));
    }

    @Test
    public void openedNoteIsEditedAndSaved() {
        // The note is seeded with date 1000, so the save must move the stored date past it.
        int id = addNote("old text", 1000);
        EditNoteActivity activity = edit(id);
        assertEquals("old text", content(activity));
        type(activity, " and more");
        select(activity, R.id.action_save);
        assertEquals("old text and more", db.getNote(id).content);
        assertTrue(db.getNote(id).date.getTime() > 1000);
        assertEquals(activity.getString(R.string.prompt_text_note_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void undoAndRedoButtonsStepTheTextOnBothScreens() {
        // The same steps run on both screens. Typing 'ab' and then deleting one character makes
        // two undo steps: the first undo restores the deleted 'b', the second removes 'ab' as one
        // typed run, and redo puts 'ab' back.
        for (i_2 activity : new i_2[]{create(), edit(addNote("note", 1))}) {
            String start = content(activity);
            EditText content = activity.findViewById(R.id.content);
            type(activity, "ab");
            content.getText().delete(content.length() - 1, content.length());
            activity.findViewById(R.id.btn_action_undo).performClick();
            assertEquals(start + "ab", content(activity));
            activity.findViewById(R.id.btn_action_undo).performClick();
            assertEquals(start, content(activity));
            activity.findViewById(R.id.btn_action_redo).performClick();
            assertEquals(start + "ab", content(activity));
        }
    }

    /**
     * Registers a recognition service under RecognitionService.SERVICE_INTERFACE so the platform
     * reports speech recognition as available. Without it, the microphone shows the not-available
     * toast, as the next test shows.
     */
    static void addRecognizer() {
        ComponentName service = new ComponentName("speech.app", "speech.app.Recognizer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    @Test
    public void micAsksForPermissionAndExplainsWhenAndroidSaysSo() {
        // With no permission and no rationale flag, tapping the mic requests RECORD_AUDIO straight
        // away.
        EditNoteActivity plain = edit(addNote("", 1));
        plain.fabSpeak.performClick();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(plain).getLastRequestedPermission().requestedPermissions);

        // Once Android says a rationale should be shown, the tap shows the explanation alert
        // instead of requesting. The request is made only when the alert's positive button is
        // pressed, and that press also closes the alert.
        shadowOf(plain.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        EditNoteActivity activity = edit(addNote("", 1));
        activity.fabSpeak.performClick();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog alert = dialog(activity, "alert_dialog");
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.propmpt_record_audio_permission_required),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        click(alert, DialogInterface.BUTTON_POSITIVE);
        assertFalse(alert.isShowing());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void micRefusesWithoutRecognizerOrNetwork() {
        // Permission is granted first so that only two checks remain, and the test takes them in
        // order: first with no recognizer, then with a recognizer but no active network.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CreateNoteActivity activity = create();
        activity.fabSpeak.performClick();
        assertEquals(activity.getString(R.string.error_message_recognition_not_available), ShadowToast.getTextOfLatestToast());

        addRecognizer();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.fabSpeak.performClick();
        assertEquals(activity.getString(R.string.error_message_conectivity_problem), ShadowToast.getTextOfLatestToast());
        // A refused start leaves listening false.
        assertFalse(activity.listening);
    }

    @Test
    public void dictationWritesAtTheCursorActsOnCommandsAndStopsOnSecondTap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        addRecognizer();
        // Both screens start from empty text, so dictation begins at cursor 0 and both must give
        // identical results.
        for (i_2 activity : new i_2[]{edit(addNote("", 1)), create()}) {
            View fab = activity.findViewById(R.id.fabSpeak);
            TextView message = activity.findViewById(R.id.bottom_toolbar_message);
            fab.performClick();
            // A tap shows the wait prompt and hides the action row; onReadyForSpeech then switches
            // the prompt to listening.
            assertEquals(activity.getString(R.string.prompt_text_wait), message.getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.actions_layout).getVisibility());

            ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
            recognizer.triggerOnReadyForSpeech(new Bundle());
            assertEquals(activity.getString(R.string.prompt_text_listening), message.getText().toString());
            // Each partial result repeats the whole phrase so far, and only the new words are
            // applied. 'period' becomes '.', the next word is capitalised, 'comma' becomes ','
            // with no space after it, and 'new line' becomes a line break.
            recognizer.triggerOnPartialResults(partial("buy milk period"));
            recognizer.triggerOnPartialResults(partial("buy milk period then bread comma eggs new line"));
            assertEquals("Buy milk. Then bread,eggs\n", content(activity));
            // Each command acts once, when it first appears: delete removes the trailing line
            // break, undo restores it and redo removes it again.
            recognizer.triggerOnPartialResults(partial("buy milk period then bread comma eggs new line delete"));
            assertEquals("Buy milk. Then bread,eggs", content(activity));
            recognizer.triggerOnPartialResults(partial("buy milk period then bread comma eggs new line delete undo"));
            assertEquals("Buy milk. Then bread,eggs\n", content(activity));
            recognizer.triggerOnPartialResults(partial("buy milk period then bread comma eggs new line delete undo redo"));
            assertEquals("Buy milk. Then bread,eggs", content(activity));
            String spoken = "buy milk period then bread comma eggs new line delete undo redo";
            // Three more commands in a row: delete removes 'eggs', undo brings it back and redo
            // removes it again, leaving 'Buy milk. Then bread,'.
            for (String command : new String[]{" delete", " undo", " redo"}) {
                spoken += command;
                recognizer.triggerOnPartialResults(partial(spoken));
            }
            assertEquals("Buy milk. Then bread,", content(activity));

            // A final result ends the session, so the newest recognizer is fetched again for the
            // next one. 'tea stop dictation' ends listening and brings back the action row while
            // the text stays unchanged, without 'x' or 'tea'.
            recognizer.triggerOnResults(partial("x"));
            recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
            recognizer.triggerOnReadyForSpeech(new Bundle());
            recognizer.triggerOnPartialResults(partial("tea stop dictation"));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.actions_layout).getVisibility());
            assertEquals("Buy milk. Then bread,", content(activity));

            // Two taps start and then stop listening; afterwards the message is hidden and the
            // action row is visible again.
            fab.performClick();
            fab.performClick();
            assertEquals(View.GONE, message.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.actions_layout).getVisibility());
        }
    }

    @Test
    public void speakerReadsTheTextAloudAndTurnsIntoStop() {
        EditNoteActivity edit = edit(addNote("hello there", 1));
        readAloud(edit, shadowOf(edit.tts));
        CreateNoteActivity create = create();
        readAloud(create, shadowOf(create.tts));
    }

    /**
     * On an empty note the speaker speaks nothing, so text is typed first. Speaking switches the
     * icon to volume-off, and the utterance finishing with id 'content' switches it back after
     * idle. A tap to start followed by a tap to stop also ends on volume-up.
     */
    void readAloud(i_2 activity, ShadowTextToSpeech tts) {
        {
            View speaker = activity.findViewById(R.id.btn_action_speech);
            if (content(activity).isEmpty()) {
                speaker.performClick();
                assertNull(tts.getLastSpokenText());
                type(activity, "hello there");
            }
            speaker.performClick();
            assertEquals("hello there", tts.getLastSpokenText());
            assertEquals(R.drawable.ic_volume_off_white, shadowOf(((android.widget.ImageButton) speaker).getDrawable()).getCreatedFromResId());
            tts.getUtteranceProgressListener().onDone("content");
            idle();
            assertEquals(R.drawable.ic_volume_up_white, shadowOf(((android.widget.ImageButton) speaker).getDrawable()).getCreatedFromResId());

            speaker.performClick();
            speaker.performClick();
            assertEquals(R.drawable.ic_volume_up_white, shadowOf(((android.widget.ImageButton) speaker).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void shareOffersTheTextAndDeleteAsksThenRemoves() {
        // Share must start a chooser that wraps a send intent carrying the note text as
        // EXTRA_TEXT.
        int id = addNote("shopping list", 1);
        EditNoteActivity activity = edit(id);
        activity.findViewById(R.id.btn_action_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("shopping list", send.getStringExtra(Intent.EXTRA_TEXT));

        // Cancelling the delete confirmation keeps the note; confirming removes it and finishes
        // the screen.
        select(activity, R.id.action_delete);
        click(dialog(activity, "confirm_delete_note"), DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(db.getNote(id));
        select(activity, R.id.action_delete);
        click(dialog(activity, "confirm_delete_note"), DialogInterface.BUTTON_POSITIVE);
        assertNull(db.getNote(id));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksOnlyWithUnsavedChanges() {
        // Back finishes at once when nothing changed. With changes, the screen stays open until
        // the prompt is answered: discard finishes without writing, save writes the new text and
        // then finishes, and on the create screen save inserts a new note.
        int id = addNote("draft", 1);
        EditNoteActivity unchanged = edit(id);
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        EditNoteActivity discard = edit(id);
        type(discard, "!");
        discard.onBackPressed();
        click(dialog(discard, "update_changes_dialog"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(discard.isFinishing());
        assertEquals("draft", db.getNote(id).content);

        EditNoteActivity save = edit(id);
        type(save, "?");
        save.onBackPressed();
        assertFalse(save.isFinishing());
        click(dialog(save, "update_changes_dialog"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(save.isFinishing());
        assertEquals("draft?", db.getNote(id).content);

        CreateNoteActivity create = create();
        type(create, "new");
        create.onBackPressed();
        click(dialog(create, "update_changes_dialog"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(create.isFinishing());
        assertEquals("new", db.getNotes().get(0).content);
    }
}
