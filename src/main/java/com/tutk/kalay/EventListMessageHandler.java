/*
 * Applies camera messages to the event list screen by switching on msg.what. File-list replies
 * re-enable search and the tabs and, while a search is pending, parse the payload. State 2 on
 * channel 0 restores the list, while states 3 to 6 and 8 clear it and show the offline footer with
 * the controls disabled. Codes 121 and 122 drive the loading view; after a download, 121 either
 * reloads local files or deletes the file named by selectedFile.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tutk.IOTC.Packet;
import com.tutk.kalay.util.MessageHandler;

import java.io.File;

class EventListMessageHandler implements MessageHandler.MessageCallback {
    final EventListActivity activity;

    EventListMessageHandler(EventListActivity eventListActivity) {
        this.activity = eventListActivity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        // When a key is missing, bufData is null and avChannel is 0, which case 2 treats as
        // channel 0.
        byte[] bufData = data.getByteArray("data");
        int avChannel = data.getInt("sessionChannel");
        switch (msg.what) {
            case 1538:
                Log.i("EventListActivity","   IOTYPE_USER_IPCAM_GET_FILELIST_RESP    mIsSearchingEvent:"+ String.valueOf(activity.searchPending));
                activity.searchButton.setEnabled(true);
                if (activity.searchPending) {
                    activity.allTab.setEnabled(true);
                    activity.fulltimeTab.setEnabled(true);
                    activity.motionTab.setEnabled(true);
                    // Replies shorter than 12 bytes are dropped before parsing, although the tabs
                    // have already been re-enabled.
                    if (bufData == null || bufData.length < 12) return;
                    activity.parseEventList(bufData);
                }
                return;
            case 1542:
                // The payload holds two little-endian ints: the channel at offset 0 and, at offset
                // 4, the value stored in pendingSeekPos and logged as the file size.
                int channel = Packet.byteArrayToInt_Little(bufData, 0);
                activity.pendingSeekPos = Packet.byteArrayToInt_Little(bufData, 4);
                Log.i("EventListActivity", "IOTYPE_USER_IPCAM_DOWN_FILES_RESP----fileSize:" + activity.pendingSeekPos+ "  ,CHANNEL:"+channel);
                return;
            case 2:
                if (avChannel == 0) {
                    activity.listView.removeFooterView(activity.offlineFooter);
                    activity.eventAdapter.notifyDataSetChanged();
                    activity.searchButton.setEnabled(true);
                    activity.allTab.setEnabled(true);
                    activity.fulltimeTab.setEnabled(true);
                    activity.motionTab.setEnabled(true);
                }
                return;
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                // This runs only while the list has no footer, so repeated states after the
                // offline footer is added change nothing.
                if (activity.listView.getFooterViewsCount() == 0) {
                    activity.eventList.clear();
                    activity.filteredList.clear();
                    activity.removeTimeout();
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.listView.addFooterView(activity.offlineFooter);

                    // The adapter is set again after addFooterView so the list is rebuilt with the
                    // footer in place.
                    activity.listView.setAdapter(activity.eventAdapter);
                    activity.searchButton.setEnabled(false);
                    activity.allTab.setEnabled(false);
                    activity.fulltimeTab.setEnabled(false);
                    activity.motionTab.setEnabled(false);
                }
                return;
            case 11:
                activity.listView.removeFooterView(activity.noResultFooter);
                return;
            case 12:
                // The no-result footer is added only when no search is pending.
                if (!activity.searchPending) {
                    activity.listView.addFooterView(activity.noResultFooter);
                    Log.i("EventListActivity", "添加无记录提示");
                }
                return;
            case 121:
                activity.loadingLayout.setVisibility(View.GONE);
                // msg.obj must be an Integer here. Status 102 reloads local files; any other value
                // deletes the file named by selectedFile when it is set and exists.
                int downStatus = ((Integer) msg.obj).intValue();
                Log.i("EventListActivity", "下载状态：" + downStatus);
                if (102 == downStatus) {
                    activity.loadLocalFiles();
                } else if (!TextUtils.isEmpty(activity.selectedFile)) {
                    File downloadTempFile = new File(activity.selectedFile);
                    if (downloadTempFile.exists()) {
                        downloadTempFile.delete();
                        Log.i("EventListActivity", "下载失败，删除文件：" + activity.selectedFile);
                    }
                }
                return;
            case 122:
                activity.loadingLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;

        }
    }
}
