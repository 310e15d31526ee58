/*
 * Shared number formatters. DEV always uses UK grouping whatever the machine locale is, USER
 * follows the default locale, and the DecimalFormat constants fix the number of decimal digits.
 */
package uk.co.mivotor.utils.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public final class NumberFormat {
	public static final java.text.NumberFormat DEV = java.text.NumberFormat.getNumberInstance(Locale.UK);
	/**
	 * The locale is taken when the class loads, so a later change to the default locale does not
	 * affect USER.
	 */
	public static final java.text.NumberFormat USER = java.text.NumberFormat.getNumberInstance();

	public static final DecimalFormat NO_DEC = new DecimalFormat("0");
	public static final DecimalFormat TWO_DEC = new DecimalFormat("0.00");
	public static final DecimalFormat THREE_DEC = new DecimalFormat("0.000");
	/**
	 * The # pattern drops trailing zeros, so 12.5 prints as 12.5 rather than 12.50.
	 */
	public static final DecimalFormat TWO_DEC_PERCENTAGE = new DecimalFormat("#.##");

	static {
		// FLOOR rounding makes 99.999 print as 99.99 instead of rounding up to 100.
		TWO_DEC_PERCENTAGE.setRoundingMode(RoundingMode.FLOOR);
	}

	private NumberFormat() {
		// statics
	}

	/**
	 * Formats a count together with the total it is taken from, for example "1,250 / 4,800".
	 */
	public static String formatWithTotal(long count, long total) {
		return USER.format(count) + " / " + USER.format(total);
	}
}
