package com.tutk.kalay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog in the given style that shows the given view.
 */
public class CornerDialog extends Dialog {
    /**
     * The content view is set at construction, so the dialog can be shown straight away.
     */
    public CornerDialog(Context context, View content, int themeResId) {
        super(context, themeResId);
        setContentView(content);
    }
}
