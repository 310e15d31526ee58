/*
 * Text column showing when a link was crawled, formatted in the system default time zone with the
 * pattern year-month-day hour:minute:second. A timestamp of zero or less gives an empty string.
 */
package uk.co.mivotor.seospider.columns;

import java.time.ZoneId;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class CrawlTimestampColumn extends BaseColumn
{
	private static FieldId column = new FieldId("Crawl Timestamp");
	private static String title = Messages.translate("table.column.timestamp");
	/**
	 * "uuuu" is the java.time year field; the output has a fixed width of 19 characters.
	 */
	private static String timestampPattern = "uuuu-MM-dd HH:mm:ss";

	public CrawlTimestampColumn()
	{
		super(column, title);
	}

	private static String extractTimestamp(final AbstractLink l)
	{
		String result = "";

		// Zero or negative values are never formatted, so the cell gets "" instead of a converted
		// instant.
		if (l.getCrawlTimestamp() > 0)
		{
			result = formatTimestamp(l.getCrawlTimestamp());
		}
		return result;
	}

	@Override
	public boolean isNumeric()
	{
		return false;
	}

	@Override
	public int getWidth()
	{
		return 150;
	}

	public static String formatTimestamp(final long timestamp)
	{
		// Depends on the machine's default zone, so the same stored value can print differently on
		// different machines.
		return DateTimeUtils.formatDateTimeWithPattern(timestamp, ZoneId.systemDefault(), timestampPattern);
	}

	@Override
	public Object extractValue(final AbstractLink link)
	{
		return extractTimestamp(link);
	}
}
