/*
 * Instance helpers for padding, two-decimal rounding, asset fonts and small message dialogs. Each
 * dialog uses a title-free layout with a message text and an OK button; the plain variants just
 * close on OK, while the closing variant blocks back-press dismissal and finishes the activity.
 */
package com.jalvetix.elitepos.constant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.elitepos_lite.R;

import java.math.BigDecimal;

public class Utility  {

	public String pad(int value){
		return (value >= 10) ? String.valueOf(value) : "0" + String.valueOf(value);
	}

	/**
	 * Rounds through the float's text form to two decimals, half up, and keeps the BigDecimal:
	 * 2.345f gives 2.35.
	 */
	public BigDecimal round(float value){
		BigDecimal bd=new BigDecimal(Float.toString(value));
		bd= bd.setScale(2, BigDecimal.ROUND_HALF_UP);	
		return bd;
	}
	public BigDecimal round(String value){
		// The string is parsed to float first, so "1.005" becomes the float's shortest text
		// "1.005" and rounds to 1.01.
		BigDecimal bd=new BigDecimal(Float.toString(Float.parseFloat(value)));
		bd= bd.setScale(2, BigDecimal.ROUND_HALF_UP);	
		return bd;
	}

	public void fontCurior(TextView txt, Context ctx){
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "cour.ttf");            
		txt.setTypeface(font);
	}
	public void fontCurior(EditText edt, Context ctx){
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "cour.ttf");            
		edt.setTypeface(font);
	}
	public void fontSimpoArbic(TextView txt, Context ctx){
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "simpo.ttf");            
		txt.setTypeface(font);
	}
	public void fontSimpoArbic(EditText edt, Context ctx){
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "simpo.ttf");            
		edt.setTypeface(font);
	}

	public void dispDialog(Activity ac, String dialogMsg, String dialogTitle){
		
		final Dialog Alert_Dialog= new Dialog(ac);
		// The no-title feature has to be requested before setContentView, or Android rejects the
		// call.
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog.setContentView(R.layout.dialog_error );
		TextView txtMessage = (TextView)Alert_Dialog.findViewById(R.id.txtMessage);
		txtMessage.setText(""+dialogMsg);
		Alert_Dialog.show();
		// The OK button is looked up in the dialog's content view and only cancels the dialog.
		Button viw = (Button) Alert_Dialog.findViewById(R.id.ok);
		viw.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				 Alert_Dialog.cancel();
				
			}
		});
		
	}

	public void dispDialogLeft(Activity ac, String dialogMsg, String dialogTitle){
		
		final Dialog Alert_Dialog= new Dialog(ac);
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Same as dispDialog but with the dialog_error_left layout.
		Alert_Dialog.setContentView(R.layout.dialog_error_left );
		TextView txtMessage = (TextView)Alert_Dialog.findViewById(R.id.txtMessage);
		txtMessage.setText(""+dialogMsg);
		Alert_Dialog.show();
		Button viw = (Button) Alert_Dialog.findViewById(R.id.ok);
		viw.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				 Alert_Dialog.cancel();
				
			}
		});
		
	}
	
	public void dispDialogCloseActivity(final Activity ac, String dialogMsg, String dialogTitle){
		final Dialog Alert_Dialog= new Dialog(ac);
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog.setContentView(R.layout.dialog_error );
		 
		TextView txtMessage = (TextView)Alert_Dialog.findViewById(R.id.txtMessage);
		txtMessage.setText(""+dialogMsg);
		
		// Not cancelable, so back or an outside touch cannot close it; the OK button is the only
		// way out.
		Alert_Dialog.setCancelable(false);
		
		Alert_Dialog.show();
		Button viw = (Button) Alert_Dialog.findViewById(R.id.ok);
		viw.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				 Alert_Dialog.cancel();
				 // Finishing the activity and then overriding the transition plays these
				 // animations on the way out.
				 ac.finish();
				 ac.overridePendingTransition(R.anim.left_right, R.anim.left_right2);
				
			}
		});
		
		
	}	

}
