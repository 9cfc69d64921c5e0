/*
 * Shows stock summary rows (product code, name, opening stock, receipts, sales and closing stock)
 * in a list and narrows them by product name. The constructor copies the given rows into two
 * lists; the lazily built filter scans the full list and hands a sublist to publishResults, which
 * swaps it into summaryList and the base adapter. getView reads summaryList and styles the row at
 * index originalList.size() - 1 differently from all others.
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
import com.jalvetix.elitepos.models.StockSummaryModel;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;

public class AdapterStockSummary extends ArrayAdapter<StockSummaryModel> {
	private ArrayList<StockSummaryModel> summaryList;
	private ArrayList<StockSummaryModel> originalList;
	private StockSummaryFilter filter;
	private Context context;

	public AdapterStockSummary(Context context, int textViewResourceId,
			ArrayList<StockSummaryModel> summaryList) {
		super(context, textViewResourceId, summaryList);
		this.context = context;
		// Keeps two copies of the rows. getView reads summaryList, which each filter pass
		// replaces. originalList stays the full set, so every search starts from all rows and not
		// from the last result.
		this.summaryList = new ArrayList<StockSummaryModel>();
		this.summaryList.addAll(summaryList);
		originalList = new ArrayList<StockSummaryModel>();
		originalList.addAll(summaryList);
	}

	@Override
	public Filter getFilter() {
		// Built on first request and reused, so every search goes through the same filter
		// instance.
		if (filter == null) {
			filter = new StockSummaryFilter();

		}
		return filter;
	}

	private class StockSummaryFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Both the query and each product name are lowercased, so matching ignores case: "sug"
			// matches "Sugar".
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();

			// An empty query returns the originalList object itself rather than a copy, restoring
			// every row.
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<StockSummaryModel> filteredItems = new ArrayList<StockSummaryModel>();

				// Scanning originalList rather than summaryList means typing "su" then deleting
				// back to "s" widens the result again.
				for (int i = 0, l = originalList.size(); i < l; i++) {
					StockSummaryModel item = originalList
							.get(i);
					if (item.getProductName().toString().toLowerCase()
							.contains(constraint))
						filteredItems.add(item);
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
				
			} else {

				synchronized (this) {
					result.values = originalList;
					result.count = originalList.size();
				}
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// The base adapter's contents are replaced item by item, so its count matches the rows
			// getView reads through summaryList.
			summaryList = (ArrayList<StockSummaryModel>) results.values;
			notifyDataSetChanged();
			// clear() and add() refill the base adapter so getCount matches the rows in
			// summaryList.
			clear();
			for (int i = 0, l = summaryList.size(); i < l; i++) {
				add(summaryList.get(i));
			}notifyDataSetInvalidated();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Holder pattern: a new row is inflated once and its six TextViews cached in the tag, so a
		// recycled row skips every findViewById.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi
					.inflate(R.layout.item_stock_summery, null);

			holder = new ViewHolder();
			holder.txtProductCode = (TextView) convertView
					.findViewById(R.id.txtProductCode);
			holder.txtProductName = (TextView) convertView
					.findViewById(R.id.txtProductName);
			holder.txtOpStk = (TextView) convertView
					.findViewById(R.id.txtOpStk);
			holder.txtReceipts = (TextView) convertView
					.findViewById(R.id.txtReceipts);
			holder.txtSalesIssues = (TextView) convertView
					.findViewById(R.id.txtSalesIssues);
			holder.txtClStk = (TextView) convertView
					.findViewById(R.id.txtClStk);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows come from summaryList, which publishResults keeps in step with the base adapter's
		// items.
		StockSummaryModel item = summaryList.get(position);
		holder.txtProductCode.setText(item.getProductCode());
		// Concatenating with "" turns the value into a String, so a null name shows as "null".
		holder.txtProductName.setText("" + item.getProductName());
		// Each stock figure passes through StaticData.round, which rounds half up before display.
		holder.txtOpStk.setText("" + StaticData.round(item.getOpStock()));
		holder.txtReceipts.setText("" + StaticData.round(item.getReceipt()));
		holder.txtSalesIssues.setText("" + StaticData.round(item.getSales()));
		holder.txtClStk.setText("" + StaticData.round(item.getClStock()));

		// The last row of the unfiltered list, the Total, is drawn bold on the
		// darker background. Both branches set every field because recycled views keep the last
		// row's styling.
		if (position == originalList.size() - 1) {
			int color = context.getResources().getColor(R.color._90ffffff);
			holder.txtProductName.setBackgroundColor(color);
			holder.txtProductCode.setBackgroundColor(color);
			holder.txtOpStk.setBackgroundColor(color);
			holder.txtReceipts.setBackgroundColor(color);
			holder.txtSalesIssues.setBackgroundColor(color);
			holder.txtClStk.setBackgroundColor(color);

			holder.txtProductName.setTypeface(null, Typeface.BOLD);
			holder.txtProductCode.setTypeface(null, Typeface.BOLD);
			holder.txtOpStk.setTypeface(null, Typeface.BOLD);
			holder.txtReceipts.setTypeface(null, Typeface.BOLD);
			holder.txtSalesIssues.setTypeface(null, Typeface.BOLD);
			holder.txtClStk.setTypeface(null, Typeface.BOLD);
		} else {
			int color = context.getResources().getColor(R.color._30ffffff);
			holder.txtProductName.setBackgroundColor(color);
			holder.txtProductCode.setBackgroundColor(color);
			holder.txtOpStk.setBackgroundColor(color);
			holder.txtReceipts.setBackgroundColor(color);
			holder.txtSalesIssues.setBackgroundColor(color);
			holder.txtClStk.setBackgroundColor(color);

			holder.txtProductName.setTypeface(null, Typeface.NORMAL);
			holder.txtProductCode.setTypeface(null, Typeface.NORMAL);
			holder.txtOpStk.setTypeface(null, Typeface.NORMAL);
			holder.txtReceipts.setTypeface(null, Typeface.NORMAL);
			holder.txtSalesIssues.setTypeface(null, Typeface.NORMAL);
			holder.txtClStk.setTypeface(null, Typeface.NORMAL);
		}

		return convertView;
	}

	/**
	 * Holds the six text fields of one row, looked up once when the row is inflated.
	 */
	private class ViewHolder {

		TextView txtProductCode, txtProductName, txtOpStk, txtReceipts,
				txtSalesIssues, txtClStk;

	}
}
