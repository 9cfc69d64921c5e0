/*
 * Shows the payment modes stored through DatabaseHandler in a list and lets the user add, rename
 * or delete them. On first open with an empty table it seeds three modes marked "1" as
 * system-defined. The three parallel lists id, name and sysDef are refilled from
 * getAllPaymentMode() after each database change, and name backs the ListView, so a row position
 * indexes all three. Long-pressing a "1" row only shows a message. Other rows open an edit/delete
 * chooser, and the add button opens a name dialog that checks input before inserting. The
 * DatabaseHandler created in onCreate serves every handler until onDestroy closes it.
 */
package com.jalvetix.elitepos.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for btnAdd and btnexit, so onClick below dispatches on
 * the view id.
 */
public class PaymentModeActivity extends ActionBarActivity implements
		OnClickListener {

	/**
	 * Prefix for every AppLog message written by this screen.
	 */
	private static String TAG = "PaymentActivity: ";

	/**
	 * Created in onCreate and closed in onDestroy, so handlers may only use it while the activity
	 * is alive.
	 */
	private DatabaseHandler database;
	/**
	 * Parallel to name and sysDef: entry i of each list describes the same row. They stay aligned
	 * because all three are cleared and refilled together from one query result.
	 */
	private ArrayList<Integer> id = new ArrayList<Integer>();
	private ArrayList<String> name = new ArrayList<String>();
	/**
	 * Holds "1" for the seeded modes, which the long-press handler refuses to edit or delete, and
	 * "0" for modes added through the add dialog.
	 */
	private ArrayList<String> sysDef = new ArrayList<String>();

	/**
	 * Wraps the name list itself, so the rows show names in the order getAllPaymentMode() returns
	 * them.
	 */
	private ArrayAdapter<String> dataAdapter;
	private ListView listViewUser;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentmode);
		ActionBar actionBar = getSupportActionBar();
		new CustomeActionBar().setAction(actionBar, this,
				"eLitePOS - Payment Modes", true);

		database = new DatabaseHandler(this);
		Button btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		Button btnexit;
		btnexit = (Button) findViewById(R.id.btnexit);
		btnexit.setOnClickListener(this);

		List<PaymentModeModel> listPaymentMode = new ArrayList<PaymentModeModel>();

		// An empty table means first use: three inserts follow, so a fresh install shows Cash,
		// Credit Card and Gift Vouchers.
		listPaymentMode = database.getAllPaymentMode();
		if (listPaymentMode.size() < 1) {
			database.addPaymanetMode(new PaymentModeModel(0, "Cash", "1"));
			database.addPaymanetMode(new PaymentModeModel(0, "Credit Card", "1"));
			database.addPaymanetMode(new PaymentModeModel(0, "Gift Vouchers",
					"1"));
		}

		listPaymentMode.clear();
		// Must be read again because the list fetched above was taken before any seeding and would
		// still have size 0.
		listPaymentMode = database.getAllPaymentMode();

		AppLog.logString(TAG + "list.size: " + listPaymentMode.size());
		id.clear();
		name.clear();
		sysDef.clear();
		// Copies each model field into the matching list at the same index.
		for (PaymentModeModel u : listPaymentMode) {
			id.add(u.getId());
			name.add(u.getName());
			sysDef.add(u.getSystemDef());
		}

		listViewUser = (ListView) findViewById(R.id.listviewUser);
		dataAdapter = new ArrayAdapter<String>(this, R.layout.item_listuser,
				name);

		listViewUser.setAdapter(dataAdapter);
		dataAdapter.setNotifyOnChange(true);

		listViewUser.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int pos, long arg3) {
				// pos and oldId are captured when the row is pressed and used later by the edit
				// and delete dialogs; the lists are only rebuilt after one of those dialogs acts.
				final String oldId = "" + id.get(pos);
				// A sysDef of "1" blocks both edit and delete, so seeded modes can never reach the
				// dialogs below.
				if (sysDef.get(pos).equals("1")) {
					Utility ut = new Utility();
					ut.dispDialog(PaymentModeActivity.this,
							"Payment mode cannot edit or Delete", "eLitePOS");
				} else {
					// Chooser dialog whose txtEdit and txtDelete labels lead to the rename and
					// delete flows.
					final Dialog Alert_Dialog = new Dialog(
							PaymentModeActivity.this);
					Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					Alert_Dialog.setContentView(R.layout.dialog_user_edit_delet);
					Alert_Dialog.show();

					TextView txtEdit = (TextView) Alert_Dialog
							.findViewById(R.id.txtEdit);
					txtEdit.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The chooser is closed first so only the rename dialog remains on
							// screen.
							Alert_Dialog.cancel();
							final Dialog Alert_Dialog1 = new Dialog(
									PaymentModeActivity.this);
							Alert_Dialog1
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							// Reuses the two-field dialog_taxes_add layout, relabelling the first
							// field and hiding the second pair of views.
							Alert_Dialog1.setContentView(R.layout.dialog_taxes_add);
							// Not cancelable, so only the OK or Cancel buttons can close it.
							Alert_Dialog1.setCancelable(false);

							TextView txtUserId = (TextView) Alert_Dialog1
									.findViewById(R.id.txtUserId);
							txtUserId.setText(R.string.payment_mode);
							TextView txtPassword = (TextView) Alert_Dialog1
									.findViewById(R.id.txtPassword);
							txtPassword.setVisibility(View.GONE);
							EditText edtUserid = (EditText) Alert_Dialog1
									.findViewById(R.id.edtUserid);
							// Prefills the row's current name so the user edits rather than
							// retypes it.
							edtUserid.setText("" + name.get(pos));
							EditText edtpassword = (EditText) Alert_Dialog1
									.findViewById(R.id.edtpassword);
							edtpassword.setVisibility(View.GONE);

							Alert_Dialog1.show();

							Button ok = (Button) Alert_Dialog1
									.findViewById(R.id.ok);
							ok.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {

									EditText edtUserid = (EditText) Alert_Dialog1
											.findViewById(R.id.edtUserid);
									String modeName = edtUserid.getText()
											.toString().trim();
									// The trimmed name must be non-empty; input of only spaces
									// trims to length 0 and shows the error instead.
									if (modeName.length() >= 1) {
										// Updates the record whose id is oldId, keeping the row's
										// existing system-default flag.
										database.updatePaymentMode(oldId, new PaymentModeModel(0, modeName, sysDef.get(pos)));
										
										List<PaymentModeModel> listPaymentMode = new ArrayList<PaymentModeModel>();
										listPaymentMode = database.getAllPaymentMode();

										AppLog.logString(TAG + "listPaymentMode.size: "
												+ listPaymentMode.size());

										id.clear();
										name.clear();
										sysDef.clear();
										for (PaymentModeModel u : listPaymentMode) {
											
											id.add(u.getId());
											name.add(u.getName());
											sysDef.add(u.getSystemDef());
										}
										// A new adapter is built over the refilled name list and
										// attached so the list shows the new name.
										dataAdapter = new ArrayAdapter<String>(
												PaymentModeActivity.this,
												R.layout.item_listuser, name);

										listViewUser.setAdapter(dataAdapter);
										dataAdapter.setNotifyOnChange(true);

										Alert_Dialog1.cancel();
									} else {
										EditText edtUserid1 = (EditText) Alert_Dialog1
												.findViewById(R.id.edtUserid);
										edtUserid1
												.setError(getString(R.string.enter_payment_mode));
										edtUserid1.requestFocus();
									}

								}
							});
							Button cancelBtn = (Button) Alert_Dialog1
									.findViewById(R.id.cancel);
							cancelBtn.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {
									Alert_Dialog1.cancel();
								}
							});

						}
					});

					TextView txtDelete = (TextView) Alert_Dialog
							.findViewById(R.id.txtDelete);
					txtDelete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Alert_Dialog.cancel();
							final Dialog Alert_Dialog1 = new Dialog(
									PaymentModeActivity.this);
							Alert_Dialog1
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							// Reuses the dialog_exit layout as a yes/no confirmation with the
							// delete message.
							Alert_Dialog1.setContentView(R.layout.dialog_exit);
							Alert_Dialog1.setCancelable(false);
							TextView txtMessage = (TextView) Alert_Dialog1
									.findViewById(R.id.txtMessage);
							txtMessage
									.setText(R.string.are_you_sure_to_delete_);

							Alert_Dialog1.show();

							Button ok = (Button) Alert_Dialog1
									.findViewById(R.id.ok);
							ok.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {
									Alert_Dialog1.dismiss();
									// Deletes by the id captured at long-press time, then refills
									// the three lists so positions match the remaining rows.
									database.deleteSinglePaymentMode(oldId);
									List<PaymentModeModel> listPaymentMode = new ArrayList<PaymentModeModel>();
									listPaymentMode = database.getAllPaymentMode();

									AppLog.logString(TAG + "listPaymentMode.size: "
											+ listPaymentMode.size());

									id.clear();
									name.clear();
									sysDef.clear();
									for (PaymentModeModel u : listPaymentMode) {
										id.add(u.getId());
										name.add(u.getName());
										sysDef.add(u.getSystemDef());
									}

									dataAdapter = new ArrayAdapter<String>(
											PaymentModeActivity.this,
											R.layout.item_listuser, name);

									listViewUser.setAdapter(dataAdapter);
									dataAdapter.setNotifyOnChange(true);

									dataAdapter = new ArrayAdapter<String>(
											PaymentModeActivity.this,
											R.layout.item_listuser, name);

									listViewUser.setAdapter(dataAdapter);
									dataAdapter.setNotifyOnChange(true);
								}
							});
							Button cancelBtn = (Button) Alert_Dialog1
									.findViewById(R.id.cancel);
							cancelBtn.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {
									Alert_Dialog1.dismiss();
								}
							});
						}
					});

				}
				// Returning false reports the long click as not consumed.
				return false;
			}
		});
		// Ordinary taps on a row do nothing; only long presses open dialogs.
		listViewUser.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates menu_back and lets the superclass add its own items.
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The action bar home button closes the screen with the same slide animation as the back
		// key and the exit button.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	@Override
	protected void onDestroy() {
		// Closes the handler before the superclass finishes tearing the activity down.
		database.close();
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		// Exit button finishes the screen with the same transition as back.
		case R.id.btnexit:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;
		case R.id.btnAdd:
			// Add flow: same input layout as rename, with the second field pair hidden and the
			// first left blank.
			final Dialog Alert_Dialog = new Dialog(PaymentModeActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_taxes_add);
			Alert_Dialog.setCancelable(false);

			TextView txtUserId = (TextView) Alert_Dialog
					.findViewById(R.id.txtUserId);
			txtUserId.setText(R.string.payment_mode);
			TextView txtPassword = (TextView) Alert_Dialog
					.findViewById(R.id.txtPassword);
			txtPassword.setVisibility(View.GONE);
			EditText edtpassword = (EditText) Alert_Dialog
					.findViewById(R.id.edtpassword);
			edtpassword.setVisibility(View.GONE);

			Alert_Dialog.setCancelable(false);
			Alert_Dialog.show();

			Button ok = (Button) Alert_Dialog.findViewById(R.id.ok);
			ok.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					EditText edtUserid = (EditText) Alert_Dialog
							.findViewById(R.id.edtUserid);
					String modeName = edtUserid.getText().toString().trim();
					// Empty names after trimming are rejected with the enter-payment-mode error
					// and the dialog stays open.
					if (modeName.length() >= 1) {
						List<PaymentModeModel> listPaymentMode = new ArrayList<PaymentModeModel>();
						listPaymentMode.clear();
						listPaymentMode = database.getAllPaymentMode();

						// Compares against every stored name ignoring case: with "Cash" stored,
						// typing "cash" sets the error and returns, leaving the dialog open and
						// the table unchanged.
						for (int i = 0; i < listPaymentMode.size(); i++) {
							if (listPaymentMode.get(i).getName().toString()
									.equalsIgnoreCase(modeName)) {
								EditText edtUserid1 = (EditText) Alert_Dialog
										.findViewById(R.id.edtUserid);
								edtUserid1.setError("Payment Mode Already Exists");
								return;
							}
						}
						// New modes are stored with "0" in the system-default field, so the
						// long-press handler offers edit and delete for them.
						database.addPaymanetMode(new PaymentModeModel(0, modeName,
								"0"));
						// Reloads so the new row and its database-assigned id appear in the
						// parallel lists.
						listPaymentMode.clear();
						listPaymentMode = new ArrayList<PaymentModeModel>();
						listPaymentMode = database.getAllPaymentMode();

						AppLog.logString(TAG + "listPaymentMode.size: "
								+ listPaymentMode.size());

						id.clear();
						name.clear();
						sysDef.clear();
						for (PaymentModeModel u : listPaymentMode) {
							id.add(u.getId());
							name.add(u.getName());
							sysDef.add(u.getSystemDef());
						}

						dataAdapter = new ArrayAdapter<String>(
								PaymentModeActivity.this, R.layout.item_listuser,
								name);

						listViewUser.setAdapter(dataAdapter);
						dataAdapter.setNotifyOnChange(true);

						// Closes the dialog only after a successful insert and refresh.
						Alert_Dialog.cancel();
					} else {
						EditText edtUserid1 = (EditText) Alert_Dialog
								.findViewById(R.id.edtUserid);
						edtUserid1.setError(getString(R.string.enter_payment_mode));
						edtUserid1.requestFocus();
					}

				}
			});
			// Cancel closes the dialog without touching the database.
			Button cancelBtn = (Button) Alert_Dialog.findViewById(R.id.cancel);
			cancelBtn.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Alert_Dialog.cancel();
				}
			});

			break;
		}
	}
}
