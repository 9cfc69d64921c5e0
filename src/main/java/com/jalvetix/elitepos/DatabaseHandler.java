/*
 * Creates and queries the app's local SQLite store through Android's SQLiteOpenHelper. It holds
 * setup data (company, users, product groups, products, taxes, payment modes, vendors) and four
 * kinds of two-level documents: sales, sales returns, purchases and purchase returns, each split
 * into a header table and a line table joined by the header id. Each data method opens the
 * database from the helper, builds ContentValues or a parameterised SELECT, and maps cursor
 * columns by position into model objects; most methods also log through AppLog. Readers use fixed
 * column indices, so the column order written in onCreate is a contract that every reader depends
 * on. Header ids come from AUTOINCREMENT and the inserts discard the new row id, so callers read
 * it back through the matching getLast...Id method before writing lines under that header.
 */
package com.jalvetix.elitepos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvetix.elitepos.constant.AppLog;
import com.jalvetix.elitepos.models.CompnySetUpModel;
import com.jalvetix.elitepos.models.PaymentModeModel;
import com.jalvetix.elitepos.models.ProductGroupModel;
import com.jalvetix.elitepos.models.ProductModel;
import com.jalvetix.elitepos.models.PurchaseMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTMasterModel;
import com.jalvetix.elitepos.models.PurchaseRTTransModel;
import com.jalvetix.elitepos.models.PurchaseTransModel;
import com.jalvetix.elitepos.models.SalesMaintainModel;
import com.jalvetix.elitepos.models.SalesMaintainReturnModel;
import com.jalvetix.elitepos.models.SalesModel;
import com.jalvetix.elitepos.models.SalesReturnModel;
import com.jalvetix.elitepos.models.TaxesModel;
import com.jalvetix.elitepos.models.UserModel;
import com.jalvetix.elitepos.models.VendorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper subclass, it has onCreate called once, when the database file doesn't
 * exist yet, and onUpgrade only when DATABASE_VERSION is raised above the version stored in the
 * file.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Prefix put in front of most log lines this class writes through AppLog; several query-text
	 * logs, such as the QuaryId ones, are written without it.
	 */
	private final String TAG = "Database: ";
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "DBeLitePOS";

	// company setup table name
	private final String TABLE_COMPANY_SETUP = "companysetup";

	// company setup Table Columns names
	private final String KEY_COMPNY_NAME = "name";
	/**
	 * onCreate lays out the companysetup columns in declaration order, from index 0 name to index
	 * 14 txtinclude, and getAllCompnySetUp reads them back by those positions, so a column added
	 * anywhere but the end shifts every later index.
	 */
	private final String KEY_TAG_LINE = "tagline";

	private final String KEY_COMPNY_ADDRESS1 = "address1";
	private final String KEY_COMPNY_ADDRESS2 = "address2";
	private final String KEY_COMPNY_CITY = "city";

	private final String KEY_COMPNY_PHONE = "phone";
	private final String KEY_COMPNY_EMAIL = "email";
	private final String KEY_COMPNY_WEBSITE = "website";

	/**
	 * The registration numbers tinno, cstno and servicetax are TEXT columns, so any leading zeros
	 * or letters in them are kept; the vendor table reuses the same column names.
	 */
	private final String KEY_COMPNY_TINNO = "tinno";
	private final String KEY_COMPNY_CSTNO = "cstno";
	private final String KEY_COMPNY_SERVICETAX = "servicetax";

	/**
	 * The three rates are REAL columns; they are written from the model getters and read back with
	 * getFloat.
	 */
	private final String KEY_COMPNY_VAT = "vat";
	private final String KEY_COMPNY_ADVAT = "advat";
	private final String KEY_COMPNY_SRVTAX = "srvtax";

	/**
	 * INTEGER column that holds whatever getIsInclude returns; it is read back with getInt into
	 * setIsInclude.
	 */
	private final String KEY_COMPNY_TAXINCLUDE = "txtinclude";

	// users table name
	private final String TABLE_USERS = "USERS";

	// Users Table Columns names
	private final String KEY_USERS_ID = "id";
	/**
	 * USERS has two columns: the id as TEXT primary key at index 0 and this password column at
	 * index 1.
	 */
	private final String KEY_USERS_PASSWORD = "password";

	// product group table name
	private final String TABLE_PRODUCTGROUP = "PRODUCT_GROUP";

	// productgroup Table Columns names
	private final String KEY_PRODUCTGROUP_ID = "id";
	/**
	 * Group name at index 1; the id at index 0 is an INTEGER AUTOINCREMENT key, so a deleted
	 * group's id is never handed to a later group.
	 */
	private final String KEY_PRODUCTGROUP_NAME = "name";
	/**
	 * Flag at index 2 that updateProductGroupDelte sets on its own; deleteSingleProductGroup
	 * removes the whole row instead.
	 */
	private final String KEY_PRODUCTGROUP_DELETE = "isDelete";

	// product table name
	private final String TABLE_PRODUCT = "PRODUCT";

	// product Table Columns names
	private final String KEY_PRODUCT_ID = "id";
	/**
	 * PRODUCT columns by index: 0 id, 1 name, 2 productgroupid, 3 salesrate, 4 purerate, 5
	 * openingstock, 6 currentstock, 7 maintainstock, 8 vat, 9 vatinclusive, 10 isDelete. These
	 * match the positions read in getAllProduct.
	 */
	private final String KEY_PRODUCT_NAME = "name";
	/**
	 * Stored as TEXT, while PRODUCT_GROUP ids are INTEGER; the column holds whatever
	 * getProductGroup returns.
	 */
	private final String KEY_PRODUCT_PRODUCTGROUPID = "productgroupid";
	private final String KEY_PRODUCT_SALES_RATE = "salesrate";
	private final String KEY_PRODUCT_PURE_RATE = "purerate";
	private final String KEY_PRODUCT_OPENINGSTOCK = "openingstock";
	/**
	 * No method in this class changes currentstock when sales, returns or purchases are written;
	 * only addProduct and updateProduct set it.
	 */
	private final String KEY_PRODUCT_CURRENTSTOCK = "currentstock";
	private final String KEY_PRODUCT_MAINTAINSTOCK = "maintainstock";
	private final String KEY_PRODUCT_VAT = "vat";
	private final String KEY_PRODUCT_VAT_INCLUSIVE = "vatinclusive";
	/**
	 * updateProduct leaves this column out of its values, so the stored value survives an edit;
	 * only addProduct and updateProductDelete write it.
	 */
	private final String KEY_PRODUCT_DELETE = "isDelete";

	// Taxes table name
	private final String TABLE_TAXES = "TAXES";

	// Taxes Table Columns names
	private final String KEY_TAXES_ID = "id";
	private final String KEY_TAXES_NAME = "taxesname";
	/**
	 * Display order integer at index 2; getAllTaxes has no ORDER BY, so the list it returns isn't
	 * sorted by this value.
	 */
	private final String KEY_TAXES_ORDER = "disporder";

	// Payment Mode table name
	private final String TABLE_PAYMENTMODE = "PAYMENTMODE";

	// Payment Mode
	private final String KEY_PAYMENTMODE_ID = "id";
	private final String KEY_PAYMENTMODE_NAME = "name";
	/**
	 * TEXT column written from getSystemDef and read back with getString, so it round-trips as a
	 * string.
	 */
	private final String KEY_PAYMENTMODE_SYSTEM_DEFINATION = "sysdef";

	// salesmaintain table
	private final String TABLE_SALES_MAINTAIN = "salesmaintain";

	// salesmaintain Table Columns names
	private final String KEY_SALES_MAINTAIN_ID = "sid";
	/**
	 * salesmaintain columns by index: 0 sid, 1 totalAmount, 2 tenderAmount, 3 payid, 4 payname, 5
	 * sdate. Each single-column report getter further down returns one of these positions.
	 */
	private final String KEY_SALES_MAINTAIN_TOTAL_AMOUNT = "totalAmount";
	private final String KEY_SALES_MAINTAIN_TENDER_AMOUNT = "tenderAmount";
	private final String KEY_SALES_MAINTAIN_PAYMENTMODEID = "payid";
	private final String KEY_SALES_MAINTAIN_PAYMENTMODENAME = "payname";
	/**
	 * Every date filter on sales headers compares this value as text with =, < or BETWEEN. The
	 * stored date format must therefore sort in calendar order for the range and before-date
	 * reports to come out right.
	 */
	private final String KEY_SALES_MAINTAIN_DATE = "sdate";

	// sales table
	private final String TABLE_SALES = "sales";

	// Sales Table Columns names
	private final String KEY_SALES_ID = "salesid";
	/**
	 * sales line columns by index: 0 salesid, 1 productcode, 2 productname, 3 productquantity, 4
	 * productrate, 5 sid, 6 productgroup. sid sits at 5 because onCreate places
	 * KEY_SALES_MAINTAIN_ID before the group column.
	 */
	private final String KEY_SALES_PRODUCT_CODE = "productcode";
	private final String KEY_SALES_PRODUCT_NAME = "productname";
	private final String KEY_SALES_PRODUCT_QUANTITY = "productquantity";
	private final String KEY_SALES_PRODUCT_RATE = "productrate";
	private final String KEY_SALES_PRODUCT_GROUP = "productgroup";

	// Vendor table name
	private final String TABLE_VENDOR = "vendor";

	// Vendar Table Columns names
	private final String KEY_VENDOR_ID = "id";
	/**
	 * vendor columns by index: 0 id, 1 name, 2 address1, 3 address2, 4 city, 5 phone, 6 email, 7
	 * website, 8 tinno, 9 cstno, 10 servicetax. These match the reads in getAllVendar and
	 * getVendar.
	 */
	private final String KEY_VENDOR_NAME = "name";

	private final String KEY_VENDOR_ADDRESS1 = "address1";
	private final String KEY_VENDOR_ADDRESS2 = "address2";
	private final String KEY_VENDOR_CITY = "city";

	private final String KEY_VENDOR_PHONE = "phone";
	private final String KEY_VENDOR_EMAIL = "email";
	private final String KEY_VENDOR_WEBSITE = "website";

	private final String KEY_VENDOR_TINNO = "tinno";
	private final String KEY_VENDOR_CSTNO = "cstno";
	private final String KEY_VENDOR_SERVICETAX = "servicetax";

	// Purchase Master table
	private final String TABLE_MPURCHASE = "purchaseMaster";

	// Purchase Master Table Columns names
	private final String KEY_MPURCHASE_purchaseId = "purchaseId";
	/**
	 * purchaseMaster columns by index: 0 purchaseId, 1 vendorId, 2 vendorName, 3 postingDate, 4
	 * invoiceNo, 5 vendroInvoiceDate, 6 paymentModeId, 7 PaymentModeName, 8 remarks, 9 discAmt, 10
	 * to 12 tax1Amt to tax3Amt, 13 otherAddAmt, 14 otherLessdAmt, 15 grossAmt, 16 netAmt.
	 */
	private final String KEY_MPURCHASE_vendorId = "vendorId";
	private final String KEY_MPURCHASE_vendorName = "vendorName";
	private final String KEY_MPURCHASE_postingDate = "postingDate";
	private final String KEY_MPURCHASE_invoiceNo = "invoiceNo";

	/**
	 * The purchase date reports filter on this column as text, not on postingDate.
	 */
	private final String KEY_MPURCHASE_vendroInvoiceDate = "vendroInvoiceDate";
	private final String KEY_MPURCHASE_paymentModeId = "paymentModeId";
	private final String KEY_MPURCHASE_PaymentModeName = "PaymentModeName";

	private final String KEY_MPURCHASE_remarks = "remarks";

	/**
	 * Amounts are REAL and stored exactly as the model supplies them. Nothing here derives
	 * grossAmt or netAmt from the other amounts, so they hold whatever the caller computed.
	 */
	private final String KEY_MPURCHASE_discAmt = "discAmt";
	private final String KEY_MPURCHASE_tax1Amt = "tax1Amt";
	private final String KEY_MPURCHASE_tax2Amt = "tax2Amt";
	private final String KEY_MPURCHASE_tax3Amt = "tax3Amt";
	private final String KEY_MPURCHASE_otherAddAmt = "otherAddAmt";
	private final String KEY_MPURCHASE_otherLessdAmt = "otherLessdAmt";
	private final String KEY_MPURCHASE_grossAmt = "grossAmt";
	private final String KEY_MPURCHASE_netAmt = "netAmt";

	// Purchase Trans table
	private final String TABLE_TPURCHASE = "purchaseTrans";

	// Trans Purchase Table Column Name
	private final String KEY_TPURCHASE_transId = "transId";
	/**
	 * masterId is TEXT even though it carries a purchaseMaster id. An integer written here is
	 * stored in its text form, which the string argument of getPurchaseTransMasterIdWise then
	 * matches.
	 */
	private final String KEY_TPURCHASE_masterId = "masterId";
	private final String KEY_TPURCHASE_productId = "productId";
	private final String KEY_TPURCHASE_productName = "productName";
	private final String KEY_TPURCHASE_productQty = "productQty";
	private final String KEY_TPURCHASE_productRate = "productRate";

	// SalesRT maintain table
	private final String TABLE_SALESRT_MAINTAIN = "salesrtmaintain";

	// salesrtmaintain Table Columns names
	private final String KEY_SALESRT_MAINTAIN_ID = "sidRT";
	/**
	 * Return header columns carry an RT suffix but follow the salesmaintain order, so indices 0
	 * (sidRT) to 5 (sdateRT) are read the same way.
	 */
	private final String KEY_SALESRT_MAINTAIN_TOTAL_AMOUNT = "totalAmountRT";
	private final String KEY_SALESRT_MAINTAIN_TENDER_AMOUNT = "tenderAmountRT";
	private final String KEY_SALESRT_MAINTAIN_PAYMENTMODEID = "payidRT";
	private final String KEY_SALESRT_MAINTAIN_PAYMENTMODENAME = "paynameRT";
	private final String KEY_SALESRT_MAINTAIN_DATE = "sdateRT";

	// Salesrt table
	private final String TABLE_SALESRT = "salesRT";

	// salesRT Table Columns names
	private final String KEY_SALESRT_ID = "salesidRT";
	/**
	 * salesRT line columns mirror the sales table: the header id sidRT sits at index 5 and the
	 * group at index 6.
	 */
	private final String KEY_SALESRT_PRODUCT_CODE = "productcodeRT";
	private final String KEY_SALESRT_PRODUCT_NAME = "productnameRT";
	private final String KEY_SALESRT_PRODUCT_QUANTITY = "productquantityRT";
	private final String KEY_SALESRT_PRODUCT_RATE = "productrateRT";
	private final String KEY_SALESRT_PRODUCT_GROUP = "productgroupRT";

	// Purchase Return Master table
	private final String TABLE_MPURCHASERT = "purchaseRTMaster";

	// Purchase Return Master Table Columns names
	private final String KEY_MPURCHASERT_purchaseId = "purchaseId";
	/**
	 * Same column names and order as purchaseMaster, in a separate table, so the
	 * seventeen-position read used for purchases applies unchanged.
	 */
	private final String KEY_MPURCHASERT_vendorId = "vendorId";
	private final String KEY_MPURCHASERT_vendorName = "vendorName";
	private final String KEY_MPURCHASERT_postingDate = "postingDate";
	private final String KEY_MPURCHASERT_invoiceNo = "invoiceNo";

	private final String KEY_MPURCHASERT_vendroInvoiceDate = "vendroInvoiceDate";
	private final String KEY_MPURCHASERT_paymentModeId = "paymentModeId";
	private final String KEY_MPURCHASERT_PaymentModeName = "PaymentModeName";

	private final String KEY_MPURCHASERT_remarks = "remarks";

	private final String KEY_MPURCHASERT_discAmt = "discAmt";
	private final String KEY_MPURCHASERT_tax1Amt = "tax1Amt";
	private final String KEY_MPURCHASERT_tax2Amt = "tax2Amt";
	private final String KEY_MPURCHASERT_tax3Amt = "tax3Amt";
	private final String KEY_MPURCHASERT_otherAddAmt = "otherAddAmt";
	private final String KEY_MPURCHASERT_otherLessdAmt = "otherLessdAmt";
	private final String KEY_MPURCHASERT_grossAmt = "grossAmt";
	private final String KEY_MPURCHASERT_netAmt = "netAmt";

	// Purchase Return Trans table
	private final String TABLE_TPURCHASERT = "purchaseRTTrans";

	// Trans Purchase Return Table Column Name
	private final String KEY_TPURCHASERT_transId = "transId";
	/**
	 * masterId is TEXT here, as in purchaseTrans, and holds the return header's id in text form.
	 */
	private final String KEY_TPURCHASERT_masterId = "masterId";
	private final String KEY_TPURCHASERT_productId = "productId";
	private final String KEY_TPURCHASERT_productName = "productName";
	private final String KEY_TPURCHASERT_productQty = "productQty";
	private final String KEY_TPURCHASERT_productRate = "productRate";

	/**
	 * Passes a null CursorFactory so the default cursor is used; the file isn't opened or created
	 * until the first getWritableDatabase or getReadableDatabase call.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The company name itself is the TEXT primary key, so two setup rows can't share a name,
		// and updates and deletes find the row by that name.
		String CREATE_COMPANY_SETUP_TABLE = "CREATE TABLE " + TABLE_COMPANY_SETUP
				+ "(" + KEY_COMPNY_NAME + " TEXT PRIMARY KEY," + KEY_TAG_LINE
				+ " TEXT," + KEY_COMPNY_ADDRESS1 + " TEXT,"
				+ KEY_COMPNY_ADDRESS2 + " TEXT," + KEY_COMPNY_CITY + " TEXT,"
				+ KEY_COMPNY_PHONE + " TEXT," + KEY_COMPNY_EMAIL + " TEXT,"
				+ KEY_COMPNY_WEBSITE + " TEXT," + KEY_COMPNY_TINNO + " TEXT,"
				+ KEY_COMPNY_CSTNO + " TEXT," + KEY_COMPNY_SERVICETAX
				+ " TEXT," + KEY_COMPNY_VAT + " REAL," + KEY_COMPNY_ADVAT
				+ " REAL," + KEY_COMPNY_SRVTAX + " REAL,"
				+ KEY_COMPNY_TAXINCLUDE + " INTEGER )";
		// Each statement runs before its log line, so a failing CREATE throws before anything
		// about it is logged. The remaining tables are then never reached, and SQLiteOpenHelper
		// rolls the creation back because it runs onCreate inside a transaction.
		db.execSQL(CREATE_COMPANY_SETUP_TABLE);
		AppLog.logString(TAG + CREATE_COMPANY_SETUP_TABLE);

		// The user id is the TEXT primary key, so adding an id that already exists fails instead
		// of creating a second row.
		String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USERS + "("
				+ KEY_USERS_ID + " TEXT PRIMARY KEY," + KEY_USERS_PASSWORD
				+ " TEXT" + ")";
		db.execSQL(CREATE_USER_TABLE);
		AppLog.logString(TAG + CREATE_USER_TABLE);

		// AUTOINCREMENT makes group ids start at 1 and grow without reusing the ids of deleted
		// groups.
		String CREATE_PRODUCTGROUP_TABLE = "CREATE TABLE "
				+ TABLE_PRODUCTGROUP + "(" + KEY_PRODUCTGROUP_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_PRODUCTGROUP_NAME + " TEXT,"
				+ KEY_PRODUCTGROUP_DELETE + " INTEGER" + ")";
		db.execSQL(CREATE_PRODUCTGROUP_TABLE);
		AppLog.logString(TAG + CREATE_PRODUCTGROUP_TABLE);

		// Products are keyed by a caller-supplied TEXT code rather than a generated id, so the
		// code must be unique among products.
		String CREATE_PRODUCT = "CREATE TABLE " + TABLE_PRODUCT + "("
				+ KEY_PRODUCT_ID + " TEXT PRIMARY KEY," + KEY_PRODUCT_NAME
				+ " TEXT," + KEY_PRODUCT_PRODUCTGROUPID + " TEXT,"
				+ KEY_PRODUCT_SALES_RATE + " REAL," + KEY_PRODUCT_PURE_RATE
				+ " REAL," + KEY_PRODUCT_OPENINGSTOCK + " INTEGER,"
				+ KEY_PRODUCT_CURRENTSTOCK + " INTEGER,"
				+ KEY_PRODUCT_MAINTAINSTOCK + " INTEGER," + KEY_PRODUCT_VAT
				+ " REAL," + KEY_PRODUCT_VAT_INCLUSIVE + " INTEGER, "
				+ KEY_PRODUCT_DELETE + " INTEGER" + " )";

		db.execSQL(CREATE_PRODUCT);
		AppLog.logString(TAG + CREATE_PRODUCT);

		// Tax ids are generated; only the name and the display order come from the caller.
		String CREATE_TAXES_TABLE = "CREATE TABLE " + TABLE_TAXES + "("
				+ KEY_TAXES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_TAXES_NAME + " TEXT," + KEY_TAXES_ORDER + " INTEGER"
				+ ")";
		db.execSQL(CREATE_TAXES_TABLE);
		AppLog.logString(TAG + CREATE_TAXES_TABLE);

		// Payment mode ids are generated by AUTOINCREMENT, and sysdef is free TEXT.
		String CREATE_PAYMENTMODE_TABLE = "CREATE TABLE "
				+ TABLE_PAYMENTMODE + "(" + KEY_PAYMENTMODE_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_PAYMENTMODE_NAME + " TEXT,"
				+ KEY_PAYMENTMODE_SYSTEM_DEFINATION + " TEXT" + ")";
		db.execSQL(CREATE_PAYMENTMODE_TABLE);
		AppLog.logString(TAG + CREATE_PAYMENTMODE_TABLE);

		// sid is AUTOINCREMENT. STRING matches no SQLite type keyword, so payname and sdate get
		// numeric affinity; a value that isn't a well-formed number, such as a date with
		// separators, is still stored as text.
		String CREATE_TABLE_SALES_MAINTAIN = "CREATE TABLE "
				+ TABLE_SALES_MAINTAIN + "(" + KEY_SALES_MAINTAIN_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_SALES_MAINTAIN_TOTAL_AMOUNT + " REAL,"
				+ KEY_SALES_MAINTAIN_TENDER_AMOUNT + " REAL, "
				+ KEY_SALES_MAINTAIN_PAYMENTMODEID + " INTEGER, "
				+ KEY_SALES_MAINTAIN_PAYMENTMODENAME + " STRING, "
				+ KEY_SALES_MAINTAIN_DATE + " STRING )";

		db.execSQL(CREATE_TABLE_SALES_MAINTAIN);
		AppLog.logString(TAG + CREATE_TABLE_SALES_MAINTAIN);

		// Lines link to their header only through the sid column name shared with salesmaintain.
		// There is no foreign key, so deleting a header leaves its lines in place until
		// deleteSalesWhereMaintainId removes them.
		String CREATE_TABLE_SALES = "CREATE TABLE " + TABLE_SALES + "("
				+ KEY_SALES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_SALES_PRODUCT_CODE + " TEXT,"
				+ KEY_SALES_PRODUCT_NAME + " TEXT,"
				+ KEY_SALES_PRODUCT_QUANTITY + " INTEGER,"
				+ KEY_SALES_PRODUCT_RATE + " REAL," + KEY_SALES_MAINTAIN_ID
				+ " INTEGER, " + KEY_SALES_PRODUCT_GROUP + " TEXT )";
		db.execSQL(CREATE_TABLE_SALES);
		AppLog.logString(TAG + CREATE_TABLE_SALES);

		// Vendor ids are generated by AUTOINCREMENT, and every other vendor column is TEXT, phone
		// and tax numbers included.
		String CREATE_VENDOR_TABLE = "CREATE TABLE " + TABLE_VENDOR + "("
				+ KEY_VENDOR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_VENDOR_NAME + " TEXT ," + KEY_VENDOR_ADDRESS1 + " TEXT,"
				+ KEY_VENDOR_ADDRESS2 + " TEXT," + KEY_VENDOR_CITY + " TEXT,"
				+ KEY_VENDOR_PHONE + " TEXT," + KEY_VENDOR_EMAIL + " TEXT,"
				+ KEY_VENDOR_WEBSITE + " TEXT," + KEY_VENDOR_TINNO + " TEXT,"
				+ KEY_COMPNY_CSTNO + " TEXT," + KEY_VENDOR_SERVICETAX
				+ " TEXT )";
		db.execSQL(CREATE_VENDOR_TABLE);
		AppLog.logString(TAG + CREATE_VENDOR_TABLE);

		// The purchase header id is generated. vendorId and paymentModeId are plain INTEGER
		// copies, with no constraint tying them to vendor or PAYMENTMODE rows.
		String CREATE_TABLE_MPURCHASE = "CREATE TABLE " + TABLE_MPURCHASE + "("
				+ KEY_MPURCHASE_purchaseId
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_MPURCHASE_vendorId + " INTEGER,"
				+ KEY_MPURCHASE_vendorName + " TEXT,"
				+ KEY_MPURCHASE_postingDate + " TEXT,"
				+ KEY_MPURCHASE_invoiceNo + " TEXT,"
				+ KEY_MPURCHASE_vendroInvoiceDate + " TEXT,"
				+ KEY_MPURCHASE_paymentModeId + " INTEGER,"
				+ KEY_MPURCHASE_PaymentModeName + " TEXT,"
				+ KEY_MPURCHASE_remarks + " TEXT,"
				+ KEY_MPURCHASE_discAmt + " REAL,"
				+ KEY_MPURCHASE_tax1Amt + " REAL,"
				+ KEY_MPURCHASE_tax2Amt + " REAL,"
				+ KEY_MPURCHASE_tax3Amt + " REAL,"
				+ KEY_MPURCHASE_otherAddAmt + " REAL,"
				+ KEY_MPURCHASE_otherLessdAmt + " REAL, "
				+ KEY_MPURCHASE_grossAmt + " REAL, " + KEY_MPURCHASE_netAmt
				+ " REAL )";

		db.execSQL(CREATE_TABLE_MPURCHASE);
		AppLog.logString(TAG + CREATE_TABLE_MPURCHASE);

		// Lines are tied to a purchase header only through masterId, so removing a purchase needs
		// deletePurchaseWhereMaintainId for its lines as well as the header delete.
		String CREATE_TABLE_TPURCHASE = "CREATE TABLE " + TABLE_TPURCHASE + "("
				+ KEY_TPURCHASE_transId
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_TPURCHASE_masterId + " TEXT, " + KEY_TPURCHASE_productId
				+ " TEXT, " + KEY_TPURCHASE_productName + " TEXT, "
				+ KEY_TPURCHASE_productQty + " INTEGER, "
				+ KEY_TPURCHASE_productRate + " REAL )";

		db.execSQL(CREATE_TABLE_TPURCHASE);
		AppLog.logString(TAG + CREATE_TABLE_TPURCHASE);

		// Same layout as salesmaintain, with an RT suffix on every name, including the two
		// STRING-typed columns.
		String CREATE_TABLE_SALESRT_MAINTAIN = "CREATE TABLE "
				+ TABLE_SALESRT_MAINTAIN + "(" + KEY_SALESRT_MAINTAIN_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_SALESRT_MAINTAIN_TOTAL_AMOUNT + " REAL,"
				+ KEY_SALESRT_MAINTAIN_TENDER_AMOUNT + " REAL, "
				+ KEY_SALESRT_MAINTAIN_PAYMENTMODEID + " INTEGER, "
				+ KEY_SALESRT_MAINTAIN_PAYMENTMODENAME + " STRING, "
				+ KEY_SALESRT_MAINTAIN_DATE + " STRING )";

		db.execSQL(CREATE_TABLE_SALESRT_MAINTAIN);
		AppLog.logString(TAG + CREATE_TABLE_SALESRT_MAINTAIN);

		// salesRT lines reference their return header through sidRT, placed before the group
		// column exactly as in the sales table.
		String CREATE_TABLE_SALESRT = "CREATE TABLE " + TABLE_SALESRT + "("
				+ KEY_SALESRT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_SALESRT_PRODUCT_CODE + " TEXT,"
				+ KEY_SALESRT_PRODUCT_NAME + " TEXT,"
				+ KEY_SALESRT_PRODUCT_QUANTITY + " INTEGER,"
				+ KEY_SALESRT_PRODUCT_RATE + " REAL," + KEY_SALESRT_MAINTAIN_ID
				+ " INTEGER, " + KEY_SALESRT_PRODUCT_GROUP + " TEXT )";

		db.execSQL(CREATE_TABLE_SALESRT);
		AppLog.logString(TAG + CREATE_TABLE_SALESRT);

		// purchaseRTMaster repeats the purchaseMaster layout column for column, with its own
		// generated id.
		String CREATE_TABLE_MPURCHASERT = "CREATE TABLE " + TABLE_MPURCHASERT
				+ "(" + KEY_MPURCHASERT_purchaseId
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_MPURCHASERT_vendorId + " INTEGER,"
				+ KEY_MPURCHASERT_vendorName + " TEXT,"
				+ KEY_MPURCHASERT_postingDate + " TEXT,"
				+ KEY_MPURCHASERT_invoiceNo + " TEXT,"
				+ KEY_MPURCHASERT_vendroInvoiceDate + " TEXT,"
				+ KEY_MPURCHASERT_paymentModeId + " INTEGER,"
				+ KEY_MPURCHASERT_PaymentModeName + " TEXT,"
				+ KEY_MPURCHASERT_remarks + " TEXT,"
				+ KEY_MPURCHASERT_discAmt + " REAL,"
				+ KEY_MPURCHASERT_tax1Amt + " REAL,"
				+ KEY_MPURCHASERT_tax2Amt + " REAL,"
				+ KEY_MPURCHASERT_tax3Amt + " REAL,"
				+ KEY_MPURCHASERT_otherAddAmt + " REAL,"
				+ KEY_MPURCHASERT_otherLessdAmt + " REAL, "
				+ KEY_MPURCHASERT_grossAmt + " REAL, "
				+ KEY_MPURCHASERT_netAmt + " REAL )";

		db.execSQL(CREATE_TABLE_MPURCHASERT);
		AppLog.logString(TAG + CREATE_TABLE_MPURCHASERT);

		// purchaseRTTrans repeats purchaseTrans, with masterId again declared TEXT.
		String CREATE_TABLE_TPURCHASERT = "CREATE TABLE " + TABLE_TPURCHASERT
				+ "(" + KEY_TPURCHASERT_transId
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_TPURCHASERT_masterId + " TEXT, "
				+ KEY_TPURCHASERT_productId + " TEXT, "
				+ KEY_TPURCHASERT_productName + " TEXT, "
				+ KEY_TPURCHASERT_productQty + " INTEGER, "
				+ KEY_TPURCHASERT_productRate + " REAL )";

		db.execSQL(CREATE_TABLE_TPURCHASERT);
		AppLog.logString(TAG + CREATE_TABLE_TPURCHASERT);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Delegates to onCreate. While DATABASE_VERSION is 1, SQLiteOpenHelper never calls this,
		// because a stored version can't be below 1.
		onCreate(db);
	}

	// Adding new Company SetUp
	public void addCompnySetUp(CompnySetUpModel company) {
		// Logs each field, copies the fifteen getters into their columns and inserts one row.
		// Because name is the primary key, an existing name makes SQLiteDatabase.insert log an
		// error and return -1 rather than throw; that return value isn't passed back to the
		// caller.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "getResuarantName: "
				+ company.getResuarantName());
		AppLog.logString(TAG + "getTagLine: " + company.getTagLine());
		AppLog.logString(TAG + "getAddr1 :" + company.getAddr1());
		AppLog.logString(TAG + "getAddr2 : " + company.getAddr2());
		AppLog.logString(TAG + "getCity: " + company.getCity());
		AppLog.logString(TAG + "getPhone: " + company.getPhone());
		AppLog.logString(TAG + "getEmail: " + company.getEmail());
		AppLog.logString(TAG + "getWebsite: " + company.getWebsite());
		AppLog.logString(TAG + "getTinNo: " + company.getTinNo());
		AppLog.logString(TAG + "getCtcNo: " + company.getCtcNo());
		AppLog.logString(TAG + "getServiceTaxNo: "
				+ company.getServiceTaxNo());
		AppLog.logString(TAG + "getVat: " + company.getVat());
		AppLog.logString(TAG + "getAdVatz: " + company.getAdVat());
		AppLog.logString(TAG + "getSrvTax: " + company.getSrvTax());
		AppLog.logString(TAG + "isIsInclude: " + company.getIsInclude());

		values.put(KEY_COMPNY_NAME, company.getResuarantName());
		values.put(KEY_TAG_LINE, company.getTagLine());
		values.put(KEY_COMPNY_ADDRESS1, company.getAddr1());
		values.put(KEY_COMPNY_ADDRESS2, company.getAddr2());
		values.put(KEY_COMPNY_CITY, company.getCity());
		values.put(KEY_COMPNY_PHONE, company.getPhone());
		values.put(KEY_COMPNY_EMAIL, company.getEmail());
		values.put(KEY_COMPNY_WEBSITE, company.getWebsite());
		values.put(KEY_COMPNY_TINNO, company.getTinNo());
		values.put(KEY_COMPNY_CSTNO, company.getCtcNo());
		values.put(KEY_COMPNY_SERVICETAX, company.getServiceTaxNo());
		values.put(KEY_COMPNY_VAT, company.getVat());
		values.put(KEY_COMPNY_ADVAT, company.getAdVat());
		values.put(KEY_COMPNY_SRVTAX, company.getSrvTax());
		values.put(KEY_COMPNY_TAXINCLUDE, company.getIsInclude());

		db.insert(TABLE_COMPANY_SETUP, null, values);
		// The next getWritableDatabase call after this close opens the database again.
		db.close();
	}

	/**
	 * Returns every setup row with its fields filled from positions 0 to 14. An empty table yields
	 * an empty list, because moveToFirst returns false and the loop body never runs.
	 */
	public List<CompnySetUpModel> getAllCompnySetUp() {
		List<CompnySetUpModel> companyList = new ArrayList<CompnySetUpModel>();

		String selectQuery = "SELECT  * FROM " + TABLE_COMPANY_SETUP;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				CompnySetUpModel company = new CompnySetUpModel();
				company.setResuarantName(cursor.getString(0));
				company.setTagLine(cursor.getString(1));
				company.setAddr1(cursor.getString(2));
				company.setAddr2(cursor.getString(3));
				company.setCity(cursor.getString(4));
				company.setPhone(cursor.getString(5));
				company.setEmail(cursor.getString(6));
				company.setWebsite(cursor.getString(7));
				company.setTinNo(cursor.getString(8));
				company.setCtcNo(cursor.getString(9));
				company.setServiceTaxNo(cursor.getString(10));
				// getFloat narrows the stored REAL values to float before they reach the model.
				company.setVat(cursor.getFloat(11));
				company.setAdVat(cursor.getFloat(12));
				company.setSrvTax(cursor.getFloat(13));
				company.setIsInclude(cursor.getInt(14));
				companyList.add(company);
			} while (cursor.moveToNext());
		}
		AppLog.logString(TAG + "getAllCompnySetUp.size: "
				+ companyList.size());
		cursor.close();
		return companyList;
	}

	// Updating single CompnySetUp
	public int updateCompnySetUp(String resutarntName, CompnySetUpModel company) {
		// Finds the row by the old name and rewrites all fifteen columns, the name included, so
		// renaming moves the primary key. Returns the number of rows changed: 1 on a match, 0 when
		// the old name isn't stored. If the new name already belongs to another row, the update
		// breaks the primary key and SQLiteDatabase.update throws, unlike insert.
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "====updateCompnySetUp");

		AppLog.logString(TAG + "oldResuarantName: " + resutarntName);
		AppLog.logString(TAG + "getResuarantName: "
				+ company.getResuarantName());
		AppLog.logString(TAG + "getTagLine: " + company.getTagLine());
		AppLog.logString(TAG + "getAddr1 :" + company.getAddr1());
		AppLog.logString(TAG + "getAddr2 : " + company.getAddr2());
		AppLog.logString(TAG + "getCity: " + company.getCity());
		AppLog.logString(TAG + "getPhone: " + company.getPhone());
		AppLog.logString(TAG + "getEmail: " + company.getEmail());
		AppLog.logString(TAG + "getWebsite: " + company.getWebsite());
		AppLog.logString(TAG + "getTinNo: " + company.getTinNo());
		AppLog.logString(TAG + "getCtcNo: " + company.getCtcNo());
		AppLog.logString(TAG + "getServiceTaxNo: "
				+ company.getServiceTaxNo());
		AppLog.logString(TAG + "getVat: " + company.getVat());
		AppLog.logString(TAG + "getAdVatz: " + company.getAdVat());
		AppLog.logString(TAG + "getSrvTax: " + company.getSrvTax());
		AppLog.logString(TAG + "isIsInclude: " + company.getIsInclude());

		ContentValues values = new ContentValues();

		values.put(KEY_COMPNY_NAME, company.getResuarantName());
		values.put(KEY_TAG_LINE, company.getTagLine());
		values.put(KEY_COMPNY_ADDRESS1, company.getAddr1());
		values.put(KEY_COMPNY_ADDRESS2, company.getAddr2());
		values.put(KEY_COMPNY_CITY, company.getCity());
		values.put(KEY_COMPNY_PHONE, company.getPhone());
		values.put(KEY_COMPNY_EMAIL, company.getEmail());
		values.put(KEY_COMPNY_WEBSITE, company.getWebsite());
		values.put(KEY_COMPNY_TINNO, company.getTinNo());
		values.put(KEY_COMPNY_CSTNO, company.getCtcNo());
		values.put(KEY_COMPNY_SERVICETAX, company.getServiceTaxNo());
		values.put(KEY_COMPNY_VAT, company.getVat());
		values.put(KEY_COMPNY_ADVAT, company.getAdVat());
		values.put(KEY_COMPNY_SRVTAX, company.getSrvTax());
		values.put(KEY_COMPNY_TAXINCLUDE, company.getIsInclude());

		// updating row
		return db.update(TABLE_COMPANY_SETUP, values, KEY_COMPNY_NAME + " = ?",
				new String[] { String.valueOf(resutarntName) });
	}

	// Deleting single companysetup
	public void deleteCompanySetUp(CompnySetUpModel compnySetUp) {
		// Matches on the model's current name. If that name was edited in memory after loading, no
		// row matches and nothing is deleted.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_COMPANY_SETUP, KEY_COMPNY_NAME + " = ?",
				new String[] { String.valueOf(compnySetUp.getResuarantName()) });
		db.close();

	}

	// Getting company setup count
	public int getCompanySetUpCount() {
		// Counts by loading every row and reading Cursor.getCount; an empty table gives 0.
		String countQuery = "SELECT  * FROM " + TABLE_COMPANY_SETUP;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		AppLog.logString(TAG + "getCompanySetUpCount: " + count);
		// return count
		return count;
	}

	// User area

	public void addUser(UserModel u) {
		// Writes the id and password; an id already in USERS makes insert return -1 and store
		// nothing.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "====addUser");

		AppLog.logString(TAG + "uid: " + u.getUid());

		values.put(KEY_USERS_ID, u.getUid());
		values.put(KEY_USERS_PASSWORD, u.getPwd());

		db.insert(TABLE_USERS, null, values);
		db.close();
	}

	/**
	 * Selects by oldUserId and writes both columns, so the id can change along with the password.
	 * Returns rows changed, 0 when oldUserId isn't present; a new id already used by another user
	 * makes update throw.
	 */
	public int updateUser(String oldUserId, UserModel u) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "====updateUser");
		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "uid: " + u.getUid());
		values.put(KEY_USERS_ID, u.getUid());
		values.put(KEY_USERS_PASSWORD, u.getPwd());

		return db.update(TABLE_USERS, values, KEY_USERS_ID + " = ?",
				new String[] { String.valueOf(oldUserId) });
	}

	/**
	 * Maps column 0 to the user id and column 1 to the password for every row, then closes the
	 * cursor and the database before returning the list.
	 */
	public List<UserModel> getAllUser() {
		List<UserModel> list = new ArrayList<UserModel>();
		String selectQuery = "SELECT  * FROM " + TABLE_USERS;
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				UserModel user = new UserModel();
				user.setUid(cursor.getString(0));
				user.setPwd(cursor.getString(1));
				list.add(user);

			} while (cursor.moveToNext());
		}

		AppLog.logString(TAG + "getAllUser.size: " + list.size());
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * A uId that matches nothing deletes nothing and raises no error. A null uId becomes the text
	 * null through String.valueOf and likewise matches nothing, unless a stored user id is
	 * literally that text.
	 */
	public void deleteSingleUser(String uId) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete signle user: " + uId);
		db.delete(TABLE_USERS, KEY_USERS_ID + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	// Product group area

	public void addProductGroup(ProductGroupModel u) {
		// Leaves the id out so AUTOINCREMENT assigns it; only the name and the flag are stored,
		// and the new id isn't returned.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "====addProductGroup");

		AppLog.logString(TAG + "getProductGroupName: " + u.getProductGroupName());
		AppLog.logString(TAG + "del: " + u.getProductGroupCanDelete());

		values.put(KEY_PRODUCTGROUP_NAME, u.getProductGroupName());
		values.put(KEY_PRODUCTGROUP_DELETE, u.getProductGroupCanDelete());

		db.insert(TABLE_PRODUCTGROUP, null, values);
		db.close();
	}

	/**
	 * The row is selected by the model's getProductGroupId value. Name and isDelete are both
	 * overwritten.
	 */
	public int updateProductGroup(ProductGroupModel u) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "====updateProductGroup");
		ContentValues values = new ContentValues();

		AppLog.logString(TAG + "pwd: " + u.getProductGroupName());
		AppLog.logString(TAG + "del: " + u.getProductGroupCanDelete());

		// getProductGroupId is turned into text for the where argument. SQLite applies the id
		// column's integer affinity to it, so the string 3 still matches group 3.
		values.put(KEY_PRODUCTGROUP_NAME, u.getProductGroupName());
		values.put(KEY_PRODUCTGROUP_DELETE, u.getProductGroupCanDelete());

		return db.update(TABLE_PRODUCTGROUP, values, KEY_PRODUCTGROUP_ID
				+ " = ?", new String[] { String.valueOf(u.getProductGroupId()) });
	}

	/**
	 * Changes only the flag for the given id and leaves the name alone. Returns rows changed,
	 * which is 0 when the id is unknown.
	 */
	public int updateProductGroupDelte(String id, int del) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "====updateProductGroupDelete");
		ContentValues values = new ContentValues();

		AppLog.logString(TAG + "id: " + id);
		AppLog.logString(TAG + "del: " + del);
		values.put(KEY_PRODUCTGROUP_DELETE, del);
		return db.update(TABLE_PRODUCTGROUP, values, KEY_PRODUCTGROUP_ID
				+ " = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Maps index 0 to the id, 1 to the name and 2 to the flag. There is no WHERE clause, so groups
	 * come back whatever their flag, and any filtering on it happens outside this method.
	 */
	public ArrayList<ProductGroupModel> getAllProductGroup() {
		ArrayList<ProductGroupModel> list = new ArrayList<ProductGroupModel>();
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCTGROUP;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				ProductGroupModel group = new ProductGroupModel();
				group.setProductGroupId(cursor.getInt(0));
				group.setProductGroupName(cursor.getString(1));
				group.setProductGroupCanDelete(cursor.getInt(2));
				list.add(group);

			} while (cursor.moveToNext());
		}

		AppLog.logString(TAG + "getAllProductGroup.size: " + list.size());
		cursor.close();
		return list;
	}

	/**
	 * Removes the group row itself; PRODUCT rows that hold this group id in productgroupid are
	 * left as they are.
	 */
	public void deleteSingleProductGroup(String uId) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete signle ProductGroup: " + uId);
		db.delete(TABLE_PRODUCTGROUP, KEY_PRODUCTGROUP_ID + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	// Product area

	public void addProduct(ProductModel u) {
		// Writes all eleven columns, with the caller's product code as the key; a code already
		// stored makes insert return -1 and nothing is written.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "=====================");
		AppLog.logString(TAG + "addProduct");

		AppLog.logString(TAG + "setProductId: " + u.getProductCode());
		AppLog.logString(TAG + "setProductName: " + u.getProductName());
		AppLog.logString(TAG + "setproductgroup: " + u.getProductGroup());
		AppLog.logString(TAG + "setsalesrete: " + u.getSalesRate());
		AppLog.logString(TAG + "setpurerate: " + u.getPureRate());
		AppLog.logString(TAG + "setOpeningstock: "
				+ u.getOpeningStock());
		AppLog.logString(TAG + "setcurrentStock: "
				+ u.getCurrentStock());
		AppLog.logString(TAG + "setmaintainstock: "
				+ u.getIsMaintainStock());
		AppLog.logString(TAG + "setvat: " + u.getVat());
		AppLog.logString(TAG + "setvatinclusive: "
				+ u.getIsVatInclusive());
		AppLog.logString(TAG + "setdelte: " + u.getIsDelete());

		values.put(KEY_PRODUCT_ID, u.getProductCode());
		values.put(KEY_PRODUCT_NAME, u.getProductName());
		values.put(KEY_PRODUCT_PRODUCTGROUPID, u.getProductGroup());
		values.put(KEY_PRODUCT_SALES_RATE, u.getSalesRate());
		values.put(KEY_PRODUCT_PURE_RATE, u.getPureRate());
		values.put(KEY_PRODUCT_OPENINGSTOCK, u.getOpeningStock());
		values.put(KEY_PRODUCT_CURRENTSTOCK, u.getCurrentStock());
		values.put(KEY_PRODUCT_MAINTAINSTOCK, u.getIsMaintainStock());
		values.put(KEY_PRODUCT_VAT, u.getVat());
		values.put(KEY_PRODUCT_VAT_INCLUSIVE, u.getIsVatInclusive());
		values.put(KEY_PRODUCT_DELETE, u.getIsDelete());

		db.insert(TABLE_PRODUCT, null, values);
		db.close();
	}

	/**
	 * Returns every product row with indices 0 to 10 mapped as laid out in onCreate, logging each
	 * field. There is no WHERE clause, so rows are included whatever their isDelete value.
	 */
	public ArrayList<ProductModel> getAllProduct() {
		ArrayList<ProductModel> list = new ArrayList<ProductModel>();
		String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		AppLog.logString(TAG + "getAllProduct");

		if (cursor.moveToFirst()) {
			do {
				ProductModel product = new ProductModel();
				AppLog.logString(TAG + "=====================");

				product.setProductCode(cursor.getString(0));
				product.setProductName(cursor.getString(1));
				product.setProductGroup(cursor.getString(2));
				// The rates come back as float through getFloat, narrowed from the stored REAL.
				product.setSalesRate(cursor.getFloat(3));
				product.setPureRate(cursor.getFloat(4));
				product.setOpeningStock(cursor.getInt(5));
				product.setCurrentStock(cursor.getInt(6));
				product.setIsMaintainStock(cursor.getInt(7));
				product.setVat(cursor.getFloat(8));
				product.setIsVatInclusive(cursor.getInt(9));
				product.setIsDelete(cursor.getInt(10));

				AppLog.logString(TAG + "getProductId: " + cursor.getString(0));
				AppLog.logString(TAG + "getProductName: "
						+ cursor.getString(1));
				AppLog.logString(TAG + "getproductgroup: "
						+ cursor.getString(2));
				AppLog.logString(TAG + "getsalesrete: " + cursor.getFloat(3));
				AppLog.logString(TAG + "getpurerate: " + cursor.getFloat(4));
				AppLog.logString(TAG + "getOpeningstock: "
						+ cursor.getInt(5));
				AppLog.logString(TAG + "getcurrentStock: "
						+ cursor.getInt(6));
				AppLog.logString(TAG + "getmaintainstock: "
						+ cursor.getInt(7));
				AppLog.logString(TAG + "getvat: " + cursor.getFloat(8));
				AppLog.logString(TAG + "getvatinclusive: "
						+ cursor.getInt(9));
				AppLog.logString(TAG + "getDelte: "
						+ cursor.getInt(10));
				list.add(product);

			} while (cursor.moveToNext());
		}

		AppLog.logString(TAG + "product.size: " + list.size());
		cursor.close();
		return list;
	}

	/**
	 * Finds the row by the old id argument and writes ten columns, the code among them, so a
	 * product can be given a new code. isDelete isn't in the values and keeps its stored value.
	 * Returns rows changed; a new code that collides with another product makes update throw.
	 */
	public int updateProduct(String id, ProductModel u) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "=====================");
		AppLog.logString(TAG + "updateProduct");
		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "ProductId to update: " + id);
		AppLog.logString(TAG + "setProductId: " + u.getProductCode());
		AppLog.logString(TAG + "setProductName: " + u.getProductName());
		AppLog.logString(TAG + "setproductgroup: " + u.getProductGroup());
		AppLog.logString(TAG + "setsalesrete: " + u.getSalesRate());
		AppLog.logString(TAG + "setpurerate: " + u.getPureRate());
		AppLog.logString(TAG + "setOpeningstock: "
				+ u.getOpeningStock());
		AppLog.logString(TAG + "setcurrentStock: "
				+ u.getCurrentStock());
		AppLog.logString(TAG + "smaintainstock: "
				+ u.getIsMaintainStock());
		AppLog.logString(TAG + "setvat: " + u.getVat());
		AppLog.logString(TAG + "setvatinclusive: "
				+ u.getIsVatInclusive());

		values.put(KEY_PRODUCT_ID, u.getProductCode());
		values.put(KEY_PRODUCT_NAME, u.getProductName());
		values.put(KEY_PRODUCT_PRODUCTGROUPID, u.getProductGroup());
		values.put(KEY_PRODUCT_SALES_RATE, u.getSalesRate());
		values.put(KEY_PRODUCT_PURE_RATE, u.getPureRate());
		values.put(KEY_PRODUCT_OPENINGSTOCK, u.getOpeningStock());
		values.put(KEY_PRODUCT_CURRENTSTOCK, u.getCurrentStock());
		values.put(KEY_PRODUCT_MAINTAINSTOCK, u.getIsMaintainStock());
		values.put(KEY_PRODUCT_VAT, u.getVat());
		values.put(KEY_PRODUCT_VAT_INCLUSIVE, u.getIsVatInclusive());

		return db.update(TABLE_PRODUCT, values, KEY_PRODUCT_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Sets only isDelete for the given product code. Because the code is the primary key, it
	 * returns 1 when the code is found and 0 otherwise.
	 */
	public int updateProductDelete(String id, int del) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "=====================");
		AppLog.logString(TAG + "updateProductDelte");
		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "ProductId to update: " + id);
		AppLog.logString(TAG + "Del : " + del);

		values.put(KEY_PRODUCT_DELETE, del);

		return db.update(TABLE_PRODUCT, values, KEY_PRODUCT_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Sales and purchase lines hold their own copies of the code, name and rate, so removing a
	 * product leaves those lines readable.
	 */
	public void deleteSingleProduct(String uId) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete signle Product: " + uId);
		db.delete(TABLE_PRODUCT, KEY_PRODUCT_ID + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	// Taxes area

	public void addTaxes(TaxesModel u) {
		// Only the name and display order are written; the id comes from AUTOINCREMENT and isn't
		// returned.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "====addTaxes");

		AppLog.logString(TAG + "getTaxName: " + u.getTaxName());
		AppLog.logString(TAG + "getDisplayOrder: " + u.getDisplayOrder());

		values.put(KEY_TAXES_NAME, u.getTaxName());
		values.put(KEY_TAXES_ORDER, u.getDisplayOrder());

		db.insert(TABLE_TAXES, null, values);
		db.close();
	}

	/**
	 * The row is chosen by the model's id, so the model needs an id read from the table, as
	 * getAllTaxes provides. An id that matches nothing makes update return 0.
	 */
	public int updateTaxes(TaxesModel u) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "====updateTaxes");
		ContentValues values = new ContentValues();

		AppLog.logString(TAG + "getTaxName: " + u.getTaxName());
		AppLog.logString(TAG + "getDisplayOrder: " + u.getDisplayOrder());

		values.put(KEY_TAXES_NAME, u.getTaxName());
		values.put(KEY_TAXES_ORDER, u.getDisplayOrder());

		return db.update(TABLE_TAXES, values, KEY_TAXES_ID + " = ?",
				new String[] { String.valueOf(u.getId()) });
	}

	/**
	 * Maps column 0 to the id, 1 to the name and 2 to the display order; with no ORDER BY, the
	 * list isn't sorted by display order here.
	 */
	public List<TaxesModel> getAllTaxes() {
		List<TaxesModel> list = new ArrayList<TaxesModel>();
		String selectQuery = "SELECT  * FROM " + TABLE_TAXES;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				TaxesModel tax = new TaxesModel();
				tax.setId(cursor.getInt(0));
				tax.setTaxName(cursor.getString(1));
				tax.setDisplayOrder(cursor.getInt(2));
				list.add(tax);

			} while (cursor.moveToNext());
		}

		AppLog.logString(TAG + "getAllTaxes.size: " + list.size());
		cursor.close();
		return list;
	}

	/**
	 * Deletes by id. No other table in this class stores a tax id, so no references are left
	 * pointing at the removed row.
	 */
	public void deleteSingleTaxes(String uId) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete signle taxes: " + uId);
		db.delete(TABLE_TAXES, KEY_TAXES_ID + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	// Payment mode area

	public void addPaymanetMode(PaymentModeModel u) {
		// Writes name and sysdef; the id is generated by AUTOINCREMENT and isn't returned.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "====addPaymentMode");

		AppLog.logString(TAG + "Name: " + u.getName());
		AppLog.logString(TAG + "sys: " + u.getSystemDef());

		values.put(KEY_PAYMENTMODE_NAME, u.getName());
		values.put(KEY_PAYMENTMODE_SYSTEM_DEFINATION, u.getSystemDef());

		db.insert(TABLE_PAYMENTMODE, null, values);
		db.close();
	}

	/**
	 * The row id comes in as its own argument, and any id inside the model isn't used. Returns
	 * rows changed, 0 for an unknown id.
	 */
	public int updatePaymentMode(String Id, PaymentModeModel u) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "====updatePayment");
		ContentValues values = new ContentValues();

		AppLog.logString(TAG + "pwd: " + u.getName());
		AppLog.logString(TAG + "sys: " + u.getSystemDef());
		values.put(KEY_PAYMENTMODE_NAME, u.getName());
		values.put(KEY_PAYMENTMODE_SYSTEM_DEFINATION, u.getSystemDef());

		return db.update(TABLE_PAYMENTMODE, values, KEY_PAYMENTMODE_ID + " = ?",
				new String[] { String.valueOf(Id) });
	}

	/**
	 * Maps column 0 to the id, 1 to the name and 2 to sysdef, then closes both the cursor and the
	 * database before returning.
	 */
	public List<PaymentModeModel> getAllPaymentMode() {
		List<PaymentModeModel> list = new ArrayList<PaymentModeModel>();
		String selectQuery = "SELECT  * FROM " + TABLE_PAYMENTMODE;
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				PaymentModeModel paymentMode = new PaymentModeModel();
				paymentMode.setId(cursor.getInt(0));
				paymentMode.setName(cursor.getString(1));
				paymentMode.setSystemDef(cursor.getString(2));
				list.add(paymentMode);

			} while (cursor.moveToNext());
		}

		AppLog.logString(TAG + "size: " + list.size());
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Sales and purchase headers keep their own copies of the payment mode id and name, so
	 * removing a mode doesn't change them.
	 */
	public void deleteSinglePaymentMode(String uId) {
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete signle paymentmode: " + uId);
		db.delete(TABLE_PAYMENTMODE, KEY_PAYMENTMODE_ID + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	// Sales maintain area

	public void deleteSalesMaintain(String uId) {
		// Removes only the header. Lines in the sales table with the same sid stay until
		// deleteSalesWhereMaintainId is called with this id.
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete salesMaintain: " + uId);
		db.delete(TABLE_SALES_MAINTAIN, KEY_SALES_MAINTAIN_ID + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	/**
	 * sid is left out so AUTOINCREMENT picks the next value. The new id isn't returned;
	 * getLastSalesMaintainId reads it back for the lines that addSales writes under it.
	 */
	public void addSalesMaintain(SalesMaintainModel s) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "====addSalesMaintain");

		AppLog.logString(TAG + "getTotalAmount: " + s.getTotalAmount());
		AppLog.logString(TAG + "getTenderAmount: " + s.getTenderAmount());
		AppLog.logString(TAG + "getPaymentId: " + s.getPaymentId());
		AppLog.logString(TAG + "getPaymentName: " + s.getPaymentName());
		AppLog.logString(TAG + "getDate: " + s.getDate());

		values.put(KEY_SALES_MAINTAIN_TOTAL_AMOUNT, s.getTotalAmount());
		values.put(KEY_SALES_MAINTAIN_TENDER_AMOUNT, s.getTenderAmount());
		values.put(KEY_SALES_MAINTAIN_PAYMENTMODEID, s.getPaymentId());
		values.put(KEY_SALES_MAINTAIN_PAYMENTMODENAME, s.getPaymentName());
		values.put(KEY_SALES_MAINTAIN_DATE, s.getDate());

		db.insert(TABLE_SALES_MAINTAIN, null, values);
		db.close();
	}

	// Id of the last row, or 0 when the table is empty
	public int getLastSalesMaintainId() {
		// Loads every header and takes column 0 of the row that moveToLast lands on. The query has
		// no ORDER BY, so the result is the last row in the order SQLite hands back.
		String selectQuery = "SELECT  * FROM salesmaintain";
		SQLiteDatabase db = this.getWritableDatabase();
		int lastId = 0;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToLast()) {
			lastId = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getLastSalesMaintainId : " + lastId);

		return lastId;
	}

	/**
	 * Fills a model from the header with that sid. When none matches, the model comes back with
	 * its constructor defaults, since moveToFirst guards every setter, and the log then shows that
	 * default sid.
	 */
	public SalesMaintainModel getSalesMainainSingle(String id) {
		SalesMaintainModel salesMaintain = new SalesMaintainModel();

		String selectQuery = "SELECT * FROM salesmaintain WHERE "
				+ KEY_SALES_MAINTAIN_ID + " = ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		if (cursor.moveToFirst()) {
			salesMaintain.setSid(cursor.getInt(0));
			salesMaintain.setTotalAmount(cursor.getFloat(1));
			salesMaintain.setTenderAmount(cursor.getFloat(2));
			salesMaintain.setPaymentId(cursor.getInt(3));
			salesMaintain.setPaymentName(cursor.getString(4));
			salesMaintain.setDate(cursor.getString(5));
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getSalesMainainId  : " + salesMaintain.getSid());
		return salesMaintain;
	}

	/**
	 * Collects column 0 of every header as Integer objects; an empty table gives an empty list.
	 */
	public ArrayList<Integer> getAllSalesMainainId() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		String selectQuery = "SELECT * FROM salesmaintain";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getInt(0));

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getAllSalesMainainIdsize    : " + list.size());
		return list;
	}

	// Returns the id if the row exists, otherwise -1
	public int getSalesMainainId(String id) {
		int foundId = -1;

		String selectQuery = "SELECT * FROM salesmaintain WHERE "
				+ KEY_SALES_MAINTAIN_ID + " = ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		// SQLite applies sid's integer affinity to the bound string. The argument 12 therefore
		// matches header 12, while a value such as 12a matches nothing and the method returns -1.
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		if (cursor.moveToFirst()) {
			foundId = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getSalesMainainId  : " + foundId);
		return foundId;
	}

	/**
	 * The < test keeps headers whose sdate sorts strictly before date1 as text. Passing the
	 * current day returns every earlier header and leaves that day out.
	 */
	public ArrayList<Integer> getSalesMainainIdTillYesterday(String date1) {
		ArrayList<Integer> list = new ArrayList<Integer>();

		String selectQuery = "SELECT * FROM salesmaintain WHERE "
				+ KEY_SALES_MAINTAIN_DATE + " < ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date1) });

		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getInt(0));

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getSalesMainainIdTillYesterday    : " + list.size());
		return list;
	}

	/**
	 * BETWEEN includes both bounds, so headers dated exactly date1 or date2 are returned; if date2
	 * sorts before date1, nothing matches. Ids come back as text through getString(0).
	 */
	public ArrayList<String> getSalesMainainIdBetweenDate(String date1,
			String date2) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT * FROM salesmaintain WHERE "
				+ KEY_SALES_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));
				AppLog.logString(TAG + "getSalesMainainIdDateWise    : "
						+ cursor.getString(0));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Runs the same range query as getSalesMainainIdBetweenDate but keeps column 1, the total, as
	 * text. A stored 12.5 comes back as the string 12.5, so summing the list means parsing each
	 * entry.
	 */
	public ArrayList<String> getSalesMainainTotalAMTBetweenDate(String date1,
			String date2) {
		ArrayList<String> list = new ArrayList<String>();

		String selectQuery = "SELECT  * FROM salesmaintain WHERE "
				+ KEY_SALES_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryTotal: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(1);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainTotalAMTDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same range query, keeping column 2, the tender amount, as text.
	 */
	public ArrayList<String> getSalesMainainTenderAMTBetweenDate(String date1,
			String date2) {
		ArrayList<String> list = new ArrayList<String>();

		String selectQuery = "SELECT * FROM salesmaintain WHERE "
				+ KEY_SALES_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(2);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainTenderAMTDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same range query, keeping column 3, the payment mode id, as text; an id stored as 2 comes
	 * back as the string 2.
	 */
	public ArrayList<String> getSalesMainainPaymentIdBetweenDate(String date1,
			String date2) {
		ArrayList<String> list = new ArrayList<String>();

		String selectQuery = "SELECT * FROM salesmaintain WHERE "
				+ KEY_SALES_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(3);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainPaymentIdDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same range query, keeping column 4, the payment mode name.
	 */
	public ArrayList<String> getSalesMainainPaymentNameBetweenDate(String date1,
			String date2) {
		ArrayList<String> list = new ArrayList<String>();

		String selectQuery = "SELECT * FROM salesmaintain WHERE "
				+ KEY_SALES_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(4);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainPaymentNameDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same range query, keeping column 5, the date itself, so each entry lies between date1 and
	 * date2 inclusive.
	 */
	public ArrayList<String> getSalesMainainDateBetweenDate(String date1,
			String date2) {
		ArrayList<String> list = new ArrayList<String>();

		String selectQuery = "SELECT * FROM salesmaintain WHERE "
				+ KEY_SALES_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(5);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * The = test needs the stored date string exactly; any difference in format or padding matches
	 * nothing and gives an empty list. Column 0, the sid, is returned as text.
	 */
	public ArrayList<String> getSalesMainainIdDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALES_MAINTAIN
				+ " WHERE " + KEY_SALES_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(0);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainIdDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same exact-date query, keeping column 1, the total, as text.
	 */
	public ArrayList<String> getSalesMainainTotalAMTDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALES_MAINTAIN
				+ " WHERE " + KEY_SALES_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(1);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainTotalAMTDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same exact-date query, keeping column 2, the tender amount, as text.
	 */
	public ArrayList<String> getSalesMainainTenderAMTDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALES_MAINTAIN
				+ " WHERE " + KEY_SALES_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(2);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainTenderAMTDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same exact-date query, keeping column 3, the payment mode id, as text.
	 */
	public ArrayList<String> getSalesMainainPaymentIdDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALES_MAINTAIN
				+ " WHERE " + KEY_SALES_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(3);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainPaymentIdDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same exact-date query, keeping column 4, the payment mode name.
	 */
	public ArrayList<String> getSalesMainainPaymentNameDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALES_MAINTAIN
				+ " WHERE " + KEY_SALES_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(4);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainPaymentNameDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same exact-date query, keeping column 5, so every entry equals the argument and the list
	 * size is the number of headers stored for that date.
	 */
	public ArrayList<String> getSalesMainainDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALES_MAINTAIN
				+ " WHERE " + KEY_SALES_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(5);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	// Sales trans area

	public void deleteSalesWhereMaintainId(String uId) {
		// Removes every line with this sid; when no lines match, nothing is deleted and no error
		// is raised.
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete sales: " + uId);
		db.delete(TABLE_SALES, KEY_SALES_MAINTAIN_ID + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	/**
	 * Stores the line with the sid taken from the model as given; no lookup in salesmaintain is
	 * made. The product code, name, rate and group are copied into the line, not referenced.
	 */
	public void addSales(SalesModel s) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "====addSales");

		AppLog.logString(TAG + "getProductCode     : " + s.getProductCode());
		AppLog.logString(TAG + "getProductName     : " + s.getProductName());
		AppLog.logString(TAG + "getProductQuantity : "
				+ s.getProductQuantity());
		AppLog.logString(TAG + "getProductRate     : " + s.getProductRate());
		AppLog.logString(TAG + "getSalesMaintainId     : "
				+ s.getSalesMaintainId());

		values.put(KEY_SALES_PRODUCT_CODE, s.getProductCode());
		values.put(KEY_SALES_PRODUCT_NAME, s.getProductName());
		values.put(KEY_SALES_PRODUCT_QUANTITY, s.getProductQuantity());
		values.put(KEY_SALES_PRODUCT_RATE, s.getProductRate());
		values.put(KEY_SALES_MAINTAIN_ID, s.getSalesMaintainId());
		values.put(KEY_SALES_PRODUCT_GROUP, s.getProductGroup());

		db.insert(TABLE_SALES, null, values);
		db.close();
	}

	/**
	 * Returns every line in the table. Index 6 goes to the group and index 5 to the sid, following
	 * where onCreate placed the sid column.
	 */
	public ArrayList<SalesModel> getAllSales() {
		ArrayList<SalesModel> list = new ArrayList<SalesModel>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALES;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				SalesModel sales = new SalesModel();
				sales.setSalesId(cursor.getInt(0));
				sales.setProductCode(cursor.getString(1));
				sales.setProductName(cursor.getString(2));
				sales.setProductQuantity(cursor.getInt(3));
				sales.setProductRate(cursor.getFloat(4));
				sales.setProductGroup(cursor.getString(6));
				sales.setSalesMaintainId(cursor.getInt(5));
				list.add(sales);

			} while (cursor.moveToNext());
		}
		AppLog.logString(TAG + "Sales size: " + list.size());
		cursor.close();
		return list;

	}

	/**
	 * Returns the lines for one header, matched on sid and mapped like getAllSales; an unknown id
	 * gives an empty list.
	 */
	public ArrayList<SalesModel> getSalesTransMasterIdWise(String mid) {
		ArrayList<SalesModel> list = new ArrayList<SalesModel>();

		String selectQuery = "SELECT  * FROM " + TABLE_SALES + " WHERE "
				+ KEY_SALES_MAINTAIN_ID + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(mid) });

		if (cursor.moveToFirst()) {
			do {

				SalesModel sales = new SalesModel();
				sales.setSalesId(cursor.getInt(0));
				sales.setProductCode(cursor.getString(1));
				sales.setProductName(cursor.getString(2));
				sales.setProductQuantity(cursor.getInt(3));
				sales.setProductRate(cursor.getFloat(4));
				sales.setProductGroup(cursor.getString(6));
				sales.setSalesMaintainId(cursor.getInt(5));
				list.add(sales);

			} while (cursor.moveToNext());
		}

		AppLog.logString(TAG + "Sales size: " + list.size());
		cursor.close();
		return list;
	}

	/**
	 * Runs the same query as getSalesTransMasterIdWise but copies only columns 0 to 4, so the
	 * returned models carry no sid or group from the table.
	 */
	public ArrayList<SalesModel> getSalesIdWise(String id) {
		ArrayList<SalesModel> list = new ArrayList<SalesModel>();

		String selectQuery = "SELECT  * FROM " + TABLE_SALES + " WHERE "
				+ KEY_SALES_MAINTAIN_ID + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		if (cursor.moveToFirst()) {
			do {

				SalesModel sales = new SalesModel();
				sales.setSalesId(cursor.getInt(0));
				sales.setProductCode(cursor.getString(1));
				sales.setProductName(cursor.getString(2));
				sales.setProductQuantity(cursor.getInt(3));
				sales.setProductRate(cursor.getFloat(4));
				AppLog.logString(TAG + "1: " + cursor.getInt(0));
				AppLog.logString(TAG + "2: " + cursor.getInt(1));
				list.add(sales);

			} while (cursor.moveToNext());
		}

		AppLog.logString(TAG + "Sales id wise size: " + list.size());
		cursor.close();
		return list;
	}

	// Vendor area

	public void addVendpr(VendorModel v) {
		// The id is left to AUTOINCREMENT and isn't returned; the ten other columns are written
		// from the model getters.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "getName: " + v.getName());
		AppLog.logString(TAG + "getAddr1 :" + v.getAddr1());
		AppLog.logString(TAG + "getAddr2 : " + v.getAddr2());
		AppLog.logString(TAG + "getCity: " + v.getCity());
		AppLog.logString(TAG + "getPhone: " + v.getPhone());
		AppLog.logString(TAG + "getEmail: " + v.getEmail());
		AppLog.logString(TAG + "getWebsite: " + v.getWebsite());
		AppLog.logString(TAG + "getTinNo: " + v.getTinNo());
		AppLog.logString(TAG + "getCtcNo: " + v.getCstNo());
		AppLog.logString(TAG + "getServiceTaxNo: " + v.getSrvTaxNo());

		values.put(KEY_VENDOR_NAME, v.getName());
		values.put(KEY_VENDOR_ADDRESS1, v.getAddr1());
		values.put(KEY_VENDOR_ADDRESS2, v.getAddr2());
		values.put(KEY_VENDOR_CITY, v.getCity());
		values.put(KEY_VENDOR_PHONE, v.getPhone());
		values.put(KEY_VENDOR_EMAIL, v.getEmail());
		values.put(KEY_VENDOR_WEBSITE, v.getWebsite());
		values.put(KEY_VENDOR_TINNO, v.getTinNo());
		values.put(KEY_VENDOR_CSTNO, v.getCstNo());
		values.put(KEY_VENDOR_SERVICETAX, v.getSrvTaxNo());

		db.insert(TABLE_VENDOR, null, values);
		db.close();
	}

	/**
	 * Reads every vendor using the index layout from onCreate; an empty table gives an empty list.
	 */
	public List<VendorModel> getAllVendar() {
		List<VendorModel> vendorList = new ArrayList<VendorModel>();
		String selectQuery = "SELECT  * FROM " + TABLE_VENDOR;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				VendorModel vendor = new VendorModel();
				vendor.setVendorId(cursor.getInt(0));
				vendor.setName(cursor.getString(1));
				vendor.setAddr1(cursor.getString(2));
				vendor.setAddr2(cursor.getString(3));
				vendor.setCity(cursor.getString(4));
				vendor.setPhone(cursor.getString(5));
				vendor.setEmail(cursor.getString(6));
				vendor.setWebsite(cursor.getString(7));
				vendor.setTinNo(cursor.getString(8));
				vendor.setCstNo(cursor.getString(9));
				vendor.setSrvTaxNo(cursor.getString(10));

				vendorList.add(vendor);
			} while (cursor.moveToNext());
		}
		AppLog.logString(TAG + "getAllCompnySetUp.size: "
				+ vendorList.size());
		cursor.close();
		return vendorList;
	}

	/**
	 * Matches on the integer id key, so the loop runs at most once. With no match, the model keeps
	 * its constructor defaults.
	 */
	public VendorModel getVendar(String id) {
		VendorModel vendor = new VendorModel();

		String selectQuery = "SELECT  * FROM " + TABLE_VENDOR + " WHERE "
				+ KEY_VENDOR_ID + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });
		if (cursor.moveToFirst()) {
			do {
				vendor.setVendorId(cursor.getInt(0));
				vendor.setName(cursor.getString(1));
				vendor.setAddr1(cursor.getString(2));
				vendor.setAddr2(cursor.getString(3));
				vendor.setCity(cursor.getString(4));
				vendor.setPhone(cursor.getString(5));
				vendor.setEmail(cursor.getString(6));
				vendor.setWebsite(cursor.getString(7));
				vendor.setTinNo(cursor.getString(8));
				vendor.setCstNo(cursor.getString(9));
				vendor.setSrvTaxNo(cursor.getString(10));

			} while (cursor.moveToNext());
		}

		AppLog.logString(TAG + "getAllCompnySetUp");
		cursor.close();
		return vendor;
	}

	// Updating single vendor
	public int updateVendor(String id, VendorModel v) {
		// Rewrites all ten non-id columns for the given id and returns rows changed, 0 for an
		// unknown id. Purchase headers store their own vendorName, so renaming a vendor leaves
		// earlier purchases unchanged.
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "updateVendor  :" + id);
		AppLog.logString(TAG + "getName: " + v.getName());
		AppLog.logString(TAG + "getAddr1 :" + v.getAddr1());
		AppLog.logString(TAG + "getAddr2 : " + v.getAddr2());
		AppLog.logString(TAG + "getCity: " + v.getCity());
		AppLog.logString(TAG + "getPhone: " + v.getPhone());
		AppLog.logString(TAG + "getEmail: " + v.getEmail());
		AppLog.logString(TAG + "getWebsite: " + v.getWebsite());
		AppLog.logString(TAG + "getTinNo: " + v.getTinNo());
		AppLog.logString(TAG + "getCtcNo: " + v.getCstNo());
		AppLog.logString(TAG + "getServiceTaxNo: " + v.getSrvTaxNo());

		ContentValues values = new ContentValues();

		values.put(KEY_VENDOR_NAME, v.getName());
		values.put(KEY_VENDOR_ADDRESS1, v.getAddr1());
		values.put(KEY_VENDOR_ADDRESS2, v.getAddr2());
		values.put(KEY_VENDOR_CITY, v.getCity());
		values.put(KEY_VENDOR_PHONE, v.getPhone());
		values.put(KEY_VENDOR_EMAIL, v.getEmail());
		values.put(KEY_VENDOR_WEBSITE, v.getWebsite());
		values.put(KEY_VENDOR_TINNO, v.getTinNo());
		values.put(KEY_VENDOR_CSTNO, v.getCstNo());
		values.put(KEY_VENDOR_SERVICETAX, v.getSrvTaxNo());

		// updating row
		return db.update(TABLE_VENDOR, values, KEY_VENDOR_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	// Deleting single vendor
	public void deleteSingleVendor(String uId) {
		// Removes the vendor row; purchase headers that copied its id and name keep those values.
		SQLiteDatabase db = this.getWritableDatabase();

		AppLog.logString(TAG + "delete signle v: " + uId);
		db.delete(TABLE_VENDOR, KEY_VENDOR_ID + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	// Purchase master area

	public void deletePurchaseMaintain(String uId) {
		// Removes only the header. purchaseTrans lines with this id as masterId stay until
		// deletePurchaseWhereMaintainId runs with the same id.
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete PurchaseMaintain: " + uId);
		db.delete(TABLE_MPURCHASE, KEY_MPURCHASE_purchaseId + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	/**
	 * Writes all sixteen non-id columns from the model. purchaseId comes from AUTOINCREMENT, isn't
	 * returned, and can be read back with getLastMasterPurchaseId.
	 */
	public void addMasterPurchase(PurchaseMasterModel v) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "KEY_MPURCHASE_vendorId: " + v.getVendorId());
		AppLog.logString(TAG + "KEY_MPURCHASE_vendorName :"
				+ v.getVendorName());
		AppLog.logString(TAG + "KEY_MPURCHASE_postingDate: "
				+ v.getPostingDate());
		AppLog.logString(TAG + "KEY_MPURCHASE_invoiceNo: " + v.getInvoiceNo());
		AppLog.logString(TAG + "KEY_MPURCHASE_vendroInvoiceDate: "
				+ v.getVendroInvoiceDate());

		AppLog.logString(TAG + "KEY_MPURCHASE_paymentModeId: "
				+ v.getPaymentModeId());
		AppLog.logString(TAG + "KEY_MPURCHASE_PaymentModeName: "
				+ v.getPaymentModeName());
		AppLog.logString(TAG + "KEY_MPURCHASE_remarks: " + v.getRemarks());

		AppLog.logString(TAG + "KEY_MPURCHASE_discAmt: " + v.getDiscAmt());
		AppLog.logString(TAG + "KEY_MPURCHASE_tax1Amt: " + v.getTax1Amt());
		AppLog.logString(TAG + "KEY_MPURCHASE_tax2Amt: " + v.getTax2Amt());
		AppLog.logString(TAG + "KEY_MPURCHASE_tax3Amt: " + v.getTax3Amt());

		AppLog.logString(TAG + "KEY_MPURCHASE_otherAddAmt: "
				+ v.getOtherAddAmt());
		AppLog.logString(TAG + "KEY_MPURCHASE_otherLessdAmt: "
				+ v.getOtherLessdAmt());
		AppLog.logString(TAG + "KEY_MPURCHASE_grossAmt: " + v.getGrossAmt());
		AppLog.logString(TAG + "KEY_MPURCHASE_netAmt: " + v.getNetAmt());

		values.put(KEY_MPURCHASE_vendorId, v.getVendorId());
		values.put(KEY_MPURCHASE_vendorName, v.getVendorName());
		values.put(KEY_MPURCHASE_postingDate, v.getPostingDate());
		values.put(KEY_MPURCHASE_invoiceNo, v.getInvoiceNo());
		values.put(KEY_MPURCHASE_vendroInvoiceDate, v.getVendroInvoiceDate());
		values.put(KEY_MPURCHASE_paymentModeId, v.getPaymentModeId());

		values.put(KEY_MPURCHASE_PaymentModeName, v.getPaymentModeName());

		values.put(KEY_MPURCHASE_remarks, v.getRemarks());

		values.put(KEY_MPURCHASE_discAmt, v.getDiscAmt());
		values.put(KEY_MPURCHASE_tax1Amt, v.getTax1Amt());
		values.put(KEY_MPURCHASE_tax2Amt, v.getTax2Amt());
		values.put(KEY_MPURCHASE_tax3Amt, v.getTax3Amt());

		values.put(KEY_MPURCHASE_otherAddAmt, v.getOtherAddAmt());
		values.put(KEY_MPURCHASE_otherLessdAmt, v.getOtherLessdAmt());
		values.put(KEY_MPURCHASE_grossAmt, v.getGrossAmt());
		values.put(KEY_MPURCHASE_netAmt, v.getNetAmt());

		db.insert(TABLE_MPURCHASE, null, values);
		db.close();
	}

	/**
	 * Uses the same approach as getLastSalesMaintainId: column 0 of the row that moveToLast
	 * reaches, or 0 when there are no purchases.
	 */
	public int getLastMasterPurchaseId() {
		String selectQuery = "SELECT  * FROM " + TABLE_MPURCHASE;
		SQLiteDatabase db = this.getWritableDatabase();
		int lastId = 0;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToLast()) {
			lastId = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getLastMasterpurchase : " + lastId);
		return lastId;
	}

	/**
	 * Existence check that returns the id itself when the header exists and -1 otherwise; the
	 * string argument is matched through purchaseId's integer affinity.
	 */
	public int getPurchaseMasterId(String id) {
		int foundId = -1;

		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASE + " WHERE "
				+ KEY_MPURCHASE_purchaseId + " = ?";
		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });
		PurchaseMasterModel ms = new PurchaseMasterModel();
		ms.setPurchaseId(-1);

		if (cursor.moveToFirst()) {
			foundId = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getpurchaseMid   : " + foundId);
		return foundId;
	}

	/**
	 * Returns every purchase header with positions 0 to 16 read as laid out in onCreate; the
	 * amounts come back as float.
	 */
	public ArrayList<PurchaseMasterModel> getPurchaseMasterAll() {
		ArrayList<PurchaseMasterModel> list = new ArrayList<PurchaseMasterModel>();

		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASE;
		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				PurchaseMasterModel ms = new PurchaseMasterModel();
				ms.setPurchaseId(cursor.getInt(0));
				ms.setVendorId(cursor.getInt(1));
				ms.setVendorName(cursor.getString(2));
				ms.setPostingDate(cursor.getString(3));
				ms.setInvoiceNo(cursor.getString(4));
				ms.setVendroInvoiceDate(cursor.getString(5));
				ms.setPaymentModeName(cursor.getString(7));
				ms.setRemarks(cursor.getString(8));
				ms.setDiscAmt(cursor.getFloat(9));
				ms.setTax1Amt(cursor.getFloat(10));
				ms.setTax2Amt(cursor.getFloat(11));
				ms.setTax3Amt(cursor.getFloat(12));
				ms.setOtherAddAmt(cursor.getFloat(13));
				ms.setOtherLessdAmt(cursor.getFloat(14));
				ms.setGrossAmt(cursor.getFloat(15));
				ms.setNetAmt(cursor.getFloat(16));
				list.add(ms);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getpurchaseMAll    : " + list.size());
		return list;
	}

	/**
	 * Fills one header by purchaseId. When none matches, the model keeps its constructor defaults,
	 * since moveToFirst guards the setters.
	 */
	public PurchaseMasterModel getPurchaseMasterSingle(String id) {

		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASE + " WHERE "
				+ KEY_MPURCHASE_purchaseId + " = ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		PurchaseMasterModel ms = new PurchaseMasterModel();

		if (cursor.moveToFirst()) {

			ms.setPurchaseId(cursor.getInt(0));
			ms.setVendorId(cursor.getInt(1));
			ms.setVendorName(cursor.getString(2));
			ms.setPostingDate(cursor.getString(3));
			ms.setInvoiceNo(cursor.getString(4));
			ms.setVendroInvoiceDate(cursor.getString(5));
			ms.setPaymentModeName(cursor.getString(7));
			ms.setRemarks(cursor.getString(8));
			ms.setDiscAmt(cursor.getFloat(9));
			ms.setTax1Amt(cursor.getFloat(10));
			ms.setTax2Amt(cursor.getFloat(11));
			ms.setTax3Amt(cursor.getFloat(12));
			ms.setOtherAddAmt(cursor.getFloat(13));
			ms.setOtherLessdAmt(cursor.getFloat(14));
			ms.setGrossAmt(cursor.getFloat(15));
			ms.setNetAmt(cursor.getFloat(16));

		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getpurchaseMSingle ");
		return ms;
	}

	/**
	 * Filters on vendroInvoiceDate as text, inclusive at both ends; postingDate isn't consulted.
	 */
	public ArrayList<PurchaseMasterModel> getPurchaseMasterBetweenDate(
			String date1, String date2) {
		ArrayList<PurchaseMasterModel> list = new ArrayList<PurchaseMasterModel>();
		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASE + " WHERE "
				+ KEY_MPURCHASE_vendroInvoiceDate + " BETWEEN ? AND ?";
		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				PurchaseMasterModel ms = new PurchaseMasterModel();
				ms.setPurchaseId(cursor.getInt(0));
				ms.setVendorId(cursor.getInt(1));
				ms.setVendorName(cursor.getString(2));
				ms.setPostingDate(cursor.getString(3));
				ms.setInvoiceNo(cursor.getString(4));
				ms.setVendroInvoiceDate(cursor.getString(5));
				ms.setPaymentModeName(cursor.getString(7));
				ms.setRemarks(cursor.getString(8));
				ms.setDiscAmt(cursor.getFloat(9));
				ms.setTax1Amt(cursor.getFloat(10));
				ms.setTax2Amt(cursor.getFloat(11));
				ms.setTax3Amt(cursor.getFloat(12));
				ms.setOtherAddAmt(cursor.getFloat(13));
				ms.setOtherLessdAmt(cursor.getFloat(14));
				ms.setGrossAmt(cursor.getFloat(15));
				ms.setNetAmt(cursor.getFloat(16));
				list.add(ms);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "between    : " + list.size());
		return list;
	}

	/**
	 * Exact text match on vendroInvoiceDate; the list size is the number of purchases with that
	 * invoice date.
	 */
	public ArrayList<PurchaseMasterModel> getPurchaseMasterDateWise(String date1) {
		ArrayList<PurchaseMasterModel> list = new ArrayList<PurchaseMasterModel>();
		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASE + " WHERE "
				+ KEY_MPURCHASE_vendroInvoiceDate + " = ?";
		AppLog.logString(TAG + "QuaryD: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date1) });

		if (cursor.moveToFirst()) {
			do {
				PurchaseMasterModel ms = new PurchaseMasterModel();
				ms.setPurchaseId(cursor.getInt(0));
				ms.setVendorId(cursor.getInt(1));
				ms.setVendorName(cursor.getString(2));
				ms.setPostingDate(cursor.getString(3));
				ms.setInvoiceNo(cursor.getString(4));
				ms.setVendroInvoiceDate(cursor.getString(5));
				ms.setPaymentModeName(cursor.getString(7));
				ms.setRemarks(cursor.getString(8));
				ms.setDiscAmt(cursor.getFloat(9));
				ms.setTax1Amt(cursor.getFloat(10));
				ms.setTax2Amt(cursor.getFloat(11));
				ms.setTax3Amt(cursor.getFloat(12));
				ms.setOtherAddAmt(cursor.getFloat(13));
				ms.setOtherLessdAmt(cursor.getFloat(14));
				ms.setGrossAmt(cursor.getFloat(15));
				ms.setNetAmt(cursor.getFloat(16));
				list.add(ms);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getpurchaseDate    : " + list.size());
		return list;
	}

	/**
	 * Returns headers whose vendroInvoiceDate sorts strictly before date1; passing the current day
	 * leaves that day's purchases out.
	 */
	public ArrayList<PurchaseMasterModel> getPurchaseMasterTillYesterday(
			String date1) {
		ArrayList<PurchaseMasterModel> list = new ArrayList<PurchaseMasterModel>();
		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASE + " WHERE "
				+ KEY_MPURCHASE_vendroInvoiceDate + " < ?";
		AppLog.logString("QuaryD: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date1) });

		if (cursor.moveToFirst()) {
			do {
				PurchaseMasterModel ms = new PurchaseMasterModel();
				ms.setPurchaseId(cursor.getInt(0));
				ms.setVendorId(cursor.getInt(1));
				ms.setVendorName(cursor.getString(2));
				ms.setPostingDate(cursor.getString(3));
				ms.setInvoiceNo(cursor.getString(4));
				ms.setVendroInvoiceDate(cursor.getString(5));
				ms.setPaymentModeName(cursor.getString(7));
				ms.setRemarks(cursor.getString(8));
				ms.setDiscAmt(cursor.getFloat(9));
				ms.setTax1Amt(cursor.getFloat(10));
				ms.setTax2Amt(cursor.getFloat(11));
				ms.setTax3Amt(cursor.getFloat(12));
				ms.setOtherAddAmt(cursor.getFloat(13));
				ms.setOtherLessdAmt(cursor.getFloat(14));
				ms.setGrossAmt(cursor.getFloat(15));
				ms.setNetAmt(cursor.getFloat(16));
				list.add(ms);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getpurchaseDate    : " + list.size());
		return list;
	}

	// Purchase trans area

	public void deletePurchaseWhereMaintainId(String uId) {
		// Deletes every line whose masterId equals uId. Since masterId is TEXT, the comparison is
		// between strings: 12 matches a stored 12 but 012 does not.
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete purchase: " + uId);
		db.delete(TABLE_TPURCHASE, KEY_TPURCHASE_masterId + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	/**
	 * The line is linked to its header only by masterId, which the TEXT column stores in text
	 * form; no lookup in purchaseMaster is made.
	 */
	public void addTransPurchase(PurchaseTransModel v) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "KEY_TPURCHASE_masterId:" + v.getMasterId());
		AppLog.logString(TAG + "KEY_TPURCHASE_productId:" + v.getProductId());
		AppLog.logString(TAG + "KEY_TPURCHASE_productName:"
				+ v.getProductName());
		AppLog.logString(TAG + "KEY_TPURCHASE_productQty:" + v.getProductQty());
		AppLog.logString(TAG + "KEY_TPURCHASE_productRate:"
				+ v.getProductRate());

		values.put(KEY_TPURCHASE_masterId, v.getMasterId());
		values.put(KEY_TPURCHASE_productId, v.getProductId());
		values.put(KEY_TPURCHASE_productName, v.getProductName());
		values.put(KEY_TPURCHASE_productQty, v.getProductQty());
		values.put(KEY_TPURCHASE_productRate, v.getProductRate());

		db.insert(TABLE_TPURCHASE, null, values);
		db.close();
	}

	/**
	 * Returns the lines for one purchase header, compared as text on masterId; an unknown id gives
	 * an empty list.
	 */
	public ArrayList<PurchaseTransModel> getPurchaseTransMasterIdWise(String id) {
		ArrayList<PurchaseTransModel> list = new ArrayList<PurchaseTransModel>();

		String selectQuery = "SELECT * FROM " + TABLE_TPURCHASE + " WHERE "
				+ KEY_TPURCHASE_masterId + " = ?";
		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		if (cursor.moveToFirst()) {
			do {
				PurchaseTransModel ms = new PurchaseTransModel();
				ms.setTransId(cursor.getInt(0));
				// getInt turns the stored text id, such as 12, back into the integer 12.
				ms.setMasterId(cursor.getInt(1));
				ms.setProductId(cursor.getString(2));
				ms.setProductName(cursor.getString(3));
				ms.setProductQty(cursor.getInt(4));
				ms.setProductRate(cursor.getFloat(5));
				list.add(ms);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getpurchaseTrans    : " + list.size());
		return list;
	}

	// Sales return maintain area

	public void deleteSalesReturnMaintain(String uId) {
		// Removes only the return header; salesRT lines with this sidRT remain until
		// deleteSalesReturnWhereMaintainId runs with the same id.
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete Sales Return maintain: " + uId);
		db.delete(TABLE_SALESRT_MAINTAIN, KEY_SALESRT_MAINTAIN_ID + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	/**
	 * sidRT is generated and isn't returned; getLastSalesRTMaintainId reads it back for the return
	 * lines.
	 */
	public void addSalesRTMaintain(SalesMaintainReturnModel s) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "====addSalesMaintainRT");

		AppLog.logString(TAG + "getTotalAmount: " + s.getTotalAmount());
		AppLog.logString(TAG + "getTenderAmount: " + s.getTenderAmount());
		AppLog.logString(TAG + "getPaymentId: " + s.getPaymentId());
		AppLog.logString(TAG + "getPaymentName: " + s.getPaymentName());
		AppLog.logString(TAG + "getDate: " + s.getDate());

		values.put(KEY_SALESRT_MAINTAIN_TOTAL_AMOUNT, s.getTotalAmount());
		values.put(KEY_SALESRT_MAINTAIN_TENDER_AMOUNT, s.getTenderAmount());
		values.put(KEY_SALESRT_MAINTAIN_PAYMENTMODEID, s.getPaymentId());
		values.put(KEY_SALESRT_MAINTAIN_PAYMENTMODENAME, s.getPaymentName());
		values.put(KEY_SALESRT_MAINTAIN_DATE, s.getDate());

		db.insert(TABLE_SALESRT_MAINTAIN, null, values);
		db.close();
	}

	/**
	 * Collects the ids of return headers whose sdateRT sorts strictly before date1 as text.
	 */
	public ArrayList<Integer> getSalesMainainRTIdTillYesterday(String date1) {
		ArrayList<Integer> list = new ArrayList<Integer>();

		String selectQuery = "SELECT * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " < ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date1) });

		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getInt(0));

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getSalesMainainIdTillYesterday    : "
				+ list.size());
		return list;
	}

	/**
	 * Column 0 of the row that moveToLast reaches, or 0 when there are no return headers.
	 */
	public int getLastSalesRTMaintainId() {
		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT_MAINTAIN;
		SQLiteDatabase db = this.getWritableDatabase();
		int lastId = 0;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToLast()) {
			lastId = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getLastSalesRTMaintainId : " + lastId);
		return lastId;
	}

	// The returned model keeps sid -1 when no row matches
	public SalesMaintainReturnModel getSalesRTIMaintainSingle(String id) {

		SalesMaintainReturnModel salesMaintainRt = new SalesMaintainReturnModel();
		salesMaintainRt.setSid(-1);
		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_ID + " = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		if (cursor.moveToFirst()) {
			AppLog.logString(TAG + "1: " + cursor.getInt(0));
			AppLog.logString(TAG + "2: " + cursor.getInt(1));
			salesMaintainRt.setSid(cursor.getInt(0));
			salesMaintainRt.setTotalAmount(cursor.getFloat(1));
			salesMaintainRt.setTenderAmount(cursor.getFloat(2));
			salesMaintainRt.setPaymentId(cursor.getInt(3));
			salesMaintainRt.setPaymentName(cursor.getString(4));
			salesMaintainRt.setDate(cursor.getString(5));

		}

		AppLog.logString(TAG + "Salesmaintain return "
				+ salesMaintainRt.getSid());
		cursor.close();
		return salesMaintainRt;
	}

	/**
	 * Existence check for a return header: the id when found, otherwise -1. The string argument
	 * matches through sidRT's integer affinity.
	 */
	public int getSalesRTIMaintaindisAvailable(String id) {
		int foundId = -1;
		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_ID + " = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		if (cursor.moveToFirst()) {
			AppLog.logString(TAG + "1: " + cursor.getInt(0));
			AppLog.logString(TAG + "2: " + cursor.getInt(1));
			foundId = cursor.getInt(0);

		}

		AppLog.logString(TAG + "Sales RT id wise : " + foundId);
		cursor.close();
		return foundId;
	}

	/**
	 * Return headers with sdateRT between date1 and date2, both inclusive; the ids are returned as
	 * text.
	 */
	public ArrayList<String> getSalesRTMainainIdBetweenDate(String date1,
			String date2) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));
				AppLog.logString(TAG + "getSalesMainainIdDateWise    : "
						+ cursor.getString(0));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same return range query, keeping column 1, the total, as text; a stored 12.5 comes back as
	 * 12.5.
	 */
	public ArrayList<String> getSalesRTMainainTotalAMTBetweenDate(String date1,
			String date2) {
		ArrayList<String> list = new ArrayList<String>();

		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryTotal: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(1);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainTotalAMTDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same return range query, keeping column 2, the tender amount.
	 */
	public ArrayList<String> getSalesRTMainainTenderAMTBetweenDate(
			String date1, String date2) {
		ArrayList<String> list = new ArrayList<String>();

		String selectQuery = "SELECT * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(2);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainTenderAMTDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same return range query, keeping column 3, the payment mode id, as text.
	 */
	public ArrayList<String> getSalesRTMainainPaymentIdBetweenDate(
			String date1, String date2) {
		ArrayList<String> list = new ArrayList<String>();

		String selectQuery = "SELECT * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(3);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainPaymentIdDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same return range query, keeping column 4, the payment mode name.
	 */
	public ArrayList<String> getSalesRTMainainPaymentNameBetweenDate(
			String date1, String date2) {
		ArrayList<String> list = new ArrayList<String>();

		String selectQuery = "SELECT * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(4);
				list.add(value);
				AppLog.logString(TAG
						+ "getSalesMainainPaymentNameDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same return range query, keeping column 5, the return date itself.
	 */
	public ArrayList<String> getSalesRTMainainDateBetweenDate(String date1,
			String date2) {
		ArrayList<String> list = new ArrayList<String>();

		String selectQuery = "SELECT * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " BETWEEN ? AND ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(5);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Exact-date match on sdateRT, returning the return header ids as text; a differently
	 * formatted date gives an empty list.
	 */
	public ArrayList<String> getSalesRTMainainIdDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(0);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainIdDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same exact-date return query, keeping column 1, the total.
	 */
	public ArrayList<String> getSalesRTMainainTotalAMTDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(1);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainTotalAMTDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same exact-date return query, keeping column 2, the tender amount.
	 */
	public ArrayList<String> getSalesRTMainainTenderAMTDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(2);
				list.add(value);
				AppLog.logString(TAG
						+ "getSalesMainainTenderAMTDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same exact-date return query, keeping column 3, the payment mode id.
	 */
	public ArrayList<String> getSalesRTMainainPaymentIdDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(3);
				list.add(value);
				AppLog.logString(TAG
						+ "getSalesMainainPaymentIdDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same exact-date return query, keeping column 4, the payment mode name.
	 */
	public ArrayList<String> getSalesRTMainainPaymentNameDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(4);
				list.add(value);
				AppLog.logString(TAG
						+ "getSalesMainainPaymentNameDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Same exact-date return query, keeping column 5, so the list size equals the number of return
	 * headers on that date.
	 */
	public ArrayList<String> getSalesRTMainainDateWise(String date) {
		ArrayList<String> list = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT_MAINTAIN
				+ " WHERE " + KEY_SALESRT_MAINTAIN_DATE + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date) });

		if (cursor.moveToFirst()) {
			do {

				String value = cursor.getString(5);
				list.add(value);
				AppLog.logString(TAG + "getSalesMainainDateWise    : "
						+ value);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	// Sales return area

	public void deleteSalesReturnWhereMaintainId(String uId) {
		// Removes every return line for this return header id; zero matches deletes nothing.
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete sales return: " + uId);
		db.delete(TABLE_SALESRT, KEY_SALESRT_MAINTAIN_ID + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	/**
	 * Stores a return line under the header id taken from the model; the product details are
	 * copied into the line, not referenced.
	 */
	public void addSalesRT(SalesReturnModel s) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "====addSalesRT");

		AppLog.logString(TAG + "getProductCode     : " + s.getProductCode());
		AppLog.logString(TAG + "getProductName     : " + s.getProductName());
		AppLog.logString(TAG + "getProductQuantity : "
				+ s.getProductQuantity());
		AppLog.logString(TAG + "getProductRate     : " + s.getProductRate());
		AppLog.logString(TAG + "getSalesMaintainId     : "
				+ s.getSalesMaintainId());

		values.put(KEY_SALESRT_PRODUCT_CODE, s.getProductCode());
		values.put(KEY_SALESRT_PRODUCT_NAME, s.getProductName());
		values.put(KEY_SALESRT_PRODUCT_QUANTITY, s.getProductQuantity());
		values.put(KEY_SALESRT_PRODUCT_RATE, s.getProductRate());
		values.put(KEY_SALESRT_MAINTAIN_ID, s.getSalesMaintainId());
		values.put(KEY_SALESRT_PRODUCT_GROUP, s.getProductGroup());

		db.insert(TABLE_SALESRT, null, values);
		db.close();
	}

	/**
	 * Returns the lines for one return header, with index 6 mapped to the group and index 5 to
	 * sidRT, as in the sales mapping.
	 */
	public ArrayList<SalesReturnModel> getSalesRTTransMasterIdWise(String mid) {
		ArrayList<SalesReturnModel> list = new ArrayList<SalesReturnModel>();

		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT + " WHERE "
				+ KEY_SALESRT_MAINTAIN_ID + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(mid) });

		if (cursor.moveToFirst()) {
			do {

				SalesReturnModel sales = new SalesReturnModel();
				sales.setSalesId(cursor.getInt(0));
				sales.setProductCode(cursor.getString(1));
				sales.setProductName(cursor.getString(2));
				sales.setProductQuantity(cursor.getInt(3));
				sales.setProductRate(cursor.getFloat(4));
				sales.setProductGroup(cursor.getString(6));
				sales.setSalesMaintainId(cursor.getInt(5));
				list.add(sales);

			} while (cursor.moveToNext());
		}

		AppLog.logString(TAG + "Sales" + "RT size: " + list.size());
		cursor.close();
		return list;
	}

	/**
	 * Returns every return line in the table, mapped like getSalesRTTransMasterIdWise; the log
	 * line reuses the Sales size label.
	 */
	public ArrayList<SalesReturnModel> getAllSalesRT() {
		ArrayList<SalesReturnModel> list = new ArrayList<SalesReturnModel>();
		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				SalesReturnModel sales = new SalesReturnModel();
				sales.setSalesId(cursor.getInt(0));
				sales.setProductCode(cursor.getString(1));
				sales.setProductName(cursor.getString(2));
				sales.setProductQuantity(cursor.getInt(3));
				sales.setProductRate(cursor.getFloat(4));
				sales.setProductGroup(cursor.getString(6));
				sales.setSalesMaintainId(cursor.getInt(5));
				list.add(sales);

			} while (cursor.moveToNext());
		}
		AppLog.logString(TAG + "Sales size: " + list.size());
		cursor.close();
		return list;

	}

	/**
	 * Runs the same query as getSalesRTTransMasterIdWise but copies only columns 0 to 4, so sidRT
	 * and the group stay unset; the row count is logged first.
	 */
	public ArrayList<SalesReturnModel> getSalesRTMaintainIdWise(String id) {
		ArrayList<SalesReturnModel> list = new ArrayList<SalesReturnModel>();

		String selectQuery = "SELECT  * FROM " + TABLE_SALESRT + " WHERE "
				+ KEY_SALESRT_MAINTAIN_ID + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });
		AppLog.logString(TAG + "selectQuery : " + selectQuery);

		AppLog.logString(TAG + "Cursor Count: " + cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				SalesReturnModel sales = new SalesReturnModel();
				sales.setSalesId(cursor.getInt(0));
				sales.setProductCode(cursor.getString(1));
				sales.setProductName(cursor.getString(2));
				sales.setProductQuantity(cursor.getInt(3));
				sales.setProductRate(cursor.getFloat(4));
				AppLog.logString(TAG + "1: " + cursor.getInt(0));
				AppLog.logString(TAG + "2: " + cursor.getInt(1));
				list.add(sales);

			} while (cursor.moveToNext());
		}

		AppLog.logString(TAG + "Sales id wise size: " + list.size());
		cursor.close();
		return list;
	}

	// Purchase return master area

	public void deletePurchaseReturnMaintain(String uId) {
		// Removes only the return header; lines in purchaseRTTrans need
		// deletePurchaseReturnWhereMaintainId with the same id.
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete Purchase Return Maintain: " + uId);
		db.delete(TABLE_MPURCHASERT, KEY_MPURCHASERT_purchaseId + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	/**
	 * Writes the sixteen non-id columns; the generated purchaseId isn't returned and can be read
	 * back with getLastMasterPurchaseRTId.
	 */
	public void addMasterPurchaseRT(PurchaseRTMasterModel v) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "KEY_MPURCHASERT_vendorId: " + v.getVendorId());
		AppLog.logString(TAG + "KEY_MPURCHASERT_vendorName :"
				+ v.getVendorName());
		AppLog.logString(TAG + "KEY_MPURCHASERT_postingDate: "
				+ v.getPostingDate());
		AppLog.logString(TAG + "KEY_MPURCHASERT_invoiceNo: "
				+ v.getInvoiceNo());
		AppLog.logString(TAG + "KEY_MPURCHASERT_vendroInvoiceDate: "
				+ v.getVendroInvoiceDate());

		AppLog.logString(TAG + "KEY_MPURCHASERT_paymentModeId: "
				+ v.getPaymentModeId());
		AppLog.logString(TAG + "KEY_MPURCHASERT_PaymentModeName: "
				+ v.getPaymentModeName());
		AppLog.logString(TAG + "KEY_MPURCHASERT_remarks: " + v.getRemarks());

		AppLog.logString(TAG + "KEY_MPURCHASERT_discAmt: " + v.getDiscAmt());
		AppLog.logString(TAG + "KEY_MPURCHASERT_tax1Amt: " + v.getTax1Amt());
		AppLog.logString(TAG + "KEY_MPURCHASERT_tax2Amt: " + v.getTax2Amt());
		AppLog.logString(TAG + "KEY_MPURCHASERT_tax3Amt: " + v.getTax3Amt());

		AppLog.logString(TAG + "KEY_MPURCHASERT_otherAddAmt: "
				+ v.getOtherAddAmt());
		AppLog.logString(TAG + "KEY_MPURCHASERT_otherLessdAmt: "
				+ v.getOtherLessdAmt());
		AppLog.logString(TAG + "KEY_MPURCHASERT_grossAmt: "
				+ v.getGrossAmt());
		AppLog.logString(TAG + "KEY_MPURCHASERT_netAmt: " + v.getNetAmt());

		values.put(KEY_MPURCHASERT_vendorId, v.getVendorId());
		values.put(KEY_MPURCHASERT_vendorName, v.getVendorName());
		values.put(KEY_MPURCHASERT_postingDate, v.getPostingDate());
		values.put(KEY_MPURCHASERT_invoiceNo, v.getInvoiceNo());
		values.put(KEY_MPURCHASERT_vendroInvoiceDate, v.getVendroInvoiceDate());
		values.put(KEY_MPURCHASERT_paymentModeId, v.getPaymentModeId());

		values.put(KEY_MPURCHASERT_PaymentModeName, v.getPaymentModeName());

		values.put(KEY_MPURCHASERT_remarks, v.getRemarks());

		values.put(KEY_MPURCHASERT_discAmt, v.getDiscAmt());
		values.put(KEY_MPURCHASERT_tax1Amt, v.getTax1Amt());
		values.put(KEY_MPURCHASERT_tax2Amt, v.getTax2Amt());
		values.put(KEY_MPURCHASERT_tax3Amt, v.getTax3Amt());

		values.put(KEY_MPURCHASERT_otherAddAmt, v.getOtherAddAmt());
		values.put(KEY_MPURCHASERT_otherLessdAmt, v.getOtherLessdAmt());
		values.put(KEY_MPURCHASERT_grossAmt, v.getGrossAmt());
		values.put(KEY_MPURCHASERT_netAmt, v.getNetAmt());

		db.insert(TABLE_MPURCHASERT, null, values);
		db.close();
	}

	/**
	 * Column 0 of the row that moveToLast reaches, or 0 when there are no purchase return headers.
	 */
	public int getLastMasterPurchaseRTId() {
		String selectQuery = "SELECT  * FROM " + TABLE_MPURCHASERT;
		SQLiteDatabase db = this.getWritableDatabase();
		int lastId = 0;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToLast()) {
			lastId = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getLastMasterpurchaseRT : " + lastId);
		return lastId;
	}

	/**
	 * Returns all purchase return headers, with positions 0 to 16 read the same way as for
	 * purchases.
	 */
	public ArrayList<PurchaseRTMasterModel> getPurchaseRTMasterAll() {
		ArrayList<PurchaseRTMasterModel> list = new ArrayList<PurchaseRTMasterModel>();

		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASERT;
		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				PurchaseRTMasterModel ms = new PurchaseRTMasterModel();
				ms.setPurchaseId(cursor.getInt(0));
				ms.setVendorId(cursor.getInt(1));
				ms.setVendorName(cursor.getString(2));
				ms.setPostingDate(cursor.getString(3));
				ms.setInvoiceNo(cursor.getString(4));
				ms.setVendroInvoiceDate(cursor.getString(5));
				ms.setPaymentModeName(cursor.getString(7));
				ms.setRemarks(cursor.getString(8));
				ms.setDiscAmt(cursor.getFloat(9));
				ms.setTax1Amt(cursor.getFloat(10));
				ms.setTax2Amt(cursor.getFloat(11));
				ms.setTax3Amt(cursor.getFloat(12));
				ms.setOtherAddAmt(cursor.getFloat(13));
				ms.setOtherLessdAmt(cursor.getFloat(14));
				ms.setGrossAmt(cursor.getFloat(15));
				ms.setNetAmt(cursor.getFloat(16));
				list.add(ms);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getpurchaseRTAll    : " + list.size());
		return list;
	}

	/**
	 * Fills one return header by id; when nothing matches, the model keeps its constructor
	 * defaults.
	 */
	public PurchaseRTMasterModel getPurchaseRTMasterSingle(String id) {

		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASERT + " WHERE "
				+ KEY_MPURCHASERT_purchaseId + " = ?";

		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		PurchaseRTMasterModel ms = new PurchaseRTMasterModel();

		if (cursor.moveToFirst()) {

			ms.setPurchaseId(cursor.getInt(0));
			ms.setVendorId(cursor.getInt(1));
			ms.setVendorName(cursor.getString(2));
			ms.setPostingDate(cursor.getString(3));
			ms.setInvoiceNo(cursor.getString(4));
			ms.setVendroInvoiceDate(cursor.getString(5));
			ms.setPaymentModeName(cursor.getString(7));
			ms.setRemarks(cursor.getString(8));
			ms.setDiscAmt(cursor.getFloat(9));
			ms.setTax1Amt(cursor.getFloat(10));
			ms.setTax2Amt(cursor.getFloat(11));
			ms.setTax3Amt(cursor.getFloat(12));
			ms.setOtherAddAmt(cursor.getFloat(13));
			ms.setOtherLessdAmt(cursor.getFloat(14));
			ms.setGrossAmt(cursor.getFloat(15));
			ms.setNetAmt(cursor.getFloat(16));

		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getpurchaseRTSingle ");
		return ms;
	}

	/**
	 * Existence check that returns the id when the return header exists and -1 otherwise.
	 */
	public int getPurchaseRTId_isAvailable(String id) {
		int foundId = -1;

		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASERT + " WHERE "
				+ KEY_MPURCHASERT_purchaseId + " = ?";
		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		if (cursor.moveToFirst()) {
			foundId = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getpurchaseRTId    : " + foundId);
		return foundId;
	}

	/**
	 * Range filter on vendroInvoiceDate as text, inclusive at both ends; postingDate isn't
	 * consulted.
	 */
	public ArrayList<PurchaseRTMasterModel> getPurchaseRTMasterBetweenDate(
			String date1, String date2) {
		ArrayList<PurchaseRTMasterModel> list = new ArrayList<PurchaseRTMasterModel>();
		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASERT + " WHERE "
				+ KEY_MPURCHASERT_vendroInvoiceDate + " BETWEEN ? AND ?";
		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(date1), String.valueOf(date2) });

		if (cursor.moveToFirst()) {
			do {
				PurchaseRTMasterModel ms = new PurchaseRTMasterModel();
				ms.setPurchaseId(cursor.getInt(0));
				ms.setVendorId(cursor.getInt(1));
				ms.setVendorName(cursor.getString(2));
				ms.setPostingDate(cursor.getString(3));
				ms.setInvoiceNo(cursor.getString(4));
				ms.setVendroInvoiceDate(cursor.getString(5));
				ms.setPaymentModeName(cursor.getString(7));
				ms.setRemarks(cursor.getString(8));
				ms.setDiscAmt(cursor.getFloat(9));
				ms.setTax1Amt(cursor.getFloat(10));
				ms.setTax2Amt(cursor.getFloat(11));
				ms.setTax3Amt(cursor.getFloat(12));
				ms.setOtherAddAmt(cursor.getFloat(13));
				ms.setOtherLessdAmt(cursor.getFloat(14));
				ms.setGrossAmt(cursor.getFloat(15));
				ms.setNetAmt(cursor.getFloat(16));
				list.add(ms);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "between RT   : " + list.size());
		return list;
	}

	/**
	 * Exact text match on vendroInvoiceDate for purchase returns.
	 */
	public ArrayList<PurchaseRTMasterModel> getPurchaseRTMasterDateWise(
			String date1) {
		ArrayList<PurchaseRTMasterModel> list = new ArrayList<PurchaseRTMasterModel>();
		String selectQuery = "SELECT * FROM " + TABLE_MPURCHASERT + " WHERE "
				+ KEY_MPURCHASERT_vendroInvoiceDate + " = ?";
		AppLog.logString("QuaryD: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(date1) });

		if (cursor.moveToFirst()) {
			do {
				PurchaseRTMasterModel ms = new PurchaseRTMasterModel();
				ms.setPurchaseId(cursor.getInt(0));
				ms.setVendorId(cursor.getInt(1));
				ms.setVendorName(cursor.getString(2));
				ms.setPostingDate(cursor.getString(3));
				ms.setInvoiceNo(cursor.getString(4));
				ms.setVendroInvoiceDate(cursor.getString(5));
				ms.setPaymentModeName(cursor.getString(7));
				ms.setRemarks(cursor.getString(8));
				ms.setDiscAmt(cursor.getFloat(9));
				ms.setTax1Amt(cursor.getFloat(10));
				ms.setTax2Amt(cursor.getFloat(11));
				ms.setTax3Amt(cursor.getFloat(12));
				ms.setOtherAddAmt(cursor.getFloat(13));
				ms.setOtherLessdAmt(cursor.getFloat(14));
				ms.setGrossAmt(cursor.getFloat(15));
				ms.setNetAmt(cursor.getFloat(16));
				list.add(ms);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "getpurchaseDate RT   : " + list.size());
		return list;
	}

	// Purchase return trans area

	public void deletePurchaseReturnWhereMaintainId(String uId) {
		// Deletes the return lines whose TEXT masterId equals uId compared as strings.
		SQLiteDatabase db = this.getWritableDatabase();
		AppLog.logString(TAG + "delete purchase return: " + uId);
		db.delete(TABLE_TPURCHASERT, KEY_TPURCHASERT_masterId + " = ?",
				new String[] { String.valueOf(uId) });
		db.close();

	}

	/**
	 * The line is stored under masterId in text form, which is the only link to its return header.
	 */
	public void addTransPurchaseRT(PurchaseRTTransModel v) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		AppLog.logString(TAG + "KEY_TPURCHASERT_masterId:" + v.getMasterId());
		AppLog.logString(TAG + "KEY_TPURCHASERT_productId:" + v.getProductId());
		AppLog.logString(TAG + "KEY_TPURCHASERT_productName:"
				+ v.getProductName());
		AppLog.logString(TAG + "KEY_TPURCHASERT_productQty:"
				+ v.getProductQty());
		AppLog.logString(TAG + "KEY_TPURCHASERT_productRate:"
				+ v.getProductRate());

		values.put(KEY_TPURCHASERT_masterId, v.getMasterId());
		values.put(KEY_TPURCHASERT_productId, v.getProductId());
		values.put(KEY_TPURCHASERT_productName, v.getProductName());
		values.put(KEY_TPURCHASERT_productQty, v.getProductQty());
		values.put(KEY_TPURCHASERT_productRate, v.getProductRate());

		db.insert(TABLE_TPURCHASERT, null, values);
		db.close();
	}

	/**
	 * Returns the lines for one purchase return header; an unknown id gives an empty list.
	 */
	public ArrayList<PurchaseRTTransModel> getPurchaseTransRTMasterIdWise(
			String id) {
		ArrayList<PurchaseRTTransModel> list = new ArrayList<PurchaseRTTransModel>();

		String selectQuery = "SELECT * FROM " + TABLE_TPURCHASERT + " WHERE "
				+ KEY_TPURCHASERT_masterId + " = ?";
		AppLog.logString("QuaryId: " + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		if (cursor.moveToFirst()) {
			do {
				PurchaseRTTransModel ms = new PurchaseRTTransModel();
				ms.setTransId(cursor.getInt(0));
				// getInt converts the text masterId back to an integer, so a stored 12 becomes 12.
				ms.setMasterId(cursor.getInt(1));
				ms.setProductId(cursor.getString(2));
				ms.setProductName(cursor.getString(3));
				ms.setProductQty(cursor.getInt(4));
				ms.setProductRate(cursor.getFloat(5));
				list.add(ms);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		AppLog.logString(TAG + "geTPURCHASERTTransRT    : " + list.size());
		return list;
	}

}
