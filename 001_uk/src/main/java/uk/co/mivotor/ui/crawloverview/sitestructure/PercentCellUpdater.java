/*
 * Renders a numeric cell as a percentage with two decimals and styles it as an issue from 100
 * upward; attach and reset do nothing.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class PercentCellUpdater<S, T> implements CellBehavior<S, T>
{
	@Override public void attach(final IndexedCell<T> cell, final TableSelection<S> tree, final Supplier<TableColumnBase<?, ?>> column)
	{

	}

	@Override
	public final void updateItem(final S tableRow, final IndexedCell<T> cell)
	{
		// The cell item must be a Number, or the cast throws.
		final double val = ((Number) cell.getItem()).doubleValue();

		cell.setText(NumberFormat.TWO_DEC_PERCENTAGE.format(val) + "%");
		// Example: 100.0 is styled as an issue, while 99.5 is styled as a plain stat.
		cell.setId(val>=100 ? StatusCellStyle.STAT.getIssueClass() : StatusCellStyle.STAT.getStatClass());
	}

	@Override
	public final void reset(final IndexedCell<T> cell)
	{

	}
}
