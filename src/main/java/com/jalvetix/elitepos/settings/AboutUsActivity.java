/*
 * Shows the app name and a tagline as padded text, and slides away on Back.
 */
package com.jalvetix.elitepos.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos_lite.R;

/**
 * About screen opened from the Settings menu.
 */
public class AboutUsActivity extends Activity {
	private String TAG = "AboutUsActivity: ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.logString(TAG + "onCreate");
		// Built in code with no layout file; this one view is the whole content.
		TextView txtAbout = new TextView(this);
		txtAbout.setPadding(24, 24, 24, 24);
		txtAbout.setText(getString(R.string.elitepos) + "\nPoint of sale by Jalvetix");
		setContentView(txtAbout);
	}

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		finish();
		// Called right after finish so the closing uses these animations instead of the default
		// ones.
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}
}
