/*
 * Drives the recording download in DownPlaybackActivity from handler messages. A file-info reply
 * gives channel and size and, when the size is positive, opens an RDT channel. Code 122, which
 * RdtDownloadListener posts once that channel exists, starts the download. Code 121 ends the
 * download: on status 102 it reloads and plays local recordings, and on any other status it
 * deletes the partial file.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tutk.IOTC.Packet;
import com.tutk.kalay.util.MessageHandler;

import java.io.File;

// 录像下载过程消息被动返回
class DownloadMessageHandler implements MessageHandler.MessageCallback {
    final DownPlaybackActivity activity;

    DownloadMessageHandler(DownPlaybackActivity downPlaybackActivity) {
        this.activity = downPlaybackActivity;
    }

    @Override
    public void onMessage(Message message) {
        Bundle bundle = message.getData();
        // Only the 1542 branch reads this array.
        byte[] raw = bundle.getByteArray("data");
        int channel = bundle.getInt("sessionChannel");
        int downloadStatus;
        switch (message.what) {
            case 8:
                break;
            case 122:
                this.activity.downloadFile();
                break;
            case 1542:
                // Payload is two little-endian ints: offset 0 holds the channel, replacing the
                // bundle value, and offset 4 holds the file size.
                channel = Packet.byteArrayToInt_Little(raw, 0);
                this.activity.fileSize = Packet.byteArrayToInt_Little(raw, 4);
                Log.i(this.activity.logTag, "IOTYPE_USER_IPCAM_DOWN_FILES_RESP----fileSize:" + this.activity.fileSize + "  ,CHANNEL:" + channel);
                if (this.activity.fileSize > 0) {
                    this.activity.createRdtChannel(channel);
                }
                break;
            case 121:
                this.activity.showLoadingState(false, 0);
                // obj must be an Integer; RdtDownloadListener sends 101 on failure and 102 on
                // success.
                downloadStatus = (Integer) message.obj;
                Log.i(this.activity.logTag, "下载状态：" + downloadStatus);
                if (102 == downloadStatus) {
                    this.activity.loadRecordingList();
                    this.activity.playLocalRecording();
                    break;
                } else if (!TextUtils.isEmpty(this.activity.downloadPath)) {
                    File downloadFile = new File(this.activity.downloadPath);
                    if (downloadFile.exists()) {
                        downloadFile.delete();
                        Log.i(this.activity.logTag, "下载失败，删除文件：" + this.activity.downloadPath);
                        break;
                    }
                }
                break;
        }
    }
}
