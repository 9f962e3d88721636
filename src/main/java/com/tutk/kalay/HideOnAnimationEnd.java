package com.tutk.kalay;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener that hides the mask when the search panel has slid away.
 */
class HideOnAnimationEnd implements Animation.AnimationListener {
    final EventTimeClickListener owner;

    HideOnAnimationEnd(EventTimeClickListener eventTimeClickListener) {
        this.owner = eventTimeClickListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The visibility is set to 8, which is GONE. The flag is then cleared so a new panel
        // animation may start.
        this.owner.activity.maskingLayout.setVisibility(View.GONE);
        this.owner.activity.maskingShown = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
