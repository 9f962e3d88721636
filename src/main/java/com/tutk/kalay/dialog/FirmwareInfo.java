package com.tutk.kalay.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog shown while the device's firmware is being upgraded.
 */
public class FirmwareInfo extends ProgressDialog {
    public FirmwareInfo(Context context) {
        super(context);
    }
}
