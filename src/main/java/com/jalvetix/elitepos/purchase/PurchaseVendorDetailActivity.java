/*
 * Screen that collects purchase header details for a vendor passed in through intent extras.
 * onCreate shows the vendor name, sets both date buttons to today and loads payment modes into a
 * spinner; if there are none, a dialog closes the activity. Two date pickers update their own
 * year/month/day fields and button labels. Next requires an invoice number, then forwards vendor,
 * dates, invoice number, payment name and remarks to PurchaseActivity.
 */
package com.jalvetix.elitepos.purchase;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos_lite.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PurchaseVendorDetailActivity extends ActionBarActivity implements
		View.OnClickListener {

	private String TAG = "PVDetailActivity: ";
	private Utility ut;
	/**
	 * Today's date, used only to build the initial text on both date buttons.
	 */
	private int Year;
	private int Month;
	private int Day;
	/**
	 * Posting-date parts; the month is zero-based, as Calendar and DatePicker use it, and is
	 * forwarded in that form.
	 */
	private int postingYear;
	private int postingMonth;
	private int postingDay;
	/**
	 * Invoice-date parts, kept separately from the posting date so each picker changes only its
	 * own value.
	 */
	private int invoiceYear;
	private int invoiceMonth;
	private int invoiceDay;
	private DatabaseHandler database;

	private Spinner spiner;
	/**
	 * Defaults that stay in place if the spinner never reports a selection; Next then sends the
	 * empty name.
	 */
	private String strPaymentName = "" ;
	private int paymentId = -1;

	/**
	 * Parallel lists: a spinner position indexes both, so they must always be filled together and
	 * in the same order.
	 */
	private ArrayList<Integer> paymentModeId = new ArrayList<Integer>();
	private ArrayList<String> paymentModeName = new ArrayList<String>();

	private EditText edtInvoiceNo;

	/**
	 * Dialog ids passed to showDialog and handled in onCreateDialog; each must be unique.
	 */
	static final int DATE_DIALOG_ID_POSTING = 99;
	static final int DATE_DIALOG_ID_INVOICE = 999;
	
	private String vendorId;
	private String vendorName;

	

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_vendor_detail);

		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar cab = new CustomeActionBar();
		cab.setAction(actionBar, this, "Purchase Vendor Detail",true);

		database = new DatabaseHandler(this);
		ut = new Utility();

		// Without extras, vendorId and vendorName stay null, and the name field then shows the
		// text "null".
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			vendorId = extras.getString("vendorId");
			vendorName = extras.getString("vendorName");
			
			AppLog.logString(""+TAG+"vendorId: "+vendorId);
			AppLog.logString(""+TAG+"vendorNM: "+vendorName);
		}

		// Snapshots the current date once, so both pickers start on the same day.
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

		EditText edtVendorName = (EditText) findViewById(R.id.edtVendor);
		edtVendorName.setText("" + vendorName);
		

		Button btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		Button btnPostingDate = (Button) findViewById(R.id.btnPostinDate);
		btnPostingDate.setOnClickListener(this);
		
		Button btnInvoiceDate = (Button) findViewById(R.id.btnVendorInvDate);
		btnInvoiceDate.setOnClickListener(this);

		edtInvoiceNo = (EditText) findViewById(R.id.edtVendroInvoiceNo);
	

		// Builds day/month/year text (Month + 1 because Calendar months start at 0) and re-formats
		// it with zero padding. For example, day 5 and month index 2 give "5/3/" plus the year,
		// shown as "05/03/" plus the year.
		Date date1 = null;
		try {
			date1 = new SimpleDateFormat("dd/MM/yyyy").parse(""
					+ Day + "/"+ (Month+1)+"/"+Year);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
		String todaydate = formatterYY.format(date1);
		
		
		AppLog.logString(""+TAG+"Todaydate : "+todaydate );


		Button btnPostinDate = (Button) findViewById(R.id.btnPostinDate);
		btnPostinDate.setText("" + todaydate );

		Button btnVendorInvDate = (Button) findViewById(R.id.btnVendorInvDate);
		btnVendorInvDate.setText("" + todaydate );

		List<PaymentModeModel> listPaymentMode = new ArrayList<PaymentModeModel>();
		listPaymentMode = database.getAllPaymentMode();

		// An empty list takes the else branch, which shows a dialog that closes this screen.
		if (listPaymentMode.size() >= 1) {

			// Clearing first keeps the parallel lists free of duplicate entries.
			paymentModeId.clear();
			paymentModeName.clear();
			for (PaymentModeModel p : listPaymentMode) {
				paymentModeId.add(p.getId());
				paymentModeName.add(p.getName());
			}
			
			spiner = (Spinner) findViewById(R.id.spnrPaymentMode);
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.item_spinner, paymentModeName);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiner.setAdapter(dataAdapter);

			spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The position maps back through the parallel lists to the chosen mode's id
					// and name.
					paymentId = paymentModeId.get(arg2);
					strPaymentName = paymentModeName.get(arg2);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

		} else {
			ut.dispDialogCloseActivity(this, "No Payment Mode Available",
					"eLitePOS");
		}

	}
	
	
	/**
	 * Called by the Activity through showDialog. The managed dialog is created once per id and
	 * then reused, so the start date given here applies only to the first showing.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID_POSTING:
			return new DatePickerDialog(this, datePickerListenerPosting, postingYear,
					postingMonth, postingDay);
			
		case DATE_DIALOG_ID_INVOICE:
			return new DatePickerDialog(this, datePickerListenerInvoice, invoiceYear,
					invoiceMonth, invoiceDay);
			
		}
		return null;
	}
	
	private DatePickerDialog.OnDateSetListener datePickerListenerPosting = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		DateFormat formatterDD = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			
			postingYear = selectedYear;
			postingMonth = selectedMonth;
			postingDay = selectedDay;
			
			// java.util.Date's deprecated constructor takes years since 1900 and a zero-based
			// month, hence the -1900 offset and the picker month passed unchanged.
			String fdate = formatterDD.format(new Date(postingYear-1900,postingMonth,postingDay));

			AppLog.logString(""+TAG+"year    : "+selectedYear );
			AppLog.logString(""+TAG+"month   : "+selectedMonth );
			AppLog.logString(""+TAG+"day     : "+selectedDay );
			AppLog.logString(""+TAG+"Fromdate: "+fdate );

			Button btnPostinDate = (Button) findViewById(R.id.btnPostinDate);
			btnPostinDate.setText("" + fdate );
		
		}
	};
	
	/**
	 * Mirrors the posting listener but writes only the invoice fields and button.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerInvoice = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		DateFormat formatterDD = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			
			invoiceYear = selectedYear;
			invoiceMonth = selectedMonth;
			invoiceDay = selectedDay;
			
			String fdate = formatterDD.format(new Date(invoiceYear-1900,invoiceMonth,invoiceDay));

			AppLog.logString(""+TAG+"year    : "+selectedYear );
			AppLog.logString(""+TAG+"month   : "+selectedMonth );
			AppLog.logString(""+TAG+"day     : "+selectedDay );
			AppLog.logString(""+TAG+"todate: "+fdate );

			Button btnInvoiceDate = (Button) findViewById(R.id.btnVendorInvDate);
			btnInvoiceDate.setText("" + fdate );
		
		}
	};
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
		
	}

	/**
	 * The action-bar home item closes the screen with the same slide animation as the Back button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right,R.anim.left_right2);
			return true;
		default:			
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Closes the handler opened in onCreate, before the superclass teardown runs.
		database.close();

		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnBack:{
			finish();
			overridePendingTransition(R.anim.left_right,
					R.anim.left_right2);
			break;
		}
		
		case R.id.btnPostinDate:{	
			showDialog(DATE_DIALOG_ID_POSTING);
			break;
		}
		case R.id.btnNext:{
			// A blank or whitespace-only invoice number shows a message and returns before any
			// navigation.
			if(edtInvoiceNo.getText().toString().trim().length()<1){
				ut.dispDialog(this, "Enter Invoice No.",
						"eLitePOS");
				return;
			}
			

			// These logs print the zero-based month values.
			AppLog.logString(""+TAG+"IDate: "+invoiceDay+"/"+invoiceMonth+"/"+invoiceYear );
			AppLog.logString(""+TAG+"PDate: "+postingDay+"/"+postingMonth+"/"+postingYear );

			Intent intent = new Intent(this, PurchaseActivity.class);
			AppLog.logString(""+TAG+"PutvendorId: "+vendorId);
			AppLog.logString(""+TAG+"PutvendorNM: "+vendorName);
			// These extra names are what the next screen receives, so renaming a key here breaks
			// the pairing with the code that reads it. Date parts are sent as ints with zero-based
			// months.
			intent.putExtra("vendorId", vendorId);
			intent.putExtra("vendorName", vendorName);
			
			intent.putExtra("postingDay", postingDay);
			intent.putExtra("postingMonth", postingMonth);
			intent.putExtra("postingYear", postingYear);
			
			intent.putExtra("invoiceDay", invoiceDay);
			intent.putExtra("invoiceMonth", invoiceMonth);
			intent.putExtra("invoiceYear", invoiceYear);
			intent.putExtra("invoiceNo", edtInvoiceNo.getText().toString());
			intent.putExtra("strPaymentName", strPaymentName);
			// Remarks are read straight from the view at click time, unvalidated; they may be
			// empty.
			intent.putExtra("remarks", ((EditText)findViewById(R.id.edtRemarks)).getText().toString());
			startActivity(intent);
			overridePendingTransition(R.anim.right_left2,
					R.anim.right_left);
			break;
		}
		case R.id.btnVendorInvDate:{
			
			showDialog(DATE_DIALOG_ID_INVOICE);
			break;
		}
		}

	}

	/**
	 * Finishes with the same reverse slide animation used by the Back button and the home item.
	 */
	@Override
	public void onBackPressed() {
		AppLog.logString(""+TAG+"onBackPressed Called") ;
		
		finish();
		overridePendingTransition(R.anim.left_right,
				R.anim.left_right2);
	
	}

}
