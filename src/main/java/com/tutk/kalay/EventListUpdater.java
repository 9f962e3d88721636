/*
 * Ends one search pass in EventListActivity: it hides the loading layout, adds the no-result
 * footer when filteredList is empty or refreshes the adapter otherwise, then re-enables the search
 * button and clears searchPending. It touches views, so it has to run on the UI thread.
 */
package com.tutk.kalay;

import android.view.View;

import com.tutk.utils.LogUtils;

class EventListUpdater implements Runnable {
    final EventListActivity activity;

    EventListUpdater(EventListActivity outer) {
        this.activity = outer;
    }

    public void run() {
        this.activity.loadingLayout.setVisibility(View.GONE);
        if (this.activity.filteredList.size() == 0) {
            this.activity.listView.addFooterView(this.activity.noResultFooter);
        } else {
            this.activity.eventAdapter.notifyDataSetChanged();
            LogUtils.E("EventListActivity", "---未搜索完，更新数据---");
        }
        this.activity.searchButton.setEnabled(true);
        this.activity.searchPending = false;
    }
}
