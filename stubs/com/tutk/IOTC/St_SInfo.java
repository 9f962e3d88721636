// Stand-in for the camera SDK's session info record (filled by IOTCAPIs.IOTC_Session_Check).
package com.tutk.IOTC;

public class St_SInfo {
    public byte Mode;
    public byte NatType;
}
