/*
 * Checks the RECORD_AUDIO permission for an i_2 activity and calls the callback at once when the
 * result of z.a_2.a is PERMISSION_GRANTED. Otherwise, on Android M and later where
 * shouldShowRequestPermissionRationale returns true, it shows an AlertDialogFragment carrying the
 * propmpt_record_audio_permission_required string and calls y.a_2.d only when that dialog's onOk
 * runs. In every other case it calls y.a_2.d directly.
 */
package com.pelvorix.mobile.voicenotepad;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import dialog.AlertDialogFragment;
import e.i_2;

public class AudioPermissionRequester {

    public i_2 activity;
    /**
     * May be null. It is called only on the already-granted path, never after y.a_2.d.
     */
    public PermissionGrantedCallback callback;

    public AudioPermissionRequester(i_2 activity, PermissionGrantedCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public interface PermissionGrantedCallback {
        public void onPermissionGranted();
    }

    public void requestRecordPermission() {
        if (z.a_2.a(activity, permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? activity.shouldShowRequestPermissionRationale(permission.RECORD_AUDIO) : false) {
                FragmentManager fm = activity.o();
                AlertDialogFragment alertDialog = new AlertDialogFragment();

                Bundle args = new Bundle();
                args.putString("ALERT_DIALOG_MESSAGE", activity.getResources().getString(R.string.propmpt_record_audio_permission_required));
                alertDialog.f0(args);
                alertDialog.listener = new AlertDialogFragment.AlertDialogListener() {
                    public void onOk() {
                        // Runs only when the dialog's onOk fires, and passes the same array and
                        // 100 as the direct branch below.
                        y.a_2.d(activity, new String[]{permission.RECORD_AUDIO}, 100);
                    }
                };
                alertDialog.n0(fm, "alert_dialog");
            } else {
                // No explanation needed, we can request the permission.
                y.a_2.d(activity, new String[]{permission.RECORD_AUDIO}, 100);
            }
        } else {
            // Permission has already been granted
            if (callback != null)
                callback.onPermissionGranted();
        }
    }

}
