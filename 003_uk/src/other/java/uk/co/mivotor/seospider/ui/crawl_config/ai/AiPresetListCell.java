/*
 * Renders each list entry by placing the node its AiConfigView item supplies as the cell graphic,
 * always with no text.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.control.ListCell;

public final class AiPresetListCell<T extends AiConfigView<?>> extends ListCell<T> {

	@Override
	protected final void updateItem(T item, boolean empty) {
		super.updateItem(item, empty);

		setText(null);

		if (!isEmpty()) {
			setGraphic(item.getNode());
		}
		else {
			setGraphic(null);
		}
	}
}
