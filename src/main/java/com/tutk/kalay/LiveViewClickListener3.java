package com.tutk.kalay;

import android.view.View;

class LiveViewClickListener3 implements View.OnClickListener {
    final LiveViewNewActivity activity;

    LiveViewClickListener3(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click leaves speech mode; which view was clicked is ignored.
        activity.exitSpeechMode();
    }
}
