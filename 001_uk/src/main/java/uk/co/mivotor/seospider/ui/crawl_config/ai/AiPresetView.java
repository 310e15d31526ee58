package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;

/**
 * A view that supplies a node and can be refreshed or cleared.
 */
public interface AiPresetView {

	/**
	 * Display the appropriate panel.
	 * @return The panel to display.
	 */
	Node getView();

	/** Refresh the view. */
	void refresh();

	/** Clear displayed content. */
	void clear();
}
