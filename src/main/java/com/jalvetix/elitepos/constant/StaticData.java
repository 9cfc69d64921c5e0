/*
 * Static helpers used across the app: zero padding, half-up rounding at two or three decimals,
 * loading bundled fonts from assets, a network check, MD5 hex hashing and month names. It also
 * holds iText fonts for building PDF documents.
 */
package com.jalvetix.elitepos.constant;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.itextpdf.text.Font;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;

public class StaticData {

	public static Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
	/**
	 * Despite its name this font is italic.
	 */
	public static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.ITALIC);
	public static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
	public static String Dir="eLitePOS";
	public static String TAG="SticD: ";
	/**
	 * Values under 10 get a leading zero: 7 gives "07", 12 gives "12".
	 */
	public static String pad(int value){
		return (value >= 10) ? String.valueOf(value) : "0" + String.valueOf(value);
	}



	/**
	 * Going through Double.toString rounds the printed decimal rather than the binary value, so
	 * 2.675 gives 2.68. A null or NaN input throws inside the try, bd stays zero, and the result
	 * is 0.00.
	 */
	public static BigDecimal round(Double value){
		BigDecimal bd=new BigDecimal(0.0);

		try{
			bd=new BigDecimal(Double.toString(value));

		}catch(Exception e){
			e.printStackTrace();
		}

		bd= bd.setScale(2, BigDecimal.ROUND_HALF_UP);	
		return bd;
	}

	/**
	 * Three decimals, half up, then back to float: 1.2345f becomes 1.235.
	 */
	public static float round(float value){
		BigDecimal bd=new BigDecimal(Float.toString(value));
		bd= bd.setScale(3, BigDecimal.ROUND_HALF_UP);	
		return bd.floatValue();
	}
	/**
	 * Unlike the Double version this builds from the exact binary float, not its text, and a bad
	 * string throws NumberFormatException to the caller.
	 */
	public static float round(String value){
		BigDecimal bd=new BigDecimal(Float.parseFloat(value));
		bd= bd.setScale(3, BigDecimal.ROUND_HALF_UP);	
		return bd.floatValue();
	}

	public static void fontCurior(TextView txt, Context ctx){
		// The font is loaded from assets on every call; the asset must exist or createFromAsset
		// throws.
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "cour.ttf");            
		txt.setTypeface(font);
	}
	public static void fontCurior(EditText edt, Context ctx){
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "cour.ttf");            
		edt.setTypeface(font);
	}
	public static void fontSimpoArbic(TextView txt, Context ctx){
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "simpo.ttf");            
		txt.setTypeface(font);
	}
	public static void fontSimpoArbic(EditText edt, Context ctx){
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "simpo.ttf");            
		edt.setTypeface(font);
	}


	/**
	 * Online only when there is an active network that is both available and connected; either
	 * outcome is logged.
	 */
	public static boolean isInternetOncheck(Context context) {
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if ((connec.getActiveNetworkInfo()!=null)&&(connec.getActiveNetworkInfo().isAvailable()) && connec.getActiveNetworkInfo().isConnected()) {
			AppLog.logString(TAG+"Internet available");
			return true;
		} else {
			AppLog.logString(TAG+"Internet not aviable");
			return false;
		}
	}


	/**
	 * MD5 hash.
	 * 
	 * @param input text to hash
	 * @return MD5 hash as lowercase hex
	 */
	public static String md5(String input) {
		return digest(input, "MD5");
	}

	/**
	 * If the algorithm is not supported the input comes back unchanged instead of a hash.
	 */
	public static String digest(String input, String algorithm) {
		MessageDigest messageDigest;

		try {
			messageDigest = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return input;
		}

		// getBytes uses the platform default charset, so the hash depends on it for non-ASCII
		// text.
		byte[] bytes = input.getBytes();
		messageDigest.update(bytes, 0, bytes.length);

		return byteArrayToHex(messageDigest.digest());
	}

	/**
	 * Each byte becomes two lowercase hex digits; adding 256 and masking maps a signed byte such
	 * as -1 to 255, giving "ff".
	 */
	public static String byteArrayToHex(byte[] ba) {
		String s = "";

		for (int i = 0; i < ba.length; i++) {
			int di = ((int) ba[i] + 256) & 0xFF;
			s += hextable[(di >> 4) & 0x0F];
			s += hextable[(di >> 0) & 0x0F];
		}

		return s;
	}

	private static char[] hextable = { '0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	/**
	 * Takes a zero-based month in the default locale: 0 gives the first month, and anything
	 * outside 0 to 11 gives "wrong".
	 */
	public static String getMonthForInt(int num) {
	    String month = "wrong";
	    DateFormatSymbols dfs = new DateFormatSymbols();
	    String[] months = dfs.getMonths();
	    if (num >= 0 && num <= 11 ) {
	        month = months[num];
	    }
	    return month;
	}

}
