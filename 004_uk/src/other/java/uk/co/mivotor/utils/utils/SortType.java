package uk.co.mivotor.utils.utils;

/** Sort types that can be used in GUI's or utility code. Like {@link Progress} maybe shared across modules
 * 
 *
 */
public enum SortType {
	/** UNSORTED (also null) */
	UNSORTED,
	/** ASCENDING (0-9, a-z) */
	ASCENDING,
	/** DESCENDING (9-0, z-a) */
	DESCENDING
}
