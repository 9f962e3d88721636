/*
 * Touch handler that switches the event list to filter type 1. It sets all three filter button
 * images and applies the filter. It recolors the count labels so only the motion count is white,
 * then resets paging state and all counts to zero.
 */
package com.tutk.kalay;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.technaxx.easyip.R;

class EventListTouchListener implements View.OnTouchListener {
    final EventListActivity activity;
    final ImageView allButton;
    final ImageView fullTimeButton;
    final ImageView motionButton;

    EventListTouchListener(EventListActivity activity, ImageView allButton, ImageView fullTimeButton,
                           ImageView motionButton) {
        this.activity = activity;
        this.allButton = allButton;
        this.fullTimeButton = fullTimeButton;
        this.motionButton = motionButton;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.allButton.setImageResource(R.drawable.btn_event_all);
        this.fullTimeButton.setImageResource(R.drawable.btn_event_fulltime);
        this.motionButton.setImageResource(R.drawable.ic_motiondetect_h);
        // The field is set first and then passed to applyFilterType, so the stored filter and the
        // applied filter stay equal.
        this.activity.currentFilterType = 1;
        this.activity.applyFilterType(this.activity.currentFilterType);
        this.activity.allCountText.setTextColor(this.activity.getResources().getColor(R.color.black));
        this.activity.motionCountText.setTextColor(this.activity.getResources().getColor(R.color.white));
        this.activity.fulltimeCountText.setTextColor(this.activity.getResources().getColor(R.color.black));
        // Start index and selected position both return to 0, and all three count labels show "0".
        this.activity.tempStartIndex = 0;
        this.activity.selectedPosition = 0;
        this.activity.fulltimeCountText.setText("0");
        this.activity.motionCountText.setText("0");
        this.activity.allCountText.setText("0");
        // Returning false leaves the touch unconsumed, so the view's other handlers still receive
        // it. The body runs for every touch event, both down and up, so the reset repeats within
        // one tap.
        return false;
    }
}
