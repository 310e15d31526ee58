/*
 * Renders a row's label text with the row's glyph beside it and marks striped rows with the alt
 * pseudo-class. It also keeps the glyph's focused pseudo-class in step with the row's selection.
 */
package uk.co.mivotor.ui.crawloverview.overview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.TreeTableCell;

/**
 * {@link javafx.scene.control.TreeTableCell} displaying column text.
 */
final class TextCell extends TreeTableCell<TreeRow, String> {
	
	@Override
	protected final void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);
		
		TreeRow row = getTableRow().getItem();
		if (empty || item == null || row == null) {
			setText(null);
			setGraphic(null);
		} else {
			setGraphic(row.getGlyph().orElse(null));
			setText(item);
			pseudoClassStateChanged(PseudoClass.getPseudoClass("alt"), row.isStriped());
			// Removing before adding keeps a single registration per row, because updateItem runs
			// again each time the cell is reused or refreshed.
			getTableRow().selectedProperty().removeListener(selectionListener);
			getTableRow().selectedProperty().addListener(selectionListener);
		}
	}
	
	/**
	 * Held in a field so the same instance can be removed again before it is re-added.
	 */
	private final ChangeListener<Boolean> selectionListener = (obs, old, updated) -> onSelectionChanged(obs, old, updated);
	private void onSelectionChanged(ObservableValue<? extends Boolean> obs, Boolean oldValue,	Boolean newValue) {
		final Node graphic = getGraphic();
		if (graphic != null) { // may be null if empty
			graphic.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue); // toggle node pseudo class
		}
	}
}
