/*
 * Static helpers that write info-level entries to the Android log under one tag and show toasts on
 * an activity.
 */
package com.jalvetix.elitepos.constant;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class AppLog {
	
	private static final String APP_TAG = "eLitePOS";
	/**
	 * Returns what Log.i returns, the number of bytes written.
	 */
	public static int logString(String message) {
		
		return Log.i(APP_TAG, message);
	}

	// Use this functionality to log Errors in more number of functional areas
	public static void logError(String message, Exception e) {

		// Errors go to the log at info level; the stack trace is printed separately with
		// printStackTrace.
		Log.i(APP_TAG, message);
		e.printStackTrace();
		

	}
	
	public static void dispToastLong(Activity ac, String msg){
		 
		 // Prefixing "" makes a null message show as "null"; this toast is centred on screen.
		 Toast toast =Toast.makeText(ac, ""+ msg, Toast.LENGTH_LONG);
		 toast.setGravity(Gravity.CENTER, 0, 0);
		 toast.show();
			
	}
	
	public  static void dispToastShort(Activity ac, String msg){
		 
		 Toast.makeText(ac, ""+ msg, Toast.LENGTH_SHORT).show();
			
	}

}
