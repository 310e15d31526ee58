/*
 * Fills the transferred-size column: computeTransferred gives the row's transferred count only
 * when the config enables transfer sizes, computeValue passes that on, and format shows the
 * integer as a byte size.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

/**
 * Displays the {@link AbstractCacheableData#getTransferred()} information
 */
public final class TransferredColumn extends AbstractColumnData
{

	private static String titleKey = Messages.translate("table.column.transferred");

	public TransferredColumn()
	{
		super("Transferred", titleKey, titleKey, Messages.translate("table.column.transferred.export_name"), 75, true);
	}

	@Override
	public String format(Object value)
	{
		// The cast unboxes, so format needs a non-null Integer, not the null computeTransferred
		// gives when transfers are off.
		return ByteSizeFormatter.format((int) value);
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	/**
	 * Null when transfer sizes are disabled, which keeps the cell blank.
	 */
	public static Integer computeTransferred(AbstractLink row)
	{
		boolean fillColumn = row.getOwner().getSettings().getConfig().isTransferEnabled();
		return fillColumn ? row.getTransferred() : null;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		return computeTransferred(row);
	}
}
