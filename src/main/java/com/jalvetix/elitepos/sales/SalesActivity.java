/*
 * Runs the point-of-sale screen where a cashier builds a sale and sends it to payment. Products
 * and product groups are read from the database once, in onCreate, into parallel lists. A product
 * can reach the sale in four ways: typing or scanning its code and pressing Add, picking it from a
 * name search dialog, picking it from a two-level group search, or tapping group and then product
 * buttons in a sliding drawer. The sale is held in four parallel lists that share one index per
 * line. Any path that changes them sets a fresh CustomAdapter and recomputes the total shown. Pay
 * passes the lists and the total to PayActivity as extras.
 */
package com.jalvetix.elitepos.sales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.ProductGroupModel;
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos_lite.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick handles the Search, Scan, Add and Pay buttons by
 * view id. All sale state lives in fields of this activity, and the listeners and dialogs read and
 * write it.
 */
public class SalesActivity extends ActionBarActivity implements OnClickListener 
{
	/**
	 * Instance variable Declaration
	 */
	private DatabaseHandler database;
	/**
	 * Helper used to round amounts for display and to show the message dialogs for invalid input.
	 */
	private Utility ut;
	
	/**
	 * Row container inside the drawer. category() and subCategory() assign it, and the drawer
	 * close listener empties it. It stays null until the drawer is first opened.
	 */
	private LinearLayout linear;
	/**
	 * Adapter of whichever search list is showing at the moment. filterTextWatcher filters through
	 * this field, so replacing the adapter changes what typing filters.
	 */
	private ArrayAdapter<String> dataAdapter;
	private SlidingDrawer slidingDrawer;
	private TextView txtTotal;
	private EditText edtProductCode;
	private EditText edtProductQuantity;
	private ListView listViewProductDisplay;
	private CustomAdapter adpter;
	private String TAG = "SalesActivity: ";
	private RelativeLayout slideButton;
	/**
	 * Catalogue as loaded from the database. The four lists below hold its fields, and index i in
	 * each of them refers to the same product.
	 */
	private List<ProductModel> listProduct = new ArrayList<ProductModel>();
	private ArrayList<String> productCode = new ArrayList<String>();
	private ArrayList<String> productName = new ArrayList<String>();
	private ArrayList<Float> productSalesPrice = new ArrayList<Float>();
	private ArrayList<String> productGroup = new ArrayList<String>();
	
	/**
	 * The current sale as parallel lists, one index per sale line. Every add, remove or set has to
	 * touch all four lists, because CustomAdapter, the totals and the Pay extras read them by the
	 * same position.
	 */
	private ArrayList<String> salesProductCode = new ArrayList<String>();
	private ArrayList<String> salesProductName = new ArrayList<String>();
	private ArrayList<Integer> salesProductQuantity = new ArrayList<Integer>();
	private ArrayList<Float> salesProductPrice = new ArrayList<Float>();
	private float totalFinal = 0.0f;
	/**
	 * Index of the sale line opened with Edit Item, and -1 before any edit. The Update path of
	 * btnAdd writes to this index.
	 */
	private int edtPos = -1;
	
	/**
	 * Product groups as parallel lists by group index. Each productGrId value is compared, as
	 * text, with a product's productGroup entry to find the products of that group.
	 */
	private ArrayList<Integer> productGrId = new ArrayList<Integer>();
	private ArrayList<String> productGrName = new ArrayList<String>();
	private ArrayList<Integer> productGrdelete = new ArrayList<Integer>();
	
	/**
	 * Level of the long-press search dialog. 0 shows group names, and 1 shows the products of the
	 * group just picked.
	 */
	private int cat=0;
	/**
	 * Last button row inflated by category() or subCategory().
	 */
	private View vi;
	private Button b1,b2,b3,b4;
	private LayoutInflater inflator = null;
	
