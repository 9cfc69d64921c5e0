/*
 * Builds a 32-column text receipt for one stored purchase, sales return or purchase return, shows
 * it on screen, and sends it to a paired Bluetooth printer. onCreate reads the record kind and id
 * from the intent extras and fills the header fields and the three parallel item lists. It then
 * joins fixed-width pieces into finalToDisplay, which is both split into lines for the view and
 * written to the printer unchanged. A device picked in ScanDevice sets mBluetoothDevice, and
 * ConnectThread opens mBluetoothSocket on a background thread, with mHandler reporting success on
 * the UI thread. Print works only once that socket is connected; the back action and onDestroy
 * turn Bluetooth off and drop these references.
 */
package com.jalvetix.elitepos.purchasereturn;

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
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTTransModel;
import com.jalvetix.elitepos.models.PurchaseTransModel;
import com.jalvetix.elitepos.models.SalesMaintainReturnModel;
import com.jalvetix.elitepos.models.SalesReturnModel;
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

public class PurchaseReturnPrintInvoiceActivity extends ActionBarActivity 
{

	/**
	 * Prefix added to every log message from this screen.
	 */
	private String TAG = "PurchaseRTPrint: ";
	
	private DatabaseHandler database;
	private Utility ut;
	
	/**
	 * Kind of record to print, from the "invoice" extra: 1 purchase, 2 sales return, 3 purchase
	 * return; any other value skips loading.
	 */
	private int spnrSel = 0;
	/**
	 * Key passed to the single-record lookup of the chosen kind; stays "-1" when the intent has no
	 * extras.
	 */
	private String id = "-1";
	
	private String invoiceTitle;
	private String invoiceNo;
	/**
	 * Set from the record's stored date and then rewritten from yyyy/MM/dd order to dd/MM/yyyy.
	 */
	private String invoiceDate;
	
	/**
	 * Parallel lists: index i in all three describes the same line item, and each loading loop
	 * appends to all three together so their sizes stay equal.
	 */
	private ArrayList<Integer> invoiceQTY = new ArrayList<Integer>();
	private ArrayList<String> invoiceProduct = new ArrayList<String>();
	private ArrayList<Float> invoiceRate = new ArrayList<Float>();
	
	/**
	 * Both rule strings are exactly 32 characters, the receipt width, so each one fills one whole
	 * line.
	 */
	private String line = "--------------------------------";
	private String equa = "================================";
	
	/**
	 * Bluetooth state shared by the UI thread, the device picker's click listener, ConnectThread
	 * and mHandler.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothDevice mBluetoothDevice;
    private BluetoothSocket mBluetoothSocket;
    private ProgressDialog mBluetoothConnectProgressDialog;
    
	private Button mScan;
	private Button mPrint;
	private Button mDisc;
	
	/**
	 * Request codes that onActivityResult uses to tell its results apart.
	 */
	private final int REQUEST_CONNECT_DEVICE = 1;
	private final int REQUEST_ENABLE_BT = 2;
	
	/**
	 * The whole receipt as one string with no line breaks; every piece appended is 32 characters
	 * or a multiple of 32.
	 */
	private String finalToDisplay;

