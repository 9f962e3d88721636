/*
 * Forwards camera callbacks to EventListActivity's handler as Messages whose what field holds the
 * state or info type, ignoring every camera other than activity.camera. Channel callbacks carry
 * the channel under "sessionChannel", IO-control callbacks add the payload under "data", and
 * session callbacks send an empty bundle. These keys are the ones EventListMessageHandler reads.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class EventListIOTCListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
    final EventListActivity activity;

    EventListIOTCListener(EventListActivity eventListActivity) {
        this.activity = eventListActivity;
    }

    public void receiveChannelInfo(Camera camera, int channelIndex, int infoType) {
        if (activity.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", channelIndex);
            // The message is taken from the handler's pool with its target already set.
            Message msg = activity.handler.obtainMessage();
            msg.what = infoType;
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        }
    }

    public void receiveIOCtrlData(Camera camera, int channelIndex, int infoType, byte[] payload) {
        if (activity.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", channelIndex);
            bundle.putByteArray("data", payload);

            // Unlike the other callbacks, this builds a Message with new instead of obtaining one
            // from the pool.
            Message msg = new Message();
            msg.what = infoType;
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        }
    }

    public void receiveSessionInfo(Camera camera, int state) {
        // This is logged before the camera check, so states from other cameras also appear in the
        // log.
        Log.i("EventListActivity","==== receiveSessionInfo ==== stat = "+state);
        if (activity.camera == camera) {
            Bundle bundle = new Bundle();
            Message msg = activity.handler.obtainMessage();
            // Session states and info types share msg.what, so the handler's switch cannot tell
            // which callback sent a code.
            msg.what = state;
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        }
    }

}
