/*
 * A progress dialog whose message is set to the app's processing text when it is built, so callers
 * only have to show it.
 */
package com.tutk.kalay.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.technaxx.easyip.R;

/**
 * Spinner dialog with the "processing" text.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setMessage(context.getText(R.string.txt_processing));
    }
}
