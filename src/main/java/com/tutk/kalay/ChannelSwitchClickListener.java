package com.tutk.kalay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.technaxx.easyip.R;

/**
 * Title-bar button of the DVR live view: opens the channel picker under the button.
 */
class ChannelSwitchClickListener implements View.OnClickListener {
    final DvrLiveViewNewActivity activity;

    ChannelSwitchClickListener(DvrLiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Inflated without a parent, so the root's layout params are not applied; the popup gives
        // the size.
        ViewGroup content = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.popup_channel_select, null);
        // A new popup is built on every click and replaces the one held in orientationPopup.
        activity.orientationPopup = ChannelSelectPopup.create(activity, content, activity, 2, activity.channelList.size(), activity.cameraChannel);
        activity.orientationPopup.showAsDropDown(v);
    }
}
