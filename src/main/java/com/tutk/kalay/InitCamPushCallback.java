/*
 * Records a successful push-registration HTTP reply in shared preferences: type 0 sets
 * push_register_google to true and type 3 sets push_syncmaps_google to true. Failures and other
 * types are only logged, so those flags keep their earlier values.
 */
package com.tutk.kalay;

import com.tutk.kalay.push.HttpResponseListener;
import com.tutk.utils.LogUtils;

class InitCamPushCallback implements HttpResponseListener
{
    InitCamPushCallback(InitCamActivity initcamactivity)
    {
        activity = initcamactivity;
    }

    @Override
    public void onResult(boolean success, int i)
    {
        LogUtils.I("InitCamActivity", (new StringBuilder("KPNS \u6807\u5FD7\u4F4D   httpResponse    isSucss:")).append(success).append("  , type:").append(i).toString());
        if(success)
            if(i == 0)
                SharedPrefsUtils.putValue(activity, "push_register_google", true);
            else
            if(3 == i)
                SharedPrefsUtils.putValue(activity, "push_syncmaps_google", true);
    }

    final InitCamActivity activity;
}
