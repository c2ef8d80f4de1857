/*
 * Tests NoteEditor and VoiceInputListener without full screens, plus one check of typing through
 * EditNoteActivity. editor wires an EditListener that logs each command into calls, and dictate
 * runs a single insertDictation on a new EditText with the cursor at the end, returning the
 * resulting text. Tests then compare that text and the order of the logged calls.
 */
package com.pelvorix.mobile.voicenotepad;

import static com.pelvorix.mobile.voicenotepad.NoteEditor.EditActionType.*;
import static com.pelvorix.mobile.voicenotepad.Support.partial;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.speech.VoiceInputListener;

@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {
    final Context context = RuntimeEnvironment.getApplication();
    final List<String> calls = new ArrayList<>();

    /**
     * Carries the R.id.content id and puts the cursor at the end of the text.
     */
    EditText editText(String text) {
        EditText editText = new EditText(context);
        editText.setId(R.id.content);
        editText.setText(text);
        editText.setSelection(text.length());
        return editText;
    }

    NoteEditor editor(String text) {
        NoteEditor editor = new NoteEditor(context, text);
        editor.listener = new NoteEditor.EditListener() {
            public void onUndo() { calls.add("undo"); }
            public void onRedo() { calls.add("redo"); }
            public void onDelete(String text) { calls.add("delete " + text); }
            public void onStop() { calls.add("stop"); }
        };
        return editor;
    }

    String dictate(String before, String speech) {
        EditText editText = editText(before);
        // The editor's text and the field start equal, and the insert position is the end of that
        // text.
        editor(before).insertDictation(editText, speech, before.length());
        return editText.getText().toString();
    }

    @Test
    public void dictationMakesSpokenPunctuationSymbolsAndCapitalisesSentences() {
        // Spoken punctuation becomes a symbol with no space after it, matched regardless of case
        // ('Period' too). The word after '.' is capitalised, also when the existing text already
        // ends in '.'. 'blank space' turns into one space even with no gap before the next word,
        // and whitespace-only speech adds nothing.
        assertEquals("Hello world.How are you,fine;ok:yes", dictate("", "hello world period how are you comma fine semicolon ok colon yes"));
        assertEquals("A.B.C", dictate("", "a Period b period c"));
        assertEquals("Buy milk\neggs", dictate("", "buy milk new line eggs"));
        assertEquals("Done.Next one", dictate("Done.", "next one"));
        assertEquals("done next", dictate("done", "blank spacenext"));
        assertEquals("", dictate("", "   "));
    }

    @Test
    public void spokenCommandsActInTheirOrder() {
        EditText editText = editText("hi there.");
        NoteEditor editor = editor("hi there.");
        // Commands are matched regardless of case and run in spoken order: 'Redo and UNDO' calls
        // redo and then undo, and the 'and' between them is typed. delete hands '.' to onDelete,
        // while the logging listener leaves the field unchanged.
        editor.insertDictation(editText, "delete", 9);
        editor.insertDictation(editText, "Redo and UNDO", 9);
        // After 'stop dictation', onStop is called and the rest of the phrase is dropped.
        editor.insertDictation(editText, "stop dictation more words", 9);
        assertEquals(Arrays.asList("delete .", "redo", "undo", "stop"), calls);
        assertEquals("hi there. and ", editText.getText().toString());
        // A command in the middle of a phrase is removed, but the spaces on both sides stay,
        // giving two.
        assertEquals("note tea  cake", dictate("note ", "tea redo cake"));
    }

    @Test
    public void undoAndRedoStepWholeRuns() {
        NoteEditor editor = editor("hi yo");
        // Three records at adjacent positions form one run, so a single undo clears all of 'hi yo'
        // and a single redo restores it.
        editor.record(WORD, "hi", 0, false);
        editor.record(SPACE, " ", 2, false);
        editor.record(WORD, "yo", 3, false);
        editor.undo();
        assertEquals("", editor.text);
        editor.redo();
        assertEquals("hi yo", editor.text);

        // Deletions recorded from position 2 down to 0 merge into one run as well, so undo puts
        // back 'abc'. A new deleteText after that undo clears the redo stack, and undoing it
        // restores 'abc' again.
        editor.text = "";
        editor.record(DELETE_CHARACTER, "c", 2, false);
        editor.record(DELETE_CHARACTER, "b", 1, false);
        editor.record(DELETE_CHARACTER, "a", 0, false);
        editor.undo();
        assertEquals("abc", editor.text);
        editor.deleteText("bc", 1);
        assertEquals("a", editor.text);
        assertTrue(editor.redoStack.isEmpty());
        editor.undo();
        assertEquals("abc", editor.text);
    }

    @Test
    public void partialResultsGiveOnlyTheNewWords() {
        // The listener is given a layout that holds the content field, so it can see the text
        // before the cursor.
        FrameLayout layout = new FrameLayout(context);
        EditText content = editText("");
        layout.addView(content);
        VoiceInputListener voice = new VoiceInputListener(layout);
        voice.listener = new VoiceInputListener.VoiceInputCallback() {
            public void onTextRecognized(String text) { calls.add(text); }
            public void onRestart() { calls.add("restart"); }
            public void onReady() { calls.add("ready"); }
            public void onFailed() { calls.add("failed"); }
        };
        voice.onReadyForSpeech(new Bundle());
        // The first partial is reported in lower case as 'buy milk', and the same words again
        // report nothing.
        voice.onPartialResults(partial("Buy milk"));
        voice.onPartialResults(partial("buy milk"));
        // A partial that carries UNSTABLE_TEXT reports nothing, so 'now' waits for the next stable
        // result.
        Bundle unstable = partial("buy milk now");
        unstable.putStringArrayList("android.speech.extra.UNSTABLE_TEXT", new ArrayList<>(Arrays.asList("no")));
        voice.onPartialResults(unstable);
        // With text before the cursor, new words are sent prefixed with 'blank space', which
        // NoteEditor turns into the separating space.
        content.setText("x");
        content.setSelection(1);
        voice.onPartialResults(partial("buy milk now"));
        // Only words past those already sent go out: 'buy' changing to 'but' is not sent again,
        // and a shorter result sends nothing.
        voice.onPartialResults(partial("but milk now please"));
        voice.onPartialResults(partial("but"));
        // No-match asks for a restart; an audio error reports failure and shows the general
        // recognition error toast.
        voice.onError(SpeechRecognizer.ERROR_NO_MATCH);
        voice.onError(SpeechRecognizer.ERROR_AUDIO);
        assertEquals(Arrays.asList("ready", "buy milk", "blank spacenow", "blank spaceplease", "restart", "failed"), calls);
        assertEquals(context.getString(R.string.error_message_recognition_other), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typingIsRecordedForUndo() {
        // The database is set up first so the note can be added and opened.
        Support.database();
        Intent intent = new Intent(context, EditNoteActivity.class).putExtra("NOTE_ID", Support.addNote("ab", 1));
        EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
        EditText content = activity.contentView;
        // 'ab' grows to 'abc \nword' through a letter, a space, a line break and a word. delete(8,
        // 9) then removes 'd' and delete(0, 3) removes 'abc'. Together these give the six recorded
        // types in order, and setContentText adds no entry.
        content.getText().append("c").append(" ").append("\n").append("word");
        content.getText().delete(8, 9);
        content.getText().delete(0, 3);
        activity.setContentText("ignored");
        List<NoteEditor.EditActionType> types = new ArrayList<>();
        for (NoteEditor.EditEntry entry : activity.undoManager.undoStack) {
            types.add(entry.type);
        }
        assertEquals(Arrays.asList(CHARACTER, SPACE, NEW_LINE, WORD, DELETE_CHARACTER, DELETE), types);
        // The editor's text follows the field through every edit, ending at ' \nwor', and the
        // later setContentText leaves it alone.
        assertEquals(" \nwor", activity.undoManager.text);
    }
}
