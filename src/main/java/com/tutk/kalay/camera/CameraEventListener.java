/*
 * Each callback first checks that the reporting camera is the owning CameraDevice, so one listener
 * never writes into another camera's state. The three debug callbacks copy their int arguments
 * straight into owner fields, and receiveIOCtrlData and debugIOCtrlData both write videoMode, so
 * the last of them to run wins. receiveIOCtrlData dispatches on the message type. 1457 renames
 * stored channels, 811 is only logged, and 809 rebuilds owner.streamDefs, reconciles the matching
 * group's channel list with the reported streams and then calls TK_start for each channel left.
 * The channel lists live in the static InitCamActivity.channelGroups and are changed in place,
 * found by a group name equal to the camera uid.
 */
package com.tutk.kalay.camera;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.ChannelInfo;
import com.tutk.kalay.InitCamActivity;
import com.tutk.kalay.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Applies device callbacks to the owning CameraDevice and keeps the stored channel list of the
 * global channelGroups in step.
 */
class CameraEventListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
    final CameraDevice owner;

    CameraEventListener(CameraDevice owner) {
        this.owner = owner;
    }

    @Override
    public void debugChannelInfo(Camera camera, int avChannel, int resolution) {
        Log.i("MyCamera", "==== debugChannelInfo ==== avChannel = " + avChannel + "   resultCode:" + resolution);
        // Only the owning camera's report is kept, and the value passed as resolution is stored as
        // audioState.
        if (this.owner == camera) {
            this.owner.audioState = resolution;
        }
    }

    @Override
    public void debugIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, int bandWidth, byte[] arrayOfByte) {
        // For the owning camera, the message type becomes videoMode and the bandWidth argument
        // becomes streamType.
        if (this.owner == camera) {
            Logger.logInfo("MyCamera", "==== debugIOCtrlData ==== avIOCtrlMsgType = " + avIOCtrlMsgType + " result = " + bandWidth);
            this.owner.videoMode = avIOCtrlMsgType;
            this.owner.streamType = bandWidth;
        }
    }

    @Override
    public void debugSessionInfo(Camera camera, int nResend) {
        Logger.logInfo("MyCamera", "==== debugSessionInfo ==== stat = " + nResend);
        if (this.owner == camera) {
            // Stores the resend count in motionLevel, again only for the owning camera.
            this.owner.motionLevel = nResend;
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        Log.i("MyCamera", "==== receiveIOCtrlData ==== type = " + avIOCtrlMsgType);
        if (this.owner != camera) {
            return;
        }
        // Every message type, including unhandled ones, overwrites videoMode before the switch.
        this.owner.videoMode = avIOCtrlMsgType;
        // Message types are only handled for the owning camera, whose uid is used for the
        // lookup.
        switch (avIOCtrlMsgType) {
            case 1457:
                int channelIndex = 0;
                String channelName = null;
                // Payload is a 4-byte header followed by 28-byte records. For example, 60 bytes
                // give (60 - 4) / 28 = 2 records, and a trailing partial record is ignored.
                int nChannel = (data.length - 4) / 28;
                for (int i = 0; i < InitCamActivity.channelGroups.size(); i++) {
                    // Only the first group whose name equals the uid is updated, and the method
                    // returns after it; with no match nothing changes.
                    if (InitCamActivity.channelGroups.get(i).name.equals(this.owner.getUid())) {
                        ArrayList<ChannelInfo> channels = InitCamActivity.channelGroups.get(i).channels;
                        for (int k = 0; k < nChannel; k++) {
                            // The record's byte at offset 4 is the channel index, read as a signed
                            // byte and so compared in the range -128..127. For k = 1 it is
                            // data[32].
                            channelIndex = data[(k * 28) + 4];
                            byte[] b = new byte[24];
                            // The 24 name bytes start at record offset 8; trim() also strips the
                            // NUL padding, because it removes every leading and trailing char at
                            // or below a space.
                            System.arraycopy(data, (k * 28) + 8, b, 0, 24);
                            channelName = new String(b).trim();
                            int j = 0;
                            while (true) {
                                if (j < channels.size()) {
                                    ChannelInfo channel = channels.get(j);
                                    // Only the first stored channel with this index is renamed,
                                    // and indexes missing from the stored list are skipped.
                                    if (channel.channelIndex != channelIndex) {
                                        j++;
                                    } else {
                                        channel.channelName = channelName;
                                        Log.i("TAG", "update channelName = " + channelName + ", channelIndex = " + channelIndex);
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        return;
                    }
                }
                return;
            case 809:
                ArrayList<ChannelInfo> infos = null;
                // The declared count (little-endian int at offset 0) is capped by how many whole
                // 8-byte entries follow. For example, a count of 5 with 36 bytes of data gives
                // min(5, 4) = 4.
                int nEncChannel = Math.min(Packet.byteArrayToInt_Little(data, 0), (data.length - 4) / 8);
                Log.e("MyCamera", "==== 0x0329 IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP ==== num = " + nEncChannel);
                // Replies for a non-zero avChannel return here, before streamDefs is cleared, so
                // the previous stream list is kept.
                if (avChannel != 0) {
                    return;
                }
                // A count of zero or less leaves infos null, so after streamDefs is cleared
                // nothing is stored and no channel is started.
                if (nEncChannel > 0) {
                    int i2 = 0;
                    while (true) {
                        if (i2 < InitCamActivity.channelGroups.size()) {
                            if (!InitCamActivity.channelGroups.get(i2).name.equals(this.owner.getUid())) {
                                i2++;
                            } else {
                                infos = InitCamActivity.channelGroups.get(i2).channels;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // streamDefs is rebuilt from scratch on every reply for channel 0, so it holds
                // only the latest report.
                this.owner.streamDefs.clear();
                if (infos != null) {
                    if (infos.size() > 0) {
                        for (int i3 = 0; i3 < nEncChannel; i3++) {
                            byte[] array = new byte[8];
                            System.arraycopy(data, (i3 * 8) + 4, array, 0, 8);
                            AVIOCTRLDEFs.SStreamDef streamDef = new AVIOCTRLDEFs.SStreamDef(array);
                            this.owner.streamDefs.add(streamDef);
                            Log.i("MyCamera", "==== IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP ==== streamDef.channel = " + ((int) streamDef.channel) + " streamDef.index = " + ((int) streamDef.index));
                        }
                        // Drop stored channels the device no longer reports
                        ArrayList<ChannelInfo> dbList = new ArrayList<>();
                        // Iterating over a copy lets infos.remove run inside the loop without a
                        // ConcurrentModificationException on the list being walked.
                        dbList.addAll(infos);
                        Iterator<ChannelInfo> it = dbList.iterator();
                        while (it.hasNext()) {
                            ChannelInfo info = it.next();
                            boolean find = false;
                            int j2 = 0;
                            while (true) {
                                if (j2 < this.owner.streamDefs.size()) {
                                    if (this.owner.streamDefs.get(j2).channel != info.channelIndex) {
                                        j2++;
                                    } else {
                                        find = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (!find) {
                                // remove(Object) drops the first element equal to info, which is
                                // this same stored entry.
                                infos.remove(info);
                            }
                        }
                        // Add reported channels that are not stored yet
                        boolean addNew = false;
                        Iterator<AVIOCTRLDEFs.SStreamDef> it2 = this.owner.streamDefs.iterator();
                        while (it2.hasNext()) {
                            AVIOCTRLDEFs.SStreamDef streamDef2 = it2.next();
                            boolean find2 = false;
                            int i4 = 0;
                            while (true) {
                                if (i4 < infos.size()) {
                                    if (infos.get(i4).channelIndex != streamDef2.channel) {
                                        i4++;
                                    } else {
                                        find2 = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (!find2) {
                                addNew = true;
                                // Default names count from one, so stream channel 0 becomes
                                // "channel 1".
                                String name = "channel " + (streamDef2.channel + 1);
                                ChannelInfo chInfo = new ChannelInfo(-1L, this.owner.uid, name, streamDef2.channel, -1);
                                infos.add(chInfo);
                                Log.e("MyCamera", "---Add 1---");
                            }
                        }
                        if (addNew) {
                            // The list is re-sorted only when entries were appended, since
                            // removals keep the existing order.
                            Collections.sort(infos, this.owner.new ChannelInfoComparator());
                        }
                    } else {
                        // With an empty stored list, every reported stream is both recorded and
                        // added as a new channel, and no sort is done.
                        for (int i5 = 0; i5 < nEncChannel; i5++) {
                            byte[] array2 = new byte[8];
                            System.arraycopy(data, (i5 * 8) + 4, array2, 0, 8);
                            AVIOCTRLDEFs.SStreamDef streamDef3 = new AVIOCTRLDEFs.SStreamDef(array2);
                            this.owner.streamDefs.add(streamDef3);
                            Log.e("MyCamera", "==== IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP ==== streamDef.channel = " + ((int) streamDef3.channel) + " streamDef.index = " + ((int) streamDef3.index));
                            String name2 = "channel " + (streamDef3.channel + 1);
                            ChannelInfo chInfo2 = new ChannelInfo(-1L, this.owner.uid, name2, streamDef3.channel, -1);
                            infos.add(chInfo2);
                        }
                    }
                    for (int i6 = 0; i6 < infos.size(); i6++) {
                        // Runs after both branches, so every stored channel that survived or was
                        // added gets TK_start on the camera that sent the reply.
                        camera.TK_start(infos.get(i6).channelIndex);
                    }
                    return;
                }
                return;
            case 811:
                // Reads a little-endian channel at offset 0, a codec id at offset 4 and one byte
                // at offset 8, so data needs at least 9 bytes. The values are only logged.
                int ch = Packet.byteArrayToInt_Little(data, 0);
                int codecID = Packet.byteArrayToInt_Little(data, 4);
                byte sampleSize = data[8];
                Logger.logInfo("MyCamera", "==== setAudioInputCodecId ==== UID = " + this.owner.uid + " ch = " + ch + " audioformat = " + codecID + " sample = " + ((int) sampleSize));
                return;
            default:
                return;
        }
    }
}
