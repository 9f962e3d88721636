/*
 * Shows a confirmation dialog for removing a camera when the view is clicked. The dialog is built
 * on the given EditDeviceActivity, closes on an outside touch and uses the settings dialog
 * animation.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

class EditDeviceClickListener implements View.OnClickListener {
    final EditDeviceActivity activity;

    EditDeviceClickListener(EditDeviceActivity editDeviceActivity) {
        this.activity = editDeviceActivity;
    }

    public void onClick(View view) {
        OkCancelDialog okCancelDialog = new OkCancelDialog(this.activity, this.activity.getText(R.string.tips_remove_camera_confirm).toString());
        okCancelDialog.setCanceledOnTouchOutside(true);
        okCancelDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        okCancelDialog.show();
    }
}
