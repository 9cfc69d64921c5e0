/*
 * Drives the purchase flow from the home screen's Purchase tile: vendor search, header, item
 * lines, payment, save, the print screen and Bluetooth printing, against a database seeded fresh
 * for each test. Small static helpers such as type, pick, waitFor, line, lineMenu and dialogOk act
 * as the shared set of screen actions. PurchaseReturnTest reuses them, along with seeded, print,
 * nonePaired and editLineAfterDeletingAnEarlierOne. The private builders chain: items reaches the
 * items screen, pay adds two lines and opens payment, and saved saves and returns the next screen.
 * Each test starts from the furthest point it needs, then checks both the screens and the rows the
 * handler stored.
 */
package com.jalvetix.purchase;

import static com.jalvetix.AppRun.click;
import static com.jalvetix.AppRun.dialogText;
import static com.jalvetix.AppRun.idle;
import static com.jalvetix.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalvetix.AppRun;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos.models.ProductGroupModel;
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseTransModel;
import com.jalvetix.elitepos.models.VendorModel;
import com.jalvetix.elitepos.purchase.PurchaseActivity;
import com.jalvetix.elitepos.purchase.PurchasePayment;
import com.jalvetix.elitepos.purchase.PurchasePrintInvoiceActivity;
import com.jalvetix.elitepos.purchase.PurchaseVendorDetailActivity;
import com.jalvetix.elitepos.purchase.VendorSearchActivity;
import com.jalvetix.elitepos.settings.VendorAddActivity;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/** U1 (purchase) and U2 (purchase invoice print), from the home screen's Purchase tile. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * Handler over the seeded database; stored purchase rows are read back through it.
	 */
	private DatabaseHandler db;

	@Before
	public void seed() {
		db = seeded();
	}

	/** A company, vendors Acme (1) and Zeta (2), group Food (1) with Rice P1 at 12.5 and Salt P2 at 5. */
	static DatabaseHandler seeded() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		AppRun.company(db, "Shop");
		// Insertion order fixes the ids that tests rely on: Acme is vendor 1, Zeta vendor 2, and a
		// vendor added later becomes 3.
		db.addVendpr(new VendorModel(0, "Acme", "", "", "Pune", "", "", "", "", "", ""));
		db.addVendpr(new VendorModel(0, "Zeta", "", "", "Pune", "", "", "", "", "", ""));
		// This is the first group, matching the "1" that product() sets on every product.
		db.addProductGroup(new ProductGroupModel(0, "Food", 0));
		product(db, "P1", "Rice", 12.5f);
		product(db, "P2", "Salt", 5f);
		return db;
	}

	private static void product(DatabaseHandler db, String code, String name, float pureRate) {
		ProductModel p = new ProductModel();
		p.setProductCode(code);
		p.setProductName(name);
		p.setProductGroup("1");
		// The pure rate is what the items screen fills in when the price is left empty, as Rice 2
		// with a blank price yields a 12.5 line. The sales rate is twice that, so a line priced
		// from it would not match the expected totals.
		p.setPureRate(pureRate);
		p.setSalesRate(pureRate * 2);
		db.addProduct(p);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 times, 10 ms apart (about 10 s), calling idle() each round so queued UI
		// work can run. The final assert makes a timeout fail rather than pass silently.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		// Focus is moved to the field before its text changes, as when a user taps it before
		// typing.
		e.requestFocus();
		e.setText(text);
		idle();
	}

	static void dialogOk() {
		// Confirms whatever dialog opened last through its ok button; callers must make sure the
		// dialog they mean is the latest one.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		idle();
	}

	static void pick(ListView list, String shown) {
		// Matches on each item's toString, so for multi-line rows the caller passes the whole text
		// with its newline, as print() does for the printer row.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).toString().equals(shown)) {
				// A row view is built from the adapter because performItemClick needs one; the
				// position doubles as the item id.
				View row = list.getAdapter().getView(i, null, list);
				list.performItemClick(row, i, i);
				idle();
				return;
			}
		}
		// A missing entry fails the test, naming the text that was sought.
		throw new AssertionError(shown + " not listed");
	}

	/** Home > Purchase tile > vendor "Zeta" (by filter) > header > the items screen. */
	private PurchaseActivity items() throws Exception {
		// Payment modes are added here, not in seeded(), because the header refuses to go on
		// without any, as headerWithoutPaymentModesSaysSoAndCloses shows.
		db.addPaymanetMode(new PaymentModeModel(0, "Cash", "1"));
		db.addPaymanetMode(new PaymentModeModel(0, "Cheque", "1"));
		MainListActivity home = AppRun.start(MainListActivity.class);
		click(home, R.id.layoutPurchase);
		final VendorSearchActivity search = (VendorSearchActivity) AppRun.next(home);
		// "Ze" narrows the list to Zeta alone; waitFor then polls until the list shows that one
		// row.
		type(search, R.id.edtVendor, "Ze");
		final ListView vendors = (ListView) search.findViewById(R.id.listview);
		waitFor(() -> vendors.getCount() == 1);
		pick(vendors, "Zeta");
		PurchaseVendorDetailActivity header = (PurchaseVendorDetailActivity) AppRun.next(search);
		assertEquals("Zeta", text(header, R.id.edtVendor));
		// The first Next, with no invoice number, must raise a dialog and start no activity.
		click(header, R.id.btnNext);
		assertEquals("Enter Invoice No.", dialogText());
		assertNull(shadowOf(header).getNextStartedActivity());
		// Then an invoice number, payment mode position 1 (the second mode added, Cheque) and
		// remarks are filled before Next is pressed again.
		type(header, R.id.edtVendroInvoiceNo, "INV-7");
		((Spinner) header.findViewById(R.id.spnrPaymentMode)).setSelection(1);
		type(header, R.id.edtRemarks, "late");
		click(header, R.id.btnNext);
		return (PurchaseActivity) AppRun.next(header);
	}

	/**
	 * Fills code, quantity and price in that order, then presses Add; an empty price leaves the
	 * rate to the app.
	 */
	static void line(Activity a, String code, String qty, String price) {
		type(a, R.id.edtProductCode, code);
		type(a, R.id.edtProductQuantity, qty);
		type(a, R.id.edtProductRate, price);
		click(a, R.id.btnAdd);
	}

	/** The items screen with Rice 2 at its purchase rate 12.5 and Salt 3 by the search dialog, then Pay. */
	private PurchasePayment pay() throws Exception {
		PurchaseActivity items = items();
		// Empty price: the line takes Rice's purchase rate 12.5, so 2 × 12.5 = 25.
		line(items, "P1", "2", "");
		click(items, R.id.btnSearch);
		Dialog search = ShadowDialog.getLatestDialog();
		ListView list = (ListView) search.findViewById(R.id.listview);
		// The search dialog lists groups first; picking Food shows its products, and picking Salt
		// fills code and rate on the items screen.
		pick(list, "Food");
		pick(list, "Salt");
		assertEquals("P2", text(items, R.id.edtProductCode));
		assertEquals("5.00", text(items, R.id.edtProductRate));
		type(items, R.id.edtProductQuantity, "3");
		click(items, R.id.btnAdd);
		// 25 for Rice plus 3 × 5 = 15 for Salt.
		assertEquals("Total: 40.00", text(items, R.id.txtTotal));
		click(items, R.id.btnPay);
		return (PurchasePayment) AppRun.next(items);
	}

	private Activity saved(PurchasePayment pay, boolean print) {
		((CheckBox) pay.findViewById(R.id.chkPaymentMode)).setChecked(print);
		// The box decides where save goes: ticked, the next screen is the print activity, while
		// the payment test, which never ticks it, lands back on home.
		click(pay, R.id.btnSave);
		// Save first asks for confirmation; only the OK writes the rows and moves on.
		dialogOk();
		return AppRun.next(pay);
	}

	@Test
	public void u1PurchaseFromTileWritesRowsAndOpensPrint() throws Exception {
		PurchasePayment pay = pay();
		// The mode chosen on the header, Cheque, carries through to the payment screen.
		assertEquals("Cheque", text(pay, R.id.txtPaymentMode));
		// A 10% discount of 40 is 4; the 5% tax is then taken on 36, not 40, giving 1.8 and a net
		// of 37.8.
		type(pay, R.id.edtDiscountPer, "10");
		type(pay, R.id.edtTax1Per, "5");
		Activity print = saved(pay, true);
		assertEquals(PurchasePrintInvoiceActivity.class, print.getClass());
		// The print screen is handed the new master id as a String and the invoice number as an
		// int, both 1 for the first purchase.
		assertEquals("1", print.getIntent().getStringExtra("id"));
		assertEquals(1, print.getIntent().getIntExtra("invoice", 0));
		nonePaired(print);

		PurchaseMasterModel m = db.getPurchaseMasterSingle("1");
		assertEquals(2, m.getVendorId());
		assertEquals("Zeta", m.getVendorName());
		assertEquals("INV-7", m.getInvoiceNo());
		assertEquals(AppRun.today("yyyy/MM/dd"), m.getPostingDate());
		// No vendor invoice date was picked, so it defaults to today, like the posting date.
		assertEquals(AppRun.today("yyyy/MM/dd"), m.getVendroInvoiceDate());
		assertEquals("Cheque", m.getPaymentModeName());
		assertEquals("late", m.getRemarks());
		assertEquals(40f, m.getGrossAmt(), 0.001);
		assertEquals(4f, m.getDiscAmt(), 0.001);
		assertEquals(1.8f, m.getTax1Amt(), 0.001);
		assertEquals(37.8f, m.getNetAmt(), 0.001);
		List<PurchaseTransModel> t = db.getPurchaseTransMasterIdWise("1");
		assertEquals(2, t.size());
		assertEquals("P1 Rice 2 12.5", t.get(0).getProductId() + " " + t.get(0).getProductName() + " "
				+ t.get(0).getProductQty() + " " + t.get(0).getProductRate());
		assertEquals("P2 Salt 3 5.0", t.get(1).getProductId() + " " + t.get(1).getProductName() + " "
				+ t.get(1).getProductQty() + " " + t.get(1).getProductRate());
		// After the save, every product row is expected to read isDelete 1.
		for (ProductModel p : db.getAllProduct()) {
			assertEquals(1, p.getIsDelete());
		}
	}

	/** Prints before and after choosing the paired printer; returns the bytes the printer got. */
	static String print(final Activity print) throws Exception {
		// Printing before any printer is chosen only toasts that nothing is connected; the device
		// list dialog is then picked from.
		click(print, R.id.btnPrint);
		assertEquals("Device Not Connected", ShadowToast.getTextOfLatestToast());
		// The row text is "Printer", a newline, then AppRun.PRINTER, which pick must match in
		// full.
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), "Printer\n" + AppRun.PRINTER);
		// The connection is not in place at once, so the success toast is polled for before
		// printing again.
		waitFor(() -> "Device Connected To Print".equals(ShadowToast.getTextOfLatestToast()));
		click(print, R.id.btnPrint);
		// The activity's private socket field is read by reflection, and its Robolectric shadow
		// holds what was written to the socket's output stream.
		BluetoothSocket socket = ReflectionHelpers.getField(print, "mBluetoothSocket");
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		// available() is taken as the full count of bytes written by the second print.
		byte[] got = new byte[sink.available()];
		sink.read(got);
		return new String(got);
	}

	@Test
	public void u2PrintShowsReceiptAndSendsItToPrinter() throws Exception {
		// Sets up the printer whose entry print() later picks from the device list.
		AppRun.printer();
		Activity print = saved(pay(), true);
		String[] shown = text(print, R.id.txtInvoiceDetail).split("\n");
		assertEquals("PURCHASE INVOICE                ", shown[2]);
		assertEquals("Inv#: 1         Date: " + AppRun.today("dd/MM/yyyy"), shown[4]);
		assertEquals("    2 Rice                 25.00", shown[6]);
		assertEquals("    3 Salt                 15.00", shown[7]);
		assertEquals("                   TOTAL : 40.00", shown[9]);
		// The printer receives exactly the on-screen receipt with its newlines removed.
		assertEquals(text(print, R.id.txtInvoiceDetail).replace("\n", ""), print(print));
	}

	private static ListView rows(Activity items) {
		ListView list = (ListView) items.findViewById(R.id.listItemDisplay);
		list.measure(0, 0);
		return list;
	}

	/** Long-presses the line and clicks Edit (txtEdit) or Delete (txtDelete) in the menu dialog. */
	static void lineMenu(Activity items, int row, int option) {
		ListView list = rows(items);
		// The long-click listener is called directly with a row view built from the adapter; the
		// chosen option is then clicked in the menu dialog that opens.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		ShadowDialog.getLatestDialog().findViewById(option).performClick();
		idle();
	}

	/** Adds Salt 7 at 5 and the line at qty 9, edits the line, deletes Salt before it, then updates the line to qty. */
	static void editLineAfterDeletingAnEarlierOne(Activity items, String code, String qty, String price) {
		// Salt becomes row 0 and the given line row 1; after Edit on row 1 and Delete of row 0,
		// the edited line moves to row 0. The update must land on it, leaving one row at the new
		// quantity and the button back at Add.
		line(items, "P2", "7", "5");
		line(items, code, "9", price);
		lineMenu(items, 1, R.id.txtEdit);
		lineMenu(items, 0, R.id.txtDelete);
		// Deleting a line asks for confirmation first.
		dialogOk();
		type(items, R.id.edtProductQuantity, qty);
		click(items, R.id.btnAdd);
		assertEquals(1, rows(items).getCount());
		assertEquals("Add", text(items, R.id.btnAdd));
	}

	/** Bluetooth on with nothing paired: the printer list's "None Paired" row can be tapped and connects nothing. */
	static void nonePaired(Activity print) {
		// Bluetooth is switched on with no bonded devices, so the list offers only the "None
		// Paired" row.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		click(print, R.id.btnScan);
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), "None Paired");
		// Tapping that row connects nothing, so the device list stays open.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void itemsRefuseBadCodeQuantityAndPriceAndEditDeleteLines() throws Exception {
		PurchaseActivity items = items();
		// Pay with no lines is refused.
		click(items, R.id.btnPay);
		assertEquals("Please enter atleast one item", dialogText());
		line(items, "X9", "1", "");
		assertEquals("Invalid product code", dialogText());
		// Quantities must be whole numbers, so 1.5 is refused.
		line(items, "P1", "1.5", "");
		assertEquals("Invalid product Quantity", dialogText());
		line(items, "P1", "2", "abc");
		assertEquals("Invalid product price", dialogText());
		// None of the refused entries became a line.
		assertEquals(0, rows(items).getCount());
		line(items, "P1", "2", "10");
		// Adding the same code again merges into one line of quantity 5; the total of 50 is 5 ×
		// 10, so the merged line keeps the first price, not 12.
		line(items, "P1", "3", "12");
		assertEquals(1, rows(items).getCount());
		assertEquals("Total: 50.00", text(items, R.id.txtTotal));

		lineMenu(items, 0, R.id.txtEdit);
		assertEquals("Update", text(items, R.id.btnAdd));
		assertEquals("5", text(items, R.id.edtProductQuantity));
		// A bad price during an update is refused and leaves the line and the total as they were.
		type(items, R.id.edtProductRate, "x");
		click(items, R.id.btnAdd);
		assertEquals("Invalid product price", dialogText());
		assertEquals("Total: 50.00", text(items, R.id.txtTotal));
		// 5 × 8 = 40, and the button returns to Add once the update is done.
		type(items, R.id.edtProductRate, "8");
		click(items, R.id.btnAdd);
		assertEquals("Total: 40.00", text(items, R.id.txtTotal));
		assertEquals("Add", text(items, R.id.btnAdd));

		lineMenu(items, 0, R.id.txtDelete);
		dialogOk();
		assertEquals(0, rows(items).getCount());
		assertEquals("Total: 0.00", text(items, R.id.txtTotal));
		// One P1 line remains, at 2 × 12.5 = 25.
		editLineAfterDeletingAnEarlierOne(items, "P1", "2", "12.5");
		assertEquals("Total: 25.00", text(items, R.id.txtTotal));

		// A scan fills the product code field with the scanner's answer.
		scan(items, "P2");
		assertEquals("P2", text(items, R.id.edtProductCode));
	}

	/** Btn Scan with a barcode scanner app installed, which answers with the code. */
	static void scan(Activity items, String code) {
		// The scanner is set up first; the scan button then starts the scan intent, and the answer
		// comes back as an OK result carrying SCAN_RESULT.
		AppRun.scanner(items);
		click(items, R.id.btnScan);
		Intent started = shadowOf(items).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
		shadowOf(items).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
		idle();
	}

	@Test
	public void paymentComputesDiscountTaxesOnDiscountedAmountAndNet() throws Exception {
		PurchasePayment pay = pay();
		assertEquals("40.00", text(pay, R.id.txtSubTotal));
		// Other-add is typed, then cleared, to show that an emptied field counts as zero: the net
		// stays 40.
		type(pay, R.id.edtOtherAdd, "9");
		type(pay, R.id.edtOtherAdd, "");
		assertEquals("40.00", text(pay, R.id.txtNetAmount));
		// A discount amount of 4 on 40 back-fills the percent as 10.00, and the net becomes 36.
		type(pay, R.id.edtDiscountAmount, "4");
		assertEquals("10.00", text(pay, R.id.edtDiscountPer));
		assertEquals("36.00", text(pay, R.id.txtNetAmount));
		// Each tax is worked on the discounted 36, so 5% gives 1.80.
		type(pay, R.id.edtTax1Per, "5");
		assertEquals("1.80", text(pay, R.id.edtTax1Amount));
		// Typing an amount fills the percent instead: 3.6 of 36 is 10%.
		type(pay, R.id.edtTax2Amount, "3.6");
		assertEquals("10.00", text(pay, R.id.edtTax2Per));
		type(pay, R.id.edtTax3Per, "1");
		assertEquals("0.36", text(pay, R.id.edtTax3Amount));
		type(pay, R.id.edtOtherAdd, "1");
		type(pay, R.id.edtOtherLess, "0.76");
		// 36 + 1.80 + 3.60 + 0.36 + 1 - 0.76 = 42.00, shown in both net fields.
		assertEquals("42.00", text(pay, R.id.txtNetAmount));
		assertEquals("42.00", text(pay, R.id.txtNetAmountLast));
		click(pay, R.id.btnSave);
		// The confirmation quotes the net; with the print box never ticked, save returns to the
		// home screen.
		assertEquals("Total invoice Amount: 42.00\n Sure to Save?", dialogText());
		dialogOk();
		assertEquals(MainListActivity.class, AppRun.next(pay).getClass());
		PurchaseMasterModel m = db.getPurchaseMasterSingle("1");
		// Stored as floats, with the gross kept at the pre-discount 40.
		assertEquals("4.0 1.8 3.6 0.36 1.0 0.76 40.0", m.getDiscAmt() + " " + m.getTax1Amt() + " " + m.getTax2Amt()
				+ " " + m.getTax3Amt() + " " + m.getOtherAddAmt() + " " + m.getOtherLessdAmt() + " " + m.getGrossAmt());
		assertEquals(42f, m.getNetAmt(), 0.001);
	}

	@Test
	public void headerWithoutPaymentModesSaysSoAndCloses() {
		MainListActivity home = AppRun.start(MainListActivity.class);
		click(home, R.id.layoutPurchase);
		Activity search = AppRun.next(home);
		pick((ListView) search.findViewById(R.id.listview), "Acme");
		Activity header = AppRun.next(search);
		// Acme is picked from the unfiltered list, and its id reaches the header as a String
		// extra.
		assertEquals("1", header.getIntent().getStringExtra("vendorId"));
		// With no payment modes in the database, the header says so and finishes once the dialog
		// is confirmed.
		assertEquals("No Payment Mode Available", dialogText());
		dialogOk();
		assertTrue(header.isFinishing());
	}

	@Test
	public void vendorSearchListsTheVendorAddedAndExitLeaves() {
		vendorSearchButtons(R.id.layoutPurchase);
	}

	/**
	 * The vendor search that the given home tile opens: Add opens VendorAddActivity, and the vendor
	 * saved there can be chosen on the same search screen; Exit closes it.
	 */
	static void vendorSearchButtons(int tile) {
		MainListActivity home = AppRun.start(MainListActivity.class);
		click(home, tile);
		Activity search = AppRun.next(home);
		click(search, R.id.btnAdd);
		// Add is started for a result, so VendorAddActivity is run by hand from that intent and
		// its result is handed back later.
		Intent addIntent = shadowOf(search).getNextStartedActivityForResult().intent;
		Activity add = AppRun.start(VendorAddActivity.class, addIntent);
		type(add, R.id.edtVendorName, "Nova");
		type(add, R.id.edtPhone, "020555");
		click(add, R.id.btnsubmit);
		assertTrue(add.isFinishing());
		// The new vendor is id 3, after Acme and Zeta, and its phone was stored.
		assertEquals("020555", new DatabaseHandler(add).getVendar("3").getPhone());
		// Handing the result back is what lets the search list include Nova without the screen
		// being reopened.
		shadowOf(search).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		pick((ListView) search.findViewById(R.id.listview), "Nova");
		// Choosing Nova opens the header with the vendor filled; the search screen stays behind,
		// so Exit can still be pressed on it.
		assertEquals("Nova", text(AppRun.next(search), R.id.edtVendor));
		click(search, R.id.btnexit);
		assertTrue(search.isFinishing());
	}
}
