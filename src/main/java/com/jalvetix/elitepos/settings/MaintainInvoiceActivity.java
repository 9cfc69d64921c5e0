/*
 * Lets the user open one stored document of four kinds (sales invoice, purchase invoice, sales
 * return or purchase return), either by typing its document number or by picking it from those
 * dated inside a chosen range. The spinner writes the chosen kind into spnrSel, and both the Go
 * and Search handlers branch on that index to call the matching DatabaseHandler lookup. The two
 * date buttons open date pickers whose callbacks store year, month and day fields, which Search
 * later joins into year/month/day query strings. Every successful lookup starts
 * MaintainInvoiceViewActivity with an "invoice" extra equal to the kind index and an "id" extra
 * holding the record id as text. The DatabaseHandler opened in onCreate is shared by all handlers
 * and closed in onDestroy.
 */
package com.jalvetix.elitepos.settings;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTMasterModel;
import com.jalvetix.elitepos.models.SalesMaintainModel;
import com.jalvetix.elitepos_lite.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Suppresses the lint warning for SimpleDateFormat built without a locale, as in the parse of
 * today's date in onCreate.
 */
@SuppressLint("SimpleDateFormat")
public class MaintainInvoiceActivity extends ActionBarActivity {

	/**
	 * Prefix joined to every AppLog message from this screen.
	 */
	private static String TAG = "MaintainINativity: ";
	private DatabaseHandler database;
	private Utility ut;
	/**
	 * Index of the document kind chosen in the spinner, in the order listType is filled: 0 sales
	 * invoice, 1 purchase invoice, 2 sales return, 3 purchase return. The same number is sent to
	 * the view screen as the "invoice" extra.
	 */
	private int spnrSel = 0;
	/**
	 * Request codes passed to showDialog and matched in onCreateDialog to decide which date picker
	 * to build.
	 */
	private static final int DATE_DIALOG_ID_FROM = 99;
	private static final int DATE_DIALOG_ID_TO = 999;

	private Button btnFromDate, btnToDate;

	private String todaydate = "";
	private String FromDate = "";
	private String toDate = "";

	/**
	 * Formatters for the dd/MM/yyyy button text; formatterDD is rebuilt in each picker callback,
	 * while formatterYY is set once in onCreate.
	 */
	private DateFormat formatterDD = null;
	private DateFormat formatterYY = null;

	/**
	 * Start of the search range. The month is zero based as in Calendar and DatePicker, so one is
	 * added before it goes into a query string.
	 */
	private int FromYear;
	private int FromMonth;
	private int FromDay;

	/**
	 * End of the search range, kept in the same zero-based-month form as the From fields.
	 */
	private int toYear;
	private int toMonth;
	private int toDay;

