/*
 * Form screen that either adds a new vendor to the local database or edits an existing vendor. The
 * "key" extra picks the mode. With "1", onCreate loads the vendor named by the "id" extra into the
 * fields, and submit updates that vendor. Any other value makes submit add a vendor, but only
 * after a case-insensitive check that the name is not already taken. Both successful saves return
 * RESULT_OK and close with a slide animation. The DatabaseHandler opened in onCreate is closed in
 * onDestroy.
 */
package com.jalvetix.elitepos.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.VendorModel;
import com.jalvetix.elitepos_lite.R;

import java.util.regex.Pattern;

public class VendorAddActivity extends ActionBarActivity implements View.OnClickListener{
	private DatabaseHandler database;
	private String TAG="VAddActivity: ";
	/**
	 * onActivity equal to "1" selects edit mode; any other value, including the default "" when
	 * the intent carries no extras, selects add mode. id is the key handed to getVendar and
	 * updateVendor.
	 */
	private String onActivity="",id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vendor_add);
		ActionBar actionBar = getSupportActionBar();
		new CustomeActionBar().setAction(actionBar, this,"eLitePOS - Vendor", true);
		database=new DatabaseHandler(this);
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			onActivity=extras.getString("key");
			id=extras.getString("id");
		}
		((Button) findViewById(R.id.btnsubmit)).setOnClickListener(this);
		((Button) findViewById(R.id.btncancel)).setOnClickListener(this);
		// In edit mode the submit button becomes "Update" and every field is prefilled. Appending
		// "" turns each value into text, so a null value would appear as the text "null".
		if (onActivity.equals("1")) {
			((Button) findViewById(R.id.btnsubmit)).setText("Update");
			VendorModel vendorModel = database.getVendar(id);
			((EditText) findViewById(R.id.edtVendorName)).setText(vendorModel.getName() + "");
			((EditText) findViewById(R.id.edtAddress1)).setText(vendorModel.getAddr1() + "");
			((EditText) findViewById(R.id.edtAddress2)).setText(vendorModel.getAddr2() + "");
			((EditText) findViewById(R.id.edtCity)).setText(vendorModel.getCity() + "");
			((EditText) findViewById(R.id.edtPhone)).setText(vendorModel.getPhone() + "");
			((EditText) findViewById(R.id.edtEmail)).setText(vendorModel.getEmail() + "");
			((EditText) findViewById(R.id.edtWebsite)).setText(vendorModel.getWebsite() + "");
			((EditText) findViewById(R.id.edtTINNo)).setText(vendorModel.getTinNo() + "");
			((EditText) findViewById(R.id.edtCSTNo)).setText(vendorModel.getCstNo() + "");
			((EditText) findViewById(R.id.edtServiceTaxNo)).setText(vendorModel.getSrvTaxNo() + "");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The home item closes the screen with the same reverse slide used by back and cancel.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	@Override
	public void onBackPressed() {
		AppLog.logString(TAG+"onBackPressed Called");
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}
	// for check valid email is address
	private boolean validEmail(String emailString) {
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		return pattern.matcher(emailString).matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnsubmit:
				String vendroName=((EditText)findViewById(R.id.edtVendorName)).getText().toString().trim();
				// The vendor name is the only required field here. If it is empty after trimming,
				// a dialog is shown and break leaves the switch without saving.
				if(vendroName.length()<1){
					Utility ut= new Utility();
					ut.dispDialog(VendorAddActivity.this,"Enter Vendor Name" ,getResources().getString(R.string.elitepos));
					break;
				}
				String city=((EditText)findViewById(R.id.edtCity)).getText().toString().trim();
				String phone=((EditText)findViewById(R.id.edtPhone)).getText().toString().trim();
				String email=((EditText)findViewById(R.id.edtEmail)).getText().toString().trim();
				
				if(onActivity.equals("1")){
					AppLog.logString(TAG+"Update");
					// The model is built with 0 as its id, while the id field selects which vendor
					// to update. Address and website text is stored untrimmed; the tax numbers are
					// trimmed.
					database.updateVendor(id, new VendorModel(0, 
							 vendroName, 
							((EditText)findViewById(R.id.edtAddress1)).getText().toString(), 
							((EditText)findViewById(R.id.edtAddress2)).getText().toString(), 
							 city,
							 phone,
							 email,
							((EditText)findViewById(R.id.edtWebsite)).getText().toString(),
							((EditText)findViewById(R.id.edtTINNo)).getText().toString().trim(),
							((EditText)findViewById(R.id.edtCSTNo)).getText().toString().trim(),
							((EditText)findViewById(R.id.edtServiceTaxNo)).getText().toString().trim()));
					// The empty result intent only signals success to the activity that launched
					// this screen.
					Intent resultIntent = new Intent();
					setResult(RESULT_OK, resultIntent);
					finish();
					overridePendingTransition(R.anim.left_right, R.anim.left_right2);
				}else{		
					AppLog.logString(TAG+"add");
					// The duplicate check runs only when adding. It scans every stored vendor and
					// compares names ignoring case, so "Acme" blocks "ACME". On a match the error
					// is shown on the name field and return keeps the screen open without saving.
					for(VendorModel vendorModel: database.getAllVendar()){
						if(vendorModel.getName().toString().equalsIgnoreCase(vendroName)){
							((EditText) findViewById(R.id.edtVendorName)).setError("Vendor Name Already Exists");
							return;
							}
					}
						database.addVendpr(
								new VendorModel(0, 
										 vendroName, 
										((EditText)findViewById(R.id.edtAddress1)).getText().toString(), 
										((EditText)findViewById(R.id.edtAddress2)).getText().toString(), 
										 city, 
										 phone, 
										 email, 
										((EditText)findViewById(R.id.edtWebsite)).getText().toString(), 
										((EditText)findViewById(R.id.edtTINNo)).getText().toString().trim(),
										((EditText)findViewById(R.id.edtCSTNo)).getText().toString().trim(),
										((EditText)findViewById(R.id.edtServiceTaxNo)).getText().toString().trim()));
						Intent resultIntent = new Intent();
						setResult(RESULT_OK, resultIntent);
						finish();
						overridePendingTransition(R.anim.left_right, R.anim.left_right2);
				}
			break;
		case R.id.btncancel:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the handler created in onCreate before the activity goes away.
		database.close();
		super.onDestroy();
	}
}
