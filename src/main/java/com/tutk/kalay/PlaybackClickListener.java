/*
 * Click handler for the playback screen that, on any click, posts a landscape-switch runnable to
 * the activity's UI thread.
 */
package com.tutk.kalay;

import android.view.View;

class PlaybackClickListener implements View.OnClickListener {
	final PlaybackNewActivity activity;

	PlaybackClickListener(PlaybackNewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.runOnUiThread(new LandscapeRunnableMf(this));
	}
}
