// Stand-in for the camera SDK's monitor click callback.
package com.tutk.IOTC;

public interface MonitorClickListener {
    void OnClick();
}