	/**
	 * Loads the record, renders the receipt, then starts the Bluetooth flow and wires the Scan,
	 * Print and Disable buttons.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_return_print_invoice);
		ActionBar actionBar = getSupportActionBar();    
		CustomeActionBar customAction = new CustomeActionBar();
		customAction.setAction(actionBar, this, "eLitePOS - Purchase Return Invoice Print", true);
		database = new DatabaseHandler(this);
		
		ut = new Utility();
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) 
		{
			spnrSel = extras.getInt("invoice");
			id = extras.getString("id");
		}
		
		
		AppLog.logString(TAG + "spnrSel: " + spnrSel);
		AppLog.logString(TAG + "id     : " + id);
		
		List<CompnySetUpModel> compnay = new ArrayList<CompnySetUpModel>();
		compnay = database.getAllCompnySetUp();
		
		// Name and city come from the first company setup row, so at least one row must exist.
		String comnyName = compnay.get(0).getResuarantName();

		AppLog.logString(TAG + "comnyName: " + comnyName);
		
		TextView lblComapny = (TextView) findViewById(R.id.txtCompanyName);
		lblComapny.setText(comnyName + "");
		
		TextView lblcity = (TextView) findViewById(R.id.txtCity);
		lblcity.setText(compnay.get(0).getCity() + "");
		
		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Back();
			}
		});
		
		if(spnrSel != 0)
		{
			if(spnrSel == 1)
			{
				PurchaseMasterModel pMaster = new PurchaseMasterModel();
				// The item rows are looked up by the master's own purchase id, not by the incoming
				// id string.
				pMaster = database.getPurchaseMasterSingle(id + "");
				
				ArrayList<PurchaseTransModel> pTrans = new ArrayList<PurchaseTransModel>();
				pTrans = database.getPurchaseTransMasterIdWise(pMaster.getPurchaseId() + "");
				
				invoiceTitle = "PURCHASE INVOICE";
				invoiceNo = pMaster.getPurchaseId() + "";
				invoiceDate = pMaster.getPostingDate() + "";
				
				Date date2 = null;
				
				try 
				{
					// Same date rewrite in each branch: parsed as year/month/day and then
					// formatted as day/month/year with US locale digits.
					date2 = new SimpleDateFormat("yyyy/MM/dd").parse(invoiceDate);
				} 
				catch (ParseException e) 
				{
					AppLog.logError(TAG, e);
				}
				
				SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
				invoiceDate = formatterYY.format(date2);
				
				for(int i = 0; i<pTrans.size(); i++)
				{
					invoiceProduct.add(pTrans.get(i).getProductName());
					invoiceQTY.add(pTrans.get(i).getProductQty());
					invoiceRate.add(pTrans.get(i).getProductRate());
				}
			}
			else if(spnrSel == 2)
			{
				SalesMaintainReturnModel smReturn = new SalesMaintainReturnModel();
				smReturn = database.getSalesRTIMaintainSingle("" + id);
				
				ArrayList<SalesReturnModel> salesReturn = new ArrayList<SalesReturnModel>();
				// Return items are fetched by the sid of the loaded return record.
				salesReturn = database.getSalesRTMaintainIdWise(smReturn.getSid() + "");
				
				invoiceTitle = "SALES RETURN INVOICE";
				invoiceNo = smReturn.getSid() + "";
				invoiceDate = smReturn.getDate() + "";
				
				Date date2 = null;
				
				try 
				{
					date2 = new SimpleDateFormat("yyyy/MM/dd").parse(invoiceDate);
				} 
				catch (ParseException e) 
				{
					AppLog.logError(TAG, e);
				}
				
				SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
				invoiceDate = formatterYY.format(date2);
				
				for(int i = 0; i<salesReturn.size(); i++)
				{
					invoiceProduct.add(salesReturn.get(i).getProductName());
					invoiceQTY.add(salesReturn.get(i).getProductQuantity());
					invoiceRate.add(salesReturn.get(i).getProductRate());
				}
			}
			else if(spnrSel == 3)
			{
				PurchaseRTMasterModel pRMaster = new PurchaseRTMasterModel();
				pRMaster = database.getPurchaseRTMasterSingle("" + id);
				
				ArrayList<PurchaseRTTransModel> pRTrans = new ArrayList<PurchaseRTTransModel>();
				pRTrans = database.getPurchaseTransRTMasterIdWise(pRMaster.getPurchaseId() + "");
				
				invoiceTitle = "PURCHASE RETURN INVOICE";
				invoiceNo = pRMaster.getPurchaseId() + "";
				invoiceDate = pRMaster.getPostingDate() + "";
				
				Date date2 = null;
				
				try 
				{
					date2 = new SimpleDateFormat("yyyy/MM/dd").parse(invoiceDate);
				} 
				catch (ParseException e) 
				{
					AppLog.logError(TAG, e);
				}
				
				SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
				invoiceDate = formatterYY.format(date2);
				
				for(int i = 0; i<pRTrans.size(); i++)
				{
					invoiceProduct.add(pRTrans.get(i).getProductName());
					invoiceQTY.add(pRTrans.get(i).getProductQty());
					invoiceRate.add(pRTrans.get(i).getProductRate());
				}
			}
		}
		
		//SETUP PRINT VIEW--------------------------------------------------------
		
		finalToDisplay = leftText_Trim_Space(comnyName, 32);
		finalToDisplay += leftText_Trim_Space(compnay.get(0).getCity(), 32);
		finalToDisplay += leftText_Trim_Space(invoiceTitle, 32);
		finalToDisplay += line;

		// Header row: "Inv#: " (6) plus the number padded or cut to 5 plus the date right-aligned
		// in 21 gives 32; "Date: " plus a 10-character date is 16, so 5 leading spaces are added.
		finalToDisplay = finalToDisplay
				+ "Inv#: " + leftText_Trim_Space(invoiceNo, 5)
				+ RightText_Trim_Space("Date: " + invoiceDate, 21);

		finalToDisplay += line;
		
		float itemTotal = 0;
		String itemPart = "";
		
		// Each item row is exactly 32 characters: qty right-aligned in 5, a space, name cut or
		// padded to 20, amount right-aligned in 6; an amount wider than 6 takes its extra room
		// from the name. Keeping every row at 32 is what lets the text below be split into lines
		// every 32 characters.
		for (int i = 0; i < invoiceProduct.size(); i++) 
		{
			itemPart += RightText_Trim_Space("" + String.valueOf(invoiceQTY.get(i)), 5);
			String amount = ut.round(invoiceQTY.get(i) * invoiceRate.get(i)) + "";
			// Example: an amount string of 4 characters keeps width 6 and the name gets 20; an
			// 8-character amount gets width 8 and the name 18, still 5 + 1 + 18 + 8 = 32.
			itemPart += " " + leftText_Trim_Space(invoiceProduct.get(i), 26 - Math.max(6, amount.length()));
			itemPart += RightText_Trim_Space(amount, Math.max(6, amount.length()));
			
			// The total sums the unrounded products; rounding is applied once when the TOTAL line
			// is built.
			itemTotal += (invoiceQTY.get(i) * invoiceRate.get(i));
		}

		finalToDisplay = finalToDisplay + itemPart;
		finalToDisplay += line;
		// The total label and value are right-aligned together in one 32-character line.
		finalToDisplay += RightText_Trim_Space("TOTAL : " + ut.round(itemTotal), 32);
		
		finalToDisplay += equa;
		finalToDisplay += leftText_Trim_Space("Thank You. Visit Again...", 32);
		// A 32-space blank line that ends the receipt.
		finalToDisplay += leftText_Trim_Space("", 32);

		TextView txtInvoiceDetail = (TextView) findViewById(R.id.txtInvoiceDetail);
		ut.fontCurior(txtInvoiceDetail, this);

		// Break the receipt into 32-character lines for display
		String spliteToDiplay = "";
		// Adds "\n" before indexes 32, 64 and so on; a 64-character string becomes two lines with
		// one break and no trailing newline.
		for (int i = 0; i < finalToDisplay.length(); i++) 
		{
			if (i % 32 == 0 && i != 0) 
			{
				spliteToDiplay = spliteToDiplay + "\n";
			}

			spliteToDiplay = spliteToDiplay + finalToDisplay.charAt(i);

		}

		TextView lblInvoiceDetail = (TextView) findViewById(R.id.txtInvoiceDetail);
		lblInvoiceDetail.setText(spliteToDiplay + "");
		
		//SETUP PRINT VIEW--------------------------------------------------------
		
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter nothing happens but a log entry; with Bluetooth off, the system enable
		// request is shown and REQUEST_ENABLE_BT in onActivityResult opens the picker; with it on,
		// the picker opens at once.
		if (mBluetoothAdapter == null) 
		{
			AppLog.logString(TAG + "mBluetoothAdapter == null");
		} 
		else if (!mBluetoothAdapter.isEnabled()) 
		{
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} 
		else 
		{
			ListPairedDevices();
			ScanDevice();
		}
		
		Button btnScan = (Button) findViewById(R.id.btnScan);
		// Scan repeats the same three-way check, so the picker can be reopened after a failed or
		// dropped connection.
		btnScan.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (mBluetoothAdapter == null) 
				{
					AppLog.logString(TAG + "mBluetoothAdapter == null");
				} 
				else if (!mBluetoothAdapter.isEnabled()) 
				{
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				} 
				else 
				{
					ListPairedDevices();
					ScanDevice();
				}
			}
		});

		mPrint = (Button) findViewById(R.id.btnPrint);

		mPrint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View mView) {
				// The write runs on the UI thread; with no device connected yet mBluetoothSocket
				// is null and the NullPointerException below shows the toast, and any other
				// failure, such as an IOException, shows the same message.
				runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						String BILL = "";
						
						try 
						{
							OutputStream os = mBluetoothSocket.getOutputStream();
							
							BILL = finalToDisplay;
							
							AppLog.logString(TAG + "Printing: " + BILL);
							// The receipt goes out as the string's bytes in the platform default
							// charset, without the line breaks added for the screen.
							os.write(BILL.getBytes());
						} 
						catch (NullPointerException e) 
						{
							AppLog.logError(TAG, e);
							Toast.makeText(PurchaseReturnPrintInvoiceActivity.this,"Device Not Connected", Toast.LENGTH_LONG).show();
						} 
						catch (Exception e) 
						{
							AppLog.logError(TAG, e);
							Toast.makeText(PurchaseReturnPrintInvoiceActivity.this,"Device Not Connected", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});

		mDisc = (Button) findViewById(R.id.btnDisable);

		mDisc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View mView) 
			{
				// Disable turns the adapter off itself; the socket and device fields are left as
				// they are.
				if (mBluetoothAdapter != null)
					mBluetoothAdapter.disable();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			// The action bar's home arrow goes back the same way as Close.
			case android.R.id.home:
				
				Back();
				return true;

			default:
				
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// Turns Bluetooth off, closes the socket and clears the references, then calls Back
		// instead of the superclass, so leaving always goes through MainListActivity.
		AppLog.logString(TAG + "onBackPressed Called");
		
		if (mBluetoothAdapter != null)
			mBluetoothAdapter.disable();
		
		try 
		{
			if (mBluetoothSocket != null)
				mBluetoothSocket.close();
		} 
		catch (Exception e) 
		{
			AppLog.logError(TAG, e);
		}
		
		try 
		{
			mBluetoothAdapter = null;
		} 
		catch (Exception e) 
		{
			AppLog.logError(TAG, e);
		}
		
		try 
		{
			mBluetoothDevice = null;
		} 
		catch (Exception e) 
		{
			AppLog.logError(TAG, e);
		}

		
		Back();
	}
	
	
	@Override
	protected void onDestroy() 
	{
		// The database handler is closed here, so nothing may use it after this point; the
		// Bluetooth teardown matches onBackPressed.
		database.close(); //DataBase Closing ***********

		if (mBluetoothAdapter != null)
			mBluetoothAdapter.disable();
		
		try 
		{
			if (mBluetoothSocket != null)
				mBluetoothSocket.close();
		} 
		catch (Exception e) 
		{
			AppLog.logError(TAG, e);
		}
		
		try 
		{
			mBluetoothAdapter = null;
		} 
		catch (Exception e) 
		{
			AppLog.logError(TAG, e);
		}
		
		try 
		{
			mBluetoothDevice = null;
		} 
		catch (Exception e) 
		{
			AppLog.logError(TAG, e);
		}

		super.onDestroy();
	}

	// Return to the main list screen
	void Back() 
	{
		Intent intent = new Intent(this, MainListActivity.class);
		// If MainListActivity is already in the task, CLEAR_TOP finishes the activities above it,
		// this one included, instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}
	
	
	//Trimming Methods
	
	String leftText_Trim_Space(String msg, int size)
	{
		// Returns msg padded on the right with spaces or cut to its first size characters, so the
		// result is exactly size long; "Thank You. Visit Again..." (25) gets 7 spaces for size 32,
		// and "ABCDEFG" with size 5 gives "ABCDE". msg must not be null, since its length is read
		// first.
		AppLog.logString(TAG + "========");
		AppLog.logString(TAG + "Left size: " + size);
		AppLog.logString(TAG + "msg      : " + msg);
		AppLog.logString(TAG + "msg lenth: " + msg.length());
		
		if (msg.length() == size) 
		{
			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
		} 
		else if (msg.length() < size) 
		{
			for (int i = msg.length(); i < size; i++) 
			{
				msg = msg + " ";
			}
			
			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
			return msg;

		} 
		else if (msg.length() > size) 
		{
			String s = msg.substring(0, size);

			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
			return s;
		}

		return msg;
	}
	
	
	/**
	 * Right-aligns msg in size characters by adding spaces in front; for example, a 16-character
	 * date part gets 5 spaces for size 21. A longer msg is cut to its first size characters, so
	 * "123456" with size 5 gives "12345".
	 */
	String RightText_Trim_Space(String msg, int size)
	{
		AppLog.logString(TAG + "========");
		AppLog.logString(TAG + "Right size: " + size);
		AppLog.logString(TAG + "msg       : " + msg);
		AppLog.logString(TAG + "msg lenth : " + msg.length());
		
		if (msg.length() == size) 
		{
			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
		} 
		else if (msg.length() < size) 
		{
			String lmsg = "";
			
			for (int i = msg.length(); i < size; i++) 
			{
				lmsg = lmsg + " ";
			}
			
			msg = lmsg + msg;
			
			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
			return msg;

		} 
		else if (msg.length() > size) 
		{
			String s = msg.substring(0, size);
			
			AppLog.logString(TAG + "Rmsg : " + msg);
			AppLog.logString(TAG + "Rmsgl: " + msg.length());
			return s;
		}

		return msg;
	}
	
	
	/**
	 * Only logs the name and address of each bonded device; callers reach it only after checking
	 * that the adapter exists and is on.
	 */
	private void ListPairedDevices() 
	{
		Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
		
		if (mPairedDevices.size() > 0) 
		{
			for (BluetoothDevice mDevice : mPairedDevices) 
			{				
				AppLog.logString(TAG + "PairedDevices: " + mDevice.getName() + "  " + mDevice.getAddress());
			}
		}
	}

