/*
 * Bottom-anchored dialog that shows the add_device_dialog layout in the
 * ThemeDialogCustomFullScreen style; a back press or a touch outside closes it.
 */
package com.tutk.kalay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.technaxx.easyip.R;

public class AddDeviceDialog extends Dialog {

    public AddDeviceDialog(Context context) {
        super(context, R.style.ThemeDialogCustomFullScreen);
        setContentView(R.layout.add_device_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the screen width and is
        // only as tall as its content.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.BOTTOM);
    }
}
