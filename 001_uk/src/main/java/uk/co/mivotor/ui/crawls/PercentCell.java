package uk.co.mivotor.ui.crawls;

import java.util.function.Function;

import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.utils.utils.NumberFormat;

public final class PercentCell<T> extends TreeTableCell<T, Number>
{
	private final Function<T,String> idFunction;

	/**
	 * Cells created by this constructor do not set the cell id.
	 */
	public PercentCell()
	{
		this(null);
	}

	/**
	 * This cell will automatically generate the cell's ID from the TableRow's item. The mapping is given by the specified function.
	 * @param idFunction given an item of type <tt>T</tt> set the ID of the cell to the resulting <tt>String</tt>
	 */
	public PercentCell(Function<T,String> idFunction)
	{
		this.idFunction = idFunction;
	}

	@Override
	protected final void updateItem(final Number item, final boolean empty)
	{
		super.updateItem(item, empty);
		// An ID is only set when a row item exists, so empty rows keep the ID they had before.
		if (!empty && item != null)
		{
			// The percent sign is added after formatting, so percentFormat itself must not add
			// one.
			this.setText(NumberFormat.TWO_DEC_PERCENTAGE.format(item) + "%");
			if(idFunction != null && getTableRow().getItem() != null)
			{
				setId(idFunction.apply(getTableRow().getItem()));
			}
		}
		else
		{
			this.setText(null);
		}
	}
}