	/**
	 * Used when a connection attempt fails: closes the socket if present and then dismisses the
	 * progress dialog; if close throws, the dialog is not dismissed there.
	 */
	private void closeSocket(BluetoothSocket nOpenSocket) 
	{
		try 
		{
			if (nOpenSocket != null) 
			{
				nOpenSocket.close();
			}
			AppLog.logString(TAG + "SocketClosed..");
			mBluetoothConnectProgressDialog.dismiss();
		} 
		catch (IOException ex) 
		{
			AppLog.logString(TAG + "CouldNotCloseSocket..");
			AppLog.logError(TAG, ex);
		}
	}

	/**
	 * Writes value big-endian into 4 bytes, logs each one in hex and returns the last, the
	 * lowest-order byte; 0x1234 returns 0x34.
	 */
	public static byte intToByteArray(int value) 
	{
		byte[] b = ByteBuffer.allocate(4).putInt(value).array();
		for (int k = 0; k < b.length; k++) {
			System.out.println("Selva  [" + k + "] = " + "0x" + UnicodeFormatter.byteToHex(b[k]));
		}

		return b[3];
	}

	/**
	 * Returns value as 4 big-endian bytes, so 258 gives {0, 0, 1, 2}; flip changes only the
	 * buffer's position and limit, not the returned array.
	 */
	public byte[] sel(int val) 
	{
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(val);
		buffer.flip();
		return buffer.array();
	}
	

