/*
 * Drives the sale and sale-return screens end to end under Robolectric. Each test seeds a fresh
 * database through home(), opens a tile, adds lines with the helpers, and then checks the list,
 * totals, stored rows or the printed receipt. Every helper clicks a real view and then runs the
 * main looper, so dialogs, toasts and started activities exist before they are read; those idle
 * calls must stay. Pay chains activities: the item screen's Pay opens the payment screen, whose
 * Complete Sale leads home, or to a print screen when the checkbox is ticked, and the print
 * screen's Bluetooth output is read back from the shadow socket.
 */
package com.jalvetix.sales;

import static com.jalvetix.AppRun.PRINTER;
import static com.jalvetix.AppRun.click;
import static com.jalvetix.AppRun.dialogText;
import static com.jalvetix.AppRun.idle;
import static com.jalvetix.AppRun.open;
import static com.jalvetix.AppRun.text;
import static com.jalvetix.AppRun.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jalvetix.AppRun;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos.models.ProductGroupModel;
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos.models.SalesMaintainModel;
import com.jalvetix.elitepos.models.SalesMaintainReturnModel;
import com.jalvetix.elitepos.models.SalesModel;
import com.jalvetix.elitepos.models.SalesReturnModel;
import com.jalvetix.elitepos.sales.PayActivity;
import com.jalvetix.elitepos.sales.SalesActivity;
import com.jalvetix.elitepos.sales.SalesPrintInvoiceActivity;
import com.jalvetix.elitepos.salesreturn.SalesReturnActivity;
import com.jalvetix.elitepos.salesreturn.SalesReturnPrintInvoiceActivity;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;

