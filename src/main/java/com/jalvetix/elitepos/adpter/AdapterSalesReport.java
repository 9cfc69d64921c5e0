/*
 * Lists sales invoices with reformatted dates and filters them by payment name. originalList keeps
 * the rows as first given and feeds every search, and reportList holds the rows on screen, which
 * getView reads. SalesReportFilter builds the matching subset, and its publishResults swaps
 * reportList and refills the adapter's own storage to match. The row at originalList's last index
 * is styled as the total.
 */
package com.jalvetix.elitepos.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.jalvetix.elitepos.constant.StaticData;
import com.jalvetix.elitepos.models.SalesReportModel;
import com.jalvetix.elitepos_lite.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class AdapterSalesReport extends ArrayAdapter<SalesReportModel>{
	
	private Context context;
	private ArrayList<SalesReportModel> reportList;
	private ArrayList<SalesReportModel> originalList;
	private SalesReportFilter filter;

	public AdapterSalesReport(Context context, int textViewResourceId,
			ArrayList<SalesReportModel> reportList) {
		super(context, textViewResourceId, reportList);

		this.context = context;

		// Separate copies are needed because ArrayAdapter keeps a reference to the list passed to
		// super, and publishResults clears and refills that list. Without them the full report
		// would be lost after the first search.
		this.reportList= new ArrayList<SalesReportModel>();
		this.reportList.addAll(reportList);
		
		this.originalList= new ArrayList<SalesReportModel>();
		this.originalList.addAll(reportList);
	}

	/**
	 * Caches the four cell views of an inflated row, so a recycled row skips findViewById.
	 */
	private class ViewHolder {	
		TextView txtInvoiceNo;
		TextView txtDate;
		TextView txtPamentAmount;
		TextView txtPaymentMode;
	}
	
	@Override
	public Filter getFilter() {
	
		if(filter== null){	
			filter= new SalesReportFilter();
		}

		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_sales_report, null);

			holder = new ViewHolder();

			holder.txtInvoiceNo = (TextView) convertView.findViewById(R.id.txtInvoiceNo);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			holder.txtPaymentMode = (TextView) convertView.findViewById(R.id.txtPaymentMode);
			holder.txtPamentAmount = (TextView) convertView.findViewById(R.id.txtPamentAmount);
			
			convertView.setTag(holder);

		} 
		else {

			holder = (ViewHolder) convertView.getTag();
		}	
		SalesReportModel dreport = reportList.get(position);
		
		// The stored date text is read as year/month/day and shown below as day/month/year.
		Date d1 = null;
		try {
			d1=new SimpleDateFormat("yyyy/MM/dd").parse(dreport.getDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, d1 stays null, format throws, and the catch leaves this empty, so the
		// date cell is blank instead of the row failing.
		String date="";
		try {
			// The fixed locale keeps the output independent of the device's default locale.
			DateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
			date=formatterYY.format(d1);

		} catch (Exception e) {
			e.printStackTrace(); 
		}

		
		holder.txtInvoiceNo.setText("" + dreport.getId());
		holder.txtDate.setText("" + date);
		holder.txtPaymentMode.setText("" + dreport.getPaymenName());
		holder.txtPamentAmount.setText("" + StaticData.round(dreport.getTotalAMT()));
		
		// Only the last row, the Total, is styled bold. Every other row is reset to
		// normal, because recycled views keep the last style applied to them.
		if (position==originalList.size() - 1) {			
			int mBackgroung=context.getResources().getColor(R.color._90ffffff);
			
			holder.txtInvoiceNo.setBackgroundColor(mBackgroung);
			holder.txtDate.setBackgroundColor(mBackgroung);
			holder.txtPamentAmount.setBackgroundColor(mBackgroung);
			holder.txtPaymentMode.setBackgroundColor(mBackgroung);
			
			holder.txtInvoiceNo.setTypeface(null, Typeface.BOLD);
			holder.txtDate.setTypeface(null, Typeface.BOLD);
			holder.txtPamentAmount.setTypeface(null, Typeface.BOLD);
			holder.txtPaymentMode.setTypeface(null, Typeface.BOLD);

		}else
		{
			int mBackgroung=context.getResources().getColor(R.color._30ffffff);
			
			holder.txtInvoiceNo.setBackgroundColor(mBackgroung);
			holder.txtDate.setBackgroundColor(mBackgroung);
			holder.txtPamentAmount.setBackgroundColor(mBackgroung);
			holder.txtPaymentMode.setBackgroundColor(mBackgroung);
			
			holder.txtInvoiceNo.setTypeface(null, Typeface.NORMAL);
			holder.txtDate.setTypeface(null, Typeface.NORMAL);
			holder.txtPamentAmount.setTypeface(null, Typeface.NORMAL);
			holder.txtPaymentMode.setTypeface(null, Typeface.NORMAL);
			
		}
		return convertView;
	}

	@SuppressLint("DefaultLocale")
	private class SalesReportFilter extends Filter {

		/**
		 * Runs on the Filter's worker thread and always searches originalList, so each query
		 * starts from the full report.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {

			charSequence= charSequence.toString().toLowerCase();

			FilterResults result= new FilterResults();

			// Example: the query "Card" becomes "card" and keeps a row paid by "Credit Card",
			// because the lowercased payment name contains it. An empty query returns every
			// original row.
			if (charSequence != null && charSequence.toString().length() > 0) {

				ArrayList<SalesReportModel> filteredItems= new ArrayList<SalesReportModel>();

				for (int i = 0, l = originalList.size(); i < l; i++) {

					SalesReportModel item= originalList.get(i);

					if (item.getPaymenName().toString().toLowerCase()
							.contains(charSequence)) { 
						
						filteredItems.add(item);
					}
				}


				result.count= filteredItems.size();
				result.values= filteredItems;
			} 
			else {

				synchronized (this) {
					// After an empty query reportList becomes this same originalList object, so
					// the shown list must not be changed in place.
					result.values= originalList;
					result.count= originalList.size();
				}
			}
			return result;
		}
		
		/**
		 * Runs on the UI thread. reportList is pointed at the result for getView, then the
		 * adapter's storage is cleared and refilled with the same rows so getCount agrees with the
		 * rows getView reads.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence charSequence,
				FilterResults filterResults) {

			reportList= (ArrayList<SalesReportModel>) filterResults.values;
			notifyDataSetChanged();
			clear();

			for(int i = 0, l = reportList.size(); i < l; i++)
			{
				add(reportList.get(i));
			}

			notifyDataSetInvalidated();
		}
	}
}
