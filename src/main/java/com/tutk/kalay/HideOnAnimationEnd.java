package com.tutk.kalay;

import android.view.animation.Animation;

/**
 * Listener that hides the spinner when its animation finishes.
 */
class HideOnAnimationEnd implements Animation.AnimationListener {
    final EventTimeClickListener owner;

    HideOnAnimationEnd(EventTimeClickListener eventTimeClickListener) {
        this.owner = eventTimeClickListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The visibility is set to 8, which is GONE. The flag is then cleared so a new spinner
        // animation may start.
        this.owner.activity.spinnerProgressBar.setVisibility(8);
        this.owner.activity.isSpinnerAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
