package com.tutk.kalay.push;

import android.os.AsyncTask;

/**
 * Holds one listener in a static field shared by all instances.
 */
public class PushRequestTask extends AsyncTask<String, Void, String> {
    private static ResultListener listener;

    public interface ResultListener {

    }

    public static void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    /**
     * Always throws AbstractMethodError, so running this task fails in the background thread.
     */
    @Override
    protected String doInBackground(String... urls) {
        throw new AbstractMethodError();
    }
}
