/*
 * Lets the user list, add, rename and delete product groups stored through DatabaseHandler.
 * onCreate loads every group and copies each one's id, name and can-delete flag into three
 * parallel lists, then binds the name list to the ListView. A long press on a row opens an
 * edit/delete chooser, and the Add button opens an entry dialog. Each successful add, rename or
 * delete writes to the database, reloads all groups, and rebuilds the three lists and a fresh
 * adapter, so a list position points at the same group in all three lists. The database handle
 * opened in onCreate is closed in onDestroy.
 */
package com.jalvetix.elitepos.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.ProductGroupModel;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;
import java.util.List;

public class ProductGroupActivity extends ActionBarActivity implements View.OnClickListener {
	/**
	 * Prefix put in front of every AppLog message from this screen.
	 */
	private static String TAG = "ProductGroupActivity: ";
	/**
	 * Holds the last result of getAllProductGroup; each reload replaces it instead of merging into
	 * it.
	 */
	private List<ProductGroupModel> listProductGroup;
	private DatabaseHandler database;

	private ListView listView;

	private ArrayAdapter<String> dataAdapter;

	/**
	 * Group ids in the order the database returned them; index i here, in productGrName and in
	 * productGrdelete describes one group, and a ListView position is that index.
	 */
	private ArrayList<Integer> productGrId = new ArrayList<Integer>();

	/**
	 * Names shown in the rows; the adapter is built directly over this list.
	 */
	private ArrayList<String> productGrName = new ArrayList<String>();

