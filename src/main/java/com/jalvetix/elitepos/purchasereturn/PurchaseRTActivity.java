/*
 * Collects the items a user returns to a vendor and hands the list to a payment screen. onCreate
 * reads vendor, invoice date, posting date and remarks from the launching intent. It loads every
 * product and product group from the database into parallel lists and wires the buttons. The four
 * purchase lists are parallel too, so index i in each describes one returned row; every add,
 * update and delete changes all four so CustomAdapter can read them by position. Products reach
 * the code field by typing, by barcode scan (through onActivityResult) or by search dialogs.
 * Add/Update validates the fields, writes the row and recomputes the total. Pay sends everything
 * to PurchaseRTPayment as intent extras.
 */
package com.jalvetix.elitepos.purchasereturn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.ProductGroupModel;
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for btnSearch, btnScan, btnAdd and btnPay; onClick tells
 * them apart by view id.
 */
public class PurchaseRTActivity extends ActionBarActivity implements OnClickListener {
	private String TAG = "PurchaseRTActivity: ";
	/**
	 * Copied from the intent extras and passed unchanged to PurchaseRTPayment; they stay 0 when
	 * the activity starts without extras.
	 */
	private int invoiceDay, invoiceMonth, invoiceYear, postingDay,
			postingMonth, postingYear;
	private String vendorId, vendorName;
	private ArrayAdapter<String> dataAdapter;
	private EditText edtProductCode, edtProductQuantity, edtProductPrice;
	private ListView listViewProductDisplay;
	private DatabaseHandler database;
	private TextView txtTotal;
	private CustomAdapter adpter;
	private Utility ut;
	/**
	 * Catalogue lists filled in one loop in onCreate, so index i of productCode, productName,
	 * productPurchasePrice and productGroup all describe the same product.
	 */
	private List<ProductModel> listProduct = new ArrayList<ProductModel>();
	private ArrayList<String> productCode = new ArrayList<String>();
	private ArrayList<String> productName = new ArrayList<String>();
	private ArrayList<Float> productPurchasePrice = new ArrayList<Float>();
	private ArrayList<String> productGroup= new ArrayList<String>();

	/**
	 * Returned rows as parallel lists: purchaseProductCode.get(i), purchaseProductName.get(i),
	 * purchaseProductQuantity.get(i) and purchaseProductPrice.get(i) form row i of the list view.
	 */
	private ArrayList<String> purchaseProductCode = new ArrayList<String>();
	private ArrayList<String> purchaseProductName = new ArrayList<String>();
	private ArrayList<Integer> purchaseProductQuantity = new ArrayList<Integer>();
	private ArrayList<Float> purchaseProductPrice = new ArrayList<Float>();

	/**
	 * Row index loaded into the input fields by "Edit Item"; the Update branch of onClick writes
	 * back to this index.
	 */
	private int edtPos = -1;

	/**
	 * Parallel group lists; the search dialog shows productGrName and maps a chosen name back to
	 * productGrId at the same index.
	 */
	private ArrayList<Integer> productGrId = new ArrayList<Integer>();
	private ArrayList<String> productGrName = new ArrayList<String>();
	private ArrayList<Integer> productGrdelete = new ArrayList<Integer>();

