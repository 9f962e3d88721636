/*
 * Drives the device setup step on the UI thread. Code 10 shows a check-Wi-Fi dialog and re-enables
 * the next button. Code 11 carries LAN search results in obj and picks the next step from how many
 * devices were found: none shows a not-found dialog, one opens AddDeviceActivity, and more than
 * one falls back to code 10.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.technaxx.easyip.R;
import com.tutk.IOTC.st_LanSearchInfo;

class SetUpDeviceHandler extends Handler
{
    SetUpDeviceHandler(SetUpDeviceActivity setupdeviceactivity)
    {
        activity = setupdeviceactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 10: // '\n'
            Log.i("SetUpDeviceActivity", "handler1 = 10");
            MessageDialog messagedialog = new MessageDialog(activity, activity.getText(R.string.tips_checkwifi).toString(), activity.getText(R.string.ok).toString());
            messagedialog.setCanceledOnTouchOutside(false);
            messagedialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            messagedialog.show();
            // The button is re-enabled here because SetUpNetworkCheckClickListener disables it
            // before the check starts.
            activity.nextButton.setEnabled(true);
            break;

        case 11: // '\013'
            Log.i("SetUpDeviceActivity", "handler1 = 11");
            // The results of the LAN search that the click listener ran on its own thread.
            st_LanSearchInfo searchResults[] = (st_LanSearchInfo[]) message.obj;
            // A null or empty result shows the not-found dialog below.
            if(searchResults != null && searchResults.length > 0)
            {
                // Two or more devices post code 10, so the user sees the check-Wi-Fi dialog
                // instead of picking one.
                if(searchResults.length > 1)
                {
                    activity.handler.sendMessage(activity.handler.obtainMessage(10, ""));
                } else
                {
                    // With exactly one device, its UID bytes become a String and trim removes
                    // surrounding whitespace, including any trailing NUL padding.
                    String uid = (new String(searchResults[0].UID)).trim();
                    Intent intent = new Intent();
                    intent.setClass(activity, AddDeviceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("apuid", uid);
                    // The setup type this activity received, default 0, is passed along as
                    // dev_tmptype.
                    bundle.putInt("dev_tmptype", activity.getIntent().getIntExtra("dev_tmptype", 0));
                    Logger.logInfo("SetUpDeviceActivity", (new StringBuilder()).append("btn_SetUpNext UID = ").append(uid).toString());
                    intent.putExtras(bundle);
                    // Started for a result with request code 0; the next button stays disabled on
                    // this path.
                    activity.startActivityForResult(intent, 0);
                }
            } else
            {
                MessageDialog notFoundDialog = new MessageDialog(activity, activity.getText(R.string.txt_Cant_Found_Device).toString(), activity.getText(R.string.ok).toString());
                notFoundDialog.setCanceledOnTouchOutside(false);
                notFoundDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                notFoundDialog.show();
                activity.nextButton.setEnabled(true);
            }
            break;
        }
    }

    final SetUpDeviceActivity activity;
}
