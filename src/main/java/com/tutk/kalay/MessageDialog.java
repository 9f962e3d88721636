/*
 * Builds a one-button alert from the ok_dialog layout, with its title row hidden, showing the
 * given message and button text. The button is wired to CancelClickListener. That listener reports
 * option -1 to each DialogCallback in items before it dismisses the dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.technaxx.easyip.R;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class MessageDialog extends AlertDialog {

    /**
     * Receives the chosen option; the button wired in this class reports -1.
     */
    public interface DialogCallback {
        void onDismissed(int option);
    }

    /**
     * Read by index from CancelClickListener. The synchronized wrapper locks single calls only,
     * not a whole iteration.
     */
    volatile List<DialogCallback> items = Collections.synchronizedList(new Vector<DialogCallback>());
    private Context context;

    public MessageDialog(Context context, String message, String button) {
        super(context);
        this.context = context;
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ok_dialog, null);
        setView(view);
        LinearLayout title = (LinearLayout) view.findViewById(R.id.title_layout);
        TextView text = (TextView) view.findViewById(R.id.tvText);
        Button ok = (Button) view.findViewById(R.id.btnSingle);
        title.setVisibility(View.GONE);
        text.setText(message);
        ok.setText(button);
        ok.setOnClickListener(new CancelClickListener(this));
    }


}
