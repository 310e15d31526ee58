/*
 * Integer column counting each page's unique outlinks that leave its domain or subdomain. It is
 * blank when the owning crawl was configured not to store them.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Number of Unique Outlinks leaving the domain/subdomain.
 */
public final class UniqueExternalOutlinksColumn2 extends AbstractColumnData
{
	/**
	 * Constructs a new column.
	 */
	public UniqueExternalOutlinksColumn2()
	{
		super( "Unique External Outlinks", Messages.translate( "table.column.unique_external_outlinks" ), 180 );
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		boolean crawlUniqueExternalOutlinks = source.getOwner().getSpiderConfig().getCrawlConfig().isStoreUniqueExternalOutlinks();
		// Checked per row, so rows from crawls that skipped this count show null rather than zero.
		return crawlUniqueExternalOutlinks ? source.getOutlinkCounts().getUniqueExternal() : null;
	}

}
