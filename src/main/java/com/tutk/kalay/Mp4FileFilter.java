/*
 * Directory filter that accepts a file when its name contains any listed media type, and mp4 is
 * the only one.
 */
package com.tutk.kalay;

import java.io.File;
import java.io.FilenameFilter;

// 文件名过滤
class Mp4FileFilter implements FilenameFilter {
    final DownPlaybackActivity activity;
    private String[] mediaTypes;

    Mp4FileFilter(DownPlaybackActivity activity) {
        this.activity = activity;
        this.mediaTypes = new String[]{"mp4"};
    }

    @Override
    public boolean accept(File dir, String filename) {
        for (int i = 0; i < this.mediaTypes.length; i++) {
            // Substring match anywhere in the name: clip.mp4 passes, clip.avi does not.
            if (filename.indexOf(this.mediaTypes[i]) != -1) {
                return true;
            }
        }
        return false;
    }
}
