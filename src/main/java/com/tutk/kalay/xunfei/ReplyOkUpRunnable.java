package com.tutk.kalay.xunfei;

/**
 * Posted 500 ms after a move command so the spoken confirmation follows the move.
 */
class ReplyOkUpRunnable implements Runnable {
    final RecognizerCallback listener;

    ReplyOkUpRunnable(RecognizerCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.synthesizer.startSpeaking("\u597d\u7684",
                listener.controller.synthesizerListener);
    }
}
