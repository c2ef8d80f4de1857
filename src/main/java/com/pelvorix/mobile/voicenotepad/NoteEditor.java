/*
 * Keeps the current note text and an EditEntry history, and inserts dictated speech into an
 * EditText. undo merges runs of entries into a single entry on redoStack. redo replays one entry
 * and records it again without clearing redoStack. insertDictation turns spoken command words into
 * spacing and punctuation and capitalizes sentence starts. It then splits the result at the UNDO,
 * REDO, DELETE and STOP words that findCommands locates, inserts the text between them and reports
 * each command to the EditListener.
 */
package com.pelvorix.mobile.voicenotepad;

import android.content.Context;
import android.widget.EditText;

import androidx.fragment.app.l_2;

import app.actions.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds a note's text with two edit stacks and turns dictated speech into text, punctuation and
 * voice commands. Every edit pushes onto undoStack; redo() replays from redoStack and undo()
 * reverses from undoStack.
 */
public class NoteEditor {

    public EditListener listener;
    /**
     * The text that undo, redo and deleteText edit. insertDictation only reads it, for DELETE, and
     * writes into the EditText instead.
     */
    public String text;
    public String originalText;
    public final Stack<EditEntry> undoStack = new Stack<NoteEditor.EditEntry>();
    public final Stack<EditEntry> redoStack = new Stack<NoteEditor.EditEntry>();
    public final Context context;

    public static enum EditActionType { WORD, CHARACTER, SPACE, NEW_LINE, DELETE, DELETE_CHARACTER };

    public class EditEntry {
        public EditActionType type;
        public String text;
        public int position;

        public EditEntry(EditActionType type, String text, int position) {
            this.type = type;
            this.text = text;
            this.position = position;
        }
    }

    public interface EditListener {
        void onUndo();
        void onRedo();
        void onDelete(String text);
        void onStop();
    }

    public NoteEditor(Context context, String text) {
        this.text = text;
        originalText = text;
        this.context = context;
    }

    /**
     * A fresh edit clears redoStack so that stale redo entries cannot replay on top of it. redo
     * passes isFromRedo true so the rest of the redo stack is kept.
     */
    public void record(EditActionType type, String text, int position, boolean isFromRedo) {
        EditEntry edit = new EditEntry(type, text, position);
        if(!isFromRedo && redoStack.size() > 0)
            redoStack.clear();
        undoStack.push(edit);
    }

    public String insertAt(String noteText, String insert, int position) {
        // position must lie between 0 and noteText.length(), otherwise substring throws
        // StringIndexOutOfBoundsException. The two halves and insert are passed to l_2.f, and its
        // result is returned.
        String start = noteText.substring(0, position);
        String end = noteText.substring(position, noteText.length());
        return l_2.f(start,insert,end);
    }

    public void deleteText(String deletedString, int position) {
        // text changes first, and the entry keeps the removed string so that undo has the text to
        // insert back.
        text = removeRange(text, position, deletedString.length());
        record(EditActionType.DELETE, deletedString, position, false);
    }

    public String removeRange(String noteText, int position, int length) {
        String start = noteText.substring(0, position);
        String end = noteText.substring(position, noteText.length());
        // Keeps what lies before position and after position + length, so removeRange("hello
        // world", 5, 6) gives "hello". If position + length runs past the end, substring throws.
        return start + end.substring(length, end.length());
    }

    public void redo() {
        if(redoStack.size() > 0) {
            // Only SPACE, NEW_LINE, WORD and DELETE change text. CHARACTER and DELETE_CHARACTER
            // entries leave it unchanged but are still pushed onto undoStack.
            EditEntry previous = redoStack.pop();

            switch (previous.type) {
                case SPACE:
                    text = insertAt(text, " ", previous.position);
                    break;
                case NEW_LINE:
                    text = insertAt(text, "\n", previous.position);
                    break;
                case WORD:
                    text = insertAt(text, previous.text, previous.position);
                    break;
                case DELETE:
                    text = removeRange(text, previous.position, previous.text.length());
                    break;
            }

            // Passing isFromRedo true keeps the remaining redo entries, so several redos can run
            // in a row.
            record(previous.type, previous.text, previous.position, true);
        }
    }

