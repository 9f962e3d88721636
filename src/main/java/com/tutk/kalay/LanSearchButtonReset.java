package com.tutk.kalay;

class LanSearchButtonReset implements Runnable {
    final LanSearchClickListener2 owner;

    LanSearchButtonReset(LanSearchClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Re-enables the refresh button. It touches a view, so it has to run on the UI thread.
        owner.activity.refreshButton.setEnabled(true);
    }
}
