/*
 * Contract for a pane row that can be refreshed and reset and that provides the node to display.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;

public interface PaneItem
{
	void refresh();

	void reset();

	Node getNode();
}
