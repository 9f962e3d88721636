/*
 * Animation listener that finishes closing a slide-out panel on the activity reached through
 * SlideHideClickListener; the start and repeat callbacks do nothing.
 */
package com.tutk.kalay;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the masking layer and marks the bottom bar closed only when the slide-out animation ends.
 */
class ChannelPanelHideAnimationListener implements Animation.AnimationListener {
    final SlideHideClickListener host;

    ChannelPanelHideAnimationListener(SlideHideClickListener host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Doing this at the end keeps the mask shown while the bar is still sliding away.
        this.host.activity.maskingLayout.setVisibility(View.GONE);
        // This keeps the flag in step with the mask view's visibility, since both change in the
        // same callback.
        this.host.activity.maskingShown = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