    /**
     * Shows a filterable dialog of bonded devices as "name\naddress" rows; picking one resolves
     * the device, shows a progress dialog and starts ConnectThread.
     */
    void ScanDevice()
    {
    	BluetoothAdapter.getDefaultAdapter();
        final ArrayAdapter<String> mPairedDevicesArrayAdapterL = new ArrayAdapter<String>(this, R.layout.item_listuser);
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
        
        if (mPairedDevices.size() > 0) 
    	{
    		  for (BluetoothDevice mDevice : mPairedDevices) 
    		  {
    			  mPairedDevicesArrayAdapterL.add(mDevice.getName() + "\n" + mDevice.getAddress());
    		  }
    	} 
    	else 
    	{
    		// With no bonded devices the list holds this single row, which the click handler skips
    		// because it is shorter than an address.
    		String mNoDevices = "None Paired";
    		mPairedDevicesArrayAdapterL.add(mNoDevices);
    	}
    	
    	
    	final Dialog Alert_Dialog_Search = new Dialog(PurchaseReturnPrintInvoiceActivity.this);
		Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
		Alert_Dialog_Search.setCancelable(true); 
		Alert_Dialog_Search.show();
		
		ListView listView = (ListView)Alert_Dialog_Search.findViewById(R.id.listview); 
		listView.setAdapter(mPairedDevicesArrayAdapterL);
		
		final EditText edtProduct = (EditText)Alert_Dialog_Search.findViewById(R.id.edtProduct); 
		
		edtProduct.addTextChangedListener(new TextWatcher()
		{ 
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				// Narrows the visible rows to those matching the typed text through the adapter's
				// own filter.
				mPairedDevicesArrayAdapterL.getFilter().filter(s);
				mPairedDevicesArrayAdapterL.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}
				
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
				
		});
		
