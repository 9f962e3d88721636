/*
 * Shows a channel picker as a PopupWindow whose content is a caller-supplied view group holding 32
 * fixed rows and buttons. create makes a fresh instance and calls buildPopup, which finds the
 * device's channel list in InitCamActivity.channelGroups by the uid of the first entry in
 * ChannelViewActivity.channelList. For each channel it reveals a row, labels the button and wires
 * it to onClick. onClick turns the tapped button id into a zero-based channel index for the
 * listener, forwards OK as onConfirm, and then closes the popup. The two static id tables and the
 * onClick switch share one order: position i is channel i.
 */
package com.tutk.kalay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.technaxx.easyip.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelSelectPopup implements View.OnClickListener {
    /**
     * Indexed by ChannelInfo.getChannelIndex(), so an index outside 0..31 throws
     * ArrayIndexOutOfBoundsException when the popup is built.
     */
    private static int[] layoutIds;
    private static int[] buttonIds;
    /**
     * Stays null unless buildPopup runs with mode 2, so create returns null for any other mode.
     */
    private PopupWindow popupWindow;
    private ChannelSelectListener listener;
    /**
     * Checked after every handled click. While it stays true, each click closes the popup,
     * including channel picks and OK.
     */
    public boolean dismissPending = true;
    private int popupWidth = 0;
    private int popupHeight = 0;
    /**
     * Passed as-is to onConfirm together with selectedChannel.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private int selectedChannel = 0;
    private Context context;

    private ChannelSelectPopup(Context ctx) {
        this.context = ctx;
    }

    /**
     * Passes -1 as the channel mask. The selectedChannel argument becomes the active channel,
     * whose button is disabled.
     */
    public static PopupWindow create(Context ctx, ViewGroup anchor, ChannelSelectListener listener,
                                     int mode, int channelCount, int selectedChannel) {
        ChannelSelectPopup popup = new ChannelSelectPopup(ctx);
        return popup.buildPopup(ctx, anchor, listener, mode, channelCount, -1, selectedChannel);
    }

    @Override
    public void onClick(View v) {
        // Without a listener there is nothing to notify, so any click just closes the popup and
        // skips the switch.
        if (this.listener == null) {
            this.popupWindow.dismiss();
            return;
        }

        // Each btnCHn maps to index n-1, e.g. btnCH1 gives 0 and btnCH32 gives 31, matching the
        // positions in buttonIds.
        switch (v.getId()) {
            case R.id.btnCH1:
                this.listener.onChannelSelected(0);
                break;
            case R.id.btnCH2:
                this.listener.onChannelSelected(1);
                break;
            case R.id.btnCH3:
                this.listener.onChannelSelected(2);
                break;
            case R.id.btnCH4:
                this.listener.onChannelSelected(3);
                break;
            case R.id.btnCH5:
                this.listener.onChannelSelected(4);
                break;
            case R.id.btnCH6:
                this.listener.onChannelSelected(5);
                break;
            case R.id.btnCH7:
                this.listener.onChannelSelected(6);
                break;
            case R.id.btnCH8:
                this.listener.onChannelSelected(7);
                break;
            case R.id.btnCH9:
                this.listener.onChannelSelected(8);
                break;
            case R.id.btnCH10:
                this.listener.onChannelSelected(9);
                break;
            case R.id.btnCH11:
                this.listener.onChannelSelected(10);
                break;
            case R.id.btnCH12:
                this.listener.onChannelSelected(11);
                break;
            case R.id.btnCH13:
                this.listener.onChannelSelected(12);
                break;
            case R.id.btnCH14:
                this.listener.onChannelSelected(13);
                break;
            case R.id.btnCH15:
                this.listener.onChannelSelected(14);
                break;
            case R.id.btnCH16:
                this.listener.onChannelSelected(15);
                break;
            case R.id.btnCH17:
                this.listener.onChannelSelected(16);
                break;
            case R.id.btnCH18:
                this.listener.onChannelSelected(17);
                break;
            case R.id.btnCH19:
                this.listener.onChannelSelected(18);
                break;
            case R.id.btnCH20:
                this.listener.onChannelSelected(19);
                break;
            case R.id.btnCH21:
                this.listener.onChannelSelected(20);
                break;
            case R.id.btnCH22:
                this.listener.onChannelSelected(21);
                break;
            case R.id.btnCH23:
                this.listener.onChannelSelected(22);
                break;
            case R.id.btnCH24:
                this.listener.onChannelSelected(23);
                break;
            case R.id.btnCH25:
                this.listener.onChannelSelected(24);
                break;
            case R.id.btnCH26:
                this.listener.onChannelSelected(25);
                break;
            case R.id.btnCH27:
                this.listener.onChannelSelected(26);
                break;
            case R.id.btnCH28:
                this.listener.onChannelSelected(27);
                break;
            case R.id.btnCH29:
                this.listener.onChannelSelected(28);
                break;
            case R.id.btnCH30:
                this.listener.onChannelSelected(29);
                break;
            case R.id.btnCH31:
                this.listener.onChannelSelected(30);
                break;
            case R.id.btnCH32:
                this.listener.onChannelSelected(31);
                break;
            // Reports the checked map and selectedChannel, which stays 0 because this class never
            // changes that private field.
            case R.id.btnOK:
                this.listener.onConfirm(this.checkedStates, this.selectedChannel);
                break;
            // Cancel only forces the dismiss below; the listener hears nothing.
            case R.id.btnCancel:
                this.dismissPending = true;
                break;
        }

        // Ids outside the switch also reach this check, so they close the popup too while
        // dismissPending is true.
        if (this.dismissPending) {
            this.popupWindow.dismiss();
        }
    }

    private PopupWindow buildPopup(final Context ctx, final ViewGroup anchor, final ChannelSelectListener listener,
                                   int mode, final int channelCount, int channelMask, final int active) {
        // Only mode 2 builds anything; other modes return the current popupWindow, which is null
        // for a new instance.
        if (mode == 2) {
            // The passed view group becomes the popup's content, and its channel rows and buttons
            // are looked up inside it.
            this.popupWindow = new PopupWindow((View) anchor);
            // A null listener leaves the previous one in place. For a fresh instance this means
            // onClick runs without a listener and only dismisses.
            if (listener != null) {
                this.listener = listener;
            }

            // ChannelViewActivity.channelList must be non-empty. A group whose name equals its
            // first uid must also exist, or channels stays null and channels.size() below throws
            // NullPointerException.
            ArrayList<ChannelInfo> channels = null;
            for (int i = 0; i < InitCamActivity.channelGroups.size(); i++) {
                if (InitCamActivity.channelGroups.get(i).name.equals(ChannelViewActivity.channelList.get(0).uid)) {
                    channels = InitCamActivity.channelGroups.get(i).channels;
                    break;
                }
            }

            // Rows are revealed by each channel's own index, not by loop position, so a group
            // holding channels 0, 2 and 5 shows rows 1, 3 and 6.
            for (int idx = 0; idx < channels.size(); idx++) {
                LinearLayout layout = anchor.findViewById(layoutIds[channels.get(idx).getChannelIndex()]);
                layout.setVisibility(View.VISIBLE);

                Button btn = anchor.findViewById(buttonIds[channels.get(idx).getChannelIndex()]);
                // The active channel's button is disabled and tinted so it cannot be picked again;
                // it still gets the click listener and its label.
                if (active == channels.get(idx).getChannelIndex()) {
                    btn.setEnabled(false);
                    btn.setTextColor(ctx.getResources().getColor(R.color.bg_hightlight));
                }
                btn.setOnClickListener(this);
                btn.setText(channels.get(idx).getChannelName());
            }

            // A non-null background lets the outside-touch setting below close the popup.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());

            this.popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Height follows the channelCount argument, not the size of the found group. For
            // example, channelCount 4 wraps content, while 8 uses the fixed bubble_ch_h pixel
            // height.
            if (channelCount < 5) {
                this.popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                this.popupHeight = ctx.getResources().getDimensionPixelSize(R.dimen.bubble_ch_h);
            }

            this.popupWindow.setWidth(this.popupWidth);
            this.popupWindow.setHeight(this.popupHeight);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setFocusable(true);
        }

        return this.popupWindow;
    }

    /**
     * onChannelSelected receives the zero-based channel index of a tapped button. onConfirm
     * receives the checked map and selectedChannel when OK is pressed.
     */
    public interface ChannelSelectListener {
        void onConfirm(HashMap<Integer, Boolean> states, int mainChannel);

        void onChannelSelected(int channelIndex);
    }

    static {
        // Entry i is the row for channel index i, from layoutCH1 for 0 to layoutCH32 for 31; keep
        // this order in step with buttonIds.
        layoutIds = new int[]{R.id.layoutCH1, R.id.layoutCH2, R.id.layoutCH3, R.id.layoutCH4, R.id.layoutCH5, R.id.layoutCH6, R.id.layoutCH7, R.id.layoutCH8, R.id.layoutCH9, R.id.layoutCH10, R.id.layoutCH11, R.id.layoutCH12, R.id.layoutCH13, R.id.layoutCH14, R.id.layoutCH15, R.id.layoutCH16, R.id.layoutCH17, R.id.layoutCH18, R.id.layoutCH19, R.id.layoutCH20, R.id.layoutCH21, R.id.layoutCH22, R.id.layoutCH23, R.id.layoutCH24, R.id.layoutCH25, R.id.layoutCH26, R.id.layoutCH27, R.id.layoutCH28, R.id.layoutCH29, R.id.layoutCH30, R.id.layoutCH31, R.id.layoutCH32};
    }

    static {
        // Entry i is the button for channel index i. This order must match both layoutIds and the
        // onClick mapping of btnCH(i+1) to i.
        buttonIds = new int[]{R.id.btnCH1, R.id.btnCH2, R.id.btnCH3, R.id.btnCH4, R.id.btnCH5, R.id.btnCH6, R.id.btnCH7, R.id.btnCH8, R.id.btnCH9, R.id.btnCH10, R.id.btnCH11, R.id.btnCH12, R.id.btnCH13, R.id.btnCH14, R.id.btnCH15, R.id.btnCH16, R.id.btnCH17, R.id.btnCH18, R.id.btnCH19, R.id.btnCH20, R.id.btnCH21, R.id.btnCH22, R.id.btnCH23, R.id.btnCH24, R.id.btnCH25, R.id.btnCH26, R.id.btnCH27, R.id.btnCH28, R.id.btnCH29, R.id.btnCH30, R.id.btnCH31, R.id.btnCH32};
    }
}
