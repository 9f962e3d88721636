/*
 * Runnable that tells the event list adapter its data changed, and does nothing while the adapter
 * is still null.
 */
package com.tutk.kalay;

/** Refresh event list adapter */
class EventListRefreshTask implements Runnable {
    final EventListActivity activity;

    EventListRefreshTask(EventListActivity parent) { this.activity = parent; }

    @Override public void run() {
        if (activity.eventAdapter != null) activity.eventAdapter.notifyDataSetChanged();
    }
}
