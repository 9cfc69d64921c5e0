/*
 * Static settings for talking to the web service: a registration URL, a scheme prefix and the
 * request paths for pulling master data and pushing new records.
 */
package com.jalvetix.elitepos.constant;

public class Constants {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/*
	 * Test URL of our PHP script to register the Device.
	 */
	public static final String URL_GCM = "http://203.0.113.10:206/GCMeLitePOSTest/register.php?regId=";
	/**
	 * The paths below begin with "/", so a full address is this prefix, a host held elsewhere and
	 * one of the paths.
	 */
	public static String http = "http://";

	/***************** Sync **********/
	public static String urlUserMaster = "/KuwaitWS/GetUser.aspx";
	public static String urlItemMaster = "/KuwaitWS/GetItemMaster.aspx";
	public static String urlCustomerMaster = "/KuwaitWS/GetCustomerMaster.aspx";
	/**
	 * This path already carries a fixed vanid query value.
	 */
	public static String urlStockToVanLoading = "/KuwaitWS/GetStockTransferEntry.aspx?vanid=test";


	/***************** Send new records to webservice **********/
	public static String urlStockTransferRequstMaster = "/KuwaitWS/SetStockTransferMaster.aspx";
	public static String urlStockTransferRequstTrans = "/KuwaitWS/SetStockTransferTrans.aspx";
	public static String urlSalesInvoiceMaster = "/KuwaitWS/SetSalesInvoiceMaster.aspx";
	public static String urlSalesInvoiceTrans = "/KuwaitWS/SetSalesInvoiceTrans.aspx";
	public static String urlCashReceiptMaster = "/KuwaitWS/SetReceipt.aspx";
	public static String urlSalesReturnMaster = "/KuwaitWS/SetSalesReturnMaster.aspx";
	public static String urlSalesReturnTrans = "/KuwaitWS/SetSalesReturnTrans.aspx";
	public static String urlStockReturnToWarehouseMaster = "/KuwaitWS/SetStockTransferEntryMaster.aspx";
	public static String urlStockReturnToWarehouseTrans = "/KuwaitWS/SetStockTransferEntryTrans.aspx";

}
