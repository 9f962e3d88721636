/*
 * Turns speech-recognizer callbacks into camera pan/tilt commands for the owning SpeechRecognizer
 * controller, reading its recognizer, synthesizer, handler and commandListener directly. Each
 * recognized text is parsed and shown through onStatusText, then matched against direction and
 * stop keywords. A move notifies the listener, turns its listening state off and posts a spoken
 * confirmation 500 ms later. The end and exit keywords stop voice control and speak the reply at
 * once. Listening restarts at every end of speech, so recognition keeps looping between commands.
 */
package com.tutk.kalay.xunfei;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class RecognizerCallback implements RecognizerListener {
    final SpeechRecognizer controller;

    RecognizerCallback(SpeechRecognizer controller) {
        this.controller = controller;
    }

    @Override
    public void onBeginOfSpeech() {
        Log.d(controller.TAG, "onBeginOfSpeech--");
    }

    @Override
    public void onEndOfSpeech() {
        Log.d(controller.TAG, "onEndOfSpeech ");
        // Each end of speech immediately opens another listening session on the same recognizer,
        // which is what keeps recognition running from one command to the next.
        controller.recognizer.startListening(controller.recognizerListener);
    }

    @Override
    public void onError(SpeechError speechError) {
        Log.d(controller.TAG, "onError Code:" + speechError.getErrorCode());
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        Log.d(controller.TAG, "onEvent---eventType:" + eventType);
        if (20001 == eventType) {
            String sessionId = bundle.getString("session_id");
            Log.d(controller.TAG, "session id =" + sessionId);
        }
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        // isLast is never consulted, so every result delivered, partial or final, is parsed and
        // matched against the keywords.
        if (result != null) {
            String results = result.getResultString();
            Log.d(controller.TAG, "recognizer result：" + results);
            String text = VoiceResultParser.parse(results);
            Log.d(controller.TAG, "recognizer text：" + text);
            if (controller.commandListener != null) {
                controller.commandListener.onStatusText(text);
            }
            // Keywords are tested in a fixed order (left, right, up, down, end, exit) and only the
            // first match acts, so text containing both 左 and 右 moves left. Text with no keyword
            // only updates the status text.
            if (text.indexOf("左") != -1) {
                Log.d(controller.TAG, " mAsr.left()");
                // With no commandListener a move keyword is only logged: nothing moves and no
                // confirmation is posted.
                if (controller.commandListener != null) {
                    controller.commandListener.onPtzLeft();
                    controller.commandListener.setListening(false);
                    controller.handler.postDelayed(new ReplyOkUpRunnable(this), 500);
                }
            } else if (text.indexOf("右") != -1) {
                Log.d(controller.TAG, " mAsr.right()");
                if (controller.commandListener != null) {
                    controller.commandListener.onPtzRight();
                    controller.commandListener.setListening(false);
                    controller.handler.postDelayed(new ReplyOkRightRunnable(this), 500);
                }
            } else if (text.indexOf("上") != -1) {
                Log.d(controller.TAG, " mAsr.up()");
                if (controller.commandListener != null) {
                    controller.commandListener.onPtzUp();
                    controller.commandListener.setListening(false);
                    controller.handler.postDelayed(new ReplyOkUpRunnable(this), 500);
                }
            } else if (text.indexOf("下") != -1) {
                Log.d(controller.TAG, " mAsr.down()");
                if (controller.commandListener != null) {
                    controller.commandListener.onPtzDown();
                    controller.commandListener.setListening(false);
                    controller.handler.postDelayed(new ReplyOkUpRunnable(this), 500);
                }
            } else if (text.indexOf("结束") != -1) {
                Log.d(controller.TAG, " mAsr.down()");
                // stopVoiceControl, handleCommand and the spoken reply run whether or not a
                // commandListener is set; only the setListening call depends on it.
                controller.stopVoiceControl();
                controller.handleCommand("结束");
                // Unlike the move branches, the end and exit branches speak the reply at once
                // instead of after a delay.
                if (controller.commandListener != null) {
                    controller.commandListener.setListening(false);
                }
                controller.synthesizer.startSpeaking("好的", controller.synthesizerListener);
            } else if (text.indexOf("退出") != -1) {
                Log.d(controller.TAG, " mAsr.down()");
                controller.stopVoiceControl();
                controller.handleCommand("退出");
                if (controller.commandListener != null) {
                    controller.commandListener.setListening(false);
                }
                controller.synthesizer.startSpeaking("好的", controller.synthesizerListener);
            }

        } else {
            Log.d(controller.TAG, "recognizer result : null");
        }
    }

    @Override
    public void onVolumeChanged(int v, byte[] data) {
        // Volume updates are dropped while no commandListener is set.
        if (controller.commandListener != null) {
            controller.commandListener.onVolumeChanged(v, data);
        }
    }

}
