/*
 * A Handler that forwards each message to a callback held only through a weak reference, so queued
 * messages do not keep the callback alive; once it has been collected, messages are dropped.
 */
package com.tutk.kalay.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler<T extends MessageHandler.MessageCallback> extends Handler {
    WeakReference<T> callbackRef;

    public interface MessageCallback{
        void onMessage(Message msg);
    }

    public MessageHandler(T callback) {
        super();
        callbackRef = new WeakReference<>(callback);
    }



    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T callback = callbackRef.get();

        if (callback != null) {
            callback.onMessage(msg);
        }
    }
}
