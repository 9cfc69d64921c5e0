/*
 * Takes payment for a sales return and records it. The intent carries the total and four parallel
 * product lists. The cashier sets the tendered amount by typing or with denomination buttons, and
 * the change field always shows tendered minus total. The total (sTotal) and tendered amount
 * (amountT) are shared by the text watcher and onClick. Payment modes loaded from the database
 * fill a spinner. Completing writes one return header, then one line per product keyed to that
 * header's id, and then opens either the invoice print screen or the main list.
 */
package com.jalvetix.elitepos.salesreturn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos.models.SalesMaintainReturnModel;
import com.jalvetix.elitepos.models.SalesReturnModel;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles every button on the screen through its own onClick, so each button is registered with
 * this as listener in onCreate.
 */
public class PayActivitySalesReturn extends ActionBarActivity implements View.OnClickListener {

	private EditText edtBillAmount, edtAmountTender, edtChange;
	private Spinner spiner;

	private DatabaseHandler database; // db
	private Utility ut;
	private String TAG = "PayActivity: ";
	/**
	 * Bill total parsed from the "pay" extra; it stays 0.0 when that text cannot be parsed.
	 */
	private float sTotal = (float) 0.0;
	private String data = "";

	/**
	 * Running tendered amount, changed both by typing (the watcher replaces it) and by
	 * denomination buttons (onClick adds to it).
	 */
	private float amountT = (float) 0.0, change = (float) 0.0;

	/**
	 * Parallel to paymentModeName: the same index describes the same payment mode, which the
	 * spinner listener relies on.
	 */
	private ArrayList<Integer> paymentModeId = new ArrayList<>();
	private ArrayList<String> paymentModeName = new ArrayList<>();

	private String strPaymentName = "";
	private int paymentId = -1;
	
