/*
 * Company profile and tax settings screen, used both for first-run setup and for later editing.
 * The int "key" extra sets the mode. With 0, the default, the screen jumps straight to
 * LogInActivity if a company record already exists. With 1, onCreate prefills the form from the
 * stored record and remembers its name. Submit checks that name, city, phone and email are
 * present, checks the email format, and parses the three tax rates. In edit mode it then updates
 * the record using the remembered name and restarts MainListActivity as a fresh task. Otherwise it
 * adds the record and opens the login screen.
 */
package com.jalvetix.elitepos.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CompnySetUpActivity extends ActionBarActivity implements View.OnClickListener{
	private	DatabaseHandler database;
	private String TAG="CompnySetUpActivity: ";
	/**
	 * Holds the company name as loaded in edit mode, before the user changes anything. It is
	 * passed to updateCompnySetUp as the first argument, next to the edited model.
	 */
	private String oldName="";
	/**
	 * getInt returns 0 when "key" is absent, so a launch without the extra is treated as first-run
	 * setup.
	 */
	private int onActivity=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compny_setu_up);
		database=new DatabaseHandler(this);
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			onActivity=extras.getInt("key");
		}
		ActionBar actionBar = getSupportActionBar();
		// The action bar is set first with false; edit mode calls setAction again with true
		// further down.
		new CustomeActionBar().setAction(actionBar, this,"eLitePOS - Company Setup", false);
		((Button) findViewById(R.id.btnsubmit)).setOnClickListener(
				this);
		((Button) findViewById(R.id.btncancel)).setOnClickListener(
				this);
		// On a first-run launch where a record already exists, the screen is skipped in favour of
		// login. Because onActivity is 0 here, the prefill block below does not run.
		if (database.getCompanySetUpCount()>0 && onActivity == 0) {
			Intent intent = new Intent(this,LogInActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			finish();
		}
		
		if (onActivity == 1) {
			ActionBar actionBar1 = getSupportActionBar();
			new CustomeActionBar().setAction(actionBar1, this,"eLitePOS - Company Setup", true);
			List<CompnySetUpModel> compnysetup = new ArrayList<CompnySetUpModel>();
			compnysetup = database.getAllCompnySetUp();
			// Every stored row is written into the same fields. With more than one row, the fields
			// and oldName end up holding the last row's values.
			for (CompnySetUpModel compnySetUp : compnysetup) {
				oldName = compnySetUp.getResuarantName();
				((EditText) findViewById(R.id.edtResturantName))
						.setText(compnySetUp.getResuarantName() + "");
				((EditText) findViewById(R.id.edtTagLine)).setText(compnySetUp
						.getTagLine() + "");
				((EditText) findViewById(R.id.edtAddress1))
						.setText(compnySetUp.getAddr1() + "");
				((EditText) findViewById(R.id.edtAddress2))
						.setText(compnySetUp.getAddr2() + "");
				((EditText) findViewById(R.id.edtCity)).setText(compnySetUp
						.getCity() + "");
				((EditText) findViewById(R.id.edtPhone)).setText(compnySetUp
						.getPhone() + "");
				((EditText) findViewById(R.id.edtEmail)).setText(compnySetUp
						.getEmail() + "");
				((EditText) findViewById(R.id.edtWebsite))
						.setText(compnySetUp.getWebsite() + "");
				((EditText) findViewById(R.id.edtTINNo))
						.setText(compnySetUp.getTinNo() + "");
				((EditText) findViewById(R.id.edtCSTNo))
						.setText(compnySetUp.getCtcNo() + "");
				((EditText) findViewById(R.id.edtServiceTaxNo))
						.setText(compnySetUp.getServiceTaxNo() + "");
				((EditText) findViewById(R.id.edtVAT))
						.setText(compnySetUp.getVat() + "");
				((EditText) findViewById(R.id.edtAdVat))
						.setText(compnySetUp.getAdVat() + "");
				((EditText) findViewById(R.id.edtSrvTax))
						.setText(compnySetUp.getSrvTax() + "");
				// The include flag is stored as an int. Only exactly 1 checks the box.
				if (compnySetUp.getIsInclude() == 1)
					((CheckBox) findViewById(R.id.chkIst)).setChecked(true);
				else
					((CheckBox) findViewById(R.id.chkIst)).setChecked(false);
			}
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
		case android.R.id.home:
			// The home item acts only in edit mode. During first-run setup it does nothing, but it
			// still returns true.
			if (onActivity == 1) {
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			}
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
			Utility ut= new Utility();
			
			String resuarantName=((EditText)findViewById(R.id.edtResturantName)).getText().toString().trim();
			// Required fields are checked in the order name, city, phone, email, then email
			// format. The first failure shows its dialog and break leaves the switch, so the user
			// sees one message per tap.
			if(resuarantName.length()<1){
				ut.dispDialog(CompnySetUpActivity.this,getString(R.string.please_enter_company_name) ,getResources().getString(R.string.elitepos));
				break;
			}
			//Validate City Name
			String city=((EditText)findViewById(R.id.edtCity)).getText().toString().trim();
			if(city.length()<1){
				ut.dispDialog(CompnySetUpActivity.this,getString(R.string.please_enter_city) ,getResources().getString(R.string.elitepos));
				break;
			}
			
			// Validate Phone Number
			String phone=((EditText)findViewById(R.id.edtPhone)).getText().toString().trim();
			if(phone.length()<1){
				ut.dispDialog(CompnySetUpActivity.this,getString(R.string.please_enter_phone_number) ,getResources().getString(R.string.elitepos));
				break;
			}
			String email=((EditText)findViewById(R.id.edtEmail)).getText().toString().trim();
			if(email.length()<1){
				ut.dispDialog(CompnySetUpActivity.this,getString(R.string.please_enter_email) ,getResources().getString(R.string.elitepos));
				break;
			}
			// matches() requires the whole trimmed string to fit Patterns.EMAIL_ADDRESS, not just
			// a part of it.
			if(!(validEmail(email))){
				ut.dispDialog(CompnySetUpActivity.this,getString(R.string.please_enter_valid_email) ,getResources().getString(R.string.elitepos));
				break;
			}
			
			// Each rate field is parsed as a float. Empty or non-numeric text throws
			// NumberFormatException, which is swallowed, so the rate stays 0. For example, "12.5"
			// becomes 12.5f and "" becomes 0.
			float vat = 0;
			try {
				vat = Float.parseFloat(""
						+ ((EditText) findViewById(R.id.edtVAT)).getText()
								.toString().trim());
			} catch (NumberFormatException e) {
			}

			float adVat = 0;
			try {
				adVat = Float.parseFloat(""
						+ ((EditText) findViewById(R.id.edtAdVat)).getText()
								.toString().trim());
			} catch (NumberFormatException e) {
			}

			float srvTax = 0;
			try {
				srvTax = Float.parseFloat(""
						+ ((EditText) findViewById(R.id.edtSrvTax)).getText()
								.toString().trim());
			} catch (NumberFormatException e) {

			}
			// The checkbox is saved as 1 or 0, matching the == 1 test used when prefilling.
			int isInclude = 0;
			if (((CheckBox) findViewById(R.id.chkIst)).isChecked()) {
				isInclude = 1;
			}
			if (onActivity == 1) {
				database.updateCompnySetUp(
						oldName,
						new CompnySetUpModel(
								resuarantName,
								((EditText) findViewById(R.id.edtTagLine))
										.getText().toString().trim(),
								((EditText) findViewById(R.id.edtAddress1))
										.getText().toString().trim(),
								((EditText) findViewById(R.id.edtAddress2))
										.getText().toString().trim(), city,
								phone, email,
								((EditText) findViewById(R.id.edtWebsite))
										.getText().toString().trim(),
								((EditText) findViewById(R.id.edtTINNo))
										.getText().toString().trim(),
								((EditText) findViewById(R.id.edtCSTNo))
										.getText().toString().trim(),
								((EditText) findViewById(R.id.edtServiceTaxNo))
										.getText().toString().trim(), vat,
								adVat, srvTax, isInclude));
				// After an update, these flags clear the existing task and start MainListActivity
				// as its new root, so back cannot return to the setup screen or the screens before
				// it.
				Intent intent = new Intent(CompnySetUpActivity.this, MainListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			} else {
				database.addCompnySetUp(new CompnySetUpModel(resuarantName,
						((EditText) findViewById(R.id.edtTagLine)).getText()
								.toString().trim(),
						((EditText) findViewById(R.id.edtAddress1)).getText()
								.toString().trim(),
						((EditText) findViewById(R.id.edtAddress2)).getText()
								.toString().trim(), city, phone, email,
						((EditText) findViewById(R.id.edtWebsite)).getText()
								.toString().trim(),
						((EditText) findViewById(R.id.edtTINNo)).getText()
								.toString().trim(),
						((EditText) findViewById(R.id.edtCSTNo)).getText()
								.toString().trim(),
						((EditText) findViewById(R.id.edtServiceTaxNo))
								.getText().toString().trim(), vat, adVat,
						srvTax, isInclude));

				// After a first-run add, the user goes to login, the same place onCreate sends
				// later launches once a record exists.
				Intent intent = new Intent(CompnySetUpActivity.this, LogInActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			}

			break;
		// Cancel closes the screen without saving anything.
		case R.id.btncancel:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Closes the handler opened in onCreate.
		database.close();
		super.onDestroy();
	}
}
