/*
 * Wraps a camera session and turns each device request into one TK_sendIOCtrlToChannel call: a
 * numeric command code plus a payload built by an AVIOCTRLDEFs helper or a local packet builder.
 * Most requests go to channel 0; getAudioOutFormat, getChannelName and getStreamCtrl send on the
 * channel they are given. Many public methods are plain aliases that forward to a second method
 * doing the send. TK_connect and TK_disconnect must be paired, since they register and unregister
 * the same listener and disconnect empties streamDefs. Channel capabilities are read by bit tests
 * on TK_getServiceTypeOfChannel.
 */
package com.tutk.kalay.camera;

import android.text.TextUtils;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.ChannelInfo;
import com.tutk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * 管理设备的基本操作，设备命令封装，连接/断开
 */
public class CameraDevice extends BaseCamera
{
    public int avIndex;
    private String nickname;
    public String deviceName = "";
    /**
     * Generated once per instance at construction, so getUuid differs for every new CameraDevice
     * even when two share the same UID.
     */
    private UUID sessionUuid = UUID.randomUUID();
    public String uid;
    private String account;
    private String password;
    public int motionLevel = -1;
    public int audioState = -1;
    public int videoMode = -1;
    public int streamType = -1;
    public int recordMode = 0;
    public boolean wifiEnabled = false;
    public boolean upgrading = false;
    private int recordState = -1;
    private int requestCounter = 0;
    private int channelCount = 0;
    public FrameCallback ioHandler;
    /**
     * Wrapped with Collections.synchronizedList so single adds and removes from different threads
     * are serialized; iterating it still requires synchronizing on the list itself.
     */
    List<AVIOCTRLDEFs.SStreamDef> streamDefs = Collections.synchronizedList(new ArrayList<AVIOCTRLDEFs.SStreamDef>());
    private int streamCount = 0;
    private int errorCode = 0;
    private byte[] dataBuffer = new byte[256];
    /**
     * Built once with a reference to this device; the same instance is passed to register in
     * TK_connect and to unregister in TK_disconnect.
     */
    private InterfaceCtrl.SimpleIRegisterIOTCListener registerListener = new CameraEventListener(this);

    public CameraDevice(String nickname, String uid, String account, String password)
    {
        this.nickname = nickname;
        // A null UID leaves the field at its default instead of overwriting it.
        if (uid != null)
        {
            this.uid = uid;
        }
        this.account = account;
        this.password = password;
    }

    /**
     * Alias for sendCallResp; both names send the same command.
     */
    public void replyCallResp()
    {
        sendCallResp();
    }

    public void sendCallResp()
    {
        TK_sendIOCtrlToChannel(0, 1793, AVIOCTRLDEFs.SMsgAVIoctrlCallResp
                .paraseContent((byte) 0, 1));
    }

    public void formatExtStorage()
    {
        TK_sendIOCtrlToChannel(0, 896, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq
                .parseContent(0));
    }

    public void queryDeviceInfo()
    {
        getDeviceInfo();
    }

    public void getDeviceInfo()
    {
        TK_sendIOCtrlToChannel(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq
                .parseContent());
    }

    public void requestSystemInfo()
    {
        // Payload comes from FixedBufferHolder.getBuffer(), which requestSystemStatus also uses;
        // only the command code differs between the two requests.
        TK_sendIOCtrlToChannel(0, 32778, FixedBufferHolder.getBuffer());
    }

    /**
     * Registers the listener before connecting, so events raised during connection are not missed.
     * Credentials are stored only after super.TK_connect returns. A null uid keeps the previous
     * UID.
     */
    @Override
    public void TK_connect(String uid, String account, String password)
    {
        TK_registerIOTCListener(this.registerListener);
        super.TK_connect(uid, account, password);
        if (uid != null)
        {
            this.uid = uid;
        }
        // Account and password are overwritten even when null, unlike uid.
        this.account = account;
        this.password = password;
    }

    @Override
    public void TK_disconnect()
    {
        // The listener is removed only after super.TK_disconnect returns, and streamDefs is
        // emptied so stream definitions from this session do not carry into the next connect.
        super.TK_disconnect();
        TK_unregisterIOTCListener(this.registerListener);
        this.streamDefs.clear();
        Log.i("MyCamera", "==== myCamera TK_disconnect");
    }

