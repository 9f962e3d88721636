/*
 * Handles the camera's reply to a motion detection sensitivity change for SensitivityActivity. It
 * acts only on message 805 while the activity is waiting. It cancels the timeout, clears waiting,
 * hides the loading layout and decodes a little-endian int result from the first four bytes.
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

class SensitivityResultHandler extends Handler {
    final SensitivityActivity activity;

    SensitivityResultHandler(SensitivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        byte[] data = message.getData().getByteArray("data");
        // Because waiting is cleared here, a second 805 reply is ignored.
        if(message.what == 805 && this.activity.waiting) {
            this.activity.cancelTimeout();
            this.activity.waiting = false;
            this.activity.loadingLayout.setVisibility(View.GONE);
            byte[] resultBytes = new byte[4];
            // data must hold at least four bytes; for example, bytes 00 00 00 00 decode to 0 and
            // 01 00 00 00 decode to 1.
            System.arraycopy(data, 0, resultBytes, 0, 4);
            int result = Packet.byteArrayToInt_Little(resultBytes);
            Logger.logInfo("SensitivityActivity", "==== IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP ==== result =" + result);
            // Zero means success; any other result keeps the screen open and shows the failure
            // toast.
            if(result == 0) {
                // On success the activity stops listening and returns the chosen sensitivity with
                // RESULT_OK before it finishes.
                this.activity.camera.TK_unregisterIOTCListener(this.activity);
                Intent intent = new Intent();
                intent.putExtra("sens", this.activity.pendingPos);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                Toast.makeText(this.activity, this.activity.getText(R.string.tips_edit_camera_success).toString(), 0).show();
            } else {
                Toast.makeText(this.activity, this.activity.getText(R.string.tips_edit_camera_fail).toString(), 0).show();
            }
        }

    }
}
