/*
 * Acts as the hub of the settings area: the layout's buttons each open one settings screen, and
 * the options menu offers rating, the upgrade screen, a store search and an about page. Forward
 * navigation starts the target activity and plays the right_left slide, so this screen stays
 * underneath, while Back and Home finish it with the left_right slide. It keeps no state besides
 * its log tag.
 */
package com.jalvetix.elitepos.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.settingproduct.ProductListActivity;
import com.jalvetix.elitepos.ui.CompnySetUpActivity;
import com.jalvetix.elitepos_lite.R;
import com.jalvetix.simpleinappbillingv3.ui.MainActivityInApp;

public class SettingsActivity extends ActionBarActivity implements View.OnClickListener {

	private String TAG = "SetngAct: ";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		final ActionBar actionBar = getSupportActionBar();
		final CustomeActionBar cuab = new CustomeActionBar();
		// Sets up the custom action bar with this screen's title.
		cuab.setAction(actionBar, SettingsActivity.this, "eLitePOS - Settings", true);

		final Button btnCompanySetup = (Button) findViewById(R.id.btnCompanySetup);
		btnCompanySetup.setOnClickListener(SettingsActivity.this);

		final Button btnUsers = (Button) findViewById(R.id.btnUsers);
		btnUsers.setOnClickListener(SettingsActivity.this);

		final Button btnProductGroup = (Button) findViewById(R.id.btnProductGroup);
		btnProductGroup.setOnClickListener(SettingsActivity.this);

		final Button btnProducts = (Button) findViewById(R.id.btnProducts);
		btnProducts.setOnClickListener(SettingsActivity.this);

		final Button btnTaxes = (Button) findViewById(R.id.btnTaxes);
		btnTaxes.setOnClickListener(SettingsActivity.this);

		final Button btnPaymentModes = (Button) findViewById(R.id.btnPaymentModes);
		btnPaymentModes.setOnClickListener(SettingsActivity.this);

		final Button btnVendors = (Button) findViewById(R.id.btnVendors);
		btnVendors.setOnClickListener(SettingsActivity.this);

		final Button btnPrinterSettings = (Button) findViewById(R.id.btnPrinterSettings);
		btnPrinterSettings.setOnClickListener(SettingsActivity.this);

		final Button btnMaintainInvoice = (Button) findViewById(R.id.btnMaintainInvoice);
		btnMaintainInvoice.setOnClickListener(SettingsActivity.this);

		final Button btnPurchasePro = (Button) findViewById(R.id.btnPurchasePro);
		btnPurchasePro.setOnClickListener(SettingsActivity.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		// Read at runtime so the rating link follows whichever package is installed; a package
		// "a.b" yields details?id=a.b&hl=en.
		final String PACKAGE_NAME = getApplicationContext().getPackageName();
		AppLog.logString(TAG + "getItemId:" + item.getItemId());
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;
		case R.id.rating:
			AppLog.logString(TAG + "rating");
			Uri uri1 = Uri.parse("https://play.google.com/store/apps/details?id="
					+ PACKAGE_NAME + "&hl=en");
			// ACTION_VIEW with a web URI lets the system choose a handler, such as the Play Store
			// app or a browser.
			Intent intentRating = new Intent(Intent.ACTION_VIEW, uri1);
			startActivity(intentRating);
			break;

		case R.id.proversion:
			AppLog.logString(TAG + "proversion");
			// Opens the same purchase screen as the btnPurchasePro button.
			Intent intent = new Intent(this, MainActivityInApp.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;

		case R.id.OtherJalvetixApps:
			AppLog.logString(TAG + "OtherExamplesoftApps");
			Uri uriOtherApps = Uri
					.parse("https://play.google.com/store/search?q=examplesoft&c=apps&hl=en");
			Intent intentOtherApps = new Intent(Intent.ACTION_VIEW,
					uriOtherApps);
			startActivity(intentOtherApps);
			break;

		case R.id.AboutUs:
			AppLog.logString(TAG + "AboutUs");
			Intent intentAbout = new Intent(SettingsActivity.this, AboutUsActivity.class);
			startActivity(intentAbout);
			break;
		default:
			// Items not handled here are passed to the superclass, and its result is returned.
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");

		finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	@Override
	protected void onDestroy() {
		// Only delegates; this screen opens no resources that need closing.
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case starts one screen and then overrides the transition, so the slide applies to
		// that start.
		case R.id.btnPurchasePro:
			Intent intent = new Intent(this, MainActivityInApp.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;

		case R.id.btnCompanySetup:
			Intent intentcs = new Intent(this, CompnySetUpActivity.class);
			// Passes the extra "key" with value 1 to the company setup screen, which decides how
			// to use it.
			intentcs.putExtra("key", 1);
			startActivity(intentcs);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		case R.id.btnUsers:
			Intent intentu = new Intent(this, UserActivity.class);
			startActivity(intentu);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		case R.id.btnProductGroup:
			Intent intentpg = new Intent(this, ProductGroupActivity.class);
			startActivity(intentpg);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		case R.id.btnProducts:
			Intent intentP = new Intent(this, ProductListActivity.class);
			startActivity(intentP);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		case R.id.btnTaxes:
			Intent intentt = new Intent(this, TaxesActivity.class);
			startActivity(intentt);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		case R.id.btnPaymentModes:
			Intent intentpm = new Intent(this, PaymentModeActivity.class);
			startActivity(intentpm);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		case R.id.btnVendors:
			Intent intentVendor = new Intent(this, VendorActivity.class);
			startActivity(intentVendor);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		case R.id.btnMaintainInvoice:
			Intent intentMain = new Intent(this, MaintainInvoiceActivity.class);
			startActivity(intentMain);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		default:
			break;
		}
	}
}
