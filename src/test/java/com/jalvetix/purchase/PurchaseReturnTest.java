/*
 * Drives the purchase return flow end to end from the home tile: vendor search, a header with
 * vendor invoice date and remarks, item lines, payment, save, then the print screen. One helper,
 * saved, walks every screen with a chosen rice quantity and returns the print activity. The tests
 * then check the stored return master and line rows, the receipt text and the bytes the printer
 * receives. Seeding and the screen helpers come from PurchaseTest, so both flows run on the same
 * vendors, products and ids.
 */
package com.jalvetix.purchase;

import static com.jalvetix.AppRun.click;
import static com.jalvetix.AppRun.text;
import static com.jalvetix.purchase.PurchaseTest.dialogOk;
import static com.jalvetix.purchase.PurchaseTest.line;
import static com.jalvetix.purchase.PurchaseTest.pick;
import static com.jalvetix.purchase.PurchaseTest.type;
import static com.jalvetix.purchase.PurchaseTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalvetix.AppRun;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.models.PurchaseRTMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTTransModel;
import com.jalvetix.elitepos.purchasereturn.PurchaseReturnPrintInvoiceActivity;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** U3 (purchase return) and U4 (its invoice print), from the home screen's Purchase Return tile. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReturnTest {

	/**
	 * Fresh handler over freshly seeded data for each test; saved return rows are read back
	 * through it.
	 */
	private DatabaseHandler db;

	@Before
	public void seed() {
		db = PurchaseTest.seeded();
	}

	/** Tile > vendor "Acme" by filter > vendor invoice date 5 March 2024 > Rice at 12.5, Salt 1 at 5 > 10% off > Save. */
	private Activity saved(int rice) throws Exception {
		MainListActivity home = AppRun.start(MainListActivity.class);
		click(home, R.id.layoutPurchseReturn);
		Activity search = AppRun.next(home);
		type(search, R.id.edtVendor, "Ac");
		final ListView vendors = (ListView) search.findViewById(R.id.listview);
		// Polls until the "Ac" filter leaves exactly one vendor, so the pick below cannot land on
		// Zeta.
		waitFor(() -> vendors.getCount() == 1);
		pick(vendors, "Acme");
		Activity header = AppRun.next(search);
		click(header, R.id.btnVendorInvDate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 2 is the third month, which is why the stored
		// vendor invoice date reads month 03.
		picker.updateDate(2024, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		type(header, R.id.edtRemarks, "damaged");
		click(header, R.id.btnNext);
		Activity items = AppRun.next(header);
		// Leaves a single Rice line at the given quantity after editing a line whose row shifted,
		// so the return also covers that case.
		PurchaseTest.editLineAfterDeletingAnEarlierOne(items, "P1", "" + rice, "12.5");
		line(items, "P2", "1", "5");
		// For rice 2 this is 2 × 12.5 + 5 = 30; for rice 100 it is 1250 + 5 = 1255.
		float gross = rice * 12.5f + 5;
		assertEquals(String.format("Total: %.2f", gross), text(items, R.id.txtTotal));
		click(items, R.id.btnPay);
		Activity pay = AppRun.next(items);
		// Tax and other-less are typed, then cleared, to show that an emptied field drops its
		// effect: the net must come out as exactly the gross less 10%, e.g. 30 → 27.
		type(pay, R.id.edtTax1Per, "5");
		type(pay, R.id.edtTax1Per, "");
		type(pay, R.id.edtOtherLess, "2");
		type(pay, R.id.edtOtherLess, "");
		type(pay, R.id.edtDiscountPer, "10");
		assertEquals(String.format("%.2f", gross * 0.9f), text(pay, R.id.txtNetAmount));
		((CheckBox) pay.findViewById(R.id.chkPaymentMode)).setChecked(true);
		// The print box was ticked just above, so save goes on to the print screen that the tests
		// inspect.
		click(pay, R.id.btnSave);
		dialogOk();
		return AppRun.next(pay);
	}

	@Test
	public void u3ReturnFromTileWritesRowsAndOpensPrint() throws Exception {
		Activity print = saved(2);
		assertEquals(PurchaseReturnPrintInvoiceActivity.class, print.getClass());
		// The print screen gets invoice number 3 here, while the return master read below is row
		// "1".
		assertEquals(3, print.getIntent().getIntExtra("invoice", 0));
		PurchaseTest.nonePaired(print);
		PurchaseRTMasterModel m = db.getPurchaseRTMasterSingle("1");
		assertEquals(1, m.getVendorId());
		assertEquals("Acme", m.getVendorName());
		assertEquals(AppRun.today("yyyy/MM/dd"), m.getPostingDate());
		assertEquals("2024/03/05", m.getVendroInvoiceDate());
		assertEquals("damaged", m.getRemarks());
		// Gross 30, 10% discount 3, net 27, printed as floats by string concatenation.
		assertEquals("30.0 3.0 27.0", m.getGrossAmt() + " " + m.getDiscAmt() + " " + m.getNetAmt());
		List<PurchaseRTTransModel> t = db.getPurchaseTransRTMasterIdWise("1");
		assertEquals(2, t.size());
		assertEquals("P1 Rice 2 12.5", t.get(0).getProductId() + " " + t.get(0).getProductName() + " "
				+ t.get(0).getProductQty() + " " + t.get(0).getProductRate());
		assertEquals("P2 Salt 1 5.0", t.get(1).getProductId() + " " + t.get(1).getProductName() + " "
				+ t.get(1).getProductQty() + " " + t.get(1).getProductRate());
	}

	@Test
	public void u4PrintShowsReturnReceiptAndSendsItToPrinter() throws Exception {
		AppRun.printer();
		Activity print = saved(100);
		String[] shown = text(print, R.id.txtInvoiceDetail).split("\n");
		assertEquals("PURCHASE RETURN INVOICE         ", shown[2]);
		assertEquals("  100 Rice               1250.00", shown[6]);
		assertEquals("    1 Salt                  5.00", shown[7]);
		assertEquals("                 TOTAL : 1255.00", shown[9]);
		// The printer receives exactly the on-screen receipt with its newlines removed.
		assertEquals(text(print, R.id.txtInvoiceDetail).replace("\n", ""), PurchaseTest.print(print));
	}

	@Test
	public void vendorSearchListsTheVendorAddedAndExitLeaves() {
		// The same vendor search checks as the purchase flow, opened from the return tile instead.
		PurchaseTest.vendorSearchButtons(R.id.layoutPurchseReturn);
	}
}
