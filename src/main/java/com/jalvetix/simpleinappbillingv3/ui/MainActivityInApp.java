/*
 * Shows whether the app runs as the trial or the paid version and offers two ways to upgrade. The
 * paid state lives in a private preference flag that onCreate reads to pick the status text. The
 * store button only opens a listing page, while the in-app button starts PurchaseeLitePOSActivity
 * and waits for its result. Only an OK result carrying the matching request code sets the flag, so
 * later launches show the paid text.
 */
package com.jalvetix.simpleinappbillingv3.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos_lite.R;
import com.jalvetix.simpleinappbillingv3.ui.base.BlundellActivity;
import com.jalvetix.simpleinappbillingv3.ui.xml.MainMenu;

public class MainActivityInApp extends BlundellActivity implements MainMenu {
	private Button btnPurchasePro;
	private TextView txtPurchaseStatus;
	
	private String TAG = "MainINApp: ";
	private SharedPreferences mSharedPreferences = null;
	public static final String APP_TAG = "eLitePOS";
	public static final String ISONLINE = "isOnline";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_inapp);
		
		AppLog.logString(TAG+ "onCreate");
		
		// Mode 0 keeps the file private to this app; onActivityResult writes the same file and
		// key, so the two must stay in step.
		mSharedPreferences = getSharedPreferences(APP_TAG, 0);		
	    txtPurchaseStatus =(TextView)findViewById(R.id.txtPurchaseStatus);
	    btnPurchasePro=(Button)findViewById(R.id.btnPurchasePro);
	    
	    // A missing flag reads as false, so a first launch shows the trial text.
	    if(mSharedPreferences.getBoolean(ISONLINE, false)){
	    	AppLog.logString(TAG+"if Meance This is Pro Version");
	    	txtPurchaseStatus.setText("This is Pro Version.\n You can Access All Features of application");
	    }	
	    else{
	    	AppLog.logString(TAG+"else Meance This is Trial Version");	    	
	    	txtPurchaseStatus.setText("This is Trial Version. \nFor Getting More Features Purchase Pro Version.");
	    }
	} 
	
	@Override
	public void onPurchaseItemClick(View v) {
		
		// Opens a store page in whatever app handles the view intent; nothing here learns whether
		// the user bought anything, so the flag is left untouched.
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.jalvetix.elitepos_pro&hl=en");
		Intent intentRating = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intentRating);

	}
	
	/** "Buy in app": the in-app purchase, answered in onActivityResult. */
	public void onBuyInAppClick(View v) {
		// 2012 must match the check in onActivityResult, otherwise the answer is ignored.
		startActivityForResult(new Intent(this, PurchaseeLitePOSActivity.class), 2012);
	}

	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        if (2012 == requestCode) {
	            // The purchase screen starts out canceled and switches to OK only after a
	            // successful buy, so a back press or a setup failure lands in the else branch.
	            if (Activity.RESULT_OK == resultCode) {
	                dealWithSuccessfulPurchase();
	                SharedPreferences.Editor e = mSharedPreferences.edit();
	                e.putBoolean(ISONLINE, true); 
	                // commit writes the flag before returning.
	                e.commit();
	            } else {
	                dealWithFailedPurchase();
	            }
	        }
	    }

	    private void dealWithSuccessfulPurchase() {
	    	AppLog.logString(TAG+"eLitePOS purchased");
	        popToast("eLitePOS purchased Succesfully");
	        txtPurchaseStatus.setText("This is Pro Version.\n You can Access All Feature of application");
	    }
	    
	    private void dealWithFailedPurchase() {
	    	AppLog.logString(TAG+"eLitePOS purchase failed");
	        popToast("Failed to purchase eLitePOS");
	    }
	    
	    @Override
		public void onBackPressed() {
			AppLog.logString(TAG + "onBackPressed Called");
			this.finish();
			// Called after finish so the closing transition uses this animation pair.
			overridePendingTransition(R.anim.left_right,R.anim.left_right2);
		}
}