	/**
	 * Level of the btnSearch dialog: 0 while it lists groups, 1 while it lists the products of the
	 * chosen group.
	 */
	private int cat = 0;
	private String remarks = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_return);
		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar cab = new CustomeActionBar();
		cab.setAction(actionBar, this, "Purchase Return", true);
		database = new DatabaseHandler(this);
		ut = new Utility();
		// Without extras the vendor strings stay null, the dates stay 0 and remarks keeps its
		// empty default.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			vendorId = extras.getString("vendorId");
			vendorName = extras.getString("vendorName");
			invoiceYear = extras.getInt("invoiceYear");
			invoiceMonth = extras.getInt("invoiceMonth");
			invoiceDay = extras.getInt("invoiceDay");
			postingYear = extras.getInt("postingYear");
			postingMonth = extras.getInt("postingMonth");
			postingDay = extras.getInt("postingDay");
			remarks = extras.getString("remarks");
			AppLog.logString(TAG + "vendorId: " + vendorId);
			AppLog.logString(TAG + "vendorNM: " + vendorName);
		}
		AppLog.logString(TAG + "IDate: " + invoiceDay + "/" + invoiceMonth
				+ "/" + invoiceYear);
		AppLog.logString(TAG + "PDate: " + postingDay + "/" + postingMonth
				+ "/" + postingYear);
		((Button)findViewById(R.id.btnSearch)).setOnClickListener(this);
		((Button)findViewById(R.id.btnScan)).setOnClickListener(this);
		((Button)findViewById(R.id.btnAdd)).setOnClickListener(this);
		((Button)findViewById(R.id.btnPay)).setOnClickListener(this);
		((Button)findViewById(R.id.btnScan)).setOnClickListener(this);
		txtTotal = (TextView) findViewById(R.id.txtTotal);
		
		txtTotal.setText("Total: 00.00");
		edtProductCode = (EditText) findViewById(R.id.edtProductCode);
		edtProductQuantity = (EditText) findViewById(R.id.edtProductQuantity);
		edtProductPrice = (EditText) findViewById(R.id.edtProductRate);
		listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);
		ArrayList<ProductGroupModel> listProductGroup = new ArrayList<ProductGroupModel>();
		listProductGroup.clear();
		listProductGroup = database.getAllProductGroup();
		AppLog.logString(TAG + "listProductGroup.size: "+listProductGroup.size());
		productGrId.clear();
		productGrName.clear();
		productGrdelete.clear();
		for (ProductGroupModel u : listProductGroup) {
			productGrId.add(u.getProductGroupId());
			productGrName.add(u.getProductGroupName());
			productGrdelete.add(u.getProductGroupCanDelete());
		}

		// Product groups are stored per product as a string, which the group search later compares
		// with the text form of a group id.
		listProduct.clear();
		productCode.clear();
		productName.clear();
		listProduct = database.getAllProduct();
		for (ProductModel p : listProduct) {
			productCode.add(p.getProductCode());
			productName.add(p.getProductName());
			productPurchasePrice.add(p.getPureRate());
			productGroup.add(p.getProductGroup());
		}

		((Button)findViewById(R.id.btnSearch)).setOnLongClickListener(new View.OnLongClickListener() {

			// Long-pressing Search opens a flat list of all product names, with no group step.
			// Typing filters it through filterTextWatcher, which acts on whatever dataAdapter
			// holds, so the adapter must be assigned here before the watcher is attached.
			@Override
			public boolean onLongClick(View v) {
				final Dialog Alert_Dialog_Search = new Dialog(
						PurchaseRTActivity.this);
				Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
				Alert_Dialog_Search.setCancelable(true);
				Alert_Dialog_Search.show();
				ListView listView = (ListView) Alert_Dialog_Search
						.findViewById(R.id.listview);
				dataAdapter = new ArrayAdapter<String>(
						PurchaseRTActivity.this, R.layout.item_listuser, productName);
				listView.setAdapter(dataAdapter);
				dataAdapter.setNotifyOnChange(true);
				final EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
				edtProduct.setSelected(false);
				edtProduct.addTextChangedListener(filterTextWatcher);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3)
					{
						// The clicked name comes from the filtered adapter, whose positions no
						// longer match productName, so the name is looked up again to recover the
						// catalogue index. If two products share a name, the first one wins.
						String tmp = (String)arg0.getItemAtPosition(arg2);
						int p = -1;

						for (int i = 0; i < productName.size(); i++) {
							if(tmp.equals(productName.get(i))) {
								p = i;
								break;
							}
						}

						AppLog.logString(TAG+"productName       : "+tmp);
						AppLog.logString(TAG+"productName pos is: "+p);
						edtProductCode.setText(""+productCode.get(p));
						// Pre-fills the catalogue purchase rate as the return price; the user may
						// still change it before pressing Add.
						edtProductPrice.setText(""+ut.round(productPurchasePrice.get(p)));
						edtProductQuantity.requestFocus();
						Alert_Dialog_Search.dismiss();
					}
				});
				ImageButton imgbtnBack = (ImageButton) Alert_Dialog_Search.findViewById(R.id.imgbtnBack);
				imgbtnBack.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
						Alert_Dialog_Search.dismiss();
					}
				});
				return false;
			}
		});

		// The adapter reads the purchase lists directly, so a new activity starts with an empty
		// list.
		adpter = new CustomAdapter(this);
		adpter.notifyDataSetChanged();
		listViewProductDisplay.setAdapter(adpter);
		listViewProductDisplay.invalidate();
		// Long-pressing a row offers edit or delete for that row; listpos captures the pressed
		// position for both handlers.
		listViewProductDisplay.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				final int listpos = arg2;
				final Dialog Alert_Dialog = new Dialog(  PurchaseRTActivity.this);
				Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Alert_Dialog.setContentView(R.layout.dialog_user_edit_delet);
				Alert_Dialog.setCancelable(true);
				Alert_Dialog.show();
				((TextView)Alert_Dialog.findViewById(R.id.txtEdit)).setText("Edit Item");
				((TextView)Alert_Dialog.findViewById(R.id.txtDelete)).setText("Delete Item");
				((TextView)Alert_Dialog.findViewById(R.id.txtEdit)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Alert_Dialog.cancel();
						// Edit loads the row into the inputs and sets btnAdd's label to "Update".
						// That label is the only flag onClick checks to choose between overwriting
						// row edtPos and adding a row.
						edtPos = listpos;
						edtProductCode.setText(""+purchaseProductCode.get(listpos));
						edtProductQuantity.setText(""+purchaseProductQuantity.get(listpos));
						edtProductPrice.setText(""+ut.round(purchaseProductPrice.get(listpos)));
						((Button)findViewById(R.id.btnAdd)).setText("Update");
					}
				});
				((TextView)Alert_Dialog.findViewById(R.id.txtDelete)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Alert_Dialog.cancel();
						final Dialog Alert_Dialog1 = new Dialog(  PurchaseRTActivity.this);
						Alert_Dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						Alert_Dialog1.setContentView(R.layout.dialog_exit);
						Alert_Dialog1.setCancelable(true);
						((TextView)Alert_Dialog1.findViewById(R.id.txtMessage)).setText(R.string.are_you_sure_to_delete_);
						Alert_Dialog1.show();
						((Button) Alert_Dialog1.findViewById(R.id.ok))
						.setOnClickListener(new OnClickListener() {
							public void onClick(final View v) {
								Alert_Dialog1.dismiss();
								// Removing the same index from all four lists keeps them aligned;
								// removing from only some would shift names, prices and quantities
								// onto the wrong rows.
								purchaseProductCode.remove(listpos);
								purchaseProductName.remove(listpos);
								purchaseProductPrice.remove(listpos);
								purchaseProductQuantity.remove(listpos);
								// A pending edit stays on its row: deleting an earlier row shifts it,
								// deleting the row itself ends the edit.
								if (listpos < edtPos) {
									edtPos--;
								} else if (listpos == edtPos) {
									((Button)findViewById(R.id.btnAdd)).setText("Add");
								}
								// A fresh adapter and a full total recomputation follow each
								// change. For example, rows of 2.5 x 4 and 10 x 1 give "Total: "
								// plus the rounded 20.0.
								adpter = new CustomAdapter(PurchaseRTActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();
								float total = 0;
								for(int i=0;i <purchaseProductQuantity.size();i++ ){
									float quantity = purchaseProductQuantity.get(i);
									total += purchaseProductPrice.get(i)*quantity;
								}
								txtTotal.setText("Total: "+ut.round(total));
							}
						});
						((Button) Alert_Dialog1.findViewById(R.id.cancel))
						.setOnClickListener(new OnClickListener() {
							public void onClick(final View v) {
								Alert_Dialog1.dismiss();
							}
						});

					}
				});

				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the handler opened in onCreate.
		database.close();
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The action bar home icon asks for confirmation first. OK starts MainListActivity with
		// FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing MainListActivity
		// instance in the task.
		case android.R.id.home:
			final Dialog Alert_Dialog = new Dialog(  PurchaseRTActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);
			((TextView)Alert_Dialog.findViewById(R.id.txtMessage)).setText("Exit From Purchase Return?");
			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();
			((Button) Alert_Dialog.findViewById(R.id.ok))
			.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					Alert_Dialog.dismiss();
					Intent i = new Intent(  PurchaseRTActivity.this, MainListActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(R.anim.left_right,  R.anim.left_right2);
				}
			});
			((Button) Alert_Dialog.findViewById(R.id.cancel))
			.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					Alert_Dialog.dismiss();
				}
			});
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	// ========================button listener===================================
	@Override
	public void onClick(final View view) {
		// A break inside a case ends the whole switch. The validation failures below rely on this
		// to return before any list is touched.
		final int viewId = view.getId();

		switch (viewId) {
		case R.id.btnAdd:
			// The button text, set by the row edit handler, decides whether this press overwrites
			// an existing row or adds one.
			if(((Button)findViewById(R.id.btnAdd)).getText().toString().equals("Update")) {
				AppLog.logString("update");
				edtProductCode = (EditText) findViewById(R.id.edtProductCode);
				edtProductQuantity = (EditText) findViewById(R.id.edtProductQuantity);
				edtProductPrice = (EditText) findViewById(R.id.edtProductRate);
				boolean check = false;
				int i = 0;
				// A linear search compares the trimmed code with the catalogue codes exactly and
				// case-sensitively; on a match the loop breaks with i at the product's index.
				for (i = 0; i < productCode.size(); i++) {
					if (edtProductCode.getText().toString().trim()
							.equals(productCode.get(i))) {						
						check = true;
						break;
					}
				}
				int posPCode = -1;
				if(check){
					posPCode = i;
				}
				if (!check) {
					ut.dispDialog(this, "Invalid product code", "eLitePOS");
					break;
				}
				// The quantity must parse as an int. Empty text or "1.5" shows a dialog and leaves
				// the lists unchanged, while 0 and negative numbers are accepted.
				int quant = 0;
				try {
					quant = Integer.parseInt(edtProductQuantity.getText()
							.toString().trim());
				}catch (NumberFormatException e) {
					ut.dispDialog(this, "Invalid product Quantity", "eLitePOS");
					break;
				}catch (Exception e) {
					ut.dispDialog(this, "Invalid product Quantity", "eLitePOS");
					break;
				}
				AppLog.logString(TAG + posPCode);
				// When the price field is empty or not a number, the price silently stays 0 and no
				// dialog appears.
				float price = 0;
				try{
					price = Float.parseFloat(edtProductPrice.getText()
							.toString().trim());
				}catch(NumberFormatException e1){

				}
				// Overwrites row edtPos in place. The name comes from the catalogue by the matched
				// index, and rows with the same code are not merged here, unlike in Add.
				purchaseProductCode.set(edtPos,edtProductCode.getText().toString().trim());
				purchaseProductName.set(edtPos,productName.get(posPCode));
				purchaseProductQuantity.set(edtPos,quant);
				purchaseProductPrice.set(edtPos,price);
				// Clears the inputs for the next entry, with quantity defaulting to 1.
				edtProductCode.setText("");
				edtProductQuantity.setText("1");
				edtProductPrice.setText("");
				edtProductCode.requestFocus();
				adpter = new CustomAdapter(this);
				adpter.notifyDataSetChanged();
				listViewProductDisplay.setAdapter(adpter);
				listViewProductDisplay.invalidate();
				// The total is rebuilt from every row rather than adjusted by the difference.
				float total = 0;
				for(i=0;i <purchaseProductQuantity.size();i++ ){
					float quantity = purchaseProductQuantity.get(i);
					total += purchaseProductPrice.get(i)*quantity;
				}
				txtTotal.setText("Total: "+ut.round(total));
				((Button)findViewById(R.id.btnAdd)).setText("Add");
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProductCode.getWindowToken(), 0);
			}else {
				AppLog.logString("Add");
				edtProductCode = (EditText) findViewById(R.id.edtProductCode);
				edtProductQuantity = (EditText) findViewById(R.id.edtProductQuantity);
				edtProductPrice = (EditText) findViewById(R.id.edtProductRate);
				boolean check = false;
				int i = 0;
				for (i = 0; i < productCode.size(); i++) {
					if (edtProductCode.getText().toString().trim()
							.equals(productCode.get(i))) {						
						check = true;
						break;
					}
				}
				int posPCode = -1;
				if(check){
					posPCode = i;
				}
				if (!check) {
					ut.dispDialog(this, "Invalid product code", "eLitePOS");
					break;
				}
				int quant = 0;
				try {
					quant = Integer.parseInt(edtProductQuantity.getText()
							.toString().trim());
				}catch (NumberFormatException e) {
					ut.dispDialog(this, "Invalid product Quantity", "eLitePOS");
					break;
				}catch (Exception e) {
					ut.dispDialog(this, "Invalid product Quantity", "eLitePOS");
					break;
				}
				AppLog.logString(TAG + posPCode);
				float pricee = 0;
				try{
					pricee = Float.parseFloat(edtProductPrice.getText()
							.toString().trim());
				}catch(NumberFormatException e1){

				}
				// In Add mode, a code already in the list only increases that row's quantity and
				// keeps its stored price. For example, a row with quantity 2 at 5.0, added again
				// with quantity 3 at 6.0, becomes quantity 5 at 5.0.
				check = false;
				for(i=0;i <purchaseProductCode.size();i++ ){
					if(purchaseProductCode.get(i).equals(edtProductCode.getText().toString().trim())){
						check = true;
						int quantit = purchaseProductQuantity.get(i);
						purchaseProductQuantity.set(i, quantit+quant);
						break;
					}
				}
				// Only a new code appends to all four lists, keeping them the same length.
				if(!check){
					purchaseProductCode.add(edtProductCode.getText().toString().trim());
					purchaseProductName.add(productName.get(posPCode));
					purchaseProductQuantity.add(quant);
					purchaseProductPrice.add(pricee);
				}
				edtProductCode.setText("");
				edtProductQuantity.setText("1");
				edtProductPrice.setText("");
				edtProductCode.requestFocus();
				adpter = new CustomAdapter(this);
				adpter.notifyDataSetChanged();
				listViewProductDisplay.setAdapter(adpter);
				listViewProductDisplay.invalidate();
				float total = 0;
				for(i=0;i <purchaseProductQuantity.size();i++ ){
					float quantity = purchaseProductQuantity.get(i);
					total += purchaseProductPrice.get(i)*quantity;
				}
				txtTotal.setText("Total: "+ut.round(total));
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProductCode.getWindowToken(), 0);
			}
			break;
		case R.id.btnPay:
			// Pay needs at least one row; otherwise a dialog asks for an item and nothing starts.
			if (purchaseProductCode.size() > 0) {
				Intent i = new Intent(this, PurchaseRTPayment.class);
				AppLog.logString(TAG + "IDate: " + invoiceDay + "/"
						+ invoiceMonth + "/" + invoiceYear);
				AppLog.logString(TAG + "PDate: " + postingDay + "/"
						+ postingMonth + "/" + postingYear);
				i.putExtra("vendorId", vendorId);
				i.putExtra("vendorName", vendorName);
				i.putExtra("postingDay", postingDay);
				i.putExtra("postingMonth", postingMonth);
				i.putExtra("postingYear", postingYear);
				i.putExtra("invoiceDay", invoiceDay);
				i.putExtra("invoiceMonth", invoiceMonth);
				i.putExtra("invoiceYear", invoiceYear);
				i.putExtra("remarks", remarks);
				// Codes and names travel as ArrayList extras.
				i.putExtra("purchaseProductCode", purchaseProductCode);
				i.putExtra("purchaseProductName", purchaseProductName);
				// Quantities and prices are sent as string lists; for example, 3 becomes "3" and
				// 2.5f becomes "2.5".
				ArrayList<String> listQuantity = new ArrayList<String>();
				ArrayList<String> listProductPrice = new ArrayList<String>();
				listProductPrice.clear();
				listQuantity.clear();
				for(int j=0;j<purchaseProductCode.size();j++){
					listQuantity.add(""+purchaseProductQuantity.get(j));
					listProductPrice.add(""+purchaseProductPrice.get(j));
				}
				i.putExtra("purchaseProductQuantity", listQuantity);
				i.putExtra("purchaseProductPrice", listProductPrice);
				startActivity(i);
			} else
				ut.dispDialog(this, "Please enter atleast one item", "eLitePOS");
			break;
		case R.id.btnSearch:
			// Each tap on Search starts the dialog at group level.
			cat = 0;
			final Dialog Alert_Dialog_Search = new Dialog(
					PurchaseRTActivity.this);
			Alert_Dialog_Search
			.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog_Search
			.setContentView(R.layout.activity_product_search);
			Alert_Dialog_Search.setCancelable(true);
			Alert_Dialog_Search.show();
			final ListView listView = (ListView) Alert_Dialog_Search
					.findViewById(R.id.listview);
			dataAdapter = new ArrayAdapter<String>(
					PurchaseRTActivity.this, R.layout.item_listuser, productGrName);
			listView.setAdapter(dataAdapter);
			final EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
			dataAdapter.setNotifyOnChange(true);
			edtProduct.addTextChangedListener(filterTextWatcher);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3)
				{	
					// At group level, the clicked group name is mapped to its id, then every
					// product whose productGroup string equals that id is collected into a new
					// list shown in the same dialog.
					if(cat == 0){
						String grid = "";
						String tmpPrdGr = (String)arg0.getItemAtPosition(arg2);
						int i=0;
						for(i=0;i<productGrId.size();i++){
							if(tmpPrdGr.equals(productGrName.get(i))){
								grid = ""+productGrId.get(i);
								break;
							}
						}

						AppLog.logString("list selectn : "+tmpPrdGr);
						AppLog.logString("list selectid: "+grid);
						ArrayList<String> productnamegroupwise = new ArrayList<String>();
						productnamegroupwise.clear();
						for(int j=0;j<productName.size();j++){
							AppLog.logString(TAG+"productName : "+productName.get(j));
							AppLog.logString(TAG+"productGroup: "+productGroup.get(j));
							if(grid.equals(productGroup.get(j))){
								productnamegroupwise.add(""+productName.get(j));
							}
						}

						// Reassigning dataAdapter makes the shared watcher filter the product list
						// from now on, because it reads the field on each keystroke.
						dataAdapter = new ArrayAdapter<String>(PurchaseRTActivity.this, R.layout.item_listuser, productnamegroupwise);
						listView.setAdapter(dataAdapter);
						EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
						dataAdapter.setNotifyOnChange(true);
						edtProduct.addTextChangedListener(filterTextWatcher);
					
						cat = 1;
						// Clears the search text typed while the groups were shown, so the product
						// list starts without that text.
						edtProduct.setText("");
					}else{
						// At product level, the clicked name is resolved to its catalogue index,
						// as in the long-press search. The code and price are filled in, and the
						// dialog closes with cat back at 0.
						String tmp = (String)arg0.getItemAtPosition(arg2);
						int p = -1;

						for (int i = 0; i < productName.size(); i++) {
							if(tmp.equals(productName.get(i))) {
								p = i;
								break;
							}
						}

						AppLog.logString(TAG+"productName       : "+tmp);
						AppLog.logString(TAG+"productName pos is: "+p);
						edtProductCode.setText(""+productCode.get(p));
						edtProductPrice.setText(""+ut.round(productPurchasePrice.get(p)));
						edtProductQuantity.requestFocus();
						cat = 0;
						edtProduct.setText("");
						Alert_Dialog_Search.dismiss();
					}
				}
			});
			ImageButton imgbtnBack = (ImageButton) Alert_Dialog_Search.findViewById(R.id.imgbtnBack);
			imgbtnBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// At group level the back button closes the dialog; at product level it goes
					// back to the group list and stays open.
					if(cat == 0)
						Alert_Dialog_Search.dismiss();
					else{
						dataAdapter = new ArrayAdapter<String>(PurchaseRTActivity.this, R.layout.item_listuser, productGrName);
						listView.setAdapter(dataAdapter);
						EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
						dataAdapter.setNotifyOnChange(true);
						edtProduct.addTextChangedListener(filterTextWatcher);
						cat = 0;
					}
				}
			});
			break;
		case R.id.btnScan: 
			// Starts the external barcode scanner; its result comes back through onActivityResult.
			IntentIntegrator scanIntegrator = new IntentIntegrator(PurchaseRTActivity.this);
			scanIntegrator.initiateScan();
			break;

		}

	}
	//================ scanning listener====================
	@Override
	public void onActivityResult(
			final int requestCode, final int resultCode, final Intent intent) {

		//retrieve scan result
		final IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode,
				resultCode, intent); 
		// parseActivityResult gives null for results that are not from the scan request, and a
		// toast reports it. A cancelled scan gives a result with null contents, which the inner
		// check skips.
		if (scanningResult != null) {
			//we have a result
			final String scanContent = scanningResult.getContents();
			final String scanFormat = scanningResult.getFormatName(); 
			AppLog.logString(TAG + "FORMAT: "+scanFormat);
			AppLog.logString(TAG + "CONTENT: "+ scanContent);
			// A scan only fills the code field; the user still has to set the quantity and press
			// Add.
			if(scanContent != null)
				edtProductCode.setText(""+scanContent);
		}
		else{
			//display toast
			final Toast toast = Toast.makeText(getApplicationContext(),
					"No scan data received!", Toast.LENGTH_SHORT);
			toast.show();
		} 
	}

	//==================search text listener=======================================
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Filters whichever ArrayAdapter dataAdapter currently holds, using ArrayAdapter's default
		// filter: an item matches when its text, or any space-separated word in it, starts with
		// the typed text, ignoring case.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			dataAdapter.getFilter().filter(s);
			dataAdapter.notifyDataSetChanged();
		}
	};

	//==========================custom listview adapter================================
	public class CustomAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private RelativeLayout relativeCel;

		public CustomAdapter(Activity activity) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The row count comes from purchaseProductCode alone, so getView expects the other
			// three purchase lists to be at least as long.
			return purchaseProductCode.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row data; row data is read from the purchase lists by
			// position in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// A recycled row view is reused and only inflated when none is given, so every text
			// field is reset below for the new position.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.item_list_sales, null);
			}
			TextView txtProductTitle = (TextView) vi
					.findViewById(R.id.txtProductTitle);
			TextView txtProductQuantity = (TextView) vi
					.findViewById(R.id.txtProductQuantity);
			TextView txtProductPrice = (TextView) vi.findViewById(R.id.txtProductPrice);
			TextView txtProductTotal = (TextView) vi.findViewById(R.id.txtProductTotal);

			txtProductTitle.setText(purchaseProductName.get(position)+" ("+purchaseProductCode.get(position)+") ");
			txtProductQuantity.setText(""+purchaseProductQuantity.get(position));
			txtProductPrice.setText(""+ut.round(purchaseProductPrice.get(position)));
			// Line total is price times quantity, for example 2.5 x 4 = 10.0, rounded only for
			// display.
			float total = purchaseProductPrice.get(position)*purchaseProductQuantity.get(position);
			txtProductTotal.setText(""+ut.round(total));
			return vi;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The hardware back key does not close the activity directly; it shows the same
		// confirmation as the home icon.
		AppLog.logString(TAG + "onBackPressed Called");

		final Dialog Alert_Dialog = new Dialog(  PurchaseRTActivity.this);
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog.setContentView(R.layout.dialog_exit);
		((TextView)Alert_Dialog.findViewById(R.id.txtMessage)).setText("Exit From Purchase Return?");
		Alert_Dialog.setCancelable(true);
		Alert_Dialog.show();
		((Button) Alert_Dialog.findViewById(R.id.ok))
		.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				// OK returns to MainListActivity with FLAG_ACTIVITY_CLEAR_TOP, using the same
				// slide transition as the home icon path.
				Alert_Dialog.cancel();
				Intent i = new Intent(  PurchaseRTActivity.this, MainListActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.left_right,  R.anim.left_right2);
			}
		});
		((Button) Alert_Dialog.findViewById(R.id.cancel))
		.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				Alert_Dialog.cancel();
			}
		});
	}
}
