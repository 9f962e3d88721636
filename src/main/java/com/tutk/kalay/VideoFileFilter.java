/*
 * FilenameFilter for EventListActivity that keeps files whose names contain "mp4".
 */
package com.tutk.kalay;

import java.io.File;
import java.io.FilenameFilter;

class VideoFileFilter implements FilenameFilter {
    final EventListActivity activity;
    private String[] extensions;

    VideoFileFilter(EventListActivity eventListActivity) {
        this.activity = eventListActivity;
        this.extensions = new String[]{"mp4"};
    }

    @Override
    public boolean accept(File dir, String name) {
        for(int i = 0; i < this.extensions.length; ++i) {
            // A plain, case-sensitive substring test: "clip.mp4" and "mp4_notes.txt" both pass,
            // while "clip.MP4" does not.
            if (name.indexOf(this.extensions[i]) != -1) {
                return true;
            }
        }

        return false;
    }
}
