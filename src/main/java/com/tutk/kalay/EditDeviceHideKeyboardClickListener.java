package com.tutk.kalay;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the EditDeviceActivity touch layout is tapped, using that layout's
 * window token, which identifies the activity's window.
 */
class EditDeviceHideKeyboardClickListener implements View.OnClickListener {
    final EditDeviceActivity activity;

    EditDeviceHideKeyboardClickListener(EditDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.touchLayout.getWindowToken(), 0);
    }
}
