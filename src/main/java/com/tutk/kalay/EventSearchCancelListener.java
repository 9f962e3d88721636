/*
 * Click listener for a dialog opened from the event list. Any button wired to it only dismisses
 * the dialog passed to its constructor; it never uses the activity reference.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

/**
 * 事件列表对话框按钮监听类
 */
class EventSearchCancelListener implements View.OnClickListener {

    EventSearchCancelListener(EventListActivity eventListActivity, AlertDialog alertDialog) {
        activity = eventListActivity;
        dialog = alertDialog;
    }

    /**
     * Any click closes the dialog, with no other action.
     */
    public void onClick(View v) {
        dialog.dismiss();
    }

    final AlertDialog dialog;
    final EventListActivity activity;
}
