/*
 * Runs a single Android screen that either adds a new product or edits an existing one, chosen by
 * the int extra "key", where 1 means edit and the "pcode" extra names the product to load. Every
 * input field and checkbox has a listener that writes straight into the shared modelProduct as the
 * user changes it, so the model, not the widgets, is what gets saved. The Save button checks that
 * the code and name are non-blank, checks them for duplicates against a product list loaded once
 * at start-up, then adds or updates the product, calls updateProductGroupDelte with its group and
 * 1, and closes the screen. The Scan button launches a ZXing barcode scan, and onActivityResult
 * puts the result into the code field, whose watcher copies it into the model.
 */
package com.jalvetix.elitepos.settingproduct;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.ProductGroupModel;
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos_lite.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that the one onClick method handles the Save, Cancel and Scan
 * buttons registered in onCreate.
 */
public class ProductAddActivity extends ActionBarActivity implements
		View.OnClickListener {

	private String TAG = "ProductAddActivity: ";
	/**
	 * Each EditText gets a TextWatcher in onCreate that keeps the matching field of modelProduct
	 * in step with its text.
	 */
	private EditText edtProductCode, edtProductName, edtSalesRate, edtPureRate,
			edtCurrentStock, edtOpningStock, edtProductVat;
	private DatabaseHandler database;
	private Spinner spinProductGroup;
	private Utility ut;
	/**
	 * Snapshot of all products taken once in onCreate; every duplicate-code and duplicate-name
	 * check in onClick compares against this list, not a fresh query.
	 */
	private ArrayList<ProductModel> listProductModel;
	/**
	 * Parallel to productGroupCode: spinner position i shows productGroupName.get(i) and stands
	 * for the group id productGroupCode.get(i).
	 */
	private ArrayList<String> productGroupName;
	private ArrayList<Integer> productGroupCode;
	private ArrayAdapter<String> dataAdapter;
	private CheckBox chkIsTaxInclusiv, chkIsMaintainStock;
	/**
	 * 1 selects edit mode; 0 and any other value take the add branches in both onCreate and
	 * onClick.
	 */
	private int intentValue = 0;
	/**
	 * In edit mode these hold the product's code and name as loaded, so the save checks can tell
	 * an unchanged value from a clash; in add mode they stay empty.
	 */
	private String oldProductCode = "", oldProductName = "";
	/**
	 * The one model that every listener writes to and that Save validates and stores; in add mode
	 * it starts as a blank ProductModel.
	 */
	private ProductModel modelProduct = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_add);
		
		
		ActionBar actionbar = getSupportActionBar();
		CustomeActionBar customeActionBar = new CustomeActionBar();
		customeActionBar.setAction(actionbar, this,
				"eLitePOS - Product", true);

		// getInt returns 0 when "key" is absent, so a missing extra means add mode.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			intentValue = extras.getInt("key");
		}

		// Opened here for the whole life of the screen and closed in onDestroy.
		database = new DatabaseHandler(this);
		ut = new Utility();
		modelProduct = new ProductModel();
		// get product list
		listProductModel = new ArrayList<ProductModel>();
		listProductModel = database.getAllProduct();

		((Button) findViewById(R.id.btnSave)).setOnClickListener(this);

		((Button) findViewById(R.id.btnCancel)).setOnClickListener(this);

		((Button) findViewById(R.id.btnScan)).setOnClickListener(this);

		edtProductCode = (EditText) findViewById(R.id.edtProductCode);
		edtProductName = (EditText) findViewById(R.id.edtProductName);
		spinProductGroup = (Spinner) findViewById(R.id.spnProductGroup);
		edtSalesRate = (EditText) findViewById(R.id.edtSalesRate);
		edtPureRate = (EditText) findViewById(R.id.edtPurRate);
		edtOpningStock = (EditText) findViewById(R.id.edtOpStock);
		edtCurrentStock = (EditText) findViewById(R.id.edtCurrStock);
		// chkIsMaintainStock
		chkIsMaintainStock = (CheckBox) findViewById(R.id.chkMaintaiStock);
		edtProductVat = (EditText) findViewById(R.id.edtVat);
		// chkIsTaxInclusiv
		chkIsTaxInclusiv = (CheckBox) findViewById(R.id.chkVat);

		/*
		 * if update the selected item show in edit text
		 */

		if (intentValue == 1) {
			oldProductCode = extras.getString("pcode");
			// Edit mode needs a "pcode" extra, because a null code would throw on the equals call.
			// The loop has no break, so the last product with that code wins. If none match,
			// modelProduct stays the blank model created above. The model is read afresh, so the
			// edits made to it do not change the snapshot that the save checks compare against.
			for (ProductModel p : database.getAllProduct()) {
				if (oldProductCode.equals(p.getProductCode())) {
					modelProduct = p;
					oldProductCode = modelProduct.getProductCode();
					oldProductName = p.getProductName();
					AppLog.logString("For Update: " + p.getProductCode());

				}

			}
			((Button) findViewById(R.id.btnSave)).setText("Update");
			// edit text add value
			edtProductCode.setText("" + modelProduct.getProductCode());
			// The TextWatchers and checkbox listeners are attached only further down, so filling
			// the widgets here does not run them; the model keeps its loaded values until the user
			// edits a field.
			edtProductName.setText("" + modelProduct.getProductName());
			edtSalesRate.setText("" + ut.round(modelProduct.getSalesRate()));
			edtPureRate.setText("" + ut.round(modelProduct.getPureRate()));
			edtProductVat.setText("" + modelProduct.getVat());

			// Both checkboxes start unchecked, so only a stored flag of exactly 1 checks them.
			if (modelProduct.getIsVatInclusive() == 1) {
				chkIsTaxInclusiv.setChecked(true);
			}

			edtOpningStock.setText("" + modelProduct.getOpeningStock());
			edtCurrentStock.setText("" + modelProduct.getCurrentStock());

			if (modelProduct.getIsMaintainStock() == 1) {
				chkIsMaintainStock.setChecked(true);
			}

		} else {
			AppLog.logString("Add ");
		}

		// list create
		ArrayList<ProductGroupModel> listProductGroup = new ArrayList<ProductGroupModel>();
		listProductGroup.clear();
		listProductGroup = database.getAllProductGroup();

		productGroupCode = new ArrayList<Integer>();
		productGroupName = new ArrayList<String>();

		// Both lists are filled in the same order from one pass, which is what keeps a spinner
		// position valid as an index into productGroupCode.
		for (ProductGroupModel p : listProductGroup) {

			productGroupCode.add(p.getProductGroupId());
			productGroupName.add(p.getProductGroupName());

		}

		dataAdapter = new ArrayAdapter<String>(ProductAddActivity.this,
				R.layout.item_spinner, productGroupName);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinProductGroup.setAdapter(dataAdapter);
		dataAdapter.setNotifyOnChange(true);

		// for updating spinner shotUp Item
		if (intentValue == 1) {

			// The product stores its group as a string, so it is compared with each id's string
			// form, e.g. group "3" selects the position whose id is 3. If no id matches, the
			// spinner keeps its default position.
			for (int i = 0; i < productGroupCode.size(); i++) {
				if (modelProduct.getProductGroup().equals(
						productGroupCode.get(i).toString().trim())) {
					spinProductGroup.setSelection(i);
					break;
				}
			}
		}

		// get All values
		edtProductCode.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Copies the whole text on every change, including text set by a scan result, so
				// the model always holds the latest code untrimmed.
				modelProduct.setProductCode(edtProductCode.getText()
						.toString());

				AppLog.logString(TAG + "edtProductCode.getText().toString()"
						+ edtProductCode.getText().toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}

		});

		edtProductName.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Same pattern as the code field; the name is stored exactly as typed, surrounding
				// spaces included.
				modelProduct.setProductName(edtProductName.getText()
						.toString());
				AppLog.logString(TAG + "edtProductName.getText().toString()"
						+ edtProductName.getText().toString());

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

		spinProductGroup
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// arg2 is the selected position; the id is turned into a string with + ""
						// so it matches the form compared in the edit-mode selection loop above.
						modelProduct.setProductGroup(productGroupCode.get(arg2)
								+ "");
						AppLog.logString(TAG + "spiner Log In user selected : "
								+ productGroupName.get(arg2));

					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		edtProductVat.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Float.parseFloat accepts values such as "12.5".
					modelProduct
							.setVat(Float.parseFloat(edtProductVat.getText()
									.toString()));
					AppLog.logString(TAG + "edtProductCode.getText().toString()"
							+ edtProductVat.getText().toString());
				} catch (NumberFormatException e) {
					// Empty or unparseable text resets it to 0 rather than keeping the previous
					// value, as in the rate and stock fields.
					modelProduct.setVat(0.0F);
					AppLog.logString(TAG + "edtProductCode.getText().toString()"
							+ 0);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}

		});

		chkIsTaxInclusiv
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							// The checkbox state is kept as an int flag, 1 for inclusive and 0
							// otherwise, the same form that is read back in edit mode.
							modelProduct.setIsVatInclusive(1);
						} else {
							modelProduct.setIsVatInclusive(0);
						}

					}
				});

		edtSalesRate.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				AppLog.logString(TAG + "onTextChanged");
				try {
					// As with VAT, empty or unparseable text resets the rate to 0, so clearing the
					// field does not leave a partial earlier value. The purchase rate and both
					// stock fields behave the same way.
					modelProduct.setSalesRate(Float.parseFloat(edtSalesRate
							.getText().toString()));
					AppLog.logString(TAG + "edtProductCode.getText().toString()"
							+ edtSalesRate.getText().toString());
				} catch (NumberFormatException e) {
					modelProduct.setSalesRate(0.0F);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				AppLog.logString(TAG + "beforeTextChanged");
			}

			public void afterTextChanged(Editable s) {
				AppLog.logString(TAG + "afterTextChanged");
			}
		});

		edtPureRate.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Same parse-or-zero rule as the sales rate; for the purchase rate, "abc"
					// gives 0.0.
					modelProduct.setPureRate(Float.parseFloat(edtPureRate
							.getText().toString()));
					AppLog.logString(TAG + "edtProductName.getText().toString()"
							+ edtPureRate.getText().toString());
				} catch (NumberFormatException e) {
					modelProduct.setPureRate(0.0F);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}

		});

		edtOpningStock.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Integer.parseInt takes whole numbers only, so "2.5", or a value too large
					// for an int such as "99999999999", throws and sets the opening stock to 0.
					modelProduct.setOpeningStock(Integer.parseInt(edtOpningStock
							.getText().toString()));
					AppLog.logString(TAG + "edtOpningStock.getText().toString()"
							+ edtOpningStock.getText().toString());
				} catch (NumberFormatException e) {
					modelProduct.setOpeningStock(0);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}

		});

		edtCurrentStock.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Same whole-number parse as the opening stock; "-3" parses and is stored as
					// -3.
					modelProduct.setCurrentStock(Integer
							.parseInt(edtCurrentStock.getText().toString()));
					AppLog.logString(TAG + "edtCurrentStock: "
							+ edtCurrentStock.getText().toString());
				} catch (NumberFormatException e) {
					modelProduct.setCurrentStock(0);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}

		});

		chkIsMaintainStock
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							// Kept as an int flag, 1 when stock is to be maintained and 0
							// otherwise.
							modelProduct.setIsMaintainStock(1);
						} else {
							modelProduct.setIsMaintainStock(0);
						}

					}
				});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		// Inflates R.menu.menu_back; the action bar home item is handled in onOptionsItemSelected.
		menuInflater.inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
		// The action bar home item closes the screen with the same slide animation as Cancel and a
		// successful Save, without saving.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}

	@Override
	protected void onDestroy() {
		// Closes the handler opened in onCreate before the activity is torn down.
		database.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnScan:
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			// Starts the ZXing scanner; its answer arrives later in onActivityResult, not here.
			scanIntegrator.initiateScan();
			break;
		case R.id.btnSave:
			AppLog.logString(TAG + "product:" + modelProduct.getProductCode());
			// A code made only of spaces counts as missing because of trim, but a valid code is
			// stored untrimmed, so " A1 " is saved with its spaces.
			if (modelProduct.getProductCode() == null
					|| modelProduct.getProductCode().trim().length() < 1) {
				ut.dispDialog(this,
						getString(R.string.please_insert_product_code),
						getString(R.string.elitepos));
				break;
			} else if (modelProduct.getProductName() == null
					|| modelProduct.getProductName().trim().length() < 1) {
				ut.dispDialog(this,
						getString(R.string.please_insert_product_name),
						getString(R.string.elitepos));
				break;
			} else {

				boolean alreadyPresent = false;
				// The code match here is case-sensitive. In edit mode the product's own entry
				// matches while its code is kept, so alreadyPresent alone does not mean a clash.
				for (int i = 0; i < listProductModel.size(); i++) {
					// Stops at the first product whose code equals the model's code exactly.
					if (listProductModel.get(i).getProductCode()
							.equals(modelProduct.getProductCode())) {

						AppLog.logString(TAG + "-----");
						AppLog.logString(TAG + "Already1");
						AppLog.logString(TAG + "productCode: "
								+ listProductModel.get(i).getProductCode());
						AppLog.logString(TAG + "productCode: "
								+ modelProduct.getProductCode());

						alreadyPresent = true;
						break;
					}
				}
				if (intentValue == 1) {

					// Here a clash needs both an exact match in the list and a code different from
					// the loaded one, ignoring case. Example: loaded "A1", user enters "B2", which
					// another product has, so the dialog shows; keeping "A1" matches only its own
					// entry and passes.
					if (alreadyPresent
							&& !oldProductCode.equalsIgnoreCase(modelProduct
									.getProductCode())) {
						AppLog.logString(TAG + "if Product code already");
						ut.dispDialog(this,
								getString(R.string.product_code_already_exits),
								getString(R.string.elitepos));
						break;
					}

					// When the name is unchanged, ignoring case, this check passes at once.
					// Otherwise any product whose name is equal ignoring case blocks the save, and
					// return leaves onClick with the screen still open.
					for (int i = 0; i < listProductModel.size(); i++) {
						if (!modelProduct.getProductName().equalsIgnoreCase(
								oldProductName)
								&& modelProduct.getProductName()
										.equalsIgnoreCase(
												listProductModel.get(i)
														.getProductName())) {
							AppLog.logString(TAG + "if Product name already");
							ut.dispDialog(this,
									"Product Name Already Exits",
									getString(R.string.elitepos));
							return;
						}
					}

					AppLog.logString(TAG + "---Update--");
					// The pre-edit code is passed alongside the edited model; this is the only
					// place that code reaches the database layer.
					database.updateProduct(oldProductCode, modelProduct);
					// Runs after the update with the model's current group and 1, the same call
					// the add branch makes after inserting.
					database.updateProductGroupDelte(
							modelProduct.getProductGroup(), 1);

				} else {

					// In add mode any exact code match blocks the save, since no existing entry
					// can be the product itself.
					if (alreadyPresent) {
						AppLog.logString(TAG + "else Product code already");
						ut.dispDialog(this,
								getString(R.string.product_code_already_exits),
								getString(R.string.elitepos));
						break;
					}
					// Name clashes are found ignoring case, e.g. "Tea" blocks "TEA".
					for (int i = 0; i < listProductModel.size(); i++) {
						if (modelProduct.getProductName().equalsIgnoreCase(
								listProductModel.get(i).getProductName())) {
							AppLog.logString(TAG + "else Product name already");
							ut.dispDialog(this,
									"Product Name Already Exits",
									getString(R.string.elitepos));
							return;
						}
					}
					AppLog.logString(TAG + "---Add--");
					// The delete flag is set explicitly only for new products; an edited product
					// keeps the value it was loaded with.
					modelProduct.setIsDelete(0);
					database.addProduct(modelProduct);
					database.updateProductGroupDelte(
							modelProduct.getProductGroup(), 1);

				}

				// Reached only after a successful add or update, because every failed check leaves
				// earlier through break or return, so the user keeps the entered values after an
				// error.
				finish();
				overridePendingTransition(R.anim.left_right,
						R.anim.left_right2);
			}
			break;
		case R.id.btnCancel:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null when the result does not belong to a scan, which leads
		// to the toast below.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);
		if (scanningResult != null) {
			String scanContent = scanningResult.getContents();
			String scanFormat = scanningResult.getFormatName();

			AppLog.logString(TAG + "FORMAT: " + scanFormat);
			AppLog.logString(TAG + "CONTENT: " + scanContent);

			// The contents are null when the scan is cancelled; otherwise setting the text runs
			// the code field's watcher, which copies the scanned code into modelProduct.
			if (scanContent != null) {
				edtProductCode.setText("" + scanContent);
			}

		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No scan data received!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
