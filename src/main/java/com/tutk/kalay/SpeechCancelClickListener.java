/*
 * Click handler that passes every click straight to LiveViewNewActivity.exitSpeechMode, which does
 * all the work.
 */
package com.tutk.kalay;

import android.view.View;

class SpeechCancelClickListener implements View.OnClickListener {
    final LiveViewNewActivity activity;

    SpeechCancelClickListener(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click leaves speech mode; which view was clicked is ignored.
        activity.exitSpeechMode();
    }
}
