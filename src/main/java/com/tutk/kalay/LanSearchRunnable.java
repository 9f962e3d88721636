/*
 * Runs a LAN camera search, fills the activity's results list, then sends message 100 to its
 * handler even when nothing was found.
 */
package com.tutk.kalay;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

class LanSearchRunnable implements Runnable {
    final LanSerchActivity activity;

    LanSearchRunnable(LanSerchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.results.clear();
        st_LanSearchInfo[] info = Camera.SearchLAN();
        if (info != null && info.length > 0) {
            for (st_LanSearchInfo item : info) {
                // The UID and IP bytes become strings trimmed with String.trim, which also strips
                // any trailing NUL bytes.
                activity.results.add(activity.new SearchResult(new String(item.UID).trim(), new String(item.IP).trim(), item.port));
            }
        }

        activity.handler.obtainMessage(100).sendToTarget();
    }
}
