/*
 * Cell behaviour that hands every item update to DeltaTableCell.setDeltaText with the STAT style;
 * attaching and resetting a cell do nothing.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.DeltaTableCell;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class StatCellUpdater<S, T> implements CellBehavior<S, T>
{
	@Override public void attach(final IndexedCell<T> cell, final TableSelection<S> tree, final Supplier<TableColumnBase<?, ?>> column)
	{

	}

	@Override public void updateItem(final S tableRow, final IndexedCell<T> cell)
	{
		// The row is not used; the text and style come from the cell alone, together with the STAT
		// style.
		DeltaTableCell.setDeltaText(cell, StatusCellStyle.STAT);
	}

	@Override public void reset(final IndexedCell<T> cell)
	{

	}
}
