/*
 * Acts on the remove-camera WarningDialog using the pendingUid and pendingUuid stored on
 * NewMultiViewActivity; both buttons close the dialog and clear those two fields.
 */
package com.tutk.kalay;

import com.tutk.kalay.camera.CameraDevice;

/**
 * Handles the remove-camera prompt. WarningDialog reports its Yes button as onCancel, and that is
 * the path that removes the camera.
 */
class ConfirmDialogListener implements WarningDialog.WarningDialogListener {
    final RemoveCameraConfirmRunnable outer;
    final WarningDialog dialog;

    ConfirmDialogListener(RemoveCameraConfirmRunnable removeCameraConfirmRunnable, WarningDialog warningDialog) {
        this.outer = removeCameraConfirmRunnable;
        this.dialog = warningDialog;
    }

    @Override // com.tutk.kalay.WarningDialog.WarningDialogListener
    public void onConfirm() {
        // Declining only clears the pending IDs, and nothing is removed.
        this.outer.activity.pendingUid = "";
        this.outer.activity.pendingUuid = "";
        this.dialog.dismiss();
    }

    @Override // com.tutk.kalay.WarningDialog.WarningDialogListener
    public void onCancel() {
        this.dialog.dismiss();
        DeviceInfo deviceInfo = null;
        // The DeviceInfo lookup and the CameraDevice lookup both need uuid and uid to match,
        // ignoring case, and each takes the first hit.
        for (DeviceInfo candidate : InitCamActivity.deviceList) {
            if (this.outer.activity.pendingUuid.equalsIgnoreCase(candidate.uuid) && this.outer.activity.pendingUid.equalsIgnoreCase(candidate.uid)) {
                deviceInfo = candidate;
                break;
            }
        }
        CameraDevice cameraDevice = null;
        for (CameraDevice candidate : InitCamActivity.cameraList) {
            if (this.outer.activity.pendingUuid.equalsIgnoreCase(candidate.getUuid()) && this.outer.activity.pendingUid.equalsIgnoreCase(candidate.getUid())) {
                cameraDevice = candidate;
                break;
            }
        }
        // Removal needs both entries; if either list lacks the pair, the prompt just closes.
        if (cameraDevice != null && deviceInfo != null) {
            this.outer.activity.removeCamera(cameraDevice, deviceInfo);
        }
        // Cleared only after the lookups, which read these values, and on every path.
        this.outer.activity.pendingUid = "";
        this.outer.activity.pendingUuid = "";
    }
}