/** Jobs P1 to P5: sales and sales returns from the home screen's tiles, payment and receipt printing. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

	/**
	 * Set only by home(), so each test calls home() before using it; some tests then add products
	 * or delete modes through it after the screen has started.
	 */
	private DatabaseHandler db;

	/** Company Shop/Pune, group Drinks (id 1) with Cola C1 at 2.50 and Tea T1 at 1.25, modes Cash and Card; the home screen. */
	private Activity home() {
		// Seeding runs before the home screen starts, so the screens opened from it find these
		// products and payment modes.
		db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		AppRun.company(db, "Shop");
		// The group is added before any product, so it is the group "1" the products point at; the
		// drawer and the long-press search list it as Drinks.
		db.addProductGroup(new ProductGroupModel(0, "Drinks", 0));
		product("C1", "Cola", 2.5f);
		product("T1", "Tea", 1.25f);
		// Order matters: Cash is mode 1 at spinner position 0 and Card is mode 2 at position 1, as
		// the pay and return tests expect.
		db.addPaymanetMode(new PaymentModeModel(0, "Cash", "1"));
		db.addPaymanetMode(new PaymentModeModel(0, "Card", "1"));
		return AppRun.start(MainListActivity.class);
	}

	/**
	 * Every product goes in group 1 with zero VAT, so a line amount is quantity times rate, e.g. 2
	 * x 2.50 = 5.00.
	 */
	private void product(String code, String name, float rate) {
		ProductModel p = new ProductModel();
		p.setProductCode(code);
		p.setProductName(name);
		p.setProductGroup("1");
		p.setSalesRate(rate);
		p.setVat(0f);
		db.addProduct(p);
	}

	/**
	 * The same button acts as Update while an edit is pending, so this helper also completes
	 * edits.
	 */
	private static void add(Activity a, String code, String quantity) {
		((EditText) a.findViewById(R.id.edtProductCode)).setText(code);
		((EditText) a.findViewById(R.id.edtProductQuantity)).setText(quantity);
		click(a, R.id.btnAdd);
	}

	/** Long-presses a line of the sale and picks Edit Item or Delete Item (confirmed). */
	private static void lineAction(Activity a, int line, int action) {
		// Runs pending layout first so the list's child rows exist; the line index is a child
		// position.
		idle();
		((ListView) a.findViewById(R.id.listItemDisplay)).getChildAt(line).performLongClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(action).performClick();
		idle();
		// Delete asks for confirmation in a second dialog; Edit does not, it only loads the line
		// into the entry fields.
		if (action == R.id.txtDelete) {
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			idle();
		}
	}

	/** Holds a finger on the view for a second, then lifts it. */
	private static void longPress(View v) {
		// Down at 0 ms and up at 1000 ms, with the looper advanced one second in between, so the
		// long-press timeout fires before the lift; on the search button a click lists products
		// but a long press lists groups.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** Clicks an entry of the list in the latest dialog (search dialogs and the printer picker). */
	private static void pick(String entry) {
		// The idle lets the dialog opened by the previous click show; each row's whole text is
		// then matched exactly, so a two-line entry must include its newline.
		idle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i)).getText().toString().equals(entry)) {
				// The row's position is passed as both position and id.
				list.performItemClick(list.getChildAt(i), i, i);
				idle();
				return;
			}
		}
		// Fails by name instead of silently clicking nothing.
		throw new AssertionError(entry + " not listed");
	}

	/** The drawer button with the given text, in the rows the drawer shows. */
	private static void drawerButton(Activity a, String label) {
		// Rows hold up to three buttons each; rows are searched in order and the first button
		// whose text matches is pressed, so a group name opens its products and a product name
		// adds one, as Tea going from 3 to 4 shows.
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.layoutForButton);
		for (int r = 0; r < rows.getChildCount(); r++) {
			for (int b : new int[] {R.id.Button01, R.id.Button02, R.id.Button03}) {
				TextView button = (TextView) rows.getChildAt(r).findViewById(b);
				if (button.getText().toString().equals(label)) {
					button.performClick();
					idle();
					return;
				}
			}
		}
		throw new AssertionError(label + " not in drawer");
	}

	private static void waitForToast() throws InterruptedException {
		// Polls at most 250 times, 20 ms apart, about 5 seconds, running the looper each time,
		// since the connection toast can appear only after a real wait; on timeout it returns
		// quietly and the caller's assert reports it.
		for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** What the print screen's picker (tapping "None Paired", then pairing and Scan) and Print button sent. */
	private static String printed(Activity print, boolean printConnectsAgain) throws Exception {
		// Order matters: the picker is first opened with nothing paired, the printer is then
		// paired and Scan lists it, and choosing it connects and saves its address under
		// DeviceAddress.
		pick("None Paired");
		AppRun.printer();
		click(print, R.id.btnScan);
		// A scanned device's entry shows its name and address on two lines.
		pick("Printer\n" + PRINTER);
		waitForToast();
		assertEquals("Device Connected To Print", ShadowToast.getTextOfLatestToast());
		// Cleared so the optional wait after Print waits for a new toast instead of returning at
		// once on the connection toast.
		ShadowToast.reset();
		click(print, R.id.btnPrint);
		// The sale print screen shows a further toast after Print, so its output is read only
		// after that; the return screen shows none and its test passes false.
		if (printConnectsAgain) {
			waitForToast();
		}
		// The socket sits in a private field; the shadow socket's sink yields everything the
		// screen wrote to its output stream.
		BluetoothSocket socket = ReflectionHelpers.getField(print, "mBluetoothSocket");
		InputStream sent = shadowOf(socket).getOutputStreamSink();
		byte[] bytes = new byte[sent.available()];
		// All available bytes must come back in one read, else the returned text would be cut
		// short.
		assertEquals(bytes.length, sent.read(bytes));
		return new String(bytes, "UTF-8");
	}

	/** Receipt rows: company, city, title, rule, invoice row, rule, lines, rule, total, rule, thanks; each 32 wide. */
	private static void assertReceipt(String preview, String title, String... lines) {
		// Item rows start at row 6 and the caller's lines end with the rule and TOTAL row; one
		// more rule follows, so the thanks row is 7 + lines.length, e.g. 12 for the sale's five
		// lines.
		String[] rows = preview.split("\n");
		for (String row : rows) {
			assertEquals(row, 32, row.length());
		}
		assertEquals("Shop", rows[0].trim());
		assertEquals("Pune", rows[1].trim());
		assertEquals(title, rows[2].trim());
		// Compared untrimmed, so the gap between number and date must fill exactly 32 columns.
		assertEquals("Inv#: 1         Date: " + today("dd/MM/yyyy"), rows[4]);
		for (int i = 0; i < lines.length; i++) {
			assertEquals(lines[i], rows[6 + i]);
		}
		assertEquals("Thank You. Visit Again...", rows[7 + lines.length].trim());
	}

	@Test
	public void ringUpSaleByCodeSearchDrawerAndScan() {
		Activity sales = open(home(), R.id.layoutSales);
		assertTrue(sales instanceof SalesActivity);
		add(sales, "C1", "2");

		click(sales, R.id.btnSearch);
		// Search only fills the code field; the quantity is still typed and Add pressed.
		pick("Tea");
		assertEquals("T1", text(sales, R.id.edtProductCode));
		add(sales, "T1", "3");

		sales.findViewById(R.id.slideButton).performClick();
		// Advancing the looper a second lets the drawer finish opening before its rows are
		// searched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawerButton(sales, "Drinks");
		drawerButton(sales, "Tea");

		AppRun.scanner(sales);
		click(sales, R.id.btnScan);
		// The scan is requested with ZXing's request code; the reply carries the SCAN_RESULT and
		// SCAN_RESULT_FORMAT extras IntentIntegrator reads, and the screen copies the code into
		// the field.
		IntentForResult scan = shadowOf(sales).getNextStartedActivityForResult();
		assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
		shadowOf(sales).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "C1").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
		idle();
		assertEquals("C1", text(sales, R.id.edtProductCode));
		add(sales, "C1", "1");

		// Repeated codes merge, so four entry paths leave two lines: Cola 3 x 2.50 = 7.50 and Tea
		// 4 x 1.25 = 5.00, total 12.50.
		assertEquals(2, ((ListView) sales.findViewById(R.id.listItemDisplay)).getCount());
		String shown = AppRun.shown(sales.findViewById(R.id.listItemDisplay));
		assertTrue(shown, shown.contains("Cola (C1) \n3\n2.50\n7.50\n"));
		assertTrue(shown, shown.contains("Tea (T1) \n4\n1.25\n5.00\n"));
		assertEquals("Total: 12.50", text(sales, R.id.txtTotal));
	}

	/** Refusals, the merge of a repeated code, edit and delete by long-press (an edit outliving a delete), the long-press group search, and the total, on both screens. */
	@Test
	public void linesMergeEditDeleteAndRefusalsOnSaleAndReturn() {
		// The same script runs on the sale and return screens, which take lines the same way; each
		// screen is finished before the next tile opens.
		Activity home = home();
		for (int tile : new int[] {R.id.layoutSales, R.id.layoutSalesReturn}) {
			Activity a = open(home, tile);
			ListView lines = (ListView) a.findViewById(R.id.listItemDisplay);
			// Pay with no lines shows a refusal and starts nothing.
			click(a, R.id.btnPay);
			assertEquals("Please add Sales", dialogText());
			assertEquals(null, shadowOf(a).getNextStartedActivity());
			add(a, "ZZ", "1");
			assertEquals("Invalid product code", dialogText());
			add(a, "C1", "x");
			assertEquals("Invalid product Quantity", dialogText());
			assertEquals(0, lines.getCount());

			// C1 entered twice merges into one line of 5: 5 x 2.50 + 1 x 1.25 = 13.75.
			add(a, "C1", "2");
			add(a, "T1", "1");
			add(a, "C1", "3");
			assertEquals(2, lines.getCount());
			assertEquals("Total: 13.75", text(a, R.id.txtTotal));

			// Edit loads the merged quantity and turns Add into Update; a bad quantity is refused
			// while the edit stays pending, then 4 replaces 5 rather than adding to it: 4 x 2.50 +
			// 1.25 = 11.25.
			lineAction(a, 0, R.id.txtEdit);
			assertEquals("C1", text(a, R.id.edtProductCode));
			assertEquals("5", text(a, R.id.edtProductQuantity));
			assertEquals("Update", text(a, R.id.btnAdd));
			add(a, "C1", "x");
			assertEquals("Invalid product Quantity", dialogText());
			add(a, "C1", "4");
			assertEquals("Add", text(a, R.id.btnAdd));
			assertEquals(2, lines.getCount());
			assertEquals("Total: 11.25", text(a, R.id.txtTotal));

			// Deleting Tea leaves 4 x 2.50 = 10.00.
			lineAction(a, 1, R.id.txtDelete);
			assertEquals(1, lines.getCount());
			assertEquals("Total: 10.00", text(a, R.id.txtTotal));

			// Editing Tea and then deleting Cola moves Tea to row 0; the pending edit still
			// applies to Tea, so 2 replaces its 1 and the total is 2 x 1.25 = 2.50, not the 3.75 a
			// merged add would give.
			add(a, "T1", "1");
			lineAction(a, 1, R.id.txtEdit);
			lineAction(a, 0, R.id.txtDelete);
			add(a, "T1", "2");
			assertEquals(1, lines.getCount());
			assertEquals("Total: 2.50", text(a, R.id.txtTotal));
			// Deleting the line under edit ends the edit, so the button reads Add again.
			lineAction(a, 0, R.id.txtEdit);
			lineAction(a, 0, R.id.txtDelete);
			assertEquals("Add", text(a, R.id.btnAdd));

			// The long press lists groups first, then the chosen group's products.
			longPress(a.findViewById(R.id.btnSearch));
			pick("Drinks");
			pick("Tea");
			assertEquals("T1", text(a, R.id.edtProductCode));
			a.finish();
		}
	}

	@Test
	public void payWritesSaleAndReturnsHome() {
		Activity sales = open(home(), R.id.layoutSales);
		add(sales, "C1", "2");
		add(sales, "T1", "1");
		Activity pay = open(sales, R.id.btnPay);
		assertTrue(pay instanceof PayActivity);
		// 5.00 + 1.25 = 6.25; change is tender minus bill, so -6.25 with nothing tendered and 3 -
		// 6.25 = -3.25 after typing 3.
		assertEquals("6.25", text(pay, R.id.edtBillAmount));
		assertEquals("-6.25", text(pay, R.id.edtChange));
		((EditText) pay.findViewById(R.id.edtAmountTendered)).setText("3");
		assertEquals("-3.25", text(pay, R.id.edtChange));
		click(pay, R.id.btn2);
		click(pay, R.id.btn1);
		// After the keypad presses the tender reads 6.50, leaving 6.50 - 6.25 = 0.25.
		click(pay, R.id.btn55);
		assertEquals("6.50", text(pay, R.id.edtAmountTendered));
		assertEquals("0.25", text(pay, R.id.edtChange));
		((Spinner) pay.findViewById(R.id.spnrPaymentMode)).setSelection(1);
		idle();

		// With the print box unticked, Complete Sale returns to the home screen.
		Activity next = open(pay, R.id.btnCompleteSale);
		assertTrue(next instanceof MainListActivity);
		// The first sale gets id 1, and its lines are stored in entry order, each carrying that
		// id.
		assertEquals(1, db.getLastSalesMaintainId());
		SalesMaintainModel sale = db.getSalesMainainSingle("1");
		assertEquals(6.25f, sale.getTotalAmount(), 0);
		assertEquals(6.5f, sale.getTenderAmount(), 0);
		assertEquals(2, sale.getPaymentId());
		assertEquals("Card", sale.getPaymentName());
		assertEquals(today("yyyy/MM/dd"), sale.getDate());
		List<SalesModel> rows = db.getSalesTransMasterIdWise("1");
		assertEquals(2, rows.size());
		assertEquals("C1 Cola 2 2.5 1", rows.get(0).getProductCode() + " " + rows.get(0).getProductName() + " "
				+ rows.get(0).getProductQuantity() + " " + rows.get(0).getProductRate() + " " + rows.get(0).getSalesMaintainId());
		assertEquals("T1 Tea 1 1.25 1", rows.get(1).getProductCode() + " " + rows.get(1).getProductName() + " "
				+ rows.get(1).getProductQuantity() + " " + rows.get(1).getProductRate() + " " + rows.get(1).getSalesMaintainId());
		for (ProductModel p : db.getAllProduct()) {
			assertEquals(p.getProductCode(), 1, p.getIsDelete());
		}
	}

	@Test
	public void payWithoutPaymentModesIsRefused() {
		Activity sales = open(home(), R.id.layoutSales);
		// Modes are removed only after the home screen is up; the payment screen then finds none,
		// and OK on its notice finishes it with nothing stored.
		db.deleteSinglePaymentMode("1");
		db.deleteSinglePaymentMode("2");
		add(sales, "C1", "1");
		Activity pay = open(sales, R.id.btnPay);
		assertEquals("No Payment Mode Available", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(pay.isFinishing());
		assertEquals(0, db.getLastSalesMaintainId());
	}

	@Test
	public void printSaleOnPairedPrinter() throws Exception {
		Activity home = home();
		// Cake at 1234.50 checks that a wide amount still fits a 32-column row.
		product("K1", "Cake", 1234.5f);
		// The shadow adapter is switched on before the print screen opens.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Activity sales = open(home, R.id.layoutSales);
		add(sales, "C1", "2");
		add(sales, "T1", "1");
		add(sales, "K1", "1");
		Activity pay = open(sales, R.id.btnPay);
		// Ticking the checkbox sends Complete Sale to the print screen instead of home, and the
		// payment screen finishes.
		click(pay, R.id.chkPaymentMode);
		Activity print = open(pay, R.id.btnCompleteSale);
		assertTrue(print instanceof SalesPrintInvoiceActivity);
		assertTrue(pay.isFinishing());
		// A sale's print screen gets invoice 0 and the new sale's id as text; the return's gets
		// invoice 2.
		assertEquals(0, print.getIntent().getIntExtra("invoice", -1));
		assertEquals("1", print.getIntent().getStringExtra("id"));

		// 5.00 + 1.25 + 1234.50 = 1240.75.
		String preview = text(print, R.id.txtInvoiceDetail);
		assertReceipt(preview, "SALES INVOICE", "    2 Cola                  5.00",
				"    1 Tea                   1.25", "    1 Cake               1234.50",
				"--------------------------------", "                 TOTAL : 1240.75");
		String sent = printed(print, true);
		assertEquals(PRINTER, PreferenceManager.getDefaultSharedPreferences(print).getString("DeviceAddress", ""));
		// The bytes sent equal the preview with its newlines removed.
		assertEquals(preview.replace("\n", ""), sent);
	}

	@Test
	public void salesReturnWritesReturnRows() {
		Activity ret = open(home(), R.id.layoutSalesReturn);
		assertTrue(ret instanceof SalesReturnActivity);
		add(ret, "T1", "2");
		Activity pay = open(ret, R.id.btnPay);
		// The return screen shows 2 x 1.25 as 2.5 with no fixed decimals; btn5 tenders 5, leaving
		// 5 - 2.5 = 2.5.
		assertEquals("2.5", text(pay, R.id.edtBillAmount));
		click(pay, R.id.btn5);
		assertEquals("2.5", text(pay, R.id.edtChange));

		Activity next = open(pay, R.id.btnCompleteSale);
		assertTrue(next instanceof MainListActivity);
		// A return writes only the return tables: the sales id stays 0 while return 1 holds total
		// 2.5, tender 5 and Cash, the mode at spinner position 0.
		assertEquals(0, db.getLastSalesMaintainId());
		SalesMaintainReturnModel back = db.getSalesRTIMaintainSingle("1");
		assertEquals(2.5f, back.getTotalAmount(), 0);
		assertEquals(5f, back.getTenderAmount(), 0);
		assertEquals("Cash", back.getPaymentName());
		assertEquals(today("yyyy/MM/dd"), back.getDate());
		List<SalesReturnModel> rows = db.getSalesRTTransMasterIdWise("1");
		assertEquals(1, rows.size());
		assertEquals("T1 Tea 2 1.25 1", rows.get(0).getProductCode() + " " + rows.get(0).getProductName() + " "
				+ rows.get(0).getProductQuantity() + " " + rows.get(0).getProductRate() + " " + rows.get(0).getSalesMaintainId());
	}

	@Test
	public void printSalesReturnOnPairedPrinter() throws Exception {
		Activity home = home();
		product("K1", "Cake", 1234.5f);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Activity ret = open(home, R.id.layoutSalesReturn);
		add(ret, "C1", "3");
		add(ret, "K1", "1");
		Activity pay = open(ret, R.id.btnPay);
		click(pay, R.id.chkPaymentMode);
		Activity print = open(pay, R.id.btnCompleteSale);
		assertTrue(print instanceof SalesReturnPrintInvoiceActivity);
		assertTrue(pay.isFinishing());
		assertEquals(2, print.getIntent().getIntExtra("invoice", -1));

		String preview = text(print, R.id.txtInvoiceDetail);
		// 3 x 2.50 = 7.50 plus 1234.50 gives 1242.00.
		assertReceipt(preview, "SALES RETURN INVOICE", "    3 Cola                  7.50",
				"    1 Cake               1234.50", "--------------------------------",
				"                 TOTAL : 1242.00");
		// No second toast wait, as printing a return shows none after Print.
		assertEquals(preview.replace("\n", ""), printed(print, false));
	}
}
