/*
 * Serializable holder for a camera's uid, password and port. Each construction assigns a new
 * random UUID, and the remaining int and long fields start at 0 until set.
 */
package com.tutk.kalay.model;

import java.io.Serializable;
import java.util.UUID;

public class CameraInfo implements Serializable {
    private UUID uuid;
    public int port;
    public String uid;
    public String password;
    public long timestamp;
    public int index;
    public int streamType;

    public int storageType;

    public CameraInfo(String uid, String password, int port) {
        this.uuid = null;
        this.uid = uid;
        this.password = password;
        this.port = port;
        this.uuid = UUID.randomUUID();
    }
}
