package com.tutk.kalay.xunfei;

/**
 * Posted 500 ms after a left-move command, so the spoken confirmation comes after the move has
 * been dispatched.
 */
class ReplyOkLeftRunnable implements Runnable {
    final RecognizerCallback listener;

    ReplyOkLeftRunnable(RecognizerCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.synthesizer.startSpeaking("\u597d\u7684",
                listener.controller.synthesizerListener);
    }
}
