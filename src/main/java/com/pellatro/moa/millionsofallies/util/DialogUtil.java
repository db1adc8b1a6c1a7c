/*
 * Wraps a non-cancelable dialog that holds only a progress spinner. The constructor already shows
 * it, so show is needed only to bring it back after dismiss.
 */
package com.pellatro.moa.millionsofallies.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.pellatro.moa.millionsofallies.R;

/**
 * Loading dialog; it shows as soon as it is made.
 */
public class DialogUtil {

    private final Dialog dialog;

    public DialogUtil(Context context) {
        dialog = new Dialog(context, R.style.DialgStyle);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(context));
        dialog.show();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