    public void undo() {
        if(undoStack.size() > 0) {
            EditEntry previous = undoStack.peek();
            // Stays DELETE for both delete branches, so a later redo removes the re-inserted text
            // again. The insert branch switches it to WORD so that redo inserts the text back.
            EditActionType type = EditActionType.DELETE;
            String toDelete = "";
            int position = previous.position;
            int length = 0;

            if(previous.type.equals(EditActionType.WORD) || previous.type.equals(EditActionType.CHARACTER) || previous.type.equals(EditActionType.SPACE) || previous.type.equals(EditActionType.NEW_LINE)){
                //get all words to delete
                while(previous != null && (previous.type.equals(EditActionType.WORD) || previous.type.equals(EditActionType.CHARACTER) || previous.type.equals(EditActionType.SPACE) || previous.type.equals(EditActionType.NEW_LINE))){
                    // Consecutive insert entries are merged from the top down. WORD "hello"@0,
                    // SPACE " "@5 and WORD "there"@6 give toDelete "hello there", length 11 and
                    // position 0. Single-character types count as 1 whatever their stored text.
                    toDelete = previous.text + toDelete;
                    undoStack.pop();
                    
                    if(previous.type.equals(EditActionType.NEW_LINE) || previous.type.equals(EditActionType.SPACE) || previous.type.equals(EditActionType.CHARACTER)) {
                        length++;
                    }
                    else {
                        length += previous.text.length();
                    }
                    
                    position = previous.position;

                    if(!undoStack.empty()) previous = undoStack.peek();
                    else previous = null;

                }
                text = removeRange(text, position, length);
                type = EditActionType.WORD;
            }
            else if(previous.type.equals(EditActionType.DELETE_CHARACTER)){
                //insert at position
                int insertPosition = position;

                boolean isDeleting = true;
                while(isDeleting) {
                    if(!undoStack.empty()) previous = undoStack.peek();
                    else previous = null;

                    if(previous != null && previous.type.equals(EditActionType.DELETE_CHARACTER)) {
                        undoStack.pop();
                        insertPosition = previous.position;
                        toDelete = toDelete + previous.text;
                    }
                    else {
                        isDeleting = false;
                    }
                }
                // Entries are popped newest first and appended, and insertPosition ends at the
                // oldest entry's position. For example, 'c'@2, 'b'@1 and 'a'@0 pushed in that
                // order give "abc" and insertPosition 2, so the insert happens at 2 - 3 + 1 = 0.
                text = insertAt(text, toDelete, insertPosition - toDelete.length() + 1);
            }
            else if(previous.type.equals(EditActionType.DELETE)){
                undoStack.pop();
                //insert at position
                toDelete = previous.text;
                text = insertAt(text, toDelete, previous.position);
            }

            // position is the earliest position of the undone insert run, or the top entry's
            // position in the delete branches. redo uses it together with toDelete.
            EditEntry edit = new EditEntry(type, toDelete, position);
            redoStack.push(edit);
        }
    }

