/*
 * Shows the taxes stored in the database as a list, adds a default tax when the table is empty,
 * and lets the user add, edit or delete taxes through dialogs. Three parallel lists hold the id,
 * name and display order of each row at the same index, and the list view's adapter shows the name
 * list. After every database change the three lists are refilled from getAllTaxes and a new
 * adapter is set on the list view. A long press opens an edit or delete chooser, the add button
 * opens an empty add dialog, and back, home and exit all finish with the same slide animation.
 */
package com.jalvetix.elitepos.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.elitepos.CustomeActionBar;
import com.jalvetix.elitepos.DatabaseHandler;
import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.models.TaxesModel;
import com.jalvetix.elitepos_lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the add and exit buttons itself; onClick tells them apart by view
 * id.
 */
public class TaxesActivity extends ActionBarActivity implements OnClickListener {

    /**
     * Prefix put before every log line from this screen.
     */
    private static String TAG = "TaxActivity: ";

    /**
     * The three lists run in lockstep: index i of id, taxName and displayOrder describe the same
     * tax, and i is also that tax's position in the list view, because the adapter shows taxName
     * in the same order.
     */
    private ArrayList<Integer> id = new ArrayList<Integer>();
    private ArrayList<String> taxName = new ArrayList<String>();
    private ArrayList<Integer> displayOrder = new ArrayList<Integer>();

    /**
     * Rebuilt over taxName after each database change, so the field always points at the adapter
     * currently on the list view.
     */
    private ArrayAdapter<String> dataAdapter;
    private ListView listViewUser;

