/*
 * Animation listener that HideBarClickListener attaches to its slide-hide animation; when the
 * animation ends it hides EventListActivity's masking layout and clears maskingShown.
 */
package com.tutk.kalay;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final HideBarClickListener owner;

    HideAnimationListener(HideBarClickListener outer) {
        this.owner = outer;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.owner.activity.maskingLayout.setVisibility(View.GONE);
        this.owner.activity.maskingShown = false;
    }
}
