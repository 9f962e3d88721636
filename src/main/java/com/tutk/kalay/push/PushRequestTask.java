package com.tutk.kalay.push;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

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

    /** Runs a task for the listener, which is told when its requests are done. */
    public static void requestPush(ResultListener resultListener, String... urls) {
        setListener(resultListener);
        new PushRequestTask().execute(urls);
    }

    /**
     * GETs each URL in turn and returns the last answer, or null if a request fails.
     */
    @Override
    protected String doInBackground(String... urls) {
        String answer = "";
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                answer = new String(in.readAllBytes(), "UTF-8");
            } catch (IOException e) {
                return null;
            }
        }
        return answer;
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null)
            listener.onPushResult(result);
    }
}
