/*
 * Shows a restaurant's sales for today or for a chosen date range as a list, and exports the same
 * rows as an HTML email body or as an A4 PDF table. onCreate and the date-range dialog both fill
 * mListSalesReport from five parallel DatabaseHandler queries, append a Total row, bind the list
 * to AdapterSalesReport and rebuild the HTML in strBuffTable. The Email actions send whatever HTML
 * was built last. Save writes the PDF headings on the UI thread, then AsynkPDF adds the table and
 * closes the document on a background thread. The from/to date fields feed the queries, the screen
 * heading, the PDF heading and the date pickers.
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
import com.jalvetix.elitepos.adpter.AdapterSalesReport;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.StaticData;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.SalesReportModel;
import com.jalvetix.elitepos_lite.R;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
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
 * Keeps the current rows, the date range and the HTML copy in fields so the list, the email and
 * the PDF all render the same data. The class-wide SimpleDateFormat suppression covers the
 * pattern-only formatter constructors used throughout.
 */
@SuppressLint("SimpleDateFormat") public class SalesReportActivity extends ActionBarActivity implements
		OnClickListener
{
	
	private ListView listViewProductDisplay;
	private AdapterSalesReport adpter;
	private DatabaseHandler database;
	
	/**
	 * Today's date as yyyy/MM/dd, the key passed to the date-wise queries; stored sale dates are
	 * parsed back later with this same pattern.
	 */
	private String todaydate = "";
	/**
	 * formatterYY is reassigned between the yyyy/MM/dd and dd/MM/yyyy patterns by different
	 * methods, so its pattern is whatever the last writer set; each use assigns it right before
	 * formatting.
	 */
	private DateFormat formatterDD = null;
	private DateFormat formatterYY = null;
	
	private String TAG = "ReportActivity: ";
	
	/**
	 * HTML body for the email; the single-date builder appends to it, and the range builder
	 * replaces it with a new buffer.
	 */
	private StringBuffer strBuffTable = new StringBuffer();
	
	private String comnyName = null;
	
	/**
	 * Report rows in display order, with a Total row last once loaded; the adapter, both HTML
	 * builders and createPDF all read this one list, and createPDF bolds its last row because of
	 * that.
	 */
	private ArrayList<SalesReportModel> mListSalesReport = new ArrayList<SalesReportModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_sales_report);
		
		ActionBar actionBar = getSupportActionBar();
		
		CustomeActionBar customAction = new CustomeActionBar();
		customAction.setAction(actionBar, SalesReportActivity.this,
				"eLitePOS - Sales Report", true);
		
		database = new DatabaseHandler(this);
		
		List<CompnySetUpModel> listCompany = new ArrayList<CompnySetUpModel>();
		// The first company setup row supplies the name shown on screen; get(0) needs the table to
		// hold at least one row here.
		listCompany = database.getAllCompnySetUp();
		CompnySetUpModel mRegister = new CompnySetUpModel();
		mRegister = listCompany.get(0);
		comnyName = mRegister.getResuarantName();
		((TextView) findViewById(R.id.txtCompanyName)).setText("" + comnyName);
		
		// From and to both start at today, so a PDF saved before a range is picked is headed with
		// today to today.
		Calendar cal = Calendar.getInstance();
		FromYear = cal.get(Calendar.YEAR);
		FromMonth = cal.get(Calendar.MONTH);
		FromDay = cal.get(Calendar.DAY_OF_MONTH);
		
		toYear = cal.get(Calendar.YEAR);
		toMonth = cal.get(Calendar.MONTH);
		toDay = cal.get(Calendar.DAY_OF_MONTH);
		
		Date date1 = null;
		try
		{
			// Calendar months are zero-based, hence +1; the unpadded text, e.g. 5/3/ plus the year
			// for day 5 in month index 2, still parses under dd/MM/yyyy, and the yyyy/MM/dd format
			// then yields year/03/05.
			date1 = new SimpleDateFormat("dd/MM/yyyy").parse(FromDay + "/"
					+ (FromMonth + 1) + "/" + FromYear);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		formatterYY = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
		todaydate = formatterYY.format(date1);
		System.out.println(TAG + "Todaydate : " + todaydate);
		
		ArrayList<String> listid = new ArrayList<String>();
		ArrayList<String> listDate = new ArrayList<String>();
		ArrayList<String> lisTotalAMT = new ArrayList<String>();
		ArrayList<String> listPaymenId = new ArrayList<String>();
		ArrayList<String> listPaymenName = new ArrayList<String>();
		
		// Five parallel queries for the same date; rows are zipped by index, so each list must
		// come back in the same order and hold at least as many entries as listid.
		listid = database.getSalesMainainIdDateWise(todaydate);
		listDate = database.getSalesMainainDateWise(todaydate);
		lisTotalAMT = database.getSalesMainainTotalAMTDateWise(todaydate);
		listPaymenId = database.getSalesMainainPaymentIdDateWise(todaydate);
		listPaymenName = database.getSalesMainainPaymentNameDateWise(todaydate);
		
		for (int i = 0; i < listid.size(); i++)
		{
			mListSalesReport.add(new SalesReportModel(listid.get(i), listDate
					.get(i), lisTotalAMT.get(i), listPaymenId.get(i),
					listPaymenName.get(i)));
		}
		
		// Float sum of the amounts, e.g. 10.5 and 4.25 give 14.75, stored as text in a Total row
		// whose id is the literal Total and whose other fields are empty.
		float total = 0;
		for (int i = 0; i < lisTotalAMT.size(); i++)
		{
			total = total + Float.parseFloat("" + lisTotalAMT.get(i));
		}
		mListSalesReport.add(new SalesReportModel("Total", "", total + "", "",
				""));
		
		// ==========Item Show=======//
		listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);
		
		// The ListView renders straight from mListSalesReport through this adapter.
		adpter = new AdapterSalesReport(this, R.layout.item_sales_report,
				mListSalesReport);
		adpter.notifyDataSetChanged();
		listViewProductDisplay.setAdapter(adpter);
		listViewProductDisplay.invalidate();
		
		// Screen and email headings use dd/MM/yyyy, while the queries use yyyy/MM/dd.
		formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		String tdate = formatterDD.format(date1);
		// Runs after the Total row is added, so the email table ends with the total.
		makeTableForMail(tdate);
		
		((TextView) findViewById(R.id.txtDate)).setText("Sales Report for "
				+ tdate);
		
		((Button) findViewById(R.id.btnOption)).setOnClickListener(this);
		((Button) findViewById(R.id.btnEmail)).setOnClickListener(this);
		((Button) findViewById(R.id.btnClose)).setOnClickListener(this);
	}
	
	/**
	 * Appends to the existing buffer without clearing it; it is called once, from onCreate, on the
	 * initially empty buffer.
	 */
	private void makeTableForMail(String tdate)
	{
		strBuffTable.append("<html><body>");
		strBuffTable.append("<h2>" + comnyName + "</h2>");
		strBuffTable.append("<h2>Sales Report for " + tdate + "</h2>");
		strBuffTable.append("<table" + " border=" + "'" + "1" + "'" + ">");
		strBuffTable.append("<tr>");
		strBuffTable.append("<th>Invoice No.</th>");
		strBuffTable.append("<th>Date</th>");
		strBuffTable.append("<th>Amount</th>");
		strBuffTable.append("<th>Pay Mode</th>");
		strBuffTable.append("</tr>");
		for (int i = 0; i < mListSalesReport.size(); i++)
		{
			strBuffTable.append("<tr>");
			strBuffTable.append("<td>" + mListSalesReport.get(i).getId()
					+ "</td>");
			
			// Stored dates are yyyy/MM/dd. For the Total row the empty date fails to parse and
			// date2 stays null, so format throws, the catch swallows it and the cell stays empty.
			Date date2 = null;
			try
			{
				date2 = new SimpleDateFormat("yyyy/MM/dd")
						.parse(mListSalesReport.get(i).getDate());
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			String date = "";
			try
			{
				date = formatterYY.format(date2);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			strBuffTable.append("<td>" + date + "</td>");
			// The amount goes through this class's round(String): three decimal places, half-up.
			strBuffTable.append("<td>" + round(mListSalesReport.get(i).getTotalAMT())
					+ "</td>");
			strBuffTable.append("<td>" + mListSalesReport.get(i).getPaymenName()
					+ "</td>");
			strBuffTable.append("</tr>");
		}
		strBuffTable.append("</table>");
		strBuffTable.append("</body></html>");
	}
	
	/**
	 * Range variant of the builder; it starts from a new buffer, so the email holds only the last
	 * chosen range.
	 */
	private void makeTableForMail(String fdate1, String todate1)
	{
		strBuffTable = null;
		strBuffTable = new StringBuffer();
		strBuffTable.append("<html><body>");
		strBuffTable.append("<h2>" + comnyName + "</h2>");
		strBuffTable.append("<h2>Sales Report for " + fdate1 + " To " + todate1
				+ "</h2>");
		strBuffTable.append("<table" + " border=" + "'" + "1" + "'" + ">");
		strBuffTable.append("<tr>");
		strBuffTable.append("<th>Invoice No.</th>");
		strBuffTable.append("<th>Date</th>");
		strBuffTable.append("<th>Amount</th>");
		strBuffTable.append("<th>Pay Mode</th>");
		strBuffTable.append("</tr>");
		for (int i = 0; i < mListSalesReport.size(); i++)
		{
			strBuffTable.append("<tr>");
			strBuffTable.append("<td>" + mListSalesReport.get(i).getId()
					+ "</td>");
			
			Date date2 = null;
			try
			{
				date2 = new SimpleDateFormat("yyyy/MM/dd")
						.parse(mListSalesReport.get(i).getDate());
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			String date = "";
			try
			{
				date = formatterYY.format(date2);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			strBuffTable.append("<td>" + date + "</td>");
			strBuffTable.append("<td>" + round(mListSalesReport.get(i).getTotalAMT())
					+ "</td>");
			strBuffTable.append("<td>" + mListSalesReport.get(i).getPaymenName()
					+ "</td>");
			strBuffTable.append("</tr>");
		}
		strBuffTable.append("</table>");
		strBuffTable.append("</body></html>");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflates the report menu; its Option, Save and Email items are routed through
		// onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu_report, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// Home closes the screen with the same slide animation as onBackPressed.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_right, R.anim.left_right2);
			return true;
		case R.id.Option:
			optionMenu();
			return true;
		case R.id.Save:
			
			// Yes/No confirmation; MakePDF runs only after Yes, and the dialog is dismissed before
			// it starts.
			final Dialog Alert_Dialog = new Dialog(this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);
			TextView txtMessage = (TextView) Alert_Dialog
					.findViewById(R.id.txtMessage);
			txtMessage.setText("Save Sales Report as pdf file?");
			
			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();
			
			((Button) Alert_Dialog.findViewById(R.id.ok)).setText("Yes");
			((Button) Alert_Dialog.findViewById(R.id.cancel)).setText("No");
			
			((Button) Alert_Dialog.findViewById(R.id.ok))
					.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							Alert_Dialog.dismiss();
							MakePDF();
						}
					});
			
			((Button) Alert_Dialog.findViewById(R.id.cancel))
					.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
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
	 * Picks the output folder, opens the iText document on a timestamped file, writes the company
	 * and date-range headings, then hands the still-open document to AsynkPDF. Uses external
	 * storage under StaticData.Dir/SalesReport when it is mounted, otherwise the app cache
	 * directory.
	 */
	private void MakePDF()
	{
		Document document = new Document(PageSize.A4);
		String reportName = "SalesReport";
		File cacheDir;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
		{
			cacheDir = new File(android.os.Environment
					.getExternalStorageDirectory(), StaticData.Dir);
		}
		else
		{
			cacheDir = getCacheDir();
		}
		// Creates the base folder first; the second block below then points at the SalesReport
		// subfolder and creates it as well.
		if (!cacheDir.exists())
		{
			cacheDir.mkdirs();
		}
		
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
		{
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					StaticData.Dir + "/" + reportName);
		}
		else
		{
			cacheDir = getCacheDir();
		}
		if (!cacheDir.exists())
		{
			cacheDir.mkdirs();
		}
		
		try
		{
			Calendar c = Calendar.getInstance();
			// The file name is SalesReport_ followed by year, month, day, hour, minute and second
			// joined by dashes, each part after the year passed through StaticData.pad, so saves
			// made in different seconds get distinct files.
			String FileName = c.get(Calendar.YEAR) + "-"
					+ StaticData.pad(c.get(Calendar.MONTH) + 1) + "-"
					+ StaticData.pad(c.get(Calendar.DAY_OF_MONTH)) + "-"
					+ StaticData.pad(c.get(Calendar.HOUR_OF_DAY)) + "-"
					+ StaticData.pad(c.get(Calendar.MINUTE)) + "-"
					+ StaticData.pad(c.get(Calendar.SECOND));
			FileName = reportName + "_" + FileName + ".pdf";
			File dir = cacheDir;
			File pdfFile = null;
			pdfFile = new File(dir, FileName);
			// getInstance binds the writer and file stream to the document; open must follow
			// before anything is added.
			PdfWriter.getInstance(document, new FileOutputStream(
					pdfFile));
			document.open();
			addMetaData(document);
			
			List<CompnySetUpModel> listCompany = new ArrayList<CompnySetUpModel>();
			listCompany = database.getAllCompnySetUp();
			CompnySetUpModel mRegister = new CompnySetUpModel();
			// Unlike onCreate, an empty company table is tolerated here: the blank model stays and
			// its name is written as text.
			try
			{
				mRegister = listCompany.get(0);
			}
			catch (Exception e)
			{
			}
			
			Paragraph paragraphComp = new Paragraph(""
					+ mRegister.getResuarantName(), StaticData.catFont);
			paragraphComp.setAlignment(Paragraph.ALIGN_CENTER);
			document.add(paragraphComp);
			
			// The heading comes from the stored from/to fields, not from the list contents; months
			// go through StaticData.getMonthForInt with their zero-based index.
			Paragraph paragraph = new Paragraph("Sales Report for "
					+ StaticData.pad(FromDay) + " "
					+ StaticData.getMonthForInt(FromMonth) + " " + FromYear
					+ " To " + StaticData.pad(toDay) + " "
					+ StaticData.getMonthForInt(toMonth) + " " + toYear,
					StaticData.catFont);
			paragraph.setAlignment(Paragraph.ALIGN_CENTER);
			document.add(paragraph);
			
			// A blank paragraph spaces the headings from the table.
			Paragraph paragraph1 = new Paragraph(new Paragraph(" "));
			document.add(paragraph1);
			
			String strore = "File store at: " + dir.toString() + "/" + FileName;
			// The document is still open here; AsynkPDF adds the table and footer and closes it.
			// The full path goes in twice: once in the message text and once to reopen the file.
			new AsynkPDF(strore, document, dir.toString() + "/" + FileName)
					.execute();
		}
		catch (Exception e)
		{
			// Failures before the task starts are only logged, and no dialog tells the user.
			AppLog.logError(TAG, e);
		}
	}
	
	/**
	 * Sets the PDF document-info fields (title, subject, keywords, author, creator); page content
	 * is unaffected.
	 */
	public static void addMetaData(Document document)
	{
		document.addTitle("eLitePOS");
		document.addSubject("Using iText");
		document.addKeywords("Java, PDF, iText");
		document.addAuthor("Examplesoft");
		document.addCreator("eLitePOS");
	}
	
	/**
	 * Finishes an already opened document off the UI thread. onPreExecute shows a progress dialog,
	 * doInBackground adds the table and footer and closes the document, and onPostExecute offers
	 * to open the file. Its String parameters go unused, and the result is always an empty string.
	 */
	class AsynkPDF extends AsyncTask<String, Void, String>
	{
		private String store = "";
		private Document document;
		private String mPath;
		private Dialog mAlert_Dialog;
		
		public AsynkPDF(String strore, Document document, String path)
		{
			this.store = strore;
			this.document = document;
			this.mPath = path;
		}
		
		@Override
		protected void onPreExecute()
		{
			// Not cancelable, so the screen cannot be used while the file is written.
			mAlert_Dialog = new Dialog(SalesReportActivity.this);
			mAlert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mAlert_Dialog.setContentView(R.layout.dialog_progressbar);
			mAlert_Dialog.setCancelable(false);
			mAlert_Dialog.show();
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				try
				{
					// createPDF reads mListSalesReport from this background thread.
					createPDF(document);
					
					Paragraph paragraph = new Paragraph(" ");
					document.add(paragraph);
					
					// Footer line after a blank spacer paragraph.
					paragraph = new Paragraph("Powered by: eLitePOS");
					paragraph.setAlignment(Paragraph.ALIGN_LEFT);
					document.add(paragraph);
					
					// Closing finishes the PDF and the file; an exception earlier in this block
					// skips the close.
					document.close();
				}
				catch (BadElementException e)
				{
					AppLog.logError(TAG, e);
				}
				catch (DocumentException e)
				{
					AppLog.logError(TAG, e);
				}
			}
			catch (Exception e)
			{
				AppLog.logError(TAG, e);
			}
			// Returns the same empty string after success or after a logged failure, so
			// onPostExecute behaves the same either way.
			return "";
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			// Removes the progress dialog before offering to open the file.
			mAlert_Dialog.dismiss();
			final Dialog Alert_Dialog = new Dialog(SalesReportActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);
			TextView txtMessage = (TextView) Alert_Dialog
					.findViewById(R.id.txtMessage);
			txtMessage.setText(store + "\nDo you want to open it?");
			
			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();
			
			((Button) Alert_Dialog.findViewById(R.id.ok)).setText("Yes");
			((Button) Alert_Dialog.findViewById(R.id.cancel)).setText("No");
			
			((Button) Alert_Dialog.findViewById(R.id.ok))
					.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							Alert_Dialog.dismiss();
							
							// Opens the file only if it exists; when it is missing, Yes just
							// closes the dialog.
							File pdfFile = new File(mPath.toString());
							AppLog.logString(TAG + "onPost Path"
									+ pdfFile.toString());
							if (pdfFile.exists())
							{
								AppLog.logString(TAG + "onPost Path if "
										+ pdfFile.toString());
								// A file Uri with the PDF MIME type lets any installed viewer
								// handle the intent.
								Uri path = Uri.fromFile(pdfFile);
								Intent pdfIntent = new Intent(
										Intent.ACTION_VIEW);
								pdfIntent.setDataAndType(path,
										"application/pdf");
								pdfIntent
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								
								try
								{
									startActivity(pdfIntent);
								}
								catch (ActivityNotFoundException e)
								{
									// No app handles the intent: a plain alert reports it, and its
									// OK button only dismisses it.
									AppLog.logError(TAG, e);
									
									DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											switch (which)
											{
											case DialogInterface.BUTTON_POSITIVE:
												dialog.dismiss();
												break;
											
											default:
												break;
											}
										}
									};
									AlertDialog.Builder builder = new AlertDialog.Builder(
											SalesReportActivity.this);
									builder.setMessage("PDF Reader not found")
											.setPositiveButton("OK",
													dialogClickListener);
									builder.show();
								}
							}
						}
					});
			
			((Button) Alert_Dialog.findViewById(R.id.cancel))
					.setOnClickListener(new OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							Alert_Dialog.dismiss();
						}
					});
			
		}
	};
	
	/**
	 * Builds a four-column table: a bold header row, one row per entry in mListSalesReport, and
	 * the last entry (the Total row) in bold. The table is added to the given document, which must
	 * already be open.
	 */
	public void createPDF(Document subCatPart) throws BadElementException
	{
		PdfPTable table = new PdfPTable(4);
		
		table.setWidthPercentage(100);
		PdfPCell c1 = new PdfPCell(new Phrase("Inv. No.", StaticData.boldFont));
		c1.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		table.addCell(c1);
		
		c1 = new PdfPCell(new Phrase("Date", StaticData.boldFont));
		c1.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		table.addCell(c1);
		
		c1 = new PdfPCell(new Phrase("Amount", StaticData.boldFont));
		c1.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
		table.addCell(c1);
		
		c1 = new PdfPCell(new Phrase("Pay Mode", StaticData.boldFont));
		c1.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		table.addCell(c1);
		
		// Marks the first row as the header, so iText repeats it at the top of each page the table
		// spans.
		table.setHeaderRows(1);
		
		try
		{
			// Relative widths, so each of the four columns gets a quarter of the table width.
			table.setWidths(new float[] { 20, 20, 20, 20 });
		}
		catch (DocumentException e)
		{
			AppLog.logError(TAG, e);
		}
		
		float total = 0;
		for (int i = 0; i < mListSalesReport.size(); i++)
		{
			total = total
					+ Float.parseFloat(mListSalesReport.get(i).getTotalAMT()
							+ "");
		}
		try
		{
			for (int k = 0; k < mListSalesReport.size(); k++)
			{
				
				String no = mListSalesReport.get(k).getId() + "";
				Date date1 = null;
				try
				{
					date1 = new SimpleDateFormat("yyyy/MM/dd")
							.parse(mListSalesReport.get(k).getDate());
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				String date = "";
				try
				{
					DateFormat formatterYY = new SimpleDateFormat(
							"dd/MM/yyyy", Locale.US);
					date = formatterYY.format(date1);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// Amount text comes from StaticData.round, while the HTML uses this class's
				// round(String).
				String amount = StaticData.round(mListSalesReport.get(k).getTotalAMT())
						+ "";
				
				String paymentmode = mListSalesReport.get(k).getPaymenName()
						+ "";
				
				try
				{
					PdfPCell c11 = null;
					// The last index holds the Total row appended by onCreate or by the range
					// loader, hence the bold font; every other row uses the normal font.
					if (k == mListSalesReport.size() - 1)
					{
						c11 = new PdfPCell(new Phrase(no, StaticData.boldFont));
					}
					else
					{
						c11 = new PdfPCell(new Phrase(no,
								StaticData.normalFont));
					}
					c11.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
					table.addCell(c11);
					
					PdfPCell c21 = null;
					if (k == mListSalesReport.size() - 1)
					{
						c21 = new PdfPCell(new Phrase(date,
								StaticData.boldFont));
					}
					else
					{
						c21 = new PdfPCell(new Phrase(date,
								StaticData.normalFont));
					}
					c21.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
					table.addCell(c21);
					
					PdfPCell c31 = null;
					if (k == mListSalesReport.size() - 1)
					{
						c31 = new PdfPCell(new Phrase(amount,
								StaticData.boldFont));
					}
					else
					{
						c31 = new PdfPCell(new Phrase(amount,
								StaticData.normalFont));
					}
					c31.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
					table.addCell(c31);
					
					PdfPCell c41 = null;
					if (k == mListSalesReport.size() - 1)
					{
						c41 = new PdfPCell(new Phrase(paymentmode,
								StaticData.boldFont));
					}
					else
					{
						c41 = new PdfPCell(new Phrase(paymentmode,
								StaticData.normalFont));
					}
					c41.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
					table.addCell(c41);
				}
				catch (Exception e)
				{
					AppLog.logError(TAG, e);
				}
			}
		}
		catch (Exception e)
		{
			AppLog.logError(TAG, e);
		}
		
		try
		{
			subCatPart.add(table);
		}
		catch (DocumentException e)
		{
			AppLog.logError(TAG, e);
		}
		
	}
	
	/**
	 * Request ids for showDialog; onCreateDialog maps each one to its date picker.
	 */
	static final int DATE_DIALOG_ID_FROM = 99;
	static final int DATE_DIALOG_ID_TO = 999;
	/**
	 * From and to dates as year, zero-based month and day, matching Calendar and DatePicker, so
	 * they pass into both unchanged.
	 */
	private int FromYear;
	private int FromMonth;
	private int FromDay;
	
	private int toYear;
	private int toMonth;
	private int toDay;
	
	/**
	 * Shows the date-range dialog seeded from the from/to fields. The pickers update those fields
	 * and labels, and OK reloads the report for the range.
	 */
	private void optionMenu()
	{
		final Dialog Alert_Dialog = new Dialog(this);
		Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Alert_Dialog.setContentView(R.layout.dialog_date);
		Alert_Dialog.setCancelable(false);
		Alert_Dialog.show();
		
		txtFromDate = (TextView) Alert_Dialog.findViewById(R.id.txtFromDate);
		txtToDate = (TextView) Alert_Dialog.findViewById(R.id.txtToDate);
		
		formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		// Date(year - 1900, month, day) takes the zero-based month as is; e.g. day 5 in month
		// index 2 prints as 05/03/ followed by the year.
		String fdate = formatterDD
				.format(new Date(FromYear - 1900, FromMonth, FromDay));
		String tdate = formatterDD.format(new Date(toYear - 1900, toMonth,
				toDay));
		
		txtFromDate.setText("" + fdate);
		txtToDate.setText("" + tdate);
		
		((Button) Alert_Dialog.findViewById(R.id.btnFromDateSelect))
				.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// showDialog uses the Activity's managed dialogs: onCreateDialog builds
						// the picker the first time this id is shown, and the Activity reuses it
						// afterwards.
						showDialog(DATE_DIALOG_ID_FROM);
					}
				});
		
		((Button) Alert_Dialog.findViewById(R.id.btnToDateSelect))
				.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						showDialog(DATE_DIALOG_ID_TO);
					}
				});
		
		((Button) Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener()
		{
			
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onClick(View v)
			{
				// Closes the range dialog before reloading; the from/to fields already hold the
				// picked dates.
				Alert_Dialog.cancel();
				
				// Query keys use yyyy/MM/dd, the pattern the stored sale dates carry.
				formatterYY = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
				String fdate = formatterYY.format(new Date(FromYear - 1900,
						FromMonth, FromDay));
				String todate = formatterYY.format(new Date(toYear - 1900,
						toMonth, toDay));
				AppLog.logString("fdate  " + fdate);
				AppLog.logString("todate " + todate);
				// Clears in place so the adapter, HTML builders and createPDF keep reading the
				// same list object.
				mListSalesReport.clear();
				
				ArrayList<String> listid = new ArrayList<String>();
				ArrayList<String> listDate = new ArrayList<String>();
				ArrayList<String> lisTotalAMT = new ArrayList<String>();
				ArrayList<String> listPaymenId = new ArrayList<String>();
				ArrayList<String> listPaymenName = new ArrayList<String>();
				
				// Same parallel-list contract as in onCreate, using a between-dates variant of
				// each query.
				listid = database.getSalesMainainIdBetweenDate(fdate, todate);
				listDate = database
						.getSalesMainainDateBetweenDate(fdate, todate);
				lisTotalAMT = database.getSalesMainainTotalAMTBetweenDate(
						fdate, todate);
				listPaymenId = database.getSalesMainainPaymentIdBetweenDate(
						fdate, todate);
				listPaymenName = database.getSalesMainainPaymentNameBetweenDate(
						fdate, todate);
				
				for (int i = 0; i < listid.size(); i++)
				{
					mListSalesReport.add(new SalesReportModel(listid.get(i),
							listDate.get(i), lisTotalAMT.get(i), listPaymenId
									.get(i), listPaymenName.get(i)));
				}
				
				// ==========Item Show=======//
				listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);
				
				float total = 0;
				for (int i = 0; i < lisTotalAMT.size(); i++)
				{
					total = total
							+ Float.parseFloat(lisTotalAMT.get(i) + "");
				}
				// Appends the Total row last, where createPDF and the HTML builder expect it.
				mListSalesReport.add(new SalesReportModel("Total", "",
						total + "", "", ""));
				
				adpter = new AdapterSalesReport(SalesReportActivity.this,
						R.layout.item_sales_report, mListSalesReport);
				adpter.notifyDataSetChanged();
				listViewProductDisplay.setAdapter(adpter);
				listViewProductDisplay.invalidate();
				
				formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
				String fdate1 = formatterDD.format(new Date(FromYear - 1900,
						FromMonth, FromDay));
				String todate1 = formatterDD.format(new Date(toYear - 1900,
						toMonth, toDay));
				
				((TextView) findViewById(R.id.txtDate)).setText("Sales Report for "
						+ fdate1 + " To " + todate1);
				
				// Rebuilds the email HTML for the new range, replacing the single-day table.
				makeTableForMail(fdate1, todate1);
				
			}
		});
		
		((Button) Alert_Dialog.findViewById(R.id.cancel))
				.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						Alert_Dialog.cancel();
					}
				});
		
	}
	
	private TextView txtFromDate;
	/**
	 * Stores the picked from date and refreshes the range dialog's label; the query is not re-run
	 * until OK.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerFrom = new DatePickerDialog.OnDateSetListener()
	{
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay)
		{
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
	
	private TextView txtToDate;
	/**
	 * Stores the picked to date and refreshes its label, the same way as the from listener.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerTo = new DatePickerDialog.OnDateSetListener()
	{
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay)
		{
			toYear = selectedYear;
			toMonth = selectedMonth;
			toDay = selectedDay;
			
			formatterDD = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			String fdate = formatterDD.format(new Date(toYear - 1900,
					toMonth, toDay));
			
			AppLog.logString(TAG + "year    : " + selectedYear);
			AppLog.logString(TAG + "month   : " + selectedMonth);
			AppLog.logString(TAG + "day     : " + selectedDay);
			AppLog.logString(TAG + "todate: " + fdate);
			
			txtToDate.setText("" + fdate);
			
		}
	};
	
	/**
	 * Sends the last built HTML as the body of a send intent with a fixed subject; the recipient
	 * list holds one empty address, leaving the user to fill it in.
	 */
	private void EmailMenu()
	{
		
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		email.putExtra(Intent.EXTRA_SUBJECT, "Sales Report");
		// The HTML table goes in as HTML, with the same text styled for apps that take no HTML.
		email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(strBuffTable.toString()));
		email.putExtra(Intent.EXTRA_HTML_TEXT, strBuffTable.toString());
		
		// need this to prompts email client only
		email.setType("message/rfc822");
		
		// The chooser asks which mail app to use each time.
		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}
	
	@Override
	protected void onDestroy()
	{
		// Closes the handler opened in onCreate.
		database.close();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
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
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Builds a date picker seeded from the matching fields; any other id returns null.
		switch (id)
		{
		case DATE_DIALOG_ID_FROM:
			return new DatePickerDialog(this, datePickerListenerFrom,
					FromYear, FromMonth, FromDay);
		case DATE_DIALOG_ID_TO:
			return new DatePickerDialog(this, datePickerListenerTo, toYear,
					toMonth, toDay);
		}
		return null;
	}
	
	@Override
	public void onBackPressed()
	{
		// Finishes with the same animation as Home and Close.
		AppLog.logString(TAG + "onBackPressed Called");
		finish();
		overridePendingTransition(R.anim.left_right, R.anim.left_right2);
	}
	
	/**
	 * Goes through Float.toString, so rounding works on the shown decimal, e.g. 1.2345f gives
	 * 1.235 at three places half-up, then converts back to float.
	 */
	public static float round(float d)
	{
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}
	
	public static float round(String d)
	{
		// Parses the text to a float and builds the BigDecimal from that float's exact binary
		// value, then keeps three places half-up, e.g. 12.5 stays 12.5; non-numeric text throws
		// NumberFormatException.
		BigDecimal bd = new BigDecimal(Float.parseFloat(d));
		bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
		
	}
}
