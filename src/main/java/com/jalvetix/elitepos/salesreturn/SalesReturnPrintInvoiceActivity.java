/*
 * Builds a 32-column text receipt for one sales, purchase or sales-return invoice read from the
 * database, shows it wrapped in a TextView, and sends the same text to a Bluetooth printer.
 * onCreate picks the data source from the "invoice" extra and fills three parallel lists (product,
 * quantity, rate). It then pads every header, item row and footer through the two padding helpers,
 * so the receipt is one unbroken string of 32-character slices. On the Bluetooth side, ScanDevice
 * shows paired devices and a pick starts ConnectThread, which stores the connected socket in
 * mBluetoothSocket and signals mHandler; the Print button writes finalToDisplay to that socket.
 * Back-press and onDestroy close the socket and switch the adapter off.
 */
package com.jalvetix.elitepos.salesreturn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.jalvetix.elitepos.models.SalesMaintainReturnModel;
import com.jalvetix.elitepos.models.SalesReturnModel;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import java.io.IOException;
import java.io.OutputStream;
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
public class SalesReturnPrintInvoiceActivity extends ActionBarActivity  {
	private String TAG = "SalesRTPrint: ";
	private DatabaseHandler database;
	// Chooses the invoice source in onCreate: 0 reads sales, 1 purchase, 2 sales return. It stays
	// 0 when the intent has no extras.
	private int spnrSel= 0;
	// Key of the master row to load; it keeps "-1" when no extras arrive.
	private String id="-1";
	private Utility ut;
	private String invoiceTitle;
	// These three lists are parallel, so index i in each describes the same item. They must always
	// be appended together or rows will pair the wrong quantity, name and rate.
	private ArrayList<Integer> invoiceQTY=new ArrayList<Integer>();
	private ArrayList<String> invoiceProduct=new ArrayList<String>();
	private ArrayList<Float> invoiceRate=new ArrayList<Float>();
	private String invoiceNo, invoiceDate;
    private Button mPrint , mDisc,mScan;
	// Whole receipt with no newlines; both the on-screen split and the printer output depend on
	// every segment filling whole 32-character rows.
	private String finalToDisplay;
	// Divider rows sized to the 32-column receipt width used throughout.
	private String line="--------------------------------";
	private String equa="================================";
	private BluetoothAdapter mBluetoothAdapter;
	private ProgressDialog mBluetoothConnectProgressDialog;
	private BluetoothDevice mBluetoothDevice;
	private BluetoothSocket mBluetoothSocket;
	// Request codes that onActivityResult uses to tell which started activity is reporting back.
	private final int REQUEST_CONNECT_DEVICE = 1;
	private final int REQUEST_ENABLE_BT = 2;
	// Service record UUID passed to createRfcommSocketToServiceRecord when ConnectThread opens the
	// printer socket.
	private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_print_invoice);
		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar customeActionBar=new CustomeActionBar();
		customeActionBar.setAction(actionBar, this, "eLitePOS - Sales Invoice Print",true);
		database = new DatabaseHandler(this);
		ut=new Utility();
		// Both extras are read together; without extras the defaults above stay in force.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			spnrSel=extras.getInt("invoice");
			id=extras.getString("id");

		}
		AppLog.logString(TAG+"spnrSel: "+spnrSel);
		AppLog.logString(TAG+"id     : "+id);
		List<CompnySetUpModel> compnay=new ArrayList<CompnySetUpModel>();
		// Only the first company setup row is used, for both the name and the city lines.
		compnay=database.getAllCompnySetUp();
		String comnyName=compnay.get(0).getResuarantName();
		AppLog.logString(TAG+"comnyName: "+comnyName);

		TextView txtComnyNameTV=(TextView)findViewById(R.id.txtCompanyName);
		txtComnyNameTV.setText(""+comnyName);
		final TextView txtComnyCityTV=(TextView)findViewById(R.id.txtCity);
		txtComnyCityTV.setText(""+compnay.get(0).getCity());
		Button btnClose=(Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Back();
			}
		});
		// Each branch loads a master row by id, then its item lines by that master's own key, and
		// sets the title, number and date.
		if(spnrSel==0){
			SalesMaintainReturnModel salesMain= new SalesMaintainReturnModel();
			salesMain=database.getSalesRTIMaintainSingle(""+id);

			ArrayList<SalesReturnModel> sales=new ArrayList<SalesReturnModel>();
			sales=database.getSalesRTMaintainIdWise(""+salesMain.getSid());
			invoiceTitle="SALES INVOICE";
			invoiceNo=""+salesMain.getSid();
			invoiceDate=""+salesMain.getDate();

			//date format start
			Date date2 = null;
			try {
				// The stored date is in year/month/day order and is re-rendered as day/month/year
				// for the receipt.
				date2 = new SimpleDateFormat("yyyy/MM/dd").parse(invoiceDate);
			} catch (ParseException e) {
				AppLog.logError(TAG, e);
			}
			SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			invoiceDate = formatterYY.format(date2);
			//date format End

			for(int i = 0; i <sales.size(); i++){
				invoiceProduct.add(sales.get(i).getProductName());
				// Quantity and rate are turned into numbers here so row amounts and the total can
				// be computed below.
				invoiceQTY.add(Integer.valueOf(sales.get(i).getProductQuantity()));
				invoiceRate.add(Float.valueOf(sales.get(i).getProductRate()));

			}
		}else if(spnrSel==1){
			PurchaseMasterModel pMaster= new PurchaseMasterModel();
			pMaster=database.getPurchaseMasterSingle(""+id);

			ArrayList<PurchaseTransModel> pTrans=new ArrayList<PurchaseTransModel>();
			pTrans=database.getPurchaseTransMasterIdWise(""+pMaster.getPurchaseId());
			invoiceTitle="PURCHASE INVOICE";
			invoiceNo=""+pMaster.getPurchaseId();
			invoiceDate=""+pMaster.getPostingDate();
			//date format start
			Date date2 = null;
			try {
				date2 = new SimpleDateFormat("yyyy/MM/dd").parse(invoiceDate);
			} catch (ParseException e) {
				AppLog.logError(TAG, e);
			}
			SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			
			invoiceDate = formatterYY.format(date2);
			//date format End
			for(int i = 0; i <pTrans.size(); i++){
				invoiceProduct.add(pTrans.get(i).getProductName());
				invoiceQTY.add(Integer.valueOf(pTrans.get(i).getProductQty()));
				invoiceRate.add(Float.valueOf(pTrans.get(i).getProductRate()));
			}
		}else if(spnrSel==2){
			SalesMaintainReturnModel smReturn=new SalesMaintainReturnModel();
			smReturn=database.getSalesRTIMaintainSingle(""+id);
			ArrayList<SalesReturnModel> salesReturn=new ArrayList<SalesReturnModel>();
			salesReturn=database.getSalesRTMaintainIdWise(""+smReturn.getSid());
			invoiceTitle="SALES RETURN INVOICE";
			invoiceNo=""+smReturn.getSid();
			invoiceDate=""+smReturn.getDate();
			//date format start
			Date date2 = null;
			try {
				date2 = new SimpleDateFormat("yyyy/MM/dd").parse(invoiceDate);
			} catch (ParseException e) {
				AppLog.logError(TAG, e);
			}
			SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			invoiceDate = formatterYY.format(date2);
			//date format End
			for(int i = 0; i <salesReturn.size(); i++){
				invoiceProduct.add(salesReturn.get(i).getProductName());
				invoiceQTY.add(Integer.valueOf(salesReturn.get(i).getProductQuantity()));
				invoiceRate.add(Float.valueOf(salesReturn.get(i).getProductRate()));

			}
		}
		// Header rows: name, city and title are each padded or cut to exactly 32 characters so
		// each one fills one printed row.
		finalToDisplay=leftText_Trim_Space(comnyName, 32);
		finalToDisplay=finalToDisplay+leftText_Trim_Space(compnay.get(0).getCity(), 32);
		finalToDisplay=finalToDisplay+leftText_Trim_Space(invoiceTitle, 32);
		finalToDisplay=finalToDisplay+line;
		// Six characters of "Inv#: ", the number fitted to 5 and the date right-aligned in 21 add
		// up to 32. For invoice 42 that is "42" plus three spaces, then "Date: dd/MM/yyyy" (16
		// chars) with five leading spaces.
		finalToDisplay=finalToDisplay+"Inv#: "+leftText_Trim_Space(invoiceNo, 5)+RightText_Trim_Space("Date: "+invoiceDate, 21);
		finalToDisplay=finalToDisplay+line;

		String listItem="";
		float itemTotal=0;
		for(int i = 0; i <invoiceProduct.size(); i++){
			// Each item row is quantity right-aligned in 5, a space, name in 20 and amount
			// right-aligned in 6: 5+1+20+6 = 32. A longer name is cut rather than wrapped; an
			// amount wider than 6 takes its room from the name.
			String amount=""+ut.round(invoiceQTY.get(i) * (invoiceRate.get(i)));
			listItem=listItem+RightText_Trim_Space(""+String.valueOf(invoiceQTY.get(i)), 5);
			listItem=listItem+" "+leftText_Trim_Space(invoiceProduct.get(i), 26-Math.max(6, amount.length()));
			listItem=listItem+RightText_Trim_Space(amount, Math.max(6, amount.length()));
			
			// The total adds the unrounded products and is rounded once when printed. It can
			// therefore differ slightly from the sum of the rounded row amounts shown above it.
			itemTotal=itemTotal+(invoiceQTY.get(i) * (invoiceRate.get(i)));
		}
		finalToDisplay=finalToDisplay+listItem;

		finalToDisplay=finalToDisplay+line;
		// Right-aligning "TOTAL : " plus the amount in 32 pushes the figure to the right edge.
		finalToDisplay=finalToDisplay+RightText_Trim_Space("TOTAL : "+ut.round(itemTotal), 32);
		finalToDisplay=finalToDisplay+equa;

		finalToDisplay=finalToDisplay+leftText_Trim_Space("Thank You. Visit Again...", 32);
		// An all-space 32-character row adds one blank line after the closing message.
		finalToDisplay=finalToDisplay+leftText_Trim_Space("", 32);

		String spliteToDiplay="";
		TextView txtInvoiceDetailTV=(TextView)findViewById(R.id.txtInvoiceDetail);
		ut.fontCurior(txtInvoiceDetailTV, this);
		// Inserts a newline before every 32nd character, except the first, for display only. A
		// 64-character string becomes two lines with one "\n" between them. The text sent at print
		// time keeps no newlines, so rows there are separated only by the 32-character width.
		for(int i = 0; i < finalToDisplay.length(); i++){
			if(i%32==0 && i!= 0){
				spliteToDiplay = spliteToDiplay+"\n";
			}
			spliteToDiplay = spliteToDiplay+finalToDisplay.charAt(i);

		}
		TextView txtInvoiceTV = (TextView)findViewById(R.id.txtInvoiceDetail);
		txtInvoiceTV.setText(""+spliteToDiplay);

		//Printer Code Start
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(mBluetoothAdapter==null){
			AppLog.logString(TAG+"mBluetoothAdapter == null");
		}else {
			if(!mBluetoothAdapter.isEnabled()){
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}else{
				ListPairedDevices();
				ScanDevice();
			}
		}
		mScan = (Button)findViewById(R.id.btnScan);
		// Same flow as at startup, so the user can reopen the device dialog or retry after
		// declining to enable Bluetooth.
		mScan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View mView) {
				if(mBluetoothAdapter==null){
					AppLog.logString(TAG+"mBluetoothAdapter == null");
				}else {
					if(!mBluetoothAdapter.isEnabled()){
						Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
					}else{
						ListPairedDevices();
						ScanDevice();
					}
				}
			}
		});

		mPrint = (Button) findViewById(R.id.btnPrint);
		mPrint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View mView) {
				// The write runs on the UI thread because the click listener already runs there.
				runOnUiThread(new Runnable() {
					public void run() {
						try {
                            // mBluetoothSocket is null until ConnectThread has run; the resulting
                            // NullPointerException is caught below and shown as "Device Not
                            // Connected".
                            OutputStream os = mBluetoothSocket.getOutputStream();
                            String BILL = finalToDisplay;

                            AppLog.logString(TAG+"Printing: "+BILL);
                            // String.getBytes uses the platform default charset to turn the
                            // receipt into bytes.
                            os.write(BILL.getBytes());
						}catch(NullPointerException ex){
							AppLog.logError(TAG, ex);
							Toast.makeText(SalesReturnPrintInvoiceActivity.this,"Device Not Connected",Toast.LENGTH_LONG).show();
						} catch (Exception ex) {
							AppLog.logError(TAG, ex);
							Toast.makeText(SalesReturnPrintInvoiceActivity.this,"Device Not Connected",Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});

		mDisc = (Button) findViewById(R.id.btnDisable);
		mDisc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View mView) {

				// Only turns the adapter off; the socket field is left as it is.
				if(mBluetoothAdapter != null)
					mBluetoothAdapter.disable();
			}
		});
		//Printer Code End		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean returnPara;
		switch (item.getItemId()) {
		// The action-bar home button leaves the same way as the Close button.
		case android.R.id.home:

			Back();
			returnPara= true;
			break;

		default:
			returnPara= super.onOptionsItemSelected(item);
			break;
		}
		return returnPara;
	}
	// super.onBackPressed is not called, so Back() decides where navigation goes. The adapter is
	// switched off and the socket closed first, then the references are cleared.
	public void onBackPressed() {
		AppLog.logString(TAG+"onBackPressed Called");
		if(mBluetoothAdapter != null)
			mBluetoothAdapter.disable();
		try {
			if (mBluetoothSocket!=null)
				mBluetoothSocket.close();

		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
		try {
			mBluetoothAdapter=null;
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
		try {
			mBluetoothDevice=null;
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
		Back();
	}

	@Override
	protected void onDestroy() {
		// The database handle opened in onCreate is closed before the Bluetooth cleanup, which
		// mirrors onBackPressed.
		database.close();
		if(mBluetoothAdapter != null)
			mBluetoothAdapter.disable();
		try {
			if (mBluetoothSocket!=null)
				mBluetoothSocket.close();

		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
		try {
			mBluetoothAdapter=null;
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
		try {
			mBluetoothDevice=null;
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
		super.onDestroy();
	}

	// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainListActivity to the front and removes the
	// activities above it in the task, including this one.
	void Back(){
		Intent upIntent = new Intent(this, MainListActivity.class);
		upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(upIntent);
		overridePendingTransition(R.anim.left_right,R.anim.left_right2);
	}
	// Left-aligns msg in a field of exactly size characters by padding spaces on the right or
	// keeping only the first size characters. ("Tea", 6) gives "Tea   " and ("Chocolate", 5) gives
	// "Choco". A null msg throws NullPointerException at the first length call.
	String leftText_Trim_Space(String msg, int size){
		AppLog.logString(TAG+"========");
		AppLog.logString(TAG+"Left size: "+size);
		AppLog.logString(TAG+"msg      : "+msg);
		AppLog.logString(TAG+"msg lenth: "+msg.length());
		if (msg.length()==size) {
			//Nothing is to change
			AppLog.logString(TAG+"Rmsg : "+msg);
			AppLog.logString(TAG+"Rmsgl: "+msg.length());
		} else if (msg.length()<size) {
			//Add space to msg
			for (int i = msg.length(); i < size; i++) {
				msg=msg+" ";
			}
			AppLog.logString(TAG+"Rmsg : "+msg);
			AppLog.logString(TAG+"Rmsgl: "+msg.length());
			return msg;
		} else if (msg.length()>size){
			//Trim msg
			String trimmed=msg.substring(0,size);
			AppLog.logString(TAG+"Rmsg : "+msg);
			AppLog.logString(TAG+"Rmsgl: "+msg.length());
			return trimmed;
		}
		return msg;
	}

	// Right-aligns msg by adding spaces on the left, e.g. ("7.5", 6) gives "   7.5". An over-long
	// msg is still cut from the right end, so it loses its last characters, not its first.
	String RightText_Trim_Space(String msg, int size){
		AppLog.logString(TAG+"========");
		AppLog.logString(TAG+"Right size: "+size);
		AppLog.logString(TAG+"msg       : "+msg);
		AppLog.logString(TAG+"msg lenth : "+msg.length());
		if (msg.length()==size) {
			//Nothing is to change
			AppLog.logString(TAG+"Rmsg : "+msg);
			AppLog.logString(TAG+"Rmsgl: "+msg.length());
		} else if (msg.length()<size) {
			//Add space to msg
			String lmsg="";
			for (int i = msg.length(); i < size; i++) {
				lmsg=lmsg+" ";
			}
			msg=lmsg+msg;
			AppLog.logString(TAG+"Rmsg : "+msg);
			AppLog.logString(TAG+"Rmsgl: "+msg.length());
			return msg;
		} else if (msg.length()>size){
			//Trim msg
			String trimmed=msg.substring(0,size);
			AppLog.logString(TAG+"Rmsg : "+msg);
			AppLog.logString(TAG+"Rmsgl: "+msg.length());
			return trimmed;
		}
		return msg;
	}
	
	// Connects on a worker thread because BluetoothSocket.connect blocks until it succeeds or
	// fails. The thread reads and writes the activity's fields directly, and the constructor
	// argument is not stored.
	public class ConnectThread extends Thread {
		public ConnectThread(SalesReturnPrintInvoiceActivity activity) {

		}
		public void run() {
			try {
				AppLog.logString(TAG+"Run");
				// Closes any earlier socket first, so picking another device does not leave the
				// previous connection open.
				if (mBluetoothSocket!=null)
					mBluetoothSocket.close();
				mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
				// Discovery is cancelled before connect because an active discovery slows down the
				// connection.
				mBluetoothAdapter.cancelDiscovery();
				mBluetoothSocket.connect();
				// UI work cannot run on this thread, so a message is posted to mHandler to dismiss
				// the progress dialog and show the toast.
				mHandler.sendEmptyMessage(0);
			}
			catch (IOException eConnectException) { 
				AppLog.logError(TAG, eConnectException);
				// On failure the socket is closed, but mBluetoothSocket still points at it. A
				// later Print then ends in the caught exception and the "Device Not Connected"
				// toast.
				closeSocket(mBluetoothSocket);
			}
		}
	}

	// Closes the given socket if there is one and dismisses the connect progress dialog. A close
	// failure is only logged, and the dialog then stays up.
	private void closeSocket(BluetoothSocket nOpenSocket) 
	{
		try 
		{
			if (nOpenSocket != null)
				nOpenSocket.close();
			AppLog.logString(TAG+"SocketClosed..");
			mBluetoothConnectProgressDialog.dismiss();
		} 
		catch (IOException ex)
		{
			AppLog.logString(TAG+"CouldNotCloseSocket..");
			AppLog.logError(TAG, ex);
		}
	}

	// Built during field setup on the main thread, so handleMessage runs there. Any message,
	// whatever its what value, is taken as a successful connection.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			AppLog.logString(TAG+"mHandler");
			mBluetoothConnectProgressDialog.dismiss();
			Toast.makeText(SalesReturnPrintInvoiceActivity.this,"Device Connected To Print", Toast.LENGTH_LONG).show();
		}
	};
	// Only logs the name and address of each bonded device; nothing is shown to the user.
	private void ListPairedDevices() 
	{Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
	if(mPairedDevices.size()>0) 
	{
		for(BluetoothDevice mDevice : mPairedDevices)
		{
			AppLog.logString(TAG+"PairedDevices: "+mDevice.getName() 
					+ "  " + mDevice.getAddress());
		}
	}
	}
	// Writes value as four big-endian bytes, prints each one to stdout and returns the last,
	// lowest-order byte. For 300, which is 0x0000012C, it returns 0x2C (44).
	public static byte intToByteArray(int value) {
		byte[] b = ByteBuffer.allocate(4).putInt(value).array();

		for (int k = 0; k < b.length; k++) {
			System.out.println("Robin  [" + k + "] = " + "0x" + UnicodeFormatter.byteToHex(b[k]));
		}

		return b[3];
	}
	// Returns the four big-endian bytes of val. flip changes only position and limit, and array()
	// returns the whole backing array either way.
	public byte[] sel(int val) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(val);
		((Buffer) buffer).flip();
		return buffer.array();
	}

	// Lists bonded devices only, without a discovery scan, in a searchable dialog.
	void ScanDevice(){
		BluetoothAdapter.getDefaultAdapter();

		ArrayAdapter<String> mPairedDevicesArrayAdapterL = new ArrayAdapter<String>(this, R.layout.item_listuser);

		Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();

		if (mPairedDevices.size() > 0) 
		{
			for(BluetoothDevice mDevice : mPairedDevices)
			{

				// Each entry is the name, a newline, then the address; the click handler relies on
				// the address being the last part of the text.
				mPairedDevicesArrayAdapterL.add(mDevice.getName() + "\n" + mDevice.getAddress());
			}
		}
		else
		{
			// This placeholder is shorter than an address, so the length check in the click
			// handler ignores a tap on it.
			mPairedDevicesArrayAdapterL.add("None Paired");
		}


		final Dialog Alert_Dialog_Search = new Dialog(this);
		Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
		Alert_Dialog_Search.setCancelable(true);
		Alert_Dialog_Search.show();

		ListView listView = (ListView) Alert_Dialog_Search
				.findViewById(R.id.listview);
		listView.setAdapter(mPairedDevicesArrayAdapterL);
		final EditText edtProduct = (EditText) Alert_Dialog_Search
				.findViewById(R.id.edtProduct);
		edtProduct.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When user changed the Text
				mPairedDevicesArrayAdapterL.getFilter().filter(s);
				mPairedDevicesArrayAdapterL.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edtProduct) {
			}
		});

		InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
		edtProduct.setSelected(false); 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				String itemAtPosition = (String) arg0.getItemAtPosition(arg2);

				mBluetoothAdapter.cancelDiscovery();
				String mDeviceInfo = ((TextView) arg1).getText().toString();
				// A Bluetooth address is six two-digit hex groups joined by five colons, 17
				// characters in all. Shorter text cannot end in an address and is ignored.
				if (mDeviceInfo.length() < 17)
				{
					return;
				}

				String mDeviceAddress = mDeviceInfo.substring(mDeviceInfo.length() - 17);

				AppLog.logString(TAG+"Device_Address " + mDeviceAddress);
				Alert_Dialog_Search.dismiss();
				try 
				{
					AppLog.logString(TAG+"11");
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					mBluetoothDevice = mBluetoothAdapter .getRemoteDevice(mDeviceAddress);
				} 
				catch (Exception ex) 
				{
					AppLog.logError(TAG, ex);
				}
				// The progress dialog is created before the thread starts because the thread and
				// mHandler dismiss it.
				ConnectThread mBlutoothConnectThread = new ConnectThread(SalesReturnPrintInvoiceActivity.this);
				try 
				{
					AppLog.logString(TAG+"22");
					mBluetoothConnectProgressDialog = new ProgressDialog(SalesReturnPrintInvoiceActivity.this);
					mBluetoothConnectProgressDialog.setMessage("Connecting..." + mBluetoothDevice.getName() + " : " + mBluetoothDevice.getAddress());
					mBluetoothConnectProgressDialog.setCancelable(false);
					// Cancel only closes the dialog; the connect attempt keeps running and can
					// still report success.
					mBluetoothConnectProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					mBluetoothConnectProgressDialog.show();
				}
				catch(Exception ex)
				{
					AppLog.logError(TAG, ex);
				}
				mBlutoothConnectThread.start();

			}
		});

		ImageButton imgbtnBack = (ImageButton)Alert_Dialog_Search.findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
				Alert_Dialog_Search.dismiss();
			}
		});
	}


	// Receives the results of startActivityForResult. REQUEST_ENABLE_BT opens the device dialog
	// only when the user accepted. A declined request does nothing, and the Scan button can ask
	// again.
	public void onActivityResult(int mRequestCode, int mResultCode,Intent mDataIntent) 
	{
		super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

		switch (mRequestCode) 
		{
		case REQUEST_CONNECT_DEVICE:

			// Expects the chosen address in the "DeviceAddress" extra and connects the same way as
			// a pick from the dialog.
			if (mResultCode == Activity.RESULT_OK) 
			{
				Bundle mExtra = mDataIntent.getExtras();
				String mDeviceAddress = mExtra.getString("DeviceAddress");
				AppLog.logString(TAG+"Coming incoming address " + mDeviceAddress);
				try 
				{
					AppLog.logString(TAG+"11");
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					mBluetoothDevice = mBluetoothAdapter .getRemoteDevice(mDeviceAddress);
				} 
				catch (Exception ex) 
				{
					AppLog.logError(TAG, ex);
				}
				try
				{
					AppLog.logString(TAG+"22");
					// An indeterminate dialog that cannot be cancelled, shown while ConnectThread
					// runs.
					mBluetoothConnectProgressDialog = ProgressDialog.show(this,"Connecting...", mBluetoothDevice.getName() + " : " + mBluetoothDevice.getAddress(), true, false);
				} 
				catch (Exception ex)
				{
					AppLog.logError(TAG, ex);
				}
				ConnectThread mBlutoothConnectThread = new ConnectThread(this);

				mBlutoothConnectThread.start();
			}
			break;

		case REQUEST_ENABLE_BT:

			if (mResultCode == Activity.RESULT_OK) 
			{
				ListPairedDevices();
				ScanDevice();
			}        

		}
	}
}
