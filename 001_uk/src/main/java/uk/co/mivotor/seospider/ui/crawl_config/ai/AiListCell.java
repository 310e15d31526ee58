package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.control.ListCell;

/**
 * List cell implementation that shows panel pane as graphics.
 */
public final class AiListCell<T extends AiConfigPanel<?>> extends ListCell<T> {

	/**
	 * Clears the text and shows the panel's node as the graphic; empty cells show nothing, so a
	 * reused cell keeps no stale node.
	 */
	@Override
	protected void updateItem(T item, boolean empty) {
		final var panel = item;
		super.updateItem(panel, empty);
		setText(null);
		if (isEmpty()) {
			setGraphic(null);
		} else {
			setGraphic(panel.getNode());
		}
	}
}
