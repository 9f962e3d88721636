/*
 * Turns messages posted to the channel view screen into UI and storage updates. The session-state
 * codes 0x1 to 0x8 switch the loading, retry and error layouts and the status button. A connected
 * message carrying isChannelret asks the device for its streams and channel names. The 0x329 and
 * 0x5b1 replies then reconcile the cached channel group with ChannelViewActivity.channelList,
 * write the channel table and rebuild the pages, and 0x333 completes a password change marked by
 * passwordDialogOpen and pendingNote. The activity flags hasChannels, isReady, isLoading and
 * isRetrying carry state from one message to the next.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Packet;
import com.tutk.kalay.util.MessageHandler;

import java.util.ArrayList;
import java.util.Iterator;

class ChannelViewMessageHandler implements MessageHandler.MessageCallback {
   final ChannelViewActivity activity;

   ChannelViewMessageHandler(ChannelViewActivity activity) {
      this.activity = activity;
   }

   /**
    * The payload and the isChannelret flag are read once for every message. result is null when
    * the bundle has no data key, and only the 0x5b1 and 0x333 cases read it.
    */
   @Override
   public void onMessage(Message msg) {
      Bundle data = msg.getData();
      data.getInt("avChannel", 0);
      byte[]  result = data.getByteArray("data");
      Boolean isChannelRet = Boolean.valueOf(data.getBoolean("isChannelret", false));
      Log.i("ChannelViewActivity", "==== msg.what = " + msg.what);
      switch(msg.what) {
      case 0x1:
         // Only the connect-failed case 0x8 sets hasChannels and only 0x2 clears it; while it is
         // set, a connecting message changes nothing and leaves the retry layout in place.
         if(this.activity.hasChannels) {
            Log.e("ChannelViewActivity", "--Connecting return--");
            return;
         } else {
            Log.i("ChannelViewActivity", "==== CONNECTION_STATE_CONNECTING run ==== ");
            // The connecting layout appears only while the session is not yet connected, so an
            // already connected session keeps its current layout.
            if(!this.activity.cameraDevice.TK_isSessionConnected()) {
               this.activity.errorLayout.setVisibility(View.GONE);
               this.activity.retryLayout.setVisibility(View.GONE);
               this.activity.loadingLayout.setVisibility(View.VISIBLE);
               this.activity.statusText = this.activity.getText(R.string.connstus_connecting).toString();
               // statusText is stored even when there is no statusButton; the button's text and
               // background change only if the button exists.
               if(this.activity.statusButton != null) {
                  this.activity.statusButton.setText(this.activity.statusText);
                  this.activity.statusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
               }
               break;
            } else {
               return;
            }
         }
      case 0x2:
         Log.i("ChannelViewActivity", "==== CONNECTION_STATE_CONNECTED run ==== isChannelret = " + isChannelRet);
         // Every connected message clears hasChannels, with or without isChannelret, so the next
         // connecting message is handled again.
         this.activity.hasChannels = false;
         // Only a connected message carrying isChannelret updates the layout and status and
         // requests the supported streams and the channel names for channel 0; by its log text,
         // the 0x329 case handles the stream reply.
         if(isChannelRet.booleanValue()) {
            this.activity.cancelDelayedConnect();
            this.activity.errorLayout.setVisibility(View.GONE);
            this.activity.retryLayout.setVisibility(View.GONE);
            this.activity.rightButton.setVisibility(View.VISIBLE);
            this.activity.statusText = this.activity.getText(R.string.connstus_connected).toString();
            if(this.activity.statusButton != null) {
               this.activity.statusButton.setText(this.activity.statusText);
               this.activity.statusButton.setBackgroundResource(R.drawable.btn_corners_online);
            }

            this.activity.cameraDevice.getSupportStream();
            this.activity.cameraDevice.getChannelName(0);
         }
         break;
      // Disconnected, unknown device, timeout (0x6) and connect failed (0x8) all show the retry
      // layout, hide the right button and show the disconnect status. Only 0x8 also sets
      // hasChannels.
      case 0x3:
         Log.e("ChannelViewActivity", "--Disconnected--");
         this.activity.loadingLayout.setVisibility(View.GONE);
         this.activity.errorLayout.setVisibility(View.GONE);
         this.activity.retryLayout.setVisibility(View.VISIBLE);
         this.activity.rightButton.setVisibility(View.GONE);
         this.activity.statusText = this.activity.getText(R.string.connstus_disconnect).toString();
         if(this.activity.statusButton != null) {
            this.activity.statusButton.setText(this.activity.statusText);
            this.activity.statusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
         }
         break;
      case 0x4:
         Log.e("ChannelViewActivity", "--Unknow Device--");
         this.activity.loadingLayout.setVisibility(View.GONE);
         this.activity.errorLayout.setVisibility(View.GONE);
         this.activity.retryLayout.setVisibility(View.VISIBLE);
         this.activity.rightButton.setVisibility(View.GONE);
         this.activity.statusText = this.activity.getText(R.string.connstus_disconnect).toString();
         if(this.activity.statusButton != null) {
            this.activity.statusButton.setText(this.activity.statusText);
            this.activity.statusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
         }
         break;
      // 0x5 disconnects the session itself and shows the error layout rather than the retry
      // layout, with the wrong-password status.
      case 0x5:
         this.activity.cameraDevice.TK_disconnect();
         this.activity.loadingLayout.setVisibility(View.GONE);
         this.activity.errorLayout.setVisibility(View.VISIBLE);
         this.activity.retryLayout.setVisibility(View.GONE);
         this.activity.rightButton.setVisibility(View.GONE);
         this.activity.statusText = this.activity.getText(R.string.connstus_wrong_password).toString();
         if(this.activity.statusButton != null) {
            this.activity.statusButton.setText(this.activity.statusText);
            this.activity.statusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
         }
         break;
      case 0x6:
         Log.e("ChannelViewActivity", "--Timeout--");
         this.activity.loadingLayout.setVisibility(View.GONE);
         this.activity.errorLayout.setVisibility(View.GONE);
         this.activity.retryLayout.setVisibility(View.VISIBLE);
         this.activity.rightButton.setVisibility(View.GONE);
         this.activity.statusText = this.activity.getText(R.string.connstus_disconnect).toString();
         if(this.activity.statusButton != null) {
            this.activity.statusButton.setText(this.activity.statusText);
            this.activity.statusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
         }
         break;
      case 0x8:
         Log.e("ChannelViewActivity", "--Connect Failed--");
         this.activity.hasChannels = true;
         this.activity.loadingLayout.setVisibility(View.GONE);
         this.activity.errorLayout.setVisibility(View.GONE);
         this.activity.retryLayout.setVisibility(View.VISIBLE);
         this.activity.rightButton.setVisibility(View.GONE);
         this.activity.statusText = this.activity.getText(R.string.connstus_disconnect).toString();
         if(this.activity.statusButton != null) {
            this.activity.statusButton.setText(this.activity.statusText);
            this.activity.statusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
         }
         break;
      case 0x329:
         Log.i("ChannelViewActivity", "0x329======IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP============");
         // Only a reply that arrives while isReady is false is handled. This case sets isReady and
         // never clears it, so the reconcile below runs once.
         if(!this.activity.isReady) {
            this.activity.isReady = true;
            this.activity.isRetrying = false;
            ArrayList<ChannelInfo> allChannelList1 = null;
            this.activity.loadingLayout.setVisibility(View.GONE);
            Logger.logInfo("ChannelViewActivity", " AllChannelArrayList.size() = " + InitCamActivity.channelGroups.size());
            // The cached entry of this device is checked; without one allChannelList1 stays null.
            for(ChannelGroup group : InitCamActivity.channelGroups) if(group.name.equals(this.activity.devUid)) allChannelList1 = group.channels;
            if(allChannelList1 != null) {
               // For each cached channel, isRetrying becomes true when the two lists differ in
               // size or the channel at the same position has a different channelIndex. For
               // example, cached indexes 0,1,2 against monitored 0,2 differ in size, so the table
               // is rewritten.
               for(int i = 0; i < allChannelList1.size(); ++i) {
                  if(allChannelList1.size() == ChannelViewActivity.channelList.size() && !this.activity.isRetrying) {
                     if(allChannelList1.get(i).channelIndex != ChannelViewActivity.channelList.get(i).channelIndex) {
                        this.activity.isRetrying = true;
                     }
                  } else {
                     this.activity.isRetrying = true;
                  }

                  // Mark the channels that are already in the monitored list
                  for(int i2 = 0; i2 < ChannelViewActivity.channelList.size(); ++i2) {
                     // This loop only sets selected, so a flag that is already true stays true
                     // even if the channel is no longer monitored.
                     if(allChannelList1.get(i).channelIndex == ChannelViewActivity.channelList.get(i2).channelIndex) {
                        allChannelList1.get(i).selected = true;
                        break;
                     }
                  }
               }
            }

            // On a mismatch, the device's rows are deleted and rewritten in cached order. Selected
            // channels get consecutive view indexes starting at 0 and rejoin channelList, and the
            // others are stored with -1. For example, cached 0,1,2 with 0 and 2 selected gives 0
            // and 2 the view indexes 0 and 1, and channel 1 gets -1.
            if(this.activity.isRetrying) {
               DatabaseManager localDatabaseManager =  new DatabaseManager(this.activity);
               int channelIndex = 0;
               localDatabaseManager.deleteChannels(this.activity.devUid);
               ChannelViewActivity.channelList.clear();
               Iterator<ChannelInfo> channelIter = allChannelList1.iterator();

               while(channelIter.hasNext()) {
                  ChannelInfo channelitem = channelIter.next();
                  if(channelitem.selected) {
                     localDatabaseManager.insertChannel(channelitem.getUid(), channelitem.getChannelName(), channelitem.getChannelIndex(), channelIndex);
                     channelitem.setViewIndex(channelIndex);
                     ChannelViewActivity.channelList.add(channelitem);
                     channelIndex++;
                  } else {
                     localDatabaseManager.insertChannel(channelitem.getUid(), channelitem.getChannelName(), channelitem.getChannelIndex(), -1);
                  }
               }
            }
            // Both paths reload the list and rebuild the pages, whether or not the table was
            // rewritten.
            this.activity.loadChannelList();
            Log.e("ChannelViewActivity", "[showChannelView 五]");
            this.activity.rebuildViewPages(true);
         }
         break;
      case 0x5b1:
         Log.i("ChannelViewActivity", "0x5b======thisChannelName============ChannelView");
         // Only the first name reply is processed. isLoading is set before the length check, so
         // even a reply too short to hold a record blocks later ones.
         if(this.activity.isLoading){
            break;
         }
         this.activity.isLoading = true;
         // Each 28-byte record: channel index at offset 0, 24-byte name at offset 4
         int channelCount =  (result.length - 4) / 28;
         // A 60-byte payload gives (60 - 4) / 28 = 2 records, with index bytes at offsets 4 and
         // 32. A payload under 32 bytes gives 0 records, and nothing is read.
         if(channelCount <= 0){
            break;
         }
         DatabaseManager localDatabaseManager2 = new DatabaseManager(this.activity);
         SQLiteDatabase channellisttDb = localDatabaseManager2.getReadableDatabase();
         // Every stored row of this device is read. Only column 3 (channel index) and column 4
         // (monitor position) are kept; the other columns are read and discarded.
         Cursor channelRecord = channellisttDb.query("channel", new String[]{"_id", "dev_uid", "channel_name", "channel_index", "channel_monitor"}, "dev_uid = ?", new String[]{this.activity.devUid}, (String)null, (String)null, (String)null);

         while(channelRecord.moveToNext()) {
            channelRecord.getLong(0);
            channelRecord.getString(1);
            channelRecord.getString(2);
            int recIndex =  channelRecord.getInt(3);
            int monitorchannelIndex =  channelRecord.getInt(4);

            // Each row is matched against the records by the first byte of the record's index
            // field. The first match renames that row and passes its monitor position back
            // unchanged.
            for(int i = 0; i < channelCount; ++i) {
               byte[] index = new byte[1];
               System.arraycopy(result, 4 + i * 28, index, 0, 1);
               byte[] nameData = new byte[24];
               System.arraycopy(result, 8 + i * 28, nameData, 0, 24);

               if(recIndex == index[0]) {
                  // The 24 name bytes are decoded with the platform default charset; trim drops
                  // leading and trailing characters up to space, which includes zero-byte padding.
                  String thisChannelName =  (new String(nameData)).trim();

                  localDatabaseManager2.updateChannel(this.activity.cameraDevice.getUid(), index[0], monitorchannelIndex, thisChannelName);
                  Log.i("ChannelViewActivity", "thisChannelName = " + thisChannelName + ", channelIndex = " + (int) index[0] + ", channelMonitor = " + monitorchannelIndex);
                  break;
               }
            }
         }
         channelRecord.close();
         channellisttDb.close();
         this.activity.loadChannelList();
         Log.e("ChannelViewActivity", "[showChannelView 六]");
         this.activity.rebuildViewPages(true);
         break;
      case 0x333:
         // A password reply always cancels the dialog task and hides loading, even when no
         // password dialog is open.
         this.activity.cancelDialogTask();
         this.activity.loadingLayout.setVisibility(View.GONE);
         // passwordDialogOpen is cleared before the status is parsed, so a repeated reply only
         // cancels the task and hides loading.
         if(this.activity.passwordDialogOpen) {
            this.activity.passwordDialogOpen = false;
            byte[] byteRet =  new byte[4];
            // The first four bytes are read as a little-endian int status, and 0 means success;
            // for example, bytes 01 00 00 00 give 1, which takes the failure branch.
            System.arraycopy(result, 0, byteRet, 0, 4);
            int status = Packet.byteArrayToInt_Little(byteRet);
            Log.i("ChannelViewActivity", " IOTYPE_USER_IPCAM_SETPASSWORD_RESP = " + status);
            if(status == 0) {
               // On success, pendingNote becomes the view password both in memory and in the
               // database, and channel 0 is stopped and started again before the success dialog
               // opens.
               this.activity.deviceInfo.viewPassword = this.activity.pendingNote;
               (new DatabaseManager(this.activity)).updateDevicePassword(this.activity.deviceInfo.uid, this.activity.pendingNote);

               this.activity.cameraDevice.TK_stopShow(0 );
               this.activity.cameraDevice.TK_start(0);

               MessageDialog localBuilder = new MessageDialog(this.activity, this.activity.getText(R.string.txt_Change_Password_Success).toString(), this.activity.getText(R.string.ok).toString());
               localBuilder.setCanceledOnTouchOutside(false);
               localBuilder.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
               localBuilder.show();
               ((Button)localBuilder.findViewById(R.id.btnSingle)).setOnClickListener(new ChannelViewPasswordTipDismissListener(this, localBuilder));
            } else {
               // On failure, pendingNote is reset to pendingStatus. The failure dialog gets no
               // button listener here, unlike the success dialog.
               this.activity.pendingNote =  this.activity.pendingStatus;
               AlertDialog localBuilder = new MessageDialog(this.activity, this.activity.getText(R.string.tips_edit_camera_fail).toString(), this.activity.getText(R.string.ok).toString());
               localBuilder.setCanceledOnTouchOutside(false);
               localBuilder.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
               localBuilder.show();
            }
         }
      }
   }

}
