/*
 * Handles the finished Firebase instance-ID request. On failure it logs a warning. On success with
 * a non-empty token, it publishes the token and a ready flag in PushRegistrar's static fields,
 * then registers for push. Registration runs only while the stored push_register_google flag is
 * false, but syncMaps runs after every non-empty token.
 */
package com.tutk.kalay;

import android.text.TextUtils;
import android.util.Log;

import com.push.googlefcm.PushRegistrar;
import com.tutk.utils.LogUtils;

// Google Fcm 接入
class FcmTokenListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult> {

    final FcmTokenThread activity;

    FcmTokenListener(FcmTokenThread fcmTokenThread) {
        this.activity = fcmTokenThread;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w("InitCamActivity", "getInstanceId failed", task.getException());
        } else {
            String token = task.getResult().getToken();
            LogUtils.I("InitCamActivity", "--Examplecorp Google Fcm Token = " + token);
            if (!TextUtils.isEmpty(token)) {
                PushRegistrar.token = token;
                PushRegistrar.tokenReady = true;
                boolean isRegister = (Boolean) SharedPrefsUtils.getValue(this.activity.context, "push_register_google", false);
                // Read only for the log below; it does not gate the syncMaps call.
                boolean isSyncmaps = (Boolean) SharedPrefsUtils.getValue(this.activity.context, "push_syncmaps_google", false);
                LogUtils.I("InitCamActivity", "KPNS 标志位   isRegister:" + isRegister + "  , isSyncmaps:" + isSyncmaps);
                if (!isRegister) {
                    PushRegistrar.register(this.activity.context);
                }

                PushRegistrar.syncMaps(this.activity.context);
            }
        }
    }

}