	/**
	 * Wires up the screen: the button listeners, the drawer listeners, the caches of catalogue and
	 * groups, the long-press group search, and the edit/delete dialog of the sale list. The
	 * catalogue is read only here, so products saved elsewhere show up only when this activity is
	 * created again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales);
		ActionBar actionBar = getSupportActionBar();
		new CustomeActionBar().setAction(actionBar, this, "eLitePOS - Sales", true);
		// Kept open for the life of the activity and closed in onDestroy.
		database = new DatabaseHandler(this);
		ut = new Utility();
		((Button) findViewById(R.id.btnSearch)).setOnClickListener(this);
		((Button) findViewById(R.id.btnScan)).setOnClickListener(this);
		((Button) findViewById(R.id.btnAdd)).setOnClickListener(this);
		((Button) findViewById(R.id.btnPay)).setOnClickListener(this);
		((Button) findViewById(R.id.btnScan)).setOnClickListener(this);
		txtTotal = (TextView) findViewById(R.id.txtTotal);
		// An empty sale starts with this total text. After that, the total is rebuilt with
		// ut.round whenever the sale changes.
		txtTotal.setText("Total: " + "00.00");
		edtProductCode = (EditText) findViewById(R.id.edtProductCode);
		edtProductQuantity = (EditText) findViewById(R.id.edtProductQuantity);
		listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);
		// The empty list made here is replaced by the database result on the next lines. Only that
		// result is used.
		ArrayList<ProductGroupModel> listProductGroup  = new ArrayList<ProductGroupModel>();
		listProductGroup.clear();
		listProductGroup = database.getAllProductGroup();
		AppLog.logString(TAG + "listProductGroup.size: " + listProductGroup.size());
		// The group lists are cleared before filling so that their indexes start at 0 together.
		productGrId.clear();
		productGrName.clear();
		productGrdelete.clear();
		// Each group adds one entry to each of the three lists, which keeps them aligned by index.
		for(ProductGroupModel group : listProductGroup)
		{
			productGrId.add(group.getProductGroupId());
			productGrName.add(group.getProductGroupName());
			productGrdelete.add(group.getProductGroupCanDelete());
		}
		slideButton = (RelativeLayout) findViewById(R.id.slideButton);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);
		// Opening the drawer hides Pay, flips the handle icon and fills the drawer with group
		// buttons.
		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener()
		{
			
			@Override
			public void onDrawerOpened() 
			{
				((Button) findViewById(R.id.btnPay)).setVisibility(View.GONE);
				((ImageView) findViewById(R.id.imageSlide)).setImageResource(R.drawable.bottom);
				category();
			}
		});

		// Closing the drawer restores Pay and the icon and removes all rows. The null check covers
		// the case where linear was never set because category() has not yet run.
		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener()
		{
			
			@Override
			public void onDrawerClosed() 
			{
				((Button) findViewById(R.id.btnPay)).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.imageSlide)).setImageResource(R.drawable.top);
				if (linear != null) {
					linear.removeAllViews();
				}
			}
		});

		listProduct.clear();
		productCode.clear();
		productName.clear();
		// The catalogue lists are filled in the order the database returns the products. That
		// position is the key shared by productCode, productName, productSalesPrice and
		// productGroup.
		listProduct = database.getAllProduct();
		
		for (ProductModel product: listProduct) 
		{
			productCode.add(product.getProductCode());
			productName.add(product.getProductName());
			productSalesPrice.add(product.getSalesRate());
			productGroup.add(product.getProductGroup());
		}
		
		((Button) findViewById(R.id.btnSearch)).setOnLongClickListener(new OnLongClickListener() 
		{
			
			// A long press on Search opens a two-level search. The dialog first lists group names.
			// Picking one lists that group's products, and picking a product puts its code into
			// the code field. cat records which level is showing.
			@Override
			public boolean onLongClick(View v)
			{
				// Every long-press search starts at the group level, whatever level the last
				// dialog was left on.
				cat=0;
				final Dialog Alert_Dialog_Search = new Dialog(SalesActivity.this);
				Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
				Alert_Dialog_Search.setCancelable(true);
				Alert_Dialog_Search.show();
				final ListView listView = (ListView) Alert_Dialog_Search.findViewById(R.id.listview);
				// The group list is backed by productGrName. Typing in edtProduct narrows the
				// names shown through filterTextWatcher.
				dataAdapter = new ArrayAdapter<String>(SalesActivity.this, R.layout.item_listuser,productGrName);
				listView.setAdapter(dataAdapter);
				final EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
				dataAdapter.setNotifyOnChange(true);
				edtProduct.addTextChangedListener(filterTextWatcher);
				listView.setOnItemClickListener(new OnItemClickListener()
				{
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// Group level. The picked name is mapped back to its id through the first
						// group with an equal name. Then the products whose group text equals that
						// id are listed. For example, group id 3 selects the products whose
						// productGroup is "3".
						if(cat==0)
						{
							// If no group name matches, grid stays an empty string. Then only
							// products whose group field is also an empty string are listed.
							String grid="",tmpPrdGr = (String) parent.getItemAtPosition(position);
							for(int i=0;i<productGrId.size();i++)
							{
								if(tmpPrdGr.equals(productGrName.get(i)))
								{
									grid=""+productGrId.get(i);
									break;
								}
							}
							
							AppLog.logString("list selectn : " +tmpPrdGr);
							
							AppLog.logString("list selectid: " +grid);
							
							ArrayList<String> productnamegroupwise = new ArrayList<String>();
							productnamegroupwise.clear();
							for(int i=0;i<productName.size();i++)
							{
								AppLog.logString(TAG + "productName : " + productName.get(i));
								AppLog.logString(TAG + "productGroup: " + productGroup.get(i));
								if(grid.equals(productGroup.get(i)))
								{
									productnamegroupwise.add(""+productName.get(i));
								}
							}
							// The product list gets a new adapter, and dataAdapter points to it,
							// so the watcher now filters product names instead of group names.
							dataAdapter = new ArrayAdapter<String>(SalesActivity.this, R.layout.item_listuser,productnamegroupwise);
							listView.setAdapter(dataAdapter);
							final EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
							dataAdapter.setNotifyOnChange(true);
							edtProduct.addTextChangedListener(filterTextWatcher);
							// cat is set before the text is cleared, so the next pick is handled
							// as a product. Clearing the filter text shows the whole product list
							// of the group.
							cat=1;
							edtProduct.setText("");
							
							
						}
						else
						{
							// Product level. The first catalogue entry with the picked name gives
							// the code, so two products with the same name resolve to the earlier
							// one.
							String tmp = (String) parent.getItemAtPosition(position);
							int p = -1;
							for(int i=0;i<productName.size();i++)
							{
								if(tmp.equals(productName.get(i)))
								{
									p = i;
									break;
								}
							}
							AppLog.logString(TAG + "productName       : " + tmp);
							AppLog.logString(TAG + "productName pos is: " + p);
							edtProductCode.setText("" + productCode.get(p));
							// Focus moves to the quantity field, so the cashier can type a
							// quantity and press Add next.
							edtProductQuantity.requestFocus();
							// The level is reset before closing, so the next long press starts
							// from groups again.
							cat=0;
							edtProduct.setText("");
							Alert_Dialog_Search.dismiss();
						}
					}
				});
				((ImageButton) Alert_Dialog_Search.findViewById(R.id.imgbtnBack))
						.setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v)
							{
								// At group level, Back closes the dialog. At product level, it
								// goes back to the group list and leaves the dialog open.
								if(cat==0)
								{
									Alert_Dialog_Search.dismiss();
								}
								else
								{
									dataAdapter = new ArrayAdapter<String>(SalesActivity.this,R.layout.item_listuser,productGrName);
									listView.setAdapter(dataAdapter);
									final EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
									dataAdapter.setNotifyOnChange(true);
									edtProduct.addTextChangedListener(filterTextWatcher);
									cat=0;
									
								}
							}
						});

				// Returning true consumes the long press, so the plain click handler of btnSearch
				// does not also open its name search.
				return true;
			}
		});
		adpter = new CustomAdapter(this);
		adpter.notifyDataSetChanged();
		listViewProductDisplay.setAdapter(adpter);
		listViewProductDisplay.invalidate();
		// A long press on a sale line offers Edit or Delete for that line. position is captured in
		// final locals for the inner listeners.
		listViewProductDisplay.setOnItemLongClickListener(new OnItemLongClickListener() 
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id)
			{
				final int listpos =position;
				final Dialog Alert_Dialog = new Dialog(SalesActivity.this);
				Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Alert_Dialog.setContentView(R.layout.dialog_user_edit_delet);
				Alert_Dialog.setCancelable(true);
				Alert_Dialog.show();
				((TextView) Alert_Dialog.findViewById(R.id.txtEdit)).setText("Edit Item");
				((TextView) Alert_Dialog.findViewById(R.id.txtDelete)).setText("Delete Item");
				((TextView) Alert_Dialog.findViewById(R.id.txtEdit)).setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Alert_Dialog.cancel();
						// Remembers which line to overwrite and loads its code and quantity into
						// the entry fields. The label "Update" is what makes btnAdd take the
						// update path.
						edtPos = listpos;
						edtProductCode.setText("" + salesProductCode.get(listpos));
						edtProductQuantity.setText("" + salesProductQuantity.get(listpos));
						((Button) findViewById(R.id.btnAdd)).setText("Update");
					}
				});
				((TextView) Alert_Dialog.findViewById(R.id.txtDelete)).setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Alert_Dialog.cancel();
						// A second dialog asks for confirmation before deleting. Its name hides
						// the outer dialog, which has already been cancelled.
						final Dialog Alert_Dialog = new Dialog(SalesActivity.this);
						Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						Alert_Dialog.setContentView(R.layout.dialog_exit);
						Alert_Dialog.setCancelable(true);
						((TextView)Alert_Dialog.findViewById(R.id.txtMessage)).setText(R.string.are_you_sure_to_delete_);
						Alert_Dialog.show();
						((Button) Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() 
						{
	    					@Override
	    					public void onClick(View v) 
	    					{							
	    						Alert_Dialog.dismiss();
	    						// The same index is removed from all four sale lists, which keeps
	    						// the remaining lines aligned.
	    						salesProductCode.remove(listpos);
	    						salesProductName.remove(listpos);
	    						salesProductPrice.remove(listpos);
	    						salesProductQuantity.remove(listpos);
	    						if (listpos < edtPos)
	    						{
	    							edtPos--;
	    						}
	    						else if (listpos == edtPos)
	    						{
	    							((Button) findViewById(R.id.btnAdd)).setText("Add");
	    						}
	    						// A new adapter is set so that the list redraws from the shortened
	    						// lists.
	    						adpter = new CustomAdapter(SalesActivity.this);
	    						adpter.notifyDataSetChanged();
	    						listViewProductDisplay.setAdapter(adpter);
	    						listViewProductDisplay.invalidate();
	    						// The total is recomputed from scratch as the sum of price times
	    						// quantity. For example, 2 × 1.50 plus 1 × 4.00 gives 7.00 before
	    						// ut.round.
	    						float total = 0.0f;
	    						for (int i = 0; i < salesProductQuantity.size(); i++)
	    						{
		    				       int quant = salesProductQuantity.get(i);
		    				       float amount = salesProductPrice.get(i) ;
		    				       total = total + amount * quant;
	    						}
	    						txtTotal.setText("Total: " + ut.round(total));
	    					}
	    				});
	    				((Button) Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() 
	    				{
	    					@Override
	    					public void onClick(View v)
	    					{
	    						Alert_Dialog.dismiss();
	    					}
	    				});
					}
				});
				return false;
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The home (up) button asks for confirmation before leaving. Any other item goes to the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				final Dialog Alert_Dialog = new Dialog(SalesActivity.this);
				Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Alert_Dialog.setContentView(R.layout.dialog_exit);
				((TextView)Alert_Dialog.findViewById(R.id.txtMessage)).setText("Exit From Sales?");
				Alert_Dialog.setCancelable(true);
				Alert_Dialog.show();

				((Button) Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						Alert_Dialog.dismiss();
						finish();
						// The screen slides out with the left-right animations used on the other
						// exit paths here.
						overridePendingTransition(R.anim.left_right, R.anim.left_right2);
					}
				});
				((Button) Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						Alert_Dialog.dismiss();
					}
				});

				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Closes the database handler opened in onCreate before the activity is torn down.
	 */
	@Override
	protected void onDestroy()
	{
		database.close();
		super.onDestroy();
	}