		// Keeps the soft keyboard hidden when the picker first opens.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
		edtProduct.setSelected(false);
		

		//Device Selection Listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{ 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
				String pName = (String)arg0.getItemAtPosition(arg2);
				
				// Stops any running discovery before connecting, since discovery slows down a new
				// connection.
				mBluetoothAdapter.cancelDiscovery();
				
				String mDeviceInfo = ((TextView) arg1).getText().toString();
				
				// The row text is name + "\n" + address, built in ScanDevice, so the last 17
				// characters are the colon-separated MAC address, e.g. "00:11:22:AA:BB:CC". The
				// "None Paired" row has none.
				if (mDeviceInfo.length() < 17) 
				{
					return;
				}
				String mDeviceAddress = mDeviceInfo.substring(mDeviceInfo.length() - 17);
				AppLog.logString(TAG + "Device_Address " + mDeviceAddress);

				// The picker closes before the connection starts; the progress dialog takes its
				// place.
				Alert_Dialog_Search.dismiss();

				try 
				{
					AppLog.logString(TAG + "11");
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					// getRemoteDevice rejects a malformed address with an exception, caught here,
					// which leaves mBluetoothDevice unchanged.
					mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
				} 
				catch (Exception e) 
				{
					AppLog.logError(TAG, e);
				}
				
