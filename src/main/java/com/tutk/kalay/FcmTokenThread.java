/*
 * Starts an asynchronous Firebase instance-ID lookup from a new thread and hands the result to
 * FcmTokenListener, which receives this thread and through it the context.
 */
package com.tutk.kalay;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

final class FcmTokenThread extends Thread
{
    FcmTokenThread(Context ctx)
    {
        context = ctx;
    }

    @Override
    public void run()
    {
        super.run();
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new FcmTokenListener(this));
    }

    final Context context;
}