	/**
	 * Four parallel lists read from the intent; the save loop indexes all of them by position in
	 * salesProductCode, so the others need at least as many entries.
	 */
	private ArrayList<String> salesProductCode = new ArrayList<>();
	private ArrayList<String> salesProductName = new ArrayList<>();
	private ArrayList<String> salesProductQuantity = new ArrayList<>();
	private ArrayList<String> salesProductPrice = new ArrayList<>();
	private String date="";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_salesreturn);

		ActionBar actionBar = getSupportActionBar();
		new CustomeActionBar().setAction(actionBar, PayActivitySalesReturn.this, "eLitePOS -Sales Return Pay",
				true); // action bar

		database = new DatabaseHandler(this);
		ut = new Utility();

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			data = extras.getString("pay");

			salesProductCode = extras.getStringArrayList("salesProductCode");
			salesProductName = extras.getStringArrayList("salesProductName");
			salesProductQuantity = extras.getStringArrayList("salesProductQuantity");
			salesProductPrice = extras.getStringArrayList("salesProductPrice");

		}

		// An empty or non-numeric "pay" value throws NumberFormatException, which is swallowed so
		// the screen still opens with a total of 0.0.
		try {
			sTotal = Float.parseFloat(data);
		} catch (NumberFormatException e) {
		}

		((Button) findViewById(R.id.btnCompleteSale)).setOnClickListener(this); // set
																					// button
																					// listener
		((Button) findViewById(R.id.btnBack)).setOnClickListener(this); // set button
																			// listener

		((Button) findViewById(R.id.btn1000)).setOnClickListener(this); // add button
																		// listener
		((Button) findViewById(R.id.btn500)).setOnClickListener(this); // add button
																		// listener
		((Button) findViewById(R.id.btn100)).setOnClickListener(this); // add button
																		// listener
		((Button) findViewById(R.id.btn50)).setOnClickListener(this); // add button
																		// listener
		((Button) findViewById(R.id.btn20)).setOnClickListener(this); // add button
																		// listener
		((Button) findViewById(R.id.btn10)).setOnClickListener(this); // add button
																		// listener
		((Button) findViewById(R.id.btn5)).setOnClickListener(this); // add button
																		// listener
		((Button) findViewById(R.id.btn2)).setOnClickListener(this); // add button
																		// listener
		((Button) findViewById(R.id.btn1)).setOnClickListener(this); // add button
																		// listener
		((Button) findViewById(R.id.btn55)).setOnClickListener(this); // add button
																		// listener
		
		Date today = Calendar.getInstance().getTime();
		// Today's date as text; it is stored on the return header when the sale is completed.
		DateFormat formatter = new SimpleDateFormat("yyy/MM/dd", Locale.US);
		date = formatter.format(today);
		System.out.println(TAG+"Todaydate : "+date);
		
		edtBillAmount = (EditText) findViewById(R.id.edtBillAmount);
		edtAmountTender = (EditText) findViewById(R.id.edtAmountTendered);
		edtChange = (EditText) findViewById(R.id.edtChange);

		edtBillAmount.setText("" + sTotal);
		// Nothing is tendered yet, so change starts as minus the total, e.g. a total of 250 shows
		// -250.0.
		change = sTotal * (-1);
		edtChange.setText("" + change);

		List<PaymentModeModel> listPaymentMode = new ArrayList<PaymentModeModel>();
		listPaymentMode = database.getAllPaymentMode();

		// The tender watcher and the payment spinner are set up only when at least one payment
		// mode exists; otherwise a dialog is shown instead.
		if (listPaymentMode.size() >= 1) {
			paymentModeId.clear();
			paymentModeName.clear();
			for (PaymentModeModel p : listPaymentMode) {
				paymentModeId.add(p.getId());
				paymentModeName.add(p.getName());
			}

			edtAmountTender.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Typed text replaces amountT outright. Unparsable text such as an empty field
					// is ignored, leaving amountT and the change field as they were.
					try {
						amountT = Float.parseFloat(edtAmountTender.getText().toString().trim());
						edtChange.setText("" + (amountT - sTotal));

					} catch (Exception ignored) {
					}
				}
			});

			spiner = (Spinner) findViewById(R.id.spnrPaymentMode);

			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, paymentModeName);

			// Drop down layout style - list view with radio button
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			spiner.setAdapter(dataAdapter);

			spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

					// The position maps into paymentModeId because both lists were filled in the
					// same order and the adapter shows paymentModeName. Until a selection is
					// reported, paymentId stays -1 and the name stays empty.
					paymentId = paymentModeId.get(arg2);
					strPaymentName = paymentModeName.get(arg2);

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

		}

		else {
			// Without payment modes, paymentId stays -1 and strPaymentName stays empty.
			ut.dispDialogCloseActivity(PayActivitySalesReturn.this, "No Payment Mode Available", "eLitePOS");
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Closes the handler opened in onCreate, since this activity owns it.
		database.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Denomination buttons add to the current amountT rather than replacing it. For example,
		// with a total of 120, pressing 100, 20 and 0.5 gives a tendered amount of 120.5 and
		// change of 0.5.
		switch (v.getId()) {
		case R.id.btn1000:
			amountT = amountT + 1000;
			break;
		case R.id.btn500:
			amountT = amountT + 500;
			break;
		case R.id.btn100:
			amountT = amountT + 100;
			break;
		case R.id.btn50:
			amountT = amountT + 50;
			break;
		case R.id.btn20:
			amountT = amountT + 20;
			break;
		case R.id.btn10:
			amountT = amountT + 10;
			break;
		case R.id.btn5:
			amountT = amountT + 5;
			break;
		case R.id.btn2:
			amountT = amountT + 2;
			break;
		case R.id.btn1:
			amountT = amountT + 1;
			break;
		case R.id.btn55:
			amountT = amountT + (float) .5;
			break;
		case R.id.btnCompleteSale:
			// The header must be written first, because each line record below stores the id read
			// back from getLastSalesRTMaintainId as its link to this header.
			SalesMaintainReturnModel salesMain = new SalesMaintainReturnModel();
			salesMain.setTenderAmount(amountT);
			salesMain.setTotalAmount(sTotal);
			salesMain.setPaymentName(strPaymentName);
			salesMain.setPaymentId(paymentId);
			salesMain.setDate(date);
			database.addSalesRTMaintain(salesMain); // add sales maintain
			int lastSaleMaintainid = database.getLastSalesRTMaintainId();

			for (int i = 0; i < salesProductCode.size(); i++) {
				// Calls updateProductDelete with flag 1 for the product code before the matching
				// line record is added.
				database.updateProductDelete(salesProductCode.get(i), 1); // update
																			// delete
				SalesReturnModel s = new SalesReturnModel();
				s.setProductCode("" + salesProductCode.get(i));
				s.setProductName(salesProductName.get(i));
				// Quantity and price arrive as strings. A value that cannot be parsed throws here,
				// after the header and any earlier lines have already been written.
				s.setProductQuantity(Integer.parseInt("" + salesProductQuantity.get(i)));
				s.setProductRate(Float.parseFloat("" + salesProductPrice.get(i)));
				s.setSalesMaintainId(lastSaleMaintainid);
				database.addSalesRT(s); // add sales

			}
			
			// The checkbox picks the next screen. When checked, the print screen receives invoice
			// type 2 and the header id as a string, and this activity finishes.
			if (((CheckBox) findViewById(R.id.chkPaymentMode)).isChecked()) {
				Intent intent = new Intent(this, SalesReturnPrintInvoiceActivity.class);

				intent.putExtra("invoice", 2);
				intent.putExtra("id", "" + lastSaleMaintainid);

				startActivity(intent);
				overridePendingTransition(R.anim.right_left2, R.anim.right_left);
				finish();

			} else {
				Intent intent = new Intent(this, MainListActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing
				// MainListActivity instead of adding another copy on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.left_right, R.anim.left_right2);

			}	
		
			break;
		case R.id.btnBack:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;
		}
		// Runs after every click. Setting the tendered text also fires the watcher, which parses
		// the same value back into amountT, so both fields stay in step.
		edtAmountTender.setText("" + amountT);
		edtChange.setText("" + (amountT - sTotal));

	}
	
	@Override
	public void onBackPressed() {
		// Leaves the same way as the home and Back buttons, with the same slide animation, and
		// logs the call through AppLog.
		AppLog.logString(TAG + "onBackPressed Called");
		finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

}
