/*
 * Lets a type expose an int position, as enums do.
 */
package uk.co.mivotor.seospider.api;

public interface Ordinal {
	int ordinal();
}
