package com.tutk.kalay;

import com.tutk.kalay.view.roundmenu.RoundMenuClickListener;

/**
 * Single taps on the four round-menu segments send a one-off PTZ command: positions 0, 1, 2 and 3
 * map to command codes 1, 6, 2 and 3 with false as the second argument. Any other position is
 * ignored.
 */
class LiveViewMenuClickListener implements RoundMenuClickListener {
    final LiveViewNewActivity activity;

    LiveViewMenuClickListener(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position) {
        switch (position) {
            case 0:
                this.activity.sendPtzCommand(1, false);
                return;
            case 1:
                this.activity.sendPtzCommand(6, false);
                return;
            case 2:
                this.activity.sendPtzCommand(2, false);
                return;
            case 3:
                this.activity.sendPtzCommand(3, false);
                return;
            default:
                return;
        }
    }
}