				ConnectThread mBlutoothConnectThread = new ConnectThread(PurchaseReturnPrintInvoiceActivity.this);
				
				try 
				{
					AppLog.logString(TAG + "22");
					mBluetoothConnectProgressDialog = new ProgressDialog(PurchaseReturnPrintInvoiceActivity.this);
					mBluetoothConnectProgressDialog.setMessage("Connecting..."
							+ mBluetoothDevice.getName() + " : "+ mBluetoothDevice.getAddress());
					mBluetoothConnectProgressDialog.setCancelable(false);
					// Cancel only dismisses the dialog; the connection thread keeps running.
					mBluetoothConnectProgressDialog.setButton(
							DialogInterface.BUTTON_NEGATIVE,"Cancel",
							new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog,int which) 
								{
									dialog.dismiss();
								}
							});
					mBluetoothConnectProgressDialog.show();
				} 
				catch (Exception e) 
				{
					AppLog.logError(TAG, e);
				}
				
				// The thread starts after the dialog is shown, so mHandler and closeSocket find a
				// dialog to dismiss.
				mBlutoothConnectThread.start();
			} 
		});
		
		
		ImageButton btnBack = (ImageButton) Alert_Dialog_Search.findViewById(R.id.imgbtnBack); 
		btnBack.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
		
				Alert_Dialog_Search.dismiss();
		
			} 
		});
    }
    
    
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode,
    		Intent mDataIntent) 
    {
    	super.onActivityResult(mRequestCode, mResultCode, mDataIntent);
    	
    	switch (mRequestCode) 
    	{
    		case REQUEST_CONNECT_DEVICE:
    			if (mResultCode == Activity.RESULT_OK) 
    			{
    				Bundle mExtra = mDataIntent.getExtras();
    				// The caller must put the address under the "DeviceAddress" extra.
    				String mDeviceAddress = mExtra.getString("DeviceAddress");
    				
    				AppLog.logString(TAG + "Coming incoming address " + mDeviceAddress);
	    			try 
	    			{
	    				AppLog.logString(TAG + "11");
	    				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	    				mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
	    			} 
	    			catch (Exception e) 
	    			{
	    				AppLog.logError(TAG, e);
	    			}
	    			try 
	    			{ 
	    				AppLog.logString(TAG + "22");
	    				// An indeterminate, non-cancelable dialog stays up until mHandler or
	    				// closeSocket dismisses it.
	    				mBluetoothConnectProgressDialog = ProgressDialog.show(this,
	    						"Connecting...", mBluetoothDevice.getName() + " : "
	    						+ mBluetoothDevice.getAddress(), true, false);
	    			} 
	    			catch (Exception e) 
	    			{
	    				AppLog.logError(TAG, e);
	    			}
	    			ConnectThread mBlutoothConnectThread = new ConnectThread(this);
	    			mBlutoothConnectThread.start();
    			}
    			
    			break;

    		case REQUEST_ENABLE_BT:
    			// When the request to enable Bluetooth returns
    			if (mResultCode == Activity.RESULT_OK) 
    			{
    				ListPairedDevices();
    				ScanDevice();
    			}
    			
    			break;
    	}
    }

	/**
	 * The Serial Port Profile service UUID used to open an RFCOMM serial link to the printer.
	 */
	private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Created while the activity is built on the UI thread, so handleMessage runs there;
	 * ConnectThread sends a message only after a successful connect.
	 */
	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			AppLog.logString(TAG + "mHandler");
			mBluetoothConnectProgressDialog.dismiss();
			Toast.makeText(PurchaseReturnPrintInvoiceActivity.this,"Device Connected To Print", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Opens the RFCOMM connection off the UI thread because connect() blocks; it reads and writes
	 * the outer activity's fields directly.
	 */
	public class ConnectThread extends Thread 
	{
		public ConnectThread(PurchaseReturnPrintInvoiceActivity activity)
		{
		}

		public void run() 
		{
			try 
			{
				AppLog.logString(TAG + "Run");
				// Any earlier socket is closed first, so only one connection is held at a time.
				if (mBluetoothSocket != null) 
				{
					mBluetoothSocket.close();
				}
				// mBluetoothDevice must already be set by the picker or by onActivityResult.
				mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
				mBluetoothAdapter.cancelDiscovery();
				mBluetoothSocket.connect();
				mHandler.sendEmptyMessage(0);
			} 
			catch (IOException eConnectException) 
			{		
				AppLog.logError(TAG, eConnectException);
				// On a failed connect, the socket is closed and the progress dialog dismissed,
				// with no toast shown.
				closeSocket(mBluetoothSocket); 
				return;
			}
		}
	}

}
