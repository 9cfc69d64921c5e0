package com.jalvetix.elitepos.purchasereturn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.models.VendorModel;
import com.jalvetix.elitepos.settings.VendorAddActivity;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Same vendor search as the purchase flow, but a tapped name leads to
 * PurchaseRTVendorDetailActivity for a purchase return.
 */
public class VendorRTSearchActivity extends ActionBarActivity implements
		View.OnClickListener {

	private static String TAG = "Vendrctivity: ";
	private EditText edtVendor;
	/**
	 * vid and vName are parallel: the id at index i belongs to the name at index i.
	 */
	private ArrayList<Integer> vid = new ArrayList<Integer>();
	private ArrayList<String> vName = new ArrayList<String>();
	private DatabaseHandler database;
	private ArrayAdapter<String> dataAdapter;
	private ListView listViewUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_return_vendor_search);

		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar acbar = new CustomeActionBar();
		acbar.setAction(actionBar, VendorRTSearchActivity.this, "Vendor Search",
				true);

		database = new DatabaseHandler(VendorRTSearchActivity.this);
		ArrayList<VendorModel> searchResults = new ArrayList<VendorModel>();
		List<VendorModel> listVendor = database.getAllVendar();
		vid.clear();
		vName.clear();
		for (VendorModel u : listVendor) {
			vid.add(Integer.valueOf(u.getVendorId()));
			vName.add(u.getName());
		}

		edtVendor = (EditText) findViewById(R.id.edtVendor);
		edtVendor.addTextChangedListener(filterTextWatcher);
		findViewById(R.id.btnexit).setOnClickListener(this);
		findViewById(R.id.btnAdd).setOnClickListener(this);

		listViewUser = (ListView) findViewById(R.id.listview);
		// Filtering only changes the rows shown, so a tapped position does not match an index in
		// vid. The id is found by name below.
		dataAdapter = new ArrayAdapter<String>(VendorRTSearchActivity.this,
				R.layout.item_listuser, vName);

		// assign adapter to ListView
		listViewUser.setAdapter(dataAdapter);
		dataAdapter.setNotifyOnChange(true);

		listViewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				String vendorName = (String) parent.getItemAtPosition(position);
				String vendorId = "";
				// look up the vendor id by the selected (possibly filtered) name
				for (int i = 0; i < vid.size(); i++) {
					// Duplicate names resolve to the first id. An unmatched name leaves vendorId
					// as "".
					if (vendorName.equals(vName.get(i))) {
						vendorId = "" + vid.get(i);
						break;
					}
				}

				AppLog.logString("list selectn : " + vendorId);
				AppLog.logString("list selectid: " + vendorName);

				Intent i = new Intent(VendorRTSearchActivity.this,
						PurchaseRTVendorDetailActivity.class);
				// Read as a String by PurchaseRTVendorDetailActivity via getString.
				i.putExtra("vendorId", vendorId);
				i.putExtra("vendorName", vendorName);
				startActivity(i);
				overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			}
		});
	}

	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filtering is asynchronous. The shown rows change after this call returns.
			dataAdapter.getFilter().filter(s);
			dataAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean returnvalue = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			VendorRTSearchActivity.this.finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			// true marks the home press as handled.
			returnvalue = true;
			break;
		default:
			returnvalue = super.onOptionsItemSelected(item);
			break;
		}
		return returnvalue;
	}

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		VendorRTSearchActivity.this.finish();
		// Slides out in the reverse direction of the forward transition.
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	@Override
	protected void onDestroy() {
		// Closes the handler opened in onCreate.
		database.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnexit:
			VendorRTSearchActivity.this.finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;
		case R.id.btnAdd:
			Intent i = new Intent(VendorRTSearchActivity.this,
					VendorAddActivity.class);
			startActivityForResult(i, 100);
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A vendor added from here is listed at once, as in VendorActivity.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			vid.clear();
			vName.clear();
			for (VendorModel u : database.getAllVendar()) {
				vid.add(Integer.valueOf(u.getVendorId()));
				vName.add(u.getName());
			}
			dataAdapter = new ArrayAdapter<String>(VendorRTSearchActivity.this,
					R.layout.item_listuser, vName);
			listViewUser.setAdapter(dataAdapter);
			dataAdapter.setNotifyOnChange(true);
		}
	}
}
