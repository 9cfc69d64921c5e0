package com.jalvetix.elitepos.purchasereturn;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos_lite.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Collects the posting date, invoice date and remarks for a purchase return against the vendor
 * passed in, then hands them all to PurchaseRTActivity.
 */
public class PurchaseRTVendorDetailActivity extends ActionBarActivity
		implements View.OnClickListener {
	private DatabaseHandler database;
	private String TAG = "PVRTDetailActivity: ";
	private String vendorId, vendorName;
	/**
	 * Months here follow Calendar and are zero-based (0 is January). All three date sets start at
	 * today.
	 */
	private int Year, Month, Day;
	private int postingYear, postingMonth, postingDay;
	private int invoiceYear, invoiceMonth, invoiceDay;
	static final int DATE_DIALOG_ID_POSTING = 99;
	static final int DATE_DIALOG_ID_INVOICE = 999;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_return_vendor_detail);

		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar acbar = new CustomeActionBar();
		acbar.setAction(actionBar, PurchaseRTVendorDetailActivity.this,
				"Purchase Return Vendor Detail", true);

		database = new DatabaseHandler(PurchaseRTVendorDetailActivity.this);

		Bundle extra = getIntent().getExtras();
		// Without extras, vendorId and vendorName stay null, and the vendor field below then shows
		// the text "null".
		if (extra != null) {
			vendorId = extra.getString("vendorId");
			vendorName = extra.getString("vendorName");
			AppLog.logString(TAG + "vendorId: " + vendorId);
			AppLog.logString(TAG + "vendorNM: " + vendorName);
		}

		final Calendar cal = Calendar.getInstance(Locale.US);
		Year = cal.get(Calendar.YEAR);
		Month = cal.get(Calendar.MONTH);
		Day = cal.get(Calendar.DAY_OF_MONTH);
		postingYear = cal.get(Calendar.YEAR);
		postingMonth = cal.get(Calendar.MONTH);
		postingDay = cal.get(Calendar.DAY_OF_MONTH);
		invoiceYear = cal.get(Calendar.YEAR);
		invoiceMonth = cal.get(Calendar.MONTH);
		invoiceDay = cal.get(Calendar.DAY_OF_MONTH);

		EditText edtVendor = (EditText) findViewById(R.id.edtVendor);
		edtVendor.setText("" + vendorName);

		((Button) findViewById(R.id.btnNext)).setOnClickListener(this);
		((Button) findViewById(R.id.btnBack)).setOnClickListener(this);
		((Button) findViewById(R.id.btnPostinDate)).setOnClickListener(this);
		((Button) findViewById(R.id.btnVendorInvDate)).setOnClickListener(this);

		// Month + 1 turns the zero-based month into the calendar month. Day 5 and Month 2 give
		// "5/3/" followed by the year.
		String dateStr = "" + Day + "/" + (Month + 1) + "/" + Year;
		Date date = null;
		try {
			date = new SimpleDateFormat("dd/MM/yyyy").parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Parsing and reformatting pads day and month to two digits, so "5/3/" becomes "05/03/".
		SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy",
				Locale.US);
		String todaydate = formatter1.format(date);

		AppLog.logString(TAG + "Todaydate : " + todaydate);

		Button btnPostinDate = (Button) findViewById(R.id.btnPostinDate);
		btnPostinDate.setText("" + todaydate);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean returnvalue = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			PurchaseRTVendorDetailActivity.this.finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			// Returning true marks the home press as handled so it is not passed on.
			returnvalue = true;
			break;
		default:
			returnvalue = super.onOptionsItemSelected(item);
			break;
		}
		return returnvalue;
	}

	/**
	 * Each dialog opens on the last date chosen for it, because the listeners below store their
	 * selection in these fields.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID_POSTING:
			return new DatePickerDialog(this, datePickerListenerPosting,
					postingYear, postingMonth, postingDay);

		case DATE_DIALOG_ID_INVOICE:
			return new DatePickerDialog(this, datePickerListenerInvoice,
					invoiceYear, invoiceMonth, invoiceDay);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListenerPosting = new DatePickerDialog.OnDateSetListener() {

		// when datedialog button is clicked
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			postingYear = selectedYear;
			postingMonth = selectedMonth;
			postingDay = selectedDay;

			DateFormat formatterDD = new SimpleDateFormat("dd/MM/yyyy",
					Locale.US);
			// Date(int, int, int) takes years since 1900 and a zero-based month, so year Y is
			// passed as Y - 1900.
			String fdate = formatterDD.format(new Date(postingYear - 1900,
					postingMonth, postingDay));
			AppLog.logString(TAG + "year    : " + selectedYear);
			AppLog.logString(TAG + "month   : " + selectedMonth);
			AppLog.logString(TAG + "day     : " + selectedDay);
			AppLog.logString(TAG + "Fromdate: " + fdate);

			Button btnPostinDate = (Button) findViewById(R.id.btnPostinDate);
			btnPostinDate.setText("" + fdate);

		}
	};

	/**
	 * Stores the invoice date only. No button label is updated here.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerInvoice = new DatePickerDialog.OnDateSetListener() {

		// when datedialog button is clicked
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			invoiceYear = selectedYear;
			invoiceMonth = selectedMonth;
			invoiceDay = selectedDay;

			DateFormat formatterDD = new SimpleDateFormat("dd/MM/yyyy",
					Locale.US);
			String fdate = formatterDD.format(new Date(invoiceYear - 1900,
					invoiceMonth, invoiceDay));
			AppLog.logString(TAG + "year    : " + selectedYear);
			AppLog.logString(TAG + "month   : " + selectedMonth);
			AppLog.logString(TAG + "day     : " + selectedDay);
			AppLog.logString(TAG + "todate: " + fdate);

		}
	};

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			PurchaseRTVendorDetailActivity.this.finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;
		case R.id.btnPostinDate:
			showDialog(DATE_DIALOG_ID_POSTING);
			break;
		case R.id.btnVendorInvDate:
			showDialog(DATE_DIALOG_ID_INVOICE);
			break;
		case R.id.btnNext:

			AppLog.logString(TAG + "IDate: " + invoiceDay + "/" + invoiceMonth
					+ "/" + invoiceYear);
			AppLog.logString(TAG + "PDate: " + postingDay + "/" + postingMonth
					+ "/" + postingYear);

			Intent i = new Intent(PurchaseRTVendorDetailActivity.this,
					PurchaseRTActivity.class);
			AppLog.logString(TAG + "PutvendorId: " + vendorId);
			AppLog.logString(TAG + "PutvendorNM: " + vendorName);
			i.putExtra("vendorId", vendorId);
			i.putExtra("vendorName", vendorName);
			// Day, month and year go as separate ints, with the month still zero-based (0 is
			// January).
			i.putExtra("postingDay", postingDay);
			i.putExtra("postingMonth", postingMonth);
			i.putExtra("postingYear", postingYear);
			i.putExtra("invoiceDay", invoiceDay);
			i.putExtra("invoiceMonth", invoiceMonth);
			i.putExtra("invoiceYear", invoiceYear);

			EditText edtRemarks = (EditText) findViewById(R.id.edtRemarks);
			i.putExtra("remarks", "" + edtRemarks.getText().toString());

			startActivity(i);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		PurchaseRTVendorDetailActivity.this.finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}
}
