/*
 * Handles the camera's reply to a record-mode change. Only code 785 while waiting is true is acted
 * on: it cancels the timeout, clears waiting, hides loading and reads a result code. Result 0
 * unregisters the IOTC listener, finishes with RESULT_OK and toasts success. Any other result
 * toasts failure and leaves the screen open.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Packet;

// 录制模式响应处理
class RecModeResponseHandler extends Handler {
    final SetRecModeActivity activity;

    RecModeResponseHandler(SetRecModeActivity activity) {
        this.activity = activity;
    }

    /** ipc通讯的长链接响应 */
    public void handleMessage(Message msg) {
        byte[] data = msg.getData().getByteArray("data");
        int result;

        // The waiting check drops replies that arrive after RecModeTimeoutRunnable has already
        // cleared the flag.
        if (msg.what == 785 && this.activity.waiting) {
            this.activity.cancelTimeout();
            this.activity.waiting = false;
            this.activity.loadingLayout.setVisibility(View.GONE);
            byte[] codeBytes = new byte[4];
            // data must hold at least 4 bytes; the first four are read as a little-endian int.
            System.arraycopy(data, 0, codeBytes, 0, 4);
            result = Packet.byteArrayToInt_Little(codeBytes);
            Logger.logInfo("SetRecModeActivity", "==== IOTYPE_USER_IPCAM_SETRECORD_RESP ==== result =" + result);
            if (result == 0) {
                this.activity.camera.TK_unregisterIOTCListener(this.activity);
                Intent intent = new Intent();
                intent.putExtra("mode", this.activity.lastPos);
                // The chosen mode goes back to the caller under "mode".
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                Toast.makeText(this.activity, this.activity.getText(R.string.tips_edit_camera_success).toString(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, this.activity.getText(R.string.tips_edit_camera_fail).toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
