/*
 * Binds a list of Note objects to rows inflated from note_view. Each bind shows the content cut to
 * note_title_max_size characters and a date label. It also attaches new click and long-click
 * handlers holding the row position. Those handlers read the note id from notes at click time and
 * report it through the listener field, which may be null.
 */
package com.pelvorix.mobile.voicenotepad;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.Note;

public class NoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnNoteClickListener {
        void onNoteClick(int id);
        void onNoteLongClick(int id);
    }

    /**
     * The constructor stores the list reference directly, and it must not be null, because
     * getItemCount and binding use it at once.
     */
    public List<Note> notes;
    public OnNoteClickListener listener;

    public NoteListAdapter(List<Note> noteList) {
        notes = noteList;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_view, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder noteHolder = (NoteViewHolder) holder;

        Note entry = notes.get(position);
        String noteTitle = entry.content;
        String noteDateTime = "";
        int maxTitleSize = noteHolder.itemLayout.getContext().getResources().getInteger(R.integer.note_title_max_size);

        // With a maximum of 20, a 25-character note shows its first 20 characters plus "...". A
        // note of 20 characters or fewer is shown whole.
        noteTitle = noteTitle.substring(0, Math.min(noteTitle.length(), maxTitleSize));
        if(entry.content.length() > maxTitleSize)
            noteTitle += "...";

        noteHolder.titleView.setText(noteTitle);

        // Notes of the same day show the elapsed time within the first hour and today's time after it, older notes the full date
        Context context = noteHolder.itemLayout.getContext();
        Date noteDate = entry.date;
        String minutesText = context.getResources().getString(R.string.minutes);
        String secondsText = context.getResources().getString(R.string.seconds);
        String timeAgoText = context.getResources().getString(R.string.timeAgo);
        String todayText = context.getResources().getString(R.string.today);
        Date now = new Date();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);
        Calendar noteCalendar = Calendar.getInstance();
        noteCalendar.setTime(noteDate);

        // Within 24 hours and on the same day of month, the note is from today.
        if(now.getTime() - noteDate.getTime() <= DateUtils.DAY_IN_MILLIS && nowCalendar.get(Calendar.DAY_OF_MONTH) == noteCalendar.get(Calendar.DAY_OF_MONTH)) {
            // difference is the elapsed time in milliseconds. A note dated in the future gives a
            // negative value, which leaves every part at zero or below and so shows justNow.
            long difference = nowCalendar.getTimeInMillis() - noteCalendar.getTimeInMillis();
            long hours = difference / DateUtils.HOUR_IN_MILLIS;
            long totalMinutes = difference / DateUtils.MINUTE_IN_MILLIS;
            long hoursInMinutes = hours * 60L;
            long minutes = totalMinutes - hoursInMinutes;
            // seconds is what remains after whole hours and minutes. For example, 125,000 ms gives
            // hours 0, minutes 2 and seconds 5.
            long seconds = difference / DateUtils.SECOND_IN_MILLIS - hoursInMinutes * 60L - 60L * minutes;

            if(hours > 0L) {
                noteDateTime = todayText + " " + AppUtils.timeFormat.format(noteDate);
            }
            else {
                String elapsed = "";
                if(minutes > 0L)
                    elapsed = Long.toString(minutes) + " " + minutesText + ' ';
                if(seconds > 0L)
                    elapsed += Long.toString(seconds) + " " + secondsText;
                // With those figures, elapsed is "2 <minutes> 5 <seconds>" and replaces ### in
                // timeAgo. Under one second nothing is added and justNow is shown instead.
                noteDateTime = elapsed.equals("") ? context.getResources().getString(R.string.justNow) : timeAgoText.replace("###", elapsed);
            }
        }
        else {
            // Reached for notes older than 24 hours and for notes within 24 hours that fall on
            // another day of the month.
            noteDateTime = AppUtils.dateTimeFormat.format(noteDate);
        }
        noteHolder.dateTimeView.setText(noteDateTime);

        // New listeners are made on every bind, so a recycled holder carries the position it was
        // last bound to.
        noteHolder.itemLayout.setOnClickListener(new NoteClickListener(this, position));
        noteHolder.itemLayout.setOnLongClickListener(new NoteLongClickListener(this, position));
    }

    /**
     *  view holder
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView dateTimeView;
        public LinearLayout itemLayout;

        public NoteViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.noteTitle);
            dateTimeView = view.findViewById(R.id.noteDateTime);
            itemLayout = view.findViewById(R.id.itemNoteLayout);
        }
    }

}
