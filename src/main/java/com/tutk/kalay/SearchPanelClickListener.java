/*
 * Opens the event list's search panel unless a search is already pending. It switches the view
 * mode, shows the mask and slides the panel in, then sets the range wheel and marks the activity
 * as searching.
 */
package com.tutk.kalay;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.technaxx.easyip.R;

class SearchPanelClickListener implements View.OnClickListener {
    final EventListActivity activity;

    SearchPanelClickListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a search is pending.
        if (activity.searchPending) {
            return;
        }

        activity.viewMode = EventListActivity.ViewMode.SEARCH;
        // maskingShown mirrors the mask's visibility; SearchPanelHideAnimationListener clears both
        // when the panel hides.
        activity.maskingLayout.setVisibility(View.VISIBLE);
        activity.maskingShown = true;
        activity.searchLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottombar_slide_show));
        activity.searchLayout.setVisibility(View.VISIBLE);

        // The saved range goes into the static shared by all instances before the wheel is set to
        // it.
        EventListActivity.savedSearchRange = activity.searchRange;
        activity.searchWheel.setCurrentItem(EventListActivity.savedSearchRange);

        activity.rangeAdapter.refresh();
        activity.screenButton.setEnabled(true);
        // This listener only sets searching and the screen button's enabled state; it never clears
        // them.
        activity.searching = true;
        // A new masking touch listener is installed each time the search panel opens.
        activity.maskingLayout.setOnTouchListener(new EventTouchListener(this));
    }
}
