/*
 * First step of setting up a device. The screen's next button runs SetUpNetworkCheckClickListener,
 * and the result of the activity it leads to is passed back to this screen's own caller.
 * isNetworkAvailable reports whether a connected active network exists.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.technaxx.easyip.R;

public class SetUpDeviceActivity extends Activity {
    
	Button nextButton;

	Handler handler = new SetUpDeviceHandler(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any returned Intent, whatever resultCode came with it, is passed up as RESULT_OK with
		// its extras, and this screen finishes. A null Intent, for example when the next screen
		// sets no result, keeps this screen open.
		if(data != null)
		{
			Bundle extras = data.getExtras();
			Intent resultIntent = new Intent();
			if(extras != null)
				resultIntent.putExtras(extras);
			setResult(RESULT_OK, resultIntent);
			
			Logger.logInfo("SetUpDeviceActivity", "onActivityResult RESULT_OK ");
			
			finish();
		}
		// Runs in both cases, re-enabling the next button.
		nextButton.setEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);		
		((TextView)findViewById(R.id.bar_text)).setText(getText(R.string.dialog_SetUp_Device));
		
		setContentView(R.layout.set_up_device);
		
		nextButton = (Button) findViewById(R.id.btn_SetUpNext);
		nextButton.setOnClickListener(new SetUpNetworkCheckClickListener(this));
	 }
	
    /**
     * False when there is no active network at all; otherwise the connected state of the active
     * one.
     */
    final boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}	
}
