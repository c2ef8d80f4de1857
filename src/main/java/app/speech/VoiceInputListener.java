/*
 * Turns continuous speech recognition into incremental text. startListening creates a recognizer
 * bound to this listener. Each partial result is compared with the words already emitted, so only
 * the newly spoken tail reaches the callback. previousResults holds that emitted word list:
 * onReadyForSpeech resets it and onPartialResults both reads and extends it. Final results and
 * recoverable errors tear the recognizer down and start it again, so listening continues until
 * another error reports onFailed.
 */
package app.speech;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.b_2;

import com.pelvorix.mobile.voicenotepad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.actions.AppUtils;

public class VoiceInputListener implements RecognitionListener {

    /**
     * Receives recognized text, restart notices, readiness and failure; every call site checks the
     * listener for null first.
     */
    public interface VoiceInputCallback {
        void onTextRecognized(String text);

        void onRestart();

        void onReady();

        void onFailed();
    }

    public SpeechRecognizer recognizer;
    public VoiceInputCallback listener;
    public Intent recognizerIntent;
    /**
     * Lowercased words already delivered in the current recognition session, used as the baseline
     * for diffing the next partial result.
     */
    public List<String> previousResults;
    public View view;
    public String undoLabel;
    public String redoLabel;
    public String blankSpaceText;

