/*
 * Counts calls in the default shared preferences and, from the fifth call on, shows a rating
 * dialog on every call until one of its buttons is pressed; a press stores the answered flag, and
 * the positive one also opens the store page for this package.
 */
package com.elvalia.ratelib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.elvalia.pipcameralib.R;

/**
 * The app's own rating prompt: once it has been reached often enough it asks whether to rate the
 * app, and asks no more once answered.
 */
public class AppiraterBase {

    static final String COUNT_KEY = "appirater_count";
    static final String ANSWERED_KEY = "appirater_answered";
    static final int THRESHOLD = 5;

    public static void checkAndShowRateDialog(final Activity activity) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getBoolean(ANSWERED_KEY, false)) return;
        // The count is stored before the threshold check, so calls 1 to 4 only increment it and
        // each later call shows the dialog.
        int count = preferences.getInt(COUNT_KEY, 0) + 1;
        preferences.edit().putInt(COUNT_KEY, count).apply();
        if (count < THRESHOLD) return;
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Either button ends the prompts; closing the dialog any other way leaves the flag
                // unset, so the dialog appears again on the next call.
                preferences.edit().putBoolean(ANSWERED_KEY, true).apply();
                if (which == DialogInterface.BUTTON_POSITIVE)
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        };
        new AlertDialog.Builder(activity).setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_yes, answer).setNegativeButton(R.string.rate_no, answer).show();
    }
}
