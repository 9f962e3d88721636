/*
 * Animation listener that hides the event list's masking layout and clears its maskingShown flag
 * when the animation ends.
 */
package com.tutk.kalay;

import android.view.View;
import android.view.animation.Animation;

class EventListAnimationListener implements Animation.AnimationListener {
    final EventListActivity activity;

    EventListAnimationListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end callback acts; the view and the flag change together, so maskingShown keeps
        // matching the layout's visibility.
        this.activity.maskingLayout.setVisibility(View.GONE);
        this.activity.maskingShown = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
