/*
 * Builds a sales-return basket in memory from the product catalogue and hands it to a payment
 * screen. onCreate reads product groups and products from the database once into parallel lists.
 * Products reach the basket by typed or scanned code plus Add, by a searchable dialog, or by
 * tapping buttons in a sliding drawer that pages from groups to products. The basket is four
 * index-aligned lists that every add, edit and delete changes at the same position, after which
 * the adapter is rebuilt and the total recomputed. Pay sends the lists and total to
 * PayActivitySalesReturn.
 */
package com.jalvetix.elitepos.salesreturn;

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
import android.view.MenuInflater;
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

public class SalesReturnActivity extends ActionBarActivity implements
		OnClickListener {
	/**
	 * Prefix put in front of every AppLog message written by this screen.
	 */
	private String TAG = "SalesRTActivity: ";

	private DatabaseHandler database;

	private SlidingDrawer slidingDrawer;
	private RelativeLayout slideButton;
	private EditText edtProductCode, edtProductQuantity;
	private TextView txtTotal;
	private ListView listViewProductDisplay;

	/**
	 * Models as returned by database.getAllProduct; onCreate flattens them into the four catalogue
	 * lists below, and the rest of the class reads those lists rather than the models.
	 */
	private List<ProductModel> listProduct = new ArrayList<ProductModel>();

	/**
	 * Catalogue lists kept index-aligned: position i in productCode, productName,
	 * productSalesPrice and productGroup describes the same product, so an index found by matching
	 * a code or name is used directly in the others. productGroup holds the group id as text.
	 */
	private ArrayList<String> productCode = new ArrayList<String>();
	private ArrayList<String> productName = new ArrayList<String>();
	private ArrayList<Float> productSalesPrice = new ArrayList<Float>();
	private ArrayList<String> productGroup = new ArrayList<String>();

	/**
	 * Basket lists, also index-aligned, one row per distinct product code. CustomAdapter reads
	 * them by position, so every change must touch all four at the same index or a row would show
	 * one product's name with another's price.
	 */
	private ArrayList<String> salesProductCode = new ArrayList<String>();
	private ArrayList<String> salesProductName = new ArrayList<String>();
	private ArrayList<Integer> salesProductQuantity = new ArrayList<Integer>();
	private ArrayList<Float> salesProductPrice = new ArrayList<Float>();

	private float totalFinal = 0;

	/**
	 * Basket row being edited, set by the long-press Edit action and starting at -1. It is only
	 * read while btnAdd reads "Update", and a delete of an earlier row moves it down by one so it
	 * keeps pointing at the same product.
	 */
	private int edtPos = -1;

	/**
	 * Drawer button container, looked up by category and subCategory; it stays null until the
	 * drawer is first opened, which is why the close listener checks it.
	 */
	private LinearLayout linear;
	/**
	 * Adapter of whichever search dialog list is showing. filterTextWatcher filters this field, so
	 * reassigning it moves filtering to the new list.
	 */
	private ArrayAdapter<String> dataAdapter;
	private CustomAdapter adpter;
	/**
	 * Group lists, index-aligned and filled once in onCreate; productGrName feeds the group search
	 * and drawer buttons, and productGrId turns a chosen position or name back into the id that
	 * products store in productGroup.
	 */
	private ArrayList<Integer> productGrId = new ArrayList<Integer>();
	private ArrayList<String> productGrName = new ArrayList<String>();
	private ArrayList<Integer> productGrdelete = new ArrayList<Integer>();
	/**
	 * Level of the long-press search dialog: 0 while it shows group names, 1 while it shows the
	 * products of one group. Item clicks and the dialog's back button branch on it.
	 */
	private int cat = 0;
	private Utility ut;
	/**
	 * Inflater and row view reused by category and subCategory for each inflated three-button row.
	 */
	private LayoutInflater inflator = null;
	private View vi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_return);

		ActionBar actionBar = getSupportActionBar();
		new CustomeActionBar().setAction(actionBar, this,
				"eLitePOS - Sales Return", true);

		// Opened here and closed in onDestroy.
		database = new DatabaseHandler(this);
		ut = new Utility();

		((Button) findViewById(R.id.btnSearch)).setOnClickListener(this);
		((Button) findViewById(R.id.btnScan)).setOnClickListener(this);
		((Button) findViewById(R.id.btnAdd)).setOnClickListener(this);
		((Button) findViewById(R.id.btnPay)).setOnClickListener(this);
		((Button) findViewById(R.id.btnScan)).setOnClickListener(this);

		txtTotal = (TextView) findViewById(R.id.txtTotal);
		// Starting label; every later update writes "Total: " followed by ut.round of the
		// recomputed sum.
		txtTotal.setText("Total: 00.00");

		edtProductCode = (EditText) findViewById(R.id.edtProductCode);
		edtProductQuantity = (EditText) findViewById(R.id.edtProductQuantity);

		listViewProductDisplay = (ListView) findViewById(R.id.listItemDisplay);

		ArrayList<ProductGroupModel> listProductGroup = new ArrayList<ProductGroupModel>();
		listProductGroup.clear();
		// The group lists are rebuilt from this result so that index i in all three describes the
		// same group.
		listProductGroup = database.getAllProductGroup();

		AppLog.logString(TAG + "listProductGroup.size: "
				+ listProductGroup.size());
		productGrId.clear();
		productGrName.clear();
		productGrdelete.clear();
		for (ProductGroupModel u : listProductGroup) {
			productGrId.add(u.getProductGroupId());
			productGrName.add(u.getProductGroupName());
			productGrdelete.add(u.getProductGroupCanDelete());
		}

		slideButton = (RelativeLayout) findViewById(R.id.slideButton);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);
		// Opening the drawer hides Pay and fills the drawer with group buttons; closing brings Pay
		// back and empties the container, so the next open always starts again at the group level.
		slidingDrawer
				.setOnDrawerOpenListener(new OnDrawerOpenListener() {
					public void onDrawerOpened() {
						((Button) findViewById(R.id.btnPay))
								.setVisibility(View.GONE);
						((ImageView) findViewById(R.id.imageSlide))
								.setImageResource(R.drawable.bottom);

						category();
					}
				});
		slidingDrawer
				.setOnDrawerCloseListener(new OnDrawerCloseListener() {

					@Override
					public void onDrawerClosed() {
						((Button) findViewById(R.id.btnPay))
								.setVisibility(View.VISIBLE);
						((ImageView) findViewById(R.id.imageSlide))
								.setImageResource(R.drawable.top);

						if (linear != null) {
							linear.removeAllViews();
						}
					}
				});

		// The catalogue is read once here; every later lookup in onClick, subCategory and the
		// search dialogs uses these in-memory lists.
		listProduct.clear();
		productCode.clear();
		productName.clear();
		listProduct = database.getAllProduct();

		for (ProductModel p : listProduct) {
			productCode.add(p.getProductCode());
			productName.add(p.getProductName());
			productSalesPrice.add(p.getSalesRate());
			productGroup.add(p.getProductGroup());
		}

		((Button) findViewById(R.id.btnSearch))
				.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Each long press starts the dialog at the group level.
						cat = 0;
						final Dialog Alert_Dialog_Search = new Dialog(
								SalesReturnActivity.this);
						Alert_Dialog_Search
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						Alert_Dialog_Search
								.setContentView(R.layout.activity_product_search);
						Alert_Dialog_Search.setCancelable(true);
						Alert_Dialog_Search.show();

						final ListView listView = (ListView) Alert_Dialog_Search
								.findViewById(R.id.listview);
						dataAdapter = new ArrayAdapter<String>(
								SalesReturnActivity.this,
								R.layout.item_listuser, productGrName);
						listView.setAdapter(dataAdapter);

						final EditText edtProduct = (EditText) Alert_Dialog_Search
								.findViewById(R.id.edtProduct);

						dataAdapter.setNotifyOnChange(true);
						// The watcher filters whatever dataAdapter holds, which the item click
						// below replaces with the product list.
						edtProduct.addTextChangedListener(filterTextWatcher);

						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// At the group level the tapped text is a group name; it is turned
								// back into an id by name, the first group with that name winning.
								if (cat == 0) {
									int i;
									String grid = "";
									String tmpPrdGr = (String) parent
											.getItemAtPosition(position);

									for (i = 0; i < productGrId.size(); i++) {
										if (tmpPrdGr.equals(productGrName
												.get(i))) {
											grid = ""
													+ String.valueOf(productGrId
															.get(i));
											break;
										}
									}
									AppLog.logString("list selectn : "
											+ tmpPrdGr);
									AppLog.logString("list selectid: " + grid);

									ArrayList<String> productnamegroupwise = new ArrayList<String>();

									productnamegroupwise.clear();

									for (i = 0; i < productName.size(); i++) {
										AppLog.logString(TAG
												+ "productName : "
												+ productName.get(i));
										AppLog.logString(TAG
												+ "productGroup: "
												+ productGroup.get(i));
										// A product belongs to the group when its stored group
										// text equals the id in decimal, e.g. group id 3 selects
										// products whose productGroup is "3".
										if (grid.equals(productGroup.get(i))) {
											productnamegroupwise.add(""
													+ productName.get(i));
										}
									}
									dataAdapter = new ArrayAdapter<String>(
											SalesReturnActivity.this,
											R.layout.item_listuser,
											productnamegroupwise);
									listView.setAdapter(dataAdapter);
									EditText edtProduct = (EditText) Alert_Dialog_Search
											.findViewById(R.id.edtProduct);
									dataAdapter.setNotifyOnChange(true);
									edtProduct
											.addTextChangedListener(filterTextWatcher);
									// Moves to the product level; clearing the search box fires
									// the watcher with empty text, so the new list starts
									// unfiltered.
									cat = 1;
									edtProduct.setText("");
								} else {
									int i;
									String tmp = (String) parent
											.getItemAtPosition(position);
									int p = -1;

									for (i = 0; i < productName.size(); i++) {
										if (tmp.equals(productName.get(i))) {
											p = i;
											break;
										}
									}
									AppLog.logString(TAG
											+ "productName       : " + tmp);
									AppLog.logString(TAG
											+ "productName pos is: " + p);

									edtProductCode.setText(""
											+ productCode.get(p));
									// Focus goes to quantity so the user types an amount and then
									// taps Add; picking a product does not add it to the basket by
									// itself.
									edtProductQuantity.requestFocus();
									cat = 0;
									edtProduct.setText("");
									Alert_Dialog_Search.dismiss();
								}
							}
						});

						((ImageButton) Alert_Dialog_Search
								.findViewById(R.id.imgbtnBack))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// At the group level back closes the dialog; at the
										// product level it only restores the group list and resets
										// cat, leaving the dialog open.
										if (cat == 0) {
											Alert_Dialog_Search.dismiss();
										} else {
											dataAdapter = new ArrayAdapter<String>(
													SalesReturnActivity.this,
													R.layout.item_listuser,
													productGrName);
											listView.setAdapter(dataAdapter);
											EditText edtProduct = (EditText) Alert_Dialog_Search
													.findViewById(R.id.edtProduct);

											dataAdapter.setNotifyOnChange(true);
											edtProduct
													.addTextChangedListener(filterTextWatcher);
											cat = 0;
										}
									}
								});
						return true;
					}
				});

		// Starts with an empty basket; getCount follows salesProductCode, so the list shows
		// nothing until the first add.
		adpter = new CustomAdapter(SalesReturnActivity.this);
		adpter.notifyDataSetChanged();
		listViewProductDisplay.setAdapter(adpter);
		listViewProductDisplay.invalidate();

		listViewProductDisplay
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// Copied into a final local so the nested Edit and Delete listeners can
						// use the pressed row.
						final int listpos = position;

						final Dialog Alert_Dialog = new Dialog(
								SalesReturnActivity.this);
						Alert_Dialog
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						Alert_Dialog
								.setContentView(R.layout.dialog_user_edit_delet);
						Alert_Dialog.setCancelable(true);
						Alert_Dialog.show();

						((TextView) Alert_Dialog.findViewById(R.id.txtEdit))
								.setText("Edit Item");

						((TextView) Alert_Dialog.findViewById(R.id.txtDelete))
								.setText("Delete Item");

						((TextView) Alert_Dialog.findViewById(R.id.txtEdit))
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Alert_Dialog.cancel();

										// Edit only loads the row into the entry fields and
										// switches btnAdd to "Update"; the basket row changes when
										// Update is tapped in onClick.
										edtPos = listpos;
										edtProductCode.setText(""
												+ salesProductCode
														.get(listpos));
										edtProductQuantity.setText(""
												+ String.valueOf(salesProductQuantity
														.get(listpos)));
										((Button) findViewById(R.id.btnAdd))
												.setText("Update");
									}
								});

						((TextView) Alert_Dialog.findViewById(R.id.txtDelete))
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Alert_Dialog.cancel();

										// A second dialog asks for confirmation; the first one is
										// cancelled before it opens.
										final Dialog Alert_Dialog = new Dialog(
												SalesReturnActivity.this);
										Alert_Dialog
												.requestWindowFeature(Window.FEATURE_NO_TITLE);
										Alert_Dialog
												.setContentView(R.layout.dialog_exit);
										Alert_Dialog.setCancelable(true);

										((TextView) Alert_Dialog
												.findViewById(R.id.txtMessage))
												.setText(R.string.are_you_sure_to_delete_);

										Alert_Dialog.show();

										((Button) Alert_Dialog
												.findViewById(R.id.ok))
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Alert_Dialog.dismiss();

														// The same index is removed from all four basket
														// lists to keep them aligned.
														salesProductCode
																.remove(listpos);
														salesProductName
																.remove(listpos);
														salesProductPrice
																.remove(listpos);
														salesProductQuantity
																.remove(listpos);
														// Keeps edtPos on the same product after later rows
														// shift up: editing row 3 and deleting row 1 leaves
														// edtPos at 2. Deleting the row being edited puts
														// the button back to "Add".
														if (listpos < edtPos) {
															edtPos--;
														} else if (listpos == edtPos) {
															((Button) findViewById(R.id.btnAdd))
																	.setText("Add");
														}

														adpter = new CustomAdapter(
																SalesReturnActivity.this);
														adpter.notifyDataSetChanged();
														listViewProductDisplay
																.setAdapter(adpter);
														listViewProductDisplay
																.invalidate();

														// Total is recomputed from scratch as price times
														// quantity over all rows, e.g. 2.5 x 4 plus 1.0 x 3
														// gives 13.0.
														float total = 0;
														for (int i = 0; i < salesProductQuantity
																.size(); i++) {
															float quant = salesProductQuantity
																	.get(i);
															total += salesProductPrice
																	.get(i)
																	* quant;
														}

														txtTotal.setText("Total: "
																+ ut.round(total));
													}
												});

										((Button) Alert_Dialog
												.findViewById(R.id.cancel))
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														Alert_Dialog.dismiss();
													}
												});

									}
								});
						// Returning false leaves the long click unconsumed by this listener.
						return false;
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home button asks for the same exit confirmation as the back key.
		case android.R.id.home:
			final Dialog Alert_Dialog = new Dialog(SalesReturnActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);

			((TextView) Alert_Dialog.findViewById(R.id.txtMessage))
					.setText("Exit From Sales Return?");

			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();

			((Button) Alert_Dialog.findViewById(R.id.ok))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Alert_Dialog.dismiss();

							finish();
							// Exit uses the left-right animation pair, mirroring the right-left
							// pair used when opening the pay screen.
							overridePendingTransition(R.anim.left_right,
									R.anim.left_right2);
						}
					});

			((Button) Alert_Dialog.findViewById(R.id.cancel))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Alert_Dialog.dismiss();

						}
					});
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the handler opened in onCreate before the activity is torn down.
		database.close();
		super.onDestroy();
	}

	/**
	 * Fills the drawer container with group buttons, three per inflated row; i advances once per
	 * filled button, so 7 groups give rows of 3, 3 and 1, and the unused buttons in the last row
	 * keep their layout text with no listener. The container is emptied only on the first pass, so
	 * with no groups the loop never runs and earlier content stays.
	 */
	public void category() {
		AppLog.logString(TAG + " Category ");

		// each inflated row holds up to three group buttons; i advances per button
		for (int i = 0; i < productGrId.size();) {
			inflator = (LayoutInflater) SalesReturnActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			linear = (LinearLayout) findViewById(R.id.layoutForButton);

			vi = inflator.inflate(R.layout.item_sales_button, null);

			if (i == 0)
				linear.removeAllViews();

			Button button1 = (Button) vi.findViewById(R.id.Button01);
			Button button2 = (Button) vi.findViewById(R.id.Button02);
			Button button3 = (Button) vi.findViewById(R.id.Button03);

			if (i < productGrId.size()) {
				AppLog.logString(TAG + "PrdGrNm: " + productGrName.get(i));
				button1.setText("" + productGrName.get(i));
				// The tag stores the group's index because i has moved on by the time the button
				// is clicked; the listener reads the index back from the tag.
				button1.setTag(i);

				i++;
				button1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int currnt_pos = (Integer) (v.getTag());

						AppLog.logString(TAG + "current: " + currnt_pos);
						try {
							AppLog.logString(TAG + "groupId: "
									+ productGrId.get(currnt_pos));
							AppLog.logString(TAG + "groupNm: "
									+ productGrName.get(currnt_pos));
							// Opens the products of the clicked group; an
							// IndexOutOfBoundsException here is caught and ignored.
							subCategory(productGrId.get(currnt_pos));
						} catch (IndexOutOfBoundsException e) {
						}
					}
				});
			}
			if (i < productGrId.size()) {
				AppLog.logString(TAG + "PrdGrNm: " + productGrName.get(i));
				button2.setText("" + productGrName.get(i));
				button2.setTag(i);

				i++;
				button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int currnt_pos = (Integer) (v.getTag());

						AppLog.logString(TAG + "current: " + currnt_pos);
						try {
							AppLog.logString(TAG + "groupId: "
									+ productGrId.get(currnt_pos));
							AppLog.logString(TAG + "groupNm: "
									+ productGrName.get(currnt_pos));
							subCategory(productGrId.get(currnt_pos));
						} catch (IndexOutOfBoundsException e) {
						}
					}
				});
			}
			if (i < productGrId.size()) {
				AppLog.logString(TAG + "PrdGrNm: " + productGrName.get(i));
				button3.setText("" + productGrName.get(i));
				button3.setTag(i);

				i++;
				button3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int currnt_pos = (Integer) (v.getTag());

						AppLog.logString(TAG + "current: " + currnt_pos);
						try {
							AppLog.logString(TAG + "groupId: "
									+ productGrId.get(currnt_pos));
							AppLog.logString(TAG + "groupNm: "
									+ productGrName.get(currnt_pos));
							subCategory(productGrId.get(currnt_pos));
						} catch (IndexOutOfBoundsException e) {
						}
					}
				});
			}
			linear.addView(vi);
		}
	}

	/**
	 * Replaces the drawer content with buttons for the products of one group and shows
	 * btnCategory, whose click hides itself and redraws the group buttons through category.
	 */
	public void subCategory(final int groupId) {
		AppLog.logString(TAG + " Sub Category -->" + groupId);

		((Button) findViewById(R.id.btnCategory)).setVisibility(View.VISIBLE);

		((Button) findViewById(R.id.btnCategory))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((Button) findViewById(R.id.btnCategory))
								.setVisibility(View.GONE);
						category();
					}
				});

		// Index-aligned lists for this group's products only; button tags index into these, not
		// into the catalogue lists, and the click listeners keep them through the final
		// references.
		final ArrayList<String> code = new ArrayList<String>();
		final ArrayList<String> productnamegroupwise = new ArrayList<String>();
		final ArrayList<Float> price = new ArrayList<Float>();
		code.clear();
		productnamegroupwise.clear();
		price.clear();

		for (int i = 0; i < productName.size(); i++) {
			if (productGroup.get(i).equals("" + groupId)) {
				productnamegroupwise.add("" + productName.get(i));
				code.add(productCode.get(i));
				price.add(productSalesPrice.get(i));
				AppLog.logString(TAG + "C-> " + productCode.get(i));
				AppLog.logString(TAG + "N-> " + productName.get(i));
				AppLog.logString(TAG + "P-> " + productSalesPrice.get(i));
			}
		}

		// Relies on linear having been set by an earlier category call, which the drawer open
		// listener makes before any group button exists.
		linear.removeAllViews();
		for (int i = 0; i < productnamegroupwise.size();) {
			inflator = (LayoutInflater) SalesReturnActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			linear = (LinearLayout) findViewById(R.id.layoutForButton);

			vi = inflator.inflate(R.layout.item_sales_button, null);

			Button button1 = (Button) vi.findViewById(R.id.Button01);
			Button button2 = (Button) vi.findViewById(R.id.Button02);
			Button button3 = (Button) vi.findViewById(R.id.Button03);

			AppLog.logString(TAG + "AddLayout");
			// Unlike category, each row is added to the container before its buttons are filled.
			linear.addView(vi);

			if (i < productnamegroupwise.size()) {
				AppLog.logString(TAG + "btn1-i: " + i);
				AppLog.logString(TAG + "productnm: "
						+ productnamegroupwise.get(i));

				button1.setText("" + productnamegroupwise.get(i));
				button1.setTag(i);

				i++;
				button1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A product tap adds one unit: a code already in the basket gets its
						// quantity raised by one (3 becomes 4), otherwise a new row is appended
						// with quantity 1 and the catalogue sales price. Both branches then
						// rebuild the adapter and the total.
						int currnt_pos = (Integer) (v.getTag());

						AppLog.logString(TAG + "current: " + currnt_pos);
						try {
							boolean check = false;
							int i = 0;
							for (i = 0; i < salesProductCode.size(); i++) {
								if (salesProductCode.get(i).equals(
										code.get(currnt_pos))) {
									check = true;

									int quant = salesProductQuantity.get(i);
									salesProductQuantity.set(i, (quant + 1));
									break;
								}
							}
							if (!check) {
								salesProductCode
										.add(code.get(currnt_pos));
								salesProductName
										.add(productnamegroupwise.get(currnt_pos));
								salesProductQuantity.add(1);
								salesProductPrice.add(price.get(currnt_pos));

								adpter = new CustomAdapter(
										SalesReturnActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();

								float total = 0;
								for (i = 0; i < salesProductQuantity.size(); i++) {
									float quant = salesProductQuantity.get(i);
									total += salesProductPrice.get(i) * quant;
								}

								txtTotal.setText("Total: "
										+ ut.round(total));
							} else {
								adpter = new CustomAdapter(
										SalesReturnActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();

								float total = 0;
								for (i = 0; i < salesProductQuantity.size(); i++) {
									float quant = salesProductQuantity.get(i);
									total += salesProductPrice.get(i) * quant;
								}

								txtTotal.setText("Total: "
										+ ut.round(total));
							}
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
				});
			}
			if (i < productnamegroupwise.size()) {
				AppLog.logString(TAG + "btn2-i: " + i);
				AppLog.logString(TAG + "productnm: "
						+ productnamegroupwise.get(i));

				button2.setText("" + productnamegroupwise.get(i));
				button2.setTag(i);

				i++;
				button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same add-one-unit logic as the first button, for the second product in
						// the row.
						int currnt_pos = (Integer) (v.getTag());

						AppLog.logString(TAG + "current: " + currnt_pos);
						try {
							boolean check = false;
							int i = 0;
							for (i = 0; i < salesProductCode.size(); i++) {
								if (salesProductCode.get(i).equals(
										code.get(currnt_pos))) {
									check = true;

									int quant = salesProductQuantity.get(i);
									salesProductQuantity.set(i, (quant + 1));
									break;
								}
							}
							if (!check) {
								salesProductCode
										.add(code.get(currnt_pos));
								salesProductName
										.add(productnamegroupwise.get(currnt_pos));
								salesProductQuantity.add(1);
								salesProductPrice.add(price.get(currnt_pos));

								adpter = new CustomAdapter(
										SalesReturnActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();

								float total = 0;
								for (i = 0; i < salesProductQuantity.size(); i++) {
									float quant = salesProductQuantity.get(i);
									total += salesProductPrice.get(i) * quant;
								}

								txtTotal.setText("Total: "
										+ ut.round(total));
							} else {
								adpter = new CustomAdapter(
										SalesReturnActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();

								float total = 0;
								for (i = 0; i < salesProductQuantity.size(); i++) {
									float quant = salesProductQuantity.get(i);
									total += salesProductPrice.get(i) * quant;
								}

								txtTotal.setText("Total: "
										+ ut.round(total));
							}
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
				});
			}
			if (i < productnamegroupwise.size()) {
				AppLog.logString(TAG + "btn3-i: " + i);
				AppLog.logString(TAG + "productnm: "
						+ productnamegroupwise.get(i));

				button3.setText("" + productnamegroupwise.get(i));
				button3.setTag(i);

				i++;
				button3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same add-one-unit logic as the first button, for the third product in
						// the row.
						int currnt_pos = (Integer) (v.getTag());

						AppLog.logString(TAG + "current: " + currnt_pos);
						try {
							boolean check = false;
							int i = 0;
							for (i = 0; i < salesProductCode.size(); i++) {
								if (salesProductCode.get(i).equals(
										code.get(currnt_pos))) {
									check = true;

									int quant = salesProductQuantity.get(i);
									salesProductQuantity.set(i, (quant + 1));
									break;
								}
							}
							if (!check) {
								salesProductCode
										.add(code.get(currnt_pos));
								salesProductName
										.add(productnamegroupwise.get(currnt_pos));
								salesProductQuantity.add(1);
								salesProductPrice.add(price.get(currnt_pos));

								adpter = new CustomAdapter(
										SalesReturnActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();

								float total = 0;
								for (i = 0; i < salesProductQuantity.size(); i++) {
									float quant = salesProductQuantity.get(i);
									total += salesProductPrice.get(i) * quant;
								}

								txtTotal.setText("Total: "
										+ ut.round(total));
							} else {
								adpter = new CustomAdapter(
										SalesReturnActivity.this);
								adpter.notifyDataSetChanged();
								listViewProductDisplay.setAdapter(adpter);
								listViewProductDisplay.invalidate();

								float total = 0;
								for (i = 0; i < salesProductQuantity.size(); i++) {
									float quant = salesProductQuantity.get(i);
									total += salesProductPrice.get(i) * quant;
								}

								txtTotal.setText("Total: "
										+ ut.round(total));
							}
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}

					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAdd:
			// The button's label selects the mode: "Update" is set by the long-press Edit action
			// and switched back to "Add" after an update or when the edited row is deleted.
			if (((Button) findViewById(R.id.btnAdd)).getText().toString()
					.equals("Update")) {
				AppLog.logString("update");

				edtProductCode = (EditText) findViewById(R.id.edtProductCode);
				edtProductQuantity = (EditText) findViewById(R.id.edtProductQuantity);

				int i = 0;
				int posPCode = -1;
				// The code is trimmed before matching, so " A12 " matches a catalogue code "A12";
				// an unknown code stops here with a dialog and leaves the basket unchanged.
				for (i = 0; i < productCode.size(); i++) {
					if (edtProductCode.getText().toString().trim()
							.equals(productCode.get(i))) {
						posPCode = i;
						break;
					}
				}

				if (posPCode == -1) {
					ut.dispDialog(SalesReturnActivity.this,
							"Invalid product code", "eLitePOS");
					return;
				}

				// The quantity must parse as an int, so empty text or "2.5" shows the invalid
				// dialog; any int that parses, including 0 or a negative one, is accepted.
				int quant = 0;
				try {
					quant = Integer.parseInt(edtProductQuantity.getText()
							.toString().trim());
				} catch (NumberFormatException e) {
					ut.dispDialog(SalesReturnActivity.this,
							"Invalid product Quantity", "eLitePOS");
					return;
				} catch (Exception e) {
					ut.dispDialog(SalesReturnActivity.this,
							"Invalid product Quantity", "eLitePOS");
					return;
				}

				AppLog.logString(TAG + posPCode);

				// Update replaces the row at edtPos with the entered code, the matching name and
				// price, and the entered quantity, setting the quantity rather than adding to it.
				salesProductCode.set(edtPos, edtProductCode.getText()
						.toString().trim());
				salesProductName.set(edtPos, productName.get(posPCode));
				salesProductQuantity.set(edtPos, quant);
				salesProductPrice.set(edtPos,
						productSalesPrice.get(posPCode));

				// Entry fields reset for the next item: code cleared, quantity back to 1.
				edtProductCode.setText("");
				edtProductQuantity.setText("1");
				edtProductCode.requestFocus();

				adpter = new CustomAdapter(SalesReturnActivity.this);
				adpter.notifyDataSetChanged();
				listViewProductDisplay.setAdapter(adpter);
				listViewProductDisplay.invalidate();

				float total = 0;
				for (i = 0; i < salesProductQuantity.size(); i++) {
					float quantity = salesProductQuantity.get(i);
					total += salesProductPrice.get(i) * quantity;
				}

				txtTotal.setText("Total: " + ut.round(total));

				((Button) findViewById(R.id.btnAdd)).setText("Add");

				// Hides the soft keyboard once the row is saved.
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProductCode.getWindowToken(), 0);
			} else {
				AppLog.logString("Add");
				edtProductCode = (EditText) findViewById(R.id.edtProductCode);
				edtProductQuantity = (EditText) findViewById(R.id.edtProductQuantity);

				int i = 0;
				int posPCode = -1;
				for (i = 0; i < productCode.size(); i++) {
					if (edtProductCode.getText().toString().trim()
							.equals(productCode.get(i))) {
						posPCode = i;
						break;
					}
				}

				if (posPCode == -1) {
					ut.dispDialog(SalesReturnActivity.this,
							"Invalid product code", "eLitePOS");
					return;
				}

				int quant = 0;
				try {
					quant = Integer.parseInt(edtProductQuantity.getText()
							.toString().trim());
				} catch (NumberFormatException e) {
					ut.dispDialog(SalesReturnActivity.this,
							"Invalid product Quantity", "eLitePOS");
					return;
				} catch (Exception e) {
					ut.dispDialog(SalesReturnActivity.this,
							"Invalid product Quantity", "eLitePOS");
					return;
				}

				AppLog.logString(TAG + posPCode);

				// Add merges by code: a row holding 2 of the product plus an entered 3 becomes 5;
				// without a matching row a new one is appended.
				boolean check = false;
				int quantit = 0;

				for (i = 0; i < salesProductCode.size(); i++) {
					if (salesProductCode.get(i).equals(
							edtProductCode.getText().toString().trim())) {
						check = true;
						quantit = salesProductQuantity.get(i);
						salesProductQuantity.set(i, (quantit + quant));
						break;
					}
				}
				if (!check) {
					salesProductCode
							.add(edtProductCode.getText().toString().trim());
					salesProductName.add(productName.get(posPCode));
					salesProductQuantity.add(quant);
					salesProductPrice.add(productSalesPrice
							.get(posPCode));
				}
				edtProductCode.setText("");
				edtProductQuantity.setText("1");
				edtProductCode.requestFocus();

				adpter = new CustomAdapter(SalesReturnActivity.this);
				adpter.notifyDataSetChanged();
				listViewProductDisplay.setAdapter(adpter);
				listViewProductDisplay.invalidate();

				float total = 0;
				for (i = 0; i < salesProductQuantity.size(); i++) {
					float quantity = salesProductQuantity.get(i);
					total += salesProductPrice.get(i) * quantity;
				}

				txtTotal.setText("Total: " + ut.round(total));

				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtProductCode.getWindowToken(), 0);
			}
			break;

		case R.id.btnScan:
			// Starts the barcode scanner; the result comes back through onActivityResult.
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();
			break;

		case R.id.btnSearch:
			final Dialog Alert_Dialog_Search = new Dialog(
					SalesReturnActivity.this);
			Alert_Dialog_Search.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog_Search.setContentView(R.layout.activity_product_search);
			Alert_Dialog_Search.setCancelable(true);
			Alert_Dialog_Search.show();

			ListView listView = (ListView) Alert_Dialog_Search
					.findViewById(R.id.listview);
			// A short press searches over every product name, unlike the long press, which goes
			// through groups first.
			dataAdapter = new ArrayAdapter<String>(SalesReturnActivity.this,
					R.layout.item_listuser, productName);
			listView.setAdapter(dataAdapter);
			dataAdapter.setNotifyOnChange(true);

			final EditText edtProduct = (EditText) Alert_Dialog_Search
					.findViewById(R.id.edtProduct);

			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edtProduct.getWindowToken(), 0);

			edtProduct.setSelected(false);
			edtProduct.addTextChangedListener(filterTextWatcher);

			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped name is mapped to its first catalogue index to fill the code
					// field; the user still taps Add to put it in the basket.
					int i;
					String tmp = (String) parent.getItemAtPosition(position);
					int p = -1;

					for (i = 0; i < productName.size(); i++) {
						if (tmp.equals(productName.get(i))) {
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
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									edtProduct.getWindowToken(), 0);
							Alert_Dialog_Search.dismiss();
						}
					});
			break;

		case R.id.btnPay:
			// Total recomputed from the basket at the moment Pay is tapped.
			float totall = 0;
			for (int i = 0; i < salesProductCode.size(); i++) {
				float tmp = salesProductPrice.get(i);
				totall += tmp * salesProductQuantity.get(i);
			}
			if (salesProductCode.size() > 0) {
				Intent intent = new Intent(this, PayActivitySalesReturn.class);

				// The total and the basket travel as extras; quantities and prices are turned into
				// strings below so all four lists go as string lists at the same indices.
				intent.putExtra("pay", "" + totall);

				intent.putStringArrayListExtra("salesProductCode",
						salesProductCode);
				intent.putStringArrayListExtra("salesProductName",
						salesProductName);

				ArrayList<String> quanti = new ArrayList<String>();
				ArrayList<String> price = new ArrayList<String>();
				quanti.clear();
				price.clear();

				for (int i = 0; i < salesProductQuantity.size(); i++) {
					quanti.add("" + String.valueOf(salesProductQuantity.get(i)));
					price.add("" + String.valueOf(salesProductPrice.get(i)));
				}

				intent.putStringArrayListExtra("salesProductQuantity", quanti);
				intent.putStringArrayListExtra("salesProductPrice", price);

				startActivity(intent);
				overridePendingTransition(R.anim.right_left2, R.anim.right_left);

			} else {
				// An empty basket blocks the pay screen with a dialog.
				ut.dispDialog(SalesReturnActivity.this, "Please add Sales",
						"eLitePOS");
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult gives null when the result does not come from the scanner, which
		// leads to the toast; a scan with no contents changes nothing.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);
		if (scanningResult != null) {
			String scanContent = scanningResult.getContents();
			String scanFormat = scanningResult.getFormatName();
			AppLog.logString(TAG + "FORMAT: " + scanFormat);
			AppLog.logString(TAG + "CONTENT: " + scanContent);
			if (scanContent != null) {
				// A scanned code only fills the code field; Add still has to be tapped to validate
				// it and put it in the basket.
				edtProductCode.setText("" + scanContent);
			}
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No scan data received!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Renders basket rows straight from the outer basket lists; an item and its id are both just
	 * the position, and callers make a new instance after every basket change instead of notifying
	 * the old one.
	 */
	public class CustomAdapter extends BaseAdapter {

		public class ViewHolder {

		}

		private LayoutInflater inflater = null;
		private RelativeLayout mRelativeCell;

		public CustomAdapter(Activity a) {

			inflater = (LayoutInflater) a
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return salesProductCode.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// Reuses a recycled row view when one is passed in and inflates item_list_sales only
			// otherwise.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.item_list_sales, null);
			}

			TextView txtProductTitle = (TextView) vi
					.findViewById(R.id.txtProductTitle);
			TextView txtProductQuantity = (TextView) vi
					.findViewById(R.id.txtProductQuantity);
			TextView txtProductPrice = (TextView) vi
					.findViewById(R.id.txtProductPrice);
			TextView txtProductTotal = (TextView) vi
					.findViewById(R.id.txtProductTotal);

			// The title shows name and code together, e.g. "Soap (A12) ".
			txtProductTitle.setText(salesProductName.get(position) + " ("
					+ salesProductCode.get(position) + ") ");
			txtProductQuantity.setText(""
					+ String.valueOf(salesProductQuantity.get(position)));
			txtProductPrice.setText("" + ut.round(salesProductPrice.get(position)));

			// Line total is price times quantity, e.g. 2.5 x 4 gives 10.0, passed through ut.round
			// like the unit price.
			float total = salesProductPrice.get(position)
					* salesProductQuantity.get(position);
			txtProductTotal.setText("" + ut.round(total));

			return vi;
		}
	}

	/**
	 * Shared by every search dialog: each text change forwards the typed text to the filter of
	 * whatever dataAdapter currently is.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// ArrayAdapter's filter runs asynchronously and narrows the shown names to those
			// matching the typed text.
			dataAdapter.getFilter().filter(s);
			dataAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onBackPressed() {
		AppLog.logString(TAG + "onBackPressed Called");
		// Back first closes an open drawer; only with the drawer closed does it ask for exit
		// confirmation.
		if (slidingDrawer.isOpened()) {
			slidingDrawer.close();
		} else {
			final Dialog Alert_Dialog = new Dialog(SalesReturnActivity.this);
			Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Alert_Dialog.setContentView(R.layout.dialog_exit);

			((TextView) Alert_Dialog.findViewById(R.id.txtMessage))
					.setText("Exit From Sales Return?");

			Alert_Dialog.setCancelable(true);
			Alert_Dialog.show();

			((Button) Alert_Dialog.findViewById(R.id.ok))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Alert_Dialog.cancel();

							finish();
							overridePendingTransition(R.anim.left_right,
									R.anim.left_right2);
						}
					});

			((Button) Alert_Dialog.findViewById(R.id.cancel))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Alert_Dialog.cancel();
						}
					});
		}
	}
}
