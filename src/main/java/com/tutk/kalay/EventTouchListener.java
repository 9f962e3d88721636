/*
 * Consumes every touch event by returning true, so the view's own touch handling never runs; it
 * only logs the action code.
 */
package com.tutk.kalay;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class EventTouchListener implements View.OnTouchListener {
    final SearchPanelClickListener owner;

    EventTouchListener(SearchPanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("EventListActivity", "消费事件，event = " + event.getAction());
        return true;
    }
}
