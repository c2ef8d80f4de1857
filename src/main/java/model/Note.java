package model;

import java.util.Date;

/**
 * One row of the note table.
 */
public class Note {
    public int id;
    public String content;
    public Date date;

    public Note(int id, String content, Date date) {
        this.id = id;
        this.content = content;
        this.date = date;
    }
}
