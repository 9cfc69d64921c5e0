/*
 * Renders a stored purchase as a 32-column text receipt and sends it to a paired Bluetooth
 * printer. onCreate reads the company row and the purchase rows from DatabaseHandler and builds
 * one unbroken string of 32-character segments with the two padding helpers. It shows that string
 * on screen with a line break every 32 characters. ScanDevice lists paired devices, and picking
 * one starts ConnectThread, which opens a socket off the UI thread and reports back through
 * mHandler. Print writes the receipt to that socket, and the adapter, device and socket fields it
 * shares are disabled, closed and cleared on back press and in onDestroy.
 */
package com.jalvetix.elitepos.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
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
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseTransModel;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class PurchasePrintInvoiceActivity extends ActionBarActivity {
	private String TAG = "PurchasePrint: ";
	private DatabaseHandler database;
	/**
	 * Invoice type from the "invoice" extra; it stays 0 when the intent carries no extras, and 0
	 * loads nothing.
	 */
	private int spnrSel = 0;
	/**
	 * Purchase key from the "id" extra, passed as a string to getPurchaseMasterSingle; it stays
	 * "-1" when the intent carries no extras.
	 */
	private String id = "-1";
	private Utility ut;
	/**
	 * Parallel lists: index i of quantity, product and rate describes the same purchase line, so
	 * all three must always be appended together.
	 */
	private ArrayList<Integer> invoiceQTY = new ArrayList<Integer>();
	private ArrayList<String> invoiceProduct = new ArrayList<String>();
	private ArrayList<Float> invoiceRate = new ArrayList<Float>();
	private String invoiceTitle = "", invoiceNo = "", invoiceDate = "";
	/**
	 * Both rules are exactly 32 characters, the receipt width, so each fills one display row
	 * without padding.
	 */
	private String line = "--------------------------------";
	private String equa = "================================";
	/**
	 * Receipt as one string with no newlines, whose length is a multiple of 32 when every piece
	 * keeps its width; the print button sends it as is and the screen version adds breaks.
	 */
	private String finalToDisplay;
	private Button mPrint, mScan, mDisc;

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_print_invoice);
		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar customAction = new CustomeActionBar();
		customAction.setAction(actionBar, this, "eLitePOS - Purchase Invoice Print", true);

		database = new DatabaseHandler(this);
		ut = new Utility();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			spnrSel = extras.getInt("invoice");
			id = extras.getString("id");
		}
		AppLog.logString(TAG + "spnrSel: " + spnrSel);
		AppLog.logString(TAG + "id     : " + id);
		List<CompnySetUpModel> modelList = new ArrayList<CompnySetUpModel>();
		modelList = database.getAllCompnySetUp();
		// Takes the first company setup row, so at least one row must exist or get(0) throws
		// IndexOutOfBoundsException.
		String comnyName = modelList.get(0).getResuarantName();
		AppLog.logString(TAG + "comnyName: " + comnyName);

		((TextView) findViewById(R.id.txtCompanyName)).setText(comnyName + "");
		((TextView) findViewById(R.id.txtCity)).setText(modelList.get(0).getCity() + "");

		PurchaseMasterModel pMaster;
		ArrayList<PurchaseTransModel> pTrans = new ArrayList<PurchaseTransModel>();
		((Button) findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Back();
			}
		});
		// Only selector 1 loads a purchase; for 0 and 2 the invoice title, number, date and item
		// lists are left empty.
		if (spnrSel == 0) {

		} else if (spnrSel == 1) {
			pMaster = new PurchaseMasterModel();
			pMaster = database.getPurchaseMasterSingle("" + id);
			pTrans = new ArrayList<PurchaseTransModel>();
			// Lines are fetched by the master's own purchase id rather than by the incoming id
			// string.
			pTrans = database.getPurchaseTransMasterIdWise("" + pMaster.getPurchaseId());
			invoiceTitle = ("PURCHASE INVOICE");
			invoiceNo = ("" + pMaster.getPurchaseId());
			invoiceDate = ("" + pMaster.getPostingDate());
			Date date2 = null;
			try {
				// Stored posting dates are expected as year/month/day with slashes, and they are
				// reformatted below to day/month/year for the receipt.
				date2 = new SimpleDateFormat("yyyy/MM/dd").parse(invoiceDate);
			} catch (ParseException e) {
				AppLog.logError(TAG, e);
			}
			SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			invoiceDate = formatterYY.format(date2);

			for (int i = 0; i < (pTrans.size()); i++) {
				invoiceProduct.add(pTrans.get(i).getProductName());
				invoiceQTY.add(Integer.valueOf(pTrans.get(i).getProductQty()));
				invoiceRate.add(Float.valueOf(pTrans.get(i).getProductRate()));
			}
		} else if (spnrSel == 2) {

		}
		String temp, temp2, temp3;
		finalToDisplay = "";
		finalToDisplay += leftText_Trim_Space(comnyName, 32);
		finalToDisplay += leftText_Trim_Space(modelList.get(0).getCity(), 32);
		finalToDisplay += leftText_Trim_Space(invoiceTitle, 32);
		finalToDisplay += line;
		// "Inv#: " is 6 characters plus a 5-wide number, giving 11; the 21-wide right-aligned date
		// completes 32. An invoice number longer than 5 digits is cut to its first 5.
		temp = "Inv#: " + leftText_Trim_Space(invoiceNo, 5);
		temp2 = RightText_Trim_Space(("Date: " + invoiceDate), 21);
		finalToDisplay += temp + temp2;
		finalToDisplay += line;
		temp = "";
		float itemTotal = 0;
		for (int i = 0; i < (invoiceProduct.size()); i++) {

			// Item row: quantity (5, right-aligned) + space (1) + name (20) + amount (6) = 32; an
			// amount wider than 6 takes its extra room from the name.
			temp += RightText_Trim_Space("" + invoiceQTY.get(i), 5);
			// Each row shows its own rounded amount, while itemTotal below adds the unrounded
			// products and is rounded only once at the end.
			String amount = "" + ut.round(invoiceQTY.get(i) * invoiceRate.get(i));
			temp2 = leftText_Trim_Space(invoiceProduct.get(i), 26 - Math.max(6, amount.length()));
			temp3 = RightText_Trim_Space(amount, Math.max(6, amount.length()));
			temp += " " + temp2 + temp3;
			itemTotal += (invoiceQTY.get(i) * invoiceRate.get(i));
		}
		finalToDisplay += temp;
		finalToDisplay += line;
		// Right-aligned to the full width; a total string longer than 32 characters would be cut
		// from the right by RightText_Trim_Space.
		finalToDisplay += RightText_Trim_Space("TOTAL : " + ut.round(itemTotal), 32);
		finalToDisplay += equa;
		finalToDisplay += leftText_Trim_Space("Thank You. Visit Again...", 32);
		// Adds one blank 32-space row at the end of the receipt.
		finalToDisplay += leftText_Trim_Space("", 32);

		ut.fontCurior((TextView) findViewById(R.id.txtInvoiceDetail), this);
		String spliteToDiplay = "";
		// Adds "\n" before character 32, 64 and so on. For example, a 96-character string becomes
		// three 32-character lines with two breaks, and none is added before index 0.
		for (int i = 0; i < finalToDisplay.length(); i++) {
			if (i % 32 == 0 && i != 0) {
				spliteToDiplay += "\n";
			}
			spliteToDiplay += finalToDisplay.charAt(i);
		}
		((TextView) findViewById(R.id.txtInvoiceDetail)).setText(spliteToDiplay + "");

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			AppLog.logString(TAG + "mBluetoothAdapter == null");

		} else if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {

			ListPairedDevices();
			ScanDevice();
		}

		((Button) findViewById(R.id.btnScan)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBluetoothAdapter == null) {
					AppLog.logString(TAG + "mBluetoothAdapter == null");

				} else if (!mBluetoothAdapter.isEnabled()) {
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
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
				// Print normal text
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							OutputStream os = mBluetoothSocket.getOutputStream();
							String BILL = finalToDisplay;

							AppLog.logString(TAG + "Printing: " + BILL);
							// Sends the string's bytes in the platform default charset, with no
							// line breaks and no printer control bytes.
							os.write(BILL.getBytes());
						}

						catch (NullPointerException e) {
							AppLog.logError(TAG, e);
							Toast.makeText(PurchasePrintInvoiceActivity.this, "Device Not Connected", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							AppLog.logError(TAG, e);
							Toast.makeText(PurchasePrintInvoiceActivity.this, "Device Not Connected", Toast.LENGTH_LONG).show();
						}

					};
				});
			}
		});
		mDisc = (Button) findViewById(R.id.btnDisable);
		mDisc.setOnClickListener(new View.OnClickListener() {
			// Turns off the device's Bluetooth radio as a whole, not just this connection; a
			// socket already open is not closed here.
			public void onClick(View mView) {
				if (mBluetoothAdapter != null) {
					mBluetoothAdapter.disable();

				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean return_value;
		switch (item.getItemId()) {
		case android.R.id.home:
			Back();
			return_value = true;
			break;

		default:
			return_value = super.onOptionsItemSelected(item);
			break;
		}
		return return_value;
	}

	/**
	 * Does not call super.onBackPressed(); leaving happens only through Back(), after the
	 * Bluetooth radio is disabled and the socket is closed.
	 */
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.disable();

		}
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

	/**
	 * Closes the database and repeats the Bluetooth teardown from onBackPressed, since the
	 * activity can be destroyed without a back press.
	 */
	protected void onDestroy() {
		database.close();
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.disable();
		}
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

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above MainListActivity when it is already in
	 * the task, so this screen is removed rather than stacked.
	 */
	void Back() {
		Intent intent = new Intent(this, MainListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	/**
	 * Pads msg on the right with spaces, or cuts it to its first size characters, so the result is
	 * exactly size long. For example, ("Inv", 5) gives "Inv  " and ("123456", 5) gives "12345".
	 * msg must not be null, because length() is called on it first.
	 */
	String leftText_Trim_Space(String msg, int size) {
		AppLog.logString(TAG + "========");
		AppLog.logString(TAG + "Left size: " + size);
		AppLog.logString(TAG + "msg      : " + msg);
		AppLog.logString(TAG + "msg lenth: " + msg.length());
		String Rmsg;
		if (msg.length() == size) {
			Rmsg = msg;
			AppLog.logString(TAG + "Rmsg : " + Rmsg);
			AppLog.logString(TAG + "Rmsgl: " + Rmsg.length());

		} else {
			if (msg.length() < size) {
				for (int i = msg.length(); i < size; i++) {
					msg += " ";
				}
				Rmsg = msg;
				AppLog.logString(TAG + "Rmsg : " + Rmsg);
				AppLog.logString(TAG + "Rmsgl: " + Rmsg.length());

			} else {
				if (msg.length() > size) {
					Rmsg = msg.substring(0, size);
					AppLog.logString(TAG + "Rmsg : " + msg);
					AppLog.logString(TAG + "Rmsgl: " + msg.length());
				} else {
					Rmsg = msg;
				}
			}
		}
		return Rmsg;
	}

	/**
	 * Like leftText_Trim_Space, but the padding goes on the left so text is right-aligned; ("42",
	 * 5) gives "   42". Overlong text still keeps its leftmost size characters, so the right end
	 * is lost.
	 */
	String RightText_Trim_Space(String msg, int size) {
		AppLog.logString(TAG + "========");
		AppLog.logString(TAG + "Right size: " + size);
		AppLog.logString(TAG + "msg       : " + msg);
		AppLog.logString(TAG + "msg lenth : " + msg.length());
		String Rmsg;
		if (msg.length() == size) {
			Rmsg = msg;
			AppLog.logString(TAG + "Rmsg : " + Rmsg);
			AppLog.logString(TAG + "Rmsgl: " + Rmsg.length());

		} else {
			if (msg.length() < size) {
				String lmsg = "";
				for (int i = msg.length(); i < size; i++) {
					lmsg += " ";
				}
				Rmsg = lmsg + "" + msg;
				AppLog.logString(TAG + "Rmsg : " + Rmsg);
				AppLog.logString(TAG + "Rmsgl: " + Rmsg.length());

			} else {
				if (msg.length() > size) {
					Rmsg = msg.substring(0, size);
					AppLog.logString(TAG + "Rmsg : " + msg);
					AppLog.logString(TAG + "Rmsgl: " + msg.length());
				} else {
					Rmsg = msg;
				}
			}
		}
		return Rmsg;

	}

	private final int REQUEST_CONNECT_DEVICE = 1;
	private final int REQUEST_ENABLE_BT = 2;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothDevice mBluetoothDevice;
	private ProgressDialog mBluetoothConnectProgressDialog;
	private BluetoothSocket mBluetoothSocket;
	/**
	 * This is the standard Bluetooth Serial Port Profile service UUID, which ConnectThread uses to
	 * open the RFCOMM socket to the printer.
	 */
	private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Only writes each bonded device's name and address to the log; the selectable list is built
	 * separately in ScanDevice.
	 */
	private void ListPairedDevices() {
		Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
		if (mPairedDevices.size() > 0) {

			for (BluetoothDevice mDevice : mPairedDevices) {
				AppLog.logString(TAG + "PairedDevices: " + mDevice.getName() + "  " + mDevice.getAddress());
			}

		}
	}

	@SuppressLint("HandlerLeak")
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

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppLog.logString(TAG + "mHandler");
			mBluetoothConnectProgressDialog.dismiss();
			Toast.makeText(PurchasePrintInvoiceActivity.this, "Device Connected To Print", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * An inner class, so it reads and replaces the activity's socket, device and adapter fields
	 * directly; mBluetoothDevice must be set before start() or run() fails.
	 */
	public class ConnectThread extends Thread {
		public ConnectThread(PurchasePrintInvoiceActivity activity) {
		}

		public void run() {
			try {
				AppLog.logString(TAG + "Run");
				if (mBluetoothSocket != null) {
					// Any previous connection is closed before a new one is opened, so only one
					// socket is held at a time.
					mBluetoothSocket.close();
				}
				mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
				// Discovery is cancelled before the blocking connect(), which runs here on the
				// worker thread and not on the UI thread.
				mBluetoothAdapter.cancelDiscovery();
				mBluetoothSocket.connect();
				mHandler.sendEmptyMessage(0);
			} catch (IOException eConnectException) {
				AppLog.logError(TAG, eConnectException);
				closeSocket(mBluetoothSocket);
				return;
			}
		}
	}

	/**
	 * Writes value big-endian into 4 bytes, prints each byte in hex, and returns only the last,
	 * lowest-order byte. For example, 258 gives bytes 00 00 01 02 and returns 2.
	 */
	public static byte intToByteArray(int value) {
		byte[] b = ByteBuffer.allocate(4).putInt(value).array();

		for (int k = 0; k < b.length; k++) {
			System.out.println("Arlo  [" + k + "] = " + "0x" + UnicodeFormatter.byteToHex(b[k]));
		}

		return b[3];
	}

	/**
	 * Returns the backing array with all 4 big-endian bytes of val; flip() moves only the buffer
	 * position and does not change array(). For example, 258 gives {0, 0, 1, 2}.
	 */
	public byte[] sel(int val) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(val);
		buffer.flip();
		return buffer.array();
	}

	void ScanDevice() {
		BluetoothAdapter.getDefaultAdapter();
		String mNoDevices;

		// Entries are "name\naddress", so the address is the entry's last 17 characters, which the
		// item click handler relies on.
		final ArrayAdapter<String> mPairedDevicesArrayAdapterL = new ArrayAdapter<String>(this, R.layout.item_listuser);
		Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
		if (mPairedDevices.size() > 0) {

			for (BluetoothDevice mDevice : mPairedDevices) {
				mPairedDevicesArrayAdapterL.add(mDevice.getName() + "\n" + mDevice.getAddress());
			}
		} else {
			mNoDevices = "None Paired";
			mPairedDevicesArrayAdapterL.add(mNoDevices);
		}
		// The device picker reuses the product search layout, with its text box used to filter
		// device entries.
		final Dialog Alert_Dialog_Search = new Dialog(this);
		Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
		Alert_Dialog_Search.setCancelable(true);

		Alert_Dialog_Search.show();

		final ListView listView = (ListView) Alert_Dialog_Search
				.findViewById(R.id.listview);
		listView.setAdapter(mPairedDevicesArrayAdapterL);
		final EditText edtProduct = (EditText) Alert_Dialog_Search
				.findViewById(R.id.edtProduct);
		edtProduct.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters through ArrayAdapter's built-in string filter on each keystroke; clicks
				// read the item at the filtered position.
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
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Service.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
		edtProduct.setSelected(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				String itemAtPosition = (String) arg0.getItemAtPosition(arg2);

				mBluetoothAdapter.cancelDiscovery();

				// The MAC address is the last 17 characters of the list entry; the "None Paired"
				// row has none.
				String mDeviceInfo = ((TextView) arg1).getText().toString();
				if (mDeviceInfo.length() < 17) {
					return;
				}
				// 17 characters is a MAC address of six two-digit hex bytes plus five colons (12 +
				// 5).
				String mDeviceAddress = mDeviceInfo.substring(mDeviceInfo.length() - 17);
				AppLog.logString(TAG + "Device_Address " + mDeviceAddress);
				Alert_Dialog_Search.dismiss();
				try {
					AppLog.logString(TAG + "11");
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);

				} catch (Exception e) {
					AppLog.logError(TAG, e);
				}
				// The progress dialog is created and shown before start(), because the thread's
				// success and failure paths both dismiss it.
				ConnectThread mBlutoothConnectThread = new ConnectThread(PurchasePrintInvoiceActivity.this);
				try {
					AppLog.logString(TAG + "22");
					mBluetoothConnectProgressDialog = new ProgressDialog(PurchasePrintInvoiceActivity.this);
					mBluetoothConnectProgressDialog.setMessage("Connecting..." + mBluetoothDevice.getName() + " : " + mBluetoothDevice.getAddress());
					mBluetoothConnectProgressDialog.setCancelable(false);
					// Cancel only closes the dialog; the connect thread keeps running and may
					// still report success later.
					mBluetoothConnectProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
						@Override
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
		ImageButton imgbtnBack = (ImageButton) Alert_Dialog_Search
				.findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Service.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
				Alert_Dialog_Search.dismiss();
			}
		});


	}

	public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {
		super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

		switch (mRequestCode) {
			// Expects the result intent to carry the address under "DeviceAddress", then resolves
			// the device and starts ConnectThread, as the list click does.
			case REQUEST_CONNECT_DEVICE:
				if (mResultCode == Activity.RESULT_OK) {
					Bundle mExtra = mDataIntent.getExtras();
					String mDeviceAddress = mExtra.getString("DeviceAddress");
					AppLog.logString(TAG + "Coming incoming address " + mDeviceAddress);
					try {
						AppLog.logString(TAG + "11");
						mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);

					} catch (Exception e) {
						AppLog.logError(TAG, e);
					}
					try {
						AppLog.logString(TAG + "22");
						mBluetoothConnectProgressDialog = ProgressDialog.show(this, "Connecting...", mBluetoothDevice.getName() + " : " + mBluetoothDevice.getAddress(), true, false);
					} catch (Exception e) {
						AppLog.logError(TAG, e);
					}
					ConnectThread mBlutoothConnectThread = new ConnectThread(this);
					mBlutoothConnectThread.start();
				}
				break;

			// Reached after the enable prompt from onCreate or the scan button; when the user
			// declines, nothing further happens.
			case REQUEST_ENABLE_BT:
				if (mResultCode == Activity.RESULT_OK) {
					ListPairedDevices();
					ScanDevice();
				}
				break;
			default:
				break;
		}

	}
}
