/*
 * Shows the report menu screen: onCreate makes this activity the click listener for four buttons.
 * onClick maps each button id to a key string, and gotoActivity turns that key into an Intent for
 * the matching report screen with a right-to-left slide. Leaving through the action bar home item
 * or the back key finishes with the same left-to-right animation. The DatabaseHandler opened in
 * onCreate is closed in onDestroy.
 */
package com.jalvetix.elitepos.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos_lite.R;

public class ReportActivity extends ActionBarActivity implements View.OnClickListener {

  private static String TAG = "ReportActivity: ";
  /**
   * Opened in onCreate and closed in onDestroy, so its lifetime matches the activity's.
   */
  private DatabaseHandler database;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report);

    ActionBar actionBar = getSupportActionBar();
    new CustomeActionBar().setAction(actionBar, this, "eLitePOS - Report", true);

    database = new DatabaseHandler(this);

    Button btnSalesSummary = (Button) findViewById(R.id.btnSalesSummary);
    btnSalesSummary.setOnClickListener(this);

    Button btnSalesReport = (Button) findViewById(R.id.btnSalesReport);
    btnSalesReport.setOnClickListener(this);

    Button btnItemwiseSalesReport = (Button) findViewById(R.id.btnItemwiseSalesReport);
    btnItemwiseSalesReport.setOnClickListener(this);

    Button btnStockSummary = (Button) findViewById(R.id.btnStockSummary);
    btnStockSummary.setOnClickListener(this);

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
    // The action bar home arrow acts like back: it finishes with the reverse slide, the same
    // animation that onBackPressed uses.
    case android.R.id.home:
      finish();
      overridePendingTransition(R.anim.left_right, R.anim.left_right2);
      return true;

    default:
      return super.onOptionsItemSelected(item);
    }

  }

  @Override
  public void onBackPressed() {
    AppLog.logString(TAG + "onBackPressed Called");
    finish();
    overridePendingTransition(R.anim.left_right, R.anim.left_right2);
  }

  @Override
  protected void onDestroy() {
    // Closes the handler created in onCreate before the activity is torn down.
    database.close();
    super.onDestroy();
  }

  private void gotoActivity(String name) {
    // The intent starts out pointing at SalesSummaryActivity and is reused as-is for that key;
    // every other case replaces it before starting. An unknown key falls to default and starts
    // nothing.
    Intent intente = new Intent(ReportActivity.this, SalesSummaryActivity.class);
    switch (name) {
    case "SalesSummary":

      startActivity(intente);
      overridePendingTransition(R.anim.right_left2, R.anim.right_left);

      break;

    case "SalesReport":

      intente = new Intent(ReportActivity.this, SalesReportActivity.class);
      startActivity(intente);
      overridePendingTransition(R.anim.right_left2, R.anim.right_left);

      break;

    case "ItemwiseSalesReport":

      intente = new Intent(ReportActivity.this, ItemwiseSalesReportActivity.class);
      startActivity(intente);
      overridePendingTransition(R.anim.right_left2, R.anim.right_left);

      break;

    case "StockSummary":

      intente = new Intent(ReportActivity.this, StockSummaryActivity.class);
      startActivity(intente);
      overridePendingTransition(R.anim.right_left2, R.anim.right_left);

      break;

    default:
      break;
    }
  }

  @Override
  public void onClick(View v) {
    // Each button id is turned into the string key that gotoActivity switches on, so a new report
    // button needs a case here and a matching case there.
    switch (v.getId()) {
    case R.id.btnSalesSummary:
      gotoActivity("SalesSummary");

      break;

    case R.id.btnSalesReport:
      gotoActivity("SalesReport");

      break;

    case R.id.btnItemwiseSalesReport:
      gotoActivity("ItemwiseSalesReport");

      break;

    case R.id.btnStockSummary:
      gotoActivity("StockSummary");

      break;

    default:
      break;
    }

  }

}
