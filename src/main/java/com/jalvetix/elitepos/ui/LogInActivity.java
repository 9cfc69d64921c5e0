/*
 * Runs the app's login screen: it fills the user ID and password fields, seeds a default admin
 * user and three payment modes into an empty database, and checks entered credentials against the
 * stored users before opening the main list screen. A long press on the logo opens a hidden menu
 * to back up or restore the SQLite file named DBeLitePOS. Backup copies that file into
 * StaticData.Dir on external storage. Restore first makes a silent backup, then lets the user
 * browse that folder, overwrites the live database file with the chosen one, and asks the user to
 * exit so the app reopens the replaced data.
 */
package com.jalvetix.elitepos.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.StaticData;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos.models.UserModel;
import com.jalvetix.elitepos_lite.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LogInActivity extends ActionBarActivity implements OnClickListener {
	private DatabaseHandler database;
	/**
	 * Paths shown in the file picker dialog; ListDir clears and refills it on every listing, so
	 * only one folder's entries are held at a time.
	 */
	private List<String> fileList = new ArrayList<String>();
	private String TAG = "LogInActivity: ";
	private SharedPreferences preferences;
	private Editor sharedEditor;

	/**
	 * Snapshot of all users taken in onCreate; login checks only this list, so users added after
	 * the screen opens are not seen until it is created again.
	 */
	private List<UserModel> listUser = new ArrayList<UserModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		database = new DatabaseHandler(this);

		// define and set action bar
		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar ab = new CustomeActionBar();
		ab.setAction(actionBar, LogInActivity.this, "Log In", false);

		((Button) findViewById(R.id.btnlogin)).setOnClickListener(this);
		((Button) findViewById(R.id.btnexit)).setOnClickListener(this);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sharedEditor = preferences.edit();
		// Both values default to an empty string, which the next check treats as a first run.
		String strLastUserId = preferences.getString("userid", "");
		String strLastPwd = preferences.getString("pwd", "");

		// With no saved user ID, the fields are prefilled with admin/admin to match the default
		// user seeded below. After a successful login the password key is removed, so a later
		// launch shows the saved ID with an empty password field.
		if (strLastUserId.equals(null) || strLastUserId.equals("") || strLastUserId.length() < 1) {
			((EditText) findViewById(R.id.edtUserid)).setText("admin");
			((EditText) findViewById(R.id.edtpassword)).setText("admin");
		} else {
			((EditText) findViewById(R.id.edtUserid)).setText(strLastUserId);
			((EditText) findViewById(R.id.edtpassword)).setText(strLastPwd);
		}

		listUser = database.getAllUser();
		// An empty user table gets one admin/admin account, and the list is reloaded so the login
		// loop can match it.
		if (listUser.size() < 1) {
			database.addUser(new UserModel("admin", "admin"));
			listUser = database.getAllUser();
		}
		List<PaymentModeModel> listPaymentMode = new ArrayList<PaymentModeModel>();
		listPaymentMode = database.getAllPaymentMode();
		// The three default payment modes are added only when the table is empty, so existing
		// modes are never duplicated.
		if (listPaymentMode.size() < 1) {
			database.addPaymanetMode(new PaymentModeModel(0, "Cash", "1"));
			database.addPaymanetMode(new PaymentModeModel(0, "Credit Card", "1"));
			database.addPaymanetMode(new PaymentModeModel(0, "Gift Vouchers", "1"));
		}

		listPaymentMode.clear();

		((ImageView) findViewById(R.id.imageviewelite)).setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				final Dialog Alert_Dialog = new Dialog(LogInActivity.this);
				Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Alert_Dialog.setContentView(R.layout.dialog_user_edit_delet);
				Alert_Dialog.show();

				((TextView) Alert_Dialog.findViewById(R.id.txtEdit)).setText("Get Database Backup");
				((TextView) Alert_Dialog.findViewById(R.id.txtDelete)).setText("Restore Database");
				((TextView) Alert_Dialog.findViewById(R.id.txtEdit)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Alert_Dialog.cancel();
						getDBBackUp(1);
					}
				});

				((TextView) Alert_Dialog.findViewById(R.id.txtDelete)).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Alert_Dialog.cancel();
						final Dialog Alert_Dialog = new Dialog(LogInActivity.this);
						Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						Alert_Dialog.setContentView(R.layout.dialog_exit);
						Alert_Dialog.setCancelable(false);
						((TextView) Alert_Dialog.findViewById(R.id.txtMessage)).setText("Restore Database will Delete current data and restore choosen data.\nAre you Sure to Restore?");
						Alert_Dialog.show();
						((Button) Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Alert_Dialog.dismiss();

								getDBBackUp(0);
								chooseDatabase();
							}
						});

						((Button) Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Alert_Dialog.dismiss();
							}
						});
					}
				});
				// Returning false means the long press is not reported as consumed.
				return false;
			}
		});
	}

	/**
	 * Copies the live database file into StaticData.Dir under a timestamped name; value 1 shows
	 * the saved path to the user, any other value copies silently, as the restore path does before
	 * overwriting data.
	 */
	void getDBBackUp(int value) {
		File mediaStorageDir;
		// When external storage is not mounted the cache directory is created instead, but the
		// copy below always targets the external folder and is skipped if that folder cannot be
		// written.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(), StaticData.Dir);
		} else {
			mediaStorageDir = getCacheDir();
		}

		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}

		Calendar c = Calendar.getInstance();
		// Gives day-month-year-hour-minute-second with no zero padding; Calendar months start at
		// 0, so January is written as 1.
		String dateTime = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-" + c.get(Calendar.SECOND);

		String PACKAGE_NAME = getApplicationContext().getPackageName();
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			File dir = new File(sd.getAbsolutePath() + "/" + StaticData.Dir);
			// If the backup folder is missing or read-only, no file is written and no message
			// appears.
			if (dir.canWrite()) {
				String currentDBPath = "//data//" + PACKAGE_NAME + "//databases//DBeLitePOS";
				String backupDBPath = "DBeLitePOS_" + dateTime;
				File currentDB = getDatabasePath("DBeLitePOS");
				File backupDB = new File(dir, backupDBPath);

				AppLog.logString(TAG + "PACKAGE_NAME  : " + PACKAGE_NAME);
				AppLog.logString(TAG + "currentDBPath : " + currentDBPath);

				if (currentDB.exists()) {
					try (FileChannel src = new FileInputStream(currentDB).getChannel();
							FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
						// Copies the whole file in one channel transfer starting at offset 0;
						// try-with-resources closes both channels even when the copy throws.
						dst.transferFrom(src, 0, src.size());
					}
				}
				AppLog.logString(TAG + "backupDB : " + backupDB);

				if (value == 1) {
					Utility ut = new Utility();
					ut.dispDialog(LogInActivity.this, "Backup Store At: " + backupDB, "eLitePOS");
				}
			}
		} catch (Exception e) {
			// Any I/O error is only printed, so the caller goes on as if the backup ran.
			e.printStackTrace();
		}

	}

	/**
	 * Opens the picker at the backup folder, the same place getDBBackUp writes to.
	 */
	void chooseDatabase() {
		File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + StaticData.Dir + "/");
		ListDir(root);
	}

	void ListDir(File f) {
		// listFiles returns null when the path is not a readable directory; the
		// NullPointerException catch below then leaves the list empty, and the dialog opens with
		// no entries.
		File[] files = f.listFiles();

		fileList.clear();

		try {
			for (File file : files) {
				fileList.add(file.getPath());
			}
		} catch (NullPointerException e) {

		}
		ArrayAdapter<String> directoryList = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileList);

		// Each call opens a new dialog, so entering a subfolder stacks another picker over the
		// current one.
		final Dialog Alert_Dialog_Search = new Dialog(LogInActivity.this);
		Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog_Search.setContentView(R.layout.dialog_property_search);
		Alert_Dialog_Search.setCancelable(true);
		Alert_Dialog_Search.show();

		((TextView) Alert_Dialog_Search.findViewById(R.id.txtTitle)).setText("Choose Database");
		((RelativeLayout) Alert_Dialog_Search.findViewById(R.id.layoutProduct)).setVisibility(View.GONE);

		final ListView listView = (ListView) Alert_Dialog_Search.findViewById(R.id.listview);
		listView.setAdapter(directoryList);

		final LinearLayout layoutTop = (LinearLayout) Alert_Dialog_Search.findViewById(R.id.layoutTop);
		layoutTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Alert_Dialog_Search.dismiss();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Items are the full path strings put into fileList, so the path can be used
				// directly to build a File.
				String path = (String) arg0.getItemAtPosition(arg2);
				AppLog.logString(TAG + "path             : " + path);
				File dbFile = new File("" + path);

				// A folder is listed again by calling ListDir; a regular file is treated as the
				// database to restore.
				if (dbFile.isDirectory()) {
					AppLog.logString(TAG + "isDirectory(): " + path);
					ListDir(dbFile);
				}
				if (dbFile.isFile()) {
					AppLog.logString(TAG + "restoreDB    : " + path);
					Alert_Dialog_Search.dismiss();
					restoreDB(dbFile, Alert_Dialog_Search);
				}
			}
		});
	}

	/**
	 * Replaces the live database file with the chosen file byte for byte; the chosen file's
	 * contents are not checked before the copy.
	 */
	void restoreDB(File f, Dialog d) {
		d.cancel();
		String PACKAGE_NAME = getApplicationContext().getPackageName();
		try {
			String inFileName = f.getAbsolutePath();
			File dbFile = new File(inFileName);
			FileInputStream fis = new FileInputStream(dbFile);
			// Used only in the log lines; the file actually written is currentDB from
			// getDatabasePath.
			String outFileName = "/" + Environment.getDataDirectory() + "//" + PACKAGE_NAME + "//databases//DBeLitePOS";

			// create output stream
			File data = Environment.getDataDirectory();
			String currentDBPath = "//data//" + PACKAGE_NAME + "//databases//DBeLitePOS";
			File currentDB = getDatabasePath("DBeLitePOS");

			AppLog.logString(TAG + "inFileName : " + inFileName);
			AppLog.logString(TAG + "outFileName: " + outFileName);

			// Opening the output truncates the current database at once, so a read error later
			// leaves it partly written.
			OutputStream output = new FileOutputStream(currentDB);

			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1 KB chunks until read returns -1 at end of file; for example, a
			// 2,500-byte file takes writes of 1024, 1024 and 452 bytes.
			while ((length = fis.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			output.flush();
			output.close();
			fis.close();

			AppLog.logString(TAG + "inFileName : " + inFileName);
			AppLog.logString(TAG + "outFileName: " + outFileName);

			final Dialog Alert_Dialog = new Dialog(LogInActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_error);
			Alert_Dialog.setCancelable(false);
			((TextView) Alert_Dialog.findViewById(R.id.txtMessage)).setText("Restart Application for restore Database");
			Alert_Dialog.show();
			((Button) Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Alert_Dialog.cancel();
					// Ends the process so the restored file is opened fresh on the next launch
					// rather than through connections already open on the old data.
					System.exit(1);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Shows the exception message so a failed restore is visible to the user, unlike the
			// silent backup failure.
			new Utility().dispDialog(LogInActivity.this, "Restore failed: " + e.getMessage(), "eLitePOS");
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the handler opened in onCreate before the activity goes away.
		database.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnlogin:
			String login = ((EditText) findViewById(R.id.edtUserid)).getText().toString().trim();
			String Pwd = ((EditText) findViewById(R.id.edtpassword)).getText().toString().trim();
			// Input is trimmed first, so a field holding only spaces counts as empty and gets an
			// inline error instead of a lookup.
			if (login.length() < 1) {
				((EditText) findViewById(R.id.edtUserid)).setError(getString(R.string.please_enter_user_id));
				((EditText) findViewById(R.id.edtUserid)).requestFocus();
			} else if (Pwd.length() < 1) {
				((EditText) findViewById(R.id.edtpassword)).setError(getString(R.string.please_enter_password));
				((EditText) findViewById(R.id.edtpassword)).requestFocus();
			} else {
				boolean isLogin = false;
				for (int i = 0; i < listUser.size(); i++) {
					AppLog.logString(TAG + "userId.get(i) : " + listUser.get(i).getUid());
					AppLog.logString(TAG + "edt login     : " + login);
					// A user matches only when both the ID and the password are exactly equal,
					// case-sensitive; the loop stops at the first match.
					if (listUser.get(i).getUid().equals(login) && listUser.get(i).getPwd().equals(Pwd)) {
						AppLog.logString(TAG + "isLogin");
						isLogin = true;
						break;
					} else {
						AppLog.logString(TAG + "else in Login");
					}
				}

				if (isLogin) {
					// Only the user ID is kept for prefilling next time; the password entry is
					// deleted, and commit writes the change before the next screen opens.
					sharedEditor.putString("userid", login);
					sharedEditor.remove("pwd");
					sharedEditor.commit();

					Intent i = new Intent(LogInActivity.this, MainListActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.right_left2, R.anim.right_left);
					// Finishing this screen removes it from the back stack, so going back from the
					// main list does not return to login.
					finish();
				} else {
					Utility ut = new Utility();
					ut.dispDialog(LogInActivity.this, getString(R.string.please_enter_valid_user_id_password), getString(R.string.elitepos));
				}
			}
			break;
		case R.id.btnexit:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			break;

		default:
			break;
		}
	}
}
