/*
 * Shows a string in a table cell as one line of text, turning each "<br>" and newline into a
 * space, while a tooltip keeps the full text with "<br>" turned into line breaks.
 */
package uk.co.mivotor.seospider.scheduler.c;

import javafx.geometry.Insets;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.scheduler.history.id;

/**
 * A text cell that shows multiline text on one line, with the full text in a tooltip.
 *
 */

public final class MultiLineTextCell extends TableCell<id, String> {
	@Override
	protected final void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);
		// Empty rows and null or empty strings clear the graphic, so a reused cell shows no
		// earlier text.
		if (empty || item == null || item.isEmpty()) {
			this.setGraphic(null);
		} else {
			final String text = item.replace("<br>", " ");
			final TextFlow t = uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(text.replace("\n", " "));
			// -1 is JavaFX's computed-size value and negative infinity makes the minimum width
			// follow the preferred width.
			t.setPrefWidth(-1);
			t.setMinWidth(Double.NEGATIVE_INFINITY);
			t.setPadding(new Insets(2, 0, 0, 0));
			setGraphic(t);
			// The tooltip is built from the original item, so "a<br>b" reads as two lines there
			// but as "a b" in the cell.
			Tooltip.install(this, uk.co.mivotor.utils.V.a.id762949364.id1986286646(item.replace("<br>", "\n"), 400.0));
		}
	}
}
