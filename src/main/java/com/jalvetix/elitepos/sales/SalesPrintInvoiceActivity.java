/*
 * Builds a fixed-width text receipt for one sales, purchase or sales-return record, shows it on
 * screen and sends it to a Bluetooth printer. onCreate reads the intent extras, loads the record
 * and its item rows from DatabaseHandler, and pads or cuts every field so the receipt becomes one
 * string of 32-character rows. Printing goes printBill, then a background ConnectThread that opens
 * the socket, then mHandler on the main thread, which writes finalToDisplay when isPRint is set.
 * Picking a device in ScanDevice saves its address in preferences and connects without printing.
 * The adapter, device, socket, progress dialog and isPRint fields are shared by these steps, so
 * mBluetoothDevice must be set before a ConnectThread starts.
 */
package com.jalvetix.elitepos.sales;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.UnicodeFormatter;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.PreferenceHelper;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseTransModel;
import com.jalvetix.elitepos.models.SalesMaintainModel;
import com.jalvetix.elitepos.models.SalesMaintainReturnModel;
import com.jalvetix.elitepos.models.SalesModel;
import com.jalvetix.elitepos.models.SalesReturnModel;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class SalesPrintInvoiceActivity extends ActionBarActivity {

	// Prefix put in front of every log line this class writes.
	private String TAG = "SalesPrint: ";

	private DatabaseHandler database;

	private PreferenceHelper pref;

	private Button mDisc;

	private String invoiceNo;

	private String invoiceDate;

	private String invoiceTitle;
	private Button mScan;

	// These three lists run in parallel: index i in each one describes the same item row. onCreate
	// fills them once and the receipt loop reads them.
	private ArrayList<Integer> invoiceQTY;
	private ArrayList<String> invoiceProduct;
	private ArrayList<Float> invoiceRate;

	// Taken from the "invoice" extra. 0 selects a sales record, 1 a purchase and 2 a sales return;
	// any other value matches no loading branch.
	private int spnrSel = 0;

	// Record id from the "id" extra. It is passed as a string to the database lookups.
	private String id = "-1";

	// Each of these is exactly 32 characters, one full receipt row. They carry no newline, so only
	// their length puts them on a row of their own.
	private String line = "--------------------------------";
	private String equa = "================================";

	// The whole receipt as one string with no line breaks. Every part is padded or cut to fill
	// whole 32-character rows, so rows are found by position alone.
	private String finalToDisplay;

	private Button mPrint;

	private Utility ut;

	// The lists are created here so onCreate can append to them straight away.
	public SalesPrintInvoiceActivity() {
		invoiceQTY = new ArrayList<Integer>();
		invoiceProduct = new ArrayList<String>();
		invoiceRate = new ArrayList<Float>();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_print_invoice);

		pref = new PreferenceHelper(this);

		final ActionBar actionBar = getSupportActionBar();
		CustomeActionBar customAction = new CustomeActionBar();
		customAction.setAction(actionBar, this,
				"eLitePOS - Sales Invoice Print", true);

		database = new DatabaseHandler(this);

		ut = new Utility();

		// Without extras, spnrSel stays 0 and id stays "-1".
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			spnrSel = extras.getInt("invoice");
			id = extras.getString("id");
		}

		AppLog.logString(TAG + "spnrSel: " + spnrSel);
		AppLog.logString(TAG + "id     : " + id);

		List<CompnySetUpModel> compnay = new ArrayList<CompnySetUpModel>();
		compnay = database.getAllCompnySetUp();

		// Only the first company setup row is used for the header.
		String comnyName = compnay.get(0).getResuarantName();
		AppLog.logString(TAG + "comnyName: " + comnyName);

		((TextView) findViewById(R.id.txtCompanyName)).setText("" + comnyName);
		((TextView) findViewById(R.id.txtCity)).setText(""
				+ compnay.get(0).getCity());

		((Button) findViewById(R.id.btnClose))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Back();
					}
				});

		// Each branch loads a master record by id, then its detail rows by the master's own id. It
		// sets the title, number and date and fills the three item lists.
		if (spnrSel == 0) {

			SalesMaintainModel salesMain = new SalesMaintainModel();
			salesMain = database.getSalesMainainSingle("" + id);

			List<SalesModel> sales = new ArrayList<SalesModel>();
			sales = database.getSalesIdWise("" + salesMain.getSid());

			invoiceTitle = "SALES INVOICE";
			invoiceNo = "" + salesMain.getSid();
			invoiceDate = "" + salesMain.getDate();

			Date date2 = null;

			try {
				// Stored dates are read as yyyy/MM/dd and shown as dd/MM/yyyy.
				date2 = new SimpleDateFormat("yyyy/MM/dd").parse(invoiceDate);
			} catch (ParseException e) {
				AppLog.logError(TAG, e);
			}
			SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy",
					Locale.US);

			invoiceDate = formatterYY.format(date2);

			for (int i = 0; i < sales.size(); i++) {
				invoiceProduct.add(sales.get(i).getProductName());
				invoiceQTY.add(Integer.valueOf(sales.get(i).getProductQuantity()));
				invoiceRate.add(Float.valueOf(sales.get(i).getProductRate()));
			}

		} else if (spnrSel == 1) {
			PurchaseMasterModel pMaster = new PurchaseMasterModel();
			pMaster = database.getPurchaseMasterSingle("" + id);

			List<PurchaseTransModel> pTrans = new ArrayList<PurchaseTransModel>();
			pTrans = database.getPurchaseTransMasterIdWise(""
					+ pMaster.getPurchaseId());

			invoiceTitle = "PURCHASE INVOICE";
			invoiceNo = "" + pMaster.getPurchaseId();
			invoiceDate = "" + pMaster.getPostingDate();

			Date date2 = null;

			try {
				date2 = new SimpleDateFormat("yyyy/MM/dd").parse(invoiceDate);
			} catch (ParseException e) {
				AppLog.logError(TAG, e);
			}
			SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy",
					Locale.US);

			invoiceDate = formatterYY.format(date2);

			for (int i = 0; i < pTrans.size(); i++) {
				invoiceProduct.add(pTrans.get(i).getProductName());
				invoiceQTY.add(Integer.valueOf(pTrans.get(i).getProductQty()));
				invoiceRate.add(Float.valueOf(pTrans.get(i).getProductRate()));
			}

		} else if (spnrSel == 2) {
			SalesMaintainReturnModel smReturn = new SalesMaintainReturnModel();
			smReturn = database.getSalesRTIMaintainSingle("" + id);

			List<SalesReturnModel> salesReturn = new ArrayList<SalesReturnModel>();
			salesReturn = database.getSalesRTMaintainIdWise(""
					+ smReturn.getSid());

			invoiceTitle = "SALES RETURN INVOICE";
			invoiceNo = "" + smReturn.getSid();
			invoiceDate = "" + smReturn.getDate();

			Date date2 = null;

			try {
				date2 = new SimpleDateFormat("yyyy/MM/dd").parse(invoiceDate);
			} catch (ParseException e) {
				AppLog.logError(TAG, e);
			}
			SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy",
					Locale.US);

			invoiceDate = formatterYY.format(date2);

			for (int i = 0; i < salesReturn.size(); i++) {
				invoiceProduct.add(salesReturn.get(i).getProductName());
				invoiceQTY.add(Integer.valueOf(salesReturn.get(i).getProductQuantity()));
				invoiceRate.add(Float.valueOf(salesReturn.get(i).getProductRate()));
			}
		}

		finalToDisplay = "";

		// Name, city and title each fill one 32-character row.
		finalToDisplay = leftText_Trim_Space(comnyName, 32);
		finalToDisplay = finalToDisplay
				+ leftText_Trim_Space(compnay.get(0).getCity(), 32);
		finalToDisplay = finalToDisplay
				+ leftText_Trim_Space(invoiceTitle, 32);
		finalToDisplay = finalToDisplay + line;
		// "Inv#: " is 6 characters, the number is cut or padded to 5, and the date part is
		// right-aligned in 21, which totals 32. "Date: " plus a dd/MM/yyyy date is 16 characters,
		// so 5 spaces come before it. An invoice number longer than 5 characters keeps only its
		// first 5.
		finalToDisplay = finalToDisplay
				+ "Inv#: "
				+ leftText_Trim_Space(invoiceNo, 5)
				+ RightText_Trim_Space("Date: " + invoiceDate, 21);
		finalToDisplay = finalToDisplay + line;

		String itemPart = "";
		float itemTotal = 0;
		for (int i = 0; i < invoiceProduct.size(); i++) {
			// Item row: quantity 5 right-aligned, a space, name 20, amount 6, totalling 32. An
			// amount wider than 6 takes its room from the name, so "1234.50" leaves the name 19.
			String amount = "" + ut.round((invoiceRate.get(i) * invoiceQTY.get(i)));
			// The quantity is right-aligned in 5. A quantity wider than 5 keeps only its leading
			// digits, so 123456 prints as 12345.
			itemPart = itemPart
					+ RightText_Trim_Space("" + invoiceQTY.get(i), 5);
			itemPart = itemPart + " "
					+ leftText_Trim_Space(invoiceProduct.get(i), 26 - Math.max(6, amount.length()));
			itemPart = itemPart
					+ RightText_Trim_Space(amount, Math.max(6, amount.length()));
			// The total adds the unrounded products. Rounding happens once, when the TOTAL row is
			// built.
			itemTotal += (invoiceRate.get(i) * invoiceQTY.get(i));
		}

		finalToDisplay = finalToDisplay + itemPart;
		finalToDisplay = finalToDisplay + line;
		finalToDisplay = finalToDisplay
				+ RightText_Trim_Space("TOTAL : " + ut.round(itemTotal), 32);
		finalToDisplay = finalToDisplay + equa;
		finalToDisplay = finalToDisplay
				+ leftText_Trim_Space("Thank You. Visit Again...", 32);
		// Four rows of 32 spaces end the receipt with blank lines.
		finalToDisplay = finalToDisplay + leftText_Trim_Space(" ", 32);
		finalToDisplay = finalToDisplay + leftText_Trim_Space(" ", 32);
		finalToDisplay = finalToDisplay + leftText_Trim_Space(" ", 32);
		finalToDisplay = finalToDisplay + leftText_Trim_Space(" ", 32);

		ut.fontCurior((TextView) findViewById(R.id.txtInvoiceDetail), this);

		// Break the receipt into 32-character lines for display
		String spliteToDiplay = "";
		// Adds a newline before every character whose index is a non-zero multiple of 32, so a
		// 64-character string becomes two lines. Only the displayed copy gets these newlines;
		// finalToDisplay stays unbroken for printing.
		for (int i = 0; i < finalToDisplay.length(); i++) {
			if (i % 32 == 0 && i != 0) {
				spliteToDiplay += "\n";
			}
			spliteToDiplay += finalToDisplay.charAt(i);
		}

		((TextView) findViewById(R.id.txtInvoiceDetail)).setText(""
				+ spliteToDiplay);

		// When Bluetooth is on and no printer address is saved, the device picker opens at once.
		// When Bluetooth is off, an enable request is sent, and a RESULT_OK for it in
		// onActivityResult opens the picker.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			AppLog.logString(TAG + "mBluetoothAdapter == null");
		} else if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			if (pref.getDeviceAddress() == null
					|| pref.getDeviceAddress().equalsIgnoreCase("")) {
				ListPairedDevices();
				ScanDevice();
			}
		}

		((Button) findViewById(R.id.btnScan)).setOnClickListener(new View.OnClickListener() {
			// Scan opens the picker even when an address is already saved, so another printer can
			// be chosen.
			public void onClick(View mView) {
				if (mBluetoothAdapter == null) {
					AppLog.logString(TAG + "mBluetoothAdapter == null");
				} else if (!mBluetoothAdapter.isEnabled()) {
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				} else {
					ListPairedDevices();
					ScanDevice();

				}
			}
		});

		mPrint = (Button) findViewById(R.id.btnPrint);
		mPrint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View mView) {

				runOnUiThread(new Runnable() {
					public void run() {
						{
							// Closes any earlier connection before a new print attempt.
							// ConnectThread.run also closes the shared socket before it replaces
							// it.
							try {
								if (mBluetoothSocket != null) {
									mBluetoothSocket.close();
								}
							} catch (Exception e) {
								AppLog.logError(TAG, e);
							}
						}

						mBluetoothAdapter = BluetoothAdapter
								.getDefaultAdapter();
						if (mBluetoothAdapter == null) {
							AppLog.logString(TAG + "mBluetoothAdapter == null");
						} else if (!mBluetoothAdapter.isEnabled()) {
							Intent enableBtIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableBtIntent,
									REQUEST_ENABLE_BT);
						} else {
							if (pref.getDeviceAddress() == null
									|| pref.getDeviceAddress().equalsIgnoreCase(
											"")) {
								ListPairedDevices();
								ScanDevice();
							} else {
								// The saved address is used with isPrint true, so a successful
								// connection ends in writing the receipt.
								printBill(pref.getDeviceAddress(), true);
							}
						}

					}
				});

			}
		});

		mDisc = (Button) findViewById(R.id.btnDisable);
		mDisc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View mView) {

				if (mBluetoothAdapter != null) {
					// This turns the adapter off. Once it is off, the next Scan or Print click
					// sees isEnabled false and asks to enable it again.
					mBluetoothAdapter.disable();
				}

			}
		});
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
			Back();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// super.onBackPressed is not called; the socket is closed, the Bluetooth references are
	// dropped, and navigation goes through Back().
	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");

		try {
			if (mBluetoothSocket != null) {
				mBluetoothSocket.close();
			}
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
		try {
			mBluetoothAdapter = null;
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
		try {
			mBluetoothDevice = null;
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}

		Back();
	}

	@Override
	protected void onDestroy() {

		// The database is closed first. The socket is then closed and the Bluetooth references are
		// cleared before super.onDestroy.
		database.close();

		try {
			if (mBluetoothSocket != null) {
				mBluetoothSocket.close();
			}
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}

		try {
			mBluetoothAdapter = null;
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}

		try {
			mBluetoothDevice = null;
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}

		super.onDestroy();
	}

	// FLAG_ACTIVITY_CLEAR_TOP makes an existing MainListActivity in the task come forward and
	// removes the activities above it.
	void Back() {
		Intent intent = new Intent(this, MainListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	// Left-aligns msg in exactly size characters. A shorter msg gets spaces on the right and a
	// longer one keeps its first size characters, so ("Inv", 5) gives "Inv  ". msg must be
	// non-null, because msg.length() is called first.
	String leftText_Trim_Space(String msg, int size) {

		AppLog.logString(TAG + "========");
		AppLog.logString(TAG + "Left size: " + size);
		AppLog.logString(TAG + "msg      : " + msg);
		AppLog.logString(TAG + "msg lenth: " + msg.length());

		if (msg.length() == size) {
			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
			return msg;
		} else if (msg.length() < size) {
			for (int i = msg.length(); i < size; i++) {
				msg = msg + " ";
			}

			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
			return msg;
		} else if (msg.length() > size) {
			String s = msg.substring(0, size);
			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
			return s;
		}

		return msg;
	}

	// Right-aligns msg in exactly size characters by putting spaces on the left, so ("12.5", 6)
	// gives "  12.5". A msg that is too long still keeps its first size characters, so ("123456",
	// 5) gives "12345" and loses the trailing digit.
	String RightText_Trim_Space(String msg, int size) {

		AppLog.logString(TAG + "========");
		AppLog.logString(TAG + "Right size: " + size);
		AppLog.logString(TAG + "msg       : " + msg);
		AppLog.logString(TAG + "msg lenth : " + msg.length());

		if (msg.length() == size) {
			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
			return msg;
		} else if (msg.length() < size) {
			String lmsg = "";
			for (int i = msg.length(); i < size; i++) {
				lmsg = lmsg + " ";
			}

			lmsg = lmsg + msg;
			AppLog.logString(TAG + "Rmsg : " + lmsg);
			AppLog.logString(TAG + "Rmsgl: " + lmsg.length());
			return lmsg;
		} else if (msg.length() > size) {
			String s = msg.substring(0, size);
			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
			return s;
		}
		return msg;
	}

	// Request codes matched in onActivityResult.
	private final int REQUEST_CONNECT_DEVICE = 1;
	private final int REQUEST_ENABLE_BT = 2;
	private BluetoothAdapter mBluetoothAdapter;
	// Service UUID passed to createRfcommSocketToServiceRecord in ConnectThread.run. That socket
	// is replaced by the reflective channel socket before connect().
	private UUID applicationUUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private ProgressDialog mBluetoothConnectProgressDialog;
	private BluetoothDevice mBluetoothDevice;
	private BluetoothSocket mBluetoothSocket;

	// Only logs the name and address of each bonded device; nothing is shown to the user.
	private void ListPairedDevices() {
		Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
				.getBondedDevices();
		if (mPairedDevices.size() > 0) {

			for (BluetoothDevice mDevice : mPairedDevices) {
				AppLog.logString(TAG + "PairedDevices: " + mDevice.getName()
						+ "  " + mDevice.getAddress());
			}
		}
	}

	// Dismisses the connect progress dialog after the socket closes. If close throws, the catch
	// only logs and the dialog stays open.
	private void closeSocket(BluetoothSocket nOpenSocket) {
		try {
			if (nOpenSocket != null) {
				nOpenSocket.close();
			}
			AppLog.logString(TAG + "SocketClosed..");
			mBluetoothConnectProgressDialog.dismiss();
		} catch (IOException ex) {
			AppLog.logString(TAG + "CouldNotCloseSocket..");
			AppLog.logError(TAG, ex);
		}
	}

	// Returns the lowest-order byte of value, the last of its four big-endian bytes, so 0x1234
	// gives 0x34. All four bytes are printed to standard output first.
	public static byte intToByteArray(int value) {
		byte[] b = ByteBuffer.allocate(4).putInt(value).array();

		for (int k = 0; k < b.length; k++) {
			System.out.println("Alex  [" + k + "] = " + "0x"
					+ UnicodeFormatter.byteToHex(b[k]));
		}

		return b[3];
	}

	// Returns the four big-endian bytes of val, so 1 gives {0,0,0,1}. array() returns the whole
	// backing array whatever flip sets the limit to.
	public byte[] sel(int val) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(val);
		((Buffer) buffer).flip();
		return buffer.array();
	}

	// Lists bonded devices as "name\naddress" entries in a searchable dialog. Tapping an entry
	// saves its address and connects without printing. It uses the mBluetoothAdapter field, and
	// every caller reaches it only in a branch where that field was checked as enabled.
	void ScanDevice() {
		BluetoothAdapter.getDefaultAdapter();

		final ArrayAdapter<String> mPairedDevicesArrayAdapterL = new ArrayAdapter<String>(
				this, R.layout.item_listuser);

		Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
				.getBondedDevices();

		if (mPairedDevices.size() > 0) {

			for (BluetoothDevice mDevice : mPairedDevices) {
				mPairedDevicesArrayAdapterL.add(mDevice.getName() + "\n"
						+ mDevice.getAddress());
			}
		} else {
			mPairedDevicesArrayAdapterL.add("None Paired");
		}

		final Dialog Alert_Dialog_Search = new Dialog(this);
		Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
		Alert_Dialog_Search.setCancelable(true);
		Alert_Dialog_Search.show();

		final ListView listview = (ListView) Alert_Dialog_Search
				.findViewById(R.id.listview);
		listview.setAdapter(mPairedDevicesArrayAdapterL);

		final EditText edtProduct = (EditText) Alert_Dialog_Search
				.findViewById(R.id.edtProduct);
		edtProduct.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Narrows the list to entries matching the typed text, using the ArrayAdapter's
				// own filter.
				mPairedDevicesArrayAdapterL.getFilter().filter(s);
				mPairedDevicesArrayAdapterL.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The keyboard is hidden when the dialog opens so the list stays visible.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);

		edtProduct.setSelected(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				String itemAtPosition = (String) arg0.getItemAtPosition(arg2);

				mBluetoothAdapter.cancelDiscovery();

				// The tapped row's text is name, newline, address. The last 17 characters are
				// taken because a colon-separated MAC address is 17 characters long.
				String mDeviceInfo = ((TextView) arg1).getText().toString();
				// Entries without a MAC address (e.g. "None Paired") cannot be connected
				if (mDeviceInfo.length() < 17) {
					return;
				}
				String mDeviceAddress = mDeviceInfo.substring(mDeviceInfo
						.length() - 17);

				AppLog.logString(TAG + "Device_Address " + mDeviceAddress);
				Alert_Dialog_Search.dismiss();
				// Saved so later Print clicks connect straight to this device without opening the
				// picker.
				pref.setDeviceAddress(mDeviceAddress);

				 try {
				 AppLog.logString(TAG + "11");
				 mBluetoothAdapter =
				 BluetoothAdapter.getDefaultAdapter();
				 mBluetoothDevice = mBluetoothAdapter
				 .getRemoteDevice(mDeviceAddress);
				 } catch (Exception e) {
				 AppLog.logError(TAG, e);
				 }
				 // Passing false sets the shared isPRint flag to false, so this connection only
				 // shows the confirmation toast and prints nothing.
				 ConnectThread mBlutoothConnectThread = new ConnectThread(SalesPrintInvoiceActivity.this, false);
				 try {
				 AppLog.logString(TAG + "22");
				 mBluetoothConnectProgressDialog = new
				 ProgressDialog(
				 SalesPrintInvoiceActivity.this);
				 mBluetoothConnectProgressDialog.setMessage("Connecting..." +
				 mBluetoothDevice.getName() + " : "+
				 mBluetoothDevice.getAddress());
				 mBluetoothConnectProgressDialog.setCancelable(false);
				 // Cancel only dismisses the dialog; the connect thread keeps running.
				 mBluetoothConnectProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				 new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which) {
				
				 dialog.dismiss();
				 }
				 });
				 mBluetoothConnectProgressDialog.show();
				
				 } catch (Exception e) {
				 AppLog.logError(TAG, e);
				 }
				 mBlutoothConnectThread.start();

			}
		});

		ImageButton imgBtnBack = (ImageButton) Alert_Dialog_Search
				.findViewById(R.id.imgbtnBack);
		imgBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
				Alert_Dialog_Search.dismiss();
			}
		});

	}

	@Override
	public void onActivityResult(int mRequestCode, int mResultCode,
			Intent mDataIntent) {
		super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

		switch (mRequestCode) {
		case REQUEST_CONNECT_DEVICE:
			if (mResultCode == Activity.RESULT_OK) {
				// A connect-device result reads the "DeviceAddress" extra and connects with
				// isPrint false, so nothing is printed.
				String mDeviceAddress = mDataIntent.getExtras().getString(
						"DeviceAddress");
				AppLog.logString(TAG + "Coming incoming address "
						+ mDeviceAddress);
				printBill(mDeviceAddress, false);
			}
			break;

		case REQUEST_ENABLE_BT:
			if (mResultCode == Activity.RESULT_OK) {
				// After Bluetooth is enabled, the bonded devices are logged and the picker is
				// shown.
				ListPairedDevices();
				ScanDevice();

			}
			break;
		}
	}

	// Shared flag written by each ConnectThread constructor and read by mHandler, so the most
	// recently created thread decides whether its connection prints.
	private boolean isPRint = false;

	// Resolves the device from its address, shows a non-cancelable progress dialog and starts a
	// ConnectThread. It returns at once, and any printing happens later in mHandler. An address
	// that fails to resolve is only logged, and mBluetoothDevice keeps its earlier value.
	public void printBill(String deviceAddress, boolean isPrint) {

		try {
			AppLog.logString(TAG + "11");
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(deviceAddress);
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}

		try {
			AppLog.logString(TAG + "22");
			mBluetoothConnectProgressDialog = ProgressDialog.show(this,
					"Connecting...",
					mBluetoothDevice.getName() + " : "
							+ mBluetoothDevice.getAddress(), true, false);

		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
		ConnectThread mBlutoothConnectThread = new ConnectThread(this,
				isPrint);
		mBlutoothConnectThread.start();
	}

	// Created when the activity object is constructed, so it runs on the main thread. It gets
	// message 0 only after a successful connect, dismisses the progress dialog and, when isPRint
	// is set, writes the receipt using the platform default charset.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			AppLog.logString(TAG + "mHandler");

			mBluetoothConnectProgressDialog.dismiss();
			Toast.makeText(SalesPrintInvoiceActivity.this,
					"Device Connected To Print", Toast.LENGTH_LONG).show();

			if (isPRint) {
				try {
					OutputStream os = mBluetoothSocket.getOutputStream();

					// The unbroken receipt string is sent, not the copy with newlines; each row is
					// exactly 32 characters.
					String BILL = finalToDisplay;
					AppLog.logString(TAG + "Printing: " + BILL);

					// Print Bill...

					os.write(BILL.getBytes());
				} catch (NullPointerException e) {

					AppLog.logError(TAG, e);

					Toast.makeText(SalesPrintInvoiceActivity.this,
							"Device Not Connected", Toast.LENGTH_LONG).show();
				} catch (Exception e) {

					AppLog.logError(TAG, e);

					Toast.makeText(SalesPrintInvoiceActivity.this,
							"Device Not Connected", Toast.LENGTH_LONG).show();
				}
			}
		};
	};

	public class ConnectThread extends Thread {

		/**
		 * The activity argument is not stored. The constructor only sets the shared isPRint flag,
		 * so whichever thread was created last decides whether mHandler prints.
		 */
		public ConnectThread(SalesPrintInvoiceActivity activity, boolean isprint) {
			isPRint = isprint;
		}

		/**
		 * Closes the old socket, creates one for the service UUID and cancels discovery. It then
		 * replaces that socket with one made reflectively by createRfcommSocket on channel 1 and
		 * calls connect(), which blocks this thread. On success mHandler receives message 0; any
		 * IOException closes the socket instead.
		 */
		public void run() {

			try {
				AppLog.logString(TAG + "Run");
				if (mBluetoothSocket != null) {
					mBluetoothSocket.close();
				}
				mBluetoothSocket = mBluetoothDevice
						.createRfcommSocketToServiceRecord(applicationUUID);
				mBluetoothAdapter.cancelDiscovery();

				Method m;
				try {
					m = mBluetoothDevice.getClass().getMethod(
							"createRfcommSocket", new Class[] { int.class });
					mBluetoothSocket = (BluetoothSocket) m.invoke(
							mBluetoothDevice, Integer.valueOf(1));
				
				mBluetoothSocket.connect();
				} catch (IllegalArgumentException e) {
					throw new IOException(e);
				} catch (IllegalAccessException e) {
					throw new IOException(e);
				} catch (InvocationTargetException e) {
					throw new IOException(e);
				} catch (NoSuchMethodException e) {
					throw new IOException(e);
				}
				// Reflection exceptions are rethrown as IOException, so like a failed connect they
				// skip the handler and go to closeSocket instead.
				mHandler.sendEmptyMessage(0);

			} catch (IOException eConnectException) {
				AppLog.logError(TAG, eConnectException);
				closeSocket(mBluetoothSocket);
			}

		}
	}
}
