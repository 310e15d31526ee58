/*
 * Static tests on column values. The numeric tests treat null as failing and cast to Integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.columns;

public final class ColumnChecks {

	public static boolean isPresent(Object _value) {
		return _value != null;
	}

	public static boolean isUnder100(Object _value) {
		// For example, 99 passes and 100 fails.
		return (_value != null) && ((Integer) _value) < 100;
	}

	public static boolean isPositive(final Object _value) {
		return (_value != null) && ((Integer) _value) > 0;
	}

	public static boolean isNotGood(final Object _value) {
		// Compared with the literal text Good, so any non-string value counts as not good.
		return !_value.equals("Good");
	}
}
