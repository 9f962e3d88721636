/*
 * Reacts to a message by swapping the recording spinner for the recording layout. It then starts a
 * fresh DvrLiveViewTask on the activity, kept in recordingTimer.
 */
package com.tutk.kalay;

import android.os.Message;
import android.view.View;

import com.tutk.kalay.util.MessageHandler;

class DvrLiveViewStartListener
    implements MessageHandler.MessageCallback
{

    DvrLiveViewStartListener(DvrLiveViewNewActivity dvrliveviewnewactivity)
    {
        activity = dvrliveviewnewactivity;
    }

    @Override
    public void onMessage(Message message)
    {
        activity.recordingProgressBar.setVisibility(View.GONE);
        activity.recordingLayout.setVisibility(View.VISIBLE);
        // A new inner task is created on every message, replacing whatever recordingTimer held.
        activity.recordingTimer = activity. new DvrLiveViewTask();
        activity.recordingTimer.start();
    }

    final DvrLiveViewNewActivity activity;
}
