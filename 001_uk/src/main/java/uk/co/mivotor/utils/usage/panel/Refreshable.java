package uk.co.mivotor.utils.usage.panel;

/**
 * Panels whose displayed usage data can be refreshed.
 */
@FunctionalInterface
public interface Refreshable {

	/**
	 * Implementations may skip the reload when nothing has changed since the last one.
	 */
	void refresh();
}
