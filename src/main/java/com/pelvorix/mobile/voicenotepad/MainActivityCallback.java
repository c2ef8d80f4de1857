/*
 * Implements MainActivity.NoteContextMenu.ContextMenuActionListener and keeps the MainActivity it
 * was built with, adding no methods of its own.
 */
package com.pelvorix.mobile.voicenotepad;

public class MainActivityCallback implements MainActivity.NoteContextMenu.ContextMenuActionListener {

    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

}
