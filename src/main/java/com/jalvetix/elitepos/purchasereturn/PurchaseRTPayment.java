/*
 * Completes a purchase return: the screen receives the vendor, invoice and posting dates, payment
 * name, invoice number, remarks and four parallel product lists through intent extras, and sums
 * price times quantity into a gross amount. Discount, three taxes and other add/less charges are
 * edited in paired percent and amount fields, and text watchers keep each pair in step and refresh
 * both net-total views. The watchers write the adjustments into fields that the Save confirmation
 * later reads, so the saved values are whatever was last parsed. Saving writes one master row,
 * then one transaction row per product linked to the master's id, and opens either a print screen
 * or the main list.
 */
package com.jalvetix.elitepos.purchasereturn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.PurchaseRTMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTTransModel;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;

/**
 * The activity is its own click listener; onClick dispatches by view id between the Save and
 * Cancel buttons registered in onCreate.
 */
public class PurchaseRTPayment extends ActionBarActivity implements
OnClickListener {
	/**
	 * Prefix put before every AppLog line so this screen's messages can be picked out.
	 */
	private String TAG = "PymentRTActivity: ";
	private int vendorId;
	private String vendorName;
	/**
	 * Invoice and posting dates are held as separate year, month and day numbers; onCreate stores
	 * each month one higher than the extra it read, so a month extra of 0 is kept here as 1.
	 */
	private int invoiceYear;
	private int invoiceMonth;

	private int invoiceDay;
	private int postingYear;
	private int postingMonth;
	private int postingDay;
	/**
	 * These start as empty strings, but onCreate overwrites them with whatever the extras hold,
	 * which is null for an absent key.
	 */
	private String strPaymentName = "";
	private String invoiceNo = "";
	private String remarks = "";

	/**
	 * Parallel lists indexed together: entry i of each describes one returned product. They arrive
	 * as strings, so wherever they are used the price is parsed as a float and the quantity as an
	 * int.
	 */
	private ArrayList<String> purchaseProductCode = new ArrayList<String>();
	private ArrayList<String> purchaseProductName = new ArrayList<String>();
	private ArrayList<String> purchaseProductQuantity = new ArrayList<String>();
	private ArrayList<String> purchaseProductPrice = new ArrayList<String>();

	/**
	 * Gross amount, the sum of price times quantity over all products; it stays fixed after
	 * onCreate and is the base for the discount and for every displayed total.
	 */
	float netAmount = 0;
	/**
	 * Gross amount minus the discount; the three tax percentages are applied to this value, not to
	 * the gross, and it changes only when a discount field is edited.
	 */
	float changenetAmount = 0;
	/**
	 * Current adjustments, each written by its own watcher and combined as netAmount - discAmount
	 * + tax1Amount + tax2Amount + tax3Amount + otherAdd - otherLess for the displayed and saved
	 * net total.
	 */
	private float discAmount = 0;
	private float tax1Amount = 0;
	private float tax2Amount = 0;
	private float tax3Amount = 0;
	private float otherAdd = 0;
	private float otherLess = 0;

	/**
	 * Opened in onCreate and closed in onDestroy; Save uses it for every write.
	 */
	private DatabaseHandler database;
	private Utility ut;

	/**
	 * Reads the extras and fills the header and totals first, then wires the buttons and the ten
	 * watched fields; the watchers rely on netAmount and changenetAmount already being set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_return_pay);

		ActionBar bar = getSupportActionBar();
		new CustomeActionBar().setAction(bar, this,
				"eLitePOS - Purchase Return Pay", true);

		database = new DatabaseHandler(this);
		ut = new Utility();

		// Without extras, netAmount stays 0, the product lists stay empty and the vendor and date
		// fields keep their defaults; Save would then write a master row with no transaction rows.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// vendorId arrives as a string and is parsed here, so a non-numeric value throws
			// NumberFormatException and stops onCreate.
			vendorId = Integer.parseInt(extra.getString("vendorId"));
			vendorName = extra.getString("vendorName");
			invoiceYear = extra.getInt("invoiceYear");
			invoiceMonth = extra.getInt("invoiceMonth");
			invoiceDay = extra.getInt("invoiceDay");
			// The increment runs once per onCreate; the saved dates and the posting-date text both
			// use the incremented month.
			invoiceMonth = invoiceMonth + 1;
			postingYear = extra.getInt("postingYear");
			postingMonth = extra.getInt("postingMonth");
			postingDay = extra.getInt("postingDay");
			postingMonth = postingMonth + 1;
			strPaymentName = extra.getString("strPaymentName");
			invoiceNo = extra.getString("invoiceNo");
			remarks = extra.getString("remarks");

			AppLog.logString(TAG + "" + "vendorId: " + vendorId);
			AppLog.logString(TAG + "" + "vendorNM: " + vendorName);
			AppLog.logString(TAG + "" + "IDate: " + invoiceDay + "/"
					+ invoiceMonth + "/" + invoiceYear);
			AppLog.logString(TAG + "" + "PDate: " + postingDay + "/"
					+ postingMonth + "/" + postingYear);

			TextView tvVendor = (TextView) findViewById(R.id.txtVendor);
			tvVendor.setText("" + vendorName);

			TextView tvPostingDate = (TextView) findViewById(R.id.txtPostingDate);
			tvPostingDate.setText(postingDay + "/" + ut.pad(postingMonth) + "/"
					+ postingYear);

			// These replace the empty lists created at declaration; the loops below index all four
			// by the quantity list's size, so each list must be at least that long.
			purchaseProductCode = extra.getStringArrayList("purchaseProductCode");
			purchaseProductName = extra.getStringArrayList("purchaseProductName");
			purchaseProductQuantity = extra.getStringArrayList("purchaseProductQuantity");
			purchaseProductPrice = extra.getStringArrayList("purchaseProductPrice");
			AppLog.logString(TAG + "purchaseProductCode.size    : "
					+ purchaseProductCode.size());
			AppLog.logString(TAG + "purchaseProductName.size    : "
					+ purchaseProductName.size());
			AppLog.logString(TAG + "purchaseProductQuantity.size: "
					+ purchaseProductQuantity.size());
			AppLog.logString(TAG + "purchaseProductPrice.size   : "
					+ purchaseProductPrice.size());
			for (int i = 0; i < purchaseProductQuantity.size(); i++) {
				AppLog.logString(TAG + "Code     : "
						+ purchaseProductCode.get(i));
				AppLog.logString(TAG + "Name     : "
						+ purchaseProductName.get(i));
				AppLog.logString(TAG + "Quantity : "
						+ purchaseProductQuantity.get(i));
				AppLog.logString(TAG + "Price    : "
						+ purchaseProductPrice.get(i));
			}
			// Example: prices "10.5" and "3" with quantities "2" and "4" give 10.5*2 + 3*4 = 33. A
			// price or quantity that does not parse throws out of onCreate; a quantity such as
			// "2.5" fails because it is parsed as an int.
			for (int i = 0; i < purchaseProductQuantity.size(); i++) {
				netAmount = netAmount
						+ (Float.parseFloat("" + purchaseProductPrice.get(i)) * Integer
								.parseInt("" + purchaseProductQuantity.get(i)));
			}

			// Starts equal to the gross, so tax percentages entered before any discount are taken
			// on the full amount.
			changenetAmount = netAmount;
			TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);
			// The same gross goes into all three views at first; later edits rewrite only
			// txtNetAmount and txtNetAmountLast, so txtSubTotal keeps showing the gross.
			tvNetAmount.setText("" + ut.round(netAmount));

			tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);
			tvNetAmount.setText("" + ut.round(netAmount));

			tvNetAmount = (TextView) findViewById(R.id.txtSubTotal);
			tvNetAmount.setText("" + ut.round(netAmount));
		}

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		// Each percent/amount pair writes into its partner field. The hasFocus checks stop a loop:
		// when the amount watcher sets the percent text, the percent field lacks focus, so its
		// watcher does nothing, and the same holds the other way round.
		EditText edtDiscountPer = (EditText) findViewById(R.id.edtDiscountPer);
		edtDiscountPer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				EditText edtDiscountPer = (EditText) findViewById(R.id.edtDiscountPer);
				if (edtDiscountPer.hasFocus()) {
					try {
						// An emptied field counts as 0. If the text does not parse, the catch
						// leaves discAmount and the totals as they were.
						float per = s.length() == 0 ? 0 : Float.parseFloat(((EditText) findViewById(R.id.edtDiscountPer)).getText().toString());
						// Example: netAmount 200 and 10 percent give discAmount 20 and
						// changenetAmount 180, and with no taxes or other charges the displayed
						// net is 180.
						discAmount = (netAmount*per) / 100;
						EditText edtDiscountAmount = (EditText) findViewById(R.id.edtDiscountAmount);
						edtDiscountAmount.setText("" + ut.round(discAmount));

						// Updating changenetAmount does not recompute tax amounts already entered;
						// they are recalculated only when their own fields are edited again.
						changenetAmount = (netAmount - ((netAmount * per)) / 100);
						TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);

						// Same total formula as every other watcher and as Save; with disc 20,
						// tax1 9, otherAdd 5 and otherLess 2 on a gross of 200 it gives 200 - 20 +
						// 9 + 5 - 2 = 192.
						float new_netAmount = (netAmount - discAmount)
								+ tax1Amount + tax2Amount + tax3Amount + otherAdd
								- otherLess;
						tvNetAmount
								.setText("" + ut.round(new_netAmount));
						tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);

						tvNetAmount.setText("" + ut.round(new_netAmount));
					} catch (ClassCastException | NumberFormatException ex) {

					}
				}
			}
		});

		// The amount-side watchers mirror the percent-side ones, so a user can type either value
		// of a pair and see the other derived.
		EditText edtDiscountAmount = (EditText) findViewById(R.id.edtDiscountAmount);
		edtDiscountAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Reverse direction of the percent watcher: the typed amount becomes the discount and
			// the percent field is derived from it.
			@Override
			public void afterTextChanged(Editable s) {
				EditText edtDiscountAmount = (EditText) findViewById(R.id.edtDiscountAmount);
				if (edtDiscountAmount.hasFocus()) {
					try
					{
						float Amount = s.length() == 0 ? 0 : Float.parseFloat(((EditText) findViewById(R.id.edtDiscountAmount)).getText().toString());
						discAmount = Amount;
						EditText edtDiscountPer = (EditText) findViewById(R.id.edtDiscountPer);
						// Example: 20 on a gross of 200 shows 10 percent. With netAmount 0 the
						// float division gives Infinity or NaN rather than an exception, so the
						// catch does not apply.
						edtDiscountPer.setText("" + ut.round((100*Amount)/netAmount));

						// Keeps the tax base in step with the amount entered, matching what the
						// percent path computes.
						changenetAmount = netAmount - Amount;
						TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);

						float new_netAmount = (netAmount - discAmount)
								+ tax1Amount + tax2Amount + tax3Amount + otherAdd
								- otherLess;
						tvNetAmount
								.setText("" + ut.round(new_netAmount));
						tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);

						tvNetAmount.setText("" + ut.round(new_netAmount));
					} catch (ClassCastException | NumberFormatException ex) 
					{

					}
				}
			}
		});

		EditText edtTax1Per = (EditText) findViewById(R.id.edtTax1Per);
		edtTax1Per.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				EditText edtTax1Per = (EditText) findViewById(R.id.edtTax1Per);
				if (edtTax1Per.hasFocus()) {
					try
					{
						float per = s.length() == 0 ? 0 : Float.parseFloat(((EditText) findViewById(R.id.edtTax1Per)).getText().toString());
						// Tax is taken on the discounted amount: with changenetAmount 180 and 5
						// percent, tax1Amount is 9. Taxes 2 and 3 follow the same rule with their
						// own fields.
						tax1Amount = (changenetAmount * per) / 100;

						EditText edtTax1Amount = (EditText) findViewById(R.id.edtTax1Amount);
						edtTax1Amount.setText("" + ut.round(tax1Amount));

						TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);

						float new_netAmount = (netAmount - discAmount)
								+ tax1Amount + tax2Amount + tax3Amount + otherAdd
								- otherLess;
						tvNetAmount
								.setText("" + ut.round(new_netAmount));
						tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);
						tvNetAmount.setText("" + ut.round(new_netAmount));
					} catch (ClassCastException | NumberFormatException ex) 
					{

					}
				}
			}
		});

		EditText edtTax1Amount = (EditText) findViewById(R.id.edtTax1Amount);
		edtTax1Amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Amount-first entry for tax 1; the percent shown is derived from changenetAmount, so
			// the same 9 on a base of 180 shows 5.
			@Override
			public void afterTextChanged(Editable s) {

				EditText edtTax1Amount = (EditText) findViewById(R.id.edtTax1Amount);

				if (edtTax1Amount.hasFocus()) {
					try
					{
						float Amount = s.length() == 0 ? 0 : Float.parseFloat(((EditText) findViewById(R.id.edtTax1Amount)).getText().toString());
						tax1Amount = Amount;
						EditText edtTax1Per = (EditText) findViewById(R.id.edtTax1Per);
						// tax1Amount is assigned before this division, so the typed amount stands
						// whatever percent ends up shown.
						edtTax1Per.setText(""
								+ ut.round((100 * Amount) / changenetAmount));

						TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						float new_netAmount = (netAmount - discAmount)
								+ tax1Amount + tax2Amount + tax3Amount + otherAdd
								- otherLess;
						tvNetAmount
								.setText("" + ut.round(new_netAmount));
						tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);
						tvNetAmount.setText("" + ut.round(new_netAmount));
					} catch (ClassCastException | NumberFormatException ex) 
					{

					}
				}
			}
		});

		EditText edtTax2Per = (EditText) findViewById(R.id.edtTax2Per);
		edtTax2Per.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				EditText edtTax2Per = (EditText) findViewById(R.id.edtTax2Per);
				if (edtTax2Per.hasFocus()) {
					try
					{
						float per = s.length() == 0 ? 0 : Float.parseFloat(((EditText) findViewById(R.id.edtTax2Per)).getText().toString());
						// Same rule as tax 1: a percent of changenetAmount, not of the gross.
						tax2Amount = (changenetAmount * per) / 100;

						EditText edtTax2Amount = (EditText) findViewById(R.id.edtTax2Amount);
						edtTax2Amount.setText("" + ut.round(tax2Amount));

						TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						float new_netAmount = (netAmount - discAmount)
								+ tax1Amount + tax2Amount + tax3Amount + otherAdd
								- otherLess;
						tvNetAmount
								.setText("" + ut.round(new_netAmount));

						tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);
						tvNetAmount.setText("" + ut.round(new_netAmount));
					} catch (ClassCastException | NumberFormatException ex) 
					{

					}
				}
			}
		});

		EditText edtTax2Amount = (EditText) findViewById(R.id.edtTax2Amount);
		edtTax2Amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				EditText edtTax2Amount = (EditText) findViewById(R.id.edtTax2Amount);
				if (edtTax2Amount.hasFocus()) {
					try
					{
						float Amount = s.length() == 0 ? 0 : Float.parseFloat(((EditText) findViewById(R.id.edtTax2Amount)).getText().toString());
						tax2Amount = Amount;
						EditText edtTax2Per = (EditText) findViewById(R.id.edtTax2Per);
						// Derived from changenetAmount; with a base of 0 the float division yields
						// Infinity or NaN instead of throwing.
						edtTax2Per.setText(""
								+ ut.round((100 * Amount) / changenetAmount));

						TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						float new_netAmount = (netAmount - discAmount)
								+ tax1Amount + tax2Amount + tax3Amount + otherAdd
								- otherLess;
						tvNetAmount
								.setText("" + ut.round(new_netAmount));

						tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);
						tvNetAmount.setText("" + ut.round(new_netAmount));
					} catch (ClassCastException | NumberFormatException ex) 
					{

					}
				}
			}
		});

		EditText edtTax3Per = (EditText) findViewById(R.id.edtTax3Per);
		edtTax3Per.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				EditText edtTax3Per = (EditText) findViewById(R.id.edtTax3Per);
				if (edtTax3Per.hasFocus()) {
					try
					{
						float per = s.length() == 0 ? 0 : Float.parseFloat(((EditText) findViewById(R.id.edtTax3Per)).getText().toString());
						// The third tax uses the same discounted base as the other two.
						tax3Amount = (changenetAmount * per) / 100;

						EditText edtTax3Amount = (EditText) findViewById(R.id.edtTax3Amount);
						edtTax3Amount.setText("" + ut.round(tax3Amount));

						TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						float new_netAmount = (netAmount - discAmount)
								+ tax1Amount + tax2Amount + tax3Amount + otherAdd
								- otherLess;
						tvNetAmount
								.setText("" + ut.round(new_netAmount));

						tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);
						tvNetAmount.setText("" + ut.round(new_netAmount));
					} catch (ClassCastException | NumberFormatException ex)
					{

					}
				}
			}
		});

		EditText edtTax3Amount = (EditText) findViewById(R.id.edtTax3Amount);
		edtTax3Amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				EditText edtTax3Amount = (EditText) findViewById(R.id.edtTax3Amount);
				if (edtTax3Amount.hasFocus()) {
					try
					{
						float Amount = s.length() == 0 ? 0 : Float.parseFloat(((EditText) findViewById(R.id.edtTax3Amount)).getText().toString());
						tax3Amount = Amount;
						EditText edtTax3Per = (EditText) findViewById(R.id.edtTax3Per);
						// Same as the other tax amount watchers: the amount is kept and the
						// percent is back-computed from changenetAmount.
						edtTax3Per.setText(""
								+ ut.round((100 * Amount) / changenetAmount));

						TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						float new_netAmount = (netAmount - discAmount)
								+ tax1Amount + tax2Amount + tax3Amount + otherAdd
								- otherLess;
						tvNetAmount
								.setText("" + ut.round(new_netAmount));

						tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);
						tvNetAmount.setText("" + ut.round(new_netAmount));
					} catch (ClassCastException | NumberFormatException ex) 
					{

					}
				}
			}
		});

		EditText edtOtherAdd = (EditText) findViewById(R.id.edtOtherAdd);
		edtOtherAdd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// There is no focus check here because nothing writes back into this field. A value
			// that fails to parse leaves otherAdd at its last parsed value, yet the totals are still
			// redisplayed. An emptied field counts as 0.
			@Override
			public void afterTextChanged(Editable s) {
				try
				{
					otherAdd = s.length() == 0 ? 0 : Float.parseFloat(((EditText) findViewById(R.id.edtOtherAdd)).getText().toString());
				} catch (ClassCastException | NumberFormatException ex) 
				{

				}
				TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);

				float new_netAmount = (netAmount - discAmount) + tax1Amount
						+ tax2Amount + tax3Amount + otherAdd - otherLess;
				tvNetAmount.setText("" + ut.round(new_netAmount));
				tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);
				tvNetAmount.setText("" + ut.round(new_netAmount));
			}
		});

		EditText edtOtherLess = (EditText) findViewById(R.id.edtOtherLess);
		edtOtherLess.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// This works the same way as otherAdd: a cleared field counts as 0, an unparsable one
			// keeps the last parsed otherLess, and the totals are redisplayed anyway.
			@Override
			public void afterTextChanged(Editable s) {
				try
				{
					otherLess = s.length() == 0 ? 0 : Float.parseFloat(((EditText) findViewById(R.id.edtOtherLess)).getText().toString());
				} catch (ClassCastException | NumberFormatException ex) 
				{

				}
				TextView tvNetAmount = (TextView) findViewById(R.id.txtNetAmount);
				float new_netAmount = (netAmount - discAmount) + tax1Amount
						+ tax2Amount + tax3Amount + otherAdd - otherLess;
				tvNetAmount.setText("" + ut.round(new_netAmount));

				tvNetAmount = (TextView) findViewById(R.id.txtNetAmountLast);
				tvNetAmount.setText("" + ut.round(new_netAmount));
			}
		});
	}
	
	/**
	 * Inflates the back menu into the action bar; the home item itself is handled in
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only the home item is handled here; it returns true after showing the dialog, while other
	 * items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {

		// Leaving is never immediate: a dialog asks first, and only its OK button navigates away.
		// The listeners are attached after show(), on buttons found inside the dialog's own
		// layout.
		case android.R.id.home:
			final Dialog Alert_Dialog = new Dialog(this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);
			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();

			Button ok = (Button) Alert_Dialog.findViewById(R.id.ok);
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Alert_Dialog.dismiss();

					Intent ii = new Intent(PurchaseRTPayment.this,
							MainListActivity.class);
					// If MainListActivity is already in the task, CLEAR_TOP closes the activities
					// above it, this one included, so Back from the list does not return here.
					ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ii);
					overridePendingTransition(R.anim.left_right,
							R.anim.left_right2);
				}
			});
			Button cancel = (Button) Alert_Dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Alert_Dialog.dismiss();
				}
			});

			flag = true;
			break;

		default:

			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// Closes the handler opened in onCreate before the superclass teardown.
		database.close();
		super.onDestroy();
	}

	/**
	 * Save shows a confirmation with the total; records are written only from the OK button, so
	 * dismissing the dialog writes nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			final Dialog Alert_Dialog = new Dialog(PurchaseRTPayment.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_error);

			TextView txtMessage = (TextView) Alert_Dialog.findViewById(R.id.txtMessage);

			// Computed at the moment Save is pressed, from the same fields the OK handler reads
			// again below.
			float new_netAmount = (netAmount - discAmount) + tax1Amount
					+ tax2Amount + tax3Amount + otherAdd - otherLess;

			txtMessage.setText("Total invoice Amount: " + ut.round(new_netAmount)
					+ "\n Sure to Save?");
			Alert_Dialog.show();

			Button ok = (Button) Alert_Dialog.findViewById(R.id.ok);
			// The OK handler reads the adjustment fields as they are when it runs; if a product
			// value fails to parse in the loop below, the master row and any earlier transaction
			// rows have already been written.
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Alert_Dialog.cancel();
					// Gross amount, each adjustment and the recomputed net are stored separately
					// on the master record, alongside the vendor, dates, payment name, invoice
					// number and remarks.
					PurchaseRTMasterModel pMstr = new PurchaseRTMasterModel();
					pMstr.setVendorId(vendorId);
					pMstr.setVendorName(vendorName);
					// Dates are written year first with month and day passed through ut.pad; the
					// months are the incremented values from onCreate.
					pMstr.setPostingDate(postingYear + "/"
							+ ut.pad(postingMonth) + "/" + ut.pad(postingDay));
					pMstr.setInvoiceNo(invoiceNo);
					pMstr.setVendroInvoiceDate(invoiceYear + "/"
							+ ut.pad(invoiceMonth) + "/" + ut.pad(invoiceDay));
					pMstr.setPaymentModeName(strPaymentName);
					pMstr.setRemarks(remarks);
					pMstr.setDiscAmt(discAmount);
					pMstr.setTax1Amt(tax1Amount);
					pMstr.setTax2Amt(tax2Amount);
					pMstr.setTax3Amt(tax3Amount);
					pMstr.setOtherAddAmt(otherAdd);
					pMstr.setOtherLessdAmt(otherLess);
					pMstr.setGrossAmt(netAmount);
					float new_netAmount = (netAmount - discAmount)
							+ tax1Amount + tax2Amount + tax3Amount + otherAdd
							- otherLess;
					pMstr.setNetAmt(new_netAmount);
					// The master must be written before its id is read, because each transaction
					// row below is linked to the value returned by getLastMasterPurchaseRTId.
					database.addMasterPurchaseRT(pMstr);
					int id = database.getLastMasterPurchaseRTId();
					AppLog.logString(TAG + "last id: " + id);
					// One transaction row per product, looping over the code list's size; each row
					// carries the code, the name, the quantity parsed as int and the price parsed
					// as float.
					for (int i = 0; i < purchaseProductCode.size(); i++) {
						// Called with each product code and a flag of 1 before that product's
						// transaction row is added.
						database.updateProductDelete(purchaseProductCode.get(i), 1);
						PurchaseRTTransModel pTrans = new PurchaseRTTransModel();
						pTrans.setMasterId(id);
						pTrans.setProductId("" + purchaseProductCode.get(i));
						pTrans.setProductName(purchaseProductName.get(i));
						pTrans.setProductQty(Integer
								.parseInt("" + purchaseProductQuantity.get(i)));
						pTrans.setProductRate(Float
								.parseFloat("" + purchaseProductPrice.get(i)));
						database.addTransPurchaseRT(pTrans);
					}

					// The checkbox decides the next screen: the print activity gets the new master
					// id as a string plus an invoice value of 3, otherwise the user goes back to
					// the main list.
					if (((CheckBox) findViewById(R.id.chkPaymentMode))
							.isChecked()) {
						Intent ii = new Intent(PurchaseRTPayment.this,
								PurchaseReturnPrintInvoiceActivity.class);
						ii.putExtra("invoice", 3);
						ii.putExtra("id", "" + id);
						startActivity(ii);
						overridePendingTransition(R.anim.right_left2,
								R.anim.right_left);
					} else {
						Intent ii = new Intent(PurchaseRTPayment.this,
								MainListActivity.class);
						ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(ii);
						overridePendingTransition(R.anim.left_right,
								R.anim.left_right2);
					}
				}
			});
			break;

		// Cancel reuses the exit-confirmation dialog that the home item and Back also show.
		case R.id.btnCancel:
			final Dialog Alert_Dialog1 = new Dialog(this);
			Alert_Dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog1.setContentView(R.layout.dialog_exit);
			Alert_Dialog1.setCancelable(true);
			Alert_Dialog1.show();

			Button ok1 = (Button) Alert_Dialog1.findViewById(R.id.ok);
			ok1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Alert_Dialog1.dismiss();

					Intent ii = new Intent(PurchaseRTPayment.this,
							MainListActivity.class);
					ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ii);
					overridePendingTransition(R.anim.left_right,
							R.anim.left_right2);
				}
			});
			Button cancel1 = (Button) Alert_Dialog1.findViewById(R.id.cancel);
			cancel1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Alert_Dialog1.dismiss();
				}
			});
			break;
		}
	}

	/**
	 * Does not call super, so Back never closes the screen directly; only the dialog's OK leaves,
	 * going to MainListActivity.
	 */
	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		final Dialog Alert_Dialog = new Dialog(PurchaseRTPayment.this);
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog.setContentView(R.layout.dialog_exit);
		Alert_Dialog.setCancelable(true);
		Alert_Dialog.show();

		Button ok = (Button) Alert_Dialog.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Alert_Dialog.cancel();

				Intent ii = new Intent(PurchaseRTPayment.this,
						MainListActivity.class);
				ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ii);
				overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			}
		});
		Button cancel = (Button) Alert_Dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Alert_Dialog.cancel();
			}
		});
	}
}
