/*
 * Declares an enabled flag, a refresh operation and an integer count.
 */
package uk.co.mivotor.utils.monitoring;

public interface StatusSource {

	boolean isEnabled();

	void refresh();

	int getCount();

}
