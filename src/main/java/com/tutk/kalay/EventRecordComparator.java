/*
 * Orders CameraInfo records by timestamp in descending order.
 */
package com.tutk.kalay;

import com.tutk.kalay.model.CameraInfo;

import java.util.Comparator;

class EventRecordComparator implements Comparator<CameraInfo> {
    final EventListActivity activity;

    EventRecordComparator(EventListActivity eventListActivity) {
        this.activity = eventListActivity;
    }

    // Newest first
    @Override
    public int compare(CameraInfo first, CameraInfo second) {
        // The arguments are swapped, so timestamps 200 and 100 put 200 first; Long.compareTo
        // avoids the overflow a subtraction could hit.
        return Long.valueOf(second.timestamp).compareTo(Long.valueOf(first.timestamp));
    }
}
