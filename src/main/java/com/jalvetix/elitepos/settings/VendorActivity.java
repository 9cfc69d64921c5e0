/*
 * Lists vendors by name and lets the user add, edit or delete them. Vendor ids and names are kept
 * in parallel lists, vid and vName, with the same index as the ListView row, but only names are
 * shown. Add and edit happen in VendorAddActivity, started for a result with request code 100.
 * onActivityResult reloads the lists from getAllVendar when that activity returns RESULT_OK.
 * Delete is confirmed in a dialog here, then the vendor is removed through DatabaseHandler and the
 * list is rebuilt the same way.
 */
package com.jalvetix.elitepos.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.models.VendorModel;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;
import java.util.List;

public class VendorActivity extends ActionBarActivity implements
		OnClickListener {
	private DatabaseHandler database;
	private static String TAG = "Vendrctivity: ";
	/**
	 * Vendor ids, index-matched to vName; used to find the stored row behind a long-pressed
	 * position.
	 */
	private ArrayList<Integer> vid = new ArrayList<Integer>();
	/**
	 * Names displayed by the adapter.
	 */
	private ArrayList<String> vName = new ArrayList<String>();
	private ArrayAdapter<String> dataAdapter;
	private ListView listViewUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vendor);

		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar cab = new CustomeActionBar();
		cab.setAction(actionBar, VendorActivity.this, "eLitePOS - Vendor",
				true);

		// Opened here and closed in onDestroy.
		database = new DatabaseHandler(this);

		Button btnAdd = (Button) findViewById(R.id.btnAdd);

		btnAdd.setOnClickListener(this);
		Button btnExit = (Button) findViewById(R.id.btnexit);
		btnExit.setOnClickListener(this);

		List<VendorModel> listVendor = new ArrayList<VendorModel>();
		listVendor = database.getAllVendar();

		vid.clear();
		vName.clear();
		// Filling both lists in one loop keeps their indices aligned.
		for (VendorModel u : listVendor) {
			vid.add(u.getVendorId());
			vName.add(u.getName());
		}

		listViewUser = (ListView) findViewById(R.id.listviewUser);
		dataAdapter = new ArrayAdapter<String>(this, R.layout.item_listuser,
				vName);
		listViewUser.setAdapter(dataAdapter);
		dataAdapter.setNotifyOnChange(true);

		listViewUser.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// The id is turned into a String because both the edit extra and
				// deleteSingleVendor receive it as text.
				final String oldId = vid.get(position) + "";

				final Dialog Alert_Dialog = new Dialog(VendorActivity.this);
				Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Alert_Dialog.setContentView(R.layout.dialog_user_edit_delet);
				Alert_Dialog.show();

				TextView txtEdit = (TextView) Alert_Dialog
						.findViewById(R.id.txtEdit);
				// The shared edit/delete layout is relabelled for vendors.
				txtEdit.setText("Edit Vendor");
				TextView txtDelete = (TextView) Alert_Dialog
						.findViewById(R.id.txtDelete);
				txtDelete.setText("Delete Vendor");

				txtEdit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Alert_Dialog.cancel();
						// Edit passes key "1" together with the id; the add button starts the same
						// activity without these extras. Both use request code 100, so
						// onActivityResult refreshes after either one.
						Intent i = new Intent(VendorActivity.this,
								VendorAddActivity.class);
						i.putExtra("key", "1");
						i.putExtra("id", oldId);
						startActivityForResult(i, 100);
					}
				});

				txtDelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Alert_Dialog.cancel();
						// Confirmation dialog; its name shadows the menu dialog, so the buttons
						// below act on it only, and setCancelable(false) leaves OK or Cancel as
						// the only ways out.
						final Dialog Alert_Dialog = new Dialog(
								VendorActivity.this);
						Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						Alert_Dialog.setContentView(R.layout.dialog_exit);
						Alert_Dialog.setCancelable(false);
						TextView msg = (TextView) Alert_Dialog.findViewById(R.id.txtMessage);
						msg.setText(R.string.are_you_sure_to_delete_);
						Alert_Dialog.show();
						Button btnOK = (Button) Alert_Dialog
								.findViewById(R.id.ok);
						btnOK.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Alert_Dialog.dismiss();
								// Deletes by the id captured at long-press time, then reloads both
								// lists and sets a new adapter so the deleted row disappears.
								database.deleteSingleVendor(oldId);
								List<VendorModel> listVender = new ArrayList<VendorModel>();
								listVender = database.getAllVendar();
								vid.clear();
								vName.clear();
								for (VendorModel u : listVender) {
									vid.add(u.getVendorId());
									vName.add(u.getName());
								}
								dataAdapter = new ArrayAdapter<String>(
										VendorActivity.this,
										R.layout.item_listuser, vName);
								listViewUser.setAdapter(dataAdapter);
								dataAdapter.setNotifyOnChange(true);
							}
						});
						Button btnNO = (Button) Alert_Dialog
								.findViewById(R.id.cancel);
						btnNO.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Alert_Dialog.dismiss();
							}
						});

					}
				});

				// Returning false leaves the long press unconsumed; the empty onItemClick ignores
				// any follow-up tap.
				return false;
			}

		});

		listViewUser.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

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
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		this.finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);

	}

	@Override
	protected void onDestroy() {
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
			Intent intent = new Intent(VendorActivity.this,
					VendorAddActivity.class);
			startActivityForResult(intent, 100);
			// Slide animation for opening; back, home and exit use the reverse pair.
			overridePendingTransition(R.anim.right_left2, R.anim.right_left);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Any result other than RESULT_OK leaves the lists and the screen as they are.
			if (resultCode == RESULT_OK) {

				List<VendorModel> listVendor = new ArrayList<VendorModel>();
				listVendor = database.getAllVendar();

				vid.clear();
				vName.clear();
				for (VendorModel u : listVendor) {
					vid.add(u.getVendorId());
					vName.add(u.getName());
				}
				// The ListView is looked up again and given a fresh adapter over the rebuilt vName
				// list.
				listViewUser = (ListView) findViewById(R.id.listviewUser);
				dataAdapter = new ArrayAdapter<String>(this,
						R.layout.item_listuser, vName);
				listViewUser.setAdapter(dataAdapter);
				dataAdapter.setNotifyOnChange(true);
			}
			break;

		}
	}

}
