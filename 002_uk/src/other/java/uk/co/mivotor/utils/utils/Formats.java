/*
 * Holds shared number formatters as static fields, some adjusted in static initializers, plus a
 * factory for zero-padded integer formats.
 */
package uk.co.mivotor.utils.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Shared number formats.
 */
public final class Formats {

	public static final NumberFormat UK_NUMBER = NumberFormat.getNumberInstance(Locale.UK);
	/**
	 * Uses the JVM default locale when the class loads, so separators may differ from those of
	 * UK_NUMBER.
	 */
	public static final NumberFormat DEFAULT_NUMBER = NumberFormat.getNumberInstance();
	public static final DecimalFormat INTEGER = new DecimalFormat("0");
	public static final DecimalFormat TWO_DP = new DecimalFormat("0.00");
	public static final DecimalFormat THREE_DP = new DecimalFormat("0.000");
	/**
	 * With FLOOR and optional digits, 2.999 formats as 2.99 and 3.0 as 3.
	 */
	public static final DecimalFormat TWO_DP_FLOOR = new DecimalFormat("#.##");

	static {
		// FLOOR rounds toward negative infinity, so -2.991 formats as -3.
		TWO_DP_FLOOR.setRoundingMode(RoundingMode.FLOOR);
	}

	private static DecimalFormat threeDpUngrouped = new DecimalFormat("0.000");

	static {
		threeDpUngrouped.setGroupingUsed(false);
	}

	/**
	 * With digits 3 the pattern is "000", so 7 formats as 007 and 1234 prints in full; a negative
	 * count makes repeat throw IllegalArgumentException.
	 */
	public static NumberFormat zeroPadded(final int digits) {
		final String pattern = "0".repeat(digits);
		return new DecimalFormat(pattern);
	}
}
