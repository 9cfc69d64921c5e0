/*
 * Builds a per-product stock summary, shows it in a list, and can mail it as an HTML table or save
 * it as a PDF. onCreate reports on the current day, and the range dialog from optionMenu rebuilds
 * the same figures for a chosen from–to period. Both paths fill shared fields in the same order:
 * earlier purchases, sales and sales returns for the opening stock, then the period's purchases
 * and sales, then mListStockSummary with a final Total row, then strBuffTable. EmailMenu sends
 * whatever strBuffTable last held. MakePDF and AsynkPDF write mListStockSummary to a timestamped
 * file.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.adpter.AdapterStockSummary;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.StaticData;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseTransModel;
import com.jalvetix.elitepos.models.SalesModel;
import com.jalvetix.elitepos.models.SalesReturnModel;
import com.jalvetix.elitepos.models.StockSummaryModel;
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
 * Listens for clicks on its own option, email and close buttons, so the three layout buttons share
 * one onClick switch.
 */
public class StockSummaryActivity extends ActionBarActivity implements
		OnClickListener {
	/**
	 * Prefix put in front of every log line written by this activity.
	 */
	private String TAG = "ReportActivity: ";
	private DatabaseHandler database;
	private ListView listViewProductDisplay;
	private TextView txtFromDate, txtToDate;
	/**
	 * Request ids given to the deprecated showDialog; onCreateDialog switches on them to pick the
	 * from or the to date picker.
	 */
	private static final int DATE_DIALOG_ID_FROM = 99;
	private static final int DATE_DIALOG_ID_TO = 999;
	/**
	 * Report date as a yyyy/MM/dd string, the form passed to the day-wise and earlier-record
	 * database queries in onCreate.
	 */
	private String todaydate = "";
	/**
	 * Selected range, with months counted from zero as Calendar and DatePicker count them; set to
	 * today in onCreate, changed by the date pickers, and read by the range dialog and the PDF
	 * title.
	 */
	private int FromYear, FromMonth, FromDay, toYear, toMonth, toDay;
	private DateFormat formatterDD = null;
	private DateFormat formatterYY = null;

	/**
	 * Products in the order the report rows, the opening stock list and both HTML tables use;
	 * every per-row lookup depends on this order.
	 */
	private ArrayList<ProductModel> listProduct = new ArrayList<ProductModel>();

	/**
	 * Purchase headers and their lines inside the reported day or range; each header's lines are
	 * appended to listPurchseTrans, which is then summed per product as receipts.
	 */
	private ArrayList<PurchaseMasterModel> listPurchseMaster = new ArrayList<PurchaseMasterModel>();
	private ArrayList<PurchaseTransModel> listPurchseTrans = new ArrayList<PurchaseTransModel>();
	private ArrayList<String> listSalesMaster = new ArrayList<String>();
	private ArrayList<SalesModel> listSalesTrans = new ArrayList<SalesModel>();

	/**
	 * Purchases before the report start, kept as headers and their collected lines, used only for
	 * the opening stock.
	 */
	private ArrayList<PurchaseMasterModel> listPurchseMasterTillYesterday = new ArrayList<PurchaseMasterModel>();
	private ArrayList<PurchaseTransModel> listPurchseTransTillYesterday = new ArrayList<PurchaseTransModel>();

	/**
	 * Sales and sales return ids before the report start, with their collected lines; sales lower
	 * the opening stock and returns raise it.
	 */
	private ArrayList<Integer> listAllSalesMasterTillYestrday = new ArrayList<Integer>();
	private ArrayList<SalesModel> listAllSalesTransTillYesterday = new ArrayList<SalesModel>();

	private ArrayList<Integer> listAllSalesReturnMasterTillYestrday = new ArrayList<Integer>();
	private ArrayList<SalesReturnModel> listAllSalesReturnTransTillYesterday = new ArrayList<SalesReturnModel>();

	private AdapterStockSummary adpter;
	/**
	 * HTML report built by makeTableForMail; replaced on every rebuild and read by EmailMenu when
	 * mailing.
	 */
	private StringBuffer strBuffTable = new StringBuffer();
	/**
	 * Name from the first company setup record, shown on screen and used as the HTML heading.
	 */
	private String comnyName = null;

	/**
	 * Rows shown by the list adapter and printed by createPDF, one per product followed by a
	 * single Total row that is always last.
	 */
	private ArrayList<StockSummaryModel> mListStockSummary = new ArrayList<StockSummaryModel>();

	/**
	 * Computes the report for the current day: fixes the date range to today, derives each
	 * product's opening stock from earlier records, adds the day's receipts and sales, and then
	 * shows the list and builds the HTML table.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_stock_summary);
		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar customAction = new CustomeActionBar();
		customAction.setAction(actionBar, this,
				"eLitePOS - Stock Summary ", true);

		database = new DatabaseHandler(this);
		List<CompnySetUpModel> compnay = new ArrayList<CompnySetUpModel>();
		compnay = database.getAllCompnySetUp();
		// Reads the first company record, so the screen expects at least one company setup row to
		// be present.
		comnyName = compnay.get(0).getResuarantName();
		((TextView) findViewById(R.id.txtCompanyName)).setText(""
				+ comnyName);
		Calendar cal = Calendar.getInstance();
		FromYear = cal.get(Calendar.YEAR);
		FromMonth = cal.get(Calendar.MONTH);
		FromDay = cal.get(Calendar.DAY_OF_MONTH);

		toYear = cal.get(Calendar.YEAR);
		toMonth = cal.get(Calendar.MONTH);
		toDay = cal.get(Calendar.DAY_OF_MONTH);

		Date date = null;
		try {
			// Calendar months start at zero, hence the plus one; the lenient parse accepts a
			// single-digit day or month, so "5/3/…" still parses.
			date = new SimpleDateFormat("dd/MM/yyyy").parse(FromDay + "/"
					+ (FromMonth + 1) + "/" + FromYear);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// The yyyy/MM/dd form is the one the queries below are given, while dd/MM/yyyy is used
		// only for display.
		formatterYY = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
		todaydate = formatterYY.format(date);

		System.out.println(TAG + "Todaydate : " + todaydate);

		listPurchseMasterTillYesterday.clear();
		listPurchseTransTillYesterday.clear();

		listPurchseMasterTillYesterday = database
				.getPurchaseMasterTillYesterday(todaydate);

		// Each purchase header's lines are fetched by its id and appended, so all earlier purchase
		// lines end up in one flat list.
		for (int i = 0; i < listPurchseMasterTillYesterday.size(); i++) {
			ArrayList<PurchaseTransModel> listPurchseTranssingle = new ArrayList<PurchaseTransModel>();
			listPurchseTranssingle.clear();
			listPurchseTranssingle = database
					.getPurchaseTransMasterIdWise(
							""
									+ listPurchseMasterTillYesterday.get(i)
											.getPurchaseId());

			for (int j = 0; j < listPurchseTranssingle.size(); j++) {
				listPurchseTransTillYesterday
						.add(listPurchseTranssingle.get(j));
			}
		}
		AppLog.logString(TAG + "listPurchseTransTillYesterday.size: "
				+ listPurchseTransTillYesterday.size());

		listAllSalesMasterTillYestrday.clear();
		listAllSalesTransTillYesterday.clear();

		// Sales ids come back as integers and are turned into strings because the line query takes
		// the id as text.
		listAllSalesMasterTillYestrday = database
				.getSalesMainainIdTillYesterday(todaydate);
		AppLog.logString(TAG + "listAllSalesMasterTillYestrday.size: "
				+ listAllSalesMasterTillYestrday.size());

		for (int i = 0; i < listAllSalesMasterTillYestrday.size(); i++) {
			ArrayList<SalesModel> listSalesTransSingle = new ArrayList<SalesModel>();
			listSalesTransSingle.clear();
			listSalesTransSingle = database.getSalesTransMasterIdWise(""
					+ String.valueOf(listAllSalesMasterTillYestrday.get(i)));
			AppLog.logString(TAG + "listSalesTransSingle.size: "
					+ listSalesTransSingle.size());
			for (int j = 0; j < listSalesTransSingle.size(); j++) {
				listAllSalesTransTillYesterday.add(listSalesTransSingle.get(j));
			}
		}
		AppLog.logString(TAG + "listAllSalesMasterTillYestrday.size: "
				+ listAllSalesTransTillYesterday.size());
		
		listAllSalesReturnMasterTillYestrday.clear();
		listAllSalesReturnTransTillYesterday.clear();
		// Sales returns are gathered the same way as sales so that returned quantity can be added
		// back to the opening stock.
		listAllSalesReturnMasterTillYestrday = database
				.getSalesMainainRTIdTillYesterday(todaydate);
		AppLog.logString(TAG + "listAllSalesMasterTillYestrday.size: "
				+ listAllSalesReturnMasterTillYestrday.size());
		for (int i = 0; i < listAllSalesReturnMasterTillYestrday.size(); i++) {
			ArrayList<SalesReturnModel> listSalesReturnTransSingle = new ArrayList<SalesReturnModel>();
			listSalesReturnTransSingle.clear();
			listSalesReturnTransSingle = database.getSalesRTTransMasterIdWise(""
					+ String.valueOf(listAllSalesReturnMasterTillYestrday.get(i)));
			AppLog.logString(TAG + "listSalesTransSingle.size: "
					+ listSalesReturnTransSingle.size());
			for (int j = 0; j < listSalesReturnTransSingle.size(); j++) {
				listAllSalesReturnTransTillYesterday.add(listSalesReturnTransSingle.get(j));
			}
		}
		AppLog.logString(TAG + "listAllSalesMasterTillYestrday.size: "
				+ listAllSalesReturnTransTillYesterday.size());

		listProduct.clear();
		listProduct = database.getAllProduct();

		ArrayList<Integer> listOpStock = new ArrayList<Integer>();

		// Opening stock for each product is its configured opening stock, plus every purchase line
		// and sales return line before the report date, minus every sales line before it. For
		// example, opening 20, earlier purchases of 8, returns of 1 and sales of 5 give 24.
		// listOpStock is filled in listProduct order, and later code reads it by the same index, so
		// the two lists must stay aligned.
		for (int i = 0; i < listProduct.size(); i++) {
			int opsttk = 0;
			opsttk = opsttk + listProduct.get(i).getOpeningStock();
			for (int j = 0; j < listPurchseTransTillYesterday.size(); j++) {
				if (listProduct.get(i).getProductCode()
						.equals(listPurchseTransTillYesterday.get(j)
								.getProductId())) {
					opsttk = opsttk
							+ listPurchseTransTillYesterday.get(j)
									.getProductQty();
				}
			}
			for (int j = 0; j < listAllSalesTransTillYesterday.size(); j++) {
				if (listProduct.get(i).getProductCode()
						.equals(listAllSalesTransTillYesterday.get(j)
								.getProductCode())) {
					opsttk = opsttk
							- listAllSalesTransTillYesterday.get(j)
									.getProductQuantity();
				}
			}
			for (int j = 0; j < listAllSalesReturnTransTillYesterday.size(); j++) {
				if (listProduct.get(i).getProductCode()
						.equals(listAllSalesReturnTransTillYesterday.get(j)
								.getProductCode())) {
					opsttk = opsttk
							+ listAllSalesReturnTransTillYesterday.get(j)
									.getProductQuantity();
				}
			}
			AppLog.logString(TAG + "ProductName: "
					+ listProduct.get(i).getProductName());
			AppLog.logString(TAG + "OpStock    : " + opsttk);
			listOpStock.add(opsttk);
		}


		listPurchseMaster.clear();
		// Purchases dated on the report day itself; their lines become the day's receipts.
		listPurchseMaster = database.getPurchaseMasterDateWise(todaydate);
		AppLog.logString(TAG + "listPurchseMaster.size: "
				+ listPurchseMaster.size());

		listPurchseTrans.clear();
		for (int i = 0; i < listPurchseMaster.size(); i++) {
			ArrayList<PurchaseTransModel> listPurchseTranssingle = new ArrayList<PurchaseTransModel>();
			listPurchseTranssingle.clear();
			listPurchseTranssingle = database
					.getPurchaseTransMasterIdWise(""
							+ listPurchseMaster.get(i).getPurchaseId());
			for (int j = 0; j < listPurchseTranssingle.size(); j++) {
				listPurchseTrans.add(listPurchseTranssingle.get(j));
			}

		}

		AppLog.logString(TAG + "listPurchseTrans.size: "
				+ listPurchseTrans.size());

		listSalesMaster.clear();
		// Sales ids for the report day; their lines become the day's sales, matched by product
		// code.
		listSalesMaster = database.getSalesMainainIdDateWise(todaydate);
		AppLog.logString(TAG + "listSalesMaster.size: "
				+ listSalesMaster.size());

		for (int i = 0; i < listSalesMaster.size(); i++) {
			ArrayList<SalesModel> listSalesTransSingle = new ArrayList<SalesModel>();
			listSalesTransSingle.clear();
			listSalesTransSingle = database.getSalesTransMasterIdWise(""
					+ listSalesMaster.get(i));
			AppLog.logString(TAG + "listSalesTransSingle.size: "
					+ listSalesTransSingle.size());
			for (int j = 0; j < listSalesTransSingle.size(); j++) {
				listSalesTrans.add(listSalesTransSingle.get(j));
			}
		}
		AppLog.logString(TAG + "listSalesTrans.size: " + listSalesTrans.size());

		// For each product, receipt sums matching purchase line quantities and sales sums matching
		// sales line quantities, both over the report period only.
		for (int i = 0; i < listProduct.size(); i++) {
			int receipt = 0;
			for (int j = 0; j < listPurchseTrans.size(); j++) {
				if (listProduct.get(i).getProductCode()
						.equals(listPurchseTrans.get(j).getProductId())) {
					receipt = receipt + listPurchseTrans.get(j).getProductQty();
					AppLog.logString(TAG + "receipt     : " + receipt);
					AppLog.logString(TAG + "qty         : "
							+ listPurchseTrans.get(j).getProductQty());
				}
			}

			int sales = 0;
			for (int k = 0; k < listSalesTrans.size(); k++) {
				if (listProduct.get(i).getProductCode()
						.equals(listSalesTrans.get(k).getProductCode())) {
					sales = sales + listSalesTrans.get(k).getProductQuantity();
					AppLog.logString(TAG + "sales     : " + sales);
					AppLog.logString(TAG + "qty         : "
							+ listSalesTrans.get(k).getProductQuantity());
				}
			}

			// Closing stock is opening plus receipts minus sales; for example opening 24, receipt
			// 10 and sales 7 give 27.
			int clStock = listOpStock.get(i) + receipt - sales;

			mListStockSummary.add(new StockSummaryModel(listProduct.get(i)
					.getProductCode(), listProduct.get(i).getProductName(),
					listOpStock.get(i), receipt, sales, clStock));
		}

		// Totals are summed before the Total row is added, so the loop sees only product rows and
		// the Total row does not count itself.
		int totalOpt = 0;
		int totalSales = 0;
		int totalReceipt = 0;

		for (StockSummaryModel model : mListStockSummary) {
			totalOpt = totalOpt + model.getOpStock();
			totalSales = totalSales + model.getSales();
			totalReceipt = totalReceipt + model.getReceipt();
		}

		// Total closing stock uses the same formula as each row, so it equals the sum of the row
		// closing stocks.
		int totalClStock = totalOpt + totalReceipt - totalSales;
		// Blank code and the name "Total" mark this summary row; createPDF finds it by its
		// position as the last element.
		mListStockSummary.add(new StockSummaryModel("", "Total", totalOpt,
				totalReceipt, totalSales, totalClStock));
		listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);
		// A new adapter is bound each time over the shared list, so the view shows whatever
		// mListStockSummary holds at that moment.
		adpter = new AdapterStockSummary(this, R.layout.item_stock_summery,
				mListStockSummary);
		adpter.notifyDataSetChanged();
		listViewProductDisplay.setAdapter(adpter);
		listViewProductDisplay.invalidate();

		// The display format is day first, while the query format built earlier is year first.
		formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

		String tdate = formatterDD.format(date);

		((TextView) findViewById(R.id.txtDate)).setText("Stock Report as on "
				+ tdate);

		((Button) findViewById(R.id.btnOption)).setOnClickListener(this);
		((Button) findViewById(R.id.btnEmail)).setOnClickListener(this);

		((Button) findViewById(R.id.btnClose)).setOnClickListener(this);

		// Builds the mail table at once, so the Email button works without the user choosing a
		// range first.
		makeTableForMail(tdate, listOpStock);

	}

	/**
	 * Writes the single-day HTML table into a fresh strBuffTable; it recomputes receipts and sales
	 * from listPurchseTrans and listSalesTrans, so it has to run after those lists hold the same
	 * day's lines that the screen used.
	 */
	private void makeTableForMail(String tdate, ArrayList<Integer> listOpStock) {

		strBuffTable = null;
		strBuffTable = new StringBuffer();
		strBuffTable.append("<html>");
		strBuffTable.append("<body>");
		strBuffTable.append("<h2>" + comnyName + "</h2>");
		strBuffTable.append("<h2>Stock Report as on " + tdate + "</h2>");

		strBuffTable.append("<table border='1'>");
		strBuffTable.append("<tr>");
		strBuffTable.append("<th>" + "Code" + "</th>");
		strBuffTable.append("<th>" + "Product Name" + "</th>");
		strBuffTable.append("<th>" + "Opening Stock" + "</th>");
		strBuffTable.append("<th>" + "Receipts" + "</th>");
		strBuffTable.append("<th>" + "Sales/Issues" + "</th>");
		strBuffTable.append("<th>" + "Closing Stock" + "</th>");
		strBuffTable.append("</tr>");

		int j = 0;

		// Rows follow listProduct order, and listOpStock is read with the same index, so both
		// lists must have the same length and order.
		for (j = 0; j < listProduct.size(); j++) {
			strBuffTable.append("<tr>");
			strBuffTable.append("<td>" + listProduct.get(j).getProductCode()
					+ "</td>");
			strBuffTable.append("<td>" + listProduct.get(j).getProductName()
					+ "</td>");

			// Opening stock comes straight from the precomputed list, while receipts and sales
			// below are summed again from the line lists.
			strBuffTable
					.append("<td>" + String.valueOf(listOpStock.get(j))
							+ "</td>");
			int receipt = 0;
			for (int i = 0; i < listPurchseTrans.size(); i++) {
				if (listProduct.get(j).getProductCode()
						.equals(listPurchseTrans.get(i).getProductId())) {
					receipt = receipt + listPurchseTrans.get(i).getProductQty();
					AppLog.logString(TAG + "receipt     : " + receipt);
					AppLog.logString(TAG + "qty         : "
							+ listPurchseTrans.get(i).getProductQty());
				}
			}
			strBuffTable.append("<td>" + receipt + "</td>");

			int sales = 0;
			for (int i = 0; i < listSalesTrans.size(); i++) {
				if (listProduct.get(j).getProductCode()
						.equals(listSalesTrans.get(i).getProductCode())) {
					sales = sales + listSalesTrans.get(i).getProductQuantity();
					AppLog.logString(TAG + "sales     : " + sales);
					AppLog.logString(TAG + "qty       : "
							+ listSalesTrans.get(i).getProductQuantity());
				}
			}
			strBuffTable.append("<td>" + sales + "</td>");
			strBuffTable.append("<td>"
					+ (listOpStock.get(j) + receipt - sales) + "</td>");
			strBuffTable.append("</tr>");
		}
		strBuffTable.append("</table>");
		strBuffTable.append("</body>");
		strBuffTable.append("</html>");

	}

	/**
	 * Range version of the HTML table, called from the range dialog's OK handler; it differs from
	 * the single-day version only in its heading and in catching an index error while summing
	 * receipts.
	 */
	public void makeTableForMail(String fdate1, String todate1,
			ArrayList<Integer> listOpStock) {

		strBuffTable = null;
		strBuffTable = new StringBuffer();
		strBuffTable.append("<html>");
		strBuffTable.append("<body>");
		strBuffTable.append("<h2>" + comnyName + "</h2>");
		strBuffTable.append("<h2>Stock Report from  " + fdate1 + " To "
				+ todate1 + "</h2>");

		strBuffTable.append("<table border='1'>");
		strBuffTable.append("<tr>");
		strBuffTable.append("<th>" + "Code" + "</th>");
		strBuffTable.append("<th>" + "Product Name" + "</th>");
		strBuffTable.append("<th>" + "Opening Stock" + "</th>");
		strBuffTable.append("<th>" + "Receipts" + "</th>");
		strBuffTable.append("<th>" + "Sales/Issues" + "</th>");
		strBuffTable.append("<th>" + "Closing Stock" + "</th>");
		strBuffTable.append("</tr>");

		int j = 0;

		for (j = 0; j < listProduct.size(); j++) {
			strBuffTable.append("<tr>");
			strBuffTable.append("<td>" + listProduct.get(j).getProductCode()
					+ "</td>");
			strBuffTable.append("<td>" + listProduct.get(j).getProductName()
					+ "</td>");

			strBuffTable
					.append("<td>" + String.valueOf(listOpStock.get(j))
							+ "</td>");
			int receipt = 0;
			// If an IndexOutOfBoundsException is thrown here it is printed, and the receipts
			// summed up to that point are still written into the cell.
			try {
				AppLog.logString(TAG + "tblistPurchseTrans.size(): "
						+ listPurchseTrans.size());
				for (int i = 0; i < listPurchseTrans.size(); i++) {
					if (listProduct.get(j).getProductCode()
							.equals(listPurchseTrans.get(i).getProductId())) {
						receipt = receipt
								+ listPurchseTrans.get(i).getProductQty();
						AppLog.logString(TAG + "tbreceipt     : " + receipt);
						AppLog.logString(TAG + "tbqty         : "
								+ listPurchseTrans.get(i).getProductQty());
					}
				}
			} catch (IndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}
			strBuffTable.append("<td>" + receipt + "</td>");

			int sales = 0;
			for (int i = 0; i < listSalesTrans.size(); i++) {
				if (listProduct.get(j).getProductCode()
						.equals(listSalesTrans.get(i).getProductCode())) {
					sales = sales + listSalesTrans.get(i).getProductQuantity();
					AppLog.logString(TAG + "tbsales     : " + sales);
					AppLog.logString(TAG + "tbqty         : "
							+ listSalesTrans.get(i).getProductQuantity());
				}
			}
			strBuffTable.append("<td>" + sales + "</td>");
			strBuffTable.append("<td>"
					+ (listOpStock.get(j) + receipt - sales) + "</td>");
			strBuffTable.append("</tr>");
		}
		strBuffTable.append("</table>");
		strBuffTable.append("</body>");
		strBuffTable.append("</html>");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_report, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handles action bar items: home closes with the slide animation, Option opens the range
	 * dialog, Save asks before writing the PDF, and Email mails the table.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rv = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			rv = true;
			break;
		case R.id.Option:
			optionMenu();
			rv = true;
			break;
		case R.id.Save:
			// Confirmation dialog for saving; only the Yes button calls MakePDF, and it dismisses
			// the dialog first.
			final Dialog Alert_Dialog = new Dialog(this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);
			((TextView) Alert_Dialog.findViewById(R.id.txtMessage))
					.setText("Save Stock Report as pdf file?");
			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();

			((Button) Alert_Dialog.findViewById(R.id.ok)).setText("Yes");
			((Button) Alert_Dialog.findViewById(R.id.cancel)).setText("No");

			((Button) Alert_Dialog.findViewById(R.id.ok))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Alert_Dialog.dismiss();
							MakePDF();
						}
					});
			((Button) Alert_Dialog.findViewById(R.id.cancel))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Alert_Dialog.dismiss();
						}
					});
			rv = true;
			break;
		case R.id.Email:
			EmailMenu();
			rv = true;
			break;
		default:
			rv = super.onOptionsItemSelected(item);
			break;
		}
		return rv;
	}

	/**
	 * Sends the current strBuffTable through an email chooser, so the mail matches the last table
	 * built, either today's or the last range chosen.
	 */
	private void EmailMenu() {
		Intent email = new Intent(Intent.ACTION_SEND);
		// send to email address

		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });

		// defines the email's subject line
		email.putExtra(Intent.EXTRA_SUBJECT, "Stock Report");
		// defines the body of the email

		email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(strBuffTable.toString()));
		// The raw HTML string goes in the HTML extra, while the text extra above holds the same
		// markup parsed into styled text.
		email.putExtra(Intent.EXTRA_HTML_TEXT, strBuffTable.toString());

		// The message/rfc822 type limits the chooser to email apps. The HTML table is passed as
		// HTML, and the body text holds the same text styled for apps that take no HTML.
		email.setType("message/rfc822");
		String title = "Choose an Email client :";
		// Create intent to show chooser
		Intent chooser = Intent.createChooser(email, title);

		startActivity(chooser);
	}

	/**
	 * Opens the date range dialog, which cannot be cancelled by touching outside it and starts
	 * with the current range; on OK it rebuilds every list, the summary, the screen heading and
	 * the mail table for that range.
	 */
	private void optionMenu() {
		final Dialog Alert_Dialog = new Dialog(this);
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog.setContentView(R.layout.dialog_date);
		Alert_Dialog.setCancelable(false);
		Alert_Dialog.show();

		txtFromDate = (TextView) Alert_Dialog.findViewById(R.id.txtFromDate);
		txtToDate = (TextView) Alert_Dialog.findViewById(R.id.txtToDate);

		formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

		// The deprecated Date constructor counts years from 1900 and months from zero, so the
		// stored Calendar-style fields are passed in with 1900 taken off the year.
		String fdate = formatterDD.format(new Date(FromYear - 1900, FromMonth,
				FromDay));
		String tdate = formatterDD.format(new Date(toYear - 1900, toMonth,
				toDay));
		txtFromDate.setText("" + fdate);
		txtToDate.setText("" + tdate);

		((Button) Alert_Dialog.findViewById(R.id.btnFromDateSelect))
				.setOnClickListener(new OnClickListener() {
					@SuppressWarnings("deprecation")
					public void onClick(View v) {
						// The pickers change the range fields and the dialog's text views at once,
						// but nothing is recomputed until OK is pressed.
						showDialog(DATE_DIALOG_ID_FROM);
					}
				});
		((Button) Alert_Dialog.findViewById(R.id.btnToDateSelect))
				.setOnClickListener(new OnClickListener() {
					@SuppressWarnings("deprecation")
					public void onClick(View v) {
						showDialog(DATE_DIALOG_ID_TO);
					}
				});
		((Button) Alert_Dialog.findViewById(R.id.ok))
				.setOnClickListener(new OnClickListener() {
					// OK handler: repeats the onCreate calculation with fdate as the opening
					// cut-off and the fdate–todate range for receipts and sales.
					@SuppressWarnings("deprecation")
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

						// The collecting lists are cleared or replaced before refilling because
						// the loops below only append; otherwise lines from an earlier report
						// would be counted again.
						listPurchseMasterTillYesterday.clear();
						listPurchseTransTillYesterday.clear();

						listPurchseMasterTillYesterday = database
								.getPurchaseMasterTillYesterday(fdate);

						for (int i = 0; i < listPurchseMasterTillYesterday
								.size(); i++) {
							ArrayList<PurchaseTransModel> listPurchseTranssingle = new ArrayList<PurchaseTransModel>();
							listPurchseTranssingle.clear();
							listPurchseTranssingle = database
									.getPurchaseTransMasterIdWise(""
											+ listPurchseMasterTillYesterday
													.get(i).getPurchaseId());
							for (int j = 0; j < listPurchseTranssingle.size(); j++) {
								listPurchseTransTillYesterday
										.add(listPurchseTranssingle.get(j));
							}
						}
						AppLog.logString(TAG
								+ "listPurchseTransTillYesterday.size: "
								+ listPurchseTransTillYesterday.size());

						listAllSalesMasterTillYestrday.clear();
						listAllSalesTransTillYesterday.clear();
						listAllSalesMasterTillYestrday = database
								.getSalesMainainIdTillYesterday(fdate);
						AppLog.logString(TAG
								+ "listAllSalesMasterTillYestrday.size: "
								+ listAllSalesMasterTillYestrday.size());
						for (int i = 0; i < listAllSalesMasterTillYestrday
								.size(); i++) {
							ArrayList<SalesModel> listSalesTransSingle = new ArrayList<SalesModel>();
							listSalesTransSingle.clear();
							listSalesTransSingle = database
									.getSalesTransMasterIdWise(""
											+ String.valueOf(listAllSalesMasterTillYestrday
													.get(i)));
							AppLog.logString(TAG + "listSalesTransSingle.size: "
									+ listSalesTransSingle.size());
							for (int j = 0; j < listSalesTransSingle.size(); j++) {
								listAllSalesTransTillYesterday
										.add(listSalesTransSingle.get(j));
							}
						}
						AppLog.logString(TAG
								+ "listAllSalesMasterTillYestrday.size: "
								+ listAllSalesTransTillYesterday.size());

						// Return lines are cleared and refilled, while the return id list is
						// simply replaced by the query result.
						listAllSalesReturnTransTillYesterday.clear();
						listAllSalesReturnMasterTillYestrday = database
								.getSalesMainainRTIdTillYesterday(fdate);
						for (int i = 0; i < listAllSalesReturnMasterTillYestrday
								.size(); i++) {
							listAllSalesReturnTransTillYesterday.addAll(database
									.getSalesRTTransMasterIdWise(""
											+ listAllSalesReturnMasterTillYestrday.get(i)));
						}

						listProduct.clear();
						listProduct = database.getAllProduct();

						ArrayList<Integer> listOpStock = new ArrayList<Integer>();

						// Opening stock for the range start follows the same rule as in onCreate:
						// configured opening stock plus earlier purchases and returns, minus
						// earlier sales.
						for (int i = 0; i < listProduct.size(); i++) {
							int opsttk = 0;
							opsttk = opsttk + listProduct.get(i).getOpeningStock();
							for (int j = 0; j < listPurchseTransTillYesterday
									.size(); j++) {
								if (listProduct.get(i).getProductCode().equals(
										listPurchseTransTillYesterday.get(j)
												.getProductId())) {
									opsttk = opsttk
											+ listPurchseTransTillYesterday.get(
													j).getProductQty();
								}
							}
							for (int j = 0; j < listAllSalesTransTillYesterday
									.size(); j++) {
								if (listProduct.get(i).getProductCode().equals(
										listAllSalesTransTillYesterday.get(j)
												.getProductCode())) {
									opsttk = opsttk
											- listAllSalesTransTillYesterday
													.get(j).getProductQuantity();
								}
							}
							for (int j = 0; j < listAllSalesReturnTransTillYesterday
									.size(); j++) {
								if (listProduct.get(i).getProductCode().equals(
										listAllSalesReturnTransTillYesterday.get(j)
												.getProductCode())) {
									opsttk = opsttk
											+ listAllSalesReturnTransTillYesterday
													.get(j).getProductQuantity();
								}
							}
							AppLog.logString(TAG + "ProductName: "
									+ listProduct.get(i).getProductName());
							AppLog.logString(TAG + "OpStock    : " + opsttk);
							listOpStock.add(opsttk);
						}

						// Purchases and sales inside the range come from the between-date queries,
						// with both bounds in yyyy/MM/dd form.
						listPurchseMaster.clear();
						listPurchseMaster = database
								.getPurchaseMasterBetweenDate(fdate, todate);
						AppLog.logString(TAG + "listPurchseMaster.size: "
								+ listPurchseMaster.size());

						listPurchseTrans.clear();
						for (int i = 0; i < listPurchseMaster.size(); i++) {
							ArrayList<PurchaseTransModel> listPurchseTranssingle = new ArrayList<PurchaseTransModel>();
							listPurchseTranssingle.clear();
							listPurchseTranssingle = database
									.getPurchaseTransMasterIdWise(""
											+ listPurchseMaster.get(i)
													.getPurchaseId());
							for (int j = 0; j < listPurchseTranssingle.size(); j++) {
								listPurchseTrans.add(listPurchseTranssingle
										.get(j));
							}

						}

						AppLog.logString(TAG + "listPurchseTrans.size: "
								+ listPurchseTrans.size());

						listSalesMaster.clear();
						listSalesMaster = database.getSalesMainainIdBetweenDate(
								fdate, todate);
						AppLog.logString(TAG + "listSalesMaster.size: "
								+ listSalesMaster.size());

						// Sales lines are cleared here before the range's lines are appended, so
						// only the chosen period is summed.
						listSalesTrans.clear();
						for (int i = 0; i < listSalesMaster.size(); i++) {
							ArrayList<SalesModel> listSalesTransSingle = new ArrayList<SalesModel>();
							listSalesTransSingle.clear();
							listSalesTransSingle = database
									.getSalesTransMasterIdWise(""
											+ listSalesMaster.get(i));
							AppLog.logString(TAG + "listSalesTransSingle.size: "
									+ listSalesTransSingle.size());
							for (int j = 0; j < listSalesTransSingle.size(); j++) {
								listSalesTrans.add(listSalesTransSingle.get(j));
							}
						}
						AppLog.logString(TAG + "listSalesTrans.size: "
								+ listSalesTrans.size());

						// The summary list is emptied first, so the old Total row does not remain
						// in the middle of the new rows.
						mListStockSummary.clear();
						for (int i = 0; i < listProduct.size(); i++) {
							int receipt = 0;
							for (int j = 0; j < listPurchseTrans.size(); j++) {
								if (listProduct.get(i).getProductCode()
										.equals(listPurchseTrans.get(j)
												.getProductId())) {
									receipt = receipt
											+ listPurchseTrans.get(j)
													.getProductQty();
									AppLog.logString(TAG + "receipt     : "
											+ receipt);
									AppLog.logString(TAG + "qty         : "
											+ listPurchseTrans.get(j)
													.getProductQty());
								}
							}

							int sales = 0;
							for (int k = 0; k < listSalesTrans.size(); k++) {
								if (listProduct.get(i).getProductCode()
										.equals(listSalesTrans.get(k)
												.getProductCode())) {
									sales = sales
											+ listSalesTrans.get(k)
													.getProductQuantity();
									AppLog.logString(TAG + "sales     : "
											+ sales);
									AppLog.logString(TAG + "qty         : "
											+ listSalesTrans.get(k)
													.getProductQuantity());
								}
							}

							int clStock = listOpStock.get(i) + receipt - sales;

							mListStockSummary.add(new StockSummaryModel(
									listProduct.get(i).getProductCode(),
									listProduct.get(i).getProductName(),
									listOpStock.get(i), receipt, sales, clStock));

						}

						int totalOpt = 0;
						int totalSales = 0;
						int totalReceipt = 0;

						for (StockSummaryModel model : mListStockSummary) {
							totalOpt = totalOpt + model.getOpStock();
							totalSales = totalSales + model.getSales();
							totalReceipt = totalReceipt + model.getReceipt();
						}

						int totalClStock = totalOpt + totalReceipt
								- totalSales;

						// The new Total row is added last again, which keeps createPDF's last-row
						// bold rule correct.
						mListStockSummary.add(new StockSummaryModel("", "Total",
								totalOpt, totalReceipt, totalSales, totalClStock));

						listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);
						adpter = new AdapterStockSummary(
								StockSummaryActivity.this,
								R.layout.item_stock_summery, mListStockSummary);
						adpter.notifyDataSetChanged();
						listViewProductDisplay.setAdapter(adpter);
						listViewProductDisplay.invalidate();

						formatterDD = new SimpleDateFormat("dd/MM/yyyy",
								Locale.US);
						String fdate1 = formatterDD.format(new Date(FromYear
								- 1900, FromMonth, FromDay));
						String todate1 = formatterDD.format(new Date(toYear
								- 1900, toMonth, toDay));
						((TextView) findViewById(R.id.txtDate)).setText("Stock Report from  " + fdate1
										+ " To " + todate1);
						// Rebuilds strBuffTable for the range so that a later Email sends the
						// range table instead of the day table.
						makeTableForMail(fdate1, todate1, listOpStock);
					}
				});
		((Button) Alert_Dialog.findViewById(R.id.cancel))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Alert_Dialog.cancel();
					}
				});
	}

	/**
	 * Writes the report to a new PDF file: picks the folder, creates and opens the iText document,
	 * adds metadata and heading paragraphs, then hands the open document to AsynkPDF, which adds
	 * the table and closes it.
	 */
	private void MakePDF() {
		// Create a new Document object
		Document document = new Document(PageSize.A4);

		String reportName = "StockSummary";
		File fileDIR;
		// The shared app folder on external storage is made first, so the report subfolder below
		// can be created inside it; when storage is not mounted both steps fall back to the app
		// cache folder.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			fileDIR = new File(Environment.getExternalStorageDirectory(),
					StaticData.Dir);
		} else {
			fileDIR = StockSummaryActivity.this.getCacheDir();
		}

		if (!fileDIR.exists()) {
			fileDIR.mkdirs();
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			fileDIR = new File(Environment.getExternalStorageDirectory(),
					StaticData.Dir + "/" + reportName);
		} else {
			fileDIR = StockSummaryActivity.this.getCacheDir();
		}

		if (!fileDIR.exists()) {
			fileDIR.mkdirs();
		}

		try {

			Calendar c = Calendar.getInstance();
			// Builds a file name from the current year, month (plus one, since Calendar months
			// start at zero), day, hour, minute and second joined by dashes, so each save gets a
			// new file.
			String FileName = c.get(Calendar.YEAR) + "-"
					+ StaticData.pad(c.get(Calendar.MONTH) + 1) + "-"
					+ StaticData.pad(c.get(Calendar.DATE)) + "-"
					+ StaticData.pad(c.get(Calendar.HOUR_OF_DAY)) + "-"
					+ StaticData.pad(c.get(Calendar.MINUTE)) + "-"
					+ StaticData.pad(c.get(Calendar.SECOND));

			FileName = reportName + "_" + FileName + ".pdf";
			File dir = fileDIR;
			File pdfFile = new File(dir, FileName); // for external sd card

			// The writer has to be attached before document.open(); any failure from here on is
			// logged, and no background task is started.
			PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
			document.open();
			addMetaData(document);

			// Adding Title....
			List<CompnySetUpModel> listCompany = database.getAllCompnySetUp();

			CompnySetUpModel mRegister = new CompnySetUpModel();
			// If there is no company record the empty model is kept, so the PDF still gets a
			// heading line.
			try {
				mRegister = listCompany.get(0);
			} catch (Exception ex) {

			}

			Paragraph paragraphComp = new Paragraph(""
					+ mRegister.getResuarantName(), StaticData.catFont);
			paragraphComp.setAlignment(Element.ALIGN_CENTER);
			document.add(paragraphComp);

			// The heading is built from the from and to fields, so it shows the range last chosen
			// in the dialog, or today to today when no range was chosen.
			Paragraph paragraph = new Paragraph("Stock Report for "
					+ StaticData.pad(FromDay) + " "
					+ StaticData.getMonthForInt(FromMonth) + " "
					+ String.valueOf(FromYear) + " To " + StaticData.pad(toDay)
					+ " " + StaticData.getMonthForInt(toMonth) + " "
					+ String.valueOf(toYear), StaticData.catFont);

			paragraph.setAlignment(Element.ALIGN_CENTER);
			document.add(paragraph);

			Paragraph paragraph1 = new Paragraph(new Paragraph(" "));
			document.add(paragraph1);

			String strore = "File store at: " + dir.toString() + "/" + FileName;
			// The document is still open here; the task adds the table and footer off the main
			// thread and closes it, which finishes the file.
			new AsynkPDF(strore, document, dir.toString() + "/" + FileName)
					.execute();
		} catch (Exception ex) {
			AppLog.logError(TAG, ex);
		}
	}

	// iText allows to add metadata to the PDF which can be viewed in your Adobe
	// Reader
	public static void addMetaData(Document document) {
		document.addTitle("eLitePOS");
		document.addSubject("Using iText");
		document.addKeywords("Java, PDF, iText");
		document.addAuthor("Example Software");
		document.addCreator("eLitePOS");
	}

	/**
	 * Adds a six-column table of mListStockSummary to the given open document: one header row,
	 * then one row per summary entry, with the final Total row in bold.
	 */
	public void createPDF(Document subCatPart) throws BadElementException {

		PdfPTable table = new PdfPTable(6);
		table.setWidthPercentage(100);

		PdfPCell c1 = new PdfPCell(new Phrase("Product Code", StaticData.boldFont));
		c1.setHorizontalAlignment(Element.ALIGN_LEFT);
		table.addCell(c1);


		c1 = new PdfPCell(new Phrase("Product Name", StaticData.boldFont));
		c1.setHorizontalAlignment(Element.ALIGN_LEFT);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Op. Stk.", StaticData.boldFont));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Receipt", StaticData.boldFont));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Sales", StaticData.boldFont));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Cl. Stk.", StaticData.boldFont));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c1);

		// Marking the first row as a header makes iText repeat it at the top of each page the
		// table spans.
		table.setHeaderRows(1);
		// Relative widths 28:18:18:18:18:18 sum to 118, so the code column gets about 24 percent
		// of the page width and each other column about 15 percent.
		float[] columnWidths = new float[] { 28f, 18f, 18f, 18f, 18f, 18f };
		try {
			table.setWidths(columnWidths);
		} catch (DocumentException e) {
			AppLog.logError(TAG, e);
		}

		// An error inside one row's cells is logged and the loop moves on to the next row; an
		// error while reading a row's values is logged and ends the loop, and the table built so
		// far is still added.
		for (int i = 0; i < mListStockSummary.size(); i++) {
			try {
				int position = i;
				String code = "" + mListStockSummary.get(position).getProductCode();
				String name = "" + mListStockSummary.get(position).getProductName();
				String op = "" + StaticData.round(mListStockSummary.get(position).getOpStock());
				String receipt = "" + StaticData.round(mListStockSummary.get(position).getReceipt());
				String sales = "" + StaticData.round(mListStockSummary.get(position).getSales());
				String cl = "" + StaticData.round(mListStockSummary.get(position).getClStock());

				// the last row holds the totals and is printed bold
				boolean isTotalRow = position == mListStockSummary.size() - 1;

				try {
					if (isTotalRow) {
						c1 = new PdfPCell(new Phrase(code, StaticData.boldFont));
					} else {
						c1 = new PdfPCell(new Phrase(code, StaticData.normalFont));
					}
					c1.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(c1);


					if (isTotalRow) {
						c1 = new PdfPCell(new Phrase(name, StaticData.boldFont));
					} else {
						c1 = new PdfPCell(new Phrase(name, StaticData.normalFont));
					}
					c1.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(c1);

					if (isTotalRow) {
						c1 = new PdfPCell(new Phrase(op, StaticData.boldFont));
					} else {
						c1 = new PdfPCell(new Phrase(op, StaticData.normalFont));
					}
					c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
					table.addCell(c1);

					if (isTotalRow) {
						c1 = new PdfPCell(new Phrase(receipt, StaticData.boldFont));
					} else {
						c1 = new PdfPCell(new Phrase(receipt, StaticData.normalFont));
					}
					c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
					table.addCell(c1);

					if (isTotalRow) {
						c1 = new PdfPCell(new Phrase(sales, StaticData.boldFont));
					} else {
						c1 = new PdfPCell(new Phrase(sales, StaticData.normalFont));
					}
					c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
					table.addCell(c1);

					if (isTotalRow) {
						c1 = new PdfPCell(new Phrase(cl, StaticData.boldFont));
					} else {
						c1 = new PdfPCell(new Phrase(cl, StaticData.normalFont));
					}
					c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
					table.addCell(c1);

				} catch (Exception ex) {
					AppLog.logError(TAG, ex);
				}
			} catch (Exception ex) {
				AppLog.logError(TAG, ex);
				break;
			}
		}
		// A failure to add the finished table is only logged, so the caller still closes the
		// document.
		try {
			subCatPart.add(table);
		} catch (DocumentException e) {
			AppLog.logError(TAG, e);
		}
	}

	/**
	 * Closes the database helper opened in onCreate when the activity ends.
	 */
	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	/**
	 * The on-screen buttons reuse the same actions as the menu: range dialog, email, and close.
	 */
	@Override
	public void onClick(View v) {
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
	 * Creates the date picker for a request id, starting from the current from or to fields; the
	 * activity keeps the dialog it made for each id, so this runs only the first time each one is
	 * requested.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		Dialog retD = null;
		switch (id) {
		case DATE_DIALOG_ID_FROM:

			retD = new DatePickerDialog(this, datePickerListenerFrom, FromYear,
					FromMonth, FromDay);
			break;
		case DATE_DIALOG_ID_TO:

			retD = new DatePickerDialog(this, datePickerListenerTo, toYear,
					toMonth, toDay);
			break;
		}
		return retD;
	}

	/**
	 * Stores the chosen start date in the from fields and shows it in the range dialog's text
	 * view, which optionMenu must have set before a picker can open.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerFrom = new DatePickerDialog.OnDateSetListener() {
		@SuppressWarnings("deprecation")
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

			// set selected date into textview
			txtFromDate.setText("" + fdate);

		}
	};

	/**
	 * Stores the chosen end date in the to fields and shows it in the range dialog's text view;
	 * the range is not checked against the start date.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {
		@SuppressWarnings("deprecation")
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

			// set selected date into textview
			txtToDate.setText("" + fdate);
		}
	};

	/**
	 * Closes the screen with the same slide animation used by the home button.
	 */
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");

		finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	/**
	 * Finishes a PDF that MakePDF has already opened: shows a progress dialog, builds the table in
	 * the background, closes the document, then offers to open the file.
	 */
	class AsynkPDF extends AsyncTask<String, Void, String> {

		private String store = "";
		private Document document;
		private Dialog mAlert_Dialog;
		private String mPath;

		/**
		 * Keeps the message to show, the open document, and the full file path that is checked and
		 * opened later.
		 */
		public AsynkPDF(String strore, Document document, String path) {

			this.store = strore;
			this.document = document;
			this.mPath = path;
		}

		/**
		 * Runs on the main thread before the work starts; the progress dialog cannot be cancelled,
		 * so the user waits until the file is closed.
		 */
		@Override
		protected void onPreExecute() {
			mAlert_Dialog = new Dialog(StockSummaryActivity.this);
			mAlert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mAlert_Dialog.setContentView(R.layout.dialog_progressbar);
			mAlert_Dialog.setCancelable(false);
			mAlert_Dialog.show();

		}

		/**
		 * Adds the table, a blank spacer and a footer, then closes the document, which writes out
		 * the file; every exception is logged, and the return value is unused.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				try {

					createPDF(document);
					Paragraph paragraph = new Paragraph(" ");
					document.add(paragraph);
					Paragraph paragraph1 = new Paragraph("Powered by: eLitePOS");

					paragraph1.setAlignment(Element.ALIGN_LEFT);
					document.add(paragraph1);
					
					document.close();

				} catch (BadElementException ex) {
					AppLog.logError(TAG, ex);
				} catch (DocumentException ex) {
					AppLog.logError(TAG, ex);
				}

			} catch (Exception ex) {
				AppLog.logError(TAG, ex);
			}

			return "";
		}

		/**
		 * Runs on the main thread after the work; it dismisses the progress dialog and asks
		 * whether to open the saved file.
		 */
		protected void onPostExecute(String result) {
			mAlert_Dialog.dismiss();
			final Dialog Alert_Dialog = new Dialog(StockSummaryActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);
			((TextView) Alert_Dialog.findViewById(R.id.txtMessage))
					.setText(store + "\n" + "Do you want to open it?");
			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();

			((Button) Alert_Dialog.findViewById(R.id.ok)).setText("Yes");
			((Button) Alert_Dialog.findViewById(R.id.cancel)).setText("No");

			((Button) Alert_Dialog.findViewById(R.id.ok))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Alert_Dialog.dismiss();

							// The file is opened only if it exists; if not, the dialog simply
							// closes.
							File pdfFile = new File(mPath.toString());
							AppLog.logString(TAG + "onPost Path" + pdfFile.toString());
							if (pdfFile.exists()) {
								AppLog.logString(TAG + "onPost Path if " + pdfFile.toString());
								Uri path = Uri.fromFile(pdfFile);
								Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
								pdfIntent.setDataAndType(path, "application/pdf");
								pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								// If no installed app handles PDFs, the error is logged and a
								// message with an OK button is shown instead.
								try {
									startActivity(pdfIntent);
								} catch (ActivityNotFoundException e) {
									AppLog.logError(TAG, e);

									DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												dialog.dismiss();
												break;
											}
										}
									};

									AlertDialog.Builder builder = new AlertDialog.Builder(
											StockSummaryActivity.this);
									builder.setMessage("PDF Reader not found").setPositiveButton("OK",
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
	
	/**
	 * Rounds half-up to three decimals from the float's shortest decimal text, so 2.3456f becomes
	 * 2.346.
	 */
	public static float round(float d) {
		 BigDecimal bd = new BigDecimal(Float.toString(d));
		 bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
		 return bd.floatValue();
		}
	/**
	 * Parses the text as a float and rounds it half-up to three decimals, but starts from the
	 * float's exact binary value rather than its decimal text, so results near a halfway point can
	 * differ from the float version.
	 */
	public static float round(String f) {
		 BigDecimal bd = new BigDecimal(Float.parseFloat(f));
		 bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
		 return bd.floatValue();
		}

}
