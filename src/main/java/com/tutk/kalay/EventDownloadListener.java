/*
 * Relays RDT face-download events from a camera to EventListActivity's handler. A failed RDT
 * creation, a download error and a download success each exit RDT on the activity's camera, when
 * one is set, and send message 121. The obj of that message tells the cases apart: 101 for
 * failure, 102 for success. A successful RDT creation sends 122 instead, a connection error clears
 * timeoutFired, progress posts a NoOpRunnable to the UI thread, and the other callbacks only log.
 */
package com.tutk.kalay;

import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.rdt.FaceInfo;

import java.util.List;

class EventDownloadListener extends InterfaceCtrl.SimpleIRegisterRDTListener {
    final EventListActivity activity;

    EventDownloadListener(EventListActivity eventListActivity) {
        this.activity = eventListActivity;
    }

    @Override // com.tutk.IOTC.camera.InterfaceCtrl.SimpleIRegisterRDTListener
    public void onConnectIOTCError(Camera camera, int i) {
        Log.i("EventListActivity", "[onConnectIOTCError]-error = " + i);
        this.activity.timeoutFired = false;
    }

    @Override // com.tutk.IOTC.camera.InterfaceCtrl.SimpleIRegisterRDTListener
    public void onCreateExitRDTResp(Camera camera, int i) {
        Log.i("EventListActivity", "[onCreateExitRDTResp]-status = " + i);
    }

    @Override // com.tutk.IOTC.camera.InterfaceCtrl.SimpleIRegisterRDTListener
    public void onCreateRDTResp(Camera camera, int i) {
        Log.i("EventListActivity", "[onCreateRDTResp]-status = " + i);
        // Any non-negative status counts as success, for example 0; a status such as -1 takes the
        // failure path below.
        if (i >= 0) {
            this.activity.handler.sendEmptyMessage(122);
            return;
        }
        // The camera may be null, so TK_exitRDT is called only when it is set.
        if (this.activity.camera != null) {
            this.activity.camera.TK_exitRDT();
        }
        Message message = new Message();
        message.what = 121;
        // obj is autoboxed, so the receiver sees an Integer with value 101.
        message.obj = 101;
        this.activity.handler.sendMessage(message);
    }

    @Override // com.tutk.IOTC.camera.InterfaceCtrl.SimpleIRegisterRDTListener
    public void onDestroyRDTResp(Camera camera, int i) {
        Log.i("EventListActivity", "[onDestroyRDTResp]-status = " + i);
    }

    @Override // com.tutk.IOTC.camera.InterfaceCtrl.SimpleIRegisterRDTListener
    public void onDownloadError() {
        Log.e("EventListActivity", "[onDownloadError]");
        if (this.activity.camera != null) {
            this.activity.camera.TK_exitRDT();
        }
        Message message = new Message();
        message.what = 121;
        message.obj = 101;
        this.activity.handler.sendMessage(message);
    }

    @Override // com.tutk.IOTC.camera.InterfaceCtrl.SimpleIRegisterRDTListener
    public void onDownloadProgress(int i) {
        Log.i("EventListActivity", "[onDownloadProgress]-progress" + i);
        // runOnUiThread puts the NoOpRunnable on the main thread; the progress value itself is
        // only logged.
        this.activity.runOnUiThread(new NoOpRunnable(this));
    }

    @Override // com.tutk.IOTC.camera.InterfaceCtrl.SimpleIRegisterRDTListener
    public void onDownloadSuccess(List<FaceInfo> list) {
        Log.i("EventListActivity", "[onDownloadSuccess]");
        if (this.activity.camera != null) {
            this.activity.camera.TK_exitRDT();
        }
        Message message = new Message();
        message.what = 121;
        // 102 marks success; the downloaded FaceInfo list is not carried in the message.
        message.obj = 102;
        this.activity.handler.sendMessage(message);
    }

    @Override // com.tutk.IOTC.camera.InterfaceCtrl.SimpleIRegisterRDTListener
    public void onInitRDTResp(Camera camera, int i) {
        Log.i("EventListActivity", "[onInitRDTResp]-status = " + i);
    }
}
