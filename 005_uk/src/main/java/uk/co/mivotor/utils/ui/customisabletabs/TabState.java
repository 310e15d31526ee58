package uk.co.mivotor.utils.ui.customisabletabs;

/**
 * Custom tabs are either visible, hidden, or detached
 */
public enum TabState {
	/**
	 * Matches the three lists kept in TabPrefs: visible, hidden, detached.
	 */
	VISIBLE, HIDDEN, DETACHED
}
