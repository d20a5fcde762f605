/*
 * Stand-in for the ad library's exit dialog with a native ad (ad services are not rebuilt here):
 * a plain dialog that offers to save or to leave.
 */
package com.elvalia.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class NativeExitMainHelper {

    public interface ExitListener {
        void onSaveSelected();
    }

    private final Activity activity;
    private final ExitListener listener;
    private AlertDialog dialog;

    public NativeExitMainHelper(Activity activity, ExitListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showExitDialog() {
        dialog = new AlertDialog.Builder(activity).setMessage("Ad")
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onSaveSelected();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.finish();
                    }
                }).show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
