/*
 * Closes the rename dialog built by ChannelRenameClickListener when Cancel is pressed, leaving the
 * device's name unchanged.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements android.view.View.OnClickListener
{
    CancelDialogClickListener(ChannelRenameClickListener channelrenameclicklistener, AlertDialog alertdialog)
    {
        task = channelrenameclicklistener;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final ChannelRenameClickListener task;
    final AlertDialog dialog;
}
