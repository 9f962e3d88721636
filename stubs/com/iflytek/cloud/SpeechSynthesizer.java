// Stand-in for iFlytek's cloud text-to-speech com.iflytek.cloud.SpeechSynthesizer (not served):
// "speaks" by keeping the last text it was given (getLastText).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {
    private static SpeechSynthesizer instance;
    private volatile String lastText;

    /** The second argument (the SDK's init listener) is not used. */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        // Listener never called, unlike the SDK.
        lastText = text;
        return 0;
    }

    public String getLastText() {
        return lastText;
    }
}
