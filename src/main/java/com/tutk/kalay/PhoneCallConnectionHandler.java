/*
 * Handles messages that PhoneCallIoListener posts for the phone call activity. Connection codes
 * update the activity's connStatus text. Code 1794 settles the call from an answer flag in its
 * data: the activity either finishes with a notice or opens live view.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.kalay.util.MessageHandler;

class PhoneCallConnectionHandler implements MessageHandler.MessageCallback {
    final PhoneCallActivity activity;

    PhoneCallConnectionHandler(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(android.os.Message msg) {
        // getData never returns null. For messages with an empty Bundle, such as session messages,
        // channel reads as 0 and data as null.
        Bundle bundle = msg.getData();
        int channel = bundle.getInt("avChannel");
        byte[] data = bundle.getByteArray("data");
        switch(msg.what) {
            case 1:
                Logger.logInfo("PhoneCallActivity", "==== CONNECTION_STATE_CONNECTING run ==== ");
                // Connecting text is set only while the session or the channel is still down, so
                // this message never replaces an established connection's status.
                if(!this.activity.camera.TK_isSessionConnected() || !this.activity.camera.TK_isChannelConnected(this.activity.cameraChannel)) {
                    activity.connStatus = activity.getText(R.string.connstus_connecting).toString();
                }
                break;
            case 2:
                Logger.logInfo("PhoneCallActivity", "==== CONNECTION_STATE_CONNECTED run ==== ");
                Logger.logInfo("PhoneCallActivity", "   avChannel:" + channel + "  ,TK_isSessionConnected:" + this.activity.camera.TK_isSessionConnected() + "  ,TK_isChannelConnected:" + this.activity.camera.TK_isChannelConnected(this.activity.cameraChannel));
                // Connected needs a live session, a live channel and a message for this channel. A
                // session message has no avChannel, reads 0, and passes only when cameraChannel is
                // 0.
                if(this.activity.camera.TK_isSessionConnected() && channel == this.activity.cameraChannel && this.activity.camera.TK_isChannelConnected(this.activity.cameraChannel)) {
                    activity.connStatus = activity.getText(R.string.connstus_connected).toString();
                }
                break;
            // Disconnected, unknown device, timeout and connect failed all map to the same
            // disconnect text.
            case 3:
                Logger.logInfo("PhoneCallActivity", "==== CONNECTION_STATE_DISCONNECTED run ==== ");
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                break;
            case 4:
                Logger.logInfo("PhoneCallActivity", "==== CONNECTION_STATE_UNKNOWN_DEVICE run ==== ");
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                break;
            case 6:
                Logger.logInfo("PhoneCallActivity", "==== CONNECTION_STATE_TIMEOUT run ==== ");
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                break;
            case 8:
                Logger.logInfo("PhoneCallActivity", "==== CONNECTION_STATE_CONNECT_FAILED run ==== ");
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                break;
            case 1794:
                // The pending delayed task is cancelled first, so it cannot run after the call is
                // settled here.
                this.activity.cancelDelayedTask();
                // data must hold at least two bytes; its second byte is the answer state.
                byte answerState = data[1];
                Log.i("PhoneCallActivity", "--接听门铃呼叫--" + answerState);
                // State 1 shows a short toast, releases ToneListActity's player and finishes. Any
                // other value, such as 0, opens live view instead.
                if(answerState == 1) {
                    Toast.makeText(this.activity, this.activity.getText(R.string.txt_SomeoneResponded).toString(), 0).show();
                    ToneListActity.releasePlayer();
                    this.activity.finish();
                } else {
                    this.activity.openLiveView();
                }
                break;
            // Other codes, such as 5 and 7, leave the state unchanged.
            default:
                break;
        }

    }
}