	/**
	 * Draws one row per sale line by reading the sale lists at the row's position. It keeps no
	 * copy of its own, so a row shows the lists as they are at the moment it is drawn.
	 */
	public class CustomAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = null;
		private RelativeLayout mRelativeCell;
		
		public CustomAdapter(Activity activity) 
		{

			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			// The row count follows salesProductCode. The other three sale lists have to be the
			// same length for getView not to fail.
			return salesProductCode.size();
		}

		@Override
		public Object getItem(int position) 
		{
			// Returns the row index, not a product. Callers use it to index the sale lists.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public class ViewHolder
		{

		}

		/**
		 * Reuses convertView when one is given and otherwise inflates a new row. It then fills in
		 * "name (code)", the quantity, the rounded unit price and the rounded line total. For
		 * example, quantity 3 at 2.50 gives a line total of 7.5 before ut.round.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View vi = convertView;
			if (convertView == null)
			{
				vi = inflater.inflate(R.layout.item_list_sales, null);
			}
			TextView txtProductTitle = (TextView) vi.findViewById(R.id.txtProductTitle);
			TextView txtProductQuantity = (TextView) vi.findViewById(R.id.txtProductQuantity);
			TextView txtProductPrice = (TextView) vi.findViewById(R.id.txtProductPrice);
			TextView txtProductTotal = (TextView) vi.findViewById(R.id.txtProductTotal);
			txtProductTitle.setText(salesProductName.get(position) + " (" + salesProductCode.get(position) + ") ");
			txtProductQuantity.setText("" + salesProductQuantity.get(position));
			txtProductPrice.setText("" + ut.round(salesProductPrice.get(position)));
			float quant = salesProductQuantity.get(position);
			float amount = salesProductPrice.get(position) ;
			float total = amount * quant;
			txtProductTotal.setText("" + ut.round(total));
			return vi;
		}
	}

	/**
	 * Fills the drawer with product group buttons, three per row.
	 */
	public void category()
	{
		AppLog.logString(TAG + " Category ");
		// i walks the group lists. Each pass of the loop inflates one row and fills up to three of
		// its buttons, so 7 groups give rows of 3, 3 and 1, and the last row has two buttons left
		// unset.
		int i=0;
		while(i<productGrId.size())
		{
			inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			linear = (LinearLayout) findViewById(R.id.layoutForButton);
			vi = inflator.inflate(R.layout.item_sales_button, null);
			
			// Rows from an earlier call are removed only before the first row is added, so
			// reopening the drawer or pressing Category does not stack duplicate rows. With no
			// groups the loop never runs and nothing is cleared here.
			if(i == 0)
			{
				linear.removeAllViews();
			}
			
			Button button1 = (Button) vi.findViewById(R.id.Button01);
			Button button2 = (Button) vi.findViewById(R.id.Button02);
			Button button3 = (Button) vi.findViewById(R.id.Button03);
			
			// Each button keeps its group index as a tag. The listener reads the tag rather than
			// i, because i keeps changing after the listener is made.
			if(i<productGrId.size())
			{
				AppLog.logString(TAG + "PrdGrNm1: " + productGrName.get(i) );
				button1.setText(""+productGrName.get(i));
				button1.setTag(i);
				i++;
				button1.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						int currnt_pos =(Integer) v.getTag();
						AppLog.logString(TAG + "current: " + currnt_pos );
						try
						{
							AppLog.logString(TAG + "groupId: " + productGrId.get(currnt_pos));
							AppLog.logString(TAG + "groupNm: " + productGrName.get(currnt_pos));
							// Switches the drawer to the product buttons of that group. A tag
							// outside the lists is only logged.
							subCategory(productGrId.get(currnt_pos));
							
						} 
						catch (IndexOutOfBoundsException e) 
						{
							e.printStackTrace();
						}
					}
				});
			}
	
			
			// The second slot is filled only while groups remain. For example, 4 groups leave the
			// second row with only its first button set.
			if(i<productGrId.size())
			{
				AppLog.logString(TAG + "PrdGrNm2: " + productGrName.get(i) );
				button2.setText(""+productGrName.get(i));
				button2.setTag(i);
				i++;
				button2.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						int currnt_pos =(Integer) v.getTag();
						AppLog.logString(TAG + "current: " + currnt_pos );
						try
						{
							AppLog.logString(TAG + "groupId: " + productGrId.get(currnt_pos));
							AppLog.logString(TAG + "groupNm: " + productGrName.get(currnt_pos));
							subCategory(productGrId.get(currnt_pos));
							
						} 
						catch (IndexOutOfBoundsException e) 
						{
							e.printStackTrace();
						}
					}
				});
			}
			
			
			// The third slot follows the same rule. After it, i has moved on by up to three for
			// the next row.
			if(i<productGrId.size())
			{
				AppLog.logString(TAG + "PrdGrNm3: " + productGrName.get(i) );
				button3.setText(""+productGrName.get(i));
				button3.setTag(i);
				i++;
				button3.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						int currnt_pos =(Integer) v.getTag();
						AppLog.logString(TAG + "current: " + currnt_pos );
						try
						{
							AppLog.logString(TAG + "groupId: " + productGrId.get(currnt_pos));
							AppLog.logString(TAG + "groupNm: " + productGrName.get(currnt_pos));
							subCategory(productGrId.get(currnt_pos));
							
						} 
						catch (IndexOutOfBoundsException e) 
						{
							e.printStackTrace();
						}
					}
				});
			}
			
			// The row is added after its buttons are set, and the loop ends once i reaches the
			// group count.
			linear.addView(vi);
		}
	}
	
	/**
	 * Shows the products of group groupId as buttons, three per row, and adds them to the
	 * sale on tap; the Category button returns to the group buttons.
	 */
	public void subCategory(int groupId)
	{
		// Shows the Category button and gives it a listener that hides it again and rebuilds the
		// group rows.
		AppLog.logString(TAG + " Sub Category -->"+groupId);
		( (Button)findViewById(R.id.btnCategory)).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.btnCategory)).setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				((Button)findViewById(R.id.btnCategory)).setVisibility(View.GONE);
				category();
			}
		});
		// Collects the group's products into local parallel lists of name, code and price, one
		// index per button. The click listeners below close over these lists, so each row of
		// buttons keeps the products it was built for.
		final ArrayList<String> code = new ArrayList<String>();
		final ArrayList<String> productnamegroupwise = new ArrayList<String>();
		final ArrayList<Float> price = new ArrayList<Float>();
		code.clear();
		productnamegroupwise.clear();
		price.clear();
		for(int i=0;i<productName.size();i++)
		{
			// A group is matched by comparing each product's group text with the id turned into a
			// string.
			if(productGroup.get(i).equals(""+groupId))
			{
				productnamegroupwise.add(""+productName.get(i));
				code.add(productCode.get(i));
				price.add(productSalesPrice.get(i));
				AppLog.logString(TAG + "C-> " + productCode.get(i) );
				AppLog.logString(TAG + "N-> " + productName.get(i) );
				AppLog.logString(TAG + "P-> " + productSalesPrice.get(i) );
			}
		}

		// Removes the group rows before the product rows are added.
		linear.removeAllViews();
		int i=0;
		// Uses the same three-per-row layout as category(). Here each row is added before its
		// buttons are filled, which still works because the buttons belong to that same row view.
		while(i<productnamegroupwise.size())
		{
			inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			linear = (LinearLayout)findViewById(R.id.layoutForButton);
			vi = inflator.inflate(R.layout.item_sales_button, null);
			
			Button button1 = (Button) vi.findViewById(R.id.Button01);
			Button button2 = (Button) vi.findViewById(R.id.Button02);
			Button button3 = (Button) vi.findViewById(R.id.Button03);
			
			AppLog.logString(TAG + "AddLayout" );
			linear.addView(vi);			
			
			if(i<productnamegroupwise.size())
			{
				AppLog.logString(TAG + "btn1-i: " + i);
				AppLog.logString(TAG + "productnm: " + productnamegroupwise.get(i) );
				button1.setText(""+productnamegroupwise.get(i));
				// The tag is an index into the local code, name and price lists, not into the
				// catalogue lists.
				button1.setTag(i);
				i++;
				button1.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						int currnt_pos =(Integer) v.getTag();
						AppLog.logString(TAG + "current: " + currnt_pos );
						try
						{
							// A tap on a product that is already in the sale raises that line's
							// quantity by one. Otherwise a new line with quantity 1 at the
							// catalogue price is added at the end. Both branches then set a new
							// adapter and recompute the total.
							boolean check = false;
							for(int i=0;i<salesProductCode.size();i++)
							{
								if(salesProductCode.get(i).equals(code.get(currnt_pos)))
								{
									check = true;
									int quant = salesProductQuantity.get(i);
									salesProductQuantity.set(i, quant+1);
									break;
								}
							}
							if(check == false)
							{
								salesProductCode.add(code.get(currnt_pos));
								salesProductName.add(productnamegroupwise.get(currnt_pos));
								salesProductQuantity.add(1);
								salesProductPrice.add(price.get(currnt_pos));
								adpter = new CustomAdapter(SalesActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();
								float total = 0.0f;
								for (int i = 0; i < salesProductQuantity.size(); i++)
								{
			    			       int quant = salesProductQuantity.get(i);
			    			       float amount = salesProductPrice.get(i) ;
			    			       total = total + amount * quant;
								}
								txtTotal.setText("Total: " + ut.round(total));
								
							}
							else
							{
								adpter = new CustomAdapter(SalesActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();
								float total = 0.0f;
								for (int i = 0; i < salesProductQuantity.size(); i++)
								{
			    			       int quant = salesProductQuantity.get(i);
			    			       float amount = salesProductPrice.get(i) ;
			    			       total = total + amount * quant;
								}
								txtTotal.setText("Total: " + ut.round(total));
							}
						} 
						catch (IndexOutOfBoundsException e) 
						{
							e.printStackTrace();
						}
					}
				});
			}
			// The second button works like the first, reading its own tag. For example, with 4
			// products the second row gets only this first slot filled.
			if(i<productnamegroupwise.size())
			{
				AppLog.logString(TAG + "btn2-i: " + i);
				AppLog.logString(TAG + "productnm: " + productnamegroupwise.get(i) );
				button2.setText(""+productnamegroupwise.get(i));
				button2.setTag(i);
				i++;
				button2.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						int currnt_pos =(Integer) v.getTag();
						AppLog.logString(TAG + "current: " + currnt_pos );
						try
						{
							boolean check = false;
							for(int i=0;i<salesProductCode.size();i++)
							{
								if(salesProductCode.get(i).equals(code.get(currnt_pos)))
								{
									check = true;
									int quant = salesProductQuantity.get(i);
									salesProductQuantity.set(i, quant+1);
									break;
								}
							}
							if(check == false)
							{
								salesProductCode.add(code.get(currnt_pos));
								salesProductName.add(productnamegroupwise.get(currnt_pos));
								salesProductQuantity.add(1);
								salesProductPrice.add(price.get(currnt_pos));
								adpter = new CustomAdapter(SalesActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();
								float total = 0.0f;
								for (int i = 0; i < salesProductQuantity.size(); i++)
								{
			    			       int quant = salesProductQuantity.get(i);
			    			       float amount = salesProductPrice.get(i) ;
			    			       total = total + amount * quant;
								}
								txtTotal.setText("Total: " + ut.round(total));
								
							}
							else
							{
								adpter = new CustomAdapter(SalesActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();
								float total = 0.0f;
								for (int i = 0; i < salesProductQuantity.size(); i++)
								{
			    			       int quant = salesProductQuantity.get(i);
			    			       float amount = salesProductPrice.get(i) ;
			    			       total = total + amount * quant;
								}
								txtTotal.setText("Total: " + ut.round(total));
							}
						} 
						catch (IndexOutOfBoundsException e) 
						{
							e.printStackTrace();
						}
					}
				});
			}
			// The third button also works like the first. After it, i has moved on by up to three
			// for the next row.
			if(i<productnamegroupwise.size())
			{
				AppLog.logString(TAG + "btn3-i: " + i);
				AppLog.logString(TAG + "productnm: " + productnamegroupwise.get(i) );
				button3.setText(""+productnamegroupwise.get(i));
				button3.setTag(i);
				i++;
				button3.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v) 
					{
						int currnt_pos =(Integer) v.getTag();
						AppLog.logString(TAG + "current: " + currnt_pos );
						try
						{
							boolean check = false;
							for(int i=0;i<salesProductCode.size();i++)
							{
								if(salesProductCode.get(i).equals(code.get(currnt_pos)))
								{
									check = true;
									int quant = salesProductQuantity.get(i);
									salesProductQuantity.set(i, quant+1);
									break;
								}
							}
							if(check == false)
							{
								salesProductCode.add(code.get(currnt_pos));
								salesProductName.add(productnamegroupwise.get(currnt_pos));
								salesProductQuantity.add(1);
								salesProductPrice.add(price.get(currnt_pos));
								adpter = new CustomAdapter(SalesActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();
								float total = 0.0f;
								for (int i = 0; i < salesProductQuantity.size(); i++)
								{
			    			       int quant = salesProductQuantity.get(i);
			    			       float amount = salesProductPrice.get(i) ;
			    			       total = total + amount * quant;
								}
								txtTotal.setText("Total: " + ut.round(total));
								
							}
							else
							{
								adpter = new CustomAdapter(SalesActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();
								float total = 0.0f;
								for (int i = 0; i < salesProductQuantity.size(); i++)
								{
			    			       int quant = salesProductQuantity.get(i);
			    			       float amount = salesProductPrice.get(i) ;
			    			       total = total + amount * quant;
								}
								txtTotal.setText("Total: " + ut.round(total));
							}
						} 
						catch (IndexOutOfBoundsException e) 
						{
							e.printStackTrace();
						}
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// Routes the shared click listener by the id of the view that was pressed.
		switch (v.getId())
		{
			case R.id.btnSearch:
			{
				// Search by name. A dialog lists every product name, typing filters the list, and
				// a pick puts the code of the first product with that name into the code field.
				final Dialog Alert_Dialog_Search = new Dialog(SalesActivity.this);
				Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
				Alert_Dialog_Search.setCancelable(true);
				Alert_Dialog_Search.show();
				final ListView listView = (ListView) Alert_Dialog_Search.findViewById(R.id.listview);
				dataAdapter = new ArrayAdapter<String>(SalesActivity.this, R.layout.item_listuser,productName);
				listView.setAdapter(dataAdapter);
				dataAdapter.setNotifyOnChange(true);
				final EditText edtProduct = (EditText) Alert_Dialog_Search.findViewById(R.id.edtProduct);
				// Hides the keyboard as the dialog opens, so the list is visible before any
				// typing.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
				edtProduct.setSelected(false);
				edtProduct.addTextChangedListener(filterTextWatcher);
				listView.setOnItemClickListener(new OnItemClickListener()
				{
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The name is looked up again in the full catalogue, because the position
						// refers to the filtered list, not to productName.
						String tmp = (String) parent.getItemAtPosition(position);
						int p = -1;
						for(int i=0;i<productName.size();i++)
						{
							if(tmp.equals(productName.get(i)))
							{
								p = i;
								break;
							}
						}
						AppLog.logString(TAG + "productName       : " + tmp);
						AppLog.logString(TAG + "productName pos is: " + p);
						edtProductCode.setText("" + productCode.get(p));
						edtProductQuantity.requestFocus();
						Alert_Dialog_Search.dismiss();
					}
				});
				((ImageButton) Alert_Dialog_Search.findViewById(R.id.imgbtnBack))
						.setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v)
							{
								// Hides the keyboard before closing the dialog with its Back
								// button.
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);
								Alert_Dialog_Search.dismiss();
							}
						});
			}
			break;
			case R.id.btnScan:
			{
				// Starts the ZXing scan. The result comes back through onActivityResult.
				IntentIntegrator scanIntegrator = new IntentIntegrator(this);
				scanIntegrator.initiateScan();
			}
				break;
			case R.id.btnAdd:
			{
				// The button label decides the mode: Edit Item sets it to "Update", and a
				// successful update, or deleting the edited line, sets it back to "Add".
				if (((Button) findViewById(R.id.btnAdd)).getText().toString().equals("Update"))
				{
					AppLog.logString("update");
					edtProductCode = (EditText) findViewById(R.id.edtProductCode);
					edtProductQuantity = (EditText) findViewById(R.id.edtProductQuantity);
					int posPName = -1;
					// Searches the catalogue for the trimmed code. The first exact match gives the
					// name and the current price.
					for (int i = 0; i < productCode.size(); i++) 
					{
						if (edtProductCode.getText().toString().trim().equals(productCode.get(i))) 
						{
							posPName = i;
							break;
						}
					}
					if (posPName == -1)
					{
						ut.dispDialog(SalesActivity.this, "Invalid product code", "eLitePOS");
					}
					else
					{
						// A quantity that is not a whole number shows a dialog, and the break
						// leaves the switch without changing the sale.
						int quant = -1;
						try
						{
							quant = Integer.parseInt(edtProductQuantity.getText().toString().trim());
						} 
						catch (NumberFormatException e) 
						{
							ut.dispDialog(SalesActivity.this, "Invalid product Quantity", "eLitePOS");
							break;
						}
						catch (Exception e)
						{
							ut.dispDialog(SalesActivity.this, "Invalid product Quantity", "eLitePOS");
							break;
						}
						AppLog.logString(TAG + posPName);
						// All four lists are overwritten at edtPos, so the edited line can even
						// change to another product. Its price is read again from the catalogue.
						salesProductCode.set(edtPos,edtProductCode.getText().toString().trim());
						salesProductName.set(edtPos,productName.get(posPName));
						salesProductQuantity.set(edtPos,quant);
						salesProductPrice.set(edtPos,productSalesPrice.get(posPName));
						edtProductCode.setText("");
						// The fields are reset for the next entry, with quantity 1 as the default.
						edtProductQuantity.setText("1");
						edtProductCode.requestFocus();
						adpter = new CustomAdapter(SalesActivity.this);
						adpter.notifyDataSetChanged();
						listViewProductDisplay.setAdapter(adpter);
						listViewProductDisplay.invalidate();
						float total = 0.0f;
						for (int i = 0; i < salesProductQuantity.size(); i++)
						{
						    float quant2 = salesProductQuantity.get(i);
						    float amount = salesProductPrice.get(i) ;
						    total = total + amount * quant2;
						}
						txtTotal.setText("Total: " + ut.round(total));
						((Button) findViewById(R.id.btnAdd)).setText("Add");
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtProductCode.getWindowToken(), 0);
					}
				}
				else 
				{
					AppLog.logString("Add");
					edtProductCode = (EditText) findViewById(R.id.edtProductCode);
					edtProductQuantity = (EditText) findViewById(R.id.edtProductQuantity);
					int posPName = -1;
					// As in the update path, a code is valid only if it equals, after trimming, a
					// code in the catalogue.
					for (int i = 0; i < productCode.size(); i++) 
					{
						if (edtProductCode.getText().toString().trim().equals(productCode.get(i))) 
						{
							posPName = i;
							break;
						}
					}
					if (posPName == -1)
					{
						ut.dispDialog(SalesActivity.this, "Invalid product code", "eLitePOS");
					}
					else 
					{
						int quant = -1;
						try
						{
							quant = Integer.parseInt(edtProductQuantity.getText().toString().trim());
						} 
						catch (NumberFormatException e) 
						{
							ut.dispDialog(SalesActivity.this, "Invalid product Quantity", "eLitePOS");
							break;
						}
						catch (Exception e) 
						{
							ut.dispDialog(SalesActivity.this, "Invalid product Quantity", "eLitePOS");
							break;
						}
										
						AppLog.logString(TAG + posPName);
						// Adding a code that is already in the sale adds to that line's quantity
						// instead of making a new line. For example, adding 2 and then 3 of the
						// same code gives one line of 5.
						boolean check = false;
						for(int i=0;i<salesProductCode.size();i++)
						{
							if(salesProductCode.get(i).equals(edtProductCode.getText().toString().trim()))
							{
								check = true;
								int quantit = salesProductQuantity.get(i);
								salesProductQuantity.set(i, quantit+quant);
								break;
							}
						}
						// A new line takes its name and price from the catalogue entry found
						// above.
						if(check == false)
						{
							salesProductCode.add(edtProductCode.getText().toString().trim());
							salesProductName.add(productName.get(posPName));
							salesProductQuantity.add(quant);
							salesProductPrice.add(productSalesPrice.get(posPName));
						}

						edtProductCode.setText("");
						edtProductQuantity.setText("1");
						edtProductCode.requestFocus();
						adpter = new CustomAdapter(SalesActivity.this);
						adpter.notifyDataSetChanged();
						listViewProductDisplay.setAdapter(adpter);
						listViewProductDisplay.invalidate();
						float total = 0.0f;
						for (int i = 0; i < salesProductQuantity.size(); i++)
						{
							 float quant2 = salesProductQuantity.get(i);
							 float amount = salesProductPrice.get(i) ;
							 total = total + amount * quant2;
						}
						txtTotal.setText("Total: " + ut.round(total));
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtProductCode.getWindowToken(), 0);
					}
				}
			}
			break;
			case R.id.btnPay:
			{
				// The total to pay is computed from the sale lists as the sum of quantity times
				// price.
				float totall = 0.0f;
				for (int i = 0; i < salesProductCode.size(); i++) 
				{
					float quant = salesProductQuantity.get(i);
					float amount =  salesProductPrice.get(i);
					totall = totall + quant * amount;
				}

				// Only a non-empty sale goes to PayActivity. The total is sent as text, and the
				// quantities and prices are turned into string lists so that all four lists travel
				// as string array extras.
				if(salesProductCode.size()>0)
				{
					Intent intent = new Intent(SalesActivity.this, PayActivity.class);
					intent.putExtra("pay", "" + totall);
					intent.putStringArrayListExtra("salesProductCode", salesProductCode);
					intent.putStringArrayListExtra("salesProductName", salesProductName);
					final ArrayList<String> quanti = new ArrayList<String>();
					final ArrayList<String> price = new ArrayList<String>();
					quanti.clear();
					price.clear();
					for (int i = 0; i < salesProductQuantity.size(); i++) 
					{
						quanti.add("" + salesProductQuantity.get(i));
						price.add("" + salesProductPrice.get(i));
					}
					intent.putStringArrayListExtra("salesProductQuantity", quanti);
					intent.putStringArrayListExtra("salesProductPrice", price);
					startActivity(intent);
					overridePendingTransition(R.anim.right_left2, R.anim.right_left);
				}
				else
				{
					ut.dispDialog(SalesActivity.this, "Please add Sales", "eLitePOS");
				}
			}
			break;
			default:
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// parseActivityResult gives null when the result does not come from the scanner, and in
		// that case the toast is shown.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanningResult != null) 
		{
			String scanContent = scanningResult.getContents();
			String scanFormat = scanningResult.getFormatName();
			AppLog.logString(TAG + "FORMAT: " + scanFormat);
			AppLog.logString(TAG + "CONTENT: " + scanContent);
			// The contents are null when no code was read. A scanned code only fills the code
			// field, and the cashier still has to press Add.
			if(scanContent!=null)
			{
				edtProductCode.setText(""+scanContent);
			}
		}
		else
		{
			Toast toast = Toast.makeText(getApplicationContext(),"No scan data received!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		AppLog.logString(TAG + "onBackPressed Called");
		// Back first closes an open drawer. Only with the drawer closed does it ask whether to
		// leave the screen.
		if(slidingDrawer.isOpened())
		{
			slidingDrawer.close();
		}
		else
		{
			final Dialog Alert_Dialog = new Dialog(SalesActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);
			((TextView)Alert_Dialog.findViewById(R.id.txtMessage)).setText("Exit From Sales?");
			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();
			((Button) Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Alert_Dialog.cancel();
					finish();
					overridePendingTransition(R.anim.left_right, R.anim.left_right2);
				}
			});
			((Button) Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					Alert_Dialog.cancel();
				}
			});
		}
	}
	
	/**
	 * Text Watcher class for list item Search
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() 
	{
		public void afterTextChanged(Editable s)
		{
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
		}

		// Filters whichever adapter dataAdapter holds at the moment. The same watcher is attached
		// to every search field, so it always acts on the adapter assigned last.
		public void onTextChanged(CharSequence s, int start, int before,int count)
		{
			dataAdapter.getFilter().filter(s);
			dataAdapter.notifyDataSetChanged();
		}
	};
}
