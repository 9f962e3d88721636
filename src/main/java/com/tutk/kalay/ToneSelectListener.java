/*
 * Item-click handler for the tone list. Picking a different row stores its position, lets the
 * adapter redraw against it, sets toneUri and selectedSound for positions 0 to 3, and plays the
 * tone once through ToneListActity.playOnce.
 */
package com.tutk.kalay;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class ToneSelectListener implements AdapterView.OnItemClickListener {
    final ToneListActity.ToneAdapter adapter;
    final ToneListActity activity;

    ToneSelectListener(ToneListActity toneListActity, ToneListActity.ToneAdapter toneAdapter) {
        this.activity = toneListActity;
        this.adapter = toneAdapter;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicking the row that is already selected returns at once, so the tone does not play
        // again.
        if (this.activity.selectedPos != position) {
            this.activity.selectedPos = position;
            // The adapter redraws its rows against the new selectedPos, which moves the selection
            // mark.
            this.adapter.notifyDataSetChanged();
            // raw tone resources, referenced by resource id
            if (this.activity.selectedPos == 0) {
                // Each branch sets the URI and the file name together so the two stay paired; for
                // example, position 2 gives ring02.mp3.
                this.activity.toneUri = Uri.parse("android.resource://" + this.activity.getPackageName() + "/2131492865");
                this.activity.selectedSound = "dingling.mp3";
            } else if (this.activity.selectedPos == 1) {
                this.activity.toneUri = Uri.parse("android.resource://" + this.activity.getPackageName() + "/2131492866");
                this.activity.selectedSound = "ring01.mp3";
            } else if (this.activity.selectedPos == 2) {
                this.activity.toneUri = Uri.parse("android.resource://" + this.activity.getPackageName() + "/2131492867");
                this.activity.selectedSound = "ring02.mp3";
            } else if (this.activity.selectedPos == 3) {
                this.activity.toneUri = Uri.parse("android.resource://" + this.activity.getPackageName() + "/2131492868");
                this.activity.selectedSound = "ring03.wav";
            }
            // A position above 3 keeps the previous toneUri and selectedSound, so the last mapped
            // tone plays again.
            ToneListActity.playOnce(this.activity, this.activity.toneUri);
        }
    }
}
