/*
 * Lets the user list, add, rename, re-password and delete login accounts stored through
 * DatabaseHandler. onCreate loads every UserModel into two parallel lists, userId and userPwd,
 * where index i of both belongs to the same user. Only userId is shown in the ListView. A long
 * press on a row opens a small edit/delete menu. Add, edit and delete each write to the database
 * first, then reload both lists from getAllUser and set a fresh ArrayAdapter so the screen matches
 * the stored rows. The row at position 0 is treated as the admin account: its id cannot be changed
 * and it cannot be deleted.
 */
package com.jalvetix.elitepos.settings;

import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.UserModel;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends ActionBarActivity implements OnClickListener {

	/**
	 * Opened in onCreate and closed in onDestroy; every dialog handler below reads and writes
	 * through this one handler.
	 */
	private DatabaseHandler database;
	private static String TAG = "UserActivity: ";
	/**
	 * User ids in list order; the adapter displays this list, and its indices match both userPwd
	 * and the ListView positions.
	 */
	private ArrayList<String> userId = new ArrayList<String>();
	/**
	 * Passwords parallel to userId, used only to prefill the edit dialog.
	 */
	private ArrayList<String> userPwd = new ArrayList<String>();
	/**
	 * Replaced with a new adapter after each add, edit or delete rather than updated in place.
	 */
	private ArrayAdapter<String> dataAdapter;
	private ListView listViewUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);

		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar cab = new CustomeActionBar();
		cab.setAction(actionBar, UserActivity.this, "eLitePOS - User", true);

		database = new DatabaseHandler(this);

		// Both buttons route to this activity's onClick, which switches on the view id.
		Button btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		Button btnExit = (Button) findViewById(R.id.btnexit);
		btnExit.setOnClickListener(this);

		// The empty list made here is replaced at once by the database result.
		List<UserModel> listUser = new ArrayList<UserModel>();
		listUser = database.getAllUser();
		AppLog.logString(TAG + "listUser.size: " + listUser.size());
		// Both lists are cleared and filled in the same loop so their indices stay aligned.
		userId.clear();
		userPwd.clear();
		for (UserModel u : listUser) {
			userId.add(u.getUid());
			userPwd.add(u.getPwd());
		}

		listViewUser = (ListView) findViewById(R.id.listviewUser);
		dataAdapter = new ArrayAdapter<String>(this, R.layout.item_listuser,
				userId);
		listViewUser.setAdapter(dataAdapter);
		dataAdapter.setNotifyOnChange(true);

		listViewUser.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The position and the id at that moment are captured for the dialog handlers;
				// oldUserId is the key later passed to updateUser and deleteSingleUser, so a
				// renamed id still finds its stored row.
				final int pos = position;
				final String oldUserId = userId.get(pos);
				final Dialog Alert_Dialog = new Dialog(UserActivity.this);
				Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Alert_Dialog.setContentView(R.layout.dialog_user_edit_delet);
				Alert_Dialog.show();

				TextView txtEdit = (TextView) Alert_Dialog
						.findViewById(R.id.txtEdit);
				txtEdit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Alert_Dialog.cancel();
						// This new local shadows the menu dialog of the same name, so the
						// listeners below act on the edit dialog only.
						final Dialog Alert_Dialog = new Dialog(UserActivity.this);
						Alert_Dialog
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						Alert_Dialog.setContentView(R.layout.dialog_user_add);
						// Not cancelable, so the dialog closes only through OK with valid input,
						// or through Cancel.
						Alert_Dialog.setCancelable(false);
						
						EditText edtUserName = (EditText) Alert_Dialog
								.findViewById(R.id.edtUserid);
						edtUserName.setText("" + userId.get(pos));
						EditText edtPassword = (EditText) Alert_Dialog
								.findViewById(R.id.edtpassword);
						edtPassword.setText("" + userPwd.get(pos));
						// Position 0 keeps its id: the id field is disabled and focus moves
						// straight to the password.
						if (pos == 0) {
							EditText edtUsername = (EditText) Alert_Dialog
									.findViewById(R.id.edtUserid);
							edtUsername.setEnabled(false);
							EditText edtpassword = (EditText) Alert_Dialog
									.findViewById(R.id.edtpassword);
							edtpassword.requestFocus();
						}
						Alert_Dialog.show();

						Button btnOk2 = (Button) Alert_Dialog
								.findViewById(R.id.ok);
						btnOk2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								EditText edtUserid = (EditText) Alert_Dialog
										.findViewById(R.id.edtUserid);
								// Both values are trimmed, so input made only of spaces counts as
								// empty and fails the length checks below.
								String user = edtUserid.getText().toString().trim();
								EditText pwd = (EditText) Alert_Dialog
										.findViewById(R.id.edtpassword);
								String pass = pwd.getText().toString().trim();
								// Checks run in order, id then password; only the first failing
								// field gets the error and focus, and the dialog stays open.
								if (user.length() < 1) {
									EditText edtUserIdForText = (EditText) Alert_Dialog
											.findViewById(R.id.edtUserid);
									edtUserIdForText
											.setError(getString(R.string.enter_user_id));
									EditText edtText2 = (EditText) Alert_Dialog
											.findViewById(R.id.edtUserid);
									edtText2.requestFocus();
								} else if (pass.length() < 1) {
									EditText edtPasswordForText = (EditText) Alert_Dialog
											.findViewById(R.id.edtpassword);
									edtPasswordForText
											.setError(getString(R.string.enter_password));
									EditText edtText2 = (EditText) Alert_Dialog
											.findViewById(R.id.edtpassword);
									edtText2.requestFocus();
								} else {
									// As in the add dialog, an id that another user already has,
									// ignoring case, is refused and the dialog stays open.
									for (int i = 0; i < userId.size(); i++) {
										// Skipping i == pos lets a user keep its own id, even with
										// a change of case. Example: if position 0 holds "Ann",
										// entering "ann" while editing position 2 is refused, but
										// entering it while editing position 0 is allowed.
										if (i != pos && userId.get(i).equalsIgnoreCase(user)) {
											edtUserid.setError("User Id Already Exists");
											edtUserid.requestFocus();
											return;
										}
									}
									UserModel userModel = new UserModel(user,
											pass);
									// The stored row is found by oldUserId, the id before editing,
									// and rewritten with the new id and password.
									database.updateUser(oldUserId,userModel);
									// Reloading from the database, rather than patching the lists,
									// keeps userId and userPwd in the order and content getAllUser
									// returns.
									List<UserModel> listUser = new ArrayList<UserModel>();
									listUser = database.getAllUser();
									AppLog.logString(TAG
											+ "listUser.size in btnAdd: "
											+ listUser.size());
									userId.clear();
									userPwd.clear();
									for (UserModel u : listUser) {
										userId.add(u.getUid());
										userPwd.add(u.getPwd());
									}

									// A new adapter over the same userId list is set so the
									// ListView redraws from the rebuilt contents.
									dataAdapter = new ArrayAdapter<String>(
											UserActivity.this,
											R.layout.item_listuser, userId);
									listViewUser.setAdapter(dataAdapter);
									dataAdapter.setNotifyOnChange(true);
									// The dialog closes only on this path; every validation
									// failure above returns with it still open.
									Alert_Dialog.cancel();
								}
							}

						});
						Button btnCancel2 = (Button) Alert_Dialog
								.findViewById(R.id.cancel);
						btnCancel2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Alert_Dialog.cancel();
							}
						});
					}
				});

				TextView txtDelete = (TextView) Alert_Dialog
						.findViewById(R.id.txtDelete);
				txtDelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Alert_Dialog.cancel();
						// The first row cannot be deleted; a message dialog is shown and nothing
						// is written.
						if (pos == 0) {
							Utility ut = new Utility();
							ut.dispDialog(UserActivity.this ,"User Admin Cannot delete", getString(R.string.elitepos));
						} else {
							// Deletion asks for confirmation in a second, non-cancelable dialog
							// whose name again shadows the menu dialog.
							final Dialog Alert_Dialog = new Dialog(UserActivity.this);
							Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							Alert_Dialog.setContentView(R.layout.dialog_exit);
							Alert_Dialog.setCancelable(false);
							TextView msg = (TextView) Alert_Dialog.findViewById(R.id.txtMessage);
							msg.setText(R.string.are_you_sure_to_delete_);
							Alert_Dialog.show();
							Button btnOK = (Button) Alert_Dialog.findViewById(R.id.ok);
							btnOK.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Alert_Dialog.dismiss();
									// Deletes by the id captured at long-press time, then rebuilds
									// both lists and the adapter as after an edit.
									database.deleteSingleUser(oldUserId);
									List<UserModel> listUser = new ArrayList<UserModel>();
									listUser = database.getAllUser();
									userId.clear();
									userPwd.clear();
									for (UserModel u : listUser) {
										userId.add(u.getUid());
										userPwd.add(u.getPwd());
									}

									dataAdapter = new ArrayAdapter<String>(
											UserActivity.this,
											R.layout.item_listuser, userId);
									listViewUser.setAdapter(dataAdapter);
									dataAdapter.setNotifyOnChange(true);
								}
							});
							Button btnNO = (Button) Alert_Dialog.findViewById(R.id.cancel);
							btnNO.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Alert_Dialog.dismiss();
								}
							});
						}
					}
				});
				// Returning false leaves the long press unconsumed, so a click may also be
				// delivered, which the empty onItemClick below ignores.
				return false;
			}
		});

		// Taps on a row do nothing; all row actions start from a long press.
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
		// The action-bar home button closes this screen with the same slide animation used by back
		// and the exit button.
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
		// Closes the handler opened in onCreate before the activity is torn down.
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
		// Opens the add dialog; like edit, it checks the id and then the password, and it cannot
		// be dismissed except by its buttons.
		case R.id.btnAdd:
			final Dialog Alert_Dialog = new Dialog(UserActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_user_add);
			Alert_Dialog.setCancelable(false);
			Alert_Dialog.show();
			Button btnOk = (Button) Alert_Dialog.findViewById(R.id.ok);
			btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EditText edtText = (EditText) Alert_Dialog
							.findViewById(R.id.edtUserid);
					EditText pwdEdt = (EditText) Alert_Dialog.findViewById(R.id.edtpassword);
					String userid = edtText.getText().toString().trim();
					String pwd = pwdEdt.getText().toString().trim();
					if (userid.length() < 1) {
						EditText edtText2 = (EditText) Alert_Dialog
								.findViewById(R.id.edtUserid);
						edtText2.setError(getString(R.string.enter_user_id));
						EditText edtText_2 = (EditText) Alert_Dialog
								.findViewById(R.id.edtUserid);
						edtText_2.requestFocus();
					} else if (pwd.length() < 1) {
						EditText edtPasswordForText = (EditText) Alert_Dialog
								.findViewById(R.id.edtpassword);
						edtPasswordForText
								.setError(getString(R.string.enter_password));
						EditText edtText2 = (EditText) Alert_Dialog
								.findViewById(R.id.edtpassword);
						edtText2.requestFocus();
					}
					else{
						
						// An id equal to any existing one, ignoring case, is refused; unlike edit,
						// no index is skipped because the new user has none yet. Example: with
						// "Ann" stored, "ANN" is refused.
						for (String s : userId) {
							
							if(s.equalsIgnoreCase(userid)){
								EditText edtText2 = (EditText) Alert_Dialog
										.findViewById(R.id.edtUserid);
								edtText2.setError("User Id Already Exists");
								EditText edtText_2 = (EditText) Alert_Dialog
										.findViewById(R.id.edtUserid);
								edtText_2.requestFocus();
								return;
							}
						}
						
						UserModel userModel = new UserModel(userid, pwd);
						// After adding, both lists are reloaded and a new adapter is set, the same
						// refresh used by edit and delete.
						database.addUser(userModel);
						List<UserModel> listUser = new ArrayList<UserModel>();
						listUser = database.getAllUser();
						AppLog.logString(TAG+ "listUser.size in btnAdd: "+ listUser.size());
						userId.clear();
						userPwd.clear();
						for (UserModel u : listUser) {
							userId.add(u.getUid());
							userPwd.add(u.getPwd());
						}

						dataAdapter = new ArrayAdapter<String>(
								UserActivity.this, R.layout.item_listuser,
								userId);
						listViewUser.setAdapter(dataAdapter);
						dataAdapter.setNotifyOnChange(true);
						Alert_Dialog.cancel();
					}
				}
			});
			Button btnCancel = (Button) Alert_Dialog.findViewById(R.id.cancel);
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Alert_Dialog.cancel();
				}
			});
			break;
		}
	}
}
