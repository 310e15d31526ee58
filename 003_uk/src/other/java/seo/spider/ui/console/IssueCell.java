/*
 * Renders a ConsoleLevel table cell as the level's graphic, label and a tooltip, clearing them for
 * empty rows.
 */
package seo.spider.ui.console;

import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;

import uk.co.mivotor.seospider.console.ConsoleLevel;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import javafx.scene.control.IndexedCell;

import uk.co.mivotor.utils.ui.cells.CellBehavior;

/** Issue cell handler for TableCell */
public final class IssueCell<S> implements CellBehavior<S, ConsoleLevel> {
	@Override
	public final void updateItem(S item, IndexedCell<ConsoleLevel> cell) {
		ConsoleLevel lvl = (ConsoleLevel) ((TableCell) cell).getItem();
		// Cells are reused across rows, so the null branch must clear the graphic and text left by
		// a previous level.
		if (lvl != null) {
			((TableCell) cell).setGraphic(lvl.getGraphic());
			((TableCell) cell).setText(lvl.getLabel());
			// The tooltip text is the level's toString, which may differ from the label shown in
			// the cell.
			Tooltip.install(cell, ControlFactory.tooltip(((ConsoleLevel) ((TableCell) cell).getItem()).toString(), 400));
		} else {
			((TableCell) cell).setGraphic(null);
			((TableCell) cell).setText(null);
			Tooltip.install(cell, null);
		}
	}
}
