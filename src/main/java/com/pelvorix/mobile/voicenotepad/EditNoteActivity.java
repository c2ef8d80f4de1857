/*
 * Lets the user edit one stored note, loaded by the id passed in the launching intent, with voice
 * dictation, read-aloud, undo/redo, sharing and deletion. A TextWatcher mirrors each edit into a
 * NoteEditor and sorts it as a character, space, new line, word or deletion. Undo and redo rewrite
 * the field through setContentText, which raises suppressChange so the watcher does not record
 * that change again. The mic button asks for recording permission, and the granted callback starts
 * or stops the recognizer and switches the bottom toolbar between its action buttons and a status
 * message. Saving writes the text back to the note table and sets savedText, which back navigation
 * compares against to decide whether to show the unsaved-changes dialog.
 */
package com.pelvorix.mobile.voicenotepad;

import android.annotation.SuppressLint;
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
import app.actions.EditNoteUndoClickListener;
import app.actions.EditNoteRedoClickListener;
import app.actions.EditNoteDeleteListener;
import app.actions.EditNoteSpeakClickListener;
import app.actions.ShareClickListener;
import data.NoteDatabase;
import v1.DeleteNoteDialog;
import dialogs.UnsavedChangesDialog;
import e.i_2;
import model.Note;
import app.speech.VoiceInputListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class EditNoteActivity extends i_2 {
    public NoteDatabase noteDb;
    /**
     * True while the recognizer is running. The permission-granted toggle sets it and also clears
     * it. Recognizer failure, the editor stop callback, onPause and onStop clear it as well.
     */
    public boolean listening = false;
    /**
     * setContentText raises this just before a programmatic setText. Both watcher callbacks skip
     * recording while it is up, and onTextChanged lowers it again, so exactly one text change goes
     * unrecorded.
     */
    public boolean suppressChange = false;
    /**
     * Set on every text change after the watcher is attached, including suppressed undo and redo
     * rewrites. Only a successful save clears it.
     */
    public boolean contentChanged = false;
    public boolean speaking = false;
    public HashMap<String, String> ttsParams;
    public TextToSpeech tts;
    public VoiceInputListener speechInput;
    public AdBannerManager adBannerManager;
    public AudioPermissionRequester permissionRequester;
    /**
     * Row id from the NOTE_ID extra. It is the key for the initial load, for saveNote's update and
     * for deleteNote.
     */
    public int noteId;
    public FloatingActionButton fabSpeak;
    public NoteEditor undoManager;
    public EditText contentView;
    /**
     * Text as last loaded or saved. onBackPressed compares the field against it.
     */
    public String savedText;
    public Toolbar bottomToolbar;
    /**
     * Handed to the unsaved-changes dialog when it is shown. onResume attaches it again to a
     * dialog already present under the same tag.
     */
    public UnsavedChangesDialog.UnsavedChangesCallback unsavedDialogListener = new UnsavedChangesDialog.UnsavedChangesCallback() {
        @Override
        public void onSave() {
            // saveNote refuses blank notes; closing only when there is non-blank content leaves a
            // blank note open after its warning toast.
            saveNote();
            String content = contentView.getText().toString();
            if (!content.trim().isEmpty()) {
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
        // Prompts only when an edit happened and the text differs from the last saved copy. Typing
        // "a" and then deleting it leaves contentChanged true but the text equal to savedText, so
        // back closes directly.
        if (contentChanged && contentView.getText().toString() != null && !contentView.getText().toString().equals(savedText)) {
            FragmentManager fm = o();
            UnsavedChangesDialog changesDialog = new UnsavedChangesDialog();
            changesDialog.callback = unsavedDialogListener;
            // This tag must match the one onResume looks up to reconnect the callback.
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
        // The listener reads permissionRequester only when clicked, so it works even though that
        // field is assigned at the end of onCreate. The actual start/stop toggle happens in the
        // granted callback further down.
        fabSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditNoteActivity.this.permissionRequester.requestRecordPermission();
            }
        });
        bottomToolbar = findViewById(R.id.note_bottom_toolbar);
        ImageButton speakButton = bottomToolbar.findViewById(R.id.btn_action_speech);
        speakButton.setOnClickListener(new EditNoteSpeakClickListener(this));
        ImageButton undoButton = bottomToolbar.findViewById(R.id.btn_action_undo);
        undoButton.setOnClickListener(new EditNoteUndoClickListener(this));
        ImageButton redoButton = bottomToolbar.findViewById(R.id.btn_action_redo);
        redoButton.setOnClickListener(new EditNoteRedoClickListener(this));
        ImageButton shareButton = bottomToolbar.findViewById(R.id.btn_action_share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        speechInput = new VoiceInputListener(findViewById(R.id.edit_note_layout));
        // Recognizer events drive the bottom toolbar: restart shows the wait message, ready shows
        // the listening message, and failure restores the buttons and mic icon.
        speechInput.listener = new VoiceInputListener.VoiceInputCallback() {
            @Override
            public void onTextRecognized(String text) {
                // Recognized text goes into the NoteEditor at the current cursor, and the cursor
                // then moves to the end of the field.
                undoManager.insertDictation(contentView, text, contentView.getSelectionStart());
                contentView.setSelection(contentView.getText().length());
            }

            @Override
            public void onFailed() {
                resetMicIcon();
                listening = false;
            }

            @Override
            public void onRestart() {
                setBottomState(1);
            }

            @Override
            public void onReady() {
                setBottomState(2);
            }
        };
        // Get note
        noteDb = NoteDatabase.getInstance(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        noteId = bundle.getInt("NOTE_ID");
        Note currentNote = noteDb.getNote(noteId);

        contentView = findViewById(R.id.content);
        // The note text is set before the watcher below is attached, so loading neither records an
        // undo step nor sets contentChanged.
        contentView.setText(currentNote.content);
        contentView.setSelection(contentView.length());

        // Initialize Undo/Redo manager
        undoManager = new NoteEditor(this, contentView.getText().toString());
        // Each of these callbacks first changes the NoteEditor's text, then pushes it into the
        // field through setContentText, which moves the cursor to the end.
        undoManager.listener = new NoteEditor.EditListener() {
            @Override
            public void onDelete(String chars) {
                // The position is the cursor minus the deleted length, which is where the removed
                // run began if the cursor sits just after it.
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
                resetMicIcon();
                speechInput.stopRecognizer();
                listening = false;
            }
        };
        savedText = contentView.getText().toString();
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only net shrinks are recorded here. count old characters from start are about to
                // be replaced by after new ones, so the removed tail runs from start+after to
                // start+count. Example: composing "hello" replaced by "hell" gives start 0, count
                // 5 and after 4, so deletedText is "o" at position 4.
                if (!suppressChange) {
                    if (count - after > 0) {
                        String deletedText = s.toString().substring(start + after, start + count);
                        int deletedChars = count - after;
                        int selectionStart = start + after;
                        // A single character is cut from the mirror text directly and logged as
                        // DELETE_CHARACTER. Longer runs go through deleteText, which receives the
                        // start of the run.
                        if (deletedChars == 1) {
                            undoManager.text = undoManager.removeRange(undoManager.text, selectionStart, 1);
                            undoManager.record(NoteEditor.EditActionType.DELETE_CHARACTER, deletedText, (start + after), false);
                        } else {
                            undoManager.deleteText(deletedText, start + after);
                        }
                    }


                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Set before the suppress check, so programmatic rewrites also count as changes.
                contentChanged = true;
                if (!suppressChange) {
                    // Only net growth is recorded. The inserted text is the part of the new span
                    // past the old length, from start+before to start+count. Example: composing
                    // "hel" becoming "hell" gives start 0, before 3 and count 4, so "l" is
                    // inserted at 3.
                    if (before - count <= 0 && count > 0) {
                        String insertedText = s.toString().substring(start + before, start + count);
                        int textLength = insertedText.length();
                        // Equal-length replacements pass the check above with an empty substring
                        // and stop here unrecorded.
                        if (textLength == 0) {
                            return;
                        }
                        // A lone space or new line gets its own action type. More than one net new
                        // character, such as a paste, is a WORD; anything else is a single
                        // CHARACTER.
                        if (insertedText.equals(" ")) {
                            undoManager.text = undoManager.insertAt(undoManager.text, " ", (start + before));
                            undoManager.record(NoteEditor.EditActionType.SPACE, " ", (start + before), false);
                        } else if (insertedText.equals("\n")) {
                            undoManager.text = undoManager.insertAt(undoManager.text, "\n", (start + before));
                            undoManager.record(NoteEditor.EditActionType.NEW_LINE, "\n", (start + before), false);
                        } else if (count - before > 1) {
                            undoManager.text = undoManager.insertAt(undoManager.text, insertedText, (start + before));
                            undoManager.record(NoteEditor.EditActionType.WORD, insertedText, (start + before), false);
                        } else {
                            undoManager.text = undoManager.insertAt(undoManager.text, insertedText, (start + before));
                            undoManager.record(NoteEditor.EditActionType.CHARACTER, insertedText, (start + before), false);
                        }
                    }
                } else {
                    // The suppressed change is consumed here, so the next edit is recorded again.
                    suppressChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ttsParams = new HashMap<>();
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is set only when the engine did not report an error; otherwise the
                // engine keeps its own default.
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
                // Only the utterance tagged "content" resets the speaker icon and clears speaking.
                // The icon change is posted to the UI thread because this listener may be called
                // on another thread.
                if (s.equals("content")) {
                    EditNoteActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageButton speakButton = bottomToolbar.findViewById(R.id.btn_action_speech);
                            speakButton.setImageResource(R.drawable.ic_volume_up_white);
                        }

                    });
                    speaking = false;
                }
            }

            @Override
            public void onError(String s) {

            }
        });
        // Utterance id that onDone checks for; the two strings must stay equal.
        ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "content");
        // An exception here only leaves adBannerManager unset or uninitialised; every later use
        // checks it for null.
        try {
            adBannerManager = new AdBannerManager(this);
            adBannerManager.requestConsent(1);
        } catch (Exception e) {
            e.getMessage();
        }

        permissionRequester = new AudioPermissionRequester(this, new AudioPermissionRequester.PermissionGrantedCallback() {
            @Override
            public void onPermissionGranted() {
                // Runs once recording permission is available. It hides the soft keyboard first,
                // then returns with a toast if the device offers no recognition service.
                View focusedView = EditNoteActivity.this.getCurrentFocus();
                if (focusedView != null) {
                    InputMethodManager inputManager = (InputMethodManager) EditNoteActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    }
                }
                if (!SpeechRecognizer.isRecognitionAvailable(EditNoteActivity.this)) {
                    Toast.makeText(EditNoteActivity.this, getResources().getString(R.string.error_message_recognition_not_available), Toast.LENGTH_LONG).show();
                    return;
                }
                // When already listening, it stops and restores the mic icon and action buttons.
                // Otherwise it starts only if a network is available, showing the mic-off icon and
                // the wait message.
                if (listening) {
                    fabSpeak.setImageResource(R.drawable.ic_mic_white);
                    setBottomState(3);
                    speechInput.stopRecognizer();
                    listening = false;
                } else {
                    if (AppUtils.isNetworkAvailable(EditNoteActivity.this)) {
                        fabSpeak.setImageResource(R.drawable.ic_mic_off_white);
                        setBottomState(1);
                        speechInput.startListening();
                        listening = true;
                    } else {
                        Toast.makeText(EditNoteActivity.this, getResources().getString(R.string.error_message_conectivity_problem), Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the toolbar, undo history, speech engine and recognizer before the superclass
        // call. adBannerManager can be null if its setup threw in onCreate.
        bottomToolbar.removeAllViews();
        bottomToolbar = null;
        undoManager.undoStack.clear();
        undoManager.redoStack.clear();
        undoManager = null;
        ttsParams.clear();
        tts.shutdown();
        speechInput.stopRecognizer();
        speechInput.recognizer = null;
        speechInput = null;
        if (adBannerManager != null) {
            adBannerManager.destroyBanner();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button goes through onBackPressed, so it gets the same unsaved-changes
        // check.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.action_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("SOURCE", "EditNoteActivity");
            z.a_2.a_3.b(this, intent, y.c_2.a(this, R.anim.scale_corner_up, R.anim.fade_out).b());
            return true;
        } else if (itemId == R.id.action_delete) {
            // Deletion waits for confirmation in the dialog, whose callback is built around this
            // activity.
            FragmentManager fm = o();
            DeleteNoteDialog deleteDialog = new DeleteNoteDialog();
            deleteDialog.callback = new EditNoteDeleteListener(this);
            deleteDialog.n0(fm, "confirm_delete_note");
            return true;
        } else if (itemId == R.id.action_save) {
            // Saving keeps the screen open; only back navigation closes it.
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_note, menu);
        return true;
    }

    @Override
    public void onPause() {
        // Recognition stops whenever the screen loses the foreground. Because listening is then
        // false, onResume restores the idle mic icon.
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
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {

        if (!listening) {
            resetMicIcon();
        }
        if (adBannerManager != null) {
            adBannerManager.resumeBanner();
        }
        // Finds a dialog already shown under the tag used in onBackPressed and gives it this
        // instance's listener.
        UnsavedChangesDialog updateDialog = (UnsavedChangesDialog) o().I("update_changes_dialog");

        if (updateDialog != null)
            updateDialog.callback = unsavedDialogListener;

        super.onResume();
    }

    @Override
    public void onStop() {
        if (listening) {
            speechInput.stopRecognizer();
            listening = false;
        }
        super.onStop();
    }

    public void closeWithTransition() {
        // Hand the back press to the dispatcher
        g.b();
        overridePendingTransition(R.anim.fade_in, R.anim.scale_center_down);
    }

    /**
     * Removes the row and finishes at once, with no closing transition and no unsaved-changes
     * check.
     */
    public void deleteNote() {
        noteDb.deleteNote(noteId);
        super.finish();
    }

    /**
     * Blank or whitespace-only text is refused with a toast and leaves contentChanged and
     * savedText untouched. Otherwise the untrimmed text and the current time in milliseconds are
     * written to this note's row. The writable handle is opened just for this update and closed
     * right after.
     */
    public void saveNote() {
        EditText content = findViewById(R.id.content);
        String text = null;
        int length = 0;
        if (content.getText() != null)
            text = content.getText().toString();
        else
            text = "";
        length = text.trim().length();
        if (length > 0) {
            contentChanged = false;
            noteDb.db = noteDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("content", text);
            values.put("modifyDatetime", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
            String[] whereArgs = {String.valueOf(noteId)};
            noteDb.db.update("note", values, "id=?", whereArgs);
            noteDb.db.close();
            // Updating savedText here lets back navigation close without prompting until the text
            // changes again.
            savedText = text;
            Toast.makeText(this, getResources().getString(R.string.prompt_text_note_updated), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.prompt_text_note_not_empty), Toast.LENGTH_LONG).show();
        }
    }

    public void setContentText(String text) {
        // The flag must be raised before setText so the watcher skips this rewrite instead of
        // recording it as typing.
        suppressChange = true;
        contentView.setText(text);
        contentView.setSelection(contentView.getText().length());
    }

    @SuppressLint("RestrictedApi")
    public void resetMicIcon() {
        // Idle look: plain mic icon plus the action buttons.
        fabSpeak.setImageResource(R.drawable.ic_mic_white);
        setBottomState(3);
    }

    // 1: waiting message, 2: listening message, 3: back to the action buttons
    public void setBottomState(int bottomState) {
        // State 2 only changes the message text, so it relies on state 1 having already shown the
        // message and hidden the buttons. Values other than 1 to 3 do nothing.
        switch (bottomState) {
            case 1:
                bottomToolbar.findViewById(R.id.bottom_toolbar_message).setVisibility(View.VISIBLE);
                ((TextView) bottomToolbar.findViewById(R.id.bottom_toolbar_message)).setText(getResources().getString(R.string.prompt_text_wait));
                bottomToolbar.findViewById(R.id.actions_layout).setVisibility(View.GONE);
                break;
            case 2:
                ((TextView) bottomToolbar.findViewById(R.id.bottom_toolbar_message)).setText(getResources().getString(R.string.prompt_text_listening));
                break;
            case 3:
                ((TextView) bottomToolbar.findViewById(R.id.bottom_toolbar_message)).setText("");
                bottomToolbar.findViewById(R.id.bottom_toolbar_message).setVisibility(View.GONE);
                bottomToolbar.findViewById(R.id.actions_layout).setVisibility(View.VISIBLE);
                break;
        }
    }
}
