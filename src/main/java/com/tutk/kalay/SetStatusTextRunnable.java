/*
 * Puts a status string into the speechText view of the listener's activity; a null view is
 * skipped.
 */
package com.tutk.kalay;

class SetStatusTextRunnable implements Runnable {
    final SpeechPtzListener host;
    final String text;

    SetStatusTextRunnable(SpeechPtzListener host, String text) {
        this.host = host;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.host.activity.speechText != null) {
            this.host.activity.speechText.setText(this.text);
        }
    }
}
