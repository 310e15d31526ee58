package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column Data for Data stored on the Sitemap hreflang tab
 */
public final class SitemapHreflangUrlColumn extends IndexedStringColumn
{

	/**
	 * Construct the column.
	 *
	 * @param index the index of the locale-country links
	 */
	public SitemapHreflangUrlColumn( int index )
	{
		super( index,
				buildName( index ),
				Messages.translate( "table.column.sitemap_hreflang_url", index + 1 ),
				Messages.translate( "table.column.sitemap_hreflang_url_basename" ) );
	}

	/**
	 * Construct the column name for a given index.
	 *
	 * @param zeroBasedIndex index of column to create
	 * @return column name
	 */
	public static String buildName( int zeroBasedIndex )
	{
		// No space before the number, so index 0 gives "Sitemap hreflang1 URL", unlike the label
		// and the Language Code column.
		return "Sitemap hreflang" + (zeroBasedIndex + 1) + " URL";
	}

	/**
	 * Returns grouping name for the column.
	 *
	 * @return grouping name for column
	 */
	@Override
	public String getGroupName()
	{
		// Every index shares one group name, so all sitemap hreflang URL columns group together.
		return "Sitemap hreflang";
	}

	@Override
	protected List<LinkDetails> getSourceItems( AbstractLink source )
	{
		// URLs come from the same mixed links list the sitemap hreflang validation column reads.
		return source.getFollowLinkDetails();
	}
}
