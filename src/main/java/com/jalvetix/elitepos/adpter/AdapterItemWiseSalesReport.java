/*
 * Shows an item-wise sales report and filters it by product name. Two private copies are kept:
 * originalList stays as first given and feeds every search, and itemList holds the rows on screen,
 * which getView reads. ItemWiseSalesReportFilter builds the matches, and its publishResults swaps
 * itemList and refills the adapter's own storage so the counts agree. The row at originalList's
 * last index is styled as the total.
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
import com.jalvetix.elitepos.models.ItemWiseSalesReportModel;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class AdapterItemWiseSalesReport extends ArrayAdapter<ItemWiseSalesReportModel>{
	
	private Context context;
	private ArrayList<ItemWiseSalesReportModel> itemList;
	private ArrayList<ItemWiseSalesReportModel> originalList;
	private ItemWiseSalesReportFilter filter;

	public AdapterItemWiseSalesReport(Context context, int textViewResourceId,
			ArrayList<ItemWiseSalesReportModel> itemList) {
		super(context, textViewResourceId, itemList);

		this.context = context;

		// Separate copies are needed because ArrayAdapter keeps a reference to the list passed to
		// super, and publishResults clears and refills that list. Without these copies the
		// unfiltered rows would be lost on the first search.
		this.itemList= new ArrayList<ItemWiseSalesReportModel>();
		this.itemList.addAll(itemList);
		
		this.originalList= new ArrayList<ItemWiseSalesReportModel>();
		this.originalList.addAll(itemList);
	}

	/**
	 * Caches the four cell views of an inflated row, so a recycled row skips findViewById.
	 */
	private class ViewHolder {	
		TextView txtProductName;
		TextView txtProductCode;
		TextView txtTotalQTY;
		TextView txtTotalAMT;
	}
	
	@Override
	public Filter getFilter() {
	
		// The filter is created once and reused, so every caller gets the same instance.
		if(filter== null){	
			filter= new ItemWiseSalesReportFilter();
		}

		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_itemwise_sales_report, null);

			holder = new ViewHolder();

			holder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
			holder.txtProductCode = (TextView) convertView.findViewById(R.id.txtProductCode);
			holder.txtTotalQTY = (TextView) convertView.findViewById(R.id.txtTotalQTY);
			holder.txtTotalAMT = (TextView) convertView.findViewById(R.id.txtTotalAMT);
			
			convertView.setTag(holder);

		} 
		else {

			holder = (ViewHolder) convertView.getTag();
		}	
		ItemWiseSalesReportModel dreport = itemList.get(position);
		
		// String concatenation turns a null field into the text "null" instead of failing.
		holder.txtProductName.setText("" + dreport.getProductName());
		holder.txtProductCode.setText("" + dreport.getProductCode());
		holder.txtTotalQTY.setText("" + dreport.getProductTotalQTY());
		holder.txtTotalAMT.setText("" + StaticData.round(dreport.getProductTotalAMT()));
		
		// Only the last original row, the Total, gets the bold,
		// stronger background. Every other row is set back to normal, because recycled views keep
		// the last style applied to them.
		if (position==originalList.size() - 1) {			
			int mBackgroung=context.getResources().getColor(R.color._90ffffff);
			
			holder.txtProductName.setBackgroundColor(mBackgroung);
			holder.txtProductCode.setBackgroundColor(mBackgroung);
			holder.txtTotalAMT.setBackgroundColor(mBackgroung);
			holder.txtTotalQTY.setBackgroundColor(mBackgroung);
			
			holder.txtProductName.setTypeface(null, Typeface.BOLD);
			holder.txtProductCode.setTypeface(null, Typeface.BOLD);
			holder.txtTotalAMT.setTypeface(null, Typeface.BOLD);
			holder.txtTotalQTY.setTypeface(null, Typeface.BOLD);

		}else
		{
			int mBackgroung=context.getResources().getColor(R.color._30ffffff);
			
			holder.txtProductName.setBackgroundColor(mBackgroung);
			holder.txtProductCode.setBackgroundColor(mBackgroung);
			holder.txtTotalAMT.setBackgroundColor(mBackgroung);
			holder.txtTotalQTY.setBackgroundColor(mBackgroung);
			
			holder.txtProductName.setTypeface(null, Typeface.NORMAL);
			holder.txtProductCode.setTypeface(null, Typeface.NORMAL);
			holder.txtTotalAMT.setTypeface(null, Typeface.NORMAL);
			holder.txtTotalQTY.setTypeface(null, Typeface.NORMAL);
			
		}
		return convertView;
	}

	@SuppressLint("DefaultLocale")
	private class ItemWiseSalesReportFilter extends Filter {


		/**
		 * Runs on the Filter's worker thread and always searches originalList, so narrowing or
		 * widening a query never depends on the previous result.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {

			charSequence= charSequence.toString().toLowerCase();

			FilterResults result= new FilterResults();

			// Example: the query "Rice" becomes "rice" and keeps a row named "Brown Rice", because
			// the lowercased name contains it. An empty query returns all of originalList.
			if (charSequence != null && charSequence.toString().length() > 0) {

				ArrayList<ItemWiseSalesReportModel> filteredItems= new ArrayList<ItemWiseSalesReportModel>();

				for (int i = 0, l = originalList.size(); i < l; i++) {

					ItemWiseSalesReportModel item= originalList.get(i);

					if (item.getProductName().toString().toLowerCase()
							.contains(charSequence)) { 
						
						filteredItems.add(item);
					}
				}


				result.count= filteredItems.size();
				result.values= filteredItems;
			} 
			else {

				synchronized (this) {
					// After an empty query itemList becomes this same originalList object, so the
					// shown list must not be changed in place.
					result.values= originalList;
					result.count= originalList.size();
				}
			}
			return result;
		}
		
		/**
		 * Runs on the UI thread. itemList is pointed at the result for getView, then the adapter's
		 * storage is cleared and refilled with the same rows so getCount and getItem match what
		 * getView shows.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence charSequence,
				FilterResults filterResults) {

			itemList= (ArrayList<ItemWiseSalesReportModel>) filterResults.values;
			notifyDataSetChanged();
			clear();

			for(int i = 0, l = itemList.size(); i < l; i++)
			{
				add(itemList.get(i));
			}

			notifyDataSetInvalidated();
		}
	}
}
