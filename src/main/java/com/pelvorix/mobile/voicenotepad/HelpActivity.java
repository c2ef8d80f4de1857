/*
 * Builds the help text from the help_intro string and one line per entry of COMMANDS. Each line
 * pairs the phrase that AppUtils.getVoiceCommandText gives for that command with the description
 * at the same index in help_commands. A banner manager is paused, resumed and destroyed along with
 * the activity.
 */
package com.pelvorix.mobile.voicenotepad;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.actions.AdBannerManager;
import app.actions.AppUtils;
import e.i_2;

/**
 * Tells how to dictate and lists each voice command by the phrase that is set for it.
 */
public class HelpActivity extends i_2 {
    // The same order as the help_commands array.
    public static final String[] COMMANDS = {"NEW_LINE", "PERIOD", "COMMA", "SEMICOLON", "COLON",
            "BLANK_SPACE", "STOP", "DELETE", "UNDO", "REDO"};
    public AdBannerManager adBannerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar myToolbar = findViewById(R.id.help_toolbar);
        u(myToolbar);
        s().m(true);

        String[] meanings = getResources().getStringArray(R.array.help_commands);
        StringBuilder help = new StringBuilder(getResources().getString(R.string.help_intro)).append('\n');
        // help_commands needs at least as many entries as COMMANDS, or meanings[i] throws. The
        // intro is followed by one empty line, then by lines of the form "phrase": meaning.
        for (int i = 0; i < COMMANDS.length; i++) {
            help.append("\n\"").append(AppUtils.getVoiceCommandText(this, COMMANDS[i])).append("\": ").append(meanings[i]);
        }
        ((TextView) findViewById(R.id.help_text)).setText(help);

        // A failed construction leaves adBannerManager null, which the lifecycle methods below
        // check for.
        try {
            adBannerManager = new AdBannerManager(this);
            adBannerManager.requestConsent(2);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Nothing on this screen needs saving, so the up arrow simply finishes.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adBannerManager != null) {
            adBannerManager.pauseBanner();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adBannerManager != null) {
            adBannerManager.resumeBanner();
        }
    }

    @Override
    public void onDestroy() {
        if (adBannerManager != null) {
            adBannerManager.destroyBanner();
        }
        super.onDestroy();
    }
}
