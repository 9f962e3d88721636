/*
 * A `SeekBar` that shows a text label, such as a time, in a popup that follows the thumb. The
 * constructor inflates the popup layout into a focusable `PopupWindow`. `showProgressTime` sets
 * the text, shows the popup below the bar and then moves and sizes it from the current progress;
 * `dismissPopup` hides it if it is showing.
 */
package com.tutk.kalay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.technaxx.easyip.R;

public class VideoSeekBar extends SeekBar {

    private PopupWindow popup;
    private final int popupOffset = 25;
    private int[] location;
    private View popupView;
    private TextView proBar;

    /**
     * An `UNSPECIFIED` measure lets the unattached popup view report its natural size.
     */
    private int measureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }


    private int measureWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public VideoSeekBar(Context context) {
        this(context, null);
    }
    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupView = LayoutInflater.from(context).inflate(R.layout.seekbar_popu, null);
        proBar = (TextView)popupView.findViewById(R.id.dialogSeekTime);
        // A freshly inflated view has not been laid out, so both sizes here are 0;
        // `showProgressTime` later sets the real size through `update`.
        popup = new PopupWindow(popupView, popupView.getWidth(), popupView.getHeight(), true);

        location = new int[2];
    }

    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void showProgressTime(String text) {
        proBar.setText(text);

        // Pixels per progress unit over the width less 22: width 522 and max 100 give 5.0, so
        // progress 40 lies 200 pixels in.
        float padding = (getWidth() - 22) * 1.0f / (getMax()) ;
        float position = getProgress() * padding;
        int popupY = (getHeight() / 2) + 120;
        if (popup != null ) {
            try {
                getLocationOnScreen(location);
                popup.showAsDropDown(VideoSeekBar.this, location[0], location[1]);
                // The popup is centred on the thumb position, nudged by half of `popupOffset` (12
                // after integer division).
                int x = location[0] + (int)position - measureWidth(popupView) / 2 + popupOffset / 2;
                popup.update(x, popupY, measureWidth(popupView), measureHeight(popupView));
            } catch (Exception ex) {

            }
        }
    }
}
