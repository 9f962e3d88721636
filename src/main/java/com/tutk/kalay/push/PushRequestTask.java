package com.tutk.kalay.push;

import android.os.AsyncTask;

/**
 * Holds one listener in a static field shared by all instances.
 */
public class PushRequestTask extends AsyncTask<String, Void, String> {
    private static ResultListener listener;

    public interface ResultListener {
        void onPushResult(String result);
    }

    public static void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    /** Runs a task for the listener, which is told when it is done. */
    public static void requestPush(ResultListener resultListener) {
        setListener(resultListener);
        new PushRequestTask().execute();
    }

    /**
     * Nothing to fetch here: the push requests themselves go out through PushRegistrar.
     */
    @Override
    protected String doInBackground(String... urls) {
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null)
            listener.onPushResult(result);
    }
}
