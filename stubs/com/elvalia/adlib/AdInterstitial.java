/*
 * Stand-in for the ad library's full-screen ad (ad services are not rebuilt here): a plain
 * dialog that says "Ad" and closes.
 */
package com.elvalia.adlib;

import android.app.Activity;
import android.app.AlertDialog;

public class AdInterstitial {

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton("Close", null).show();
    }

    public static void showAd(Activity activity) {
        show(activity);
    }
}
