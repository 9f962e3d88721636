/*
 * When run, attaches a DialogClickListener built from this runnable to the stored button, then has
 * the adapter's fragment reset the slot at the stored position.
 */
package com.tutk.kalay;

import android.widget.ImageButton;

class ButtonBindRunnable implements Runnable {
    final ImageButton button;
    final CameraFragment.GridAdapter adapter;
    final int position;

    ButtonBindRunnable(CameraFragment.GridAdapter channelItem, ImageButton imageButton, int i) {
        this.adapter = channelItem;
        this.button = imageButton;
        this.position = i;
    }

    public void run() {
        this.button.setOnClickListener(new DialogClickListener(this));
        this.adapter.fragment.resetSlot(this.position);
    }
}
