/*
 * Runs the purchase entry screen for one vendor invoice. The product groups and products are read
 * once into parallel lists. The user then builds a cart of code, name, quantity and price rows by
 * typing a code, scanning a barcode or picking from a search dialog. The four purchaseProduct
 * lists are the cart and must always change together at the same index, because the row adapter,
 * the running total and the payment step all read them by position. Add merges a repeated code
 * into its existing row. The long-press Edit option switches the Add button to Update and records
 * the row in edtPos, so the next press overwrites that row. Pay passes the invoice header received
 * at start, plus the cart, to PurchasePayment.
 */
package com.jalvetix.elitepos.purchase;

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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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
 * Serves as the click listener for its own buttons; Search, Scan, Add and Pay all route into
 * onClick by view id.
 */
public class PurchaseActivity extends ActionBarActivity implements OnClickListener{
	private String 								TAG								= "PurchaseActivity: ";
	private DatabaseHandler						database;									//Database Object																	
	/**
	 * Catalog rows from the database; the four product lists below are filled from it in the same
	 * order, so index i in each describes the same product.
	 */
	private java.util.List<ProductModel> 		listProduct 					= new ArrayList<ProductModel>();
	private ArrayList<String> 					productCode 					= new ArrayList<String>();
	private ArrayList<String> 					productName 					= new ArrayList<String>();
	private ArrayList<Float> 					productPurchasePrice 			= new ArrayList<Float>();
	private ArrayList<String> 					productGroup 					= new ArrayList<String>();
	/**
	 * The cart. These four lists are parallel, and row i of the on-screen list is index i of each,
	 * so every add, update and delete must touch all four.
	 */
	private ArrayList<String> 					purchaseProductCode 			= new ArrayList<String>();
	private ArrayList<String> 					purchaseProductName 			= new ArrayList<String>();
	private ArrayList<Integer> 					purchaseProductQuantity 		= new ArrayList<Integer>();
	private ArrayList<Float> 					purchaseProductPrice 			= new ArrayList<Float>();
	private EditText 							edtProductCode,edtProductQuantity,edtProductPrice;
	private TextView 							txtTotal;
	private Utility 							ut;
	private ListView 							listViewProductDisplay;
	/**
	 * Cart row being edited, set by the long-press Edit option and used by the Update branch of
	 * Add; it stays -1 until an edit is started.
	 */
	private int 								edtPos							=-1;
	private CustomAdapter 						adpter;
	/**
	 * Product groups, parallel by index; a group id is compared as text with each product's group
	 * string.
	 */
	private ArrayList<Integer> 					productGrId 					= new ArrayList<Integer>();
	private ArrayList<String> 					productGrName 					= new ArrayList<String>();
	private ArrayList<Integer> 					productGrdelete 				= new ArrayList<Integer>();
	/**
	 * Adapter of whichever search list is showing. The shared text watcher always filters this
	 * field, so it is reassigned each time a search list is built.
	 */
	private ArrayAdapter dataAdapter;
	/**
	 * Search dialog level: 0 while group names are listed, 1 while the products of one group are
	 * listed.
	 */
	private int 								cat 							= 0;
	private String 								vendorId,vendorName,strPaymentName="",invoiceNo="",remarks="";
	/**
	 * Invoice and posting dates arrive as separate year, month and day ints and are passed on
	 * unchanged at Pay.
	 */
	private int 								invoiceYear,invoiceMonth,invoiceDay,postingYear,postingMonth,postingDay;
	// Filters the search dialog list as the user types
	private TextWatcher 						filterTextWatcher 				= new TextWatcher() {

								public void afterTextChanged(Editable s) {
								}

								public void beforeTextChanged(CharSequence s, int start,int count, int after) {
								}

								public void onTextChanged(CharSequence s, int start,int before, int count) {
									// ArrayAdapter filtering runs off the calling thread, and
									// clicks report positions within the filtered list, which is
									// why the item handlers look a product up by its text rather
									// than by position.
									dataAdapter.getFilter().filter(s);
									 dataAdapter.notifyDataSetChanged();
								 }
							};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		
		ut = new Utility();
		//Current action bar
		ActionBar actionBar = getSupportActionBar();
		//Seting new action bar
		new CustomeActionBar().setAction(actionBar,this,"Purchase" ,true);
	
