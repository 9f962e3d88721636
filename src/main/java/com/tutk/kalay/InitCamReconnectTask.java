package com.tutk.kalay;

/**
 * While the main screen is shown, connects again every five seconds each camera whose session is
 * down (a viewer closes its session when it goes), unless reconnecting is off.
 */
class InitCamReconnectTask implements Runnable
{
    static final long PERIOD = 5000L;

    InitCamReconnectTask(InitCamActivity initcamactivity)
    {
        activity = initcamactivity;
    }

    @Override
    public void run()
    {
        if(InitCamActivity.reconnectEnabled)
        {
            activity.connectCameras();
        }
        activity.handler.postDelayed(this, PERIOD);
    }

    final InitCamActivity activity;
}
