/*
 * Checks the four report screens reached from the Reports tile (sales by payment mode, sales by
 * invoice, itemwise sales and stock summary) against sales, a sales return and purchases written
 * straight into the database. Each test opens a report with open and may narrow it with range
 * through the Option dialog's date pickers. It then compares the on-screen rows, the HTML mail
 * sent by the Email button and menu, or the PDF saved to external storage, parsed back with iText
 * for text, fonts and positions. All dates are relative to today through day(), so the expected
 * values hold on any run day.
 */
package com.jalvetix.report;

import static com.jalvetix.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.jalvetix.AppRun;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseTransModel;
import com.jalvetix.elitepos.models.SalesMaintainModel;
import com.jalvetix.elitepos.models.SalesMaintainReturnModel;
import com.jalvetix.elitepos.models.SalesModel;
import com.jalvetix.elitepos.models.SalesReturnModel;
import com.jalvetix.elitepos.report.ReportActivity;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Jobs R1-R6: the four reports from the home screen's Reports tile, their email and PDF. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	/**
	 * Fresh handler per test, seeded in seed().
	 */
	private DatabaseHandler db;

	/**
	 * Sales over three days and purchases over two, stored as PayActivity and PurchasePayment
	 * store them (dates yyyy/MM/dd): two days ago Card 10 (Tea 1); yesterday Cash 30 (Tea 3);
	 * today Cash 35 (Tea 2, Coffee 1) and Card 30 (Coffee 2). Purchases posted today: Tea 5 on a
	 * vendor invoice of yesterday, Coffee 4 on one of today.
	 */
	@Before
	public void seed() {
		// External storage must read as mounted for the PDF save to write its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		AppRun.company(db, "Shop");
		db.addPaymanetMode(new PaymentModeModel(0, "Cash", "1"));
		// Modes get ids 1 and 2 in this order, the ids passed to sale() below.
		db.addPaymanetMode(new PaymentModeModel(0, "Credit Card", "1"));
		// Opening stock is 20 for Tea and 10 for Coffee.
		product("P1", "Tea", 20);
		product("P2", "Coffee", 10);
		// Invoice ids follow insertion order: 1 (two days ago, 1 × 10), 2 (yesterday, 3 × 10), 3
		// (today, 2 × 10 + 1 × 15 = 35), 4 (today, 2 × 15 = 30).
		sale(2, 2, "Credit Card", "P1", "Tea", 1, 10);
		sale(1, 1, "Cash", "P1", "Tea", 3, 10);
		sale(0, 1, "Cash", "P1", "Tea", 2, 10, "P2", "Coffee", 1, 15);
		sale(0, 2, "Credit Card", "P2", "Coffee", 2, 15);
		// Both purchases are posted today; only the vendor invoice date differs, and that date
		// decides their day in the stock summary.
		purchase(1, "P1", "Tea", 5);
		purchase(0, "P2", "Coffee", 4);
	}

	@Test
	public void salesSummaryByModeForTodayAndRange() {
		Activity a = open(R.id.btnSalesSummary);
		// Today only: Cash 35 from invoice 3 and Credit Card 30 from invoice 4.
		assertEquals(Arrays.asList("Cash|35.0", "Credit Card|30.0", "Total|65.0"), rows(a));
		assertTotalRowBold(a);
		range(a, 1, 0);
		assertEquals("Daily Sales Report for " + shown(1) + " To " + shown(0), text(a, R.id.txtDate));
		// Yesterday to today adds invoice 2's cash 30: Cash 65, Credit Card 30, total 95.
		assertEquals(Arrays.asList("Cash|65.0", "Credit Card|30.0", "Total|95.0"), rows(a));
		assertTotalRowBold(a);
	}

	@Test
	public void salesReportByInvoiceForTodayAndRange() {
		Activity a = open(R.id.btnSalesReport);
		assertEquals(Arrays.asList("3|" + shown(0) + "|Cash|35.0", "4|" + shown(0) + "|Credit Card|30.0",
				"Total|65.0"), rows(a));
		assertTotalRowBold(a);
		// Two days ago to yesterday keeps only invoices 1 and 2: 10 + 30 = 40.
		range(a, 2, 1);
		assertEquals(Arrays.asList("1|" + shown(2) + "|Credit Card|10.0", "2|" + shown(1) + "|Cash|30.0",
				"Total|40.0"), rows(a));
		assertTotalRowBold(a);
	}

	@Test
	public void itemwiseSalesPerProductForTodayAndRange() {
		Activity a = open(R.id.btnItemwiseSalesReport);
		// Today Tea sells 2 for 20 and Coffee 1 + 2 = 3 for 45; the total row carries both
		// quantity and amount.
		assertEquals(Arrays.asList("P1|Tea|2|20.0", "P2|Coffee|3|45.0", "Total|5.0|65.0"), rows(a));
		assertTotalRowBold(a);
		range(a, 1, 0);
		// From yesterday, Tea adds 3 more: 5 for 50.
		assertEquals(Arrays.asList("P1|Tea|5|50.0", "P2|Coffee|3|45.0", "Total|8.0|95.0"), rows(a));
	}

	/** Opening = stock set on the product + purchases + sales returns - sales before the first day. */
	@Test
	public void stockSummaryOpeningReceiptsSalesClosing() {
		// One Tea returned two days ago, stored as PayActivitySalesReturn stores it.
		SalesMaintainReturnModel r = new SalesMaintainReturnModel();
		// In SimpleDateFormat "yyy" prints the full year just as "yyyy" does, so this date matches
		// the other rows.
		r.setDate(new SimpleDateFormat("yyy/MM/dd", Locale.US).format(day(2).getTime()));
		db.addSalesRTMaintain(r);
		SalesReturnModel line = new SalesReturnModel();
		line.setProductCode("P1");
		line.setProductName("Tea");
		line.setProductQuantity(1);
		line.setSalesMaintainId(db.getLastSalesRTMaintainId());
		db.addSalesRT(line);
		Activity a = open(R.id.btnStockSummary);
		// Tea's opening today is 20 stock + 5 bought on yesterday's vendor invoice + 1 returned -
		// 4 sold earlier = 22; 0 received and 2 sold leave 20. Coffee is 10 + 4 received today - 3
		// sold = 11, so purchases count on their vendor invoice date, not their posting date.
		assertEquals(Arrays.asList("P1|Tea|22.0|0.0|2.0|20.0", "P2|Coffee|10.0|4.0|3.0|11.0",
				"Total|32.0|4.0|5.0|31.0"), rows(a));
		assertTotalRowBold(a);
		range(a, 1, 0);
		// From yesterday the Tea purchase moves into receipts: opening 20 + 1 - 1 = 20, receipts
		// 5, sales 3 + 2 = 5, closing 20.
		assertEquals(Arrays.asList("P1|Tea|20.0|5.0|5.0|20.0", "P2|Coffee|10.0|4.0|3.0|11.0",
				"Total|30.0|9.0|8.0|31.0"), rows(a));
	}

	@Test
	public void emailByButtonAndMenuCarriesTheTable() {
		int[] buttons = { R.id.btnSalesSummary, R.id.btnSalesReport, R.id.btnItemwiseSalesReport,
				R.id.btnStockSummary };
		// The mailed itemwise table puts the name before the code, unlike the screen rows, and the
		// stock cell shows the opening as a whole number.
		String[] cells = { "<td>Credit Card</td><td>30.0</td>", "<td>4</td><td>" + shown(0) + "</td>",
				"<td>Coffee</td><td>P2</td><td>3</td><td>45.0</td>", "<td>P2</td><td>Coffee</td><td>10</td>" };
		for (int i = 0; i < buttons.length; i++) {
			Activity a = open(buttons[i]);
			a.findViewById(R.id.btnEmail).performClick();
			String byButton = mailText(a);
			assertTrue(byButton, byButton.contains("<h2>Shop</h2>") && byButton.contains(cells[i]));
			// The Email menu item must produce the very same HTML as the button.
			shadowOf(a).clickMenuItem(R.id.Email);
			assertEquals(byButton, mailText(a));
		}
	}

	@Test
	public void closeLeavesEachReport() {
		for (int button : new int[] { R.id.btnSalesSummary, R.id.btnSalesReport,
				R.id.btnItemwiseSalesReport, R.id.btnStockSummary }) {
			Activity a = open(button);
			a.findViewById(R.id.btnClose).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void savePdfWritesTheReportAndOffersToOpenIt() throws Exception {
		Activity a = open(R.id.btnSalesReport);
		File pdf = savePdf(a, "SalesReport");
		// In the PDF the invoice row runs number, date, amount, mode, while the screen puts the
		// mode before the amount.
		String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
		assertTrue(text, text.contains("Shop") && text.contains("Sales Report for ")
				&& text.contains("Inv. No. Date Amount Pay Mode") && text.contains("3 " + shown(0) + " 35.0 Cash")
				&& text.contains("Total 65.0"));
		// The PDF sets the total row bold and the data rows italic.
		assertTrue(fontOf(pdf, "Total").contains("Bold"));
		assertTrue(fontOf(pdf, "Cash").contains("Italic"));
		Dialog prompt = ShadowDialog.getLatestDialog();
		// Confirming the prompt starts a viewer on the file just written.
		prompt.findViewById(R.id.ok).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(pdf.getPath(), view.getData().getPath());

		Activity summary = open(R.id.btnSalesSummary);
		range(summary, 1, 0);
		String heading = PdfTextExtractor.getTextFromPage(new PdfReader(savePdf(summary, "SalesSummary").getPath()), 1);
		// The PDF heading uses full month names in the default locale, unlike the dd/MM/yyyy shown
		// on screen.
		SimpleDateFormat pdfDay = new SimpleDateFormat("dd MMMM yyyy");
		assertTrue(heading, heading.contains("Daily Sales Report for " + pdfDay.format(day(1).getTime()) + " To "
				+ pdfDay.format(day(0).getTime())));
	}

	/** Its six columns get the six widths the code means, so the code column is the widest. */
	@Test
	public void stockPdfColumnsTakeTheirWidths() throws Exception {
		File pdf = savePdf(open(R.id.btnStockSummary), "StockSummary");
		String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
		// No return is added here, so Tea's opening is 20 + 5 - 4 = 21 and its closing 21 - 2 =
		// 19; the totals are 31, 4, 5 and 30.
		assertTrue(text, text.contains("P1 Tea 21.0 0.0 2.0 19.0") && text.contains("Total 31.0 4.0 5.0 30.0"));
		// A4 is 595pt wide, 36pt margins: with 28:18 widths the name column starts at about 160pt.
		assertTrue(xOf(pdf, "Product Name") > 150);
	}

	// ---- helpers

	private void product(String code, String name, int openingStock) {
		ProductModel p = new ProductModel();
		p.setProductCode(code);
		p.setProductName(name);
		p.setProductGroup("1");
		p.setOpeningStock(openingStock);
		p.setVat(0f);
		db.addProduct(p);
	}

	/** A sale as PayActivity writes it: header, then lines tied to the last header id. */
	private void sale(int daysAgo, int modeId, String mode, Object... lines) {
		// Lines come in groups of four: code, name, Integer quantity, Integer rate; the total is
		// the sum of quantity × rate, used as both amount and tender.
		SalesMaintainModel m = new SalesMaintainModel();
		float total = 0;
		for (int i = 0; i < lines.length; i += 4) {
			total += (Integer) lines[i + 2] * (Integer) lines[i + 3];
		}
		m.setTotalAmount(total);
		m.setTenderAmount(total);
		m.setPaymentId(modeId);
		m.setPaymentName(mode);
		m.setDate(new SimpleDateFormat("yyy/MM/dd", Locale.US).format(day(daysAgo).getTime()));
		db.addSalesMaintain(m);
		// The lines point at the header just inserted, so the header must be added before its
		// lines.
		int id = db.getLastSalesMaintainId();
		for (int i = 0; i < lines.length; i += 4) {
			SalesModel s = new SalesModel();
			s.setProductCode((String) lines[i]);
			s.setProductName((String) lines[i + 1]);
			s.setProductQuantity((Integer) lines[i + 2]);
			s.setProductRate((Integer) lines[i + 3]);
			s.setSalesMaintainId(id);
			db.addSales(s);
		}
	}

	/** A purchase as PurchasePayment writes it, posted today on a vendor invoice of the given day. */
	private void purchase(int invoiceDaysAgo, String code, String name, int qty) {
		PurchaseMasterModel m = new PurchaseMasterModel();
		m.setVendorId(1);
		m.setVendorName("Vendor");
		// The posting date is always today; only the vendor invoice date varies.
		m.setPostingDate(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(day(0).getTime()));
		m.setInvoiceNo("V" + code);
		m.setVendroInvoiceDate(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(day(invoiceDaysAgo).getTime()));
		m.setPaymentModeName("Cash");
		db.addMasterPurchase(m);
		PurchaseTransModel t = new PurchaseTransModel();
		t.setMasterId(db.getLastMasterPurchaseId());
		t.setProductId(code);
		t.setProductName(name);
		t.setProductQty(qty);
		// Every purchase line is rated 5.
		t.setProductRate(5);
		db.addTransPurchase(t);
	}

	private static Calendar day(int daysAgo) {
		// The current time moved back by whole days; month and year roll over as needed.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return c;
	}

	/** A day as the report screens show it, dd/MM/yyyy. */
	private static String shown(int daysAgo) {
		// Locale.US fixes the digits whatever the default locale is.
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day(daysAgo).getTime());
	}

	/** Home screen, Reports tile, then the given report button. */
	private static Activity open(int reportButton) {
		Activity home = AppRun.start(MainListActivity.class);
		home.findViewById(R.id.layoutReport).performClick();
		Activity reports = AppRun.next(home);
		assertEquals(ReportActivity.class, reports.getClass());
		reports.findViewById(reportButton).performClick();
		return AppRun.next(reports);
	}

	/** Picks From and To in the Option dialog's date pickers and confirms. */
	private static void range(Activity a, int fromDaysAgo, int toDaysAgo) {
		a.findViewById(R.id.btnOption).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		// From is set first, then To, each through its own date picker, and OK then applies the
		// range.
		pick(options, R.id.btnFromDateSelect, day(fromDaysAgo));
		pick(options, R.id.btnToDateSelect, day(toDaysAgo));
		options.findViewById(R.id.ok).performClick();
		AppRun.idle();
	}

	private static void pick(Dialog options, int button, Calendar c) {
		options.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar and DatePicker both count months from zero, so the fields pass straight
		// through.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	/** The list's rows as shown, cells joined by "|". */
	private static List<String> rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.listItemDisplay);
		List<String> rows = new ArrayList<String>();
		// Reads the drawn child rows rather than the adapter, so only rows on screen count. The
		// cells come back separated by newlines, and the space after "Total" is dropped so that
		// row joins like the others.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(AppRun.shown(list.getChildAt(i)).trim().replace('\n', '|').replace("Total |", "Total|"));
		}
		return rows;
	}

	/** Only the last row, the Total, is drawn bold. */
	private static void assertTotalRowBold(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.listItemDisplay);
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				Typeface face = ((TextView) row.getChildAt(j)).getTypeface();
				// A cell counts as bold only when its typeface style is exactly BOLD; a null
				// typeface counts as not bold.
				assertEquals("row " + i, i == list.getChildCount() - 1,
						face != null && face.getStyle() == Typeface.BOLD);
			}
		}
	}

	private static String mailText(Activity a) {
		// The mail goes through a chooser that wraps an ACTION_SEND intent.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The table goes as HTML; the text body is the same mail styled, with no tags showing.
		CharSequence body = send.getCharSequenceExtra(Intent.EXTRA_TEXT);
		assertTrue(body.toString(), body instanceof Spanned && !body.toString().contains("<td>"));
		// The HTML extra is what the tests compare between button and menu.
		return send.getStringExtra(Intent.EXTRA_HTML_TEXT);
	}

	/** Save from the menu, Yes, wait for the writer; returns the one PDF in the report's folder. */
	private static File savePdf(Activity a, String folder) throws InterruptedException {
		shadowOf(a).clickMenuItem(R.id.Save);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// The writer finishes later, so this polls up to 200 times, 50 ms apart, for the dialog
		// that offers to open the file.
		for (int i = 0; i < 200 && !AppRun.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("Do you want to open it?"); i++) {
			Thread.sleep(50);
			AppRun.idle();
		}
		File[] files = new File(Environment.getExternalStorageDirectory(), "eLitePOS/" + folder).listFiles();
		// Each report saves into its own folder under eLitePOS, and exactly one file is expected
		// there.
		assertEquals(1, files.length);
		assertTrue(AppRun.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("File store at: " + files[0].getPath()));
		return files[0];
	}

	/** Font of the first text chunk on page 1 that starts with the given text. */
	private static String fontOf(File pdf, final String start) throws Exception {
		// A one-element array lets the anonymous listener record the first match; later matches
		// are ignored.
		final String[] found = { "" };
		parse(pdf, new Chunks() {
			void chunk(TextRenderInfo info) {
				if (found[0].isEmpty() && info.getText().startsWith(start)) {
					found[0] = info.getFont().getPostscriptFontName();
				}
			}
		});
		return found[0];
	}

	/** Left edge of the first text chunk on page 1 that starts with the given text. */
	private static float xOf(File pdf, final String start) throws Exception {
		final float[] found = { -1 };
		parse(pdf, new Chunks() {
			void chunk(TextRenderInfo info) {
				if (found[0] < 0 && info.getText().startsWith(start)) {
					// The x coordinate of the chunk's baseline start, in PDF points from the
					// page's left edge.
					found[0] = info.getBaseline().getStartPoint().get(0);
				}
			}
		});
		return found[0];
	}

	private static void parse(File pdf, Chunks chunks) throws Exception {
		// Only page 1 is walked.
		new PdfReaderContentParser(new PdfReader(pdf.getPath())).processContent(1, chunks);
	}

	/**
	 * Adapts iText's RenderListener so the helpers see text chunks only; the block and image
	 * callbacks do nothing.
	 */
	private abstract static class Chunks implements RenderListener {
		abstract void chunk(TextRenderInfo info);

		public void renderText(TextRenderInfo info) {
			chunk(info);
		}

		public void beginTextBlock() {
		}

		public void endTextBlock() {
		}

		public void renderImage(ImageRenderInfo info) {
		}
	}
}
