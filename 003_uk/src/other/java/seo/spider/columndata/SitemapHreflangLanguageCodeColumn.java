package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column for storing the validation result of a Sitemap <i>alternate</i> <code>link</code> element/s relating to a
 * specific locale-country code.
 */
public final class SitemapHreflangLanguageCodeColumn extends HreflangLanguageColumn
{
	/**
	 * Construct the column.
	 *
	 * @param index the index of the locale-country links
	 */
	public SitemapHreflangLanguageCodeColumn( int index )
	{
		// Column names and labels are 1-based for users, so index 0 gives "Sitemap hreflang 1
		// Language Code Valid".
		super( index,
				"Sitemap hreflang " + (index + 1) + " Language Code Valid",
				Messages.translate( "table.column.sitemap_hreflang_language_code_validation", index + 1 ),
				Messages.translate( "table.column.sitemap_hreflang_language_code_validation_basename" ) );
	}

	@Override
	protected List<LinkDetails> getHreflangLinks( AbstractLink source )
	{
		// Validates against the sitemap's mixed links instead of the page's HTML hreflang links.
		return source.getFollowLinkDetails();
	}
}
