/*
 * Turns one byte into two uppercase hex digits.
 */
package com.jalvetix.elitepos;

/**
 * Formats the receipt bytes sent to the printer for the log, two hex digits a byte.
 */
public class UnicodeFormatter {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String byteToHex(byte b) {
		// The mask drops sign extension, so byte -1 gives "FF" rather than a negative index.
		return new String(new char[] { HEX_DIGITS[(b >> 4) & 0x0F], HEX_DIGITS[b & 0x0F] });
	}
}
