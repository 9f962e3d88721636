/*
 * Mutable holder for one camera device's identity, login and state, read and written directly
 * through public fields. `CameraFragment`, for example, matches devices by `uid`
 * case-insensitively and copies `uuid`, `nickname`, `viewAccount` and `viewPassword` into
 * live-view intents. Fields the constructor does not take keep their initializers or Java
 * defaults.
 */
package com.tutk.kalay;

import android.graphics.Bitmap;

public class DeviceInfo {
	public long deviceId;
	public String uuid;
	public String nickname;
	public String uid;
	public String viewAccount;
	public String viewPassword;
	public String status;
	public int eventNotification;
	public int channelIndex;
	public int audioFormat;
	public boolean connected;
	public boolean hasSnapshot;
	public boolean needsMapping;
	public int retryCount;
	public int sessionMode;
	public boolean enabled;
	public Bitmap thumbnail;
	public int authMode;
	public int devType;
	public int debugMode;
	public int pushEnabled;
	public int bitrate = 0;
	public int frameRate = 0;
	public boolean locked = false;
	public int supportOta = 0;
	public boolean hidden = false;
	public int selectedChannel = -1; // default = -1

	public short httpPort = 0;
	public short rtspPort = 0;
	
	public DeviceInfo(
		long deviceId,
		String uuid,
                      String nickname,
                      String uid,
                      String viewAccount,
                      String viewPassword,
                      String status,
                      int eventNotification,
                      int channelIndex,
		final Bitmap thumbnail,
		int audioFormat,
		int devType,
		int debugMode,
		int pushEnabled,
		int supportOta)
	{
		this.deviceId = deviceId;
		this.uuid = uuid;
		this.nickname = nickname;
		this.uid = uid;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.status = status;
		this.eventNotification = eventNotification;
		this.channelIndex = channelIndex;
		this.thumbnail = thumbnail;
		this.audioFormat = audioFormat;
		// `connected` and `enabled` are not constructor parameters: every new instance starts
		// disconnected and enabled.
		this.connected = false;
		this.enabled = true;
		this.devType = devType;
		this.debugMode = debugMode;
		this.pushEnabled = pushEnabled;
		this.supportOta = supportOta;
	}
}
