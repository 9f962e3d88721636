/*
 * When run, passes the stored volume level to the speechVoiceLine view of the listener's activity.
 */
package com.tutk.kalay;

class SetVolumeRunnable implements Runnable {
    final SpeechPtzListener host;
    final int volume;

    SetVolumeRunnable(SpeechPtzListener host, int volume) {
        this.host = host;
        this.volume = volume;
    }

    @Override
    public void run() {
        this.host.activity.speechVoiceLine.setVolume(this.volume);
    }
}
