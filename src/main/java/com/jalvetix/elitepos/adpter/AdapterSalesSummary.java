/*
 * Lists sales totals per payment mode, with the last row styled as the total, and filters the rows
 * by payment mode name. originalList keeps the rows as given and is what SalesSummaryFilter
 * searches. summaryList holds the rows on screen for getView, and publishResults swaps it and
 * refills the adapter's storage to match.
 */
package com.jalvetix.elitepos.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.jalvetix.elitepos.constant.StaticData;
import com.jalvetix.elitepos.models.SalesSummaryModel;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;

public class AdapterSalesSummary extends ArrayAdapter<SalesSummaryModel>{
	
	private Context context;
	private ArrayList<SalesSummaryModel> summaryList;
	private ArrayList<SalesSummaryModel> originalList;
	private SalesSummaryFilter filter;

	public AdapterSalesSummary(Context context, int textViewResourceId,
			ArrayList<SalesSummaryModel> summaryList) {
		super(context, textViewResourceId, summaryList);

		this.context = context;

		// Separate copies are needed because ArrayAdapter keeps a reference to the list passed to
		// super, and publishResults clears and refills that list. Without them the full summary
		// would be lost on the first search.
		this.summaryList= new ArrayList<SalesSummaryModel>();
		this.summaryList.addAll(summaryList);
		
		this.originalList= new ArrayList<SalesSummaryModel>();
		this.originalList.addAll(summaryList);
	}

	/**
	 * Caches the two cell views of an inflated row, so a recycled row skips findViewById.
	 */
	private class ViewHolder {	
		TextView txtPaymentMode;
		TextView txtPamentAmount;
	}
	
	@Override
	public Filter getFilter() {
	
		if(filter== null){	
			filter= new SalesSummaryFilter();
		}

		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_sales_summery, null);

			holder = new ViewHolder();

			holder.txtPaymentMode = (TextView) convertView.findViewById(R.id.txtPaymentMode);
			holder.txtPamentAmount = (TextView) convertView.findViewById(R.id.txtPamentAmount);
			
			convertView.setTag(holder);

		} 
		else {

			holder = (ViewHolder) convertView.getTag();
		}	
		SalesSummaryModel dreport = summaryList.get(position);
		// A field that is null or holds the literal text "null" is shown as an empty cell, so a
		// recycled view does not keep the previous row's text.
		if(dreport.getPaymentModeName() != null && !dreport.getPaymentModeName().equals("null"))
			{holder.txtPaymentMode.setText(dreport.getPaymentModeName());}
		else {holder.txtPaymentMode.setText("");}
		// The total is checked the same way as the name, so StaticData.round only receives a value
		// that is neither null nor the text "null".
		if(dreport.getPaymentModeTotal() != null && !dreport.getPaymentModeTotal().equals("null"))
			{holder.txtPamentAmount.setText("" + StaticData.round(dreport.getPaymentModeTotal()));}
		else {holder.txtPamentAmount.setText("");}
		
		// Only the last row, the Total, is styled bold. Every other row is reset to
		// normal, because recycled views keep the last style applied to them.
		if (position==originalList.size() - 1) {			
			int mBackgroung=context.getResources().getColor(R.color._90ffffff);
			
			holder.txtPamentAmount.setBackgroundColor(mBackgroung);
			holder.txtPaymentMode.setBackgroundColor(mBackgroung);
			
			holder.txtPamentAmount.setTypeface(null, Typeface.BOLD);
			holder.txtPaymentMode.setTypeface(null, Typeface.BOLD);

		}else
		{
			int mBackgroung=context.getResources().getColor(R.color._30ffffff);
			
			holder.txtPamentAmount.setBackgroundColor(mBackgroung);
			holder.txtPaymentMode.setBackgroundColor(mBackgroung);
			
			holder.txtPamentAmount.setTypeface(null, Typeface.NORMAL);
			holder.txtPaymentMode.setTypeface(null, Typeface.NORMAL);
			
		}
		return convertView;
	}

	private class SalesSummaryFilter extends Filter {


		/**
		 * Runs on the Filter's worker thread and always searches originalList, so each query
		 * starts from every payment mode.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {

			charSequence= charSequence.toString().toLowerCase();

			FilterResults result= new FilterResults();

			// Example: the query "Cash" becomes "cash" and keeps a mode named "Cash Sale", because
			// its lowercased name contains it. An empty query returns all of originalList.
			if (charSequence != null && charSequence.toString().length() > 0) {

				ArrayList<SalesSummaryModel> filteredItems= new ArrayList<SalesSummaryModel>();

				for (int i = 0, l = originalList.size(); i < l; i++) {

					SalesSummaryModel item= originalList.get(i);

					if (item.getPaymentModeName().toString().toLowerCase()
							.contains(charSequence)) { 
						
						filteredItems.add(item);
					}
				}


				result.count= filteredItems.size();
				result.values= filteredItems;
			} 
			else {

				synchronized (this) {
					// After an empty query summaryList becomes this same originalList object, so
					// the shown list must not be changed in place.
					result.values= originalList;
					result.count= originalList.size();
				}
			}
			return result;
		}
		
		/**
		 * Runs on the UI thread. summaryList is pointed at the result for getView, then the
		 * adapter's storage is cleared and refilled with the same rows so getCount matches the
		 * rows shown.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence charSequence,
				FilterResults filterResults) {

			summaryList= (ArrayList<SalesSummaryModel>) filterResults.values;
			notifyDataSetChanged();
			clear();

			for(int i = 0, l = summaryList.size(); i < l; i++)
			{
				add(summaryList.get(i));
			}

			notifyDataSetInvalidated();
		}
	}
}
