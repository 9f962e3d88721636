package com.tutk.kalay.xunfei;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Voice PTZ control: keeps the iflytek recognizer listening while speech mode is on, turns the
 * heard text into PTZ commands for the listener (RecognizerCallback) and answers by speech.
 */
public class SpeechRecognizer {
    final String TAG = "SpeechRecognition";

    /** Receives the commands heard; implemented by the live view's SpeechPtzListener. */
    public interface ResultListener {
        void onPtzUp();

        void onPtzDown();

        void onPtzLeft();

        void onPtzRight();

        void onPtzStop();

        void onVolumeChanged(int volume, byte[] data);

        void setListening(boolean enabled);

        void onStatusText(String status);
    }

    ResultListener commandListener;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final com.iflytek.cloud.SpeechRecognizer recognizer;
    /**
     * Built once and handed to the recognizer on every startListening(), so all sessions share one
     * callback.
     */
    final RecognizerListener recognizerListener = new RecognizerCallback(this);
    final SpeechSynthesizer synthesizer;
    SynthesizerListener synthesizerListener;

    public SpeechRecognizer(Context context) {
        recognizer = com.iflytek.cloud.SpeechRecognizer.createRecognizer(context, null);
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
    }

    /**
     * Replaces any earlier listener; null is allowed, since handleCommand checks for it.
     */
    public void setListener(ResultListener listener) {
        commandListener = listener;
    }

    public void startListening() {
        recognizer.startListening(recognizerListener);
    }

    public void stopListening() {
        stopVoiceControl();
    }

    /**
     * The public stopListening() ends the session here by cancelling the recognizer.
     */
    void stopVoiceControl() {
        recognizer.cancel();
    }

    /** "结束"/"退出" end the voice session: the live view leaves speech mode. */
    void handleCommand(String command) {
        // Null-checked because setListener may not have run yet, or may have been given null.
        if (commandListener != null) commandListener.onPtzStop();
    }
}
