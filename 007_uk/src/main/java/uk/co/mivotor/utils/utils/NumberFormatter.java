/*
 * Supplies shared number formats and a short form for large counts.
 */
package uk.co.mivotor.utils.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class NumberFormatter {

	public static final NumberFormat UK_NUMBER_FORMAT = NumberFormat.getNumberInstance(Locale.UK);
	/**
	 * Takes the default locale as it is when the class is initialised.
	 */
	public static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();
	public static final DecimalFormat TWO_DECIMALS = new DecimalFormat("0.00");
	public static final DecimalFormat THREE_DECIMALS = new DecimalFormat("0.000");
	private static DecimalFormat threeDecimalsNoGrouping;
	private static DecimalFormat twoDecimalsFloor;

	static {
		new DecimalFormat("0");
		(twoDecimalsFloor = new DecimalFormat("#.##")).setRoundingMode(RoundingMode.FLOOR);
		(threeDecimalsNoGrouping = new DecimalFormat("0.000")).setGroupingUsed(false);
	}

	/**
	 * Counts under 1000 print as they are, negatives included. Larger counts are divided by 1e3,
	 * 1e6 or 1e9 and printed with one decimal and a k, M or B suffix. For example, 1500 gives
	 * "1.5k" and 2345678 gives "2.3M". String.format uses the default locale, so the decimal
	 * separator can vary.
	 */
	public static String formatCount(long count) {
		String result;
		if (count < 1000L) {
			result = String.valueOf(count);
		} else if (count < 1000000L) {
			result = String.format("%.1fk", Double.valueOf(count / 1000.0));
		} else if (count < 1000000000L) {
			result = String.format("%.1fM", Double.valueOf(count / 1000000.0));
		} else {
			result = String.format("%.1fB", Double.valueOf(count / 1.0E9));
		}
		return result;
	}
}
