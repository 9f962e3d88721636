package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.technaxx.easyip.R;

/**
 * Opens a password prompt over a ChannelViewActivity, hiding its error layout while the prompt is
 * up. The dialog reuses the modify_dev_password layout with a "input password" title. OK passes
 * the text field and dialog to DeviceRenameListener. Cancel goes to PasswordCancelClickListener,
 * which shows the error layout again. It cannot be dismissed by touching outside; key events go to
 * BackKeyListener.
 */
class ChannelViewPasswordClickListener implements View.OnClickListener {
    final ChannelViewActivity activity;

    ChannelViewPasswordClickListener(ChannelViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.errorLayout.setVisibility(View.GONE);
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.HoloAlertDialog));
        AlertDialog alertDialog = dlgBuilder.create();
        alertDialog.setIcon(android.R.drawable.ic_menu_more);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new BackKeyListener(this));
        View ll = alertDialog.getLayoutInflater().inflate(R.layout.modify_dev_password, null);
        alertDialog.setView(ll);
        ((TextView) ll.findViewById(R.id.txt_titiletip)).setText(this.activity.getText(R.string.txt_input_password));
        EditText editText = (EditText) ll.findViewById(R.id.edtText);
        Button btnOK = (Button) ll.findViewById(R.id.btnOK);
        Button btnCancel = (Button) ll.findViewById(R.id.btnCancel);
        btnOK.setOnClickListener(new DeviceRenameListener(this, editText, alertDialog));
        btnCancel.setOnClickListener(new PasswordCancelClickListener(this, alertDialog));
        alertDialog.show();
    }
}