    public void insertDictation(EditText editText, String resultText, int cursorPosition)
    {

        if(resultText == null || resultText.trim().equals(""))
            return;

        resultText = resultText.trim();
        if(editText.getText() != null && editText.getText().toString().trim().equals("")) {
            // Only an EditText holding nothing but whitespace gets the first character
            // upper-cased, so dictation into an empty note starts with a capital.
            resultText = resultText.substring(0, 1).toUpperCase() + (resultText.length() > 1 ? resultText.substring(1) : "");
        }

        // Each command word matches case-insensitively with at most one space on either side, and
        // the spaces are swallowed. If the COMMA text were "comma", "yes comma no" would become
        // "yes,no". The command text goes into the pattern unquoted, so any regex characters in it
        // act as regex.
        resultText = resultText.replaceAll("(?i)\\s?" + AppUtils.getVoiceCommandText(context, "BLANK_SPACE") + "\\s?", " ");
        resultText = resultText.replaceAll("(?i)\\s?" + AppUtils.getVoiceCommandText(context, "NEW_LINE") + "\\b\\s?", "\n");
        resultText = resultText.replaceAll("(?i)\\s?" + AppUtils.getVoiceCommandText(context, "SEMICOLON") + "\\s?", ";");
        resultText = resultText.replaceAll("(?i)\\s?" + AppUtils.getVoiceCommandText(context, "COLON") + "\\s?", ":");
        resultText = resultText.replaceAll("(?i)\\s?" + AppUtils.getVoiceCommandText(context, "COMMA") + "\\s?", ",");
        resultText = resultText.replaceAll("(?i)\\s?" + AppUtils.getVoiceCommandText(context, "PERIOD") + "\\s?", ".");

        String currentText = editText.getText().toString();
        char[] resultTextChars = resultText.toCharArray();
        int periodIndex = resultText.indexOf(".");
        int lastStartIndex = periodIndex;

        // When the trimmed current text ends with a period at an index above 0, the first letter
        // before the result's first period is upper-cased. If the result has no period, the first
        // letter anywhere is upper-cased.
        if(currentText.trim().lastIndexOf(".") > 0 && currentText.trim().lastIndexOf(".") == currentText.trim().length()-1 && (periodIndex >= 0 || (periodIndex < 0 && resultText.length() > 0))) {
            int loopToIndex = (periodIndex >= 0? periodIndex: resultTextChars.length);
            for (int c = 0; c < loopToIndex; c++) {
                if ((resultTextChars[c] >= 'a' && resultTextChars[c] <= 'z') || (resultTextChars[c] >= 'A' && resultTextChars[c] <= 'Z')) {
                    resultTextChars[c] = Character.toUpperCase(resultTextChars[c]);
                    break;
                }
            }
        }

        // resultText is cut past each period, while lastStartIndex keeps that period's index in
        // resultTextChars. For "hello. world. foo" the letters at 7 and 14 become capitals, giving
        // "hello. World. Foo". The loop stops once no period is left.
        while(periodIndex >= 0 && lastStartIndex >= 0) {
            resultText = resultText.substring((periodIndex + 1));
            periodIndex = resultText.indexOf(".");
            int loopToIndex = (periodIndex < 0? resultText.length() + lastStartIndex: lastStartIndex + periodIndex) + 1;
            for (int c = lastStartIndex + 1; c < loopToIndex; c++) {
                if ((resultTextChars[c] >= 'a' && resultTextChars[c] <= 'z') || (resultTextChars[c] >= 'A' && resultTextChars[c] <= 'Z')) {
                    resultTextChars[c] = Character.toUpperCase(resultTextChars[c]);
                    break;
                }
            }
            lastStartIndex = lastStartIndex + periodIndex + 1;
        }
        resultText = new String(resultTextChars);

        // The maps merge into a single one keyed by start index, so commands are handled in spoken
        // order. A later putAll replaces a command found at the same index.
        TreeMap<Integer, String> commands = findCommands(resultText, AppUtils.getVoiceCommandText(context, "UNDO"));
        commands.putAll(findCommands(resultText, AppUtils.getVoiceCommandText(context, "REDO")));
        commands.putAll(findCommands(resultText, AppUtils.getVoiceCommandText(context, "DELETE")));
        commands.putAll(findCommands(resultText, AppUtils.getVoiceCommandText(context, "STOP")));
        String temp = "";
        int currentPosition = cursorPosition;
        int previousOffset = 0;

        for(int i: commands.keySet()) {

            // temp is the text between the previous command (or the start) and this one.
            // previousOffset moves past this command's text.
            temp = resultText.substring(previousOffset, i);
            previousOffset = commands.get(i).length() + i;

            if(commands.get(i).toUpperCase().equals(AppUtils.getVoiceCommandText(context, "UNDO").toUpperCase())) {

                // With cursor 10 and "buy milk undo", temp "buy milk " (9 characters) is inserted
                // at 10, the cursor goes to 19, onUndo runs and the cursor returns to 10.
                if(!temp.equals("")) {
                    editText.getText().insert(currentPosition, temp);
                    currentPosition += temp.length();
                }

                // Undo
                if(listener != null)
                    listener.onUndo();

                currentPosition -= temp.length();
            }
            else if(commands.get(i).toUpperCase().equals(AppUtils.getVoiceCommandText(context, "REDO").toUpperCase())) {
                if(!temp.equals(""))
                    editText.getText().insert(currentPosition, temp);

                // Redo
                if(listener != null)
                    listener.onRedo();

                // The cursor moves past the text spoken before REDO.
                currentPosition += temp.length();
            }
            else if(commands.get(i).toUpperCase().equals(AppUtils.getVoiceCommandText(context, "DELETE").toUpperCase())) {

                // Delete Word
                String currentStringInNote = text;
                // The note is split into words and single separator characters: "Hi, you" gives
                // ["Hi", ",", " ", "you"], and a note ending in a period has "." as its last
                // token.
                List<String> tokenizedNote = new ArrayList<String>();
                char[] noteChars = currentStringInNote.toCharArray();
                boolean wasPreviousChar = false;
                String currentWord = "";

                for(int x = 0; x < noteChars.length; x++) {
                    if(noteChars[x] == ' ' || noteChars[x] == '\n' || noteChars[x] == '.' ||
                            noteChars[x] == ',' || noteChars[x] == ';' || noteChars[x] == ':'){
                        if(wasPreviousChar) {
                            tokenizedNote.add(currentWord);
                            currentWord = "";
                            wasPreviousChar = false;
                        }
                        tokenizedNote.add(Character.toString(noteChars[x]));
                    }
                    else {
                        currentWord += Character.toString(noteChars[x]);
                        if(x == noteChars.length-1) {
                            tokenizedNote.add(currentWord);
                            currentWord = "";
                            wasPreviousChar = false;
                        }
                        else {
                            wasPreviousChar = true;
                        }
                    }
                }

                // An empty note has nothing to delete
                if(!tokenizedNote.isEmpty()) {
                    // temp is replaced by the last token, so the text spoken before DELETE is not
                    // inserted. The cursor moves back by the token's length.
                    temp = tokenizedNote.get(tokenizedNote.size()-1);

                    if(listener != null)
                        listener.onDelete(temp);

                    currentPosition -= temp.length();
                }
            }
            else if(commands.get(i).toUpperCase().equals(AppUtils.getVoiceCommandText(context, "STOP").toUpperCase())) {
                // Stop
                if(listener != null)
                    listener.onStop();
                // Returning here skips the text spoken before and after STOP as well as any later
                // commands.
                return;
            }
        }

        if(previousOffset < resultText.length()) {
            temp = resultText.substring(previousOffset);
            editText.getText().insert(currentPosition, temp);
        }
    }

    public TreeMap<Integer, String> findCommands(String resultText, String commandText) {
        int beginIndex = 0;
        int loc = 0;
        TreeMap<Integer,String> locList = new TreeMap<Integer,String>();
        // Word boundaries keep matches out of longer words. Each stored value is commandText
        // itself rather than the matched casing, and insertDictation compares both sides
        // upper-cased.
        String regex = "(?i)\\b" + commandText + "\\b";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(resultText);

        while(loc >= 0) {

            if(matcher.find(beginIndex)) { //Find the next
                loc = -1;
                try {
                    loc = matcher.start(); //index of the first character matching the regex within resultText
                }
                catch(IllegalStateException e) {
                }
            }
            else
                loc = -1;

            // The next search starts just past this match. When nothing is found, loc is -1 and
            // the loop ends. For "undo it undo" and "undo", the map gets keys 0 and 8.
            beginIndex = (commandText.length() + loc);

            //record position and command
            if(loc >= 0)
                locList.put(loc, commandText);
        }

        return locList;
    }

}
