/*
 * AlertDialog that shows a message with OK and Cancel buttons from one layout; the title area
 * starts hidden and setTitleVisible toggles it. The four-argument constructor also sets both
 * button labels and wires DismissClickListener and OkCancelCancelListener, while the two-argument
 * one keeps the layout's labels and wires DialogOkClickListener and DialogCancelClickListener. The
 * cancel path reports through a static listener shared by every instance, so calling setListener
 * changes the callback for all dialogs, including any already on screen.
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

public class OkCancelDialog extends AlertDialog {
    /**
     * Static, so the most recent setListener call wins for every OkCancelDialog; null is allowed,
     * and OkCancelCancelListener skips the call in that case.
     */
    static OkCancelListener listener;
    private Context context;
    private LinearLayout titleLayout;

    public interface OkCancelListener {
        void cancel();

        void onConfirm();
    }

    public OkCancelDialog(Context context, String text, String btnOkText, String btnCancelText) {
        super(context);
        this.context = context;
        // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE, and setView has to run before the
        // dialog is shown for the layout to take effect.
        View v = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.ok_cancel_warning_dialog, null);
        setView(v);
        this.titleLayout = (LinearLayout) v.findViewById(R.id.title_layout);
        TextView tvText = (TextView) v.findViewById(R.id.tvText);
        Button btnOK = (Button) v.findViewById(R.id.btnOK);
        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
        this.titleLayout.setVisibility(View.GONE);
        btnOK.setText(btnOkText);
        btnCancel.setText(btnCancelText);
        tvText.setText(text);
        btnOK.setOnClickListener(new DismissClickListener(this));
        btnCancel.setOnClickListener(new OkCancelCancelListener(this));
    }

    public static void setListener(OkCancelListener listener) {
        OkCancelDialog.listener = listener;
    }

    public OkCancelDialog(Context context, String text) {
        super(context);
        this.context = context;
        View v = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.ok_cancel_warning_dialog, null);
        setView(v);
        this.titleLayout = (LinearLayout) v.findViewById(R.id.title_layout);
        TextView tvText = (TextView) v.findViewById(R.id.tvText);
        Button btnOK = (Button) v.findViewById(R.id.btnOK);
        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
        this.titleLayout.setVisibility(View.GONE);
        tvText.setText(text);
        btnOK.setOnClickListener(new DialogOkClickListener(this));
        btnCancel.setOnClickListener(new DialogCancelClickListener(this));
    }

    public void setTitleVisible(boolean b) {
        if (this.titleLayout != null) {
            if (b) {
                this.titleLayout.setVisibility(View.VISIBLE);
            } else {
                this.titleLayout.setVisibility(View.GONE);
            }
        }
    }
}