    public void setPassword(String oldPassword, String newPassword)
    {
        sendSetPassword(oldPassword, newPassword);
    }

    public void sendSetPassword(String oldPassword, String newPassword)
    {
        TK_sendIOCtrlToChannel(0, 818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq
                .parseContent(oldPassword, newPassword));
    }

    /**
     * Alias for setMotionConfig; both arguments pass through unchanged.
     */
    public void setMotion(int sensitivity, int enableInternalRecording)
    {
        setMotionConfig(sensitivity, enableInternalRecording);
    }

    public void setMotionConfig(int sensitivity, int enableInternalRecording)
    {
        TK_sendIOCtrlToChannel(0, 804, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq
                .parseContent(sensitivity, enableInternalRecording));
    }

    public void queryMotionDetect()
    {
        getMotionDetect();
    }

    public void getMotionDetect()
    {
        TK_sendIOCtrlToChannel(0, 806, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq
                .parseContent(0));
    }

    public void getRecordSetting()
    {
        TK_sendIOCtrlToChannel(0, 786, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq
                .parseContent(0));
    }

    /**
     * quality is narrowed to a byte, so only its low 8 bits reach the device: 300 becomes 44.
     */
    public void setStreamCtrl(int mode, int quality)
    {
        TK_sendIOCtrlToChannel(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq
                .parseContent(mode, (byte) quality));
    }

    public void requestSystemStatus()
    {
        TK_sendIOCtrlToChannel(0, 32789, FixedBufferHolder.getBuffer());
    }

    /**
     * Sends a fresh zero-filled 8-byte payload on every call.
     */
    public void getOTAProgress()
    {
        TK_sendIOCtrlToChannel(0, 32770, new byte[8]);
    }

    public void getSupportStream()
    {
        TK_sendIOCtrlToChannel(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
                .parseContent());
    }

    public void queryWifiAp()
    {
        listWifiAp();
    }

    public void listWifiAp()
    {
        TK_sendIOCtrlToChannel(0, 832, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq
                .parseContent());
    }

    public void setRecord(int mode, int time)
    {
        TK_sendIOCtrlToChannel(0, 784, AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq
                .parseContent(mode, time));
    }

    public int getStreamCount()
    {
        return this.streamCount;
    }

    public void setRecordMode(int i, int value0)
    {
        setRecord(i, value0);
    }

    public String getUid()
    {
        return this.uid;
    }

    public String getUuid()
    {
        return this.sessionUuid.toString();
    }

    public void resetRequestCounter()
    {
        this.requestCounter = 0;
    }

    public void getAudioOutFormat(int avChannel)
    {
        TK_sendIOCtrlToChannel(avChannel, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
                .parseContent(avChannel));
    }

    /**
     * Addressed to channel 0 even though avChannel is given; the target channel travels inside the
     * payload.
     */
    public void setVideoMode(int avChannel, byte mode)
    {
        TK_sendIOCtrlToChannel(0, 880, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq
                .parseContent(avChannel, mode));
    }

    /**
     * Like setVideoMode, sent on channel 0 with the channel index carried in the payload.
     */
    public void getVideoMode(int avChannel)
    {
        TK_sendIOCtrlToChannel(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
                .parseContent(avChannel));
    }

    /**
     * True when bit 0x10 of the channel's service-type mask is clear; for mask 0x110 the bit is
     * set, so the result is false.
     */
    public boolean lacksMotionService(int avChannel)
    {
        return (TK_getServiceTypeOfChannel(avChannel) & 0x10L) == 0L;
    }

    /**
     * Same test on bit 0x100: mask 0x10 masks to 0, so the result is true.
     */
    public boolean lacksRecordService(int avChannel)
    {
        return (TK_getServiceTypeOfChannel(avChannel) & 0x100L) == 0L;
    }

    /**
     * Same test on bit 0x10000; a mask of 0 makes all three lacks*Service checks return true.
     */
    public boolean lacksAudioService(int avChannel)
    {
        return (TK_getServiceTypeOfChannel(avChannel) & 0x10000L) == 0L;
    }

    /**
     * lacksMotion, lacksRecord and lacksAudio only forward to the matching *Service check.
     */
    public boolean lacksMotion(int avChannel)
    {
        return this.lacksMotionService(avChannel);
    }

