package com.tutk.kalay;

import android.graphics.Bitmap;

/**
 * Plain holder for one device's settings and runtime state; all fields are public and mutable.
 */
public class DeviceInfo {
	public long deviceId;
	public String uuid;
	public String nickname;
	public String uid;
	public String viewAccount;
	public String viewPassword;
	public String model;
	public int port;
	public int index;
	public int type;
	public boolean connected;
	public boolean enabled;
	public Bitmap thumbnail;
	public int authMode;
	public int videoWidth;
	public int videoHeight;
	public int quality;
	public int bitrate = 0;
	public int frameRate = 0;
	public boolean locked = false;
	public int sequence = 0;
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
                      String model,
                      int port,
                      int index,
		final Bitmap thumbnail,
		int type,
		int videoWidth,
		int videoHeight,
		int quality,
		int sequence)
	{
		this.deviceId = deviceId;
		this.uuid = uuid;
		this.nickname = nickname;
		this.uid = uid;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.model = model;
		this.port = port;
		this.index = index;
		this.thumbnail = thumbnail;
		this.type = type;
		// New devices start disconnected and enabled. Fields the constructor does not take, such
		// as ports and authMode, keep their defaults.
		this.connected = false;
		this.enabled = true;
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		this.quality = quality;
		this.sequence = sequence;
	}
}
