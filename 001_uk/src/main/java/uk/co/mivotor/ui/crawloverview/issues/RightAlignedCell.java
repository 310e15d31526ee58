package uk.co.mivotor.ui.crawloverview.issues;

import javafx.scene.control.TableCell;

/**
 * Generic number cell where the text is right aligned.
 */
abstract class RightAlignedCell<S>
	extends TableCell<S, Number> {

	protected RightAlignedCell() {
		// Set as an inline style, so it takes precedence over any alignment a stylesheet gives
		// these cells.
		this.setStyle("-fx-alignment: CENTER-RIGHT");
	}
}
