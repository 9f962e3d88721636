// Stand-in for the camera SDK's IOTC (P2P session) API: session checks against the simulated camera.
package com.tutk.IOTC;

public class IOTCAPIs {
    public static int IOTC_Session_Check(int sid, St_SInfo out) {
        Camera c = Camera.bySid(sid);
        if (c == null) return -1;
        out.Mode = (byte) (c.dev.lan ? 2 : 0);
        out.NatType = (byte) IOTC_Get_Nat_Type();
        return 0;
    }

    public static int IOTC_Get_Nat_Type() {
        return 3;
    }

    public static void IOTC_Get_Version(int[] out) {
        out[0] = 0x01000000;
    }
}
