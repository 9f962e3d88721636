/*
 * Ends an unanswered call: clears the ringing flag, shows a timeout toast, releases the shared
 * tone player, then closes the call screen.
 */
package com.tutk.kalay;

import android.widget.Toast;

import com.technaxx.easyip.R;

// 呼叫超时取消
class CallTimeoutRunnable implements Runnable {

    final PhoneCallActivity activity;

    CallTimeoutRunnable(PhoneCallActivity phoneCallActivity) {
        activity = phoneCallActivity;
    }

    @Override
    public void run() {
        activity.ringing = false;
        Toast.makeText(this.activity, activity.getText(R.string.txtTimeout).toString(), Toast.LENGTH_SHORT).show();
        ToneListActity.releasePlayer();
        activity.finish();
    }
}
