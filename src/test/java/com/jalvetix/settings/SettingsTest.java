/*
 * Robolectric tests that drive the Settings screens through their own buttons, dialogs and
 * long-press menus, then check both what the lists show and what DatabaseHandler holds. Each test
 * stores a company and opens SettingsActivity from the home screen through settings(). The helpers
 * fill, longPress, dialog and message then act on the latest dialog, so each step must come after
 * the step that shows that dialog. The db field reads and writes the same database as the screens,
 * which lets tests set up states the screens alone don't reach, such as a product group or product
 * marked as in use.
 */
package com.jalvetix.settings;

import static com.jalvetix.AppRun.click;
import static com.jalvetix.AppRun.idle;
import static com.jalvetix.AppRun.open;
import static com.jalvetix.AppRun.text;
import static com.jalvetix.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvetix.AppRun;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos.models.ProductGroupModel;
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos.models.TaxesModel;
import com.jalvetix.elitepos.models.UserModel;
import com.jalvetix.elitepos.models.VendorModel;
import com.jalvetix.elitepos.settingproduct.ProductAddActivity;
import com.jalvetix.elitepos.settingproduct.ProductListActivity;
import com.jalvetix.elitepos.settings.AboutUsActivity;
import com.jalvetix.elitepos.settings.PaymentModeActivity;
import com.jalvetix.elitepos.settings.ProductGroupActivity;
import com.jalvetix.elitepos.settings.SettingsActivity;
import com.jalvetix.elitepos.settings.TaxesActivity;
import com.jalvetix.elitepos.settings.UserActivity;
import com.jalvetix.elitepos.settings.VendorActivity;
import com.jalvetix.elitepos.settings.VendorAddActivity;
import com.jalvetix.elitepos.ui.CompnySetUpActivity;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;
import com.jalvetix.simpleinappbillingv3.ui.MainActivityInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs M1 to M8: Settings and its master data screens, run from the home screen's Settings tile. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Built on the same application context the activities run in, so reads here see what the
	 * screens wrote, and rows written here show once a screen is started again.
	 */
	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	/** Stores the company, starts the home screen and taps its Settings tile. */
	private SettingsActivity settings() {
		AppRun.company(db, "Shop");
		// The cast throws ClassCastException if the Settings tile started any other screen, so
		// each test's first step also checks the route to Settings.
		return (SettingsActivity) open(AppRun.start(MainListActivity.class), R.id.layoutSettings);
	}

	private static Dialog dialog() {
		// idle() comes first so that work queued by the last click has run before the latest
		// dialog is taken; otherwise an older dialog could be returned.
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Fills the latest dialog's two fields (null: leave it) and presses its OK button. */
	private static Dialog fill(String first, String second) {
		Dialog d = dialog();
		// A null keeps what the field already holds. For example, after the tax dialog refuses
		// "GST"/"x", fill(null, "5") submits the same still-open dialog with name GST and order 5.
		if (first != null) {
			((EditText) d.findViewById(R.id.edtUserid)).setText(first);
		}
		if (second != null) {
			((EditText) d.findViewById(R.id.edtpassword)).setText(second);
		}
		// The dialog is returned so callers can check, after a refused OK, that it is still
		// showing and read the field errors it set.
		click(d, R.id.ok);
		return d;
	}

	private static String message() {
		// Reads the newest message only after queued work has run, so a message raised by the
		// previous step is the one returned.
		idle();
		return AppRun.dialogText();
	}

	/** Long-presses row pos of the list and, when given, picks Edit or Delete in the dialog shown. */
	private static void longPress(Activity a, int list, int pos, int choice) {
		ListView lv = (ListView) a.findViewById(list);
		// A list that is not attached to a laid-out window has no child rows. Measuring it and
		// laying it out in a 4000-pixel-tall box creates a view for each row that fits, so
		// getChildAt(pos) finds row pos.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 4000);
		lv.getChildAt(pos).performLongClick();
		idle();
		// A choice of 0 clicks nothing. It is used where the long press shows only a message, as
		// with the locked Cash payment mode.
		if (choice != 0) {
			click(dialog(), choice);
		}
	}

	/** The rows the list shows, comma-separated. */
	private static String rows(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		StringBuilder s = new StringBuilder();
		// Reads the adapter rather than the child views, so rows removed by the filter are gone
		// even before the list lays out again.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Uses each item's toString(), so the text depends on how each model prints itself.
			// The trailing comma turns an empty list into "" and one row into "Acme,".
			s.append(lv.getAdapter().getItem(i)).append(',');
		}
		return s.toString();
	}

	@Test
	public void companySetupIsPrefilledAndUpdateRestartsHome() {
		Activity setup = open(settings(), R.id.btnCompanySetup);
		assertEquals(CompnySetUpActivity.class, setup.getClass());
		assertEquals("Shop", text(setup, R.id.edtResturantName));
		// Pune is never typed in this test, so it is the city AppRun.company stored, which shows
		// that the form is filled from the saved row.
		assertEquals("Pune", text(setup, R.id.edtCity));
		type(setup, R.id.edtResturantName, "New Shop");
		type(setup, R.id.edtCity, "Goa");
		// Submitting opens the home screen again, and its title shows the changed name.
		Activity home = open(setup, R.id.btnsubmit);
		assertEquals(MainListActivity.class, home.getClass());
		assertEquals("New Shop", text(home, R.id.txtTitle));
		List<CompnySetUpModel> rows = db.getAllCompnySetUp();
		// Still one row after the update: submitting changes the stored company rather than adding
		// a second one.
		assertEquals(1, rows.size());
		assertEquals("Goa", rows.get(0).getCity());
	}

	@Test
	public void usersAddEditDeleteWithAdminKept() {
		// Admin is added by hand because this test never passes through the start-up and login
		// screens, which seed it in StartLoginHomeTest.
		db.addUser(new UserModel("admin", "admin"));
		Activity users = open(settings(), R.id.btnUsers);
		assertEquals(UserActivity.class, users.getClass());
		users.findViewById(R.id.btnAdd).performClick();
		fill("bob", "pw");
		// Rows keep insertion order, so the new user comes after admin.
		assertEquals("admin,bob,", rows(users, R.id.listviewUser));

		// an existing id, in any case, is refused and the dialog stays open
		users.findViewById(R.id.btnAdd).performClick();
		// "BOB" differs from "bob" only in case and is still refused; the user count stays at 2.
		Dialog d = fill("BOB", "x");
		assertTrue(d.isShowing());
		assertEquals("User Id Already Exists", ((EditText) d.findViewById(R.id.edtUserid)).getError().toString());
		assertEquals(2, db.getAllUser().size());
		click(d, R.id.cancel);

		// the edit refuses another user's id, in any case, as the add does
		longPress(users, R.id.listviewUser, 1, R.id.txtEdit);
		d = fill("ADMIN", "pw2");
		assertEquals("User Id Already Exists", ((EditText) d.findViewById(R.id.edtUserid)).getError().toString());
		assertEquals("bob", db.getAllUser().get(1).getUid());
		// The refused edit dialog is still the latest one, so this call resubmits it with an id no
		// other user has.
		fill("bobby", "pw2");
		assertEquals("bobby", db.getAllUser().get(1).getUid());
		assertEquals("pw2", db.getAllUser().get(1).getPwd());

		longPress(users, R.id.listviewUser, 0, R.id.txtDelete);
		// Row 0 is admin, whose delete shows only a message. Row 1 shows a confirm dialog and is
		// removed only after its OK.
		assertEquals("User Admin Cannot delete", message());
		longPress(users, R.id.listviewUser, 1, R.id.txtDelete);
		click(dialog(), R.id.ok);
		assertEquals("admin,", rows(users, R.id.listviewUser));
		assertEquals(1, db.getAllUser().size());
	}

	@Test
	public void productGroupsAddEditDeleteButNotInUse() {
		Activity groups = open(settings(), R.id.btnProductGroup);
		assertEquals(ProductGroupActivity.class, groups.getClass());
		groups.findViewById(R.id.btnAdd).performClick();
		// Group dialogs use only the second field, so null leaves the first one alone.
		fill(null, "Drinks");
		groups.findViewById(R.id.btnAdd).performClick();
		fill(null, "Snacks");
		longPress(groups, R.id.listview, 0, R.id.txtEdit);
		fill(null, "Juices");
		// The edit renamed row 0 in place; the order is still by insertion.
		assertEquals("Juices,Snacks,", rows(groups, R.id.listview));

		// Id "1" is the first group, Juices. The screen is then started again so it reads the flag
		// fresh from the database.
		db.updateProductGroupDelte("1", 1); // what saving a product of the group does
		groups = AppRun.start(ProductGroupActivity.class);
		longPress(groups, R.id.listview, 0, R.id.txtDelete);
		assertEquals("Cannot delete this product group", message());
		// Row 1, Snacks, was never flagged, so it is deleted once the confirm dialog gets OK.
		longPress(groups, R.id.listview, 1, R.id.txtDelete);
		click(dialog(), R.id.ok);
		assertEquals("Juices,", rows(groups, R.id.listview));
		assertEquals(1, db.getAllProductGroup().size());
	}

	@Test
	public void productListWithoutGroupClosesOnItsDialog() {
		Activity list = open(settings(), R.id.btnProducts);
		// With no product group stored, the product list shows only this message, and its OK
		// closes the list.
		assertEquals("Please add product group", message());
		click(dialog(), R.id.ok);
		assertTrue(list.isFinishing());
	}

	@Test
	public void productsAddFilterEditDelete() throws Exception {
		db.addProductGroup(new ProductGroupModel(0, "Drinks", 0));
		db.addProductGroup(new ProductGroupModel(0, "Snacks", 0));
		Activity list = open(settings(), R.id.btnProducts);
		assertEquals(ProductListActivity.class, list.getClass());
		saveProduct(list, "P1", "Tea", 1);
		saveProduct(list, "P2", "Chips", 1);
		assertEquals("Tea,Chips,", rows(list, R.id.listview));
		// Spinner position 1 is the second group, Snacks, stored on the product as the string id
		// "2".
		assertEquals("2", db.getAllProduct().get(1).getProductGroup());
		assertEquals(12.5f, db.getAllProduct().get(0).getSalesRate(), 0);
		// Saving a product flags its group: the second group's can-delete value is now 1, the same
		// flag the group test sets by hand.
		assertEquals(1, db.getAllProductGroup().get(1).getProductGroupCanDelete());

		type(list, R.id.edtProduct, "Ch");
		// The filter's result arrives later, so the loop polls up to 100 times, about one second,
		// until Tea leaves the list. The assert below fails if it never does.
		for (int i = 0; i < 100 && rows(list, R.id.listview).contains("Tea"); i++) {
			Thread.sleep(10); // the adapter's filter runs on its own thread
			idle();
		}
		assertEquals("Chips,", rows(list, R.id.listview));

		// the edit opens the product by its code, with its group selected
		longPress(list, R.id.listview, 0, R.id.txtEdit);
		Activity edit = AppRun.next(list);
		assertEquals("P2", text(edit, R.id.edtProductCode));
		// Position 1 in the group spinner is Snacks, the group of Chips.
		assertEquals(1, ((android.widget.Spinner) edit.findViewById(R.id.spnProductGroup)).getSelectedItemPosition());
		// P1 belongs to Tea, so the edit must refuse it just as an add would.
		type(edit, R.id.edtProductCode, "P1");
		edit.findViewById(R.id.btnSave).performClick();
		assertEquals("Product code already exists", message());
		type(edit, R.id.edtProductCode, "P3");
		type(edit, R.id.edtProductName, "Crisps");
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(edit.isFinishing());
		// Index 1 is still the edited row, so the edit updated it in place and the product code
		// itself can change.
		assertEquals("P3", db.getAllProduct().get(1).getProductCode());
		assertEquals("Crisps", db.getAllProduct().get(1).getProductName());
		returnTo(list);

		// P1 is Tea, which is row 0 of the restarted list, so its delete shows only the message.
		db.updateProductDelete("P1", 1); // what a sale of the product does
		list = AppRun.start(ProductListActivity.class);
		longPress(list, R.id.listview, 0, R.id.txtDelete);
		assertEquals("Product Already In Used You Cannot Delete This Product", message());
		longPress(list, R.id.listview, 1, R.id.txtDelete);
		click(dialog(), R.id.ok);
		assertEquals("Tea,", rows(list, R.id.listview));
		assertEquals(1, db.getAllProduct().size());

		// of two products with one name (as two add forms open at once leave), the row pressed is edited
		ProductModel twin = new ProductModel();
		twin.setProductCode("P4");
		twin.setProductName("Tea");
		twin.setProductGroup("1");
		db.addProduct(twin);
		list = AppRun.start(ProductListActivity.class);
		// Row 1 is the P4 twin added last. A form showing P1 would mean the first row with that
		// name had been taken instead.
		longPress(list, R.id.listview, 1, R.id.txtEdit);
		assertEquals("P4", text(AppRun.next(list), R.id.edtProductCode));
	}

	/** Taps Add, fills the product form with the given group chosen, saves and returns to the list. */
	private static void saveProduct(Activity list, String code, String name, int group) {
		Activity add = open(list, R.id.btnAdd);
		assertEquals(ProductAddActivity.class, add.getClass());
		type(add, R.id.edtProductCode, code);
		type(add, R.id.edtProductName, name);
		type(add, R.id.edtSalesRate, "12.5");
		((android.widget.Spinner) add.findViewById(R.id.spnProductGroup)).setSelection(group);
		idle();
		add.findViewById(R.id.btnSave).performClick();
		// The form finishes only on a successful save; every refused save in these tests leaves it
		// open.
		assertTrue(add.isFinishing());
		returnTo(list);
	}

	private static void returnTo(Activity list) {
		// Hands RESULT_OK with no data back for the intent the list last started for a result, as
		// if the form had closed. This throws a NullPointerException if the list started nothing
		// for a result; idle() then runs what the list's result handling queued.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		idle();
	}

	@Test
	public void productFormRefusesEmptyAndExistingCode() {
		db.addProductGroup(new ProductGroupModel(0, "Drinks", 0));
		Activity list = open(settings(), R.id.btnProducts);
		saveProduct(list, "P1", "Tea", 0);
		Activity add = open(list, R.id.btnAdd);
		// The checks come in a fixed order: code, then name, then whether the code is unique. Each
		// failed check shows a message and keeps the form open.
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Please insert product code", message());
		type(add, R.id.edtProductCode, "P1");
		add.findViewById(R.id.btnSave).performClick();
		assertEquals("Please insert product name", message());
		type(add, R.id.edtProductName, "Coffee");
		add.findViewById(R.id.btnSave).performClick();
		// P1 was saved above, so this third attempt fails only on uniqueness, and one product
		// remains.
		assertEquals("Product code already exists", message());
		assertFalse(add.isFinishing());
		assertEquals(1, db.getAllProduct().size());
	}

	@Test
	public void scanStartsTheScannerAndItsResultFillsTheCode() throws Exception {
		db.addProductGroup(new ProductGroupModel(0, "Drinks", 0));
		Activity add = open(open(settings(), R.id.btnProducts), R.id.btnAdd);
		AppRun.scanner(add);
		add.findViewById(R.id.btnScan).performClick();
		// Scan starts the scanner's SCAN action for a result. Handing back a SCAN_RESULT extra
		// puts that code into the product code field.
		Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
		shadowOf(add).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8901234567890"));
		assertEquals("8901234567890", text(add, R.id.edtProductCode));
	}

	@Test
	public void taxesSeededAddEditDeleteAndOrderMustBeANumber() {
		Activity taxes = open(settings(), R.id.btnTaxes);
		assertEquals(TaxesActivity.class, taxes.getClass());
		// Vat already exists with display order 10 before anything is added, so reaching this
		// screen seeds it.
		assertEquals("Vat,", rows(taxes, R.id.listviewUser));
		assertEquals(10, db.getAllTaxes().get(0).getDisplayOrder());
		taxes.findViewById(R.id.btnAdd).performClick();
		// "x" is not a number, so the order field gets an error, nothing is stored and the dialog
		// stays open for the next fill.
		Dialog d = fill("GST", "x");
		assertEquals("Enter valid display order", ((EditText) d.findViewById(R.id.edtpassword)).getError().toString());
		assertEquals(1, db.getAllTaxes().size());
		fill(null, "5");
		// Row 1 is GST, and the edit changes both its name and its order, to 7.
		longPress(taxes, R.id.listviewUser, 1, R.id.txtEdit);
		fill("Cess", "7");
		TaxesModel t = db.getAllTaxes().get(1);
		assertEquals("Cess", t.getTaxName());
		assertEquals(7, t.getDisplayOrder());
		longPress(taxes, R.id.listviewUser, 1, R.id.txtDelete);
		click(dialog(), R.id.ok);
		assertEquals("Vat,", rows(taxes, R.id.listviewUser));
	}

	@Test
	public void paymentModesDefaultsLockedAddedModeEditedAndDeleted() {
		Activity modes = open(settings(), R.id.btnPaymentModes);
		assertEquals(PaymentModeActivity.class, modes.getClass());
		assertEquals("Cash,Credit Card,Gift Vouchers,", rows(modes, R.id.listviewUser));
		// The long press on a default mode shows a message instead of the Edit/Delete dialog,
		// hence choice 0 and the explicit OK afterwards.
		longPress(modes, R.id.listviewUser, 0, 0);
		assertEquals("Payment mode cannot edit or Delete", message());
		click(dialog(), R.id.ok);

		modes.findViewById(R.id.btnAdd).performClick();
		// A mode dialog uses only the first field.
		fill("Cheque", null);
		longPress(modes, R.id.listviewUser, 3, R.id.txtEdit);
		fill("Bank Cheque", null);
		PaymentModeModel added = db.getAllPaymentMode().get(3);
		assertEquals("Bank Cheque", added.getName());
		// The added mode's system flag is not "1", and unlike Cash it could be both edited and
		// deleted.
		assertFalse("1".equals(added.getSystemDef()));
		longPress(modes, R.id.listviewUser, 3, R.id.txtDelete);
		click(dialog(), R.id.ok);
		assertEquals("Cash,Credit Card,Gift Vouchers,", rows(modes, R.id.listviewUser));
	}

	@Test
	public void vendorsAddEditDeleteWithNameRules() {
		Activity vendors = open(settings(), R.id.btnVendors);
		assertEquals(VendorActivity.class, vendors.getClass());
		Activity add = open(vendors, R.id.btnAdd);
		assertEquals(VendorAddActivity.class, add.getClass());
		// An empty name is refused first, before anything is saved.
		add.findViewById(R.id.btnsubmit).performClick();
		assertEquals("Enter Vendor Name", message());
		type(add, R.id.edtVendorName, "Acme");
		type(add, R.id.edtCity, "Pune");
		add.findViewById(R.id.btnsubmit).performClick();
		assertTrue(add.isFinishing());
		// The form is started for a result, and the list updates only once that result is handed
		// back.
		vendorResult(vendors, add);
		assertEquals("Acme,", rows(vendors, R.id.listviewUser));

		add = open(vendors, R.id.btnAdd);
		// "ACME" differs from the stored "Acme" only in case, and is refused on the field while
		// the form stays open.
		type(add, R.id.edtVendorName, "ACME");
		add.findViewById(R.id.btnsubmit).performClick();
		assertEquals("Vendor Name Already Exists", ((EditText) add.findViewById(R.id.edtVendorName)).getError().toString());
		assertFalse(add.isFinishing());

		longPress(vendors, R.id.listviewUser, 0, R.id.txtEdit);
		Activity edit = AppRun.next(vendors);
		assertEquals("Acme", text(edit, R.id.edtVendorName));
		assertEquals("Pune", text(edit, R.id.edtCity));
		type(edit, R.id.edtVendorName, "Acme Ltd");
		edit.findViewById(R.id.btnsubmit).performClick();
		vendorResult(vendors, edit);
		assertEquals("Acme Ltd,", rows(vendors, R.id.listviewUser));
		VendorModel v = db.getAllVendar().get(0);
		// The city was not retyped during the edit and stays Pune, so the edit form carried it
		// over.
		assertEquals("Pune", v.getCity());

		longPress(vendors, R.id.listviewUser, 0, R.id.txtDelete);
		click(dialog(), R.id.ok);
		assertEquals("", rows(vendors, R.id.listviewUser));
		assertEquals(0, db.getAllVendar().size());
	}

	/** Hands the add/edit screen's own result back to the vendor list. */
	private static void vendorResult(Activity vendors, Activity add) {
		// Unlike returnTo, this passes back the code and intent the form itself set, so the list
		// receives exactly what the form returned.
		shadowOf(vendors).receiveResult(shadowOf(vendors).getNextStartedActivityForResult().intent,
				shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		idle();
	}

	@Test
	public void menuAndPurchaseProOpenTheirScreens() {
		SettingsActivity settings = settings();
		// clickMenuItem runs the options-menu handler for the given item id.
		shadowOf(settings).clickMenuItem(R.id.AboutUs);
		Activity about = AppRun.next(settings);
		assertEquals(AboutUsActivity.class, about.getClass());
		assertTrue(AppRun.shown(about.getWindow().getDecorView()).contains("eLitePOS"));

		shadowOf(settings).clickMenuItem(R.id.rating);
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rating item opens a view intent for this app's store page, identified by its
		// package.
		assertEquals("https://play.google.com/store/apps/details?id=com.jalvetix.elitepos_lite&hl=en", rate.getDataString());
		shadowOf(settings).clickMenuItem(R.id.OtherJalvetixApps);
		Intent other = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		// For the other-apps item, only that some address is given is checked.
		assertNotNull(other.getData());

		// The menu item and the Purchase Pro button both start MainActivityInApp, compared here by
		// class name.
		shadowOf(settings).clickMenuItem(R.id.proversion);
		assertEquals(MainActivityInApp.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.btnPurchasePro).performClick();
		assertEquals(MainActivityInApp.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
