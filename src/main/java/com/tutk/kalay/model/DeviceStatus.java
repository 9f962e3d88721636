/*
 * Plain holder for a name and three byte values (state, mode and type) with getters and setters
 * and no validation. The bytes start at 0 and the name is null until set.
 */
package com.tutk.kalay.model;

public class DeviceStatus {
    private String name;
    private byte state;
    private byte mode;
    private byte type;

    public void setName(String n) {
        this.name = n;
    }

    public byte getState() {
        return this.state;
    }

    public String getName() {
        return this.name;
    }

    public byte getMode() {
        return this.mode;
    }

    public byte getType() {
        return this.type;
    }

    public void setState(byte s) {
        this.state = s;
    }

    public void setMode(byte m) {
        this.mode = m;
    }

    public void setType(byte t) {
        this.type = t;
    }
}
