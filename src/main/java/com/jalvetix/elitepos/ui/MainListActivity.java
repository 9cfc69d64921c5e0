/*
 * Serves as the home screen that routes the user to the sales, purchase, return, report and
 * settings screens. onCreate shows any "msg" extra in a dialog, opens the DatabaseHandler that the
 * click handlers use and onDestroy closes, starts Google Cloud Messaging registration, and sets
 * the title from the company setup rows. Sales and purchase taps first compare the last stored id
 * with 50 and, at or above it, offer the in-app purchase screen instead. Registration runs only
 * when Play Services is available and no id saved for the current app version is found in this
 * class's own preferences file.
 */
package com.jalvetix.elitepos.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.RegisterApp;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.purchase.VendorSearchActivity;
import com.jalvetix.elitepos.purchasereturn.VendorRTSearchActivity;
import com.jalvetix.elitepos.report.ReportActivity;
import com.jalvetix.elitepos.sales.SalesActivity;
import com.jalvetix.elitepos.salesreturn.SalesReturnActivity;
import com.jalvetix.elitepos.settings.SettingsActivity;
import com.jalvetix.elitepos_lite.R;
import com.jalvetix.simpleinappbillingv3.ui.MainActivityInApp;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MainListActivity extends Activity {

	/**
	 * Prefix added to every log line written from this class.
	 */
	private String TAG = "MainListActivity: ";
	public final String APP_TAG = "eLitePOS";
	/**
	 * Created in onCreate and closed in onDestroy, so the click handlers and GcmInitialize query
	 * it only while the activity is alive.
	 */
	private DatabaseHandler database;
	private GoogleCloudMessaging gcm;
	private SharedPreferences mSharedPreferences = null;
	public final String ISONLINE = "isOnline";
	/**
	 * Keys read from the preferences file returned by getGCMPreferences, not from the APP_TAG
	 * file.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final String PROPERTY_REG_ID = "registration_id";
	/**
	 * Request code handed to the Play Services error dialog in checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private String regid;
	private AtomicInteger msgId = new AtomicInteger();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because the platform rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_homescreen);
		Bundle extras = getIntent().getExtras();
		// Extras exist only when the launching intent carried them; a null "msg" is shown as the
		// text "null" because of the string concatenation, and any exception is printed so startup
		// continues.
		if (extras != null) {
			try {
				
				String msg = extras.getString("msg");
				AppLog.logString(TAG + "msg: " + msg);
				Utility ul = new Utility();
				ul.dispDialog(MainListActivity.this, "" + msg, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The database has to be open before GcmInitialize, which reads the company setup rows
		// from it.
		database = new DatabaseHandler(this);
		mSharedPreferences = getSharedPreferences(APP_TAG, 0);
				
		// Failures here, including the RuntimeException from getAppVersion, are printed and do not
		// stop the home screen from being built.
		try {
			GcmInitialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			List<CompnySetUpModel> listCompany = new ArrayList<>();
			listCompany = database.getAllCompnySetUp();

			// Each row overwrites the title, so the last row's name is shown; with no rows the
			// layout's own title text stays.
			for (CompnySetUpModel cn : listCompany) {
				TextView textCompanyName = (TextView) findViewById(R.id.txtTitle);
				textCompanyName.setText("" + cn.getResuarantName());
			}
		} catch (Exception e) {
		}

		LinearLayout btnSales = (LinearLayout) findViewById(R.id.layoutSales);

		btnSales.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Example: a last id of 49 opens sales directly, while 50 or more shows the
				// upgrade dialog and sales is not opened.
				if(database.getLastSalesMaintainId()>=50)
				{
					final Dialog Alert_Dialog= new Dialog(MainListActivity.this);
					Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					Alert_Dialog.setContentView(R.layout.dialog_exit);
					// Not cancelable, so only the two buttons below can close this dialog.
					Alert_Dialog.setCancelable(false);
					TextView txtMessage=(TextView)(Alert_Dialog.findViewById(R.id.txtMessage));
					txtMessage.setText("Thanks For Using Free Version.\nFor More Sales Invoice You Must Have To Purchase Pro Version.");
					Alert_Dialog.show();
					
					Button btnYes=(Button)Alert_Dialog.findViewById(R.id.ok);
					btnYes.setText("Pro Version!");
					Button btnNo=(Button)Alert_Dialog.findViewById(R.id.cancel);
					btnNo.setText("No Thanks");
					
					
					((Button)Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									
									Alert_Dialog.dismiss();
									Intent intent = new Intent(MainListActivity.this, MainActivityInApp.class);
									startActivity(intent);
									overridePendingTransition(R.anim.right_left2, R.anim.right_left);	
								}
						});

					((Button)Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									Alert_Dialog.dismiss();
							   }
						});
					
				}
				else
				{
					sales();	
				}
			}
		});
		
		LinearLayout btnPurchase = (LinearLayout) findViewById(R.id.layoutPurchase);

		btnPurchase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same gate as sales, but checked against the last purchase master id; 49 opens
				// purchase, 50 or more shows the dialog.
				if(database.getLastMasterPurchaseId()>=50)
				{
					final Dialog Alert_Dialog= new Dialog(MainListActivity.this);
					Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					Alert_Dialog.setContentView(R.layout.dialog_exit);
					Alert_Dialog.setCancelable(false);
					TextView txtMessage=(TextView)(Alert_Dialog.findViewById(R.id.txtMessage));
					txtMessage.setText("Thanks For Using Free Version.\nFor More Purchase Invoice You Must Have To Purchase Pro Version.");
					Alert_Dialog.show();
					
					Button btnYes=(Button)Alert_Dialog.findViewById(R.id.ok);
					btnYes.setText("Pro Version!");
					Button btnNo=(Button)Alert_Dialog.findViewById(R.id.cancel);
					btnNo.setText("No Thanks");
					
					
					((Button)Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									
									Alert_Dialog.dismiss();
									Intent intent = new Intent(MainListActivity.this, MainActivityInApp.class);
									startActivity(intent);
									overridePendingTransition(R.anim.right_left2, R.anim.right_left);	
								}
						});

					((Button)Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									Alert_Dialog.dismiss();
							   }
						});
					
				}
				else
				{
					purchase();	
				}
			}
		});

		// The return, report and settings tiles open their screens with no id check.
		LinearLayout btnSalesReturn = (LinearLayout) findViewById(R.id.layoutSalesReturn);
		btnSalesReturn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				salesReturn();
			}
		});
		
		LinearLayout btnPurchseReturn = (LinearLayout) findViewById(R.id.layoutPurchseReturn);
		btnPurchseReturn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				purchaseReturn();
			}
		});
		
		LinearLayout btnReport = (LinearLayout) findViewById(R.id.layoutReport);
		btnReport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				report();
			}
		});
		
		LinearLayout btnSettings = (LinearLayout) findViewById(R.id.layoutSettings);
		btnSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setting();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressLint("NewApi")
	private void GcmInitialize() {
		// When this is false, checkPlayServices has already shown an error dialog or finished the
		// activity.
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
			regid = getRegistrationId(getApplicationContext());

			// Empty means either no id was saved or it was saved under a different app version
			// code.
			if (regid.isEmpty()) {
				
				List<CompnySetUpModel> listCompany = new ArrayList<>();
				listCompany = database.getAllCompnySetUp();
				String name = "", phone = "", city = "", email = "";
				// With no company rows, get(0) throws, the catch swallows it, and registration
				// still proceeds with empty strings for all four fields.
				try {
					name = listCompany.get(0).getResuarantName();
					phone = listCompany.get(0).getPhone();
					city = listCompany.get(0).getCity();
					email = listCompany.get(0).getEmail();
				} catch (Exception e) {
				}

				// Started with the current version code and the company details gathered above.
				new RegisterApp(getApplicationContext(), gcm, getAppVersion(getApplicationContext()), name, phone,city,email).execute();
			}
		} else {
			AppLog.logString(TAG + "No valid Google Play Services APK found.");
		}
	}

	/**
	 * Returns true only on SUCCESS; a user-recoverable error shows the Play Services dialog, any
	 * other error logs and finishes this activity, and both cases return false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				AppLog.logString(TAG + "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	@SuppressLint("NewApi")
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		// The "" default makes a missing key take the same path as an empty saved id.
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			AppLog.logString(TAG + "Registration not found.");
			return "";
		}
		// A stored registration ID is treated as missing once the app version has changed.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		// Example: an id saved with version 3 and a current versionCode of 4 returns "", which
		// makes GcmInitialize register again.
		int currentVersion = getAppVersion(getApplicationContext());
		if (registeredVersion != currentVersion) {
			AppLog.logString(TAG + "App version changed.");
			return "";
		}
		return registrationId;
	}
	/**
	 * A private preferences file named after this class, separate from the APP_TAG file opened in
	 * onCreate.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(MainListActivity.class.getSimpleName(),Context.MODE_PRIVATE);
	}
	/**
	 * Reads versionCode from the package manager; NameNotFoundException is turned into a
	 * RuntimeException, which the try block around GcmInitialize in onCreate catches.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy, after which no click handler of this activity can run.
		database.close();
		super.onDestroy();
	}

	/**
	 * Each navigation method starts its screen without finishing this one and applies the same
	 * right-to-left animation pair.
	 */
	void sales() {
		Intent intent = new Intent(this, SalesActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_left2, R.anim.right_left);
	}

	void purchase() {
		Intent intent = new Intent(this, VendorSearchActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_left2, R.anim.right_left);
	}
	
	void salesReturn() {
		Intent intentSR = new Intent(this, SalesReturnActivity.class);
		startActivity(intentSR);
		overridePendingTransition(R.anim.right_left2, R.anim.right_left);
	}

	void purchaseReturn() {
		Intent intent = new Intent(this, VendorRTSearchActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_left2, R.anim.right_left);
	}

	void report() {
		Intent intent = new Intent(this, ReportActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_left2, R.anim.right_left);
	}

	void setting() {
		Intent intent = new Intent(this, SettingsActivity.class);
		// The settings screen receives an int extra "key" set to 1.
		intent.putExtra("key", 1);
		startActivity(intent);
		overridePendingTransition(R.anim.right_left2, R.anim.right_left);
	}

	/**
	 * super.onBackPressed is not called, so Back never leaves directly; it only opens a
	 * confirmation dialog, which the Back key can cancel because it is cancelable.
	 */
	@Override
	public void onBackPressed() {
		
		AppLog.logString(TAG + "onBackPressed Called");
	
		final Dialog Alert_Dialog= new Dialog(this);
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog.setContentView(R.layout.dialog_exit);
		Alert_Dialog.setCancelable(true);
		Alert_Dialog.show();
		
		((Button)Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Alert_Dialog.cancel();
						// Finishes this activity, then plays the left-to-right animation pair for
						// the exit.
						finish();
						overridePendingTransition(R.anim.left_right,R.anim.left_right2);
					}
			});
		
		((Button)Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Alert_Dialog.cancel();
				   }
			});
		
	}
}
