package uk.co.mivotor.ui.crawloverview;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;

/** Creates a strategy for getting the various filter values from a row item and its parent tabs */
final class OverviewStrategyFactory {
	/**
	 * Picks the tree strategy from the tab's definition; tabs not listed get the flat row builder.
	 */
	static TreeItemFilter create(AbstractSeoElement tab) {
		return switch (tab.getDefinition()) {
			// Response code children are 3 levels deep with the direction as the center layer
			case RESPONSE_CODE -> new ResponseCodeTreeStrategy();
			case CUSTOM_JAVASCRIPT ->
				new TreeItemFilterAdapter();
			case ACCESSIBILITY -> new OverviewTreeBuilder();
			default -> new OverviewRowBuilder();
		};
	}
}
