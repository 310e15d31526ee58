/*
 * Integer column with each row's total outlink count, blank when the owning crawl was configured
 * not to store outlinks.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Outlinks column.
 */
public final class OutlinksColumn extends AbstractColumnData
{
	public OutlinksColumn()
	{
		super( "Outlinks", Messages.translate( "table.column.outlinks" ), 75 );
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		boolean storeOutLinks = source.getOwner().getSpiderConfig().getCrawlConfig().isStoreOutlinks();

		// Null keeps "not stored" apart from a real count of zero.
		return storeOutLinks ? source.getOutlinkCounts().getTotal() : null;
	}
}
