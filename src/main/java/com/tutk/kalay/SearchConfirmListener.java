/*
 * Confirms the event search panel. It copies the chosen start and stop calendars into millisecond
 * fields, then searches one channel or all channels. Afterwards it closes the dialog, disables the
 * screen button, clears searching and slides the search layout out.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.technaxx.easyip.R;

class SearchConfirmListener implements View.OnClickListener {
  final EventListActivity activity;
  
  final AlertDialog dialog;
  
  SearchConfirmListener(EventListActivity paramEventListActivity, AlertDialog paramAlertDialog) {
    this.activity = paramEventListActivity;
    this.dialog = paramAlertDialog;
  }
  
  public void onClick(View paramView) {
    this.activity.startTime = this.activity.startCalendar.getTimeInMillis();
    this.activity.stopTime = this.activity.stopCalendar.getTimeInMillis();
    // For deviceType 2, a channel equal to channelInfos.size() is one past the last real index and
    // selects the all-channels search. For example, with 4 channels, channel 4 searches all of
    // them, while 0 to 3 search just that one. Every other device type searches the single
    // selected channel.
    if (this.activity.deviceType == 2) {
      if (this.activity.channel == this.activity.channelInfos.size()) {
        this.activity.searchAllChannels(this.activity.startTime, this.activity.stopTime, this.activity.eventType);
      } else {
        this.activity.searchChannelEvents(this.activity.startTime, this.activity.stopTime, this.activity.eventType, this.activity.channel);
      } 
    } else {
      this.activity.searchChannelEvents(this.activity.startTime, this.activity.stopTime, this.activity.eventType, this.activity.channel);
    } 
    this.dialog.dismiss();
    this.activity.screenButton.setEnabled(false);
    this.activity.searching = false;
    // The slide-out animation is started on the layout before it is hidden, and
    // SearchPanelHideAnimationListener receives its end.
    Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.bottombar_slide_hide);
    animation.setAnimationListener(new SearchPanelHideAnimationListener(this));
    this.activity.searchLayout.startAnimation(animation);
    // GONE is set as the animation starts, and SearchPanelHideAnimationListener clears the mask once it
    // ends.
    this.activity.searchLayout.setVisibility(View.GONE);
  }
}
