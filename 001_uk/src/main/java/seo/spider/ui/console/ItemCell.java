/*
 * Provides cell behaviour for a console level column that shows the level's icon and localized
 * name, with the level's toString as the tooltip. attach and reset do nothing.
 */
package seo.spider.ui.console;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.Tooltip;

import uk.co.mivotor.seospider.chromeconsole.ConsoleLevel;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class ItemCell<S> implements CellBehavior<S, ConsoleLevel> {

	@Override
	public void attach(
			final IndexedCell<ConsoleLevel> cell,
			final TableSelection<S> selection,
			final Supplier<TableColumnBase<?, ?>> comparatorSupplier
	) {
	}

	@Override
	public void updateItem(final S item, final IndexedCell<ConsoleLevel> cell) {
		final var consoleLevel = cell.getItem();

		// A cell with a null level, such as an empty or reused row, has its graphic and text
		// cleared so values from a previous row don't remain.
		if (consoleLevel != null) {
			cell.setGraphic(consoleLevel.createIcon());
			cell.setText(consoleLevel.getLocalizedName());

			Tooltip.install(cell, ControlFactory.tooltip(cell.getItem().toString()));
		} else {
			cell.setGraphic(null);
			cell.setText(null);

			Tooltip.install(cell, null);
		}
	}

	@Override
	public void reset(final IndexedCell<ConsoleLevel> cell) {

	}

}
