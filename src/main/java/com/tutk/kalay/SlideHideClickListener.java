/*
 * Starts an event search from the channel wheel selection and slides the channel panel away. The
 * last wheel position searches all channels; any other position searches that channel alone. Both
 * searches use the activity's startTime, stopTime and eventType.
 */
package com.tutk.kalay;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.technaxx.easyip.R;

class SlideHideClickListener implements View.OnClickListener {
    final EventListActivity activity;

    SlideHideClickListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // True when the selected item is at or past the last label. Example: with 5 labels, item 4
        // gives 5 > 4, so all channels are searched; item 3 gives 4 > 4, which is false, so
        // channel 3 is searched alone.
        if (this.activity.channelWheel.getCurrentItem() + 1 > this.activity.wheelChannelLabels.size() - 1) {
            // channel takes the wheel index in both branches, including the all-channels position.
            this.activity.channel = this.activity.channelWheel.getCurrentItem();
            this.activity.searchAllChannels(this.activity.startTime, this.activity.stopTime, this.activity.eventType);
        } else {
            this.activity.channel = this.activity.channelWheel.getCurrentItem();
            this.activity.searchChannelEvents(this.activity.startTime, this.activity.stopTime, this.activity.eventType, this.activity.channel);
        }
        this.activity.screenButton.setEnabled(false);
        this.activity.searching = false;
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.bottombar_slide_hide);
        animation.setAnimationListener(new ChannelPanelHideAnimationListener(this));
        this.activity.channelLayout.startAnimation(animation);
        // The panel is set to GONE right after the hide animation starts;
        // ChannelPanelHideAnimationListener gets that animation's events.
        this.activity.channelLayout.setVisibility(View.GONE);
    }
}
