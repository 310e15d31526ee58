package uk.co.mivotor.utils.utils;

/**
 * Count formatting for labels, in the user's number format.
 */
public final class NumberFormats {

	private NumberFormats() {
		// statics
	}

	/**
	 * Formats a count together with the total it is taken from, for example "1,250 / 4,800".
	 */
	public static String formatWithTotal(long count, long total) {
		return NumberFormat.USER.format(count) + " / " + NumberFormat.USER.format(total);
	}
}
