// Stand-in for iFlytek's cloud speech recognizer com.iflytek.cloud.SpeechRecognizer (not served):
// what it "hears" is the text put under the key "text" of the SharedPreferences file "voice_input".
// While listening, each text put there is taken (and removed) and reported once, on the main
// thread, as the SDK does: begin of speech, volume, end of speech, then the result as iFlytek JSON
// ({"ws":[{"cw":[{"w":text}]}]}).
package com.iflytek.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String PREFS = "voice_input", KEY = "text";
    private final SharedPreferences input;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    private SpeechRecognizer(Context context) {
        input = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The second argument (the SDK's init listener) is not used. */
    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer(context);
    }

    public synchronized int startListening(RecognizerListener l) {
        listener = l;
        input.registerOnSharedPreferenceChangeListener(this);
        main.post(this::hear);
        return 0;
    }

    public synchronized void cancel() {
        listener = null;
        input.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences p, String key) {
        if (KEY.equals(key)) main.post(this::hear);
    }

    private void hear() {
        RecognizerListener l;
        String text;
        synchronized (this) {
            l = listener;
            text = input.getString(KEY, "");
            if (l == null || text.isEmpty()) return;
            input.edit().remove(KEY).commit();
        }
        String json;
        try {
            json = new JSONObject().put("ws", new JSONArray().put(new JSONObject().put("cw",
                    new JSONArray().put(new JSONObject().put("w", text))))).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        byte[] data = text.getBytes();
        l.onBeginOfSpeech();
        // Volume comes from text length, not the microphone as in the SDK: 4 bytes give 12, capped
        // at 30.
        l.onVolumeChanged(Math.min(30, data.length * 3), data);
        l.onEndOfSpeech();
        l.onResult(new RecognizerResult(json), true);
    }
}
