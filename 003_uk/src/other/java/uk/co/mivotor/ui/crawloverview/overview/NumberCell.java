/*
 * Renders a row's numeric column as plain text and copies the row's stripe flag onto the cell
 * through the alt pseudo-class.
 */
package uk.co.mivotor.ui.crawloverview.overview;

import javafx.css.PseudoClass;
import javafx.scene.control.TreeTableCell;

/**
 *  {@link javafx.scene.control.TreeTableCell} displaying column number.
 */
final class NumberCell extends TreeTableCell<TreeRow, Number> {
	@Override
	protected final void updateItem(Number item, boolean empty) {
		super.updateItem(item, empty);
		
		TreeRow row = getTableRow().getItem();
		// A cell with no row value is also cleared, because the stripe state can only come from
		// the row.
		if (empty || item == null || row == null) {
			setText(null);
			setGraphic(null);
		} else {
			setText(item.toString());
			pseudoClassStateChanged(ALT_PSEUDO, row.isStriped());
		}
	}
	
	private static final PseudoClass ALT_PSEUDO = PseudoClass.getPseudoClass("alt");
}
