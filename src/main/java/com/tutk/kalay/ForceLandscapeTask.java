/*
 * Switches the live view activity to orientation 0, Android's landscape constant, only when a
 * different orientation is requested, so repeat runs skip the call.
 */
package com.tutk.kalay;

class ForceLandscapeTask implements Runnable
{
    ForceLandscapeTask(LiveViewClickListener liveviewclicklistener)
    {
        owner = liveviewclicklistener;
    }

    @Override
    public void run()
    {
        if(owner.activity.getRequestedOrientation() != 0)
        {
            owner.activity.setRequestedOrientation(0);
        }
    }

    final LiveViewClickListener owner;
}
