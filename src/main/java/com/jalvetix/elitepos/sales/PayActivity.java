/*
 * Takes payment for a sale whose total and line items arrive as Intent extras, then records it.
 * onCreate parses the total, fills the payment-mode spinner from the database, and shows the bill
 * amount and the starting change. amountT, the tendered sum, is shared by the denomination buttons
 * in onClick and by the text watcher on the tender field, and every click rewrites both the tender
 * and change fields from it. Completing the sale writes one sales-maintain header, then one sales
 * row per item tied to that header's id, and moves on to the invoice print screen or back to the
 * main list.
 */
package com.jalvetix.elitepos.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos.models.SalesMaintainModel;
import com.jalvetix.elitepos.models.SalesModel;
import com.jalvetix.elitepos.ui.MainListActivity;
import com.jalvetix.elitepos_lite.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PayActivity extends ActionBarActivity implements View.OnClickListener {

  private String TAG = "PayActivity: ";

  private EditText edtBillAmount;
  private EditText edtAmountTender;
  private EditText edtChange;

  private Utility ut;
  private DatabaseHandler database;
  /**
   * Bill total parsed from the "pay" extra; it stays 0 when that value is not a number.
   */
  private float sTotal = 0;
  private String data = "";

  /**
   * Running tendered amount, raised by the denomination buttons and overwritten by whatever is
   * typed into the tender field.
   */
  private float amountT = 0;
  private float change = 0;
  private Spinner spiner;
  /**
   * Parallel to paymentModeName: a spinner position indexes both, so they must be filled together
   * in the same order.
   */
  private ArrayList<Integer> paymentModeId = new ArrayList<>();
  private ArrayList<String> paymentModeName = new ArrayList<>();
  private String strPaymentName = "";
  /**
   * These stay -1 and empty until the spinner reports a selection, and completing the sale stores
   * whatever they hold at that moment.
   */
  private int paymentId = -1;

  /**
   * Parallel per-item lists from the caller; index i in each describes the same line item, and the
   * size of the code list drives the save loop.
   */
  private ArrayList<String> salesProductCode = new ArrayList<>();
  private ArrayList<String> salesProductName = new ArrayList<>();
  private ArrayList<String> salesProductQuantity = new ArrayList<>();
  private ArrayList<String> salesProductPrice = new ArrayList<>();

  private String date = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay);

    ActionBar actionBar = getSupportActionBar();
    new CustomeActionBar().setAction(actionBar, this, "eLitePOS - Pay", true);

    database = new DatabaseHandler(this);
    ut = new Utility();

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      data = extras.getString("pay");
      salesProductCode = extras.getStringArrayList("salesProductCode");
      salesProductName = extras.getStringArrayList("salesProductName");
      salesProductQuantity = extras.getStringArrayList("salesProductQuantity");
      salesProductPrice = extras.getStringArrayList("salesProductPrice");
    }

    try {
      // A non-numeric "pay" value is swallowed here, leaving sTotal at 0.
      sTotal = Float.parseFloat(data);
    } catch (NumberFormatException e) {
    }

    Button btnCompleteSale = (Button) findViewById(R.id.btnCompleteSale);
    btnCompleteSale.setOnClickListener(this);

    Button btnBack = (Button) findViewById(R.id.btnBack);
    btnBack.setOnClickListener(this);

    Button btn1000 = (Button) findViewById(R.id.btn1000);
    btn1000.setOnClickListener(this);

    Button btn500 = (Button) findViewById(R.id.btn500);
    btn500.setOnClickListener(this);

    Button btn100 = (Button) findViewById(R.id.btn100);
    btn100.setOnClickListener(this);

    Button btn50 = (Button) findViewById(R.id.btn50);
    btn50.setOnClickListener(this);

    Button btn20 = (Button) findViewById(R.id.btn20);
    btn20.setOnClickListener(this);

    Button btn10 = (Button) findViewById(R.id.btn10);
    btn10.setOnClickListener(this);

    Button btn5 = (Button) findViewById(R.id.btn5);
    btn5.setOnClickListener(this);

    Button btn2 = (Button) findViewById(R.id.btn2);
    btn2.setOnClickListener(this);

    Button btn1 = (Button) findViewById(R.id.btn1);
    btn1.setOnClickListener(this);

    Button btn55 = (Button) findViewById(R.id.btn55);
    btn55.setOnClickListener(this);

    Date now = Calendar.getInstance().getTime();
    DateFormat formatter = new SimpleDateFormat("yyy/MM/dd", Locale.US);
    date = formatter.format(now);
    System.out.println(TAG + "Todaydate : " + date);

    edtBillAmount = (EditText) findViewById(R.id.edtBillAmount);
    edtAmountTender = (EditText) findViewById(R.id.edtAmountTendered);
    edtChange = (EditText) findViewById(R.id.edtChange);
    edtBillAmount.setText("" + ut.round(sTotal));
    // Nothing has been tendered yet, so change starts as the negated total; for a 250 bill the
    // change field shows -250 until money is entered.
    change = sTotal * -1;
    edtChange.setText("" + ut.round(change));

    List<PaymentModeModel> listPaymentMode = new ArrayList<>();
    listPaymentMode = database.getAllPaymentMode();
    // The tender watcher and the spinner are set up only when at least one payment mode exists;
    // otherwise a dialog is shown instead.
    if (listPaymentMode.size() >= 1) {
      paymentModeId.clear();
      paymentModeName.clear();
      for (PaymentModeModel paymentMode : listPaymentMode) {
        paymentModeId.add(paymentMode.getId());
        paymentModeName.add(paymentMode.getName());
      }

      edtAmountTender.addTextChangedListener(new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          try {
            // Parses the typed amount into amountT and recomputes change. Text that does not
            // parse, such as an empty field, throws and is ignored, leaving amountT and the change
            // field as they were. Because onClick rewrites this field, this also runs after every
            // button press.
            amountT = Float.parseFloat(edtAmountTender.getText().toString().trim());
            edtChange.setText("" + ut.round(amountT - sTotal));
          } catch (Exception e) {
          }

        }
      });

      spiner = (Spinner) findViewById(R.id.spnrPaymentMode);

      ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, paymentModeName);
      dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spiner.setAdapter(dataAdapter);
      spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // The position maps into both parallel lists built above.
          paymentId = paymentModeId.get(position);
          strPaymentName = paymentModeName.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
      });
    } else {
      ut.dispDialogCloseActivity(PayActivity.this, "No Payment Mode Available", "eLitePOS");
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_back, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      finish();
      overridePendingTransition(R.anim.left_right, R.anim.left_right2);
      return true;

    default:
      return super.onOptionsItemSelected(item);
    }

  }

  @Override
  protected void onDestroy() {
    // Closes the handler opened in onCreate.
    database.close();
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    // Denomination buttons add to amountT; for a 250 bill, pressing 500 then 100 gives 600
    // tendered and 350 change. The 0.5 step comes from btn55.
    switch (v.getId()) {
    case R.id.btn1000:
      amountT += 1000;
      break;
    case R.id.btn500:
      amountT += 500;

      break;
    case R.id.btn100:
      amountT += 100;

      break;
    case R.id.btn50:
      amountT += 50;

      break;
    case R.id.btn20:
      amountT += 20;

      break;
    case R.id.btn10:
      amountT += 10;

      break;
    case R.id.btn5:
      amountT += 5;

      break;
    case R.id.btn2:
      amountT += 2;

      break;
    case R.id.btn1:
      amountT += 1;

      break;
    case R.id.btn55:
      amountT += 0.5;

      break;
    case R.id.btnCompleteSale:

      // completeSales
      SalesMaintainModel salesMain = new SalesMaintainModel();
      salesMain.setTenderAmount(amountT);
      salesMain.setTotalAmount(sTotal);
      salesMain.setPaymentName(strPaymentName);
      salesMain.setPaymentId(paymentId);
      salesMain.setDate(date);
      // The header must be inserted before the last id is read, because that id becomes the link
      // stored on every sales row below.
      database.addSalesMaintain(salesMain);
      int lastSaleMaintainid = database.getLastSalesMaintainId();

      for (int i = 0; i < salesProductCode.size(); i++) {

        // Each sold product code is passed to updateProductDelete with 1 before its sales row is
        // added.
        database.updateProductDelete(salesProductCode.get(i), 1);

        SalesModel sales = new SalesModel();
        sales.setProductCode("" + salesProductCode.get(i));
        sales.setProductName(salesProductName.get(i));
        // Quantity must parse as an int and price as a float; a value that does not throws
        // NumberFormatException here, after the header and any earlier rows have already been
        // written.
        sales.setProductQuantity(Integer.parseInt("" + salesProductQuantity.get(i)));
        sales.setProductRate(Float.parseFloat("" + salesProductPrice.get(i)));
        sales.setSalesMaintainId(lastSaleMaintainid);

        database.addSales(sales);

      }

      CheckBox chkPrn = (CheckBox) findViewById(R.id.chkPaymentMode);
      // With printing checked, the invoice screen gets the new header id as a string and this
      // activity finishes. Otherwise the main list is opened with FLAG_ACTIVITY_CLEAR_TOP, which
      // removes the activities above an existing main list in the task.
      if (chkPrn.isChecked()) {
        Intent intent = new Intent(PayActivity.this, SalesPrintInvoiceActivity.class);
        intent.putExtra("invoice", 0);

        intent.putExtra("id", "" + lastSaleMaintainid);

        startActivity(intent);
        overridePendingTransition(R.anim.right_left2, R.anim.right_left);
        finish();
      } else {
        Intent intent = new Intent(PayActivity.this, MainListActivity.class);
        // Clear all previous Intents
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.left_right, R.anim.left_right2);
      }

      break;
    case R.id.btnBack:

      finish();
      overridePendingTransition(R.anim.left_right, R.anim.left_right2);

      break;

    default:
      break;
    }

    // Runs after every click, including Complete Sale and Back, so both fields always reflect
    // amountT; setting the tender text also fires the watcher when it was registered.
    edtAmountTender.setText("" + ut.round(amountT));
    edtChange.setText("" + ut.round(amountT - sTotal));
  }

  @Override
  public void onBackPressed() {
    AppLog.logString(TAG + "onBackPressed Called");

    finish();
    overridePendingTransition(R.anim.left_right, R.anim.left_right2);
  }

}
