/*
 * Runs the screen for writing a new note by typing or by dictation, with an undo history and
 * text-to-speech. A TextWatcher on contentView copies each user edit into undoManager, while
 * setContentText raises suppressChange so that text put back by undo, redo or the edit listener is
 * not recorded a second time. The mic button only asks for the audio permission; the granted
 * callback starts or stops speechInput, whose callbacks insert recognized text and switch the
 * bottom toolbar through setBottomState. saveNote keeps the new row's id in noteId, and savedText
 * with contentChanged decides whether leaving asks about unsaved changes.
 */
package com.pelvorix.mobile.voicenotepad;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.actions.AdBannerManager;
import app.actions.AppUtils;
import app.actions.CreateNoteUndoClickListener;
import app.actions.CreateNoteRedoClickListener;
import app.actions.CreateNoteSpeakClickListener;
import app.speech.VoiceInputListener;
import data.NoteDatabase;
import dialogs.UnsavedChangesDialog;
import e.i_2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The editor for a new note: the first save inserts the note, later saves update that row.
 */
public class CreateNoteActivity extends i_2 {
    public NoteDatabase noteDb;
    /**
     * True while speechInput runs. The permission callback uses it to choose between start and
     * stop, and onPause and onResume read it.
     */
    public boolean listening = false;
    /**
     * setContentText sets this just before replacing the text. Both watcher callbacks skip
     * recording while it is set, and onTextChanged clears it, so exactly one programmatic change
     * is skipped.
     */
    public boolean suppressChange = false;
    /**
     * Set by every text change, undo and redo included, and cleared only by a successful save.
     */
    public boolean contentChanged = false;
    public boolean speaking = false;
    /**
     * Carries the utterance id "content", which onDone checks for.
     */
    public HashMap<String, String> ttsParams;
    public TextToSpeech tts;
    public VoiceInputListener speechInput;
    public AdBannerManager adBannerManager;
    public AudioPermissionRequester permissionRequester;
    // -1 until the first save stores the note.
    public int noteId = -1;
    public FloatingActionButton fabSpeak;
    public NoteEditor undoManager;
    public EditText contentView;
    /**
     * The text as of the last successful save; onBackPressed compares the field against it.
     */
    public String savedText = "";
    public Toolbar bottomToolbar;
    /**
     * Callback for the unsaved-changes dialog; onResume hands it again to a dialog that is already
     * present.
     */
    public UnsavedChangesDialog.UnsavedChangesCallback unsavedDialogListener = new UnsavedChangesDialog.UnsavedChangesCallback() {
        @Override
        public void onSave() {
            saveNote();
            // saveNote returns without storing blank text, so in that case the screen stays open
            // showing its prompt.
            if (!contentView.getText().toString().trim().isEmpty()) {
                closeWithTransition();
            }
        }

        @Override
        public void onDiscard() {
            closeWithTransition();
        }
    };