    // ---
    // Database handler
    // ---
    private DatabaseHandler database;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxes);

        ActionBar actionbar = getSupportActionBar();
        new CustomeActionBar().setAction(actionbar, TaxesActivity.this, "eLitePOS - Taxes", true);

        // ---
        // Initialize Database
        // ---
        database = new DatabaseHandler(TaxesActivity.this);

        /**
         * 
         * Regarding clickListener
         */
        findViewById(R.id.btnAdd).setOnClickListener(this);
        // Both buttons go to onClick below, which switches on the clicked view's id.
        findViewById(R.id.btnexit).setOnClickListener(this);

        /**
         * 
         * Add a default tax when none exists.
         */
        List<TaxesModel> listTaxes = new ArrayList<TaxesModel>();
        listTaxes.clear();
        listTaxes = database.getAllTaxes();
        // A fresh, empty table gets one row named "Vat" with display order 10, so the screen never
        // starts empty; 0 is passed as the id, just as the add dialog does.
        if (listTaxes.size() < 1) {

            database.addTaxes(new TaxesModel(0, "Vat", 10));
        }
        listTaxes.clear();
        // Read again so that the list holds the row as the database stored it, including any
        // seeded row.
        listTaxes = database.getAllTaxes();

        AppLog.logString(TAG + "listTaxes.size: " + listTaxes.size());
        // Cleared before filling so that the three lists stay the same length and keep matching
        // indexes.
        id.clear();
        taxName.clear();
        displayOrder.clear();
        for (TaxesModel u : listTaxes) {
            id.add(u.getId());
            taxName.add(u.getTaxName());
            displayOrder.add(u.getDisplayOrder());
        }

        // Initialize the list view and array adapter
        listViewUser = (ListView) findViewById(R.id.listviewUser);
        // The adapter reads the taxName list directly, so the rows appear in the order getAllTaxes
        // returns them.
        dataAdapter = new ArrayAdapter<String>(this, R.layout.item_listuser, taxName);
        listViewUser.setAdapter(dataAdapter);
        dataAdapter.setNotifyOnChange(true);

        // ---
        // on long press item, to edit or delete the tax.
        // ---
        listViewUser.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int pos, long arg3) {
                // The id is captured as text when the press happens; the delete path uses it,
                // while the edit path reads id, taxName and displayOrder at pos.
                final String oldId = id.get(pos) + "";

                // Chooser dialog; each of its two options cancels it before opening the next
                // dialog.
                final Dialog Alert_Dialog = new Dialog(TaxesActivity.this);
                Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Alert_Dialog.setContentView(R.layout.dialog_user_edit_delet);
                Alert_Dialog.show();
                ((TextView) Alert_Dialog.findViewById(R.id.txtEdit)).setText(R.string.edit_taxes);
                ((TextView) Alert_Dialog.findViewById(R.id.txtDelete)).setText(R.string.delete_taxes);
                
                ((TextView) Alert_Dialog.findViewById(R.id.txtEdit)).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Alert_Dialog.cancel();

                        // This new dialog shadows the chooser's name, so inside this listener
                        // Alert_Dialog means the edit dialog.
                        final Dialog Alert_Dialog = new Dialog(TaxesActivity.this);
                        Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Alert_Dialog.setContentView(R.layout.dialog_taxes_add);
                        // Not cancelable, so only the ok and cancel buttons close it.
                        Alert_Dialog.setCancelable(false);

                        ((EditText) Alert_Dialog.findViewById(R.id.edtUserid)).setText(taxName.get(pos) + "");
                        ((EditText) Alert_Dialog.findViewById(R.id.edtpassword)).setText(displayOrder.get(pos) + "");

                        Alert_Dialog.show();

                        ((Button) Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String name = ((EditText) Alert_Dialog.findViewById(R.id.edtUserid)).getText()
                                        .toString().trim();
                                String orderText = ((EditText) Alert_Dialog.findViewById(R.id.edtpassword)).getText()
                                        .toString().trim();

                                // The checks run in order: empty name, empty order, order that
                                // does not parse, duplicate name. The first that fails marks its
                                // field and leaves the dialog open with nothing saved.
                                if (name.length() < 1) {
                                    ((EditText) Alert_Dialog.findViewById(R.id.edtUserid))
                                            .setError(getString(R.string.enter_tax_name));
                                    ((EditText) Alert_Dialog.findViewById(R.id.edtUserid)).requestFocus();
                                } else {

                                    if (orderText.length() < 1) {
                                        ((EditText) Alert_Dialog.findViewById(R.id.edtpassword))
                                                .setError(getString(R.string.enter_display_order));
                                        ((EditText) Alert_Dialog.findViewById(R.id.edtpassword)).requestFocus();
                                    } else {

                                        // If the text is not a number, the dialog stays open with
                                        // the error and nothing is saved, as in the add dialog.
                                        int order = 0;
                                        try {
                                            // For example "05" gives 5, while "12a", or a number
                                            // beyond the int range, throws NumberFormatException
                                            // and ends in the error branch.
                                            order = Integer.parseInt(
                                                    ((EditText) Alert_Dialog.findViewById(R.id.edtpassword)).getText()
                                                            .toString().trim());
                                        } catch (NumberFormatException e) {
                                            ((EditText) Alert_Dialog.findViewById(R.id.edtpassword))
                                                    .setError(getString(R.string.enter_valid_display_order));
                                            return;
                                        }
                                        // As in the add dialog, the name of another tax, ignoring
                                        // case, is refused and the dialog stays open.
                                        for (int i = 0; i < taxName.size(); i++) {
                                            // Skipping pos lets a tax keep its own name or change
                                            // only its case, so "Vat" can become "VAT", but giving
                                            // another row the name "vat" is refused.
                                            if (i != pos && taxName.get(i).equalsIgnoreCase(name)) {
                                                ((EditText) Alert_Dialog.findViewById(R.id.edtUserid))
                                                        .setError("Taxes Already Exists");
                                                return;
                                            }
                                        }
                                        // The row keeps its id from pos. The name saved is the
                                        // field's text as typed, not the trimmed copy the checks
                                        // used.
                                        database.updateTaxes(new TaxesModel(id.get(pos), ((EditText) Alert_Dialog
                                                .findViewById(R.id.edtUserid)).getText().toString(), order));

                                        List<TaxesModel> listTaxes = new ArrayList<TaxesModel>();
                                        listTaxes.clear();
                                        // Read back after the update so that the lists show the
                                        // stored values and order.
                                        listTaxes = database.getAllTaxes();
                                        id.clear();
                                        taxName.clear();
                                        displayOrder.clear();
                                        for (TaxesModel u : listTaxes) {
                                            id.add(u.getId());
                                            taxName.add(u.getTaxName());
                                            displayOrder.add(u.getDisplayOrder());
                                        }
                                        // A new adapter over the refilled taxName list is set, so
                                        // the list view redraws with the changed rows.
                                        dataAdapter = new ArrayAdapter<String>(TaxesActivity.this,
                                                R.layout.item_listuser, taxName);
                                        listViewUser.setAdapter(dataAdapter);
                                        dataAdapter.setNotifyOnChange(true);
                                        // The dialog closes only after a successful save and
                                        // refresh.
                                        Alert_Dialog.cancel();
                                    }
                                }
                            }
                        });
                        ((Button) Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Leaves the row unchanged; nothing is written.
                                Alert_Dialog.cancel();
                            }
                        });
                    }
                });

                ((TextView) Alert_Dialog.findViewById(R.id.txtDelete)).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The chooser closes first, and the delete confirmation opens in its
                        // place.
                        Alert_Dialog.cancel();
                        final Dialog Alert_Dialog = new Dialog(TaxesActivity.this);
                        Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Alert_Dialog.setContentView(R.layout.dialog_exit);
                        // Not cancelable, so the user must answer with ok or cancel.
                        Alert_Dialog.setCancelable(false);
                        ((TextView) Alert_Dialog.findViewById(R.id.txtMessage)).setText(R.string.are_you_sure_to_delete_);
                        Alert_Dialog.show();

                        ((Button) Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes before the delete and the refresh run.
                                Alert_Dialog.dismiss();
                                // Deletes by the id captured at the long press, not by the list
                                // position.
                                database.deleteSingleTaxes(oldId);
                                // The lists and the adapter are rebuilt from the database, the
                                // same way as after add and edit.
                                List<TaxesModel> listTaxes = new ArrayList<TaxesModel>();
                                listTaxes.clear();
                                listTaxes = database.getAllTaxes();
                                id.clear();
                                taxName.clear();
                                displayOrder.clear();
                                for (TaxesModel u : listTaxes) {
                                    id.add(u.getId());
                                    taxName.add(u.getTaxName());
                                    displayOrder.add(u.getDisplayOrder());
                                }
                                dataAdapter = new ArrayAdapter<String>(TaxesActivity.this, R.layout.item_listuser,
                                        taxName);
                                listViewUser.setAdapter(dataAdapter);
                                dataAdapter.setNotifyOnChange(true);
                            }
                        });
                        ((Button) Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Alert_Dialog.dismiss();
                            }
                        });
                    }
                });
                // Returning false reports the long press to the list view as not handled.
                return false;
            }
        });

        // A plain tap does nothing; editing and deleting go only through a long press.
        listViewUser.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    // ---
    // On Back Pressed
    // ---
    @Override
    public void onBackPressed() {
        AppLog.logString(TAG + "onBackPressed Called");
        // Finishing and then calling overridePendingTransition gives the same slide-out as the
        // home and exit paths.
        this.finish();
        overridePendingTransition(R.anim.left_right, R.anim.left_right2);
        return;
    }

    @Override
    protected void onDestroy() {
        // Closes the handler opened in onCreate; no listener may use the database after this.
        database.close();
        super.onDestroy();
    };

    // ---
    // create menu
    // ---
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the back menu; the up button's press arrives in onOptionsItemSelected as
        // android.R.id.home.
        inflater.inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // ---
    // Call on Option item selected
    // ---
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button leaves the screen just like back and the exit button.
            case android.R.id.home:
                this.finish();
                overridePendingTransition(R.anim.left_right, R.anim.left_right2);
                return true;

            default:
                // Other items go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnexit:
                this.finish();
                overridePendingTransition(R.anim.left_right, R.anim.left_right2);

                break;
            // The add dialog uses the same layout as the edit dialog, but its fields start empty.
            case R.id.btnAdd: {
                final Dialog Alert_Dialog = new Dialog(TaxesActivity.this);
                Alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Alert_Dialog.setContentView(R.layout.dialog_taxes_add);
                // Not cancelable, so only ok or cancel closes it.
                Alert_Dialog.setCancelable(false);

                Alert_Dialog.show();

                ((Button) Alert_Dialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String name = ((EditText) Alert_Dialog.findViewById(R.id.edtUserid)).getText().toString()
                                .trim();
                        String orderText = ((EditText) Alert_Dialog.findViewById(R.id.edtpassword)).getText().toString()
                                .trim();

                        // Same order of checks as the edit dialog: name, then display order, then
                        // parsing, then duplicates.
                        if (name.length() < 1) {
                            ((EditText) Alert_Dialog.findViewById(R.id.edtUserid))
                                    .setError(getString(R.string.enter_tax_name));
                            ((EditText) Alert_Dialog.findViewById(R.id.edtUserid)).requestFocus();
                        } else {

                            if (orderText.length() < 1) {
                                ((EditText) Alert_Dialog.findViewById(R.id.edtpassword))
                                        .setError(getString(R.string.enter_display_order));
                                ((EditText) Alert_Dialog.findViewById(R.id.edtpassword)).requestFocus();
                            } else {

                                int displorder;
                                try {
                                    // Text such as "abc" or "3.5" throws, marks the order field
                                    // and returns with the dialog still open.
                                    displorder = Integer.parseInt(((EditText) Alert_Dialog
                                            .findViewById(R.id.edtpassword)).getText().toString().trim());
                                } catch (NumberFormatException e) {
                                    ((EditText) Alert_Dialog.findViewById(R.id.edtpassword))
                                            .setError(getString(R.string.enter_valid_display_order));

                                    return;
                                }

                                // Duplicates are checked against fresh database rows rather than
                                // the lists. Any name equal ignoring case is refused, so "vat" is
                                // rejected when "Vat" exists.
                                List<TaxesModel> listTaxes = new ArrayList<TaxesModel>();
                                listTaxes.clear();
                                listTaxes = database.getAllTaxes();
                                for (int i = 0; i < listTaxes.size(); i++) {
                                    if (listTaxes.get(i).getTaxName().toString().equalsIgnoreCase(name)) {
                                        ((EditText) Alert_Dialog.findViewById(R.id.edtUserid))
                                                .setError("Taxes Already Exists");
                                        return;
                                    }
                                }

                                // add taxes in taxes table
                                database.addTaxes(new TaxesModel(0, name, displorder));
                                listTaxes.clear();
                                listTaxes = new ArrayList<TaxesModel>();

                                // Read back so that the new row shows up in the lists as stored.
                                listTaxes = database.getAllTaxes();
                                AppLog.logString(TAG + "listTaxe.size in btnAdd: " + listTaxes.size());

                                // Refilled in lockstep so the indexes keep matching the positions
                                // in the list view.
                                id.clear();
                                taxName.clear();
                                displayOrder.clear();
                                for (TaxesModel u : listTaxes) {
                                    id.add(u.getId());
                                    taxName.add(u.getTaxName());
                                    displayOrder.add(u.getDisplayOrder());
                                }
                                // A new adapter over the refilled names refreshes the list view.
                                dataAdapter = new ArrayAdapter<String>(TaxesActivity.this, R.layout.item_listuser,
                                        taxName);
                                listViewUser.setAdapter(dataAdapter);
                                dataAdapter.setNotifyOnChange(true);

                                // Closes only after a successful add and refresh.
                                Alert_Dialog.cancel();
                            }
                        }
                    }
                });

                ((Button) Alert_Dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Closes without saving anything.
                        Alert_Dialog.cancel();
                    }
                });
            }
                // Ends the add case; the listeners set above run later, when their buttons are
                // pressed.
                break;
            default:
                break;
        }
    }
}
