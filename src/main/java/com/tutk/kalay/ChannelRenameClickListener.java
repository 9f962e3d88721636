/*
 * Opens a rename dialog for the device shown in ChannelViewActivity. It inflates the
 * modify_dev_name layout into an AlertDialog and sets the title text. It wires OK to
 * RenameConfirmClickListener and Cancel to CancelDialogClickListener; both receive the same dialog
 * so they can dismiss it.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.technaxx.easyip.R;

class ChannelRenameClickListener implements android.view.View.OnClickListener
{
    ChannelRenameClickListener(ChannelViewActivity channelviewactivity)
    {
        activity = channelviewactivity;
    }

    @Override
    public void onClick(View view)
    {
        // With no device info loaded the click does nothing, since the confirm step reads and
        // writes deviceInfo.
        if(activity.deviceInfo != null)
        {
            // The ContextThemeWrapper applies the HoloAlertDialog style to the built dialog.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.HoloAlertDialog));
            AlertDialog alertdialog = builder.create();
            alertdialog.setIcon(17301569);
            View contentView = alertdialog.getLayoutInflater().inflate(R.layout.modify_dev_name, null);
            alertdialog.setView(contentView);
            ((TextView)contentView.findViewById(R.id.txt_titiletip)).setText(activity.getText(R.string.txtName));
            EditText edittext = (EditText)contentView.findViewById(R.id.edtText);
            Button button = (Button)contentView.findViewById(R.id.btnOK);
            Button cancelButton = (Button)contentView.findViewById(R.id.btnCancel);
            // The confirm listener reads the typed name from this EditText when OK is pressed.
            button.setOnClickListener(new RenameConfirmClickListener(this, edittext, alertdialog));
            cancelButton.setOnClickListener(new CancelDialogClickListener(this, alertdialog));
            alertdialog.show();
        }
    }

    final ChannelViewActivity activity;
}
