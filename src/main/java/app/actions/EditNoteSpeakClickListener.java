/*
 * Click handler that toggles reading the note body aloud in EditNoteActivity. It uses the
 * activity's shared speaking flag, tts engine and speech button icon.
 */
package app.actions;

import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.pelvorix.mobile.voicenotepad.EditNoteActivity;
import com.pelvorix.mobile.voicenotepad.R;

public class EditNoteSpeakClickListener implements View.OnClickListener {
    public final EditNoteActivity activity;

    public EditNoteSpeakClickListener(EditNoteActivity editNoteActivity) {
        this.activity = editNoteActivity;
    }

    @Override
    public void onClick(View v) {
        // When not speaking, the text is read only if it contains something besides whitespace.
        // Otherwise nothing changes and the flag stays false.
        if (!activity.speaking) {
            String content = ((EditText) activity.findViewById(R.id.content))
                    .getText().toString();
            if (!content.trim().equals("")) {
                ImageButton btnSpeak = activity.bottomToolbar.findViewById(R.id.btn_action_speech);
                btnSpeak.setImageResource(R.drawable.ic_volume_off_white);
                activity.speaking = true;
                // From API 21 the speak overload takes an utterance id ("content"). Older versions
                // pass the activity's ttsParams instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.tts
                            .speak(content, TextToSpeech.QUEUE_FLUSH, null, "content");
                } else {
                    activity.tts
                            .speak(content, TextToSpeech.QUEUE_FLUSH, activity.ttsParams);
                }
            }
        } else {
            // Resets the icon and the flag even if speech has already finished, so the next click
            // starts reading again.
            if (activity.tts.isSpeaking()) {
                activity.tts.stop();
            }
            ImageButton btnSpeak = activity.bottomToolbar.findViewById(R.id.btn_action_speech);
            btnSpeak.setImageResource(R.drawable.ic_volume_up_white);
            activity.speaking = false;
        }
    }
}
