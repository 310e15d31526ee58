package uk.co.mivotor.utils.W.d.l;

/**
 * Minimal refreshable interface representing a component that is reloaded periodically while the usage stats dialog
 * is open.
 */
@FunctionalInterface
public interface Refreshable {
	/**
	 * Reloads this component.
	 */
	void refresh();
}
