package com.tutk.kalay.dewarp;

/** Posted on the UI thread: reports a single tap to the view's listener. */
class SingleClickTask implements Runnable {
    final GestureListener owner;

    SingleClickTask(GestureListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.view.viewListener != null) owner.view.viewListener.OnClick();
    }
}
