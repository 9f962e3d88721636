package com.tutk.kalay.view.roundmenu;

/** Short tap on a segment of the round menu (0 up, 1 right, 2 down, 3 left). */
public interface RoundMenuClickListener {
    /**
     * Called once per short tap with the segment index, 0 to 3.
     */
    void onMenuClick(int position);
}