		//Initilize database
		database = new DatabaseHandler(this);
		
		 // Without extras, the header keeps its field defaults: null vendor fields, empty payment
		 // name, invoice number and remarks, and zero dates. With extras, a missing string key
		 // yields null and a missing int key yields 0.
		 Bundle extras 								= getIntent().getExtras();
		 if(extras!=null) {
			 vendorId								= extras.getString("vendorId");
			 vendorName								= extras.getString("vendorName");
			 invoiceYear							= extras.getInt("invoiceYear");
			 invoiceMonth							= extras.getInt("invoiceMonth");
			 invoiceDay								= extras.getInt("invoiceDay");
			 postingYear							= extras.getInt("postingYear");
			 postingMonth							= extras.getInt("postingMonth");
			 postingDay								= extras.getInt("postingDay");
			 
			 strPaymentName							= extras.getString("strPaymentName");
			 invoiceNo								= extras.getString("invoiceNo");
			 remarks								= extras.getString("remarks");
			 
			 AppLog.logString(TAG+"vendorId: "+vendorId);
			 AppLog.logString(TAG+"vendorNM: "+vendorName);
		 }
		 
		 AppLog.logString(TAG+"IDate: "+invoiceDay+"/"+invoiceMonth+"/"+invoiceYear);
		 AppLog.logString(TAG+"PDate: "+postingDay+"/"+postingMonth+"/"+postingYear);
		 
		 ((Button)findViewById(R.id.btnSearch)).setOnClickListener(this);
		 ((Button)findViewById(R.id.btnScan)).setOnClickListener(this);
		 ((Button)findViewById(R.id.btnAdd)).setOnClickListener(this);
		 ((Button)findViewById(R.id.btnPay)).setOnClickListener(this);
		 ((Button)findViewById(R.id.btnScan)).setOnClickListener(this);
		 
		 edtProductCode				= (EditText) findViewById(R.id.edtProductCode);
		 edtProductQuantity			= (EditText) findViewById(R.id.edtProductQuantity);
		 edtProductPrice			= (EditText) findViewById(R.id.edtProductRate);
		 txtTotal					= (TextView) findViewById(R.id.txtTotal);
		 // The total label starts at zero and is rewritten from the cart after every add, update
		 // and delete.
		 txtTotal.setText("Total: "+"00.00");
		 
		 listViewProductDisplay		= (ListView) findViewById(R.id.listItemDisplay);
		 
		 ArrayList<ProductGroupModel> listProductGroup 	= new ArrayList<ProductGroupModel>();
		 listProductGroup.clear();
		 // Group ids, names and deletable flags are copied into three parallel lists in the order
		 // the database returns them.
		 listProductGroup			= database.getAllProductGroup();
		 AppLog.logString(TAG+"listProductGroup.size: "+listProductGroup.size());
		 productGrId.clear();
		 productGrName.clear();
		 productGrdelete.clear();
		 for(ProductGroupModel u:listProductGroup){
			 productGrId.add(u.getProductGroupId());
			 productGrName.add(u.getProductGroupName());
			 productGrdelete.add(u.getProductGroupCanDelete());
		 }
		 
		 listProduct.clear();
		 productCode.clear();
		 productName.clear();
		 productPurchasePrice.clear();
		 productGroup.clear();
		 // Code, name, purchase price and group are copied at matching indices; later code and
		 // name lookups find an index here and use it in the other product lists.
		 listProduct = database.getAllProduct();
		 for(ProductModel p:listProduct){
			 productCode.add(p.getProductCode());
			 productName.add(p.getProductName());
			 productPurchasePrice.add(p.getPureRate());
			 productGroup.add(p.getProductGroup());
		 }
		 
