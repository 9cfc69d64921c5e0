/*
 * Builds a per-product sales report, for today when the screen opens and for a chosen date range
 * on request, shows it in a list, and can send it by mail as HTML or save it as an A4 PDF. Sale
 * ids for the dates come from the database. Each id's sale lines are gathered into listSales, and
 * those lines are summed per product into mListItemWise, which always ends with a totals row.
 * mListItemWise, strBuffTable and the From/to date fields are shared state: the list adapter,
 * makeTableForMail, createPDF and the PDF title all read them, so a new range must be computed
 * before the mail body or PDF reflects it. PDF writing starts on the main thread and is finished
 * by AsynkPDF in the background.
 */
package com.jalvetix.elitepos.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.adpter.AdapterItemWiseSalesReport;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.StaticData;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.ItemWiseSalesReportModel;
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos.models.SalesModel;
import com.jalvetix.elitepos_lite.R;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so the Option, Email and Close buttons all route through
 * onClick.
 */
public class ItemwiseSalesReportActivity extends ActionBarActivity implements View.OnClickListener {

	private static String TAG = "ItmWiseReportActivity: ";

	/**
	 * Today's date as "yyyy/MM/dd", the form the date-wise database queries are given.
	 */
	private String todaydate = "";
	/**
	 * These five lists come from the same date query in parallel; only listid is used to load the
	 * sale lines.
	 */
	private ArrayList<String> listDate = new ArrayList<String>();
	private ArrayList<String> listid = new ArrayList<String>();
	private ArrayList<String> lisTotalAMT = new ArrayList<String>();
	private ArrayList<String> listPaymenId = new ArrayList<String>();
	private ArrayList<String> listPaymenName = new ArrayList<String>();

	/**
	 * formatterDD gives the "dd/MM/yyyy" display form and formatterYY the "yyyy/MM/dd" query form;
	 * both are recreated wherever they are used.
	 */
	private DateFormat formatterDD = null;
	private DateFormat formatterYY = null;

	/**
	 * Rows shown, mailed and printed: one per product with quantity above zero, then one totals
	 * row that is always last, which createPDF relies on to pick the bold font.
	 */
	private ArrayList<ItemWiseSalesReportModel> mListItemWise = new ArrayList<ItemWiseSalesReportModel>();
	private List<ProductModel> listProductAll = new ArrayList<ProductModel>();
	/**
	 * Code and name of every product, in the same order as listProductAll.
	 */
	private ArrayList<String> listProductCodeAll = new ArrayList<String>();
	private ArrayList<String> listProductNameAll = new ArrayList<String>();
	/**
	 * Every sale line of every sale id in the current range, flattened into one list.
	 */
	private ArrayList<SalesModel> listSales = new ArrayList<SalesModel>();

	private ListView listViewProductDisplay;
	private AdapterItemWiseSalesReport adpter;

	/**
	 * Ids passed to showDialog; onCreateDialog maps them to the from and to pickers.
	 */
	static final int DATE_DIALOG_ID_FROM = 99;
	static final int DATE_DIALOG_ID_TO = 999;

	/**
	 * Month fields are 0-based (January is 0), as Calendar and DatePicker use them; the +1 or Date
	 * constructor converts them where text is built.
	 */
	private int FromYear;
	private int FromMonth;
	private int FromDay;

	private int toYear;
	private int toMonth;
	private int toDay;

	private TextView txtFromDate;
	private TextView txtToDate;

