/*
 * Turns the search wheel's choice into a GMT time window, starts an event search and then hides
 * the search panel. The "12 hours" and "one day" choices set startTime and stopTime on the
 * activity and run either a search across all channels or a single-channel search. The custom
 * choice opens the custom search dialog and returns without searching or hiding the panel.
 */
package com.tutk.kalay;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.technaxx.easyip.R;

import java.util.Calendar;
import java.util.TimeZone;

class EventTimeClickListener implements View.OnClickListener {
	final EventListActivity activity;

	EventTimeClickListener(EventListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Both calendars start at the current instant and only calendar is moved back, so
		// calendar1 becomes the end of the window.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		int i = activity.searchWheel.getCurrentItem();
		switch(i) {
			case 0:
				// Example: at 20:00 GMT the window runs from 08:00 to 20:00 GMT of the same day.
				calendar.add(Calendar.HOUR_OF_DAY, -12);
				activity.searchRange = 0;
				break;

			case 1:
				calendar.add(Calendar.DAY_OF_YEAR, -1);
				activity.searchRange = 1;
				break;

			case 2:
				activity.searchRange = 2;
				activity.showCustomSearchDialog();
				// Returns early, so the panel stays open and the dialog takes over the search.
				return;
		}

		activity.startTime = calendar.getTimeInMillis();
		activity.stopTime = calendar1.getTimeInMillis();
		// For deviceType 2, a channel index equal to the size of channelInfos selects the
		// all-channel search, which keeps the current counts and selection. Any other index, or
		// any other device type, first zeroes the three count labels and resets the paging start
		// and selection.
		if(activity.deviceType == 2)
			if(activity.channel == activity.channelInfos.size())
				activity.searchAllChannels(activity.startTime, activity.stopTime, activity.eventType);
			else
			{
				activity.allCountText.setText("0");
				activity.fulltimeCountText.setText("0");
				activity.motionCountText.setText("0");
				activity.tempStartIndex = 0;
				activity.selectedPosition = 0;
				activity.searchChannelEvents(activity.startTime, activity.stopTime, activity.eventType, activity.channel);
			}
		else
		{
			activity.allCountText.setText("0");
			activity.fulltimeCountText.setText("0");
			activity.motionCountText.setText("0");
			activity.tempStartIndex = 0;
			activity.selectedPosition = 0;
			activity.searchChannelEvents(activity.startTime, activity.stopTime, activity.eventType, activity.channel);
		}
		activity.screenButton.setEnabled(false);
		activity.searching = false;
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bottombar_slide_hide);
		animation.setAnimationListener(new HideOnAnimationEnd(this));
		activity.searchLayout.startAnimation(animation);
		activity.searchLayout.setVisibility(View.GONE);
	}
}
