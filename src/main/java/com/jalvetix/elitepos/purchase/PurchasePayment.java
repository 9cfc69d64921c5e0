/*
 * Runs the payment step of a purchase entry. It reads the vendor, the dates, the payment mode and
 * four parallel product lists from the launching Intent, and sums price × quantity into a gross
 * amount. The user then adjusts that amount with a discount, three taxes and flat add/less
 * amounts. Each discount and tax has a percentage field and an amount field, and their watchers
 * keep the pair in step through shared float fields and refresh both net-total labels. A confirmed
 * save writes one master purchase row, reads its id back and writes one transaction row per
 * product. Cancel, the action-bar home button and Back each ask for confirmation before returning
 * to the main list.
 */
package com.jalvetix.elitepos.purchase;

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
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseTransModel;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;

/**
 * Registered as the click listener for the save and cancel buttons; onClick tells them apart by
 * view id.
 */
public class PurchasePayment extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Prefixed to every AppLog message written by this activity.
	 */
	private String TAG = "PrPymentActivity: ";

	private DatabaseHandler database;
	private Utility ut;
	private String vendorName;
	private String strPaymentName ="";
	private String invoiceNo ="";
	private String remarks ="";
	private int vendorId;
	/**
	 * Dates are kept as separate parts. Both months end up one higher than the received value (see
	 * onCreate) and are saved as year/mm/dd.
	 */
	private int invoiceYear;
	private int invoiceMonth;
	private int invoiceDay;
	private int postingYear;
	private int postingMonth;
	private int postingDay;

	/**
	 * Parallel lists: entry x of each list describes the same product line. onCreate replaces them
	 * with the Intent's lists. Every value is a string, parsed only when summing and saving.
	 */
	private ArrayList<String> purchaseProductCode = new ArrayList<String>();
	private ArrayList<String> purchaseProductName = new ArrayList<String>();
	private ArrayList<String> purchaseProductQuantity = new ArrayList<String>();
	private ArrayList<String> purchaseProductPrice = new ArrayList<String>();

	/**
	 * Gross total, the sum of price × quantity, set once in onCreate. It is the base for the
	 * discount percentage and the first term of every net total.
	 */
	private float netAmount = 0;
	
	/**
	 * Gross minus the current discount. It starts equal to the gross and is updated only by the
	 * two discount watchers. All three tax percentages are taken on this value.
	 */
	private float changenetAmount = 0;//after discount adjust

	/**
	 * Discount and tax values are held as currency amounts, not percentages; the net formula and
	 * the saved master row use these fields directly.
	 */
	private float discAmount = 0;
	private float tax1Amount = 0;
	private float tax2Amount = 0;
	private float tax3Amount = 0;

	/**
	 * Flat amounts that are added to and subtracted from the net total, with no percentage
	 * counterpart.
	 */
	private float otherAdd = 0;
	private float otherLess = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_pay);

		ActionBar actionBar = getSupportActionBar();

		CustomeActionBar cab = new CustomeActionBar();
		cab.setAction(actionBar, this, "eLitePOS - Pay", true);

		database = new DatabaseHandler(this);
		ut = new Utility();

		// When there are no extras, no field is filled, totals stay 0, and the listeners below are
		// still attached.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			// The vendor id arrives as a string; a missing or non-numeric value makes
			// Integer.parseInt throw.
			vendorId = Integer.parseInt(extras.getString("vendorId"));
			vendorName = extras.getString("vendorName");
			invoiceYear = extras.getInt("invoiceYear");
			invoiceMonth = extras.getInt("invoiceMonth");
			invoiceDay = extras.getInt("invoiceDay");
			// The received month is treated as zero-based and is raised by one here, so a received
			// 0 is shown and saved as 01. The posting month below gets the same step.
			invoiceMonth++;
			postingYear = extras.getInt("postingYear");
			postingMonth = extras.getInt("postingMonth");
			postingDay = extras.getInt("postingDay");
			postingMonth++;
			strPaymentName = extras.getString("strPaymentName");
			invoiceNo = extras.getString("invoiceNo");
		    remarks = extras.getString("remarks");
			
			AppLog.logString(TAG + "vendorId: " + vendorId);
			AppLog.logString(TAG + "vendorNM: " + vendorName);
			AppLog.logString(TAG + "IDate: " + invoiceDay + "/" + invoiceMonth
					+ "/" + invoiceYear);
			AppLog.logString(TAG + "PDate: " + postingDay + "/" + postingMonth
					+ "/" + postingYear);

			TextView txtVendor = (TextView) findViewById(R.id.txtVendor);
			txtVendor.setText("" + vendorName);

			TextView txtPostingDate = (TextView) findViewById(R.id.txtPostingDate);
			// Shown as d/mm/yyyy: only the month goes through ut.pad here, while the save pads
			// both month and day.
			txtPostingDate.setText("" + postingDay + "/" + ut.pad(postingMonth)
					+ "/" + postingYear);

			TextView txtVendorInvNo = (TextView) findViewById(R.id.txtVendorInvNo);
			txtVendorInvNo.setText("" + invoiceNo);

			TextView txtVendorInvDate = (TextView) findViewById(R.id.txtVendorInvDate);
			txtVendorInvDate.setText("" + invoiceDay + "/" + ut.pad(invoiceMonth)
					+ "/" + invoiceYear);
			
			TextView txtPaymentMode = (TextView) findViewById(R.id.txtPaymentMode);
			txtPaymentMode.setText(strPaymentName);
			
			// These replace the empty defaults, and the size logs and loops below call size() on
			// them directly.
			purchaseProductCode = extras
					.getStringArrayList("purchaseProductCode");
			purchaseProductName = extras
					.getStringArrayList("purchaseProductName");
			purchaseProductQuantity = extras
					.getStringArrayList("purchaseProductQuantity");
			purchaseProductPrice = extras
					.getStringArrayList("purchaseProductPrice");

			AppLog.logString(TAG + "purchaseProductCode.size    : "
					+ purchaseProductCode.size());
			AppLog.logString(TAG + "purchaseProductName.size    : "
					+ purchaseProductName.size());
			AppLog.logString(TAG + "purchaseProductQuantity.size: "
					+ purchaseProductQuantity.size());
			AppLog.logString(TAG + "purchaseProductPrice.size   : "
					+ purchaseProductPrice.size());

			// Indexed by the quantity list's size, so the other three lists need at least as many
			// entries.
			for (int x = 0; x < purchaseProductQuantity.size(); x++) {
				AppLog.logString(TAG + "Code     : "
						+ purchaseProductCode.get(x));
				AppLog.logString(TAG + "Name     : "
						+ purchaseProductName.get(x));
				AppLog.logString(TAG + "Quantity : "
						+ purchaseProductQuantity.get(x));
				AppLog.logString(TAG + "Price    : "
						+ purchaseProductPrice.get(x));
			}

			// Quantities must be whole-number strings, since they go through Integer.parseInt.
			// Example: prices "12.5" and "3" with quantities "4" and "10" give 50 + 30 = 80.
			for (int x = 0; x < purchaseProductQuantity.size(); x++) {
				this.netAmount = this.netAmount
						+ Float.parseFloat("" + purchaseProductPrice.get(x))
						* Integer
								.parseInt("" + purchaseProductQuantity.get(x));
			}
			
			// With no discount entered yet, the tax base equals the gross.
			changenetAmount =  this.netAmount;

			// Both net labels and the subtotal start at the rounded gross; only the two net labels
			// change later.
			TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
			txtNetAmount.setText("" + ut.round(this.netAmount));
			TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
			txtNetAmountLast.setText("" + ut.round(this.netAmount));

			TextView txtSubTotal = (TextView) findViewById(R.id.txtSubTotal);
			txtSubTotal.setText("" + ut.round(this.netAmount));

		}

		// Both buttons route to onClick below.
		Button bSav = (Button) findViewById(R.id.btnSave);
		bSav.setOnClickListener(this);

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		EditText edtDiscountPer = (EditText) findViewById(R.id.edtDiscountPer);
		edtDiscountPer.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable mEdit) {

				// Each percentage and amount watcher sets the text of its partner field. The
				// partner's watcher then fires but lacks focus, so this guard stops the two from
				// updating each other in a loop.
				if (((EditText) findViewById(R.id.edtDiscountPer)).hasFocus()) {

					// An emptied field counts as 0. Partial input such as "." fails to parse, and
					// the previous discount and totals are then left unchanged.
					try {
						float per = mEdit.length() == 0 ? 0 : Float
								.parseFloat(((EditText) findViewById(R.id.edtDiscountPer))
										.getText().toString());
						// Percentage to amount against the gross. Example: gross 200 and 10 give a
						// discount of 20.
						discAmount = (netAmount * per) / 100;
						EditText edtDiscountAmount = (EditText) findViewById(R.id.edtDiscountAmount);
						edtDiscountAmount.setText("" + ut.round(discAmount));
						
						// Same value as netAmount - discAmount; the taxes entered after this use
						// it as their base.
						changenetAmount =  PurchasePayment.this.netAmount - ((netAmount * per) / 100);
						
						TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						// Net = gross - discount + three taxes + otherAdd - otherLess. Example:
						// 200 - 20 + 9 + 0 + 0 + 3 - 2 = 190.
						txtNetAmount.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));
						TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
						txtNetAmountLast.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));

					} catch (ClassCastException e) {
					} catch (NumberFormatException e) {
					}
				}
			}
		});

		EditText edtDiscountAmount = (EditText) findViewById(R.id.edtDiscountAmount);
		edtDiscountAmount.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable mEdit) {

				if (((EditText) findViewById(R.id.edtDiscountAmount))
						.hasFocus()) {

					try {
						// An emptied field counts as 0. Text that fails to parse leaves the
						// earlier discount and totals as they were.
						float amm = mEdit.length() == 0 ? 0 : Float
								.parseFloat(((EditText) findViewById(R.id.edtDiscountAmount))
										.getText().toString());
						discAmount = amm;
						EditText edtDiscountPer = (EditText) findViewById(R.id.edtDiscountPer);
						// Amount back to percentage of the gross. Example: 20 on 200 shows 10.
						edtDiscountPer
								.setText(""
										+ ut.round(((amm * 100) / netAmount)));
						
						// Keeps the tax base in line with the amount just typed, matching the
						// percentage watcher.
						changenetAmount =  PurchasePayment.this.netAmount - amm;
						
						TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						txtNetAmount.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));
						TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
						txtNetAmountLast.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));

					} catch (ClassCastException e) {
					} catch (NumberFormatException e) {
					}
				}
			}
		});

		EditText edtTax1Per = (EditText) findViewById(R.id.edtTax1Per);
		edtTax1Per.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable mEdit) {

				if (((EditText) findViewById(R.id.edtTax1Per)).hasFocus()) {

					try {
						float per = mEdit.length() == 0 ? 0 : Float
								.parseFloat(((EditText) findViewById(R.id.edtTax1Per))
										.getText().toString());
						// Tax is taken on the discounted base. Example: base 180 and 5 give a tax
						// of 9, which is then added into the net total.
						tax1Amount = (changenetAmount * per) / 100;
						EditText edtTax1Amount = (EditText) findViewById(R.id.edtTax1Amount);
						edtTax1Amount.setText("" + ut.round(tax1Amount));
						TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						txtNetAmount.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));
						TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
						txtNetAmountLast.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));

					} catch (ClassCastException e) {
					} catch (NumberFormatException e) {
					}
				}
			}
		});

		EditText edtTax1Amount = (EditText) findViewById(R.id.edtTax1Amount);
		edtTax1Amount.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable mEdit) {

				if (((EditText) findViewById(R.id.edtTax1Amount)).hasFocus()) {

					try {
						float amm = mEdit.length() == 0 ? 0 : Float
								.parseFloat(((EditText) findViewById(R.id.edtTax1Amount))
										.getText().toString());
						tax1Amount = amm;
						EditText edtTax1Per = (EditText) findViewById(R.id.edtTax1Per);
						// Amount back to percentage of the discounted base. Example: 9 on 180
						// shows 5.
						edtTax1Per.setText(""
								+ ut.round(((amm * 100) / changenetAmount)));
						TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						txtNetAmount.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));
						TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
						txtNetAmountLast.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));

					} catch (ClassCastException e) {
					} catch (NumberFormatException e) {
					}
				}
			}
		});

		EditText edtTax2Per = (EditText) findViewById(R.id.edtTax2Per);
		edtTax2Per.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable mEdit) {

				if (((EditText) findViewById(R.id.edtTax2Per)).hasFocus()) {

					try {
						float per = mEdit.length() == 0 ? 0 : Float
								.parseFloat(((EditText) findViewById(R.id.edtTax2Per))
										.getText().toString());
						// Same rule as tax 1: the percentage applies to changenetAmount and the
						// amount field is filled from the result.
						tax2Amount = (changenetAmount * per) / 100;
						EditText edtTax2Amount = (EditText) findViewById(R.id.edtTax2Amount);
						edtTax2Amount.setText("" + ut.round(tax2Amount));
						TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						txtNetAmount.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));
						TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
						txtNetAmountLast.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));

					} catch (ClassCastException e) {
					} catch (NumberFormatException e) {
					}
				}
			}
		});

		EditText edtTax2Amount = (EditText) findViewById(R.id.edtTax2Amount);
		edtTax2Amount.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable mEdit) {

				if (((EditText) findViewById(R.id.edtTax2Amount)).hasFocus()) {

					try {
						float amm = mEdit.length() == 0 ? 0 : Float
								.parseFloat(((EditText) findViewById(R.id.edtTax2Amount))
										.getText().toString());
						// Typed amounts are stored as they are; only the percentage shown is
						// derived from them.
						tax2Amount = amm;
						EditText edtTax2Per = (EditText) findViewById(R.id.edtTax2Per);
						edtTax2Per.setText(""
								+ ut.round(((amm * 100) / changenetAmount)));
						TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						txtNetAmount.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));
						TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
						txtNetAmountLast.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));

					} catch (ClassCastException e) {
					} catch (NumberFormatException e) {
					}
				}
			}
		});

		EditText edtTax3Per = (EditText) findViewById(R.id.edtTax3Per);
		edtTax3Per.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable mEdit) {

				if (((EditText) findViewById(R.id.edtTax3Per)).hasFocus()) {

					try {
						float per = mEdit.length() == 0 ? 0 : Float
								.parseFloat(((EditText) findViewById(R.id.edtTax3Per))
										.getText().toString());
						// Third tax, same rule: the percentage applies to the discounted base.
						tax3Amount = (changenetAmount * per) / 100;
						EditText edtTax3Amount = (EditText) findViewById(R.id.edtTax3Amount);
						edtTax3Amount.setText("" + ut.round(tax3Amount));
						TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						txtNetAmount.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));
						TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
						txtNetAmountLast.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));

					} catch (ClassCastException e) {
					} catch (NumberFormatException e) {
					}
				}
			}
		});

		EditText edtTax3Amount = (EditText) findViewById(R.id.edtTax3Amount);
		edtTax3Amount.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable mEdit) {

				if (((EditText) findViewById(R.id.edtTax3Amount)).hasFocus()) {
					try {
						float amm = mEdit.length() == 0 ? 0 : Float
								.parseFloat(((EditText) findViewById(R.id.edtTax3Amount))
										.getText().toString());
						// Stored as typed; the percentage field is filled from it against
						// changenetAmount.
						tax3Amount = amm;
						EditText edtTax3Per = (EditText) findViewById(R.id.edtTax3Per);
						edtTax3Per.setText(""
								+ ut.round(((amm * 100) / changenetAmount)));
						TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
						txtNetAmount.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));
						TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
						txtNetAmountLast.setText(""
								+ ut.round(netAmount - (discAmount)
								+ tax1Amount + tax2Amount + tax3Amount
								+ otherAdd - otherLess));

					} catch (ClassCastException e) {
					} catch (NumberFormatException e) {
					}
				}
			}
		});

		EditText edtOtherAdd = (EditText) findViewById(R.id.edtOtherAdd);
		edtOtherAdd.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// No focus guard is needed here, because this watcher writes only to labels and no
			// other watched field.
			public void afterTextChanged(Editable mEdit) {

				// A cleared field counts as 0. If parsing fails, otherAdd keeps its last parsed
				// value. The totals below are still refreshed with that value.
				try {
					otherAdd = mEdit.length() == 0 ? 0 : Float
							.parseFloat(((EditText) findViewById(R.id.edtOtherAdd))
									.getText().toString());
				} catch (ClassCastException e) {
				} catch (NumberFormatException e) {
				}

				// The net labels refresh on every change, even when the parse failed.
				TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
				txtNetAmount.setText(""
						+ ut.round(netAmount - (discAmount) + tax1Amount
						+ tax2Amount + tax3Amount + otherAdd - otherLess));
				TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
				txtNetAmountLast.setText(""
						+ ut.round(netAmount - (discAmount) + tax1Amount
						+ tax2Amount + tax3Amount + otherAdd - otherLess));

			}
		});

		EditText edtOtherLess = (EditText) findViewById(R.id.edtOtherLess);
		edtOtherLess.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable mEdit) {

				// Same rule as otherAdd: a cleared field counts as 0, an unparsable one keeps the
				// last parsed otherLess.
				try {
					otherLess = mEdit.length() == 0 ? 0 : Float
							.parseFloat(((EditText) findViewById(R.id.edtOtherLess))
									.getText().toString());
				} catch (ClassCastException e) {
				} catch (NumberFormatException e) {
				}

				// Same net formula as the other watchers, now with the new otherLess.
				TextView txtNetAmount = (TextView) findViewById(R.id.txtNetAmount);
				txtNetAmount.setText(""
						+ ut.round(netAmount - (discAmount) + tax1Amount
						+ tax2Amount + tax3Amount + otherAdd - otherLess));
				TextView txtNetAmountLast = (TextView) findViewById(R.id.txtNetAmountLast);
				txtNetAmountLast.setText(""
						+ ut.round(netAmount - (discAmount) + tax1Amount
						+ tax2Amount + tax3Amount + otherAdd - otherLess));
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Closes the handler opened in onCreate.
		database.close();
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		// Shows the total with the same net formula, and saves only after the user confirms in the
		// dialog.
		case R.id.btnSave:

			final Dialog Alert_Dialog = new Dialog(this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_error);

			TextView text = (TextView) Alert_Dialog
					.findViewById(R.id.txtMessage);
			text.setText("Total invoice Amount: " + ut.round((netAmount
					- (discAmount) + tax1Amount + tax2Amount + tax3Amount
					+ otherAdd - otherLess))
					+ "\n Sure to Save?");

			Alert_Dialog.show();

			Button btn_yes = (Button) Alert_Dialog.findViewById(R.id.ok);
			btn_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Alert_Dialog.cancel();

					// Gross is saved as netAmount and net as the full formula. Both dates are
					// saved as year/mm/dd with month and day padded.
					PurchaseMasterModel pMstr = new PurchaseMasterModel();
					pMstr.setVendorId(vendorId);
					pMstr.setVendorName(vendorName);
					pMstr.setPostingDate("" + postingYear + "/"
							+ ut.pad(postingMonth) + "/" + ut.pad(postingDay));
					pMstr.setInvoiceNo(invoiceNo);
					pMstr.setVendroInvoiceDate("" + invoiceYear + "/"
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
					pMstr.setNetAmt(netAmount - (discAmount) + tax1Amount
							+ tax2Amount + tax3Amount + otherAdd - otherLess);
					// The master row must be inserted first. The id read right after it becomes
					// the master id of every transaction row below.
					database.addMasterPurchase(pMstr);

					int id = database.getLastMasterPurchaseId();
					AppLog.logString(TAG + "last id: " + id);

					// Loops over the product code list. For each product it calls
					// updateProductDelete with 1, then adds a transaction row whose quantity is
					// parsed as an int and rate as a float.
					for (int x = 0; x < purchaseProductCode.size(); x++) {
						
						database.updateProductDelete(purchaseProductCode.get(x), 1);

						PurchaseTransModel pTran = new PurchaseTransModel();
						pTran.setMasterId(id);
						pTran.setProductId(""+purchaseProductCode.get(x));
						pTran.setProductName(purchaseProductName.get(x));
						pTran.setProductQty(Integer.parseInt(""+purchaseProductQuantity.get(x)));
						pTran.setProductRate(Float.parseFloat(""+purchaseProductPrice.get(x)));
						database.addTransPurchase(pTran);
					}

					// This checkbox decides the next screen: the invoice print screen when
					// checked, otherwise the main list.
					CheckBox chkPrint = (CheckBox) findViewById(R.id.chkPaymentMode);
					
					if(chkPrint.isChecked()){
						
						Intent myIntent2 = new Intent(PurchasePayment.this, PurchasePrintInvoiceActivity.class);
						// The print screen gets a flag value of 1 and the new master id as a
						// string.
						myIntent2.putExtra("invoice", 1);
						myIntent2.putExtra("id", ""+id);
						startActivity(myIntent2);
						overridePendingTransition(R.anim.right_left2, R.anim.right_left);

					}else{
						
						Intent myIntent2 = new Intent(PurchasePayment.this, MainListActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above an
						// existing main-list instance, this one included, so the entry flow is not
						// left on the back stack.
						myIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent2);
						overridePendingTransition(R.anim.left_right,
								R.anim.left_right2);
					}
				}
			});

			break;

		case R.id.btnCancel:

			// Confirms leaving without saving. Because it is cancelable, Back or a tap outside
			// simply closes the dialog.
			final Dialog Alert_Dialog1 = new Dialog(this);
			Alert_Dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog1.setContentView(R.layout.dialog_exit);
			Alert_Dialog1.setCancelable(true);
			Alert_Dialog1.show();

			Button btn_yes2 = (Button) Alert_Dialog1.findViewById(R.id.ok);
			btn_yes2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Alert_Dialog1.dismiss();
					Intent myIntent2 = new Intent(PurchasePayment.this,
							MainListActivity.class);
					myIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent2);
					overridePendingTransition(R.anim.left_right,
							R.anim.left_right2);
				}
			});

			Button bar_btnno = (Button) Alert_Dialog1
					.findViewById(R.id.cancel);
			bar_btnno.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Alert_Dialog1.dismiss();
				}
			});

			break;

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu_back resource into the action bar.
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The home button asks the same exit question as the cancel button, and returning true
		// marks the event as handled.
		case android.R.id.home:
			final Dialog Alert_Dialog1 = new Dialog(this);
			Alert_Dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog1.setContentView(R.layout.dialog_exit);
			Alert_Dialog1.setCancelable(true);
			Alert_Dialog1.show();

			Button btn_yes2 = (Button) Alert_Dialog1.findViewById(R.id.ok);
			btn_yes2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Alert_Dialog1.dismiss();
					Intent myIntent2 = new Intent(PurchasePayment.this,
							MainListActivity.class);
					myIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent2);
					overridePendingTransition(R.anim.left_right, R.anim.left_right2);
				}
			});

			Button bar_btnno = (Button) Alert_Dialog1
					.findViewById(R.id.cancel);
			bar_btnno.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Alert_Dialog1.dismiss();
				}
			});
			return true;
			
		default:
			// Any other item falls through to the default handling.
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");

		final Dialog Alert_Dialog1 = new Dialog(this);
		Alert_Dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog1.setContentView(R.layout.dialog_exit);
		Alert_Dialog1.setCancelable(true);
		Alert_Dialog1.show();

		Button btn_yes = (Button) Alert_Dialog1.findViewById(R.id.ok);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Alert_Dialog1.cancel();
				Intent myIntent2 = new Intent(PurchasePayment.this, MainListActivity.class);
				myIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent2);
				overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			}
		});

		Button bar_btnno = (Button) Alert_Dialog1
				.findViewById(R.id.cancel);
		bar_btnno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog and keeps the user on this screen with every entered value
				// intact.
				Alert_Dialog1.cancel();
			}
		});
	
	}
}
