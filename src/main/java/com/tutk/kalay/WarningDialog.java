/*
 * Builds an alert dialog from the ok_cancel_warning_dialog layout, with an optional message and
 * two buttons labelled from the constructor arguments. Both buttons share one click listener, and
 * results go to the WarningDialogListener given to setListener.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.technaxx.easyip.R;

public class WarningDialog extends AlertDialog implements DialogInterface.OnClickListener {
    boolean cancelableOutside;
    Context context;
    /**
     * Defaults to true, so leaving the window is reported through onCancelled unless this is
     * cleared.
     */
    boolean dismissOnDetach = true;
    WarningDialogListener listener;
    String message;
    String okText;
    String cancelText;
    /**
     * One listener instance serves both buttons.
     */
    private View.OnClickListener buttonClickListener = new PasswordDialogClickListener(this);

    public interface WarningDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Inflates the layout, fills it in and installs it with setView. A null message leaves the
     * text view at the visibility the layout gives it.
     */
    public WarningDialog(Context context, String message, String cancelText, String okText, boolean cancelableOutside) {
        super(context);
        this.context = context;
        this.message = message;
        this.cancelText = cancelText;
        this.okText = okText;
        this.cancelableOutside = cancelableOutside;
        View inflate = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ok_cancel_warning_dialog, null);
        TextView textView = inflate.findViewById(R.id.tvText);
        if (message != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }
        Button button = inflate.findViewById(R.id.btnCancel);
        button.setOnClickListener(this.buttonClickListener);
        button.setText(this.cancelText);
        Button button2 = inflate.findViewById(R.id.btnOK);
        button2.setOnClickListener(this.buttonClickListener);
        button2.setText(this.okText);
        setCanceledOnTouchOutside(this.cancelableOutside);
        setView(inflate);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView supplies new view instances without the constructor's settings, so the
        // message, labels, shared listener and outside-touch setting are applied again here.
        setContentView(R.layout.ok_cancel_warning_dialog);
        TextView textView = findViewById(R.id.tvText);
        if (this.message != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(this.message);
        }
        Button button = findViewById(R.id.btnCancel);
        button.setOnClickListener(this.buttonClickListener);
        button.setText(this.cancelText);
        Button button2 = findViewById(R.id.btnOK);
        button2.setOnClickListener(this.buttonClickListener);
        button2.setText(this.okText);
        setCanceledOnTouchOutside(this.cancelableOutside);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.dismissOnDetach) {
            onCancelled(this);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }

    public void onCancelled(DialogInterface dialogInterface) {
        this.listener.onConfirm();
    }

    public void onConfirmed(DialogInterface dialogInterface, String text) {
        this.listener.onCancel();
    }

    /**
     * Must be set before the dialog is detached or answered, because onCancelled and onConfirmed
     * call the listener directly.
     */
    public void setListener(WarningDialogListener listener) {
        this.listener = listener;
    }
}
