/*
 * Logs its run, then posts a HideTextRunnable through runOnUiThread so the tip text is hidden on
 * the UI thread, where view changes belong.
 */
package com.tutk.kalay;

// 延迟执行
class DelayedRunRunnable implements Runnable {
    final LiveViewNewActivity activity;

    DelayedRunRunnable(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.logInfo("LiveViewNewActivity", "==== delayRun Run ====");
        // 在主线程隐藏提示文字
        this.activity.runOnUiThread(
                new HideTextRunnable(this)
        );
    }
}
