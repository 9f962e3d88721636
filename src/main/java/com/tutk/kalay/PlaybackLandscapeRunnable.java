package com.tutk.kalay;

/**
 * Turns the playback screen to landscape (0) unless it already is.
 */
class PlaybackLandscapeRunnable implements Runnable {
    final PlaybackClickListener listener;

    PlaybackLandscapeRunnable(PlaybackClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.activity.getRequestedOrientation() != 0) {
            this.listener.activity.setRequestedOrientation(0);
        }
    }
}
