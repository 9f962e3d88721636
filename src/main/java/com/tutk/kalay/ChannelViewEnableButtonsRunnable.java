/*
 * Re-enables the four layout buttons (2, 4, 6 and 9 views) of a ChannelViewActivity when run, for
 * example after a delay.
 */
package com.tutk.kalay;

class ChannelViewEnableButtonsRunnable implements Runnable {
    final ChannelViewActivity activity;

    ChannelViewEnableButtonsRunnable(ChannelViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.view2Button.setEnabled(true);
        this.activity.view4Button.setEnabled(true);
        this.activity.view6Button.setEnabled(true);
        this.activity.view9Button.setEnabled(true);
    }
}
