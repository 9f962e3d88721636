/*
 * Closes EventListActivity's bottom panel: it disables screenButton and clears searching, then
 * slides out channelLayout in CHANNEL view mode or searchLayout in any other mode. A
 * HideAnimationListener removes the mask once the slide finishes, so the two classes work as one
 * hide sequence.
 */
package com.tutk.kalay;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.technaxx.easyip.R;

class HideBarClickListener implements View.OnClickListener {
    final EventListActivity activity;

    HideBarClickListener(EventListActivity outer) {
        this.activity = outer;
    }

    public void onClick(View v) {
        this.activity.screenButton.setEnabled(false);
        this.activity.searching = false;
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.bottombar_slide_hide);
        animation.setAnimationListener(new HideAnimationListener(this));
        if (this.activity.viewMode == EventListActivity.ViewMode.CHANNEL) {
            this.activity.channelLayout.startAnimation(animation);
            this.activity.channelLayout.setVisibility(View.GONE);
            // Returning here leaves the search layout untouched while in channel mode.
            return;
        }
        this.activity.searchLayout.startAnimation(animation);
        this.activity.searchLayout.setVisibility(View.GONE);
    }
}
