/*
 * Cell behaviour that gives every updated cell the ISSUE status style and adds nothing at attach
 * or at reset.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.ui.crawloverview.PercentageChangeCell;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class IssueCellFactory<S, T> implements CellBehavior<S, T>
{
	@Override
	public final void attach(final IndexedCell<T> cell, final TableSelection<S> selectionLookup,
								final Supplier<TableColumnBase<?, ?>> refreshSelection)
	{
		// No behaviour.
	}

	@Override
	public final void updateItem(final S item, final IndexedCell<T> cell)
	{
		// The style is applied on every update whatever the item is, and reset does not take it
		// off again.
		PercentageChangeCell.styleCell(cell, StatusCellStyle.ISSUE);
	}

	@Override
	public final void reset(final IndexedCell<T> cell)
	{
		// No behaviour.
	}
}