	// Spinner& List
	private ArrayList<String> listType = new ArrayList<String>();
	/**
	 * Adapter of the most recently opened search dialog. filterTextWatcher filters whichever list
	 * this points to, so it has to be assigned before a dialog's text box can change.
	 */
	private ArrayAdapter<String> dataAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_maintain_invoice);

		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar customAb = new CustomeActionBar();
		customAb.setAction(actionBar, this, "eLitePOS - Maintain Invoices",true);

		// One handler for the activity's lifetime, used by every lookup below and closed in
		// onDestroy.
		database = new DatabaseHandler(this);
		ut = new Utility();

		// Button Click Listener
		Button btnEx = (Button) findViewById(R.id.btnExit);
		btnEx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Back();
			}
		});

		Button btnGo = (Button) findViewById(R.id.btnGo);
		btnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Blank or whitespace-only input stops here with a prompt, so the lookups below
				// always get a non-empty trimmed number.
				if (((EditText) findViewById(R.id.edtDocNo)).getText()
						.toString().trim().length() < 1) {
					ut.dispDialog(MaintainInvoiceActivity.this,
							"Enter Document No", "eLiteERP");
				} else {
					// check data
					if (spnrSel == 0) {
						// Each branch asks the table for its own kind; a result of -1 is treated
						// as not found and any other value as the record id.
						int id = database.getSalesMainainId(((EditText) findViewById(R.id.edtDocNo)).getText()
										.toString().trim());

						if (id == -1) {
							ut.dispDialog(MaintainInvoiceActivity.this,"Sales Invoice Not Found", "eLitePOS");
						} else {
							// call intent
							Intent intent = new Intent(MaintainInvoiceActivity.this,MaintainInvoiceViewActivity.class);
							// The kind index and the id, turned into a String by the empty-string
							// concatenation, are what MaintainInvoiceViewActivity receives to load
							// the record.
							intent.putExtra("invoice", 0);
							intent.putExtra("id", "" + id);
							startActivity(intent);
							// Applies the slide animation to the activity just started; it has to
							// follow startActivity directly to take effect.
							overridePendingTransition(R.anim.right_left2,R.anim.right_left);
						}

					} else if (spnrSel == 1) {
						// Same pattern as the sales branch, with kind 1 and the purchase master
						// lookup.
						int id = database.getPurchaseMasterId(((EditText) findViewById(R.id.edtDocNo)).getText()
										.toString().trim());

						if (id == -1) {
							ut.dispDialog(MaintainInvoiceActivity.this,
									"Purchase Invoice Not Found", "eLitePOS");
						} else {
							// call intent
							Intent intent = new Intent(MaintainInvoiceActivity.this,MaintainInvoiceViewActivity.class);
							intent.putExtra("invoice", 1);
							intent.putExtra("id", "" + id);
							startActivity(intent);
							overridePendingTransition(R.anim.right_left2,R.anim.right_left);
						}

					} else if (spnrSel == 2) {
						// Kind 2 uses the sales return lookup and the same -1 not-found rule.
						int id = database
								.getSalesRTIMaintaindisAvailable(((EditText) findViewById(R.id.edtDocNo))
												.getText().toString().trim());

						if (id == -1) {
							ut.dispDialog(MaintainInvoiceActivity.this,
									"Sales Return Invoice Not Found",
									"eLitePOS");
						} else {
							// call intent
							Intent intent = new Intent(MaintainInvoiceActivity.this,
											MaintainInvoiceViewActivity.class);
							intent.putExtra("invoice", 2);
							intent.putExtra("id", "" + id);
							startActivity(intent);
							overridePendingTransition(R.anim.right_left2,R.anim.right_left);
						}

					} else if (spnrSel == 3) {
						// Kind 3 uses the purchase return lookup and the same -1 not-found rule.
						int id = database
								.getPurchaseRTId_isAvailable(((EditText) findViewById(R.id.edtDocNo))
												.getText().toString().trim());

						if (id == -1) {
							ut.dispDialog(MaintainInvoiceActivity.this,
									"Purchase Return Invoice Not Found",
									"eLitePOS");
						} else {
							// call intent
							Intent intent = new Intent(MaintainInvoiceActivity.this,
											MaintainInvoiceViewActivity.class);
							intent.putExtra("invoice", 3);
							intent.putExtra("id", "" + id);
							startActivity(intent);
							overridePendingTransition(R.anim.right_left2,R.anim.right_left);
						}

					}
				}
			}
		});

		// Search lists every document of the chosen kind dated inside the From and To range in a
		// filterable dialog; picking one opens it just as Go does.
		Button btnSearch = (Button) findViewById(R.id.btnSearch);

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each end of the range is built as year/month/day, with the month shifted from
				// zero based to one based and both month and day passed through ut.pad, so both
				// ends reach the query in the same form.
				if (spnrSel == 0) {
					// Sales Invoice
					final ArrayList<String> id = database.getSalesMainainIdBetweenDate((FromYear + "/"
							+ ut.pad(FromMonth + 1) + "/" + ut.pad(FromDay)),
							(toYear + "/" + ut.pad((toMonth + 1)) + "/" + ut
									.pad(toDay)));
					// An empty result only shows a message, and no dialog is built.
					if (id.size() == 0) {
						ut.dispDialog(MaintainInvoiceActivity.this,
								"Sales Invoice Not Found", "eLitePOS");
					}
					else 
					{
						AppLog.logString(TAG+ "Sales");
						for (int i = 0; i < id.size(); i++) 
						{
							AppLog.logString(TAG+ "id: " + id.get(i));
						}
						
						// A title-less, cancelable dialog that reuses the product search layout,
						// retitled Invoice.
						final Dialog Alert_Dialog_Search = new Dialog(MaintainInvoiceActivity.this);
						Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
						Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
						Alert_Dialog_Search.setCancelable(true);
						((TextView) Alert_Dialog_Search.findViewById(R.id.txtTitleDialog)).setText("Invoice");
						Alert_Dialog_Search.show();
						ListView listView = (ListView) Alert_Dialog_Search.findViewById(R.id.listview);

						// Storing the adapter in the field is what lets filterTextWatcher filter
						// this list as text is typed.
						dataAdapter = new ArrayAdapter<String>(MaintainInvoiceActivity.this,R.layout.item_listuser, id);
						listView.setAdapter(dataAdapter);
						dataAdapter.setNotifyOnChange(true);

						final EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
						// Hides the soft keyboard for the search box when the dialog opens.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
						edtProduct.setSelected(false);
						edtProduct.addTextChangedListener(filterTextWatcher);
						listView.setOnItemClickListener(new OnItemClickListener() 
						{
							@Override
							public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
							{
								// using to get pos to id
								int p = -1;
								// After filtering, arg2 is a position in the filtered list rather
								// than in id, so the clicked string is looked up in id by value to
								// get its index p.
								String clickedId = (String) arg0.getItemAtPosition(arg2);
								for (int i = 0; i < id.size(); i++) {
									if (clickedId.equals(id.get(i))) {
										p = i;
										break;
									}
								}

								AppLog.logString(TAG+ "productName       : "+ clickedId);
								AppLog.logString(TAG+ "productName pos is: "+ p);
								Alert_Dialog_Search.dismiss();

								// call new activity
								Intent intent = new Intent(MaintainInvoiceActivity.this,MaintainInvoiceViewActivity.class);
								intent.putExtra("invoice", 0);
								// For the sales kind the list holds the ids as returned by the
								// database, so id.get(p) equals the clicked text.
								intent.putExtra("id", "" + id.get(p));
								startActivity(intent);
								overridePendingTransition(R.anim.right_left2,R.anim.right_left);

							}
						});

						// The back image button hides the keyboard before dismissing, so the
						// dialog does not close with the keyboard still up.
						ImageButton imgbtnCancel = (ImageButton) Alert_Dialog_Search.findViewById(R.id.imgbtnBack);
						imgbtnCancel.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(edtProduct.getWindowToken(),0);
								Alert_Dialog_Search.dismiss();
							}
						});
					}
				} else if (spnrSel == 1) {
					// Purchase Invoice
					ArrayList<PurchaseMasterModel> purchases = database.getPurchaseMasterBetweenDate((FromYear
							+ "/" + ut.pad(FromMonth + 1) + "/" + ut
							.pad(FromDay)), (toYear + "/" + ut
							.pad((toMonth + 1)) + "/" + ut.pad(toDay)));
					
					// Purchases come back as models, so their ids are copied into this String
					// list, which both the adapter and the click handler read.
					final ArrayList<String> id = new ArrayList<String>();

					if (purchases.size() == 0) {
						ut.dispDialog(MaintainInvoiceActivity.this,
								"Purchase Invoice Not Found", "eLitePOS");
					}
					else 
					{
						AppLog.logString(TAG+ "Purchase");
						for (int i = 0; i < purchases.size(); i++) 
						{
							AppLog.logString(TAG+ "id: "+ purchases.get(i).getPurchaseId());
							// Each id becomes a String through concatenation so the list adapter
							// can show it as text.
							id.add(purchases.get(i).getPurchaseId() + "");
						}
						
						final Dialog Alert_Dialog_Search = new Dialog(MaintainInvoiceActivity.this);
						Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
						Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
						Alert_Dialog_Search.setCancelable(true);
						((TextView) Alert_Dialog_Search.findViewById(R.id.txtTitleDialog)).setText("Invoice");
						Alert_Dialog_Search.show();
						ListView listView = (ListView) Alert_Dialog_Search.findViewById(R.id.listview);

						dataAdapter = new ArrayAdapter<String>(MaintainInvoiceActivity.this,R.layout.item_listuser, id);
						listView.setAdapter(dataAdapter);
						dataAdapter.setNotifyOnChange(true);

						final EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
						edtProduct.setSelected(false);
						edtProduct.addTextChangedListener(filterTextWatcher);
						listView.setOnItemClickListener(new OnItemClickListener() 
						{
							@Override
							public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
							{
								// using to get pos to id
								int p = -1;
								String clickedId = (String) arg0.getItemAtPosition(arg2);
								for (int i = 0; i < id.size(); i++) {
									if (clickedId.equals(id.get(i))) {
										p = i;
										break;
									}
								}

								AppLog.logString(TAG+ "productName       : "+ clickedId);
								AppLog.logString(TAG+ "productName pos is: "+ p);
								Alert_Dialog_Search.dismiss();

								// call new activity
								Intent intent = new Intent(MaintainInvoiceActivity.this,MaintainInvoiceViewActivity.class);
								// Kind 1 tells the view screen to load a purchase invoice.
								intent.putExtra("invoice", 1);
								intent.putExtra("id", "" + id.get(p));
								startActivity(intent);
								overridePendingTransition(R.anim.right_left2,R.anim.right_left);

							}
						});

					}
				} else if (spnrSel == 2) {
					// Sales Return Invoice
					final ArrayList<String> id = database.getSalesRTMainainIdBetweenDate(
							(FromYear + "/" + ut.pad(FromMonth + 1) + "/" + ut
									.pad(FromDay)),
							(toYear + "/" + ut.pad((toMonth + 1)) + "/" + ut
									.pad(toDay)));
					// Sales return ids arrive as Strings, like sales invoices, so no conversion
					// loop is needed before the dialog.
					if (id.size() == 0) {
						ut.dispDialog(MaintainInvoiceActivity.this,
								"Sales Return Invoice Not Found", "eLitePOS");
					}else {

					final Dialog Alert_Dialog_Search = new Dialog(MaintainInvoiceActivity.this);
					Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
					Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
					Alert_Dialog_Search.setCancelable(true);
					((TextView) Alert_Dialog_Search.findViewById(R.id.txtTitleDialog)).setText("Invoice");
					Alert_Dialog_Search.show();
					ListView listView = (ListView) Alert_Dialog_Search.findViewById(R.id.listview);

					dataAdapter = new ArrayAdapter<String>(
							MaintainInvoiceActivity.this,
							R.layout.item_listuser, id);
					listView.setAdapter(dataAdapter);
					dataAdapter.setNotifyOnChange(true);

					final EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
					edtProduct.setSelected(false);
					edtProduct.addTextChangedListener(filterTextWatcher);
					listView.setOnItemClickListener(new OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
						{
							// using to get pos to id
							int p = -1;
							String clickedId = (String) arg0.getItemAtPosition(arg2);
							for (int i = 0; i < id.size(); i++) {
								if (clickedId.equals(id.get(i))) {
									p = i;
									break;
								}
							}

							AppLog.logString(TAG+ "productName       : "+ clickedId);
							AppLog.logString(TAG+ "productName pos is: "+ p);
							Alert_Dialog_Search.dismiss();

							// call new activity
							Intent intent = new Intent(MaintainInvoiceActivity.this,MaintainInvoiceViewActivity.class);
							intent.putExtra("invoice", 2);
							intent.putExtra("id", "" + id.get(p));
							startActivity(intent);
							overridePendingTransition(R.anim.right_left2,R.anim.right_left);

						}
					});

					}
				} else if (spnrSel == 3) {
					// Purchase Return Invoice

					ArrayList<PurchaseRTMasterModel> purchaseReturns = database.getPurchaseRTMasterBetweenDate((FromYear + "/"+ ut.pad(FromMonth + 1) + "/" + ut.pad(FromDay)), (toYear+ "/" + ut.pad((toMonth + 1)) + "/" + ut.pad(toDay)));
					// Purchase returns follow the purchase path: each model is reduced to its
					// getPurchaseId value in this list.
					final ArrayList<String> id = new ArrayList<String>();
					
					if (purchaseReturns.size() == 0) 
					{
						ut.dispDialog(MaintainInvoiceActivity.this,"Purchase Return Invoice Not Found","eLitePOS");
					}
					else 
					{
						AppLog.logString(TAG + "Purchase");
						for (int i = 0; i < purchaseReturns.size(); i++) 
						{
							AppLog.logString(TAG + "id: "+ purchaseReturns.get(i).getPurchaseId());
							id.add(purchaseReturns.get(i).getPurchaseId() + "");
						}

						final Dialog Alert_Dialog_Search = new Dialog(MaintainInvoiceActivity.this);
						Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
						Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
						Alert_Dialog_Search.setCancelable(true);
						((TextView) Alert_Dialog_Search.findViewById(R.id.txtTitleDialog)).setText("Invoice");
						Alert_Dialog_Search.show();
						ListView listView = (ListView) Alert_Dialog_Search.findViewById(R.id.listview);

						dataAdapter = new ArrayAdapter<String>(MaintainInvoiceActivity.this,R.layout.item_listuser, id);
						listView.setAdapter(dataAdapter);
						dataAdapter.setNotifyOnChange(true);

						final EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
						edtProduct.setSelected(false);
						edtProduct.addTextChangedListener(filterTextWatcher);
						listView.setOnItemClickListener(new OnItemClickListener() 
						{
							@Override
							public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
							{
								// using to get pos to id
								int p = -1;
								String clickedId = (String) arg0.getItemAtPosition(arg2);
								for (int i = 0; i < id.size(); i++) {
									if (clickedId.equals(id.get(i))) {
										p = i;
										break;
									}
								}

								AppLog.logString(TAG+ "productName       : "+ clickedId);
								AppLog.logString(TAG+ "productName pos is: "+ p);
								Alert_Dialog_Search.dismiss();

								// call new activity
								Intent intent = new Intent(MaintainInvoiceActivity.this,MaintainInvoiceViewActivity.class);
								intent.putExtra("invoice", 3);
								intent.putExtra("id", "" + id.get(p));
								startActivity(intent);
								overridePendingTransition(R.anim.right_left2,R.anim.right_left);

							}
						});

					}
				}

			}
		});

		// From date init
		/** Get calender */
		final Calendar FromCalendar = Calendar.getInstance();

		// Both ends of the range start at the current date from the device calendar.
		FromYear = FromCalendar.get(Calendar.YEAR);
		FromMonth = FromCalendar.get(Calendar.MONTH);
		FromDay = FromCalendar.get(Calendar.DAY_OF_MONTH);

		/* To Date Year Month day */
		toYear = FromCalendar.get(Calendar.YEAR);
		// The To fields copy the same Calendar, so an untouched range covers a single day.
		toMonth = FromCalendar.get(Calendar.MONTH);
		toDay = FromCalendar.get(Calendar.DAY_OF_MONTH);

		Date date1 = null;
		try {
			// Today's fields are parsed back into a Date so formatterYY can print it in the same
			// dd/MM/yyyy form the pickers use.
			date1 = new SimpleDateFormat("dd/MM/yyyy").parse(FromDay + "/"
					+ (FromMonth + 1) + "/" + FromYear);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

		/** Set today date */
		todaydate = formatterYY.format(date1);
		AppLog.logString(TAG + "Todaydate : " + todaydate);

		btnFromDate = (Button) findViewById(R.id.btnFromDate);
		btnToDate = (Button) findViewById(R.id.btnToDate);

		// Both buttons show today until a picker changes them; the text is only a label, and the
		// query reads the int fields.
		btnFromDate.setText("" + todaydate);
		btnToDate.setText("" + todaydate);
		
		// showDialog with these ids calls onCreateDialog the first time; the activity then keeps
		// that dialog for later calls.
		btnFromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID_FROM);
			}
		});

		btnToDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID_TO);
			}
		});

		// Spinner/List Type

		listType.clear();
		// The order of these labels fixes the spnrSel index each kind gets, which every branch
		// above relies on.
		listType.add("Sales Invoice");
		listType.add("Purchase Invoice");
		listType.add("Sales Return");
		listType.add("Purchase Return");

		// The spinner adapter below is a local that shadows the field of the same name, so the
		// field keeps pointing at the search list adapter.
		Spinner spiner = (Spinner) findViewById(R.id.spnrDocumentType);

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner,
				listType);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spiner.setAdapter(dataAdapter);
		// Starts on index 0, sales invoice, matching the initial spnrSel.
		spiner.setSelection(spnrSel);

		spiner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Only the index is stored; the handlers read it when clicked, so a new choice
				// takes effect on the next Go or Search.
				spnrSel = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * Filters the current search list on each keystroke; the before and after callbacks are not
	 * needed.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs the ArrayAdapter filter on the typed text; an empty string brings back the full
			// list.
			dataAdapter.getFilter().filter(s);
			dataAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_back, menu);
		// Adds the back menu from menu_back to the action bar.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		// The home (up) button behaves like back and leaves with the reverse slide animation.
		switch (item.getItemId()) {
		case android.R.id.home:
			Back();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}

	@Override
	public void onBackPressed() {
		// Hardware back goes through Back so it gets the same exit animation.
		AppLog.logString(TAG + "onBackPressed Called");
		Back();
	}

	@Override
	protected void onDestroy() {
		// Closes the shared handler; no lookup may run after this point.
		database.close();
		super.onDestroy();
	}

	void Back() {
		// The reverse animation is set right after finish so it applies to this exit.
		finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	void GoButton(String doc) {
		if (spnrSel == 1) {
			SalesMaintainModel obj = new SalesMaintainModel();

		} else if (spnrSel == 2) {

		} else if (spnrSel == 3) {

		} else if (spnrSel == 4) {

		} else {

		}
	}

	// date dialog box to get date

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each picker opens on the stored fields for its end, so its first showing starts on
		// today.
		switch (id) {
		case DATE_DIALOG_ID_FROM:
			// set date picker to the stored from date
			return new DatePickerDialog(this, datePickerListenerFrom,
					FromYear, FromMonth, FromDay);
			
		case DATE_DIALOG_ID_TO:
			// set date picker to the stored to date
			return new DatePickerDialog(this, datePickerListenerTo,
					toYear, toMonth, toDay);
		
		default:
			// Any other id returns null, so no dialog is shown for it.
			return null;
		}
	}

	// DatePickerFrom.OnDateSetListener Listener as your requirement.
	private DatePickerDialog.OnDateSetListener datePickerListenerFrom = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Search reads these stored values; the month stays zero based, as DatePicker delivers
			// it.
			FromYear = selectedYear;
			FromMonth = selectedMonth;
			FromDay = selectedDay;

			// The Date constructor below takes years since 1900 and a zero-based month, so
			// FromYear minus 1900 and FromMonth give the picked day, printed as dd/MM/yyyy.
			formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

			/** Set date */
			String fdate = formatterDD.format(new Date(FromYear - 1900,
					FromMonth, FromDay));

			AppLog.logString(TAG + "year    : " + selectedYear);
			AppLog.logString(TAG + "month   : " + selectedMonth);
			AppLog.logString(TAG + "day     : " + selectedDay);

			/** Finally retrieve the date in string format */
			AppLog.logString(TAG + "Fromdate: " + fdate);

			// Only the label changes here; nothing is queried until Search is pressed.
			btnFromDate.setText("" + fdate);
		}
	};

	// DatePickerTo.OnDateSetListener Listener as your requirement.
	private DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Mirrors the From listener for the end of the range, storing the zero-based month as
			// given.
			toYear = selectedYear;
			toMonth = selectedMonth;
			toDay = selectedDay;

			// Same conversion as the From side: years since 1900 and the zero-based month go into
			// the Date printed on the button.
			formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

			/** Set date */
			String fdate = formatterDD.format(new Date(toYear - 1900, toMonth,toDay));

			AppLog.logString(TAG + "year    : " + selectedYear);
			AppLog.logString(TAG+ "month   : " + selectedMonth);
			AppLog.logString(TAG+ "day     : " + selectedDay);

			/** Finally retrieve the date in string format */
			AppLog.logString(TAG+ "todate: " + fdate);

			// The To label updates here, and the new end date is used on the next Search.
			btnToDate.setText("" + fdate);
		}
	};

}
