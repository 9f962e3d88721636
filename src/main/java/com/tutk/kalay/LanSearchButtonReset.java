/*
 * Re-enables the LAN search screen's refresh button when run, reaching the activity through the
 * owning click listener.
 */
package com.tutk.kalay;

class LanSearchButtonReset implements Runnable {
    final LanSearchRefreshClickListener owner;

    LanSearchButtonReset(LanSearchRefreshClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshButton.setEnabled(true);
    }
}
