/*
 * Seeds one invoice of each of the four types straight through the database handler, then goes
 * home > Settings > Maintain Invoices and checks that each type can be found by number or by a
 * date range, shown as a 32-column receipt, and deleted with its lines. The spinner position set
 * by choose picks the type and also indexes TITLE and NOT_FOUND, so both arrays must stay in
 * spinner order. Helpers run the looper after each click so dialogs and started screens are ready
 * before they are read.
 */
package com.jalvetix.settings;

import static com.jalvetix.AppRun.idle;
import static com.jalvetix.AppRun.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvetix.AppRun;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTTransModel;
import com.jalvetix.elitepos.models.PurchaseTransModel;
import com.jalvetix.elitepos.models.SalesMaintainModel;
import com.jalvetix.elitepos.models.SalesMaintainReturnModel;
import com.jalvetix.elitepos.models.SalesModel;
import com.jalvetix.elitepos.models.SalesReturnModel;
import com.jalvetix.elitepos.settings.MaintainInvoiceActivity;
import com.jalvetix.elitepos.settings.MaintainInvoiceViewActivity;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job M9: Settings > Maintain Invoices finds, shows and deletes each of the four invoice types. */
@RunWith(RobolectricTestRunner.class)
public class MaintainInvoiceTest {

	/**
	 * Indexed by spinner position: sales, purchase, sales return, purchase return.
	 */
	private static final String[] TITLE = { "SALES INVOICE", "PURCHASE INVOICE", "SALES RETURN INVOICE",
			"PURCHASE RETURN INVOICE" };
	private static final String[] NOT_FOUND = { "Sales Invoice Not Found", "Purchase Invoice Not Found",
			"Sales Return Invoice Not Found", "Purchase Return Invoice Not Found" };

	/**
	 * Created with the test instance, so store() can seed data before maintain() starts any
	 * screen.
	 */
	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	/** Stores one invoice of each type dated day (yyyy/MM/dd), each with one line: 2 x Tea at 12.5, paid by mode 3. */
	private void store(String day) {
		SalesMaintainModel s = new SalesMaintainModel();
		// 25 is the line's 2 x 12.5; purchase masters are given no total, yet their receipts are
		// also expected to show 25.0.
		s.setTotalAmount(25);
		s.setPaymentId(3);
		s.setPaymentName("Gift Vouchers");
		s.setDate(day);
		db.addSalesMaintain(s);
		SalesModel sl = new SalesModel();
		sl.setProductCode("P1");
		sl.setProductName("Tea");
		sl.setProductQuantity(2);
		sl.setProductRate(12.5f);
		// Each line is tied to the master just written by reading back the last id, so a master
		// must be added before its line; two calls give masters 1 and 2.
		sl.setSalesMaintainId(db.getLastSalesMaintainId());
		db.addSales(sl);

		SalesMaintainReturnModel r = new SalesMaintainReturnModel();
		r.setTotalAmount(25);
		r.setPaymentId(3);
		r.setPaymentName("Gift Vouchers");
		r.setDate(day);
		db.addSalesRTMaintain(r);
		SalesReturnModel rl = new SalesReturnModel();
		rl.setProductCode("P1");
		rl.setProductName("Tea");
		rl.setProductQuantity(2);
		rl.setProductRate(12.5f);
		rl.setSalesMaintainId(db.getLastSalesRTMaintainId());
		db.addSalesRT(rl);

		PurchaseMasterModel p = new PurchaseMasterModel();
		p.setVendorName("Acme");
		p.setInvoiceNo("V-7");
		p.setPostingDate(day);
		p.setVendroInvoiceDate(day);
		db.addMasterPurchase(p);
		PurchaseTransModel pl = new PurchaseTransModel();
		pl.setMasterId(db.getLastMasterPurchaseId());
		pl.setProductId("P1");
		pl.setProductName("Tea");
		pl.setProductQty(2);
		pl.setProductRate(12.5f);
		db.addTransPurchase(pl);

		PurchaseRTMasterModel pr = new PurchaseRTMasterModel();
		pr.setVendorName("Acme");
		pr.setInvoiceNo("V-8");
		pr.setPostingDate(day);
		pr.setVendroInvoiceDate(day);
		db.addMasterPurchaseRT(pr);
		PurchaseRTTransModel prl = new PurchaseRTTransModel();
		prl.setMasterId(db.getLastMasterPurchaseRTId());
		prl.setProductId("P1");
		prl.setProductName("Tea");
		prl.setProductQty(2);
		prl.setProductRate(12.5f);
		db.addTransPurchaseRT(prl);
	}

