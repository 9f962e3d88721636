/*
 * Waits for the live view toolbar to be laid out, reads its height, and pins the PTZ down button
 * above it. The button is centered horizontally at the parent's bottom, with a bottom margin equal
 * to the toolbar height and 10dp padding on each side.
 */
package com.tutk.kalay;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.tutk.utils.LogUtils;

class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LiveViewNewActivity activity;

    ToolbarLayoutListener(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it runs only once; otherwise the layout-params
        // change below would trigger another layout pass and run it again.
        activity.toolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The toolbar's height is only known after layout, which is why this waits for the global
        // layout callback.
        int toolbarHeight = activity.toolbarLayout.getHeight();
        LogUtils.E("LiveViewNewActivity","工具栏高度："+toolbarHeight);
        RelativeLayout.LayoutParams setParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setParam.setMargins(0, 0, 0,toolbarHeight);
        setParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int padding = activity.dpToPx(activity, 10);
        activity.ptzDownButton.setPadding(padding,padding,padding,padding);
        activity.ptzDownButton.setLayoutParams(setParam);
    }
}// ToolbarLayoutListener.