		 ((Button)findViewById(R.id.btnSearch)).setOnLongClickListener(new OnLongClickListener() {
			// A long press on Search opens one flat list of every product name, skipping the group
			// step used by a normal click.
			@Override
			public boolean onLongClick(View v) {
				//Creating dialog object
				final Dialog Alert_Dialog_Search = new Dialog(PurchaseActivity.this);
				//Hiding dialog title
				Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
				//Setting Layout
				Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
				//Setting Calcelable 
				Alert_Dialog_Search.setCancelable(true);
				
				//Showing dialog
				Alert_Dialog_Search.show();
				ListView listView = (ListView)Alert_Dialog_Search.findViewById(R.id.listview);
			
				// The adapter is built over productName itself, so the flat list shows the whole
				// catalog in database order.
				dataAdapter		 = new ArrayAdapter<String>(PurchaseActivity.this, R.layout.item_listuser, productName);
				listView.setAdapter(dataAdapter);
				dataAdapter.setNotifyOnChange(true);
				final EditText edtProduct 		= (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
				// Hide keyboard
				InputMethodManager imm 			= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Keeps the soft keyboard closed as the dialog opens, so the list is not covered.
				imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
				edtProduct.setSelected(false);
				// Filter the list as the user types
				edtProduct.addTextChangedListener(filterTextWatcher);
			
				listView.setOnItemClickListener(new OnItemClickListener(){
						
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
							// The clicked name is matched back to the catalog, and the first
							// product with that name wins; for example, two products both named
							// Tea resolve to the one loaded first.
							String tmp 				= (String) arg0.getItemAtPosition(arg2);
							int p 					= -1;
							for(int i=0;i<productName.size();i++) {
								if(tmp.equals(productName.get(i))) {
									p=i;
									break;
								}
							}
							
							AppLog.logString(TAG+"productName       : "+tmp);
							AppLog.logString(TAG+"productName pos is: "+p);
							// Only the code and price fields are filled in; nothing enters the
							// cart until the user presses Add.
							edtProductCode.setText(""+productCode.get(p));
							edtProductPrice.setText(""+ut.round(productPurchasePrice.get(p)));
							edtProductQuantity.requestFocus();
							Alert_Dialog_Search.dismiss();
						}
			
				});
			
				// The dialog's back button hides the keyboard and closes the flat search.
				final ImageButton imgbtnBack = (ImageButton) Alert_Dialog_Search.findViewById(R.id.imgbtnBack);
				imgbtnBack.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
								Alert_Dialog_Search.dismiss();						
							}
						});
				
