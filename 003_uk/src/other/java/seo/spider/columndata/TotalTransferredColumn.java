/*
 * Integer column of total bytes transferred, shown only when transfer sizes are enabled in config.
 * Values are displayed through ByteSizeFormatter.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class TotalTransferredColumn extends AbstractColumnData
{

	private static String titleKey = Messages.translate("table.column.total_transferred");

	public TotalTransferredColumn()
	{
		// Uses the six-argument constructor, with the translated title reused for two arguments, a
		// separate translated export name, width 110 and visible set to true.
		super("Total Transferred", titleKey, titleKey, Messages.translate("table.column.total_transferred.export_name"), 110, true);
	}

	@Override
	public String format(Object value)
	{
		// The value is cast to int, so it must be a non-null Integer.
		return ByteSizeFormatter.format((int) value);
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		// Only propagate this to the UI when transfer sizes are enabled
		boolean fillColumn = row.getOwner().getSettings().getConfig().isTransferEnabled();
		// When transfer sizes are off, null is returned instead of a number.
		return fillColumn ? row.getTotalTransferred() : null;
	}
}
