/*
 * Shows sales totals per payment mode, first for today and then for any chosen from/to range, and
 * exports the same figures as an HTML email or an A4 PDF. onCreate and the date dialog's OK
 * handler both query sale amounts with their payment names and sum them into mListSalesSumModel,
 * which always ends with a Total row. The list adapter, the email HTML in strBuffTable and the PDF
 * table all read that shared list. The date fields set by the pickers drive the range query and
 * the PDF heading. MakePDF writes the file header on the UI thread, then AsynkPDF adds the table
 * on a background thread and closes the document.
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
import com.jalvetix.elitepos.adpter.AdapterSalesSummary;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.StaticData;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos.models.SalesSummaryModel;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class SalesSummaryActivity extends ActionBarActivity implements View.OnClickListener {

	private String TAG = "ReportActivity: ";
	/**
	 * Assigned only when optionMenu builds the date dialog; the date-set listeners write into
	 * them, so they are usable only after that dialog has been opened.
	 */
	private TextView txtFromDate, txtToDate;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to pick which date picker to build.
	 */
	private static final int DATE_DIALOG_ID_FROM = 99;
	private static final int DATE_DIALOG_ID_TO = 999;
	/**
	 * Selected range parts, with months 0-based as Calendar and DatePicker give them; onCreate
	 * sets both ends to today, and the listeners overwrite them.
	 */
	private int FromYear, toYear;
	private int FromMonth, toMonth;
	private int FromDay, toDay;
	/**
	 * Today in yyyy/MM/dd form, the form the date-wise database query receives.
	 */
	private String todaydate = "";
	/**
	 * Parallel lists: the amount at index j belongs to the payment name at index j, and
	 * aggregation reads both at the same index.
	 */
	private ArrayList<String> lisTotalAMT = new ArrayList<String>();
	private ArrayList<String> listPaymenName = new ArrayList<String>();
	private ListView listViewProductDisplay;
	private DatabaseHandler database;
	/**
	 * Reassigned in several places; the DD pattern is for display and the YY pattern for database
	 * queries.
	 */
	private DateFormat formatterDD = null, formatterYY = null;
	private AdapterSalesSummary adpter;
	/**
	 * Rows shared by the list adapter, the email HTML and the PDF table; after each aggregation
	 * the last row is the Total row.
	 */
	private ArrayList<SalesSummaryModel> mListSalesSumModel = new ArrayList<SalesSummaryModel>();
	/**
	 * Loaded once in onCreate and reused by the range query; its order sets the row order of the
	 * summary.
	 */
	private List<PaymentModeModel> mListPaymentMode = new ArrayList<PaymentModeModel>();
	/**
	 * Email body; the single-date builder appends to it, while the range builder replaces it.
	 */
	private StringBuffer strBuffTable = new StringBuffer();
	private String comnyName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_sales_summary);
		ActionBar actionBar = getSupportActionBar();
		CustomeActionBar customAction = new CustomeActionBar();
		customAction.setAction(actionBar, this, "eLitePOS - Sales Summary",
				true);
		// Opened here for the life of the activity and closed in onDestroy.
		database = new DatabaseHandler(this);

		// Requires at least one company setup record, since get(0) is read without a size check.
		List<CompnySetUpModel> listCompany = database.getAllCompnySetUp();
		comnyName = listCompany.get(0).getResuarantName();

		TextView txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
		txtCompanyName.setText("" + comnyName);
		// Both ends of the range start at today, so the pickers and the PDF heading open on the
		// current day.
		Calendar cal = Calendar.getInstance();
		FromYear = cal.get(Calendar.YEAR);
		FromMonth = cal.get(Calendar.MONTH);
		FromDay = cal.get(Calendar.DAY_OF_MONTH);

		toYear = cal.get(Calendar.YEAR);
		toMonth = cal.get(Calendar.MONTH);
		toDay = cal.get(Calendar.DAY_OF_MONTH);
		@SuppressLint("SimpleDateFormat")
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date1 = null;
		try {
			// Calendar months are 0-based, so 1 is added before parsing; day 5 with MONTH 2 gives
			// "5/3/" followed by the year.
			date1 = dateFormat.parse(FromDay + "/" + (FromMonth + 1) + "/" + FromYear);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reformats the parsed date into yyyy/MM/dd for the query below.
		formatterYY = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
		todaydate = formatterYY.format(date1);
		System.out.println(TAG + "Todaydate : " + todaydate);
		lisTotalAMT = database.getSalesMainainTotalAMTDateWise(todaydate);
		listPaymenName = database.getSalesMainainPaymentNameDateWise(todaydate);

		mListPaymentMode = database.getAllPaymentMode();
		float total = 0;
		// For each payment mode, sums every amount whose name at the same index equals the mode
		// name exactly. With modes Cash and Card and rows (Cash, 10), (Card, 5), (Cash, 2.5), Cash
		// gets 12.5 and Card 5.
		for (int i = 0; i < mListPaymentMode.size(); i++) {
			float tempTotal = 0;
			for (int j = 0; j < lisTotalAMT.size(); j++) {

				if (mListPaymentMode.get(i).getName()
						.equals(listPaymenName.get(j))) {
					tempTotal += Float.parseFloat(lisTotalAMT.get(j));
				}

			}
			// Modes with no sales are left out, and the float is stored as text, so 12.5 becomes
			// "12.5".
			if (tempTotal != 0) {
				mListSalesSumModel
						.add(new SalesSummaryModel("", mListPaymentMode.get(i)
								.getName(), tempTotal + ""));
			}
		}

		// Summed before the Total row is added, so the total never counts itself; the example
		// above gives 17.5.
		for (int i = 0; i < mListSalesSumModel.size(); i++) {
			total += Float.parseFloat(mListSalesSumModel.get(i)
					.getPaymentModeTotal() + "");
		}

		// Appended last; createPDF prints the last position in bold on that basis. With no sales
		// for the day the list holds only this row, with "0.0".
		mListSalesSumModel.add(new SalesSummaryModel("", "Total", total + ""));

		for (SalesSummaryModel model : mListSalesSumModel) {
			AppLog.logString(TAG + "paymentModeName : "
					+ model.getPaymentModeName());
			AppLog.logString(TAG + "getPaymentModeTotal : "
					+ model.getPaymentModeTotal());

		}

		listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);

		// The adapter is given the list that was just filled, so it shows the mode rows followed
		// by the total.
		adpter = new AdapterSalesSummary(SalesSummaryActivity.this,
				R.layout.item_sales_summery, mListSalesSumModel);
		adpter.notifyDataSetChanged();
		listViewProductDisplay.setAdapter(adpter);
		listViewProductDisplay.invalidate();

		// Same date in day-first form for the on-screen heading and the email heading.
		formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		String tdate = formatterDD.format(date1);
		TextView txtDate = (TextView) findViewById(R.id.txtDate);
		txtDate.setText(new StringBuilder("Daily Sales Report for ").append(
				tdate).toString());

		// Must run after aggregation, because the HTML is built from mListSalesSumModel as it
		// stands now.
		makeTableForMail(tdate);

		// The three buttons are handled in onClick.
		Button btnOption = (Button) findViewById(R.id.btnOption);
		btnOption.setOnClickListener(this);

		Button btnEmail = (Button) findViewById(R.id.btnEmail);
		btnEmail.setOnClickListener(this);

		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);

	}

	/**
	 * Appends the single-date heading and table to strBuffTable without clearing it, one row per
	 * summary entry including Total, with amounts passed through StaticData.round; called from
	 * onCreate while the buffer is still empty.
	 */
	private void makeTableForMail(String tdate) {
		strBuffTable.append("<h2>" + comnyName + "</h2>");
		strBuffTable.append("<h2>Daily Sales Report for " + tdate + "</h2>");

		strBuffTable.append("<table border='1'>");

		strBuffTable.append("<tr>");
		strBuffTable.append("<th>Payment Mode</th>");
		strBuffTable.append("<th>Sales AMT.</th>");
		strBuffTable.append("</tr>");
		float testTotal = 0;
		for (int i = 0; i < mListSalesSumModel.size(); i++) {
			strBuffTable.append("<tr>");
			strBuffTable.append("<td>"
					+ mListSalesSumModel.get(i).getPaymentModeName() + "</td>");
			strBuffTable.append("<td>"
					+ StaticData.round(mListSalesSumModel.get(i)
							.getPaymentModeTotal()) + "" + "</td>");
			strBuffTable.append("</tr>");
			testTotal += Float.parseFloat(mListSalesSumModel.get(i)
					.getPaymentModeTotal() + "");
		}
		strBuffTable.append("</table>");
	}

	/**
	 * Drops the old buffer and builds a fresh html/body document for the chosen range. Amounts are
	 * written as stored strings, without StaticData.round.
	 */
	private void makeTableForMail(String fdate1, String todate1) {
		strBuffTable.delete(0, strBuffTable.length());
		strBuffTable.setLength(0);
		strBuffTable = null;
		strBuffTable = new StringBuffer();

		strBuffTable.append("<html><body>");
		strBuffTable.append("<h2>" + comnyName + "</h2>");
		strBuffTable.append("<h2>Daily Sales Report for " + fdate1 + " To "
				+ todate1 + "</h2>");

		strBuffTable.append("<table border='1'>");

		strBuffTable.append("<tr>");
		strBuffTable.append("<th>Payment Mode</th>");
		strBuffTable.append("<th>Sales AMT.</th>");
		strBuffTable.append("</tr>");
		for (int i = 0; i < mListSalesSumModel.size(); i++) {
			strBuffTable.append("<tr>");
			strBuffTable.append("<td>"
					+ mListSalesSumModel.get(i).getPaymentModeName() + "</td>");
			strBuffTable.append("<td>"
					+ mListSalesSumModel.get(i).getPaymentModeTotal() + "</td>");
			strBuffTable.append("</tr>");
		}
		strBuffTable.append("</table>");
		strBuffTable.append("</body></html>");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_report, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home closes with the same slide animation as back; Save asks for confirmation first and only
	 * the Yes button runs MakePDF.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle presses on the action bar items
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			return true;
		case R.id.Option:
			optionMenu();
			return true;
		case R.id.Save:

			// Reuses the dialog_exit layout with its ok and cancel buttons relabelled Yes and No.
			final Dialog Alert_Dialog = new Dialog(SalesSummaryActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);
			TextView txtMessage = (TextView) Alert_Dialog
					.findViewById(R.id.txtMessage);
			txtMessage.setText("Save Sales Summary as pdf file?");
			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();
			Button btnExitOk = (Button) Alert_Dialog.findViewById(R.id.ok);
			btnExitOk.setText("Yes");
			Button btnExitCancel = (Button) Alert_Dialog
					.findViewById(R.id.cancel);
			btnExitCancel.setText("No");

			btnExitOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Alert_Dialog.dismiss();
					MakePDF();
				}
			});

			btnExitCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Alert_Dialog.dismiss();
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
	 * Opens a non-cancelable dialog that shows the current from/to dates. Its select buttons open
	 * date pickers whose listeners update the date fields and these TextViews; only OK re-queries
	 * the database and redraws the list.
	 */
	private void optionMenu() {
		final Dialog Alert_Dialog = new Dialog(SalesSummaryActivity.this);
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog.setContentView(R.layout.dialog_date);
		Alert_Dialog.setCancelable(false);
		Alert_Dialog.show();
		txtFromDate = (TextView) Alert_Dialog.findViewById(R.id.txtFromDate);
		txtToDate = (TextView) Alert_Dialog.findViewById(R.id.txtToDate);

		formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		// This Date constructor takes the year minus 1900 and a 0-based month, which matches how
		// the fields are stored.
		String fdate = formatterDD.format(new Date(FromYear - 1900, FromMonth,
				FromDay));
		String tdate = formatterDD
				.format(new Date(toYear - 1900, toMonth, toDay));
		txtFromDate.setText("" + fdate);
		txtToDate.setText("" + tdate);

		Button btnFromDateSelect = (Button) Alert_Dialog
				.findViewById(R.id.btnFromDateSelect);
		btnFromDateSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// onCreateDialog runs only the first time for each id; later calls reuse that same
				// picker.
				showDialog(DATE_DIALOG_ID_FROM);
			}
		});
		Button btnToDateSelect = (Button) Alert_Dialog
				.findViewById(R.id.btnToDateSelect);
		btnToDateSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID_TO);
			}
		});

		Button btnok = (Button) Alert_Dialog.findViewById(R.id.ok);
		btnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is closed first; the date fields already hold what the pickers set.
				Alert_Dialog.cancel();

				// Both ends go to the database in yyyy/MM/dd form, the same form the single-day
				// query uses.
				formatterYY = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
				String fdate = formatterYY.format(new Date(FromYear - 1900,
						FromMonth, FromDay));

				String todate = formatterYY.format(new Date(toYear - 1900,
						toMonth, toDay));

				AppLog.logString("fdate  " + fdate);
				AppLog.logString("todate " + todate);
				lisTotalAMT = database.getSalesMainainTotalAMTBetweenDate(fdate,
						todate);
				listPaymenName = database
						.getSalesMainainPaymentNameBetweenDate(fdate, todate);

				listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);

				formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
				String fdate1 = formatterDD.format(new Date(FromYear - 1900,
						FromMonth, FromDay));

				String todate1 = formatterDD.format(new Date(toYear - 1900,
						toMonth, toDay));

				TextView txtDate = (TextView) findViewById(R.id.txtDate);
				txtDate.setText("Daily Sales Report for " + fdate1 + " To "
						+ todate1);

				// Cleared so that the adapter, the email and the PDF see only the rows for the new
				// range.
				mListSalesSumModel.clear();

				float total = 0;
				// Same aggregation as in onCreate: exact name match at the same index, zero totals
				// left out, Total row last.
				for (int i = 0; i < mListPaymentMode.size(); i++) {
					float tempTotal = 0;
					for (int j = 0; j < lisTotalAMT.size(); j++) {
						if (mListPaymentMode.get(i).getName()
								.equals(listPaymenName.get(j))) {
							tempTotal += Float
									.parseFloat(lisTotalAMT.get(j));
						}
					}
					if (tempTotal != 0) {
						mListSalesSumModel.add(new SalesSummaryModel("",
								mListPaymentMode.get(i).getName(), tempTotal
										+ ""));
					}
				}

				for (int i = 0; i < mListSalesSumModel.size(); i++) {
					total += Float.parseFloat(mListSalesSumModel.get(i)
							.getPaymentModeTotal() + "");
				}
				mListSalesSumModel.add(new SalesSummaryModel("", "Total", total
						+ ""));

				for (SalesSummaryModel model : mListSalesSumModel) {
					AppLog.logString(TAG + "paymentModeName : "
							+ model.getPaymentModeName());
					AppLog.logString(TAG + "getPaymentModeTotal : "
							+ model.getPaymentModeTotal());

				}

				// A new adapter over the refilled list replaces the old one.
				adpter = new AdapterSalesSummary(SalesSummaryActivity.this,
						R.layout.item_sales_summery, mListSalesSumModel);
				adpter.notifyDataSetChanged();
				listViewProductDisplay.setAdapter(adpter);
				listViewProductDisplay.invalidate();
				// Rebuilds the email HTML so that a later email matches the range now on screen.
				makeTableForMail(fdate1, todate1);
			}
		});
		// Cancel leaves the earlier results and email body as they are.
		Button btncancel = (Button) Alert_Dialog.findViewById(R.id.cancel);
		btncancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Alert_Dialog.cancel();
			}
		});
	}

	private void EmailMenu() {
		// Sends whatever strBuffTable holds at the moment: today's table, or the last range
		// confirmed with OK. The recipient array holds one empty entry.
		Intent email = new Intent(Intent.ACTION_SEND);
		// Recipients
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		// Email Subject
		email.putExtra(Intent.EXTRA_SUBJECT, "Sales Summary");
		// Email Message
		email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(strBuffTable.toString()));
		email.putExtra(Intent.EXTRA_HTML_TEXT, strBuffTable.toString());
		// The message/rfc822 type limits the chooser to apps that handle mail. The HTML table goes
		// in EXTRA_HTML_TEXT, and EXTRA_TEXT holds the same text styled for apps that take no HTML.
		email.setType("message/rfc822");
		// Open the Default MailBox through chooser
		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}

	@Override
	protected void onDestroy() {
		// Closes the handler opened in onCreate before the activity is torn down.
		database.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The Option and Email buttons call the same methods as the matching action bar items.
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
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Seeds each picker with the current field values; any other id returns null.
		switch (id) {
		case DATE_DIALOG_ID_FROM:
			return new DatePickerDialog(this, datePickerListenerFrom,
					this.FromYear, this.FromMonth, this.FromDay);
		case DATE_DIALOG_ID_TO:
			return new DatePickerDialog(this, datePickerListenerTo, this.toYear,
					this.toMonth, this.toDay);
		}
		return null;
	}

	/**
	 * Stores the picked start date and shows it in the open dialog; the database is not queried
	 * until OK is pressed.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerFrom = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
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
	 * Stores the picked end date the same way as the start listener.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			toYear = selectedYear;
			toMonth = selectedMonth;
			toDay = selectedDay;
			formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			String fdate = formatterDD
					.format(new Date(toYear - 1900, toMonth, toDay));

			AppLog.logString(TAG + "year    : " + selectedYear);
			AppLog.logString(TAG + "month   : " + selectedMonth);
			AppLog.logString(TAG + "day     : " + selectedDay);
			AppLog.logString(TAG + "todate: " + fdate);

			txtToDate.setText("" + fdate);

		}
	};

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}

	/**
	 * Picks a folder, names the file from the current time, opens the iText document and writes
	 * the company name and range heading on the UI thread. It then hands the open document to
	 * AsynkPDF, which adds the table and closes it.
	 */
	private void MakePDF() {
		Document document = new Document(PageSize.A4);

		File appDir, reportDir;

		String reportName = "SalesSummary";

		// With external storage mounted the report goes into a reportName subfolder under
		// StaticData.Dir; otherwise both folders are the app cache directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			appDir = new File(Environment.getExternalStorageDirectory(),
					StaticData.Dir);
		else
			appDir = getCacheDir();

		if (!appDir.exists())
			appDir.mkdirs();

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			reportDir = new File(Environment.getExternalStorageDirectory(),
					StaticData.Dir + "/" + reportName);
		else
			reportDir = getCacheDir();

		if (!reportDir.exists())
			reportDir.mkdirs();

		try {
			Calendar c = Calendar.getInstance();
			String FileName = "";
			// Calendar.HOUR_OF_DAY uses the 24-hour clock (0 to 23). The name looks like
			// SalesSummary_year-MM-dd-HH-mm-ss.pdf, with the month shifted from 0-based to
			// 1-based.
			FileName = c.get(Calendar.YEAR) + "-"
					+ StaticData.pad((c.get(Calendar.MONTH) + 1)) + "-"
					+ StaticData.pad(c.get(Calendar.DATE)) + "-"
					+ StaticData.pad(c.get(Calendar.HOUR_OF_DAY)) + "-"
					+ StaticData.pad(c.get(Calendar.MINUTE)) + "-"
					+ StaticData.pad(c.get(Calendar.SECOND));
			// Seconds give the only uniqueness, so two saves within the same second share one
			// name.
			FileName = reportName + "_" + FileName + ".pdf";

			File dir = reportDir;
			File pdfFile = new File(dir, FileName);

			// Destination path of the PDF.
			PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

			// Open File
			document.open();
			addMetaData(document);

			List<CompnySetUpModel> listCompnySetUp = new ArrayList<CompnySetUpModel>();
			// If no company record exists, the empty model is kept and its name getter supplies
			// the heading.
			listCompnySetUp = database.getAllCompnySetUp();
			CompnySetUpModel mRegister = new CompnySetUpModel();
			try {
				mRegister = listCompnySetUp.get(0);
			} catch (Exception e1) {
			}

			Paragraph paragraphComp = new Paragraph(mRegister.getResuarantName()
					+ "", StaticData.catFont);
			paragraphComp.setAlignment(Element.ALIGN_CENTER);
			document.add(paragraphComp);

			// The heading names the From and To dates.
			Paragraph paragraph = new Paragraph("Daily Sales Report for "
					+ StaticData.pad(FromDay) + " "
					+ StaticData.getMonthForInt(FromMonth) + " "
					+ String.valueOf(FromYear) + " To " + StaticData.pad(toDay) + " "
					+ StaticData.getMonthForInt(toMonth) + " " + toYear, StaticData.catFont);

			paragraph.setAlignment(Element.ALIGN_CENTER);
			document.add(paragraph);
			// A blank paragraph serves as a spacer line between the heading and the table.
			Paragraph paragraph1 = new Paragraph(new Paragraph(" "));
			document.add(paragraph1);

			// Message shown once writing ends, naming the full path of the file.
			String strore = "File store at: " + dir.toString() + "/" + FileName;
			new AsynkPDF(strore, document, dir.toString()
					+ "/" + FileName).execute();

		} catch (Exception e1) {
			// A failure while opening the file or writing the header is logged here, and the
			// background task is not started.
			AppLog.logError(TAG, e1);
		}
	}

	/**
	 * Sets the document's title, subject, keywords, author and creator.
	 */
	public static void addMetaData(Document document) {
		document.addTitle("eLitePOS");
		document.addSubject("Using iText");
		document.addKeywords("Java, PDF, iText");
		document.addAuthor("Acme Software");
		document.addCreator("eLitePOS");
	}

	/**
	 * Runs on the AsynkPDF background thread while the document is still open. It builds a
	 * two-column table with bold headers, adds one row per summary entry with rounded amounts,
	 * prints the final Total row in bold, and adds the table to the document.
	 */
	public void createPDF(Document subCatPart) throws BadElementException {
		// create a new table with two columns
		PdfPTable table = new PdfPTable(2);
		// set the width of the table to 100% of the page width
		table.setWidthPercentage(100f);

		PdfPCell c1 = new PdfPCell(new Phrase("Payment Mode",
				StaticData.boldFont));

		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		PdfPCell c2 = new PdfPCell(new Phrase("Sales AMT.", StaticData.boldFont));
		c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(c2);
		// Marks the first row as a header, which iText repeats at the top of each page the table
		// spans.
		table.setHeaderRows(1);

		try {
			// Gives the two columns equal shares of the page width.
			table.setWidths(new float[] { 50f, 50f });
		} catch (DocumentException e1) {
			AppLog.logError(TAG, e1);
		}

		float total = 0;
		for (int i = 0; i < mListSalesSumModel.size(); i++) {
			total += Float.parseFloat(mListSalesSumModel.get(i)
					.getPaymentModeTotal() + "");
		}
		int position = 0;
		try {

			for (int i = 0; i < mListSalesSumModel.size(); i++) {

				position = i;
				String Particulars = mListSalesSumModel.get(position)
						.getPaymentModeName()
						+ "";
				String amount = StaticData.round(mListSalesSumModel.get(position)
						.getPaymentModeTotal())
						+ "";

				PdfPCell c11;
				try {
					// the last row holds the total and is printed in bold
					if (position == mListSalesSumModel.size() - 1) {
						c11 = new PdfPCell(new Phrase(Particulars,
								StaticData.boldFont));
					} else {
						c11 = new PdfPCell(new Phrase(Particulars,
								StaticData.normalFont));
					}

					c11.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(c11);

					PdfPCell c21;
					try {
						// The same last-position check makes the Total amount bold to match its
						// label.
						if (position == mListSalesSumModel.size() - 1) {
							c21 = new PdfPCell(new Phrase(amount,
									StaticData.boldFont));
						} else {
							c21 = new PdfPCell(new Phrase(amount,
									StaticData.normalFont));
						}

						c21.setHorizontalAlignment(Element.ALIGN_RIGHT);
						table.addCell(c21);

					} catch (Exception e12) {
						AppLog.logError(TAG, e12);
					}

				} catch (Exception e1) {
					AppLog.logError(TAG, e1);
				}

			}

		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}

		try {
			// Must happen before close, which is why doInBackground calls this before closing the
			// document.
			subCatPart.add(table);
		} catch (DocumentException e) {
			AppLog.logError(TAG, e);
		}
	}

	/**
	 * Finishes writing the PDF off the UI thread, with a modal progress dialog shown around the
	 * work. When the file is done it asks whether to open it.
	 */
	class AsynkPDF extends AsyncTask<String, Void, String> {

		private Dialog mAlert_Dialog;

		private String store = "";

		private Document document;

		private String mPath = "";

		/**
		 * Takes the message to show, the already-opened document and the file path used to open
		 * the PDF afterwards.
		 */
		public AsynkPDF(String strore, Document document, String path) {

			this.store = strore;

			this.document = document;

			mPath = path;
		}

		@Override
		protected void onPreExecute() {
			mAlert_Dialog = new Dialog(SalesSummaryActivity.this);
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
					Paragraph paragraph1 = new Paragraph("Powered by: eLitePOS");
					paragraph1.setAlignment(Element.ALIGN_LEFT);
					document.add(paragraph1);

					document.close();
				} catch (BadElementException e) {
					AppLog.logError(TAG, e);
				} catch (DocumentException e) {
					AppLog.logError(TAG, e);
				}
			} catch (Exception e1) {
				AppLog.logError(TAG, e1);
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			mAlert_Dialog.dismiss();

			final Dialog sAlert_Dialog = new Dialog(SalesSummaryActivity.this);
			sAlert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			sAlert_Dialog.setContentView(R.layout.dialog_exit);
			TextView txtMessage = (TextView) sAlert_Dialog
					.findViewById(R.id.txtMessage);
			txtMessage.setText(store + "\nDo you want to open it?");
			sAlert_Dialog.setCancelable(true);
			sAlert_Dialog.show();
			Button btnExitOk = (Button) sAlert_Dialog.findViewById(R.id.ok);
			btnExitOk.setText("Yes");
			Button btnExitCancel = (Button) sAlert_Dialog
					.findViewById(R.id.cancel);
			btnExitCancel.setText("No");

			btnExitOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sAlert_Dialog.dismiss();
					File pdfFile = new File(mPath.toString());
					AppLog.logString(TAG + "onPost Path" + pdfFile.toString());
					// Only an existing file is opened; it is handed to any viewer for
					// application/pdf through a file Uri.
					if (pdfFile.exists()) {
						AppLog.logString(TAG + "onPost Path if "
								+ pdfFile.toString());
						Uri path = Uri.fromFile(pdfFile);
						Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
						pdfIntent.setDataAndType(path, "application/pdf");
						pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						try {
							startActivity(pdfIntent);
						} catch (ActivityNotFoundException e) {
							AppLog.logError(TAG, e);

							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only a positive button is set, so only the first case can
									// occur; it closes the alert.
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										dialog.dismiss();
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// No button clicked
										break;
									}
								}
							};

							AlertDialog.Builder builder = new AlertDialog.Builder(
									SalesSummaryActivity.this);
							builder.setMessage("PDF Reader not found")
									.setPositiveButton("OK",
											dialogClickListener);
							builder.show();
						}
					}
				}
			});

			btnExitCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sAlert_Dialog.dismiss();
				}
			});
		}
	}
}