	/** Stores the company, then home screen > Settings > Maintain Invoices. */
	private Activity maintain() {
		AppRun.company(db, "Shop");
		Activity home = AppRun.start(MainListActivity.class);
		home.findViewById(R.id.layoutSettings).performClick();
		Activity settings = AppRun.next(home);
		settings.findViewById(R.id.btnMaintainInvoice).performClick();
		Activity maintain = AppRun.next(settings);
		assertEquals(MaintainInvoiceActivity.class, maintain.getClass());
		return maintain;
	}

	private static void choose(Activity maintain, int type) {
		((Spinner) maintain.findViewById(R.id.spnrDocumentType)).setSelection(type);
		idle();
	}

	private static String message() {
		// The idle lets the dialog from the preceding click show before its text is read.
		idle();
		return AppRun.dialogText();
	}

	/** Picks the date in the date dialog that the button opens. */
	private static void pick(Activity maintain, int button, int year, int month, int day) {
		maintain.findViewById(button).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, as in Android's DatePickerDialog, so 0 is January; confirming
		// writes the date into the button, e.g. 2020, 0, 1 shows 01/01/2020.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The receipt the view shows; each of its lines is 32 columns wide. */
	private static String receipt(Activity view) {
		assertEquals(MaintainInvoiceViewActivity.class, view.getClass());
		String text = ((TextView) view.findViewById(R.id.txtInvoiceDetail)).getText().toString();
		for (String line : text.split("\n")) {
			assertEquals(line, 32, line.length());
		}
		return text;
	}

	@Test
	public void eachTypeFoundByNumberShownAndDeletedWithItsLines() {
		store(today("yyyy/MM/dd"));
		Activity maintain = maintain();
		// Go with an empty number is refused before any lookup.
		maintain.findViewById(R.id.btnGo).performClick();
		assertEquals("Enter Document No", message());
		((EditText) maintain.findViewById(R.id.edtDocNo)).setText("1");
		// Invoices are stored as yyyy/MM/dd but shown as dd/MM/yyyy.
		String today = today("dd/MM/yyyy");
		for (int type = 0; type < 4; type++) {
			choose(maintain, type);
			// Number 1 is the only invoice of each type, so each Go opens it.
			maintain.findViewById(R.id.btnGo).performClick();
			Activity view = AppRun.next(maintain);
			String receipt = receipt(view);
			assertTrue(receipt, receipt.contains(TITLE[type]));
			assertTrue(receipt, receipt.contains("Inv#: 1         Date: " + today));
			// Quantity 2 and amount 2 x 12.5 = 25.0, printed with one decimal.
			assertTrue(receipt, receipt.contains("    2 Tea                   25.0"));
			assertTrue(receipt, receipt.contains("TOTAL : 25.0"));

			// Delete asks for confirmation; OK closes the view, and Go again with the same number
			// must now report not found.
			view.findViewById(R.id.btnDelete).performClick();
			idle();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			assertTrue(view.isFinishing());
			maintain.findViewById(R.id.btnGo).performClick();
			assertEquals(NOT_FOUND[type], message());
		}
		// The line tables for id 1 are empty as well, so deleting an invoice also removes its
		// lines.
		assertTrue(db.getSalesIdWise("1").isEmpty());
		assertTrue(db.getPurchaseTransMasterIdWise("1").isEmpty());
		assertTrue(db.getSalesRTMaintainIdWise("1").isEmpty());
		assertTrue(db.getPurchaseTransRTMasterIdWise("1").isEmpty());
	}

	@Test
	public void eachTypeListedByDateRangeOpensTheChosenInvoice() {
		// Invoices of 15 January get id 1 and those of 1 February id 2; only the first fall within
		// 1 to 31 January.
		store("2020/01/15");
		store("2020/02/01");
		Activity maintain = maintain();
		pick(maintain, R.id.btnFromDate, 2020, 0, 1);
		pick(maintain, R.id.btnToDate, 2020, 0, 31);
		assertEquals("01/01/2020", ((TextView) maintain.findViewById(R.id.btnFromDate)).getText().toString());
		for (int type = 0; type < 4; type++) {
			choose(maintain, type);
			maintain.findViewById(R.id.btnSearch).performClick();
			idle();
			Dialog found = ShadowDialog.getLatestDialog();
			ListView list = (ListView) found.findViewById(R.id.listview);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals("1", list.getAdapter().getItem(0));
			// Entries are invoice numbers as text; clicking row 0 opens invoice 1.
			list.performItemClick(null, 0, 0);
			String receipt = receipt(AppRun.next(maintain));
			assertTrue(receipt, receipt.contains(TITLE[type]));
			assertTrue(receipt, receipt.contains("Inv#: 1         Date: 15/01/2020"));
		}
		// From 1 January 2021 to 31 January 2020 matches nothing; the spinner still holds the last
		// type, purchase return, so its not-found message shows.
		pick(maintain, R.id.btnFromDate, 2021, 0, 1);
		maintain.findViewById(R.id.btnSearch).performClick();
		assertEquals(NOT_FOUND[3], message());
	}
}
