/*
 * Robolectric tests of the app's entry path. With no company stored, the start-up screen leads to
 * company setup; once one is stored, it leads to login, and login opens the home screen, whose
 * tiles open each module. login() stores a company and follows the start-up screen to the screen
 * it opens. The tests drive that screen through field errors and message dialogs while db checks
 * what was written. One test copies the database file out to external storage and back, and the
 * last one fills the sales and purchase tables to reach the free version's limit.
 */
package com.jalvetix.ui;

import static com.jalvetix.AppRun.click;
import static com.jalvetix.AppRun.dialogText;
import static com.jalvetix.AppRun.idle;
import static com.jalvetix.AppRun.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.AppRun;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos.models.UserModel;
import com.jalvetix.elitepos.purchase.VendorSearchActivity;
import com.jalvetix.elitepos.purchasereturn.VendorRTSearchActivity;
import com.jalvetix.elitepos.report.ReportActivity;
import com.jalvetix.elitepos.sales.SalesActivity;
import com.jalvetix.elitepos.salesreturn.SalesReturnActivity;
import com.jalvetix.elitepos.settings.SettingsActivity;
import com.jalvetix.elitepos.ui.CompnySetUpActivity;
import com.jalvetix.elitepos.ui.LogInActivity;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;
import com.jalvetix.simpleinappbillingv3.ui.MainActivityInApp;
import com.jalvetix.simpleinappbillingv3.ui.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs S1-S5: start, company setup, login, backup/restore and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginHomeTest {

	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	private void addCompany() {
		AppRun.company(db, "Corner Shop");
	}

	private Activity login() {
		addCompany();
		// With a company stored, StartUpActivity leads to the login screen, as the next test
		// checks.
		return AppRun.follow(AppRun.start(StartUpActivity.class));
	}

	@Test
	public void companySetupRefusesEachMissingFieldThenSavesAndOpensLogin() {
		Activity setup = AppRun.follow(AppRun.start(StartUpActivity.class));
		assertEquals(CompnySetUpActivity.class, setup.getClass());
		// Each row holds company name, city, phone, email and the expected message. The checks run
		// in that order, so each step fills one more field and meets the next refusal; "shop@"
		// passes the empty check but fails the format check.
		String[][] steps = {
				{ "", "", "", "", "Please enter company name" },
				{ "Corner Shop", "", "", "", "Please enter city" },
				{ "Corner Shop", "Pune", "", "", "Please enter phone number" },
				{ "Corner Shop", "Pune", "12345", "", "Please enter email" },
				{ "Corner Shop", "Pune", "12345", "shop@", "Please enter valid email" } };
		for (String[] s : steps) {
			type(setup, R.id.edtResturantName, s[0]);
			type(setup, R.id.edtCity, s[1]);
			type(setup, R.id.edtPhone, s[2]);
			type(setup, R.id.edtEmail, s[3]);
			setup.findViewById(R.id.btnsubmit).performClick();
			assertEquals(s[4], dialogText());
			// No company row is written while any check fails.
			assertEquals(0, db.getCompanySetUpCount());
		}
		// The other fields keep the last step's values; only the email is corrected and a VAT
		// value added.
		type(setup, R.id.edtEmail, "shop@example.com");
		type(setup, R.id.edtVAT, "12.5");
		setup.findViewById(R.id.btnsubmit).performClick();
		CompnySetUpModel row = db.getAllCompnySetUp().get(0);
		assertEquals("Corner Shop|Pune|12345|shop@example.com|12.5", row.getResuarantName() + "|" + row.getCity()
				+ "|" + row.getPhone() + "|" + row.getEmail() + "|" + row.getVat());
		assertEquals(LogInActivity.class, AppRun.next(setup).getClass());
	}

	@Test
	public void loginSeedsDefaultsRefusesBadInputAndRemembersTheUser() {
		Activity login = login();
		assertEquals(LogInActivity.class, login.getClass());
		// Reaching login fills in admin as the user id, and seeds admin/admin as the only user
		// plus the three payment modes checked below.
		assertEquals("admin", ((EditText) login.findViewById(R.id.edtUserid)).getText().toString());
		UserModel admin = db.getAllUser().get(0);
		assertEquals("1 admin/admin", db.getAllUser().size() + " " + admin.getUid() + "/" + admin.getPwd());
		List<String> modes = new ArrayList<String>();
		for (PaymentModeModel m : db.getAllPaymentMode()) {
			modes.add(m.getName());
		}
		assertEquals("[Cash, Credit Card, Gift Vouchers]", modes.toString());

		EditText user = (EditText) login.findViewById(R.id.edtUserid);
		EditText pwd = (EditText) login.findViewById(R.id.edtpassword);
		user.setText("");
		login.findViewById(R.id.btnlogin).performClick();
		// An empty id or password is reported as an error on that field rather than in a dialog.
		assertEquals("Please enter user id", user.getError().toString());
		user.setText("admin");
		pwd.setText("");
		login.findViewById(R.id.btnlogin).performClick();
		assertEquals("Please enter password", pwd.getError().toString());
		pwd.setText("wrong");
		login.findViewById(R.id.btnlogin).performClick();
		// A wrong password gives a message dialog and starts no other screen.
		assertEquals("Please enter valid user id and password", dialogText());
		assertNull(shadowOf(login).getNextStartedActivity());

		pwd.setText("admin");
		login.findViewById(R.id.btnlogin).performClick();
		assertEquals(MainListActivity.class, AppRun.next(login).getClass());
	}

	@Test
	public void loginRemembersAnotherUserButNotThePasswordForTheNextStart() {
		addCompany();
		db.addUser(new UserModel("clerk", "pw9"));
		Activity login = AppRun.start(LogInActivity.class);
		type(login, R.id.edtUserid, "clerk");
		type(login, R.id.edtpassword, "pw9");
		login.findViewById(R.id.btnlogin).performClick();
		assertEquals(MainListActivity.class, AppRun.next(login).getClass());
		Activity again = AppRun.follow(AppRun.start(StartUpActivity.class));
		// Id and password are joined with "/", so "clerk/" means the id came back at the next
		// start while the password field is empty.
		assertEquals("clerk/", ((EditText) again.findViewById(R.id.edtUserid)).getText() + "/"
				+ ((EditText) again.findViewById(R.id.edtpassword)).getText());
	}

	@Test
	public void backupCopiesTheDatabaseAndRestoreCopiesItBack() throws Exception {
		// The backup is written to external storage, so the storage state is set to mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity login = login();
		File dbFile = login.getDatabasePath("DBeLitePOS");
		// The live database file's bytes, kept to compare with the backup.
		byte[] saved = Files.readAllBytes(dbFile.toPath());

		// A long press on the logo opens a dialog whose Edit row backs up and whose Delete row
		// restores.
		login.findViewById(R.id.imageviewelite).performLongClick();
		idle();
		click(ShadowDialog.getLatestDialog(), R.id.txtEdit);
		File dir = new File(Environment.getExternalStorageDirectory(), "eLitePOS");
		File[] backups = dir.listFiles();
		assertEquals(1, backups.length);
		assertTrue(backups[0].getName().startsWith("DBeLitePOS_"));
		assertEquals("Backup Store At: " + backups[0], dialogText());
		// The backup is a byte-for-byte copy of the live file, named with the DBeLitePOS_ prefix,
		// and its path is shown in a message.
		assertArrayEquals(saved, Files.readAllBytes(backups[0].toPath()));
		// restore first writes another backup, named to the second: keep this one apart
		File chosen = new File(dir, "DBeLitePOS_saved");
		assertTrue(backups[0].renameTo(chosen));

		// A second user makes the live database differ from the saved copy, so a successful
		// restore shows as the user count going back to 1.
		db.addUser(new UserModel("later", "x"));
		assertEquals(2, db.getAllUser().size());
		login.findViewById(R.id.imageviewelite).performLongClick();
		idle();
		click(ShadowDialog.getLatestDialog(), R.id.txtDelete);
		// OK confirms the restore, which writes its own backup and then lists two files to choose
		// from: the renamed copy and that new backup.
		click(ShadowDialog.getLatestDialog(), R.id.ok);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertEquals("Choose Database", ((TextView) chooser.findViewById(R.id.txtTitle)).getText().toString());
		ListView list = (ListView) chooser.findViewById(R.id.listview);
		int pos = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are file paths, and the loop finds the renamed copy whatever order the list
			// uses.
			if (list.getAdapter().getItem(i).equals(chosen.getPath())) {
				pos = i;
			}
		}
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, pos, pos);
		idle();
		assertEquals("Restart Application for restore Database", dialogText());
		// A new handler reads the restored file, which holds only admin, as when the backup was
		// taken.
		assertEquals(1, new DatabaseHandler(login).getAllUser().size());
	}

	@Test
	public void homeShowsCompanyOpensEachModuleAndAsksBeforeLeaving() {
		addCompany();
		MainListActivity home = AppRun.start(MainListActivity.class);
		assertEquals("Corner Shop", ((TextView) home.findViewById(R.id.txtTitle)).getText().toString());
		// Tiles and the screens they open are paired by index.
		int[] tiles = { R.id.layoutSales, R.id.layoutPurchase, R.id.layoutSalesReturn, R.id.layoutPurchseReturn,
				R.id.layoutReport, R.id.layoutSettings };
		Class<?>[] opens = { SalesActivity.class, VendorSearchActivity.class, SalesReturnActivity.class,
				VendorRTSearchActivity.class, ReportActivity.class, SettingsActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(opens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// Back only asks first; the home screen finishes only after OK in that dialog.
		home.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertTrue(!home.isFinishing());
		click(ask, R.id.ok);
		assertTrue(home.isFinishing());

		// A msg extra on the starting intent is shown in a message dialog.
		AppRun.start(MainListActivity.class, new Intent().putExtra("msg", "Shop closes at 9"));
		assertEquals("Shop closes at 9", dialogText());
	}

	@Test
	public void freeLimitPromptsFromFiftyOnSalesAndPurchase() {
		addCompany();
		int[] tiles = { R.id.layoutSales, R.id.layoutPurchase };
		// Each entry names the table and the one column the insert fills.
		String[] tables = { "salesmaintain(sid)", "purchaseMaster(purchaseId)" };
		Class<?>[] opens = { SalesActivity.class, VendorSearchActivity.class };
		for (int t = 0; t < 2; t++) {
			// With id 49 stored, the tile still opens its screen.
			db.getWritableDatabase().execSQL("INSERT INTO " + tables[t] + " VALUES (?)", new Object[] { 49 });
			MainListActivity home = AppRun.start(MainListActivity.class);
			home.findViewById(tiles[t]).performClick();
			assertEquals(opens[t].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

			// Once 50 is stored, the same tile starts nothing and shows the free-version prompt
			// instead; the prompt's OK opens the purchase screen.
			db.getWritableDatabase().execSQL("INSERT INTO " + tables[t] + " VALUES (?)", new Object[] { 50 });
			home.findViewById(tiles[t]).performClick();
			assertNull(shadowOf(home).getNextStartedActivity());
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertTrue(dialogText().startsWith("Thanks For Using Free Version."));
			assertEquals("Pro Version!", ((Button) prompt.findViewById(R.id.ok)).getText().toString());
			click(prompt, R.id.ok);
			assertEquals(MainActivityInApp.class, AppRun.next(home).getClass());
		}
	}
}
