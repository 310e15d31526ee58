package uk.co.mivotor.utils.T.a.a;

import java.util.Collections;
import java.util.List;

/**
 * Provides the values returned by {@link SheetValuesRoute} for spreadsheets.values.get requests.
 * 
 */
public final class SheetValues {
	
	/**
	 * This list is immutable and shared.
	 */
	private static final List<List<Object>> EMPTY_VALUES = Collections.emptyList();

	/**
	 * Nothing here reassigns this, so values.get always returns no rows.
	 */
	private static List<List<Object>> currentValues = EMPTY_VALUES;

	/**
	 * @return the current values
	 */
	static List<List<Object>> values() {
		return currentValues;
	}
	
}