    public boolean lacksRecord(int avChannel)
    {
        return this.lacksRecordService(avChannel);
    }

    public boolean lacksAudio(int avChannel)
    {
        return this.lacksAudioService(avChannel);
    }


    public void getChannelName(int avChannel)
    {
        TK_sendIOCtrlToChannel(avChannel, 1456, AVIOCTRLDEFs.SMsgAVIoctrlGetChannelNameReq
                .parseContent(avChannel));
    }


    public void getStreamCtrl(int avChannel)
    {
        TK_sendIOCtrlToChannel(avChannel, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
                .parseContent(avChannel));
    }


    public void setWifi(byte[] ssidBuf, byte[] password, byte pwdMode, byte enctype)
    {
        sendSetWifi(ssidBuf, password, pwdMode, enctype);
    }

    /**
     * SSID and password go out as raw byte arrays, so the caller chooses their encoding and
     * length.
     */
    public void sendSetWifi(byte[] ssid, byte[] password, byte pwdMode, byte enctype)
    {
        TK_sendIOCtrlToChannel(0, 834, AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq
                .parseContent(ssid, password, pwdMode, enctype));
    }

    public void playRecord(int sub, int cmd, int command, byte[] timeDay)
    {
        sendPlayRecord(sub, cmd, command, timeDay);
    }

    public void sendPlayRecord(int sub, int cmd, int command, byte[] timeDay)
    {
        TK_sendIOCtrlToChannel(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord
                .parseContent(sub, cmd, command, timeDay));
    }

    /**
     * The packet builder takes recordType before the time range, the reverse of this method's
     * parameter order.
     */
    public void queryRecordList(long startTime, long endTime, int timeZone, int recordType)
    {
        TK_sendIOCtrlToChannel(0, 1537, TimeRangePacketBuilder.buildTimeRangePacket(0, recordType, startTime, endTime));
    }

    /**
     * Only updates the stored password; nothing reaches the device, unlike setPassword, which
     * sends command 818 with the old and new values.
     */
    public void setViewPassword(String password)
    {
        this.password = password;
    }

    /**
     * All eight stream settings are packed by ConfigPacketBuilder in the same order as the
     * parameters and sent as command 2070.
     */
    public void sendStreamConfig(int resolution, int bitrate, int fps, int gop, int width, int height, int maxQP, int minQP)
    {
        TK_sendIOCtrlToChannel(0, 2070, ConfigPacketBuilder.buildConfigPacket(resolution, bitrate, fps, gop, width, height, maxQP, minQP));
    }

    /**
     * 发送设备升级命令
     */
    public boolean startUpgrade(String deviceInfo, String updateUrl, int fileSize)
    {
        // Sends only when deviceInfo is exactly 32 characters, updateUrl is non-empty and shorter
        // than 128 characters, and fileSize is positive; a 127-character URL passes, a
        // 128-character one is rejected.
        if(!TextUtils.isEmpty(deviceInfo)&&deviceInfo.length()==32
                &&!TextUtils.isEmpty(updateUrl)&&updateUrl.length()<128&&fileSize>0)
        {
            LogUtils.I("MyCamera","发送了升级cmd");
            TK_sendIOCtrlToChannel(0, 32769, DeviceInfoPacketBuilder.buildDeviceInfoPacket(deviceInfo, updateUrl, fileSize));

            // True reflects only that validation passed and the send call was made, not any reply
            // from the device.
            return true;
        }else
        {
            LogUtils.E("MyCamera","发送升级cmd失败");
        }
        return false;
    }

    /**
     * Orders ChannelInfo objects by ascending channelIndex. Explicit comparisons are used here rather
     * than subtraction.
     */
    public class ChannelInfoComparator implements Comparator<ChannelInfo>
    {

        @Override
        public int compare(ChannelInfo lhs, ChannelInfo rhs)
        {
            // Equal indexes return 0, so Collections.sort, being stable, keeps such entries in
            // their existing relative order.
            if (lhs.channelIndex < rhs.channelIndex)
                return -1;
            if (lhs.channelIndex > rhs.channelIndex)
                return 1;
            return 0;
        }
    }
}
