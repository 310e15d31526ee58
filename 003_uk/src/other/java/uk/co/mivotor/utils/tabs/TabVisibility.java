package uk.co.mivotor.utils.tabs;

/**
 * The visibility states of a {@link CustomisableTab} instance.
 */
enum TabVisibility {

	/**
	 * The {@link CustomisableTab} instance is shown in the tab pane.
	 */
	VISIBLE,

	/**
	 * The {@link CustomisableTab} instance is not shown in the tab pane.
	 */
	HIDDEN,

	/**
	 * The {@link CustomisableTab} instance is detached into its own window.
	 */
	DETACHED

}
