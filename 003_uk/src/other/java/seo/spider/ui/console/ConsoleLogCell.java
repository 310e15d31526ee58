/*
 * Rewrites a console table cell so its plain text is shown as a linkified TextFlow graphic, with
 * the full message in a tooltip.
 */
package seo.spider.ui.console;

import javafx.geometry.Insets;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.console.UrlLinkifier;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.layout.nodes.TextFlowFactory;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;

/** Console log cell handler for TableCell */
public final class ConsoleLogCell<S> implements CellEventHandler<S, String> {
	@Override
	public final void handleCell(MultiLineTableCell cell) {
		// Reads the text already placed in the cell, then clears it so only the graphic is drawn;
		// the text must be non-null.
		String item = ((TableCell) cell).getText();
		((TableCell) cell).setText(null);
		// Newlines become spaces so a multi-line message renders on one line.
		TextFlow text = TextFlowFactory.createTextFlow(UrlLinkifier.linkifyUrls(item.replace("\n", " ")));
		// JavaFX's computed-size and use-pref-size values let the flow size itself from its
		// content.
		text.setPrefWidth(-1.0);
		text.setMinWidth(Double.NEGATIVE_INFINITY);
		text.setId("chrome-console-log-entry");
		text.setPadding(new Insets(2, 0, 0, 0));
		((TableCell) cell).setGraphic(text);
		if (!item.isBlank()) {
			// The tooltip keeps the original text, newlines included, and is skipped for blank
			// messages.
			Tooltip.install(cell, ControlFactory.tooltip(item, 400));
		}
	}
}
