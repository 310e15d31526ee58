package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.control.ListCell;

/**
 * Cell renderer for AI additional ParameterList.
 */
final class AiParameterListCell extends ListCell<AiParameterRow> {
	/**
	 * Builds a new parameter list cell.
	 * @param listEditor the owner editor.
	 */
	AiParameterListCell(final ParameterListEditor listEditor) {
		super();
	}

	@Override
	protected void updateItem(final AiParameterRow item, final boolean empty) {
		// JavaFX reuses cells, so the super call and clearing the graphic when empty are needed to
		// avoid showing a stale row.
		super.updateItem(item, empty);

		if (item == null || empty) {
			setGraphic(null);
		} else {
			setGraphic(item.getRow());
		}
	}
}