				return false;
			}
		});
        
        // The cart adapter reads the cart lists directly, so after each change a new adapter is
        // set to redraw the rows.
        adpter						= new CustomAdapter(PurchaseActivity.this);
        adpter.notifyDataSetChanged();
        listViewProductDisplay.setAdapter(adpter);
        listViewProductDisplay.invalidate();
        // MENU EDIT/DELET
		listViewProductDisplay.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Captured so the Edit and Delete handlers below act on the row that was
				// long-pressed.
				final int listpos		= arg2;
		        
		        final Dialog Alert_Dialog	= new Dialog(PurchaseActivity.this);
		        
		        //Hiding dialog title
		        Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		       
		        //Setting Layout
		        Alert_Dialog.setContentView(R.layout.dialog_user_edit_delet);

		        //Setting Calcelable 
		        Alert_Dialog.setCancelable(true);
		        
		        //Showing dialog
		        Alert_Dialog.show();
		        
		        ((TextView)Alert_Dialog.findViewById(R.id.txtEdit)).setText("Edit Item");
		        ((TextView)Alert_Dialog.findViewById(R.id.txtDelete)).setText("Delete Item");
		        
		        //Setting On-click listener to Edit option
		        ((TextView)Alert_Dialog.findViewById(R.id.txtEdit)).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Alert_Dialog.cancel();
						// Recording the row and relabeling the button makes the next Add press
						// take the Update branch, which overwrites this row instead of appending.
						edtPos				= listpos;
						edtProductCode.setText(""+purchaseProductCode.get(listpos));
						edtProductQuantity.setText(""+purchaseProductQuantity.get(listpos));
						edtProductPrice.setText(""+ut.round(purchaseProductPrice.get(listpos)));
						((Button)findViewById(R.id.btnAdd)).setText("Update");
					}
				});
		        //Setting On-click listener to Delete option
		        ((TextView)Alert_Dialog.findViewById(R.id.txtDelete)).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The edit/delete menu closes before the confirmation opens, so only one
						// dialog is showing at a time.
						Alert_Dialog.cancel();
						final Dialog Alert_Dialog1	= new Dialog(PurchaseActivity.this);
						
						//Hiding dialog title
						Alert_Dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					       
				        //Setting Layout
				        Alert_Dialog1.setContentView(R.layout.dialog_exit);
				        
				        //Setting Calcelable 
				        Alert_Dialog1.setCancelable(true);
				        ((TextView)Alert_Dialog1.findViewById(R.id.txtMessage)).setText(R.string.are_you_sure_to_delete_);
				        //Showing dialog
				        Alert_Dialog1.show();
				        
				        //Setting On-click listener to Ok Button
				        ((Button)Alert_Dialog1.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Alert_Dialog1.dismiss();
								// All four cart lists drop the same index, so they stay aligned.
								purchaseProductCode.remove(listpos);
								purchaseProductName.remove(listpos);
								purchaseProductPrice.remove(listpos);
								purchaseProductQuantity.remove(listpos);
								// A pending edit stays on its row: deleting an earlier row shifts it,
								// deleting the row itself ends the edit.
								if(listpos < edtPos) {
									// Example: while row 3 is being edited, deleting row 1 moves
									// the edited row to index 2, so edtPos becomes 2.
									edtPos--;
								}else if(listpos == edtPos) {
									((Button)findViewById(R.id.btnAdd)).setText("Add");
								}
								
								// The list is redrawn with a new adapter over the shortened cart.
								adpter		= new CustomAdapter(PurchaseActivity.this);
						        adpter.notifyDataSetChanged();
						        listViewProductDisplay.setAdapter(adpter);
						        listViewProductDisplay.invalidate();
						        // The total is recomputed from scratch as the sum of price times
						        // quantity; for example, rows of 2 x 10.0 and 3 x 1.5 give 24.5.
						        float total 	= 0;
								for(int i=0;i<purchaseProductQuantity.size();i++) {
									int quantity = purchaseProductQuantity.get(i);
									total = total + (purchaseProductPrice.get(i)*quantity);
								}
								txtTotal.setText("Total: "+ut.round(total));
							}
						});
				     
				        //Setting On-click listener to Cancel Button
				        ((Button)Alert_Dialog1.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Alert_Dialog1.dismiss();
							}
						});

					}
				});
		        
				return false;
			}		
		});
	}
	
	//To Custom Action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.		
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	//Setting menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		   // The action bar's home button asks first; confirming finishes this screen and returns
		   // to whatever started it, with the slide animation.
		   case android.R.id.home:
			   	//Creating dialog object
			   	final Dialog Alert_Dialog = new Dialog(PurchaseActivity.this);

		        //Hiding dialog title
		        Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        //Setting Layout
		        Alert_Dialog.setContentView(R.layout.dialog_exit);

		        ((TextView)Alert_Dialog.findViewById(R.id.txtMessage)).setText("Exit From Purchase?");
		        //Setting Calcelable 
		        Alert_Dialog.setCancelable(true);
		        
		        //Showing dialog
		        Alert_Dialog.show();
		        
		      //Setting On-click listener to Ok Button
		        ((Button)Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Alert_Dialog.dismiss();
						finish();
						overridePendingTransition(R.anim.left_right, R.anim.left_right2);
					}
				});
		        
		      //Setting On-click listener to Cancel Button
		        ((Button)Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Alert_Dialog.dismiss();
					}
				});
		        return true;
	    default:
	       // Any other menu item falls through to the default handling.
	       return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	protected void onDestroy() {
		// Releases the database helper opened in onCreate.
		database.close();
		super.onDestroy();
	}

	// Ask for confirmation before leaving on back press
	@Override
	public void onBackPressed() {
		// The superclass back handling is not called, so the screen stays open unless the user
		// confirms in the dialog.
		AppLog.logString(TAG+"onBackPressed Called");
		final Dialog Alert_Dialog 			= new Dialog(PurchaseActivity.this);
		// Hiding dialog title
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Setting Layout
		Alert_Dialog.setContentView(R.layout.dialog_exit);

		((TextView) Alert_Dialog.findViewById(R.id.txtMessage)).setText("Exit From Purchase?");

		// Setting Calcelable
		Alert_Dialog.setCancelable(true);

		// Showing dialog
		Alert_Dialog.show();

		// Setting On-click listener to Ok Button
		((Button) Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Alert_Dialog.cancel();
						// Confirming Back starts MainListActivity with CLEAR_TOP. If
						// MainListActivity is already in the task, the activities above it, this
						// one included, are closed; the cart is not kept.
						Intent intent = new Intent(PurchaseActivity.this, MainListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						overridePendingTransition(R.anim.left_right,R.anim.left_right2);
					}
				});

		// Setting On-click listener to Cancel Button
		((Button) Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Alert_Dialog.cancel();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSearch:
			// A normal click always opens at the group level.
			cat 				= 0;
			//Creating dialog object
			final Dialog Alert_Dialog_Search = new Dialog(PurchaseActivity.this);
			//Hiding dialog title
			Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
			//Setting Layout
			Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
			//Setting Calcelable 
			Alert_Dialog_Search.setCancelable(true);
			
			//Showing dialog
			Alert_Dialog_Search.show();
			// Final, because the item and back handlers swap this list's adapter as the level
			// changes.
			final ListView listView = (ListView)Alert_Dialog_Search.findViewById(R.id.listview);
		
			// The first level lists group names, and the shared watcher filters them as the user
			// types.
			dataAdapter		 = new ArrayAdapter<String>(PurchaseActivity.this, R.layout.item_listuser, productGrName);
			listView.setAdapter(dataAdapter);
			final EditText edtProduct 	= (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
			dataAdapter.setNotifyOnChange(true);
			edtProduct.addTextChangedListener(filterTextWatcher);
			// First pick a product group, then a product of that group
			listView.setOnItemClickListener(new OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// Level 0: the click picked a group, so the same list is refilled with that
					// group's products and the level moves to 1.
					if(cat 				== 0){
						ArrayList<String> productnamegroupwise  = new ArrayList<String>();
						productnamegroupwise.clear();
						String tmpPrdGr						= (String) arg0.getItemAtPosition(arg2);
						int i 								= 0;
						String grid 						= "";
						// The chosen group name is mapped to its id. If no name matches, grid
						// stays empty and only products whose group string is empty are listed.
						for(i=0;i<productGrId.size();i++) {
							if(tmpPrdGr.equals(productGrName.get(i))) {
								grid			= ""+productGrId.get(i);
								break;
							}
						}
						AppLog.logString("list selectn : "+tmpPrdGr);
						AppLog.logString("list selectid: "+grid);

						for(i=0;i<productName.size();i++) {						
							AppLog.logString(TAG+"productName : "+productName.get(i));
							AppLog.logString(TAG+"productGroup: "+productGroup.get(i));
							// Products match by comparing their group string with the id as text;
							// for example, group id 4 selects products whose group is "4".
							if(grid.equals(productGroup.get(i))){
								productnamegroupwise.add(""+productName.get(i));
								}
							}

						// The product level uses a fresh list holding only this group's names,
						// which also becomes the filter target.
						dataAdapter		 = new ArrayAdapter<String>(PurchaseActivity.this, R.layout.item_listuser, productnamegroupwise);
						listView.setAdapter(dataAdapter);
						final EditText edtProduct 			= (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
						dataAdapter.setNotifyOnChange(true);
						edtProduct.addTextChangedListener(filterTextWatcher);
						cat 				= 1;
						// Clearing the search text resets the filter left over from typing at the
						// group level.
						edtProduct.setText("");
					}
					else{
					// Level 1: the same name-to-index lookup as the flat search fills in code and
					// price, then the level is reset to 0 before the dialog closes.
					String tmp 				= (String) arg0.getItemAtPosition(arg2);
					int p 					= -1;
					for(int i=0;i<productName.size();i++) {
						if(tmp.equals(productName.get(i))) {
							p=i;
							break;
						}
					}
					
					AppLog.logString(TAG+"productName       : "+tmp);
					AppLog.logString(TAG+"productName pos is: "+p);
					edtProductCode.setText(""+productCode.get(p));
					edtProductPrice.setText(""+ut.round(productPurchasePrice.get(p)));
					edtProductQuantity.requestFocus();
					cat 				= 0;
					edtProduct.setText("");
					Alert_Dialog_Search.dismiss();
					}
				}
		
			});
		
			final ImageButton imgbtnBack = (ImageButton) Alert_Dialog_Search.findViewById(R.id.imgbtnBack);
			imgbtnBack.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Back from the product level returns to the group list; back from the
						// group level closes the dialog.
						if(cat 				== 0){
							Alert_Dialog_Search.dismiss();
						}
						else{
							dataAdapter 	 = new ArrayAdapter<String>(PurchaseActivity.this, R.layout.item_listuser, productGrName);
							listView.setAdapter(dataAdapter);
							
							final EditText edtProduct 			= (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
							dataAdapter.setNotifyOnChange(true);
							edtProduct.addTextChangedListener(filterTextWatcher);
							
							cat 				= 0;
						}
					}
				});
			break;
		case R.id.btnAdd:
			// The button label is the mode switch. Update is set only by the long-press Edit
			// option and is reset after a successful update or when the edited row is deleted.
			if(((Button)findViewById(R.id.btnAdd)).getText().toString().equals("Update")){
				AppLog.logString("update");
				// The views are looked up again by id and resolve to the same fields found in
				// onCreate.
				edtProductCode			= (EditText) findViewById(R.id.edtProductCode);
				edtProductQuantity		= (EditText) findViewById(R.id.edtProductQuantity);
				edtProductPrice			= (EditText) findViewById(R.id.edtProductRate);
				int posPCode			= -1;
				// The typed code must match a catalog code exactly after trimming; its index
				// supplies the product name.
				for(int i=0;i<productCode.size();i++) {
					if(edtProductCode.getText().toString().trim().equals(productCode.get(i))) {
						posPCode	= i;
						break;
					}
				}
				if(posPCode 		== -1){
					ut.dispDialog(PurchaseActivity.this, "Invalid product code", "eLitePOS");
					// A break here ends the whole click, leaving the cart and the fields unchanged
					// so the user can correct the input.
					break;
				}
				
				int quant;
				try {
					// Empty or non-integer text fails here, such as "" or "2.5", and aborts the
					// update.
					quant					= Integer.parseInt(edtProductQuantity.getText().toString().trim());	
				}catch(NumberFormatException nfe) {
					ut.dispDialog(PurchaseActivity.this, "Invalid product Quantity", "eLitePOS");
					break;
				 					}
				   catch(Exception nfe) {
					ut.dispDialog(PurchaseActivity.this, "Invalid product Quantity", "eLitePOS");
					break;
				 					}
				
				AppLog.logString(TAG+"edtProductPrice.lenth(): "+edtProductPrice.getText().toString().trim().length());
				// A blank price is filled with the catalog purchase price of the same code before
				// it is parsed.
				if(edtProductPrice.getText().toString().trim().length()==0) {
					for(int i=0;i<productCode.size();i++) {
						if(edtProductCode.getText().toString().trim().equals(productCode.get(i))) {
							edtProductPrice.setText(""+String.valueOf(productPurchasePrice.get(i)));
							break;
						}
					}
				}
				// Any text that Float.parseFloat rejects aborts with a message; the cart row is
				// not touched.
				float pricee				= 0;
				try {
					pricee					= Float.parseFloat(edtProductPrice.getText().toString().trim());
				}catch(NumberFormatException nfe) {
					ut.dispDialog(PurchaseActivity.this, "Invalid product price", "eLitePOS");
					break;
				 					}
				AppLog.logString(TAG+""+posPCode);
				// Overwrites row edtPos in all four lists in place; unlike Add, it does not merge
				// with another row that has the same code.
				purchaseProductCode.set(edtPos, edtProductCode.getText().toString().trim());
				purchaseProductName.set(edtPos, productName.get(posPCode));
				purchaseProductQuantity.set(edtPos, quant);
				purchaseProductPrice.set(edtPos, pricee);
				
				// The fields are reset for the next entry, with quantity defaulting to 1 and focus
				// back on the code.
				edtProductCode.setText("");
				edtProductQuantity.setText("1");
				edtProductPrice.setText("");
				edtProductCode.requestFocus();
				
				adpter		= new CustomAdapter(PurchaseActivity.this);
		        adpter.notifyDataSetChanged();
				listViewProductDisplay.setAdapter(adpter);
				listViewProductDisplay.invalidate();
				
				// Same full recomputation of the total as after a delete.
				float total 	= 0;
				for(int i=0;i<purchaseProductQuantity.size();i++) {
					int quantity = purchaseProductQuantity.get(i);
					total = total + (purchaseProductPrice.get(i)*quantity);
				}
				txtTotal.setText("Total: "+ut.round(total));
				
				((Button)findViewById(R.id.btnAdd)).setText("Add");
				
				// Hides the keyboard opened while typing into the entry fields.
				InputMethodManager imm 			= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProductCode.getWindowToken(), 0);
				
				break;
			}
			else{
				AppLog.logString("Add");
				edtProductCode			= (EditText) findViewById(R.id.edtProductCode);
				edtProductQuantity		= (EditText) findViewById(R.id.edtProductQuantity);
				edtProductPrice			= (EditText) findViewById(R.id.edtProductRate);
				// Add mode repeats the code and quantity checks of Update; any failure breaks out
				// before the cart changes.
				int posPCode			= -1;
				for(int i=0;i<productCode.size();i++) {
					if(edtProductCode.getText().toString().trim().equals(productCode.get(i))) {
						posPCode	= i;
						break;
					}
				}
				if(posPCode 		== -1){
					ut.dispDialog(PurchaseActivity.this, "Invalid product code", "eLitePOS");
					break;
				}
				
				int quant;
				try {
					quant					= Integer.parseInt(edtProductQuantity.getText().toString().trim());	
				}catch(NumberFormatException nfe) {
					ut.dispDialog(PurchaseActivity.this, "Invalid product Quantity", "eLitePOS");
					break;
				 					}
				   catch(Exception nfe) {
					ut.dispDialog(PurchaseActivity.this, "Invalid product Quantity", "eLitePOS");
					break;
				 					}
				
				AppLog.logString(TAG+""+posPCode);
				
				AppLog.logString(TAG+"edtProductPrice.lenth(): "+edtProductPrice.getText().toString().trim().length());
				// A blank price defaults to the catalog purchase price; for example, code A1
				// priced 12.5 with quantity 3 adds a row worth 37.5.
				if(edtProductPrice.getText().toString().trim().length()==0) {
					edtProductPrice.setText(""+String.valueOf(productPurchasePrice.get(posPCode)));
				}
				float pricee				= 0;
				try {
					pricee				= Float.parseFloat(edtProductPrice.getText().toString().trim());	
				}catch(NumberFormatException nfe) {
					ut.dispDialog(PurchaseActivity.this, "Invalid product price", "eLitePOS");
					break;
				 					}
				
				// Same product already listed: only increase its quantity
				boolean check 				= false;
				// A code already in the cart only gains quantity; for example, 2 already listed
				// plus 3 typed gives 5. The row keeps its first price, and the price just entered
				// is not used.
				for(int i=0;i<purchaseProductCode.size();i++) {
					
					if(purchaseProductCode.get(i).equals(edtProductCode.getText().toString().trim())) {
						check 				= true;
						int quantit			= purchaseProductQuantity.get(i);
						
						purchaseProductQuantity.set(i, (quantit + quant));
						break;
					}
				}
				// A new code appends to all four cart lists, so it lands at the same index in
				// each.
				if(!check) {
					purchaseProductCode.add(edtProductCode.getText().toString().trim());
					purchaseProductName.add(productName.get(posPCode));
					purchaseProductQuantity.add(quant);
					purchaseProductPrice.add(pricee);
				}
				
				edtProductCode.setText("");
				edtProductQuantity.setText("1");
				edtProductPrice.setText("");
				edtProductCode.requestFocus();
				
				adpter		= new CustomAdapter(PurchaseActivity.this);
		        adpter.notifyDataSetChanged();
				listViewProductDisplay.setAdapter(adpter);
				listViewProductDisplay.invalidate();
				
				// The total is rebuilt over every row, so merged and new rows are both counted.
				float total 	= 0;
				for(int i=0;i<purchaseProductQuantity.size();i++) {
					int quantity = purchaseProductQuantity.get(i);
					total = total + (purchaseProductPrice.get(i)*quantity);
				}
				txtTotal.setText("Total: "+ut.round(total));
				
				InputMethodManager imm 		= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProductCode.getWindowToken(), 0);
				break;
			}
		case R.id.btnScan:
			// Starts the barcode scanner through the ZXing helper; its result arrives in
			// onActivityResult.
			IntentIntegrator		scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();
			break;
		case R.id.btnPay:
			// Pay needs at least one cart row; otherwise a message is shown.
			if(purchaseProductCode.size()>0){
				Intent intent 				= new Intent(PurchaseActivity.this,PurchasePayment.class);
				
				AppLog.logString(TAG+"IDate: "+invoiceDay+"/"+invoiceMonth+"/"+invoiceYear);
				AppLog.logString(TAG+"PDate: "+postingDay+"/"+postingMonth+"/"+postingYear);
				
				intent.putExtra("vendorId", vendorId);
				intent.putExtra("vendorName", vendorName);
				intent.putExtra("postingDay", postingDay);
				intent.putExtra("postingMonth", postingMonth);
				intent.putExtra("postingYear", postingYear);
				intent.putExtra("invoiceDay", invoiceDay);
				intent.putExtra("invoiceMonth", invoiceMonth);
				intent.putExtra("invoiceYear", invoiceYear);
				intent.putExtra("invoiceNo", invoiceNo);
				intent.putExtra("strPaymentName", strPaymentName);
				intent.putExtra("remarks", remarks);
				
				// Codes and names go as they are. Quantities and prices are first turned into
				// string lists, so PurchasePayment receives all four cart lists as strings at
				// matching indices.
				intent.putExtra("purchaseProductCode", purchaseProductCode);
				intent.putExtra("purchaseProductName", purchaseProductName);
				
				ArrayList<String> listQuantity 	= new ArrayList<String>();
				ArrayList<String> listProductPrice 	= new ArrayList<String>();
				listProductPrice.clear();
				listQuantity.clear();
				for(int i=0;i<purchaseProductCode.size();i++) {
					listQuantity.add(""+String.valueOf(purchaseProductQuantity.get(i)));
					listProductPrice.add(""+String.valueOf(purchaseProductPrice.get(i)));
				}
				intent.putExtra("purchaseProductQuantity", listQuantity);
				intent.putExtra("purchaseProductPrice", listProductPrice);
				startActivity(intent);
			}
			else
				ut.dispDialog(PurchaseActivity.this, "Please enter atleast one item", "eLitePOS");
			break;
		}
	}
	
	/**
	 * Renders the cart rows by reading the activity's cart lists directly. It holds no copy, so it
	 * shows whatever those lists contain when the list asks for rows.
	 */
	public class CustomAdapter extends BaseAdapter{
		private LayoutInflater	inflater		= null;
		public class ViewHolder{
								}
		/**
		 * The inflater is taken from the activity passed in, and every row is inflated with it.
		 */
		public CustomAdapter(Activity activity){
			inflater 					= (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			// The row count follows the code list, which the other three cart lists match in size.
			return purchaseProductCode.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not row data; callers read the cart lists by that
			// index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi 									= convertView;
			if(convertView 								== null)
				vi			        					= inflater.inflate(R.layout.item_list_sales, null);
			TextView txtProductTitle					= (TextView) vi.findViewById(R.id.txtProductTitle);
			TextView txtProductQuantity					= (TextView) vi.findViewById(R.id.txtProductQuantity);
			TextView txtProductPrice					= (TextView) vi.findViewById(R.id.txtProductPrice);
			TextView txtProductTotal					= (TextView) vi.findViewById(R.id.txtProductTotal);
			
			// The title shows the name with the code in brackets, so rows with the same name stay
			// distinguishable.
			txtProductTitle.setText(""+purchaseProductName.get(position)+" ("+purchaseProductCode.get(position)+") ");
			txtProductQuantity.setText(""+purchaseProductQuantity.get(position));
			txtProductPrice.setText(""+ut.round(purchaseProductPrice.get(position)));
			
			// The line total is price times quantity; for example, 3 x 12.5 gives 37.5.
			float total									= (purchaseProductPrice.get(position)*purchaseProductQuantity.get(position));
			
			txtProductTotal.setText(""+ut.round(total));
			return vi;
		}
		
	}
	
	// Receives the barcode scan result and puts it in the product code field
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The ZXing helper returns null when this result is not from a scan it started, and that
		// case shows the toast.
		IntentResult scanningResult 		= IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		
		if(scanningResult				!= null) {
			String scanContent 				= scanningResult.getContents();
			String scanFormat 				= scanningResult.getFormatName();
			AppLog.logString(TAG+"FORMAT: "+scanFormat);
			AppLog.logString(TAG+"CONTENT: "+scanContent);
			// Contents are null when the scan returned no code, so the field is left as it was; a
			// scanned code only fills the field and is not added until Add is pressed.
			if (scanContent				!= null)
			edtProductCode.setText(""+scanContent);
		} else{
			Toast toast = Toast.makeText(getApplicationContext(), "No scan data received!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