	/**
	 * Can-delete flag per group: the delete path refuses any group whose flag is 1 and asks for
	 * confirmation for any other value.
	 */
	private ArrayList<Integer> productGrdelete = new ArrayList<Integer>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productgroup);
		final ActionBar actionBar = getSupportActionBar();
		final CustomeActionBar cuab = new CustomeActionBar();
		cuab.setAction(actionBar, ProductGroupActivity.this,
				"eLitePOS - Product Group", true);

		// Opened here and closed in onDestroy, so every dialog callback below uses it while it is
		// open.
		database = new DatabaseHandler(this);

		final Button btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(ProductGroupActivity.this);

		final Button btnexit = (Button) findViewById(R.id.btnexit);
		btnexit.setOnClickListener(ProductGroupActivity.this);

		listProductGroup = new ArrayList<ProductGroupModel>();
		listProductGroup.clear();
		listProductGroup = database.getAllProductGroup();
		AppLog.logString(TAG + "listProductGroup.size: "
				+ listProductGroup.size());
		productGrId.clear();
		productGrName.clear();
		productGrdelete.clear();
		// Filling all three lists in one pass keeps them equal in length and in the same order.
		for (ProductGroupModel u : listProductGroup) {
			productGrId.add(u.getProductGroupId());
			productGrName.add(u.getProductGroupName());
			productGrdelete.add(u.getProductGroupCanDelete());
		}

		listView = (ListView) findViewById(R.id.listview);

		dataAdapter = new ArrayAdapter<String>(ProductGroupActivity.this,
				R.layout.item_listuser, productGrName);
		listView.setAdapter(dataAdapter);
		dataAdapter.setNotifyOnChange(true);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int pos, long arg3) {
				// The id is captured when the row is pressed; the rename and delete callbacks use
				// this value instead of reading the list again later.
				final int oldId = productGrId.get(pos);
				final Dialog Alert_Dialog = new Dialog(ProductGroupActivity.this);
				Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The shared edit/delete layout is reused, and its two labels are replaced with
				// product-group texts once the dialog is shown.
				Alert_Dialog.setContentView(R.layout.dialog_user_edit_delet);
				Alert_Dialog.show();
				((TextView) Alert_Dialog.findViewById(R.id.txtEdit)).setText(R.string.edit_product_group);
				((TextView) Alert_Dialog.findViewById(R.id.txtDelete)).setText(R.string.delete_product_group);

				((TextView) Alert_Dialog.findViewById(R.id.txtEdit))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The chooser is closed first so that only the edit dialog stays
								// on screen.
								Alert_Dialog.cancel();
								final Dialog Alert_Dialog1 = new Dialog(
										ProductGroupActivity.this);
								Alert_Dialog1
										.requestWindowFeature(Window.FEATURE_NO_TITLE);
								// The add layout is reused for editing: edtUserid displays the
								// group id and edtpassword holds the editable name.
								Alert_Dialog1
										.setContentView(R.layout.dialog_user_product_add);
								// Not cancelable, so it closes only through OK with a valid name
								// or through Cancel.
								Alert_Dialog1.setCancelable(false);
								((EditText) Alert_Dialog1.findViewById(R.id.edtUserid))
										.setText(""
												+ productGrId.get(pos));
								((EditText) Alert_Dialog1
										.findViewById(R.id.edtpassword))
										.setText(""
												+ productGrName.get(pos));
								Alert_Dialog1.show();
								((Button) Alert_Dialog1.findViewById(R.id.ok))
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Trimmed before the check, so "  Snacks " is saved
												// as "Snacks" and an input of only spaces becomes
												// empty and is rejected.
												String groupName = ((EditText) Alert_Dialog1
														.findViewById(R.id.edtpassword))
														.getText().toString()
														.trim();
												if (groupName.length() >= 1) {
													// The rename keeps the original id and the group's
													// current can-delete flag, changing only the name.
													database.updateProductGroup(new ProductGroupModel(
															oldId,
															groupName,productGrdelete.get(pos)));
													// The lists are rebuilt from a fresh database read
													// instead of being patched in place, so ids, names
													// and flags match what was stored.
													listProductGroup.clear();
													listProductGroup = database
															.getAllProductGroup();
													AppLog.logString(TAG
															+ "listProductGroup.size in btnAdd: "
															+ listProductGroup.size());
													productGrId.clear();
													productGrName.clear();
													productGrdelete.clear();
													for (ProductGroupModel u : listProductGroup) {
														productGrId.add(u.getProductGroupId());
														productGrName.add(u
																.getProductGroupName());
														productGrdelete.add(u.getProductGroupCanDelete());
													}

													// A new adapter over the refilled name list is set,
													// so the rows show the reloaded names.
													dataAdapter = new ArrayAdapter<String>(
															ProductGroupActivity.this,
															R.layout.item_listuser,
															productGrName);
													listView.setAdapter(dataAdapter);
													dataAdapter.setNotifyOnChange(true);
													Alert_Dialog1.cancel();
												} else {
													((EditText) Alert_Dialog1
															.findViewById(R.id.edtpassword))
															.setError(getString(R.string.enter_product_name));
													((EditText) Alert_Dialog1
															.findViewById(R.id.edtpassword))
															.requestFocus();
												}
											}
										});

								((Button) Alert_Dialog1
										.findViewById(R.id.cancel))
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Alert_Dialog1.cancel();
											}
										});
							}
						});

				((TextView) Alert_Dialog.findViewById(R.id.txtDelete))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Alert_Dialog.cancel();
								
								// A protected group (flag 1) gets an information dialog instead of
								// a delete confirmation.
								if (productGrdelete.get(pos) == 1) {
									Utility ut = new Utility();
									ut.dispDialog(
											ProductGroupActivity.this,
											getString(R.string.cannot_delete_this_product_group),
											getString(R.string.elitepos));
								} else {
									final Dialog Alert_Dialog1 = new Dialog(
											ProductGroupActivity.this);
									Alert_Dialog1
											.requestWindowFeature(Window.FEATURE_NO_TITLE);
									Alert_Dialog1
											.setContentView(R.layout.dialog_exit);
									Alert_Dialog1.setCancelable(false);
									((TextView) Alert_Dialog1.findViewById(R.id.txtMessage)).setText(R.string.are_you_sure_to_delete_);
									Alert_Dialog1.show();
									AppLog.logString(TAG + "del status "
											+ productGrdelete.get(pos));
									((Button) Alert_Dialog1.findViewById(R.id.ok))
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
														// The confirmation closes first; the delete and
														// reload then follow the same steps as a rename.
														Alert_Dialog1.dismiss();
														// The id is passed as text, so group 7 is deleted as
														// "7".
														database.deleteSingleProductGroup(oldId
														+ "");
														listProductGroup
																.clear();
														listProductGroup = database
																.getAllProductGroup();
														productGrId.clear();
														productGrName
																.clear();
														productGrdelete
														.clear();
														for (ProductGroupModel u : listProductGroup) {
															productGrId.add(u.getProductGroupId());
															productGrName.add(u.getProductGroupName());
															productGrdelete.add(u.getProductGroupCanDelete());
														}
														dataAdapter = new ArrayAdapter<String>(ProductGroupActivity.this,
																R.layout.item_listuser,
																productGrName);
														listView.setAdapter(dataAdapter);
														dataAdapter.setNotifyOnChange(true);
												}
											});

									((Button) Alert_Dialog1
											.findViewById(R.id.cancel))
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Alert_Dialog1.dismiss();
												}
											});
								}

							}
						});
				// Returning false reports the long press as not consumed by this listener.
				return false;
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home closes the screen with the same slide animation as Back and the exit button; any other
	 * item is passed to the superclass and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;

		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");

		finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	@Override
	protected void onDestroy() {
		// Closes the handle opened in onCreate before the activity is torn down.
		database.close();
		super.onDestroy();
	}

	/**
	 * Handles only the exit and add buttons of this layout; the dialog buttons have their own
	 * listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnexit:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;
		case R.id.btnAdd:
			final Dialog Alert_Dialog = new Dialog(ProductGroupActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Same entry layout as the rename dialog, but left empty; only edtpassword is read.
			Alert_Dialog.setContentView(R.layout.dialog_user_product_add);
			Alert_Dialog.setCancelable(false);
			Alert_Dialog.show();
			((Button) Alert_Dialog.findViewById(R.id.ok))
					.setOnClickListener(new View.OnClickListener() {
						@SuppressLint("DefaultLocale")
						@Override
						public void onClick(View v) {
							
							String groupName = ((EditText) Alert_Dialog
									.findViewById(R.id.edtpassword))
									.getText().toString().trim();
							// Only a name that still has at least one character after trimming is
							// checked and saved.
							if (groupName.length() >= 1) {
								
								// reject names that already exist, ignoring case
								for(String s: productGrName){
									// Compared with the names now listed, so "drinks" is refused
									// when "Drinks" exists; the return leaves the dialog open with
									// the error shown.
									if(s.equalsIgnoreCase(groupName)){
										((EditText) Alert_Dialog
												.findViewById(R.id.edtpassword))
												.setError("Product Group Already Exists");
										((EditText) Alert_Dialog
												.findViewById(R.id.edtpassword))
												.requestFocus();
										return;
									}
								}
								
								String n = (groupName.substring(0, 1).toUpperCase())
										+ (groupName.substring(1));
								
								// The trimmed name is stored as typed, with 0 as both id and
								// can-delete flag; a flag of 0 is one the delete path lets the
								// user remove.
								database.addProductGroup(new ProductGroupModel(0, groupName,0));
								listProductGroup.clear();
								listProductGroup = database
										.getAllProductGroup();
								AppLog.logString(TAG
										+ "listProductGroup.size in btnAdd: "
										+ listProductGroup.size());
								productGrId.clear();
								productGrName.clear();
								productGrdelete.clear();
								for (ProductGroupModel u : listProductGroup) {
									productGrId.add(u.getProductGroupId());
									productGrName.add(u.getProductGroupName());
									productGrdelete.add(u.getProductGroupCanDelete());
								}

								dataAdapter = new ArrayAdapter<String>(
										ProductGroupActivity.this,
										R.layout.item_listuser,
										productGrName);
								listView.setAdapter(dataAdapter);
								dataAdapter.setNotifyOnChange(true);
								// The dialog closes only after a successful save; on errors it
								// stays open.
								Alert_Dialog.cancel();
							} else {
								((EditText) Alert_Dialog
										.findViewById(R.id.edtpassword))
										.setError(getString(R.string.enter_product_name));
								((EditText) Alert_Dialog
										.findViewById(R.id.edtpassword))
										.requestFocus();
							}
						}
					});

			((Button) Alert_Dialog.findViewById(R.id.cancel))
					.setOnClickListener(new View.OnClickListener() {
						// ---------------- cancel Button
						@Override
						public void onClick(View v) {
							Alert_Dialog.cancel();
						}
					});

			break;

		default:
			break;
		}

	}
}
