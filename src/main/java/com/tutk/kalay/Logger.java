/*
 * Static debug and info wrappers that reach Android's Log only while the shared debugEnabled flag
 * is true. The flag starts false, so both stay silent until some code sets it.
 */
package com.tutk.kalay;

import android.util.Log;

public class Logger
{
	public static boolean debugEnabled = false;
	
	public static final void logDebug(String tag, String message)
	{
		if(debugEnabled)
			Log.d(tag, message);
	}

	public static final void logInfo(String tag, String message)
	{
		if(debugEnabled)
			Log.i(tag, message);
	}
}
