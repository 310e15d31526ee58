/*
 * Flags image links that have no alt text and reports them under the missing-alt-attribute
 * tracker, using the inherited link handling.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.seospider.urllist.UrlListView;
import seo.spider.results.CrawlContext;

public final class MissingAltTextFilter
		extends AbstractLinkHandler
{
	public MissingAltTextFilter(CrawlContext results, UrlListView urlListView)
	{
		super(TrackerType.MISSING_ALT_ATTRIBUTE_TRACKER, results, urlListView);
	}

	public static boolean isMissingAltText(ImageLink image)
	{
		// Dynamically loaded images are never reported. An alt value that is present but empty
		// counts as present, so only an absent value is flagged.
		return (image.getOrigin() != LinkOrigin.DYNAMICALLY_LOADED) && image.getAltText().isEmpty();
	}

	@Override
	protected final boolean shouldReport(AbstractLink link, ImageLink image)
	{
		return isMissingAltText(image);
	}
}
