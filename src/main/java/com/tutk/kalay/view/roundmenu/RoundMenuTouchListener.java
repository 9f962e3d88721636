package com.tutk.kalay.view.roundmenu;

/** Press-and-hold on a segment of the round menu, then its release. */
public interface RoundMenuTouchListener {
    void onMenuPress(int position);

    /**
     * Takes no position: the release ends whichever segment was pressed.
     */
    void onMenuRelease();
}
