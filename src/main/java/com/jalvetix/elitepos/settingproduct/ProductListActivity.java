/*
 * Shows the stored products by name in a list that an edit box filters as the user types, and lets
 * the user add, edit or delete them. onCreate reads every product from DatabaseHandler into three
 * parallel lists of code, name and delete flag that share indices, and the adapter displays the
 * name list. A long press maps the shown row back to an index, then offers edit (opening
 * ProductAddActivity with that product's code) or delete (confirmed, and only when the flag is 0).
 * Adding and editing both start ProductAddActivity with request code 100, and onActivityResult
 * then reloads the lists and rebuilds the adapter. If no product group exists, none of the list is
 * set up and a dialog is shown instead.
 */
package com.jalvetix.elitepos.settingproduct;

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
import android.widget.AdapterView;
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
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends ActionBarActivity implements OnClickListener {

	/**
	 * Prefix put before every log line written from this screen.
	 */
	private String TAG = "ProductList: ";

	private DatabaseHandler database;
	private ArrayAdapter<String> dataAdapter;
	/**
	 * productCode, productName and productIsDelete must keep the same length and order, because an
	 * index found in productName is used to read the other two.
	 */
	private ArrayList<String> productCode;
	private ArrayList<Integer> productIsDelete;
	private List<ProductModel> listProduct;
	private ArrayList<String> productName;
	private ListView listView;

	private EditText edtProduct;
	private Utility ut;

	/**
	 * Narrows the visible rows to the typed text through the adapter's built-in filter; it reads
	 * the dataAdapter field at each keystroke, so it acts on whichever adapter was built last.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filtering changes which row sits at each position, which is why the long-press
			// handler maps the row back by name and its place among the rows of that name.
			dataAdapter.getFilter().filter(s);
			dataAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);

		ActionBar actionBar = getSupportActionBar();
		new CustomeActionBar().setAction(actionBar, this, "eLitePOS - Product",
				true);

		database = new DatabaseHandler(this);
		ut = new Utility();
		((Button) findViewById(R.id.btnAdd)).setOnClickListener(this);
		((Button) findViewById(R.id.btnexit)).setOnClickListener(this);
		edtProduct = (EditText) findViewById(R.id.edtProduct);
		
		// With no product group there is nothing to set up, so the fields below stay unassigned
		// and the dialog is shown in place of the list.
		if (database.getAllProductGroup().size() >= 1) {
			listProduct = new ArrayList<ProductModel>();
			productCode = new ArrayList<String>();
			productName = new ArrayList<String>();
			productIsDelete = new ArrayList<Integer>();

			listProduct.clear();
			productCode.clear();
			productName.clear();
			productIsDelete.clear();
			// Replaces the new list with the database result, which fixes the order all three
			// parallel lists follow.
			listProduct = database.getAllProduct();
			for (ProductModel p : listProduct) {
				productCode.add(p.getProductCode());
				productName.add(p.getProductName());
				productIsDelete.add(p.getIsDelete());
			}
			listView = (ListView) findViewById(R.id.listview);
			dataAdapter = new ArrayAdapter<String>(this, R.layout.item_listuser,
					productName);
			listView.setAdapter(dataAdapter);
			dataAdapter.setNotifyOnChange(true);
			edtProduct.addTextChangedListener(filterTextWatcher);
			
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The list may be filtered, so look up the original index by name. The filter
					// keeps the order, so the row is the same-named entry at the same place among
					// those of its name: k counts the rows of that name shown above it.
					final String clickedName = (String) parent.getItemAtPosition(position);
					int k = 0;
					for (int i = 0; i < position; i++) {
						if (clickedName.equals(parent.getItemAtPosition(i))) {
							k++;
						}
					}
					// Starts at -1 and takes a real index only when the scan finds the k-th row of
					// that name.
					int q = -1;
					for (int i = 0; i < productName.size(); i++) {
						// Because of &&, k is only decremented on rows of the clicked name. For
						// example, rows Tea, Cola, Tea filtered to Tea show two rows; pressing the
						// second gives k = 1, index 0 drops k to 0, index 1 is skipped, and index
						// 2 matches, so q = 2.
						if (clickedName.equals(productName.get(i)) && k-- == 0) {
							q = i;
							break;
						}
					}
					// Copied into a final local so the dialog click listeners below can capture
					// it.
					final int p = q;
					AppLog.logString(TAG+"clickedName: "+clickedName);
					AppLog.logString(TAG+"pos is: "+p);
					final Dialog Alert_Dialog = new Dialog(ProductListActivity.this);
					Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					Alert_Dialog.setContentView(R.layout.dialog_user_edit_delet);
					Alert_Dialog.show();
					((TextView) Alert_Dialog.findViewById(R.id.txtEdit)).setText(R.string.edit_product);
					((TextView) Alert_Dialog.findViewById(R.id.txtEdit))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Alert_Dialog.cancel();
									Intent intent = new Intent(ProductListActivity.this,
											ProductAddActivity.class);
									// key 1 together with pcode asks ProductAddActivity to edit an
									// existing product; the add button sends key 0 and no code.
									intent.putExtra("key", 1);
									intent.putExtra("pcode", productCode.get(p));
									// Request code 100 makes onActivityResult reload the list when
									// the editor returns.
									startActivityForResult(intent,100);
									
								}
							});
					
					((TextView) Alert_Dialog.findViewById(R.id.txtDelete)).setText(R.string.delete_product);
					((TextView) Alert_Dialog.findViewById(R.id.txtDelete))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Alert_Dialog.cancel();
									// Only a flag of 0 allows deletion; any other value shows the
									// in-use message instead.
									if (productIsDelete.get(p) == 0) {
									// A second dialog that shadows the outer one; it cannot be
									// cancelled, so the user must press OK or Cancel.
									final Dialog Alert_Dialog = new Dialog(ProductListActivity.this);
									Alert_Dialog
											.requestWindowFeature(Window.FEATURE_NO_TITLE);
									Alert_Dialog
											.setContentView(R.layout.dialog_exit);
									Alert_Dialog.setCancelable(false);
									((TextView) Alert_Dialog
											.findViewById(R.id.txtMessage))
											.setText(R.string.are_you_sure_to_delete_);
									Alert_Dialog.show();
									((Button) Alert_Dialog.findViewById(R.id.ok))
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													Alert_Dialog.dismiss();

													database.deleteSingleProduct(productCode.get(p));

													// The lists are cleared and refilled from the
													// database rather than having one entry removed, so
													// the three of them stay aligned with the new order.
													listProduct.clear();
													productCode.clear();
													productName.clear();
													productIsDelete.clear();
													listProduct = database.getAllProduct();
													for(ProductModel p:listProduct){
														productCode.add(p.getProductCode());
														productName.add(p.getProductName());
														productIsDelete.add(p.getIsDelete());
													}
													// A fresh adapter over the refilled names starts
													// unfiltered, even if text is still in the filter
													// box.
													dataAdapter = new ArrayAdapter<String>(ProductListActivity.this, R.layout.item_listuser, productName);
													listView.setAdapter(dataAdapter);
													dataAdapter
															.setNotifyOnChange(true);
												}
											});
									((Button) Alert_Dialog
											.findViewById(R.id.cancel))
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													Alert_Dialog.dismiss();
												}
											});
								}else{
									ut.dispDialog(ProductListActivity.this,
											"Product Already In Used You Cannot Delete This Product", "eLitePOS");
								}
								}
							});
					
					// The long press is reported as not consumed.
					return false;
				}
			});

		}else{

			// Shows the message that a product group must be added first.
			ut.dispDialogCloseActivity(this,
					getString(R.string.please_add_product_group),
					getString(R.string.elitepos));
		
		}

	}

	// *********** Actionbar Implementation Start *************
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flgMenuItem = false;
		switch (item.getItemId()) {
		// The action bar's home arrow closes the screen the same way the back key does.
		case android.R.id.home:
			finish();
			// Must come right after finish() so the closing uses the left-right slide animation.
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			flgMenuItem = true;
			break;
		default:
			flgMenuItem = super.onOptionsItemSelected(item);
			break;
		}
		return flgMenuItem;
	}

	// *********** Actionbar Implementation End *************

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The list reloads whatever the result code, so it also refreshes when the editor is left
		// without saving.
		if(requestCode==100){
			listProduct.clear();
			productCode.clear();
			productName.clear();
			productIsDelete.clear();
			listProduct = database.getAllProduct();
			for(ProductModel p:listProduct){
				productCode.add(p.getProductCode());
				productName.add(p.getProductName());
				productIsDelete.add(p.getIsDelete());
			}
			// The adapter is rebuilt after the reload, like after a delete, so the shown rows
			// match the refreshed name list.
			dataAdapter = new ArrayAdapter<String>(ProductListActivity.this, R.layout.item_listuser, productName);
			listView.setAdapter(dataAdapter);
			dataAdapter
					.setNotifyOnChange(true);
		}
		
		
		
		
	}
	@Override
	protected void onDestroy() {
		// The database handler is closed before the superclass teardown, ending its use with this
		// activity.
		database.close();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnexit:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;
		case R.id.btnAdd:
			Intent intent = new Intent(ProductListActivity.this,
					ProductAddActivity.class);
			// key 0 opens ProductAddActivity to create a new product, with the same request code
			// as editing so both refresh the list.
			intent.putExtra("key", 0);
			startActivityForResult(intent, 100);
			break;
		}
	}

}
