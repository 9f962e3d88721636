/*
 * Shows the SD card capacity of one camera and lets the user format the card. onCreate finds the
 * camera in InitCamActivity.cameraList by the uuid and uid intent extras, registers a listener on
 * it, then asks for device info with a 20-second timeout posted on a MessageHandler. Formatting
 * goes through a bottom action-sheet dialog; confirming shows a loading overlay, posts a second
 * timeout and sends the format command. onDestroy removes both pending timeouts and the listener.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.MessageHandler;

public class SDCardInfoActivity extends Activity implements View.OnClickListener
{
    final String tag = SDCardInfoActivity.class.getSimpleName();
    Handler handler;
    CameraDevice device = null;

    private final int invalidChannel = -1;

    private final int defaultMode = 0;

    private Dialog formDialog;

    RelativeLayout loadingLayout;
    ProgressBar progressBar;
    ImageView statusImage;
    TextView statusText;

    TextView totalCapacityText;
    TextView freeText;

    private RelativeLayout formatLayout;

    /**
     * Starts false, so tapping the format row only shows a "no SD card" toast until something sets
     * it to true.
     */
    boolean hasSdCard = false;

    /**
     * Shared by the device-info and the format timeouts: 20000 ms, twenty seconds.
     */
    private final int timeoutMillis = 20000;
    private MessageHandler.MessageCallback refreshCallback = new SdFormatMessageListener(this);
    private Runnable processingTimeout = new SdCardToastRunnable(this);
    private Runnable formatTimeout = new SdTimeoutRunnable(this);

    private InterfaceCtrl.SimpleIRegisterIOTCListener cameraListener = new SdCardInfoListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // bar_text lives in the action bar's custom view, which is why it can be found before
        // setContentView.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.titlebar);
        TextView cd = (TextView) this.findViewById(R.id.bar_text);
        cd.setText(this.getText(R.string.txtSDCardInformation));
        setContentView(R.layout.sd_card_info);
        // The handler must exist before startProcessing posts its timeout on it.
        handler = new MessageHandler<>(refreshCallback);
        // initViews sets device and the text views, so it has to run before startProcessing uses
        // them.
        initViews();
        startProcessing();

    }

    @Override
    protected void onDestroy()
    {
        // Removing the pending runnables keeps them from running against a destroyed activity.
        cancelProcessingTimeout();
        cancelFormatTimeout();

        if (device != null)
        {
            device.TK_unregisterIOTCListener(cameraListener);
        }
        super.onDestroy();
    }

    final void startProcessing()
    {
        totalCapacityText.setText(this.getText(R.string.txt_processing));
        freeText.setText(this.getText(R.string.txt_processing));
        // Without a matching camera both texts stay at "processing" and no timeout is posted.
        if (device != null)
        {
            device.getDeviceInfo();
            handler.postDelayed(processingTimeout, timeoutMillis);
        }
    }

    private void initViews()
    {
        loadingLayout = (RelativeLayout) this
                .findViewById(R.id.layout_sdcard_loading);
        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar_sdcard);
        statusImage = (ImageView) this.findViewById(R.id.img_status);
        statusText = (TextView) this.findViewById(R.id.tv_status);

        totalCapacityText = (TextView)
                this.findViewById(R.id.txtTotalCapacity);

        freeText = (TextView)this.findViewById(R.id.txtFree);
        formatLayout = (RelativeLayout) this
                .findViewById(R.id.layout_format_sdcard);
        formatLayout.setOnClickListener(this);

        String uuid = getIntent().getStringExtra("dev_uuid");
        String uid = getIntent().getStringExtra("dev_uid");
        // Matching is case-insensitive on both ids and stops at the first hit; the intent must
        // carry both extras, since equalsIgnoreCase is called on them.
        for (CameraDevice d : InitCamActivity.cameraList)
        {
            if (uuid.equalsIgnoreCase(d.getUuid())
                    && uid.equalsIgnoreCase(d.getUid()))
            {
                device = d;
                device.TK_registerIOTCListener(cameraListener);
                break;
            }
        }
    }

    final void cancelFormatTimeout()
    {
        // removeCallbacks drops every pending post of this runnable, so calling it when nothing is
        // queued does nothing.
        if (formatTimeout != null)
        {
            handler.removeCallbacks(formatTimeout);
        }
    }

    final void cancelProcessingTimeout()
    {
        if (processingTimeout != null)
        {
            handler.removeCallbacks(processingTimeout);
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.layout_format_sdcard:
                if (hasSdCard) {
                    showFormatDialog();
                } else {
                    Toast.makeText(SDCardInfoActivity.this, getResources().getString(R.string.txtNoSDCard), Toast.LENGTH_SHORT).show();
                }
                break;
            // The timeout is posted before the command goes out, so it is already pending whatever
            // the camera does next.
            case R.id.btn_format:
                formDialog.dismiss();
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusImage.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.txt_formating_SDcard));
                handler.postDelayed(formatTimeout, timeoutMillis);
                device.formatExtStorage();
                Log.i(tag, "格式化SD卡");
                break;
            case R.id.btn_cancel:
                formDialog.dismiss();
                break;
        }
    }

    public void showFormatDialog()
    {
        // A new dialog is built on each call, and formDialog points to the latest one, which the
        // format and cancel buttons dismiss.
        formDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater m_Inflater = LayoutInflater.from(this);

        View m_view = m_Inflater.inflate(R.layout.dialog_format_sdcard, null);
        m_view.findViewById(R.id.btn_format).setOnClickListener(this);
        m_view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        formDialog.setContentView(m_view);

        Window window = formDialog.getWindow();
        // Without a window the dialog is never shown.
        if (window == null)
        {
            return;
        }
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With bottom gravity, y lifts the dialog 20 pixels above the bottom edge.
        lp.y = 20;
        window.setAttributes(lp);

        formDialog.show();
    }
}
