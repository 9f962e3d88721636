/*
 * Reports RDT file-transfer events back to DownPlaybackActivity through its handler. A created
 * channel (id 0 or more) posts code 122 to begin downloading. A failed creation or a download
 * error exits RDT and posts 121 with status 101, and success exits RDT and posts 121 with 102.
 * Progress goes straight to showLoadingState, a connection error clears downloadRequested, and the
 * other callbacks only log.
 */
package com.tutk.kalay;

import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.rdt.FaceInfo;

import java.util.List;

// 下载进度跟踪监听器
class RdtDownloadListener extends InterfaceCtrl.SimpleIRegisterRDTListener {
    final DownPlaybackActivity activity;

    RdtDownloadListener(DownPlaybackActivity downPlaybackActivity) {
        this.activity = downPlaybackActivity;
    }

    public void onConnectIOTCError(Camera camera, int errorCode) {
        Log.i(this.activity.logTag, "[onConnectIOTCError]-error = " + errorCode);
        this.activity.downloadRequested = false;
    }

    public void onCreateExitRDTResp(Camera camera, int channelId) {
        Log.i(this.activity.logTag, "[onCreateExitRDTResp]-status = " + channelId);
    }

    public void onCreateRDTResp(Camera camera, int channelId) {
        Log.i(this.activity.logTag, "[onCreateRDTResp]-status = " + channelId);
        Message msg;
        if (channelId >= 0) {
            this.activity.handler.sendEmptyMessage(122);
        } else {
            // When cameraHandle is null, RDT is not exited but the failure message is still sent.
            if (this.activity.cameraHandle != null) {
                this.activity.cameraHandle.TK_exitRDT();
            }

            msg = new Message();
            msg.what = 121;
            // obj is autoboxed to Integer, which DownloadMessageHandler casts back; any status
            // other than 102 makes it delete the partial file.
            msg.obj = 101;
            this.activity.handler.sendMessage(msg);
        }
    }

    public void onDestroyRDTResp(Camera camera, int channelId) {
        Log.i(this.activity.logTag, "[onDestroyRDTResp]-status = " + channelId);
    }

    public void onDownloadError() {
        Log.e(this.activity.logTag, "[onDownloadError]");
        if (this.activity.cameraHandle != null) {
            this.activity.cameraHandle.TK_exitRDT();
        }

        Message msg = new Message();
        msg.what = 121;
        msg.obj = 101;
        this.activity.handler.sendMessage(msg);
    }

    public void onDownloadProgress(int percentage) {
        Log.i(this.activity.logTag, "[onDownloadProgress]-progress" + percentage);
        // Each callback forwards the percentage, for example 40, with true as the first argument.
        this.activity.showLoadingState(true, percentage);
    }

    public void onDownloadSuccess(List<FaceInfo> list) {
        Log.i(this.activity.logTag, "[onDownloadSuccess]");
        // RDT exit is requested before the success message is posted to the handler.
        if (this.activity.cameraHandle != null) {
            this.activity.cameraHandle.TK_exitRDT();
        }

        Message msg = new Message();
        msg.what = 121;
        msg.obj = 102;
        this.activity.handler.sendMessage(msg);
    }

    public void onInitRDTResp(Camera camera, int channelId) {
        Log.i(this.activity.logTag, "[onInitRDTResp]-status = " + channelId);
    }
}
