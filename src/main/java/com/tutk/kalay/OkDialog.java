/*
 * Builds a one-button message dialog from the ok_dialog layout, showing the given text and button
 * label with the title area hidden. Button clicks and key events go to handler objects that
 * receive this dialog. A single static ResultListener is shared by every instance, and each
 * setResultListener call replaces it.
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

public class OkDialog extends AlertDialog {
	/**
	 * Static, so the most recent listener set applies to whichever OkDialog is in use.
	 */
	static ResultListener resultListener;
	private Context context;
	private LinearLayout titleLayout;

	public interface ResultListener {
		void onResult(int result);
	}

	public static void setResultListener(ResultListener l) {
		resultListener = l;
	}

	public OkDialog(Context context, String text, String btnText) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.ok_dialog, null);
		setView(v);
		titleLayout = (LinearLayout) v.findViewById(R.id.title_layout);
		TextView msgText = (TextView) v.findViewById(R.id.tvText);
		Button btnSingle = (Button) v.findViewById(R.id.btnSingle);

		// The title area is hidden for every instance, leaving only the message and the single
		// button.
		titleLayout.setVisibility(View.GONE);
		msgText.setText(text);
		btnSingle.setText(btnText);
		btnSingle.setOnClickListener(new ConfirmDialogClickListener(this));
		setOnKeyListener(new DialogKeyListener(this));
	}

}
