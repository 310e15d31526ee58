/*
 * Provides cell behaviour for console message columns that replaces the cell's plain text with a
 * linkified TextFlow graphic and puts the full message in a tooltip. attach and reset do nothing,
 * so all work happens in updateItem.
 */
package seo.spider.ui.console;

import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.Tooltip;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.chromeconsole.UrlLinkifier;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class ConsoleLogEntryCell<S> implements CellBehavior<S, String> {

	@Override
	public void attach(
			final IndexedCell<String> cell,
			final TableSelection<S> selection,
			final Supplier<TableColumnBase<?, ?>> comparatorSupplier
	) {

	}

	@Override
	public void updateItem(final S item, final IndexedCell<String> cell) {
		// The message is read from the cell's current text, and that text is then cleared so only
		// the graphic shows.
		final var text = cell.getText();

		cell.setText(null);
		Tooltip.uninstall(cell, null);

		// Newlines become spaces so a multi-line message stays on one line, e.g. "a\nb" shows as
		// "a b"; the tooltip keeps the original breaks.
		final var formattedText = text.replace("\n", " ");
		final TextFlow textFlow = TextFlows.newTextFlow(UrlLinkifier.linkify(formattedText));

		textFlow.setPrefWidth(-1d);
		textFlow.setMinWidth(Double.NEGATIVE_INFINITY);
		textFlow.setId("chrome-console-log-entry");
		textFlow.setPadding(new Insets(2, 0, 0, 0));

		cell.setGraphic(textFlow);

		// A blank message gets no tooltip, and the uninstall above removes one left from a reused
		// cell.
		if (!text.isBlank()) {
			Tooltip.install(cell, ControlFactory.tooltip(text));
		}
	}

	@Override
	public void reset(final IndexedCell<String> cell) {

	}

}
