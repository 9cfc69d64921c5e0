/*
 * Configures a supplied action bar so its built-in title is hidden and an inflated title layout
 * shows the given name instead, with home and up navigation switched on or off together.
 */
package com.jalvetix.elitepos;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.elitepos_lite.R;

public class CustomeActionBar extends ActionBarActivity {
	public void setAction(ActionBar ac, Activity context,
			String titleName, boolean HomeUpNavigation) {
	
		ac.setDisplayShowTitleEnabled(false);
		// One flag drives both the home icon and the up arrow, so they are always shown or hidden
		// as a pair.
		ac.setDisplayShowHomeEnabled(HomeUpNavigation);
		ac.setDisplayHomeAsUpEnabled(HomeUpNavigation);
		ac.setDisplayShowCustomEnabled(true);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.titleview, null);
		TextView tv = (TextView) v.findViewById(R.id.title);
		tv.setText(titleName);
		ac.setCustomView(v);
	}
}
