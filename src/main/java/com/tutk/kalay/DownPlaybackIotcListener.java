/*
 * Forwards camera callbacks to DownPlaybackActivity's handler, so the activity processes them on
 * the handler's thread. Each callback ignores events from any Camera other than
 * activity.cameraHandle. It then sends a Message whose what is the event code: the channel-info
 * status, the IO-control type or the session status.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Camera;

class DownPlaybackIotcListener extends com.tutk.IOTC.camera.InterfaceCtrl.SimpleIRegisterIOTCListener
{
    DownPlaybackIotcListener(DownPlaybackActivity downplaybackactivity)
    {
        activity = downplaybackactivity;
    }

    @Override
    public void receiveChannelInfo(Camera camera, int i, int j)
    {
        if(activity.cameraHandle == camera)
        {
            Bundle bundle = new Bundle();
            // The session channel travels in the Bundle under sessionChannel because what already
            // holds the status code.
            bundle.putInt("sessionChannel", i);
            Message message = activity.handler.obtainMessage();
            message.what = j;
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int i, int j, byte data[])
    {
        if(activity.cameraHandle == camera)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", i);
            // The raw reply bytes go in under data for the handler to parse.
            bundle.putByteArray("data", data);
            // Built with new Message rather than obtainMessage; sendMessage sets the handler as
            // target, so delivery is the same.
            Message message = new Message();
            message.what = j;
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int i)
    {
        Log.i(activity.logTag, (new StringBuilder()).append("==== receiveSessionInfo ==== stat = ").append(i).toString());
        if(activity.cameraHandle == camera)
        {
            // An empty Bundle is attached, so the handler sees only the status in what.
            Bundle bundle = new Bundle();
            Message message = activity.handler.obtainMessage();
            message.what = i;
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }
    }

    final DownPlaybackActivity activity;
}