    /**
     * Builds one reusable free-form intent with partial results enabled, and reads the spoken
     * texts for blank space, undo and redo once.
     */
    public VoiceInputListener(View view) {
        super();
        this.view = view;
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,  Locale.getDefault().toLanguageTag());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-US");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra("calling_package", view.getContext().getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        blankSpaceText = AppUtils.getVoiceCommandText(view.getContext(), "BLANK_SPACE");
        undoLabel = AppUtils.getVoiceCommandText(view.getContext(), "UNDO");
        redoLabel = AppUtils.getVoiceCommandText(view.getContext(), "REDO");
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (listener != null) {
            listener.onReady();
        }
        // Clearing here makes each new session diff against nothing, so its first partial result
        // is emitted whole.
        if (previousResults == null) {
            previousResults = new ArrayList<String>();
        } else {
            previousResults.clear();
        }
    }
    @Override
    public void onPartialResults(Bundle results) {
        ArrayList<String> nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        ArrayList<String> unstableText = results.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");
        if (unstableText != null && unstableText.size() > 0 && !unstableText.get(0).isEmpty()){
            // Text is still unstable, wait for a later partial result
            return;
        }

        if (nbest == null)
            return;

        // A single empty hypothesis is treated as no hypothesis, leaving currentResults empty
        // below.
        if (nbest.size() == 1  && nbest.get(0).isEmpty()) {
                nbest.clear();
        }

        b_2.b(nbest);

        List<String> currentResults = new ArrayList<>();
        if (nbest.size() > 0) {
            String fbr = nbest.get(0).toLowerCase(); // first best recognition
            currentResults = Arrays.asList(fbr.split(" "));
        }

        // A snapshot is needed because the reset branch clears previousResults while still using
        // the old word count.
        List<String> previousResultsClone = new ArrayList<>();
        previousResultsClone.addAll(previousResults);

        String newInput = null;
        if (previousResultsClone.size() > 0) {
            String cr = joinResults(currentResults);
            String pr = joinResults(previousResultsClone);
            if (pr.equals(cr)) {
                // No change
            } else {
                // Prefix case: previous "hello" and current "hello world" give newInput "world".
                if (cr.contains(pr) && cr.indexOf(pr) == 0) {
                    newInput = computeNewText(previousResultsClone, currentResults);

                } else if (currentResults.size() >= previousResultsClone.size()) {
                    // Reset current results, it is a better one
                    previousResults.clear();
                    // Rewrite case: previous [hello, word] and current [hello, world, again] are
                    // not a prefix match, so the baseline becomes [hello, world] and only "again"
                    // is emitted. With equal lengths the baseline is replaced and nothing is
                    // emitted, and a shorter non-prefix result changes nothing.
                    if (currentResults.size() == previousResultsClone.size()){
                        previousResults.addAll(currentResults);
                    }else {
                        previousResults.addAll(currentResults.subList(0,previousResultsClone.size()));
                        newInput = computeNewText(currentResults.subList(0,previousResultsClone.size()), currentResults);
                    }

                }
            }
        } else {
            newInput = computeNewText(previousResultsClone, currentResults);
        }
        // Null means no change, a shorter non-prefix result or a failed diff.
        if (newInput == null ) {
            return;
        }

        String[] tmp = new String[0];
        if (!newInput.equals("")) {
            tmp = newInput.split(" ");
        }

        String blankSpace = "";
        if (tmp.length > 0) { // It has words -> add a blank space before first word if needed

            EditText edit = view.findViewById(R.id.content);
            int position = edit.getSelectionStart();
            // A separator is inserted only when the cursor follows a character other than a space
            // or newline. It is never inserted before the undo or redo command.
            if (position > 0) {

                if (edit.getText().charAt(position - 1) != ' ' && edit.getText().charAt(position - 1) != '\n' ) {
                    if (!tmp[0].equals(undoLabel) && !tmp[0].equals(redoLabel))
                        blankSpace = blankSpaceText; // Add a blank space   if not the undo or redo command
                }
            }
        }

        // Appending the emitted words keeps the baseline aligned with what the callback has
        // received.
        previousResults.addAll(Arrays.asList(tmp));

        if (listener != null && !newInput.equals("")) {
            listener.onTextRecognized(blankSpace + newInput);
        }
    }

    @Override
    public void onError(int error) {
        String message;
        // Timeouts, no match and network errors count as recoverable: the recognizer is rebuilt
        // and listening resumes without a toast. Any other code shows a generic message and ends
        // the session through onFailed.
        switch (error) {
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
            case SpeechRecognizer.ERROR_NO_MATCH:
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                if (listener != null) {
                    listener.onRestart();
                }
                stopRecognizer();
                startListening();
                return;
            default:
                message = view.getResources().getString(R.string.error_message_recognition_other);
                break;
        }
        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        stopRecognizer();
        if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public void onResults(Bundle results) {
        if (results != null && results.containsKey(SpeechRecognizer.RESULTS_RECOGNITION)) {
            if (listener != null) {
                listener.onRestart();
            }
            stopRecognizer();
            startListening();
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    /**
     * Joins lowercased words with single spaces, except that a word equal to the undo command text
     * gets no space before it, so [a, undo] joins with no gap. Gives null for a null list and an
     * empty string for an empty one.
     */
    public String joinResults(List<String> results) {


        String cmd = AppUtils.getVoiceCommandText(view.getContext(),
                        "UNDO");
        String out = null;
        if (results != null) {
            out = "";
            for (String r : results) {
                String separator = "";
                if (!out.equals("") && !r.equals(cmd)) separator = " ";
                out += separator + r.toLowerCase();
            }
        }
        return out;
    }

    /**
     * Returns the words of the longer list beyond the shorter one's length, so [hello] and [hello,
     * world, again] give "world again". If either list is empty, the other is joined whole. Any
     * exception is printed and yields null.
     */
    public String computeNewText(List<String> previousResults2, List<String> currentResults) {
        b_2.b(previousResults2);
        b_2.b(previousResults2 != null ? previousResults2.size() : "");
        b_2.b(currentResults);
        b_2.b(currentResults != null ? currentResults.size() : "");
        String out = null;
        try {
            // Compute the difference between the two arrays
            if (previousResults2 == null || previousResults2.isEmpty()) {
                // previous recognition was empty (error or silence) or it is the first time
                out = joinResults(currentResults);
            } else if (currentResults == null || currentResults.isEmpty()) {
                out = joinResults(previousResults2);


            } else {
                List<String> longer = currentResults;
                List<String> shorter = previousResults2;
                if (currentResults.size() < previousResults2.size()) {
                    longer = previousResults2;
                    shorter = currentResults;
                }
                List<String> find = longer.subList(shorter.size(), longer.size());
                out = joinResults(find);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Stops, cancels and destroys the recognizer, then nulls it so the next startListening creates
     * a fresh instance.
     */
    public void stopRecognizer() {
        if (recognizer != null) {
            recognizer.stopListening();
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    /**
     * Lazily creates a recognizer bound to a fixed recognition service component and registers
     * this object as its listener, then starts it with the shared intent.
     */
    public void startListening() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer
                    .createSpeechRecognizer(view.getContext(), ComponentName
                            .unflattenFromString("com.google" +
                                    ".android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"
                            ));
            recognizer.setRecognitionListener(this);
        }
        recognizer.startListening(recognizerIntent);
    }

    // Listener callbacks (not relevant to us)
    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(final byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(final int eventType, final Bundle params) {
    }

}
