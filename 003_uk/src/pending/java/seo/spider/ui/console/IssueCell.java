package seo.spider.ui.console;

import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;

import uk.co.mivotor.seospider.console.ConsoleLevel;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;

/** Issue cell handler for TableCell */
public final class IssueCell<S> implements CellEventHandler<S, ConsoleLevel> {
	@Override
	public final void handleCell(MultiLineTableCell cell) {
		ConsoleLevel lvl = (ConsoleLevel) ((TableCell) cell).getItem();
		// Cells are reused, so the empty branch must clear graphic, text and tooltip left by a
		// previous level.
		if (lvl != null) {
			((TableCell) cell).setGraphic(lvl.getGraphic());
			((TableCell) cell).setText(lvl.getLabel());
			// Tooltip uses the level's toString, which may differ from its label; width 400.
			Tooltip.install(cell, ControlFactory.tooltip(((ConsoleLevel) ((TableCell) cell).getItem()).toString(), 400));
		} else {
			((TableCell) cell).setGraphic(null);
			((TableCell) cell).setText(null);
			Tooltip.install(cell, null);
		}
	}
}
