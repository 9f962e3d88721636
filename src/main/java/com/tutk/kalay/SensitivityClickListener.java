/*
 * Opens SensitivityActivity for a result with request code 0, passing the device uid and uuid and
 * the current sensitivity position under sens.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// 灵敏度监听
class SensitivityClickListener implements View.OnClickListener {
    final EventSettingsActivity activity;

    SensitivityClickListener(EventSettingsActivity eventSettingsActivity) {
        this.activity = eventSettingsActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SensitivityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("dev_uid", this.activity.uid);
        bundle.putString("dev_uuid", this.activity.uuid);
        bundle.putInt("sens", this.activity.sensPosition);
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 0);
    }
}
