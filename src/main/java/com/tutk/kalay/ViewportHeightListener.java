/*
 * Saves the pager's current height under vp_height on every global layout pass, so the stored
 * value follows the latest layout.
 */
package com.tutk.kalay;

import android.view.ViewTreeObserver;

// 视图高度获取及保存
class ViewportHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChannelViewActivity activity;

    ViewportHeightListener(ChannelViewActivity channelViewActivity) {
        this.activity = channelViewActivity;
    }

    public void onGlobalLayout() {
        // 获取视图高度保存到本地
        int height = this.activity.viewPager.getHeight();
        SharedPrefsUtils.putValue(this.activity, "vp_height", height);
    }
}
