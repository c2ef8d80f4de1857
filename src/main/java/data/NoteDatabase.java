/*
 * Creates the note table when the file is first opened and reads notes through query, which every
 * lookup shares and which sorts by modifyDatetime, highest first. getInstance keeps a single
 * helper built on the application context. Reads use getReadableDatabase and deleteNote uses
 * getWritableDatabase.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.Note;

/**
 * The notes' table: id, content and modifyDatetime in milliseconds. One instance serves the app.
 */
public class NoteDatabase extends SQLiteOpenHelper {

    /**
     * Built lazily by getInstance.
     */
    public static NoteDatabase instance;
    public SQLiteDatabase db;

    public NoteDatabase(Context context) {
        // Version 1 of notes.db; onUpgrade does nothing.
        super(context, "notes.db", null, 1);
    }

    /**
     * synchronized so that concurrent first calls cannot build two helpers. Using the application
     * context keeps the static field from holding an activity.
     */
    public static synchronized NoteDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new NoteDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, modifyDatetime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Returns null when no note has this id.
     */
    public Note getNote(int id) {
        List<Note> notes = query("id = ?", new String[]{String.valueOf(id)});
        // id is the primary key, so at most one row matches.
        return notes.isEmpty() ? null : notes.get(0);
    }

    /**
     * All notes, the most recently changed first.
     */
    public List<Note> getNotes() {
        return query(null, null);
    }

    /**
     * Notes whose content contains text, in any letter case.
     */
    public List<Note> searchNotes(String text) {
        // Both the content and the query are lowercased, and instr > 0 means the query occurs in
        // the content, so "Milk" matches "buy milk". The query is a bound argument, so % and _
        // match themselves rather than acting as wildcards.
        return query("instr(lower(content), ?) > 0", new String[]{text.toLowerCase()});
    }

    public void deleteNote(int id) {
        getWritableDatabase().delete("note", "id = ?", new String[]{String.valueOf(id)});
    }

    public List<Note> query(String selection, String[] selectionArgs) {
        List<Note> notes = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("note", new String[]{"id", "content", "modifyDatetime"},
                selection, selectionArgs, null, null, "modifyDatetime DESC");
        while (cursor.moveToNext()) {
            // The column indexes follow the projection order: id, content, modifyDatetime.
            notes.add(new Note(cursor.getInt(0), cursor.getString(1), new Date(cursor.getLong(2))));
        }
        cursor.close();
        return notes;
    }
}
