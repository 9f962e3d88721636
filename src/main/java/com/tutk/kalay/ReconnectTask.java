/*
 * Drops and re-establishes the channel view's camera connection using devUid and the device's view
 * account and password, then starts channel 0.
 */
package com.tutk.kalay;

class ReconnectTask implements Runnable
{
    ReconnectTask(ChannelViewClickListener channelviewclicklistener)
    {
        task = channelviewclicklistener;
    }

    @Override
    public void run()
    {
        task.activity.cameraDevice.TK_disconnect();

        task.activity.cameraDevice.TK_connect(task.activity.devUid, task.activity.deviceInfo.viewAccount, task.activity.deviceInfo.viewPassword);

        task.activity.cameraDevice.TK_start(0);
    }

    final ChannelViewClickListener task;
}
