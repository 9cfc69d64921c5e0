/*
 * Shows one stored invoice (sales, purchase, sales return or purchase return) as a fixed-width
 * text receipt of 32-character rows, and lets the user delete it. onCreate reads the invoice kind
 * and row id from the intent extras and loads the company name and city. It then loads the master
 * record and its item lines and copies each line's name, quantity and rate into three parallel
 * lists. From those it builds one long string out of padded pieces and breaks it every 32
 * characters. The delete button asks for confirmation, removes the master row and its lines for
 * the same id, and closes the screen.
 */
package com.jalvetix.elitepos.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.constant.Utility;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTTransModel;
import com.jalvetix.elitepos.models.PurchaseTransModel;
import com.jalvetix.elitepos.models.SalesMaintainModel;
import com.jalvetix.elitepos.models.SalesMaintainReturnModel;
import com.jalvetix.elitepos.models.SalesModel;
import com.jalvetix.elitepos.models.SalesReturnModel;
import com.jalvetix.elitepos_lite.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fields are set once in onCreate and read by the delete listener and the receipt builder, so
 * they must be filled before the receipt text is assembled.
 */
public class MaintainInvoiceViewActivity extends ActionBarActivity {
    private static final String TAG = "MaintainINview: ";
    private DatabaseHandler database;
    private String finalToDisplay;
    private String invoiceTitle;
    /**
     * 0 is sales, 1 purchase, 2 sales return and 3 purchase return, matching the branches in
     * onCreate; it stays 0 when the intent carries no extras.
     */
    private int invoiceType = 0;
    private String invoiceNo, invoiceDate;
    /**
     * Master row id, passed to every lookup and delete as text; it keeps "-1" when no extras
     * arrive.
     */
    private String id = "-1";
    /**
     * These three lists run in parallel: index i in each belongs to the same item line, and all
     * three grow together in the loading loops.
     */
    private ArrayList<Integer> invoiceQTY = new ArrayList<>();
    private ArrayList<String> invoiceProduct = new ArrayList<>();
    private ArrayList<Float> invoiceRate = new ArrayList<>();
    /**
     * Both separators are exactly 32 characters, so each one fills a whole row once the text is
     * wrapped at 32.
     */
    private String line = "--------------------------------";
    private String equa = "================================";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_maintain_invoice_view);
        ActionBar actionBar = getSupportActionBar();
        CustomeActionBar customAction = new CustomeActionBar();
        customAction.setAction(actionBar, this, "eLitePOS - Invoice View", true);

        database = new DatabaseHandler(this);
        Bundle extras = getIntent().getExtras();
        // Without extras, the defaults (sales, id "-1") are used.
        if (extras != null) {
            invoiceType = extras.getInt("invoice");
            id = extras.getString("id");
        }
        AppLog.logString(TAG + "invoiceType: " + invoiceType);
        AppLog.logString(TAG + "id     : " + id);

        List<CompnySetUpModel> compnay = new ArrayList<>();
        // Only the first company setup row is read, so the table needs at least one row; get(0) on
        // an empty list throws IndexOutOfBoundsException.
        compnay = database.getAllCompnySetUp();
        String comnyName = compnay.get(0).getResuarantName();
        AppLog.logString(TAG + "comnyName: " + comnyName);
        ((TextView) findViewById(R.id.txtCompanyName)).setText(comnyName + "");
        ((TextView) findViewById(R.id.txtCity)).setText(compnay.get(0).getCity() + "");

        final Button btnDelete = (Button) findViewById(R.id.btnDelete);
        // Deletion happens only after the confirmation dialog's ok button is pressed.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog Alert_Dialog = new Dialog(MaintainInvoiceViewActivity.this);
                Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Alert_Dialog.setContentView(R.layout.dialog_exit);
                // With cancel disabled, the back key and outside taps leave the dialog open; only
                // ok or cancel closes it.
                Alert_Dialog.setCancelable(false);
                ((TextView) Alert_Dialog.findViewById(R.id.txtMessage)).setText(R.string.are_you_sure_to_delete_);
                Alert_Dialog.show();
                final Button ok = (Button) Alert_Dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Alert_Dialog.dismiss();
                        // Each kind removes its master row by id and then its item lines by the
                        // same id. Any other invoiceType deletes nothing but still closes the
                        // screen.
                        if (invoiceType == 0) {
                            database.deleteSalesMaintain(id + "");
                            database.deleteSalesWhereMaintainId(id + "");
                        } else if (invoiceType == 1) {
                            database.deletePurchaseMaintain(id + "");
                            database.deletePurchaseWhereMaintainId(id + "");
                        } else if (invoiceType == 2) {
                            database.deleteSalesReturnMaintain(id + "");
                            database.deleteSalesReturnWhereMaintainId(id + "");
                        } else if (invoiceType == 3) {
                            database.deletePurchaseReturnMaintain(id + "");
                            database.deletePurchaseReturnWhereMaintainId(id + "");
                        }

                        // finish() is paired with the same slide animation used by Back and
                        // onBackPressed, so every exit looks alike.
                        finish();
                        overridePendingTransition(R.anim.left_right, R.anim.left_right2);
                    }
                });

                Button cancel = (Button) Alert_Dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Alert_Dialog.dismiss();
                    }
                });

            }
        });

        // The list is typed with a wildcard, so each branch casts the elements to the model class
        // its own query returns.
        ArrayList<?> alForDisplay = new ArrayList<>();
        if (invoiceType == 0) { // sales
            SalesMaintainModel salesMain;
            salesMain = new SalesMaintainModel();
            // The master is looked up by the row id, but its lines are fetched by the master's
            // sid, which is also printed as the invoice number.
            salesMain = database.getSalesMainainSingle(id + "");
            alForDisplay = new ArrayList<>();
            alForDisplay = database.getSalesIdWise(salesMain.getSid() + "");
            invoiceTitle = "SALES INVOICE";
            invoiceNo = salesMain.getSid() + "";
            invoiceDate = salesMain.getDate() + "";
            // The stored date is parsed as yyyy/MM/dd with the default locale and written back as
            // dd/MM/yyyy with Locale.US. The same conversion repeats in each branch.
            Date date2 = null;
            String dateFormat = "yyyy/MM/dd";
            SimpleDateFormat simpleDateFormatYY = new SimpleDateFormat(dateFormat);
            try {
                date2 = simpleDateFormatYY.parse(invoiceDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            invoiceDate = formatterYY.format(date2);
            // Copies each line's name, integer quantity and float rate in query order, which is
            // also the print order.
            for (int i = 0; i < alForDisplay.size(); i++) {
                invoiceProduct.add(((SalesModel) alForDisplay.get(i)).getProductName());
                invoiceQTY.add(((SalesModel) alForDisplay.get(i)).getProductQuantity());
                invoiceRate.add(((SalesModel) alForDisplay.get(i)).getProductRate());
            }
        } else if (invoiceType == 1) { // purchase
            PurchaseMasterModel pMaster;
            pMaster = new PurchaseMasterModel();
            // Purchase lines are fetched by the master's purchase id, which also becomes the
            // invoice number.
            pMaster = database.getPurchaseMasterSingle(id + "");
            alForDisplay = new ArrayList<>();
            alForDisplay = database.getPurchaseTransMasterIdWise(pMaster.getPurchaseId() + "");
            invoiceTitle = "PURCHASE INVOICE";
            invoiceNo = pMaster.getPurchaseId() + "";
            invoiceDate = pMaster.getPostingDate() + "";
            Date date2 = null;
            String dateFormat = "yyyy/MM/dd";
            SimpleDateFormat simpleDateFormatYY = new SimpleDateFormat(dateFormat);
            try {
                date2 = simpleDateFormatYY.parse(invoiceDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            invoiceDate = formatterYY.format(date2);
            for (int i = 0; i < alForDisplay.size(); i++) {
                invoiceProduct.add(((PurchaseTransModel) alForDisplay.get(i)).getProductName());
                invoiceQTY.add(((PurchaseTransModel) alForDisplay.get(i)).getProductQty());
                invoiceRate.add(((PurchaseTransModel) alForDisplay.get(i)).getProductRate());
            }
        } else if (invoiceType == 2) { // sales return
            SalesMaintainReturnModel smReturn;
            smReturn = new SalesMaintainReturnModel();
            // Sales returns follow the sales pattern: the master by row id, then the lines by its
            // sid.
            smReturn = database.getSalesRTIMaintainSingle(id + "");
            alForDisplay = new ArrayList<>();
            alForDisplay = database.getSalesRTMaintainIdWise(smReturn.getSid() + "");
            invoiceTitle = "SALES RETURN INVOICE";
            invoiceNo = smReturn.getSid() + "";
            invoiceDate = smReturn.getDate() + "";
            // reformat date.
            Date date2 = null;
            String dateFormat = "yyyy/MM/dd";
            SimpleDateFormat simpleDateFormatYY = new SimpleDateFormat(dateFormat);
            try {
                date2 = simpleDateFormatYY.parse(invoiceDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            invoiceDate = formatterYY.format(date2);

            for (int i = 0; i < alForDisplay.size(); i++) {
                invoiceProduct.add(((SalesReturnModel) alForDisplay.get(i)).getProductName());
                invoiceQTY.add(((SalesReturnModel) alForDisplay.get(i)).getProductQuantity());
                invoiceRate.add(((SalesReturnModel) alForDisplay.get(i)).getProductRate());
            }
        } else if (invoiceType == 3) { //Purchase RT
            PurchaseRTMasterModel pRMaster;
            pRMaster = new PurchaseRTMasterModel();

            // Purchase returns follow the purchase pattern, keyed by the master's purchase id.
            pRMaster = database.getPurchaseRTMasterSingle(id + "");
            alForDisplay = new ArrayList<>();
            alForDisplay = database.getPurchaseTransRTMasterIdWise(pRMaster.getPurchaseId() + "");
            invoiceTitle = "PURCHASE RETURN INVOICE";
            invoiceNo = pRMaster.getPurchaseId() + "";
            invoiceDate = pRMaster.getPostingDate() + "";
            Date date2 = null;
            String dateFormat = "yyyy/MM/dd";
            SimpleDateFormat simpleDateFormatYY = new SimpleDateFormat(dateFormat);
            try {
                date2 = simpleDateFormatYY.parse(invoiceDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatterYY = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            invoiceDate = formatterYY.format(date2);
            for (int i = 0; i < alForDisplay.size(); i++) {
                invoiceProduct.add(((PurchaseRTTransModel) alForDisplay.get(i)).getProductName());
                invoiceQTY.add(((PurchaseRTTransModel) alForDisplay.get(i)).getProductQty());
                invoiceRate.add(((PurchaseRTTransModel) alForDisplay.get(i)).getProductRate());
            }
        }

        // The receipt opens with a full separator row.
        finalToDisplay = line;
        // The title is padded or cut to exactly one 32-character line. This needs a non-null
        // title, so invoiceType must be 0 to 3.
        finalToDisplay += leftText_Trim_Space(invoiceTitle, 32);
        finalToDisplay += line; //   --------------------------------
        // The header row is 6 + 5 + 21 = 32 characters. An invoice number longer than 5 keeps only
        // its first five characters, so "123456" prints as "12345". "Date: " plus a 10-character
        // date is 16 characters, left-padded to 21.
        finalToDisplay += "Inv#: " + leftText_Trim_Space(invoiceNo, 5) + RightText_Trim_Space("Date: " + invoiceDate, 21);
        finalToDisplay += line;

        String itemPart = "";
        // A running float sum of quantity times rate for every line, printed rounded to two
        // decimals. It is 0.00 when the invoice has no lines.
        float itemTotal = (float) 0.0;
        for (int i = 0; i < invoiceProduct.size(); i++) {
            // Each item row is exactly 32 characters (5 + 1 + name + amount, the two sharing 26),
            // so the 32-character wrap below puts every item on its own line. Changing any width
            // shifts every following row.
            itemPart += RightText_Trim_Space(invoiceQTY.get(i) + "", 5);
            // Shows quantity times rate as float text, right-aligned in at least 6 characters.
            // For example, 3 * 2.5f gives "7.5", which becomes "   7.5". Longer text keeps all
            // its characters and takes the room from the name's 20.
            String amount = "" + (invoiceQTY.get(i) * invoiceRate.get(i));
            // The name width shrinks as the amount grows. An amount of "7.5" leaves 26 - 6 = 20
            // characters for the name; "1234.5678" (9 characters) leaves 17.
            itemPart += " " + leftText_Trim_Space(invoiceProduct.get(i), 26 - Math.max(6, amount.length()));
            itemPart += RightText_Trim_Space(amount, Math.max(6, amount.length()));
            // The total adds the same float product that is printed on each row.
            itemTotal = itemTotal + (invoiceQTY.get(i) * invoiceRate.get(i));
        }
        finalToDisplay += itemPart;
        finalToDisplay += line;
        // The total text, built from Utility.round's result, is right-aligned in a full
        // 32-character row.
        finalToDisplay += RightText_Trim_Space("TOTAL : " + new Utility().round(itemTotal), 32);
        // The closing row uses '=' instead of '-' to mark the end of the receipt.
        finalToDisplay += equa;

        Utility ut = new Utility();
        // Utility styles the receipt view before its text is set.
        ut.fontCurior((TextView) findViewById(R.id.txtInvoiceDetail), this);
        // wrap the receipt text into 32-character lines
        String spliteToDiplay = "";
        // A newline goes before every nonzero index that is a multiple of 32. For example, 160
        // characters become five rows of 32, with no trailing newline.
        for (int i = 0; i < finalToDisplay.length(); i++) {
            if (i % 32 == 0) {
                if (i != 0) {
                    spliteToDiplay = spliteToDiplay + "\n";
                }
            }
            spliteToDiplay += finalToDisplay.charAt(i);
        }
        ((TextView) findViewById(R.id.txtInvoiceDetail)).setText(spliteToDiplay + "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_back menu is inflated; the home arrow itself is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home arrow closes the screen through Back; other items go to the
            // superclass.
            case android.R.id.home:
                Back();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AppLog.logString(TAG + "onBackPressed Called");
        finish();
        overridePendingTransition(R.anim.left_right, R.anim.left_right2);
    }

    @Override
    protected void onDestroy() {
        // Closes the DatabaseHandler opened in onCreate, after the delete listener can no longer
        // run.
        database.close();
        super.onDestroy();
    }


    /**
     * Shared exit path for the home arrow: finish plus the slide animation.
     */
    void Back() {
        finish();
        overridePendingTransition(R.anim.left_right, R.anim.left_right2);
    }

    /**
     * Left-aligns msg in exactly size characters: shorter text gets trailing spaces, longer text
     * keeps its first size characters. For example, "PURCHASE INVOICE" (16) at size 32 gains 16
     * spaces. msg must not be null, since its length is read.
     */
    String leftText_Trim_Space(String msg, int size) {
        String Rmsg = "";
        AppLog.logString(TAG + "========");
        AppLog.logString(TAG + "Left size: " + size);
        AppLog.logString(TAG + "msg      : " + msg);
        AppLog.logString(TAG + "msg lenth: " + msg.length());
        if (msg.length() == size) {
            Rmsg = msg;
            AppLog.logString(TAG + "Rmsg : " + Rmsg);
            AppLog.logString(TAG + "Rmsgl: " + Rmsg.length());
        } else if (msg.length() < size) {

            int len = msg.length();
            // Appends one space per missing position, from the current length up to size.
            for (int j = len; j < size; j++) {
                msg += " ";
            }
            Rmsg = msg;
            AppLog.logString(TAG + "Rmsg : " + Rmsg);
            AppLog.logString(TAG + "Rmsgl: " + Rmsg.length());
            return Rmsg;

        } else if (msg.length() > size) {
            // Truncation keeps the leftmost characters, so the end of the text is lost.
            Rmsg = msg.substring(0, size);
            AppLog.logString(TAG + "Rmsg : " + msg);
            AppLog.logString(TAG + "Rmsgl: " + msg.length());
        }

        return Rmsg;
    }

    /**
     * Right-aligns msg in exactly size characters: shorter text gets leading spaces, longer text
     * keeps its first size characters. For example, quantity "5" at size 5 becomes "    5".
     */
    String RightText_Trim_Space(String msg, int size) {
        String Rmsg = "";
        AppLog.logString(TAG + "========");
        AppLog.logString(TAG + "Right size: " + size);
        AppLog.logString(TAG + "msg       : " + msg);
        AppLog.logString(TAG + "msg lenth : " + msg.length());
        if (msg.length() == size) {
            Rmsg = msg;
            AppLog.logString(TAG + "Rmsg : " + Rmsg);
            AppLog.logString(TAG + "Rmsgl: " + Rmsg.length());
        } else if (msg.length() < size) {

            int len = msg.length();
            String lmsg = "";
            // Builds the leading padding separately so it can be placed before msg.
            for (int j = len; j < size; j++) {
                lmsg += " ";
            }
            Rmsg = lmsg + msg;
            AppLog.logString(TAG + "Rmsg : " + Rmsg);
            AppLog.logString(TAG + "Rmsgl: " + Rmsg.length());
            return Rmsg;

        } else if (msg.length() > size) {
            // Even here the leftmost characters are kept, so over-long right-aligned text loses
            // its end, not its start.
            Rmsg = msg.substring(0, size);
            AppLog.logString(TAG + "Rmsg : " + msg);
            AppLog.logString(TAG + "Rmsgl: " + msg.length());
        }

        return Rmsg;
    }

}
