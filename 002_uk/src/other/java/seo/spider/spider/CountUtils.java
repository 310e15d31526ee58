/*
 * Integer.MAX_VALUE is a ceiling: increment stops there rather than overflowing, and
 * toDisplayString renders it as an empty string.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.data.PageRecord;

public final class CountUtils {

	public static boolean isMaxValue(PageRecord value) {
		return isMaxValue(value.id995128248());
	}
	
	public static boolean isMaxValue(int value) {
		if (value == Integer.MAX_VALUE) {
			return true;
		}
		return false;
	}

	/**
	 * Saturating add: 5 gives 6, while Integer.MAX_VALUE stays put instead of wrapping to
	 * Integer.MIN_VALUE.
	 */
	public static int increment(int value) {
		if (CountUtils.isMaxValue(value)) {
			return Integer.MAX_VALUE;
		} else {
			return value + 1;
		}
	}

	public static String toDisplayString(int value) {
		if (isMaxValue(value)) {
			return "";
		} else {
			return Integer.toString(value);
		}
	}
}