    @Override
    public void onBackPressed() {
        // Both tests are needed. Typing "a" and then deleting it sets contentChanged, yet the text
        // equals savedText "" again, so the screen closes without asking.
        if (contentChanged && !contentView.getText().toString().equals(savedText)) {
            FragmentManager fm = o();
            UnsavedChangesDialog changesDialog = new UnsavedChangesDialog();
            changesDialog.callback = unsavedDialogListener;
            // onResume looks for this tag to hand the callback back.
            changesDialog.n0(fm, "update_changes_dialog");
        } else {
            closeWithTransition();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);
        Toolbar myToolbar = findViewById(R.id.edit_note_toolbar);
        u(myToolbar);
        s().m(true);

        fabSpeak = findViewById(R.id.fabSpeak);
        fabSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting or stopping dictation happens in the permission callback set at the end
                // of onCreate, not here.
                permissionRequester.requestRecordPermission();
            }
        });
        bottomToolbar = findViewById(R.id.note_bottom_toolbar);
        bottomToolbar.findViewById(R.id.btn_action_speech).setOnClickListener(new CreateNoteSpeakClickListener(this));
        bottomToolbar.findViewById(R.id.btn_action_undo).setOnClickListener(new CreateNoteUndoClickListener(this));
        bottomToolbar.findViewById(R.id.btn_action_redo).setOnClickListener(new CreateNoteRedoClickListener(this));
        // Sharing is offered once the note is opened for editing.
        ((View) bottomToolbar.findViewById(R.id.btn_action_share).getParent()).setVisibility(View.GONE);

        noteDb = NoteDatabase.getInstance(this);
        contentView = findViewById(R.id.content);
        // The history starts from "", matching the empty field.
        undoManager = new NoteEditor(this, "");
        undoManager.listener = new NoteEditor.EditListener() {
            @Override
            public void onDelete(String chars) {
                // The position assumes chars end at the cursor. With the cursor at 10 and chars
                // "word", the deletion is given at 6; the field then shows the result with the
                // cursor at the end.
                undoManager.deleteText(chars, contentView.getSelectionStart() - chars.length());
                setContentText(undoManager.text);
            }

            @Override
            public void onUndo() {
                undoManager.undo();
                setContentText(undoManager.text);
            }

            @Override
            public void onRedo() {
                undoManager.redo();
                setContentText(undoManager.text);
            }

            @Override
            public void onStop() {
                // Ends dictation the same way a mic press does while listening.
                resetMicIcon();
                speechInput.stopRecognizer();
                listening = false;
            }
        };
        speechInput = new VoiceInputListener(findViewById(R.id.edit_note_layout));
        speechInput.listener = new VoiceInputListener.VoiceInputCallback() {
            @Override
            public void onTextRecognized(String text) {
                // Recognized text goes in at the cursor, and then the cursor moves to the end of
                // the field.
                undoManager.insertDictation(contentView, text, contentView.getSelectionStart());
                contentView.setSelection(contentView.getText().length());
            }

            @Override
            public void onRestart() {
                setBottomState(1);
            }

            @Override
            public void onReady() {
                // State 2 only changes the message text, so it relies on state 1 having already
                // hidden the buttons.
                setBottomState(2);
            }

            @Override
            public void onFailed() {
                // Restores the mic icon and the buttons, so the next press starts dictation again.
                resetMicIcon();
                listening = false;
            }
        };
        // Mirrors every typed change into the undo history, as on the edit screen.
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // count - after > 0 means the change removes more than it adds, and only the part
                // not overwritten counts as deleted. Replacing "abc" at start 5 with "x" (count 3,
                // after 1) gives the deleted text at positions 6 to 8, "bc".
                if (!suppressChange && count - after > 0) {
                    String deletedText = s.toString().substring(start + after, start + count);
                    // A one-character deletion is applied to undoManager.text here and recorded as
                    // DELETE_CHARACTER; longer ones go to deleteText with their start.
                    if (count - after == 1) {
                        undoManager.text = undoManager.removeRange(undoManager.text, start + after, 1);
                        undoManager.record(NoteEditor.EditActionType.DELETE_CHARACTER, deletedText, start + after, false);
                    } else {
                        undoManager.deleteText(deletedText, start + after);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is set before the suppress check, so changes made by undo and redo also
                // count as changes.
                contentChanged = true;
                if (suppressChange) {
                    // Clearing the flag here makes it cover exactly one change, which
                    // beforeTextChanged has already skipped.
                    suppressChange = false;
                } else if (before - count <= 0 && count > 0) {
                    // Only growth is recorded. The first before characters of the new text are
                    // treated as unchanged and the rest is the insertion: replacing "ab" at 0 with
                    // "abc" (before 2, count 3) inserts "c" at 2.
                    String insertedText = s.toString().substring(start + before, start + count);
                    if (insertedText.isEmpty()) {
                        // A replacement of equal length leaves nothing to record.
                        return;
                    }
                    // A lone space or newline gets its own type. Anything that adds more than one
                    // character is a WORD, such as pasting "hello" (before 0, count 5); any other
                    // single character stays a CHARACTER.
                    NoteEditor.EditActionType type = NoteEditor.EditActionType.CHARACTER;
                    if (insertedText.equals(" ")) {
                        type = NoteEditor.EditActionType.SPACE;
                    } else if (insertedText.equals("\n")) {
                        type = NoteEditor.EditActionType.NEW_LINE;
                    } else if (count - before > 1) {
                        type = NoteEditor.EditActionType.WORD;
                    }
                    // undoManager.text receives the same insertion as the field before the edit is
                    // recorded.
                    undoManager.text = undoManager.insertAt(undoManager.text, insertedText, start + before);
                    undoManager.record(type, insertedText, start + before, false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ttsParams = new HashMap<>();
        ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "content");
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is set only when the engine started without error.
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.getDefault());
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onDone(String s) {
                // Only the utterance id put in ttsParams resets the speech button.
                if (s.equals("content")) {
                    // onDone may arrive off the main thread, so the icon change is posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ImageButton) bottomToolbar.findViewById(R.id.btn_action_speech)).setImageResource(R.drawable.ic_volume_up_white);
                        }
                    });
                    speaking = false;
                }
            }

            @Override
            public void onError(String s) {
            }
        });
        // If the banner manager cannot be built, the field stays null, and every later banner call
        // checks for that.
        try {
            adBannerManager = new AdBannerManager(this);
            adBannerManager.requestConsent(1);
        } catch (Exception e) {
            e.getMessage();
        }

        // This callback runs once the record permission is granted.
        permissionRequester = new AudioPermissionRequester(this, new AudioPermissionRequester.PermissionGrantedCallback() {
            @Override
            public void onPermissionGranted() {
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                // Without a recognition service nothing starts, and listening keeps its value.
                if (!SpeechRecognizer.isRecognitionAvailable(CreateNoteActivity.this)) {
                    Toast.makeText(CreateNoteActivity.this, getResources().getString(R.string.error_message_recognition_not_available), Toast.LENGTH_LONG).show();
                    return;
                }
                // A press while listening stops dictation; starting also needs AppUtils to report
                // a network connection.
                if (listening) {
                    resetMicIcon();
                    speechInput.stopRecognizer();
                    listening = false;
                } else if (AppUtils.isNetworkAvailable(CreateNoteActivity.this)) {
                    fabSpeak.setImageResource(R.drawable.ic_mic_off_white);
                    // State 1 hides the buttons and shows the wait message until onReady switches
                    // to state 2.
                    setBottomState(1);
                    speechInput.startListening();
                    listening = true;
                } else {
                    Toast.makeText(CreateNoteActivity.this, getResources().getString(R.string.error_message_conectivity_problem), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the speech engine and stops recognition before the screen goes away.
        tts.shutdown();
        speechInput.stopRecognizer();
        if (adBannerManager != null) {
            adBannerManager.destroyBanner();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_edit_note, menu);
        // A note that is not stored yet has nothing to delete.
        menu.removeItem(R.id.action_delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it asks about unsaved changes too.
            onBackPressed();
            return true;
        } else if (itemId == R.id.action_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("SOURCE", "CreateNoteActivity");
            z.a_2.a_3.b(this, intent, y.c_2.a(this, R.anim.scale_corner_up, R.anim.fade_out).b());
            return true;
        } else if (itemId == R.id.action_save) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Recognition stops when the screen leaves the foreground; the icon and the buttons are
        // reset in onResume.
        if (listening) {
            speechInput.stopRecognizer();
            listening = false;
        }
        if (adBannerManager != null) {
            adBannerManager.pauseBanner();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Covers the stop in onPause, which left the mic icon and the bottom toolbar as they were.
        if (!listening) {
            resetMicIcon();
        }
        if (adBannerManager != null) {
            adBannerManager.resumeBanner();
        }
        UnsavedChangesDialog updateDialog = (UnsavedChangesDialog) o().I("update_changes_dialog");
        if (updateDialog != null) {
            // A dialog that outlives a rebuild of the activity comes back as a new object without
            // this callback, so it is set again here.
            updateDialog.callback = unsavedDialogListener;
        }
        super.onResume();
    }

    public void closeWithTransition() {
        g.b();
        overridePendingTransition(R.anim.fade_in, R.anim.scale_center_down);
    }

    public void saveNote() {
        String text = contentView.getText().toString();
        // Blank text, judged after trim, is never stored; the user gets a prompt instead.
        if (text.trim().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.prompt_text_note_not_empty), Toast.LENGTH_LONG).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("content", text);
        // The current time in milliseconds; the note list sorts by it, newest first.
        values.put("modifyDatetime", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
        noteDb.db = noteDb.getWritableDatabase();
        if (noteId < 0) {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure. A failure leaves
            // noteId negative, so the next save tries an insert again.
            noteId = (int) noteDb.db.insert("note", null, values);
            Toast.makeText(this, getResources().getString(R.string.prompt_text_note_saved), Toast.LENGTH_SHORT).show();
        } else {
            noteDb.db.update("note", values, "id=?", new String[]{String.valueOf(noteId)});
            Toast.makeText(this, getResources().getString(R.string.prompt_text_note_updated), Toast.LENGTH_SHORT).show();
        }
        noteDb.db.close();
        // These are updated only after a write; the blank-text return above leaves them unchanged.
        contentChanged = false;
        savedText = text;
    }

    public void setContentText(String text) {
        // The flag must be set before setText so that the watcher callbacks of this change skip
        // recording.
        suppressChange = true;
        contentView.setText(text);
        contentView.setSelection(contentView.getText().length());
    }

    public void resetMicIcon() {
        fabSpeak.setImageResource(R.drawable.ic_mic_white);
        setBottomState(3);
    }

    // 1: waiting message, 2: listening message, 3: back to the action buttons
    public void setBottomState(int bottomState) {
        TextView message = bottomToolbar.findViewById(R.id.bottom_toolbar_message);
        View actions = bottomToolbar.findViewById(R.id.actions_layout);
        // Any value other than 1 or 2 acts like 3.
        if (bottomState == 1) {
            message.setVisibility(View.VISIBLE);
            message.setText(getResources().getString(R.string.prompt_text_wait));
            actions.setVisibility(View.GONE);
        } else if (bottomState == 2) {
            message.setText(getResources().getString(R.string.prompt_text_listening));
        } else {
            message.setText("");
            message.setVisibility(View.GONE);
            actions.setVisibility(View.VISIBLE);
        }
    }
}
