package uk.co.mivotor.ui.crawls;

/**
 * Modes showing {@code expanded} and {@code collapsed} states of tree and its selected nodes.
 * 
 */
enum ExpandMode {
	/**
	 * The two constants stand for the expanded and the collapsed state.
	 */
	EXPAND_NODES_TRUE, 
	EXPAND_NODES_FALSE
}