	private DatabaseHandler database;
	/**
	 * HTML body for the mail intent, rebuilt by makeTableForMail after each report is computed.
	 */
	private StringBuffer strBuffTable = new StringBuffer();
	private String comnyName=null;

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_item_wise_sales);
		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar customAction = new CustomeActionBar();
		customAction.setAction(actionBar, this,
				"eLitePOS - Item Wise Sales Report", true);

		// The database handle lives for the whole activity and is closed in onDestroy.
		database = new DatabaseHandler(this);

		List<CompnySetUpModel> compnay = new ArrayList<CompnySetUpModel>();
		compnay = database.getAllCompnySetUp();
		// Needs at least one company row; get(0) on an empty list throws
		// IndexOutOfBoundsException.
		comnyName = compnay.get(0).getResuarantName();
		((TextView) findViewById(R.id.txtCompanyName)).setText(""+comnyName);
		
		// From and to both start at today, so the first report covers one day and the PDF title
		// shows the same date twice.
		Calendar cal = Calendar.getInstance();
		FromYear = cal.get(Calendar.YEAR);
		FromMonth = cal.get(Calendar.MONTH);
		FromDay = cal.get(Calendar.DAY_OF_MONTH);

		toYear = cal.get(Calendar.YEAR);
		toMonth = cal.get(Calendar.MONTH);
		toDay = cal.get(Calendar.DAY_OF_MONTH);

		Date date1 = null;
		try {
			// Parsing the built day/month/year text gives a Date at midnight today; for day 5 of
			// month index 2 the text is "5/3/" plus the year, which "dd/MM/yyyy" still accepts.
			date1 = new SimpleDateFormat("dd/MM/yyyy").parse(FromDay + "/"
					+ (FromMonth + 1) + "/" + FromYear);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		formatterYY = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
		// Day 5 of month index 2 becomes ".../03/05" after the year, matching the query format.
		todaydate = formatterYY.format(date1);

		System.out.println(TAG + "Todaydate : " + todaydate);

		// product
		listProductAll = database.getAllProduct();
		// Copies code and name out of each product so the lists line up index by index with
		// listProductAll.
		for (ProductModel p : listProductAll) {
			listProductCodeAll.add(p.getProductCode());
			listProductNameAll.add(p.getProductName());
		}

		// sales
		listid = database.getSalesMainainIdDateWise(todaydate);
		// The sale ids are read first; the other calls return values for the same date.
		listDate = database.getSalesMainainDateWise(todaydate);
		lisTotalAMT = database.getSalesMainainTotalAMTDateWise(todaydate);
		listPaymenId = database.getSalesMainainPaymentIdDateWise(todaydate);
		listPaymenName = database.getSalesMainainPaymentNameDateWise(todaydate);

		// Each sale id can hold many lines; they are appended one by one so later loops see a
		// single flat list.
		for (int i = 0; i < listid.size(); i++) {
			ArrayList<SalesModel> listsalesTemp = new ArrayList<SalesModel>();
			listsalesTemp.clear();
			listsalesTemp = database.getSalesIdWise(listid.get(i));
			for (int j = 0; j < listsalesTemp.size(); j++) {
				listSales.add(listsalesTemp.get(j));
			}
		}

		// calculation

		for (int i = 0; i < listProductAll.size(); i++) {
			// For each product, every sale line is scanned, giving products times lines
			// comparisons.
			int quanty = 0;
			float pTotal = 0;
			for (int j = 0; j < listSales.size(); j++) {
				// Lines are matched to products by name, not by code, so a line whose name matches
				// no product is left out and two products sharing a name would both count the same
				// lines.
				if (listProductAll.get(i).getProductName()
						.equals(listSales.get(j).getProductName())) {
					quanty = quanty + listSales.get(j).getProductQuantity();
					float productRate = listSales.get(j).getProductRate();

					pTotal = pTotal
							+ (listSales.get(j).getProductQuantity() * productRate);
				}
			}
			// Products with no sales in the range are dropped, so the list can hold only the
			// totals row.
			if (quanty > 0) {
				mListItemWise
						.add(new ItemWiseSalesReportModel(listProductAll.get(i)
								.getProductCode(), listProductAll.get(i)
								.getProductName(), String.valueOf(quanty),
								String.valueOf(pTotal)));
			}
		}

		float total = 0;
		float totalQty = 0;

		// Quantities are stored as int text ("2") and summed as float, so the totals row shows
		// "5.0" where product rows show "5".
		for (int i = 0; i < mListItemWise.size(); i++) {
			totalQty = totalQty
					+ Float.parseFloat(String.valueOf(mListItemWise.get(i)
							.getProductTotalQTY()));
			total = total
					+ Float.parseFloat(String.valueOf(mListItemWise.get(i)
							.getProductTotalAMT()));
		}

		// The totals row is added after the loop so it is always last; its empty code and "Total "
		// name mark it in the table and PDF.
		mListItemWise.add(new ItemWiseSalesReportModel("", "Total ",
				String.valueOf(totalQty), String.valueOf(total)));

		// Display List view
		listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);
		// A new adapter is built over mListItemWise each time a report is computed.
		adpter = new AdapterItemWiseSalesReport(this,
				R.layout.item_itemwise_sales_report, mListItemWise);
		adpter.notifyDataSetChanged();
		listViewProductDisplay.setAdapter(adpter);
		listViewProductDisplay.invalidate();

		// Same day in the "dd/MM/yyyy" form used for the heading and the mail.
		formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		String tdate = formatterDD.format(date1);

		((TextView) findViewById(R.id.txtDate))
				.setText("Productwise Sales Report for " + tdate);

		((Button) findViewById(R.id.btnOption)).setOnClickListener(this);
		((Button) findViewById(R.id.btnEmail)).setOnClickListener(this);
		((Button) findViewById(R.id.btnClose)).setOnClickListener(this);

		// Builds the mail body now so Email works before any date range is chosen.
		makeTableForMail(tdate);
	}

	/**
	 * On close database
	 */
	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy so no query runs on the handle after the activity ends.
		database.close();
		super.onDestroy();
	}

	/**
	 * click event handler
	 */
	@Override
	public void onClick(View v) {
		// Option and Email open the same flows as the menu items; Close behaves like the back key.
		switch (v.getId()) {
		case R.id.btnOption:
			optionMenu();
			break;
		case R.id.btnEmail:
			EmailMenu();
			break;
		case R.id.btnClose:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * create option menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_report, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * handle click event on option item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes with the same slide animation as onBackPressed.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			return true;
		case R.id.Option:
			optionMenu();
			return true;
		case R.id.Save:
			// Asks for confirmation first; only Yes calls MakePDF, No just dismisses.
			final Dialog Alert_Dialog1 = new Dialog(this);
			Alert_Dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog1.setContentView(R.layout.dialog_exit);
			((TextView) Alert_Dialog1.findViewById(R.id.txtMessage))
					.setText("Save Item Wise Sales Report as pdf file?");
			Alert_Dialog1.setCancelable(true);
			Alert_Dialog1.show();
			((Button) Alert_Dialog1.findViewById(R.id.ok)).setText("Yes");
			((Button) Alert_Dialog1.findViewById(R.id.cancel)).setText("No");
			((Button) Alert_Dialog1.findViewById(R.id.ok))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Alert_Dialog1.dismiss();
							MakePDF();
						}
					});
			((Button) Alert_Dialog1.findViewById(R.id.cancel))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Alert_Dialog1.dismiss();
						}
					});
			return true;
		case R.id.Email:
			EmailMenu();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Sends the current strBuffTable, so it mails whichever report was computed last, today's or a
	 * chosen range.
	 */
	private void EmailMenu() {
		Intent email = new Intent(Intent.ACTION_SEND);
		// One empty recipient leaves the To field for the user to fill in.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });

		email.putExtra(Intent.EXTRA_SUBJECT, "Productwise Sales Report");
		email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(strBuffTable.toString()));
		email.putExtra(Intent.EXTRA_HTML_TEXT, strBuffTable.toString());

		// message/rfc822 limits the chooser to mail apps. The body is the HTML built by
		// makeTableForMail, with the same text styled for apps that take no HTML.
		email.setType("message/rfc822");

		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}

	/**
	 * Shows a dialog holding the from and to dates; Ok recomputes the whole report for that range,
	 * Cancel leaves everything as it was.
	 */
	private void optionMenu() {
		final Dialog Alert_Dialog = new Dialog(this);
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog.setContentView(R.layout.dialog_date);
		// Not cancelable, so it closes only through its Ok or Cancel buttons.
		Alert_Dialog.setCancelable(false);
		Alert_Dialog.show();

		// Kept in fields because the date picker listeners write the picked date into these views;
		// optionMenu must run before any picker is shown.
		txtFromDate = (TextView) Alert_Dialog.findViewById(R.id.txtFromDate);
		txtToDate = (TextView) Alert_Dialog.findViewById(R.id.txtToDate);

		formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		// The deprecated Date constructor takes year minus 1900 and a 0-based month, matching the
		// stored fields.
		String fdate = formatterDD.format(new Date(FromYear - 1900, FromMonth,
				FromDay));
		String tdate = formatterDD.format(new Date(toYear - 1900, toMonth,
				toDay));

		txtFromDate.setText("" + fdate);
		txtToDate.setText("" + tdate);

		((Button) Alert_Dialog.findViewById(R.id.btnFromDateSelect))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// showDialog goes through onCreateDialog; the activity keeps the dialog it
						// creates for each id and shows it again on later calls.
						showDialog(DATE_DIALOG_ID_FROM);
					}
				});

		((Button) Alert_Dialog.findViewById(R.id.btnToDateSelect))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showDialog(DATE_DIALOG_ID_TO);
					}
				});

		((Button) Alert_Dialog.findViewById(R.id.ok))
				.setOnClickListener(new View.OnClickListener() {
					// Recomputes the report with the same steps as onCreate, using a date range
					// instead of a single day.
					public void onClick(View v) {
						Alert_Dialog.cancel();

						formatterYY = new SimpleDateFormat("yyyy/MM/dd",
								Locale.US);
						String fdate = formatterYY.format(new Date(FromYear
								- 1900, FromMonth, FromDay));
						String todate = formatterYY.format(new Date(toYear
								- 1900, toMonth, toDay));

						AppLog.logString("fdate  " + fdate);
						AppLog.logString("todate " + todate);

						// listSales and mListItemWise are filled by appending, so they must be
						// emptied here or rows from the previous report would be counted again.
						listid.clear();
						listDate.clear();
						lisTotalAMT.clear();
						listPaymenId.clear();
						listPaymenName.clear();
						listSales.clear();
						mListItemWise.clear();

						// sales
						listid = database.getSalesMainainIdBetweenDate(fdate,
								todate);
						// The range is passed as two "yyyy/MM/dd" strings; whether both ends are
						// included depends on the database queries.
						listDate = database.getSalesMainainDateBetweenDate(
								fdate, todate);
						lisTotalAMT = database
								.getSalesMainainTotalAMTBetweenDate(fdate,
										todate);
						listPaymenId = database
								.getSalesMainainPaymentIdBetweenDate(fdate,
										todate);
						listPaymenName = database
								.getSalesMainainPaymentNameBetweenDate(fdate,
										todate);

						// Flattens the sale lines of every id in the range, as in onCreate.
						for (int i = 0; i < listid.size(); i++) {
							ArrayList<SalesModel> listsalesTemp = new ArrayList<SalesModel>();
							listsalesTemp.clear();
							listsalesTemp = database.getSalesIdWise(listid
									.get(i));
							for (int j = 0; j < listsalesTemp.size(); j++) {
								listSales.add(listsalesTemp.get(j));
							}
						}

						// Same per-product sum as onCreate: lines matched by name, quantity
						// summed, quantity times rate added to the amount, zero-quantity products
						// skipped.
						for (int i = 0; i < listProductAll.size(); i++) {
							int quanty = 0;
							float pTotal = 0;

							for (int j = 0; j < listSales.size(); j++) {
								if (listProductAll
										.get(i)
										.getProductName()
										.equals(listSales.get(j)
												.getProductName())) {
									quanty = quanty
											+ listSales.get(j)
													.getProductQuantity();

									float productRate = listSales.get(j)
											.getProductRate();

									pTotal = pTotal
											+ (listSales.get(j)
													.getProductQuantity() * productRate);
								}
							}
							if (quanty > 0) {
								mListItemWise.add(new ItemWiseSalesReportModel(
										listProductAll.get(i)
												.getProductCode(),
										listProductAll.get(i).getProductName(),
										String.valueOf(quanty), String
												.valueOf(pTotal)));
							}
						}

						float total = 0;
						float totalQty = 0;

						for (int i = 0; i < mListItemWise.size(); i++) {
							totalQty = totalQty
									+ Float.parseFloat(String
											.valueOf(mListItemWise.get(i)
													.getProductTotalQTY()));
							total = total
									+ Float.parseFloat(String
											.valueOf(mListItemWise.get(i)
													.getProductTotalAMT()));
						}

						// Totals row appended last again, which createPDF depends on.
						mListItemWise.add(new ItemWiseSalesReportModel("",
								"Total ", String.valueOf(totalQty), String
										.valueOf(total)));

						listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);
						// A fresh adapter over the refilled list replaces the one set earlier.
						adpter = new AdapterItemWiseSalesReport(
								ItemwiseSalesReportActivity.this,
								R.layout.item_itemwise_sales_report,
								mListItemWise);
						adpter.notifyDataSetChanged();
						listViewProductDisplay.setAdapter(adpter);
						listViewProductDisplay.invalidate();

						formatterDD = new SimpleDateFormat("dd/MM/yyyy",
								Locale.US);
						String fdate1 = formatterDD.format(new Date(FromYear
								- 1900, FromMonth, FromDay));
						String todate1 = formatterDD.format(new Date(toYear
								- 1900, toMonth, toDay));

						((TextView) findViewById(R.id.txtDate))
								.setText("Productwise Sales Report for "
										+ fdate1 + " To " + todate1);

						// Rebuilds the mail body so the next Email sends this range with its from
						// and to dates in the heading.
						makeTableForMail(fdate1, todate1);
					}
				});
		((Button) Alert_Dialog.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Alert_Dialog.cancel();
					}
				});

	}

	/**
	 * Single-date form used for today's report; the header cells, then one row per entry of
	 * mListItemWise in order, including the totals row.
	 */
	private void makeTableForMail(String tdate) {
		strBuffTable = null;
		// Replaced rather than appended to, so each call holds exactly one report.
		strBuffTable = new StringBuffer();

		strBuffTable.append("<h2>"+comnyName+"</h2>");
		strBuffTable.append("<h2>Productwise Sales Report for " + tdate
				+ "</h2>");
		strBuffTable.append("<table border='1'>");
		strBuffTable.append("<tr>");
		strBuffTable.append("<th>Product Name</th>");
		strBuffTable.append("<th>Product Code</th>");
		strBuffTable.append("<th>Total Qty.</th>");
		strBuffTable.append("<th>Total AMT.</th>");
		strBuffTable.append("</tr>");

		for (int i = 0; i < mListItemWise.size(); i++) {
			strBuffTable.append("<tr>");
			strBuffTable
					.append("<td>" + mListItemWise.get(i).getProductName()
							+ "</td>");
			strBuffTable
					.append("<td>" + mListItemWise.get(i).getProductCode()
							+ "</td>");
			strBuffTable.append("<td>" + mListItemWise.get(i).getProductTotalQTY()
					+ "</td>");
			strBuffTable.append("<td>" + mListItemWise.get(i).getProductTotalAMT()
					+ "</td>");
			strBuffTable.append("</tr>");
		}
		strBuffTable.append("</table>");
	}

	/**
	 * Range form used after Ok in optionMenu; same table as the single-date form, wrapped in html
	 * and body tags and with "To" between the dates.
	 */
	private void makeTableForMail(String fdate1, String todate1) {
		strBuffTable = null;
		strBuffTable = new StringBuffer();

		strBuffTable.append("<html><body>");
		strBuffTable.append("<h2>"+comnyName+"</h2>");
		strBuffTable.append("<h2>Productwise Sales Report for " + fdate1
				+ " To " + todate1 + "</h2>");
		strBuffTable.append("<table border='1'>");
		strBuffTable.append("<tr>");
		strBuffTable.append("<th>Product Name</th>");
		strBuffTable.append("<th>Product Code</th>");
		strBuffTable.append("<th>Total Qty.</th>");
		strBuffTable.append("<th>Total AMT.</th>");
		strBuffTable.append("</tr>");

		for (int i = 0; i < mListItemWise.size(); i++) {
			strBuffTable.append("<tr>");
			strBuffTable
					.append("<td>" + mListItemWise.get(i).getProductName()
							+ "</td>");
			strBuffTable
					.append("<td>" + mListItemWise.get(i).getProductCode()
							+ "</td>");
			strBuffTable.append("<td>" + mListItemWise.get(i).getProductTotalQTY()
					+ "</td>");
			strBuffTable.append("<td>" + mListItemWise.get(i).getProductTotalAMT()
					+ "</td>");
			strBuffTable.append("</tr>");
		}
		strBuffTable.append("</table>");
		strBuffTable.append("</body></html>");
	}

	/**
	 * Opens an A4 document, writes the company name and date title, then hands the still-open
	 * document to AsynkPDF, which adds the table and footer and closes it.
	 */
	private void MakePDF() {

		Document document = new Document(PageSize.A4);

		String reportName = "ItemWiseSalesReport";
		File cacheDir;
		// Uses the StaticData.Dir folder on external storage when it is mounted, otherwise the
		// app's cache directory.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(android.os.Environment
					.getExternalStorageDirectory(), StaticData.Dir);
		else
			cacheDir = getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();

		// Then moves to a per-report subfolder under it; with no external storage both steps land
		// on the cache directory.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(android.os.Environment
					.getExternalStorageDirectory(), StaticData.Dir + "/"
					+ reportName);
		else
			cacheDir = getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		try {
			Calendar c = Calendar.getInstance();
			String FileName = "";
			// The name runs from date down to seconds, on the 24-hour clock (0–23). Two saves in the
			// same second get the same name, and the later stream replaces the earlier file.
			FileName = c.get(Calendar.YEAR) + "-"
					+ StaticData.pad((c.get(Calendar.MONTH) + 1)) + "-"
					+ StaticData.pad(c.get(Calendar.DAY_OF_MONTH)) + "-"
					+ StaticData.pad(c.get(Calendar.HOUR_OF_DAY)) + "-"
					+ StaticData.pad(c.get(Calendar.MINUTE)) + "-"
					+ StaticData.pad(c.get(Calendar.SECOND));
			// The name takes the pattern ItemWiseSalesReport_ followed by
			// year-month-day-hour-minute-second and .pdf.
			FileName = reportName + "_" + FileName + ".pdf";
			File dir = cacheDir;
			File pdfFile = new File(dir, FileName);
			// The writer binds the document to the output file; this must happen before
			// document.open.
			PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

			document.open();
			addMetaData(document);

			List<CompnySetUpModel> listCompany = new ArrayList<CompnySetUpModel>();
			listCompany = database.getAllCompnySetUp();
			CompnySetUpModel mRegister = new CompnySetUpModel();
			// With no company row, the empty model created above is used instead of failing.
			try {
				mRegister = listCompany.get(0);
			} catch (Exception e) {

			}

			Paragraph paragraphComp = new Paragraph("" + mRegister.getResuarantName(),
					StaticData.catFont);
			paragraphComp.setAlignment(Paragraph.ALIGN_CENTER);
			document.add(paragraphComp);
			
			// Title dates come from the From/to fields, so after a range is chosen it matches that
			// range.
			Paragraph paragraph = new Paragraph("Item Wise Sales Report for "
					+ StaticData.pad(FromDay) + " "
					+ StaticData.getMonthForInt(FromMonth) + " " + FromYear
					+ " To " + StaticData.pad(toDay) + " "
					+ StaticData.getMonthForInt(toMonth) + " " + toYear,
					StaticData.catFont);
			paragraph.setAlignment(Paragraph.ALIGN_CENTER);
			document.add(paragraph);

			// A single space paragraph adds a blank line before the table.
			Paragraph paragraph1 = new Paragraph(new Paragraph(" "));
			document.add(paragraph1);
			String strore = "File store at: " + dir.toString() + "/"
					+ FileName;
			// strore is the message shown after saving; the third argument is the path the Yes
			// button opens.
			new AsynkPDF(strore, document, dir.toString() + "/" + FileName)
					.execute();
		} catch (Exception e) {
			// Any failure before the hand-off, such as a file that cannot be created, is logged
			// and no progress or result dialog appears.
			AppLog.logError(TAG, e);
		}

	}

	/**
	 * Title, subject, keywords, author and creator written into the PDF's properties.
	 */
	public static void addMetaData(Document document) {
		document.addTitle("eLitePOS");
		document.addSubject("Using iText");
		document.addKeywords("Java, PDF, iText");
		document.addAuthor("Jalvetix");
		document.addCreator("eLitePOS");
	}

	/**
	 * Called from AsynkPDF's background thread; reads mListItemWise as it stands then and adds one
	 * four-column table to the given open document.
	 */
	public void createPDF(Document subCatPart) throws BadElementException {

		PdfPTable table = new PdfPTable(4);
		table.setWidthPercentage(100f);

		PdfPCell c1 = new PdfPCell(new Phrase("Product Name", StaticData.boldFont));
		c1.setHorizontalAlignment(Element.ALIGN_LEFT);
		table.addCell(c1);

		PdfPCell c2 = new PdfPCell(new Phrase("Product Code", StaticData.boldFont));
		c2.setHorizontalAlignment(Element.ALIGN_LEFT);
		table.addCell(c2);

		PdfPCell c3 = new PdfPCell(new Phrase("Total Qty.", StaticData.boldFont));
		c3.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c3);

		PdfPCell c4 = new PdfPCell(new Phrase("Total AMT.",StaticData.boldFont));
		c4.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c4);
		// The first row is marked as a header, so iText repeats it at the top of each page the
		// table spans.
		table.setHeaderRows(1);

		try {
			// Relative widths, so four equal values give each column a quarter of the full page
			// width set above.
			table.setWidths(new float[] { 20, 20, 20, 20 });
		} catch (DocumentException e) {
			AppLog.logError(TAG, e);
		}

		float total = 0;

		for (int i = 0; i < mListItemWise.size(); i++) {
			total = total
					+ Float.parseFloat(String.valueOf(mListItemWise.get(i)
							.getProductTotalAMT()));
		}

		// Each list entry becomes four cells, which fill one row of the four-column table.
		for (int position = 0; position < mListItemWise.size(); position++) {
			try {
				String productName = String.valueOf(mListItemWise.get(position)
						.getProductName());
				String productCode = String.valueOf(mListItemWise.get(position)
						.getProductCode());
				String totalQty = String.valueOf(mListItemWise.get(position)
						.getProductTotalQTY());
				String totalAmount = String.valueOf(mListItemWise
						.get(position).getProductTotalAMT());

				// the last row holds the totals and is printed in bold
				PdfPCell c11;

				// Only the final entry, the totals row appended by the report code, is set in
				// bold.
				if (position == mListItemWise.size() - 1) {
					c11 = new PdfPCell(new Phrase(productName, StaticData.boldFont));
				} else {
					c11 = new PdfPCell(new Phrase(productName, StaticData.normalFont));
				}
				c11.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(c11);

				PdfPCell c21;

				if (position == mListItemWise.size() - 1) {
					c21 = new PdfPCell(new Phrase(productCode,
							StaticData.boldFont));
				} else {
					c21 = new PdfPCell(new Phrase(productCode,
							StaticData.normalFont));
				}
				c21.setHorizontalAlignment(Element.ALIGN_LEFT);
				table.addCell(c21);

				PdfPCell c31;
				if (position == mListItemWise.size() - 1) {
					c31 = new PdfPCell(new Phrase(totalQty,
							StaticData.boldFont));
				} else {
					c31 = new PdfPCell(new Phrase(totalQty,
							StaticData.normalFont));
				}
				c31.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(c31);

				PdfPCell c41;
				if (position == mListItemWise.size() - 1) {
					c41 = new PdfPCell(new Phrase(totalAmount,
							StaticData.boldFont));
				} else {
					c41 = new PdfPCell(new Phrase(totalAmount,
							StaticData.normalFont));
				}
				c41.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(c41);

			} catch (Exception e) {
				AppLog.logError(TAG, e);
			}
		}

		try {
			// The table reaches the document only here, after all rows are added.
			subCatPart.add(table);
		} catch (DocumentException e) {
			AppLog.logError(TAG, e);
		}
	}

	/**
	 * Stores the picked from date and shows it in the optionMenu dialog; the report itself changes
	 * only when Ok is pressed there.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerFrom = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			FromYear = selectedYear;
			FromMonth = selectedMonth;
			FromDay = selectedDay;

			formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			String fdate = formatterDD.format(new Date(FromYear - 1900,
					FromMonth, FromDay));

			AppLog.logString(TAG + "year    : " + selectedYear);
			AppLog.logString(TAG + "month   : " + selectedMonth);
			AppLog.logString(TAG + "day     : " + selectedDay);
			AppLog.logString(TAG + "Fromdate: " + fdate);

			txtFromDate.setText("" + fdate);
		}
	};

	/**
	 * Same as the from listener, for the end of the range.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			toYear = selectedYear;
			toMonth = selectedMonth;
			toDay = selectedDay;

			formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			String fdate = formatterDD.format(new Date(toYear - 1900, toMonth,
					toDay));

			AppLog.logString(TAG + "year    : " + selectedYear);
			AppLog.logString(TAG + "month   : " + selectedMonth);
			AppLog.logString(TAG + "day     : " + selectedDay);
			AppLog.logString(TAG + "todate: " + fdate);

			txtToDate.setText("" + fdate);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID_FROM:
			dialog = new DatePickerDialog(this, datePickerListenerFrom,
					FromYear, FromMonth, FromDay);
			break;
		case DATE_DIALOG_ID_TO:
			dialog = new DatePickerDialog(this, datePickerListenerTo, toYear,
					toMonth, toDay);
			break;
		}
		return dialog;
	}

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	// Utility methods

	public static float round(float d) {
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	/**
	 * Parses first and builds the BigDecimal from the float's exact binary value rather than its
	 * decimal text; text that is not a number throws NumberFormatException.
	 */
	public static float round(String d) {
		float a = Float.parseFloat(d);

		BigDecimal bd = new BigDecimal(a);
		bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	/**
	 * Finishes and closes the PDF off the main thread, showing a progress dialog meanwhile and a
	 * Yes/No dialog offering to open the file afterwards.
	 */
	class AsynkPDF extends AsyncTask<String, Void, String> {
		private Document document;
		private String store = "";
		private String mPath;
		private Dialog mAlert_Dialog;

		/**
		 * strore is the message text and path is the file location; the document is already opened
		 * and partly filled by MakePDF.
		 */
		public AsynkPDF(String strore, Document document, String path) {
			this.store = strore;
			this.document = document;
			mPath = path;
		}

		@Override
		protected void onPreExecute() {
			mAlert_Dialog = new Dialog(ItemwiseSalesReportActivity.this);
			mAlert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mAlert_Dialog.setContentView(R.layout.dialog_progressbar);
			mAlert_Dialog.setCancelable(false);
			mAlert_Dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				try {
					createPDF(document);

					Paragraph paragraph = new Paragraph(" ");
					document.add(paragraph);
					Paragraph paragraph11 = new Paragraph(
							"Powered by: eLitePOS");

					paragraph11.setAlignment(Element.ALIGN_LEFT);
					document.add(paragraph11);

					// Closing writes the rest of the PDF to the file stream given in MakePDF.
					document.close();
				} catch (BadElementException e) {
					AppLog.logError(TAG, e);
				} catch (DocumentException e) {
					AppLog.logError(TAG, e);
				}
			} catch (Exception e) {
				AppLog.logError(TAG, e);
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after the background work, so the dialogs can be used here.
			mAlert_Dialog.dismiss();

			final Dialog Alert_Dialog = new Dialog(
					ItemwiseSalesReportActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);
			((TextView) Alert_Dialog.findViewById(R.id.txtMessage))
					.setText(store + "\nDo you want to open it?");
			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();

			((Button) Alert_Dialog.findViewById(R.id.ok)).setText("Yes");
			((Button) Alert_Dialog.findViewById(R.id.cancel)).setText("No");

			((Button) Alert_Dialog.findViewById(R.id.ok))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Alert_Dialog.dismiss();
							File pdfFile = new File(mPath.toString());

							AppLog.logString(TAG + "onPost Path" + pdfFile.toString());
							// If the file is missing, for example because writing failed early,
							// Yes only closes the dialog.
							if (pdfFile.exists()) {
								AppLog.logString(TAG + "onPost Path if " + pdfFile.toString());
								// Opens the file through a file Uri with a PDF type, leaving the
								// choice of viewer to the system.
								Uri path = Uri.fromFile(pdfFile);
								Intent pdfIntent = new Intent(
										Intent.ACTION_VIEW);
								pdfIntent.setDataAndType(path,
										"application/pdf");
								pdfIntent
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								try {
									startActivity(pdfIntent);
								} catch (ActivityNotFoundException e) {
									AppLog.logError(TAG, e);
									DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												dialog.dismiss();
												break;
											}
										}
									};

									AlertDialog.Builder builder = new AlertDialog.Builder(
											ItemwiseSalesReportActivity.this);
									builder.setMessage("PDF Reader not found")
											.setPositiveButton("OK",
													dialogClickListener);
									builder.show();
								}
							}
						}
					});
			((Button) Alert_Dialog.findViewById(R.id.cancel))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Alert_Dialog.dismiss();
						}
					});
		}
	}

}
